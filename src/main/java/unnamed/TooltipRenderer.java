package unnamed;

import com.cryptic.Client;

public class TooltipRenderer {

	// Queued, so that the box is drawn over the finished interface by WidgetRenderer.runPendingTasks
	public static void draw(int id, String message) {
		// The lambda reads the pointer when the task runs, not when it is queued.
		WidgetRenderer.pendingTasks.add(() -> {
			GameFont font = Client.regularFont;
			// A 3-pixel margin on each side of the text.
			int width = font.getTextWidth(message) + 6;
			int height = font.lineHeight + 6;
			Rasterizer2D.fillRect(MouseHandler.mouseX, MouseHandler.mouseY, width, height, 16777120);
			Rasterizer2D.drawRect(MouseHandler.mouseX, MouseHandler.mouseY, width, height, 0);
			font.drawText(message, MouseHandler.mouseX + 3, MouseHandler.mouseY + 3 + font.lineHeight - 2, 0, -1);
		});
	}
}
