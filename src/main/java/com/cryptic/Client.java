/*
 * Holds the client state that widget drawing reads: static fonts and counters, per-instance
 * settings, hover, drag and bank fields, plus helpers that format numbers, check widget scripts
 * against settings and draw bars, scrollbars and input fields through Rasterizer2D. Scripts index
 * into settings, so getScriptValue and isWidgetActive depend on the caller filling settings first.
 * Hover flags on child widgets come from prepareWidget comparing each child id with the three
 * hovered-id fields.
 */
package com.cryptic;

import com.cryptic.model.content.StatusBars;
import unnamed.GameFont;
import unnamed.Rasterizer2D;
import unnamed.Scrollbar;
import unnamed.Sprite;
import unnamed.Widget;

import java.util.Locale;

// The members of the client's main class that the widget renderer draws from. No window, game
// loop, network or login: the caller sets the state and draws.
public class Client {

	/**
	 * Built when the class loads; each GameFont measures its metrics in its constructor.
	 */
	public static GameFont smallFont = new GameFont(11);
	public static GameFont regularFont = new GameFont(13);
	public static int loopCycle;
	public static int openInterfaceId = -1;
	public static int highlightedWidgetId;
	public static boolean dialogueContinue;
	public static int tooltipTimer;
	public static int tooltipDelay;

	public static class Options {
		// The cycles before an item drag counts
		public int dragDelay = 5;
	}

	public final Options options = new Options();
	public final StatusBars statusBarHandler = new StatusBars();

	/**
	 * Indexed by widget script entries, so a script entry of 2000 or more throws in
	 * getScriptValue.
	 */
	public int[] settings = new int[2000];
	// One per bank tab, tabs 0-9
	public int[] bankTabAmounts = new int[10];
	public boolean bankSearching;
	public String bankSearchText = "";
	public boolean searchActive;
	// The item-search input widget, kept while a search is open
	public int searchWidgetId = -1;

	public int hoveredWidgetId = -1;
	public int hoveredTabWidgetId = -1;
	public int hoveredChatWidgetId = -1;
	public int tooltipWidgetId = -1;
	public int tooltipTabWidgetId = -1;
	public int tooltipChatWidgetId = -1;
	public int dragState;
	public int dragSlot;
	public int dragInterfaceId;
	public int dragStartX;
	public int dragStartY;
	public int dragCycles;
	public int clickState;
	public int clickedSlot;
	public int clickedInterface;
	public int itemSelected;
	public int selectedItemSlot;
	public int selectedItemInterface;
	public Sprite draggedSprite;
	public int highlightState;
	public boolean resizable;
	public boolean menuOpen;
	public int frameDelta;
	public int dropdownCooldown;
	public boolean dialogueWaiting;
	public int dialogueId = -1;
	public int chatInterfaceId = -1;
	// 65535 is no overlay
	public int overlayWidgetId = 65535;

	public enum RuneType {
		FIRE(554), WATER(555), AIR(556), EARTH(557), MIND(558), DEATH(560), CHAOS(562), BLOOD(565);

		public final int itemId;

		RuneType(int itemId) {
			this.itemId = itemId;
		}

		/**
		 * Linear search over the eight runes, for example 554 gives FIRE; an unlisted id gives
		 * null.
		 */
		public static RuneType forId(int itemId) {
			for (RuneType rune : values())
				if (rune.itemId == itemId)
					return rune;
			return null;
		}
	}

	public static void log(String line) {
		System.out.println(line);
	}

	public boolean hideHoverWidgets() {
		return menuOpen;
	}

	// Marks the hovered children of the container
	public void prepareWidget(Widget container) {
		for (int childId : container.children) {
			Widget child = Widget.interfaceCache[childId];
			if (child != null)
				child.hovered = childId == hoveredWidgetId || childId == hoveredTabWidgetId || childId == hoveredChatWidgetId;
		}
	}

	public void updateContent(Widget widget) {
		// The one content type, 206 (the bank grid), is laid out by the renderer itself.
	}

