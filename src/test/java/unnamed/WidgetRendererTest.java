/*
 * Tests for WidgetRenderer that draw widget trees into a real W×H Rasterizer2D pixel buffer, then
 * check single pixels, the clip left behind, fields the draw updated, or the whole frame. The
 * frame check, assertDrawnAs, compares it with one made by direct font and sprite calls. The add,
 * box and root helpers build each tree, and setUp rebuilds the static state that the tests share
 * (the raster, Widget.interfaceCache and WidgetRenderer.pendingTasks) before every test. Some
 * tests call Client and Widget helpers directly: the stack-amount text, the script checks and the
 * word wrapping.
 */
package unnamed;

import com.cryptic.Client;
import com.cryptic.cache.graphics.widget.DrawLine;
import com.cryptic.model.content.StatusBars;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class WidgetRendererTest {

	/**
	 * ITEM masks off the top byte, leaving the 24-bit RGB value the buffer holds; the item tests
	 * compare pixels against it.
	 */
	private static final int W = 200, H = 150, ITEM = 0xff6a5d4a & 0xffffff;
	private final int[] pixels = new int[W * H];
	private Client client;

	@Before
	public void setUp() {
		// Binds the raster to this array, so every draw in a test lands in pixels and pixel() can
		// read it back.
		Rasterizer2D.init(pixels, W, H);
		// A fresh cache per test keeps one test's widgets out of the next. Tests such as bank()
		// and the search test build widgets only so the renderer can find them here by id, so the
		// array must be long enough for the largest id used, 80610.
		Widget.interfaceCache = new Widget[80709];
		// Tooltips queued by one test would otherwise run in a later test's runPendingTasks.
		WidgetRenderer.pendingTasks.clear();
		client = new Client();
	}

	/**
	 * Grows children, childX and childY by one slot each call, keeping the three arrays the same
	 * length. A null array counts as empty, so the first add yields length 1 at index 0. It
	 * returns the child so a caller can set its fields in the same statement.
	 */
	private static Widget add(Widget parent, Widget child, int x, int y) {
		int n = parent.children == null ? 0 : parent.children.length;
		parent.children = Arrays.copyOf(parent.children == null ? new int[0] : parent.children, n + 1);
		parent.childX = Arrays.copyOf(parent.childX == null ? new int[0] : parent.childX, n + 1);
		parent.childY = Arrays.copyOf(parent.childY == null ? new int[0] : parent.childY, n + 1);
		parent.children[n] = child.id;
		parent.childX[n] = x;
		parent.childY[n] = y;
		child.parentId = parent.id;
		return child;
	}

	private static Widget box(int id, int width, int height, int color) {
		// A filled type-3 widget; its textColor is the fill colour that the pixel checks expect.
		Widget box = new Widget(id, 3);
		box.width = width;
		box.height = height;
		box.filled = true;
		box.textColor = color;
		return box;
	}

	private Widget root() {
		Widget root = new Widget(1, 0);
		root.width = W;
		root.height = H;
		return root;
	}

	private int pixel(int x, int y) {
		// Row-major index, so (5, 5) in the 200-wide buffer is element 1005.
		return pixels[x + y * W];
	}

	// The frame drawn so far must equal the one that the expected drawing makes on a clear buffer
	private void assertDrawnAs(Runnable expected) {
		// The snapshot must come before the clear. The clip is then widened to the whole buffer so
		// the expected drawing is not cut by whatever clip the render left behind.
		int[] drawn = pixels.clone();
		Arrays.fill(pixels, 0);
		Rasterizer2D.setClip(0, 0, W, H);
		expected.run();
		assertArrayEquals(pixels, drawn);
	}

	@Test
	public void containerPlacesScrollsClipsAndRestoresTheClip() {
		Widget root = new Widget(1, 0);
		root.width = 50;
		root.height = 40;
		Widget placed = add(root, box(2, 100, 5, 0xff0000), 5, 10);
		placed.x = 2;
		placed.y = 3;
		add(root, box(3, 10, 10, 0x00ff00), 0, 30).hidden = true;
		Widget hoverOnly = add(root, new Widget(4, 0), 20, 20);
		hoverOnly.hoverOnly = true;
		hoverOnly.width = hoverOnly.height = 10;
		add(hoverOnly, box(5, 10, 10, 0x0000ff), 0, 0);
		Rasterizer2D.setClip(1, 2, 150, 140);

		WidgetRenderer.drawWidget(client, root, 10, 10, 5);

		assertEquals(0xff0000, pixel(17, 18));
		assertEquals(0xff0000, pixel(59, 18));
		assertEquals(0, pixel(60, 18));
		assertEquals(0, pixel(12, 38));
		assertEquals(0, pixel(32, 27));
		assertArrayEquals(new int[] { 1, 2, 150, 140 },
				new int[] { Rasterizer2D.clipLeft, Rasterizer2D.clipTop, Rasterizer2D.clipRight, Rasterizer2D.clipBottom });
	}

	@Test
	public void nestedScrollContainerClampsAndDrawsItsBarOnlyWhenTaller() {
		Widget root = root();
		Widget tall = add(root, new Widget(2, 0), 0, 0);
		tall.width = 40;
		tall.height = 50;
		tall.scrollMax = 80;
		tall.scrollPosition = 100;
		add(tall, box(3, 40, 80, 0x123456), 0, 0);
		Widget shorter = add(root, new Widget(4, 0), 100, 0);
		shorter.width = 40;
		shorter.height = 50;
		shorter.scrollMax = 10;
		shorter.scrollPosition = 5;
		add(shorter, box(5, 40, 10, 0x123456), 0, 0);

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(30, tall.scrollPosition);
		assertEquals(0, shorter.scrollPosition);
		assertNotEquals(0, pixel(45, 25));
		assertEquals(0, pixel(145, 25));
	}

	@Test
	public void textFillsPlaceholdersSplitsLinesAndUsesItsActiveColour() {
		Widget root = root();
		Widget text = add(root, new Widget(2, 4), 10, 0);
		text.font = Client.smallFont;
		text.message = "%1 of %2<br>b\\nc";
		text.scripts = new int[] { 7, 8 };
		text.requiredValues = new int[] { 42, 1234 };
		text.secondaryColor = 0x00ff00;
		client.settings[7] = 42;
		client.settings[8] = 1234;
		Widget wrapped = add(root, new Widget(3, 44), 10, 60);
		wrapped.font = Client.smallFont;
		wrapped.message = "aaa bbb";
		wrapped.width = Client.smallFont.getTextWidth("aaa");
		wrapped.textColor = 0xffffff;

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		GameFont font = Client.smallFont;
		assertDrawnAs(() -> {
			font.drawText("42 of 1,234", 10, font.lineHeight, 0x00ff00, -1);
			font.drawText("b", 10, font.lineHeight * 2, 0x00ff00, -1);
			font.drawText("c", 10, font.lineHeight * 3, 0x00ff00, -1);
			font.drawText("aaa", 10, 60 + font.lineHeight, 0xffffff, -1);
			font.drawText("bbb", 10, 60 + font.lineHeight * 2, 0xffffff, -1);
		});
	}

	@Test
	public void itemGridDrawsEachItemWithItsAmountBand() {
		Widget root = root();
		Widget grid = add(root, new Widget(2, 2), 0, 0);
		grid.width = 3;
		grid.height = 1;
		grid.showAmounts = true;
		grid.inventoryItems = new int[] { 996, 556, 996 };
		grid.inventoryAmounts = new int[] { 250000, 5, 12000000 };

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertDrawnAs(() -> {
			String[] labels = { "250K", "5", "12M" };
			int[] colors = { 0xffffff, 0xffff00, 0x00ff80 };
			for (int slot = 0; slot < 3; slot++) {
				ItemDefinition.getSprite(grid.inventoryItems[slot] - 1, 1, 0).draw(slot * 32, 2);
				Client.smallFont.drawTextAlpha(labels[slot], slot * 32, 11, colors[slot], 0, 255);
			}
		});
	}

	@Test
	public void itemSearchPacksTheMatchingItems() {
		Widget root = root();
		Widget grid = add(root, new Widget(2, 2), 0, 0);
		grid.width = 4;
		grid.height = 1;
		grid.inventoryItems = new int[] { 996, 555, 1334, 556 };
		grid.inventoryAmounts = new int[] { 1, 1, 1, 1 };
		new Widget(3, 16).message = "RUNE";
		client.searchWidgetId = 3;
		client.searchActive = true;

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(ITEM, pixel(5, 5));
		assertEquals(ITEM, pixel(37, 5));
		assertEquals(0, pixel(69, 5));
		assertEquals(0, pixel(101, 5));
	}

	/**
	 * Registers the widgets the bank drawing looks up by id, two per tab for tabs 1 to 9 (tab 1
	 * gives 26035 and 26036). The tab amounts split the five items into three in tab 0 and two in
	 * tab 1.
	 */
	private Widget bank() {
		Widget root = root();
		new Widget(26000, 0);
		new Widget(5385, 0);
		for (int tab = 1; tab < 10; tab++) {
			new Widget(26031 + tab * 4, 5);
			new Widget(26032 + tab * 4, 5);
		}
		Widget grid = add(root, new Widget(5382, 2), 0, 0);
		grid.contentType = 206;
		grid.width = 4;
		grid.height = 4;
		grid.inventoryItems = new int[] { 996, 996, 996, 556, 556, 0, 0, 0 };
		grid.inventoryAmounts = new int[] { 1, 1, 1, 1, 1, 0, 0, 0 };
		client.bankTabAmounts[0] = 3;
		client.bankTabAmounts[1] = 2;
		return root;
	}

	@Test
	public void bankDrawsTabSeparatorsAndSetsTheScrollHeight() {
		WidgetRenderer.drawWidget(client, bank(), 0, 0, 0);

		assertEquals(4142376, pixel(5, 33));
		assertEquals(4142376, pixel(5, 34));
		assertEquals(ITEM, pixel(5, 45));
		assertEquals(0, pixel(101, 5));
		assertEquals(100, Widget.interfaceCache[5385].scrollMax);
	}

	@Test
	public void bankShowsOnlyTheSelectedTab() {
		client.settings[211] = 1;
		WidgetRenderer.drawWidget(client, bank(), 0, 0, 0);

		assertEquals(ITEM, pixel(5, 5));
		assertEquals(ITEM, pixel(37, 5));
		assertEquals(0, pixel(69, 5));
		assertEquals(0, pixel(5, 45));
		assertEquals(45, Widget.interfaceCache[5385].scrollMax);
	}

	@Test
	public void spriteWidgetsDrawTheirEnabledOrDisabledSprite() {
		Widget root = root();
		Widget active = add(root, new Widget(2, 5), 0, 0);
		active.enabledSprite = new Sprite(4, 4, 0x00ff00, 0);
		active.disabledSprite = new Sprite(4, 4, 0xff0000, 0);
		active.scripts = new int[] { 9 };
		active.requiredValues = new int[] { 0 };
		Widget inactive = add(root, new Widget(3, 21), 10, 0);
		inactive.enabledSprite = active.enabledSprite;
		inactive.disabledSprite = active.disabledSprite;
		Widget hovered = add(root, new Widget(4, 53), 20, 0);
		hovered.enabledSpriteId = 105;
		hovered.disabledSpriteId = 110;
		client.hoveredWidgetId = 4;

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(0x00ff00, pixel(1, 1));
		assertEquals(0xff0000, pixel(11, 1));
		assertEquals(0xc8c83c, pixel(21, 1));
	}

	@Test
	public void shapesLinesBarsAndPanelsFillTheirBoxes() {
		Widget root = root();
		add(root, box(2, 10, 10, 0x336699), 0, 0);
		Widget bar = add(root, new Widget(3, 287), 20, 0);
		bar.width = 40;
		bar.height = 10;
		bar.barPercent = 50;
		Widget bordered = add(root, new Widget(4, 30), 80, 0);
		bordered.width = bordered.height = 20;
		bordered.borderWidth = 2;
		bordered.borderColor = 0xffffff;
		bordered.filled = true;
		bordered.backgroundColor = 0x00ffff;
		bordered.fillAlpha = 255;
		Widget framed = add(root, new Widget(5, 14), 0, 20);
		framed.width = framed.height = 10;
		framed.outerColor = 1;
		framed.middleColor = 2;
		framed.innerColor = 3;
		Widget line = add(root, new DrawLine(6, DrawLine.LineType.HORIZONTAL), 20, 20);
		line.width = 10;
		line.textColor = 0xabcdef;
		line.lineAlpha = 255;
		Widget panel = add(root, new Widget(7, 900), 40, 20);
		panel.width = panel.height = 10;
		Widget scrolled = new Widget(9, 0);
		scrolled.height = 40;
		scrolled.scrollMax = 80;
		add(root, new Widget(8, 12), 60, 20).scrollbar = new Scrollbar(scrolled);

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(0x336699, pixel(5, 5));
		assertEquals(0, pixel(20, 5));
		assertEquals(32768, pixel(25, 5));
		assertEquals(16711680, pixel(55, 5));
		assertEquals(0xffffff, pixel(80, 10));
		assertEquals(0x00ffff, pixel(90, 10));
		assertEquals(1, pixel(0, 20));
		assertEquals(2, pixel(1, 21));
		assertEquals(3, pixel(5, 25));
		assertEquals(0xabcdef, pixel(25, 20));
		assertEquals(0x3e3529, pixel(45, 25));
		assertEquals(0x4d4233, pixel(65, 25));
	}

	@Test
	public void openDropdownDrawsItsOptionsAndListWidgetItsRows() {
		Widget root = root();
		Widget menu = add(root, new Widget(2, 13), 0, 0);
		menu.dropdown = new Dropdown(80, "Two", "One", "Two", "Three");
		menu.dropdown.setOpen(true);
		menu.dropdownColors = new int[] { 1, 2, 3, 4, 5 };
		menu.hoveredOption = 1;
		ListWidget list = (ListWidget) add(root, new ListWidget(3), 100, 0);
		list.width = 90;
		list.getEntries().add(new ListEntry("A", "a"));
		list.getEntries().add(new ListEntry("B", "b"));
		list.getEntries().get(0).setHovered(true);

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(4, pixel(3, 21 + 5));
		assertEquals(5, pixel(3, 21 + 14 + 5));
		assertEquals(4, pixel(3, 21 + 28 + 5));
		assertEquals(1, pixel(0, 19 + menu.dropdown.getHeight() - 1));
		assertEquals(6904630, pixel(104, 4));
		assertEquals(3880489, pixel(104, 46));
		assertFalse(list.getEntries().get(0).isHovered());
	}

	@Test
	public void tooltipFlipsAboveAtTheBottomEdgeAndQueuedOnesWaitForPendingTasks() {
		Widget root = new Widget(1, 0);
		root.width = 100;
		root.height = 60;
		Widget tip = add(root, new Widget(2, 8), 0, 50);
		tip.width = 40;
		tip.height = 10;
		tip.message = "Hi";
		client.tooltipWidgetId = 2;

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		int boxY = 50 - (Client.regularFont.lineHeight + 8);
		assertEquals(16777120, pixel(33, boxY + 1));
		assertEquals(0, pixel(33, boxY - 1));

		Widget queued = add(root, new Widget(80610, 8), 0, 0);
		queued.message = "Later";
		client.tooltipWidgetId = 80610;
		MouseHandler.mouseX = 150;
		MouseHandler.mouseY = 100;
		WidgetRenderer.drawWidget(client, root, 0, 0, 0);
		assertEquals(0, pixel(151, 101));
		WidgetRenderer.runPendingTasks();
		assertEquals(16777120, pixel(151, 101));
		assertTrue(WidgetRenderer.pendingTasks.isEmpty());
	}

	@Test
	public void tooltipOfParent3917KeepsTheCallersClip() {
		Widget root = new Widget(3917, 0);
		root.width = 10;
		root.height = 10;
		add(root, new Widget(2, 8), 0, 0).message = "Hi";
		client.tooltipWidgetId = 2;
		Rasterizer2D.setClip(1, 2, 150, 140);

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(150, Rasterizer2D.clipRight);
		assertEquals(140, Rasterizer2D.clipBottom);
	}

	@Test
	public void modelWidgetRendersAtItsCentreAndResetsTheViewport() {
		Widget root = root();
		Widget view = add(root, new Widget(2, 6), 10, 20);
		view.width = 40;
		view.height = 30;
		view.modelId = 77;

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		Model model = Model.lookup(77);
		assertEquals(30, model.renderedCenterX);
		assertEquals(35, model.renderedCenterY);
		assertTrue(model.clipEnabled);
		assertEquals(W / 2, Rasterizer3D.centerX);
		assertEquals(H / 2, Rasterizer3D.centerY);
	}

	@Test
	public void itemNameGridWritesNamesAndHandsOnTheRestore() {
		Widget root = root();
		Widget names = add(root, new Widget(2, 7), 0, 0);
		names.font = Client.smallFont;
		names.width = 1;
		names.height = 2;
		names.textColor = 0xffffff;
		names.inventoryItems = new int[] { 996, 380 };
		names.inventoryAmounts = new int[] { 500000, 1 };

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);

		assertEquals(StatusBars.Restore.LOBSTER, client.statusBarHandler.preview);
		assertDrawnAs(() -> {
			Client.smallFont.drawText("Coins x500,000", 0, 0, 0xffffff, -1);
			Client.smallFont.drawText("Lobster", 0, 12, 0xffffff, -1);
		});
	}

	@Test
	public void stackAmountBands() {
		assertEquals("99999", Client.formatStackAmount(99999));
		assertEquals("100K", Client.formatStackAmount(100000));
		assertEquals("9999K", Client.formatStackAmount(9999999));
		assertEquals("10M", Client.formatStackAmount(10000000));
	}

	@Test
	public void scriptsDecideWhetherAWidgetIsActive() {
		Widget widget = new Widget(2, 5);
		assertEquals(-1, client.getScriptValue(widget, 0));
		assertFalse(client.isWidgetActive(widget));
		widget.scripts = new int[] { 10, 11 };
		widget.requiredValues = new int[] { 1, 2 };
		client.settings[10] = 1;
		assertEquals(-1, client.getScriptValue(widget, 2));
		assertFalse(client.isWidgetActive(widget));
		client.settings[11] = 2;
		assertTrue(client.isWidgetActive(widget));
	}

	@Test
	public void wrapTextKeepsWordsWholeAndExistingBreaks() {
		GameFont font = Client.smallFont;
		int width = font.getTextWidth("one two");
		assertEquals("one two<br>three<br>four", Widget.wrapText(font, "one two three<br>four", width));
		assertEquals("one<br>unbreakable", Widget.wrapText(font, "one unbreakable", font.getTextWidth("one")));
	}
}
