/*
 * A mutable record used by every kind of interface element; type decides which fields drawing
 * reads. Constructing a widget stores it in the global interfaceCache under its id, so children
 * arrays hold ids resolved through that cache, and a later widget with the same id replaces the
 * earlier one. wrapText is the line-breaking helper that GameFont.drawTextInBox uses.
 */
package unnamed;

import com.cryptic.draw.widget.components.Background;
import com.cryptic.draw.widget.components.Rasterizer;

public class Widget {

	/**
	 * Ids run 0-80708; a larger id throws in the constructor.
	 */
	public static Widget[] interfaceCache = new Widget[80709];

	public int id;
	public int parentId;
	public int type;
	public int contentType;
	public int actionType;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * children, childX and childY are read by the same index, so all three need the same length.
	 */
	public int[] children;
	public int[] childX;
	public int[] childY;
	public boolean hidden;
	public boolean hoverOnly;
	public boolean hovered;
	public boolean selected;
	public int scrollMax;
	public int scrollPosition;
	public boolean altScrollbar;
	public String[] actions;

	// Each script reads the setting at this index of the client's settings
	public int[] scripts;
	// The widget is active while each script's value equals the value here
	public int[] requiredValues;

	public String message = "";
	public String enabledMessage = "";
	public String tooltip;
	public GameFont font;
	public int textColor;
	public int secondaryColor;
	public int textHoverColor;
	public int secondaryHoverColor;
	public boolean centerText;
	public boolean rightAligned;
	public boolean textShadow;
	public boolean boxedText;
	public int alignX;
	public int alignY;
	public int lineSpacing;
	public int textX;
	public int textY;
	public boolean showTextSprite;
	public Sprite textSprite;
	public int textSpriteX;
	public int textSpriteY;

	public Sprite enabledSprite;
	public Sprite disabledSprite;
	public int enabledSpriteId = -1;
	public int disabledSpriteId = -1;
	public Sprite icon;
	public int iconX;
	public int iconY;
	public Sprite background;
	public Sprite selectedBackground;
	public int offsetX;
	public int offsetY;
	public int opacity;
	public int spriteOpacity;
	public boolean transparentSprite;
	public boolean blended;
	public int[] spriteIds;
	public int spritesPerRow;

	public int[] inventoryItems;
	public int[] inventoryAmounts;
	// Per-slot offsets and backgrounds of the first 20 slots
	public int[] spritesX = new int[20];
	public int[] spritesY = new int[20];
	public Sprite[] sprites;
	public int spritePaddingX;
	public int spritePaddingY;
	public int fadeItems;
	public boolean showAmounts;
	public boolean showInfinity;

	public boolean filled;
	public int transparency;
	public int backgroundColor;
	public int borderColor;
	public int borderWidth;
	public int fillAlpha;
	public int drawColor;
	public int lineAlpha;
	public int outerColor;
	public int middleColor;
	public int innerColor;
	public int outerHoverColor;
	public int middleHoverColor;
	public int innerHoverColor;
	public Rasterizer.RasterizerType rasterizerType = Rasterizer.RasterizerType.NORMAL;
	public Background.ForceType forceType = Background.ForceType.NONE;
	public int backgroundType;
	public int panelType;

	public int barPercent;
	public int barEmptyColor;
	public int barFillColor;
	public int barBackgroundColor;
	public int barBackgroundAlpha;
	public boolean showProgressText;

	public int modelId = -1;
	public int enabledModelId = -1;
	public int animationId = -1;
	public int enabledAnimationId = -1;
	public int animationFrame;
	public int modelZoom;
	public int modelRotationX;
	public int modelRotationY;

	public int tooltipOffsetX;
	public int tooltipOffsetY;
	public boolean adjustTooltip;

	public Scrollbar scrollbar;
	public Dropdown dropdown;
	public int[] dropdownColors;
	public boolean dropdownHovered;
	public boolean opensUpward;
	public int hoveredOption = -1;

	// The caller builds its tree in interfaceCache
	public Widget(int id, int type) {
		this.id = id;
		this.type = type;
		// Runs before a subclass constructor sets its own fields, and replaces any widget already
		// stored under this id.
		interfaceCache[id] = this;
	}

	public Model getAnimatedModel(Animation animation, int frame, boolean active, ModelOverride override) {
		// Picks the model id by active; -1 gives null without a lookup.
		int model = active ? enabledModelId : modelId;
		return model == -1 ? null : Model.lookup(model);
	}

	// The text with <br> between lines, so that each line fits the width; words are kept whole
	public static String wrapText(GameFont font, String text, int width) {
		// Words are added greedily: if "Level: %1" is too wide but "Level:" fits, the result is
		// "Level:<br>%1". A word wider than the width alone is kept whole on its own line.
		StringBuilder wrapped = new StringBuilder();
		// The -1 limit keeps trailing empty paragraphs, so "text<br>" keeps its blank last line.
		for (String paragraph : text.split("<br>", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String longer = line.isEmpty() ? word : line + " " + word;
				if (!line.isEmpty() && font.getTextWidth(longer) > width) {
					wrapped.append(line).append("<br>");
					longer = word;
				}
				line = longer;
			}
			wrapped.append(line).append("<br>");
		}
		// Drops the 4-character "<br>" added after the last paragraph; there is always at least
		// one, so the length is at least 4.
		return wrapped.substring(0, wrapped.length() - 4);
	}
}
