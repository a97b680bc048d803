/*
 * Renders text with a JDK Font: each string is drawn in white into a temporary ARGB image, and
 * every pixel with non-zero alpha becomes one Rasterizer2D.drawPixel in the requested colour and
 * alpha. Edge pixels are therefore drawn at full strength, not faded. The public draw methods all
 * end in drawTextAlpha, and each y they take is the baseline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

// Text through java.awt.Font: the JDK does the glyph work, and the glyph pixels go into Rasterizer2D.
public class GameFont {

	private final Font font;
	private final FontMetrics metrics;
	public final int lineHeight;

	public GameFont(int size) {
		font = new Font(Font.SANS_SERIF, Font.PLAIN, size);
		// A 1 x 1 scratch image only supplies a Graphics2D to read the metrics.
		Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		metrics = graphics.getFontMetrics(font);
		graphics.dispose();
		// Ascent plus descent with no leading; this is also the height of each glyph image.
		lineHeight = metrics.getAscent() + metrics.getDescent();
	}

	public int getTextWidth(String text) {
		return metrics.stringWidth(text);
	}

	// y is the baseline
	private void drawGlyphs(String text, int x, int y, int color, int alpha) {
		int width = getTextWidth(text);
		// An empty string is skipped, as BufferedImage rejects a width of 0.
		if (width <= 0)
			return;
		BufferedImage image = new BufferedImage(width, lineHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setFont(font);
		graphics.setColor(Color.WHITE);
		// The baseline is at row ascent, so image row r lands at y - ascent + r.
		graphics.drawString(text, 0, metrics.getAscent());
		graphics.dispose();
		for (int row = 0; row < lineHeight; row++)
			for (int column = 0; column < width; column++)
				if (image.getRGB(column, row) >>> 24 != 0)
					Rasterizer2D.drawPixel(x + column, y - metrics.getAscent() + row, color, alpha);
	}

	// A shadow colour of -1 means no shadow; any other is drawn one pixel down and right
	public void drawTextAlpha(String text, int x, int y, int color, int shadow, int alpha) {
		// The shadow goes first so the main text covers it.
		if (shadow != -1)
			drawGlyphs(text, x + 1, y + 1, shadow, alpha);
		drawGlyphs(text, x, y, color, alpha);
	}

	public void drawText(String text, int x, int y, int color, int shadow) {
		drawTextAlpha(text, x, y, color, shadow, 255);
	}

	public void drawCentered(String text, int x, int y, int color, int shadow) {
		// x is the centre; half the width is rounded down.
		drawText(text, x - getTextWidth(text) / 2, y, color, shadow);
	}

	public void drawTextShadow(String text, int x, int y, int color, boolean shadow) {
		drawText(text, x, y, color, shadow ? 0 : -1);
	}

	public void drawCenteredShadow(String text, int x, int y, int color, boolean shadow) {
		drawCentered(text, x, y, color, shadow ? 0 : -1);
	}

	// The text is wrapped to the box and aligned in it: 0 start, 1 centre, 2 end
	public void drawTextInBox(String text, int x, int y, int width, int height, int color, int shadow, int alignX, int alignY, int lineSpacing) {
		// Lines are stacked lineHeight + lineSpacing apart, and alignY 1 centres the block: height
		// 100, two lines of 16 and spacing 0 give top = y + 34, first baseline at y + 50.
		String[] lines = Widget.wrapText(this, text, width).split("<br>");
		int step = lineHeight + lineSpacing;
		int top = y + alignY * (height - (lines.length * step - lineSpacing)) / 2;
		for (int i = 0; i < lines.length; i++)
			drawText(lines[i], x + alignX * (width - getTextWidth(lines[i])) / 2, top + lineHeight + i * step, color, shadow);
	}
}
