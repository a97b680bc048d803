/*
 * Draws into a caller-owned 0xRRGGBB int buffer through static state: the buffer, its size and a
 * clip rectangle. init must run first; it binds the buffer and resets the clip to the whole
 * buffer. Every shape goes through fillRectAlpha or straight to drawPixel, which checks the clip
 * and blends. Several methods are aliases that only reorder arguments. The clip is shared, so code
 * that narrows it affects all later drawing until it is set again.
 */
package unnamed;

import java.util.Arrays;

public class Rasterizer2D {

	// The client's software pixel buffer, 0xRRGGBB
	public static int[] pixels;
	public static int width;
	public static int height;
	// Per-pixel depth values that 3D drawing uses
	public static int[] depthBuffer;

	// Right and bottom are exclusive
	public static int clipLeft;
	public static int clipTop;
	public static int clipRight;
	public static int clipBottom;

	public static void init(int[] pixels, int width, int height) {
		// The caller's array itself is kept, so drawing shows up in it directly.
		Rasterizer2D.pixels = pixels;
		Rasterizer2D.width = width;
		Rasterizer2D.height = height;
		depthBuffer = new int[width * height];
		setClip(0, 0, width, height);
	}

	public static void setClip(int left, int top, int right, int bottom) {
		// Clamped to the buffer and right and bottom are exclusive: setClip(-10, 0, 900, 503) on
		// 765 x 503 gives 0, 0, 765, 503. A left past right leaves an empty clip.
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, width);
		clipBottom = Math.min(bottom, height);
	}

	public static void clearDepthBuffer() {
		Arrays.fill(depthBuffer, 0);
	}

	public static int blend(int color, int under, int alpha) {
		// Full and zero alpha return one colour as it is, without mixing.
		if (alpha >= 255)
			return color;
		if (alpha <= 0)
			return under;
		int rb = ((color & 0xff00ff) * alpha + (under & 0xff00ff) * (255 - alpha)) / 255 & 0xff00ff;
		int g = ((color & 0xff00) * alpha + (under & 0xff00) * (255 - alpha)) / 255 & 0xff00;
		return rb | g;
	}

	// Every pixel that is drawn goes through here, so nothing lands outside the clip or the buffer.
	public static void drawPixel(int x, int y, int color, int alpha) {
		// clipLeft and clipTop are never negative and clipRight never passes width, so the index
		// below stays inside the buffer.
		if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom && y < height) {
			int index = x + y * width;
			// The alpha byte is masked off, so sprite ARGB values are stored as plain RGB.
			pixels[index] = blend(color & 0xffffff, pixels[index], alpha);
		}
	}

	public static void fillRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		// Loops cover only the overlap with the clip: x = -5 and width 20 fill columns 0-14; a
		// zero or negative size draws nothing.
		for (int row = Math.max(y, clipTop); row < Math.min(y + height, clipBottom); row++)
			for (int column = Math.max(x, clipLeft); column < Math.min(x + width, clipRight); column++)
				drawPixel(column, row, color, alpha);
	}

	public static void drawAlphaBox(int x, int y, int width, int height, int color, int alpha) {
		fillRectAlpha(x, y, width, height, color, alpha);
	}

	public static void drawTranslucentBox(int x, int y, int width, int height, int color, int alpha) {
		fillRectAlpha(x, y, width, height, color, alpha);
	}

	public static void drawShadow(int x, int y, int width, int height, int color, int alpha) {
		fillRectAlpha(x, y, width, height, color, alpha);
	}

	public static void fillRect(int x, int y, int width, int height, int color) {
		fillRectAlpha(x, y, width, height, color, 255);
	}

	public static void drawBox(int x, int y, int width, int height, int color) {
		fillRect(x, y, width, height, color);
	}

	/**
	 * Arguments go height, y, x, color, width.
	 */
	public static void fillArea(int height, int y, int x, int color, int width) {
		fillRect(x, y, width, height, color);
	}

	public static void drawHorizontalLineAlpha(int x, int y, int length, int color, int alpha) {
		fillRectAlpha(x, y, length, 1, color, alpha);
	}

	public static void drawVerticalLineAlpha(int x, int y, int length, int color, int alpha) {
		fillRectAlpha(x, y, 1, length, color, alpha);
	}

	public static void drawHorizontalLine(int x, int y, int length, int color) {
		fillRect(x, y, length, 1, color);
	}

	public static void drawRectAlpha(int x, int y, int width, int height, int color, int alpha) {
		drawHorizontalLineAlpha(x, y, width, color, alpha);
		drawHorizontalLineAlpha(x, y + height - 1, width, color, alpha);
		// The sides start below the top row and are two shorter, so no corner pixel is blended
		// twice; with height 1 the bottom call repeats the top row.
		drawVerticalLineAlpha(x, y + 1, height - 2, color, alpha);
		drawVerticalLineAlpha(x + width - 1, y + 1, height - 2, color, alpha);
	}

	public static void drawRect(int x, int y, int width, int height, int color) {
		drawRectAlpha(x, y, width, height, color, 255);
	}

	public static void drawBoxOutline(int x, int y, int width, int height, int color) {
		drawRect(x, y, width, height, color);
	}

	/**
	 * Arguments go x, width, height, color, y.
	 */
	public static void drawFrame(int x, int width, int height, int color, int y) {
		drawRect(x, y, width, height, color);
	}

	public static void drawBorderedBox(int x, int y, int width, int height, int borderWidth, int borderColor, int color, int opacity) {
		// The fill is inset by the border: 100 x 40 with border 2 fills 96 x 36 at x + 2, y + 2.
		fillRectAlpha(x + borderWidth, y + borderWidth, width - borderWidth * 2, height - borderWidth * 2, color, opacity);
		drawBorder(x, y, width, height, borderWidth, borderColor);
	}

	// A frame of borderWidth pixels inside the box
	public static void drawBorder(int x, int y, int width, int height, int borderWidth, int color) {
		// Each pass draws a rectangle one pixel further in; width 3 draws at offsets 0, 1 and 2,
		// and 0 draws nothing.
		for (int i = 0; i < borderWidth; i++)
			drawRect(x + i, y + i, width - i * 2, height - i * 2, color);
	}

	// The area's pixels are blended towards their own grey by amount (0-255)
	public static void drawGrayscale(int x, int y, int width, int height, double amount) {
		for (int row = Math.max(y, clipTop); row < Math.min(y + height, Math.min(clipBottom, Rasterizer2D.height)); row++)
			for (int column = Math.max(x, clipLeft); column < Math.min(x + width, clipRight); column++) {
				int pixel = pixels[column + row * Rasterizer2D.width];
				// The weights 77 + 150 + 29 sum to 256, so the shift keeps grey in 0-255; pure red
				// 0xff0000 gives 76.
				int grey = ((pixel >> 16 & 0xff) * 77 + (pixel >> 8 & 0xff) * 150 + (pixel & 0xff) * 29) >> 8;
				// grey * 0x010101 copies grey into all three channels; amount is cut to an int, so
				// 0 keeps the pixel and 255 makes it fully grey.
				drawPixel(column, row, grey * 0x010101, (int) amount);
			}
	}
}
