/*
 * Builds a small interface tree, renders it once into a 765 x 503 pixel buffer and writes that
 * buffer as a PNG to the path in args[0]. Each Widget registers itself in Widget.interfaceCache
 * when constructed, so the root's children array refers to widgets by id alone. Drawing takes two
 * calls in order: WidgetRenderer.drawWidget for the tree, then runPendingTasks for the tooltip
 * drawing queued during it.
 */
package unnamed;

import com.cryptic.Client;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

// Plays the caller: builds a small interface, draws one frame and writes it to the PNG file named
// by the first argument.
public class WidgetExample {

	public static void main(String[] args) throws IOException {
		// 765 * 503 = 384,795 ints, the same size given to init and to the image below, so the
		// buffer maps row by row onto the PNG.
		int[] pixels = new int[765 * 503];
		Rasterizer2D.init(pixels, 765, 503);
		Client client = new Client();
		// Read back through the text widget's script below.
		client.settings[100] = 42;

		Widget root = new Widget(1000, 0);
		root.width = 765;
		root.height = 503;
		root.children = new int[] { 1001, 1010, 1011, 1012, 1013, 1014, 80610 };
		root.childX = new int[] { 20, 260, 20, 260, 20, 480, 480 };
		root.childY = new int[] { 20, 20, 160, 160, 300, 160, 20 };

		Widget scrolled = new Widget(1001, 0);
		scrolled.width = 200;
		scrolled.height = 120;
		// Three 100-pixel rows at y 0, 100 and 200 span 300 pixels, matching scrollMax, inside a
		// view 120 pixels high.
		scrolled.scrollMax = 300;
		scrolled.scrollPosition = 60;
		scrolled.children = new int[] { 1002, 1003, 1004 };
		scrolled.childX = new int[] { 0, 0, 0 };
		scrolled.childY = new int[] { 0, 100, 200 };
		for (int id = 1002; id <= 1004; id++) {
			// The rows are not kept in variables; the constructor stores them in interfaceCache
			// under 1002-1004, which is how the children ids above find them.
			Widget row = new Widget(id, 3);
			row.width = 200;
			row.height = 100;
			row.filled = true;
			// Gives 0x203050, 0x505060 and 0x807070 for the three rows; no channel passes 0xff, so
			// the step never carries into the next channel.
			row.textColor = 0x203050 + (id - 1002) * 0x302010;
		}

		Widget text = new Widget(1010, 4);
		text.font = Client.regularFont;
		text.message = "Level: %1<br>Second line";
		// Client.getScriptValue(text, 0) reads settings[100], which holds 42.
		text.scripts = new int[] { 100 };
		text.textColor = 0xffff00;
		text.textShadow = true;

		Widget rectangle = new Widget(1011, 3);
		rectangle.width = 200;
		rectangle.height = 100;
		rectangle.filled = true;
		rectangle.textColor = 0x884422;

		Widget items = new Widget(1012, 2);
		items.width = 3;
		items.height = 1;
		items.spritePaddingX = 10;
		items.showAmounts = true;
		items.inventoryItems = new int[] { 996, 1334, 555 };
		items.inventoryAmounts = new int[] { 250000, 1, 75 };

		Widget bar = new Widget(1013, 287);
		bar.width = 200;
		bar.height = 20;
		bar.barPercent = 65;

		Widget dropdown = new Widget(1014, 13);
		// Width 150 with three options, so getHeight gives 3 * 14 + 4 = 46.
		dropdown.dropdown = new Dropdown(150, "Medium", "Low", "Medium", "High");
		dropdown.dropdown.setOpen(true);
		dropdown.dropdownColors = new int[] { 0x0e0e0c, 0x474745, 0x3e3529, 0x2e281d, 0x5a5245 };
		dropdown.hoveredOption = 1;

		Widget tooltip = new Widget(80610, 8);
		tooltip.width = 100;
		tooltip.height = 20;
		tooltip.message = "A queued tooltip";
		// The id must match the widget built just above; the mouse position below is where
		// TooltipRenderer places its box.
		client.tooltipWidgetId = 80610;
		MouseHandler.mouseX = 500;
		MouseHandler.mouseY = 40;

		WidgetRenderer.drawWidget(client, root, 0, 0, 0);
		// Must follow drawWidget, because the tooltip box is only queued during it.
		WidgetRenderer.runPendingTasks();

		BufferedImage image = new BufferedImage(765, 503, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 765, 503, pixels, 0, 765);
		// With no argument, args[0] throws before the file is written.
		ImageIO.write(image, "png", new File(args[0]));
	}
}