	public Widget getSearchWidget() {
		return searchWidgetId == -1 ? null : Widget.interfaceCache[searchWidgetId];
	}

	/**
	 * Gives -1 when the widget has no scripts or the index is past their end, which a stored
	 * setting of -1 also gives; for scripts {100} with settings[100] = 42, index 0 gives 42.
	 */
	public int getScriptValue(Widget widget, int index) {
		if (widget.scripts == null || index >= widget.scripts.length)
			return -1;
		return settings[widget.scripts[index]];
	}

	/**
	 * Needs requiredValues; an empty array counts as active. A required value with no matching
	 * script is compared against -1.
	 */
	public boolean isWidgetActive(Widget widget) {
		if (widget.requiredValues == null)
			return false;
		for (int i = 0; i < widget.requiredValues.length; i++)
			if (getScriptValue(widget, i) != widget.requiredValues[i])
				return false;
		return true;
	}

	public String formatNumber(int number) {
		return formatItemAmount(number);
	}

	public String formatValue(int number) {
		return String.valueOf(number);
	}

	/**
	 * Locale.US keeps the comma separator whatever the default locale, so 1234567 gives
	 * "1,234,567".
	 */
	public static String formatItemAmount(int amount) {
		return String.format(Locale.US, "%,d", amount);
	}

	/**
	 * Thousands and millions are rounded down: 250000 gives "250K", 12345678 gives "12M"; negative
	 * amounts stay plain.
	 */
	public static String formatStackAmount(int amount) {
		if (amount < 100000)
			return String.valueOf(amount);
		if (amount < 10000000)
			return amount / 1000 + "K";
		return amount / 1000000 + "M";
	}

	// From red at 0 to green at 100
	public static int getProgressColor(int parentId, int childId, int percent) {
		// Clamped so each channel stays in 0-255; 65 gives red 255 * 35 / 100 = 89 and green 255 *
		// 65 / 100 = 165, so 0x59a500.
		percent = Math.max(0, Math.min(100, percent));
		return (255 * (100 - percent) / 100) << 16 | (255 * percent / 100) << 8;
	}

	public String processTooltip(String message, Widget widget) {
		return message == null ? "" : message;
	}

	public void drawProgressBar(int x, int y, int width, int height, int percent, int emptyColor, int fillColor, int borderWidth) {
		// The empty colour fills the whole box first; then the fill covers width * percent / 100
		// pixels, 130 for width 200 at 65.
		Rasterizer2D.fillRect(x, y, width, height, emptyColor);
		Rasterizer2D.fillRect(x, y, width * percent / 100, height, fillColor);
		// Drawn last in colour 0 and inside the box, so it covers the fill's outer pixels.
		Rasterizer2D.drawBorder(x, y, width, height, borderWidth, 0);
	}

	/**
	 * Arguments go height, position, y, x; the last flag is not passed on, and this variant always
	 * takes the normal colours.
	 */
	public void drawScrollbar(int height, int position, int y, int x, int scrollMax, boolean flag) {
		Scrollbar.draw(height, position, y, x, scrollMax, false);
	}

	public void drawAltScrollbar(int height, int position, int y, int x, int scrollMax, boolean flag) {
		Scrollbar.draw(height, position, y, x, scrollMax, true);
	}

	public void drawInputField(Widget widget, int x, int y, int fieldX, int fieldY, int width, int height) {
		Rasterizer2D.fillRect(fieldX, fieldY, width, height, 0x3e3529);
		Rasterizer2D.drawRect(fieldX, fieldY, width, height, 0x0e0e0c);
		// The baseline sits at fieldY + (height + lineHeight) / 2 - 2, about the vertical middle;
		// shadow 0 draws a black shadow, and widget.font must be set.
		widget.font.drawText(widget.message, fieldX + 4, fieldY + (height + widget.font.lineHeight) / 2 - 2, widget.textColor, 0);
	}
}
