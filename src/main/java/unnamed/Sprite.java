package unnamed;

import java.awt.image.BufferedImage;

public class Sprite {

	// 0xAARRGGBB; 0 is a transparent pixel
	public int[] pixels;
	public int width;
	public int height;
	public int maxWidth;
	public int spriteId = -1;

	public Sprite(BufferedImage image) {
		this(image.getWidth(), image.getHeight());
		image.getRGB(0, 0, width, height, pixels, 0, width);
		// Fully transparent pixels become 0 so that blit skips them.
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] >>> 24 == 0)
				pixels[i] = 0;
	}

	public Sprite(int width, int height) {
		this.width = width;
		this.height = height;
		// maxWidth starts as the real width.
		this.maxWidth = width;
		this.pixels = new int[width * height];
	}

	// A plain placeholder: one fill colour with a 1-pixel border, none when the border colour is 0
	public Sprite(int width, int height, int fill, int border) {
		this(width, height);
		// Every pixel is opaque, so none is skipped. Because 0 means no border, a black border
		// cannot be asked for.
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				pixels[x + y * width] = 0xff000000 | (border != 0 && (x == 0 || y == 0 || x == width - 1 || y == height - 1) ? border : fill);
	}

	// The one loop that all the draw calls share. A color of -1 keeps the sprite's own colours,
	// any other draws its shape in that colour.
	private void blit(int x, int y, int alpha, boolean ownAlpha, int color) {
		for (int row = 0; row < height; row++)
			for (int column = 0; column < width; column++) {
				// Pixels that are 0 are skipped. With ownAlpha, alpha is scaled by the pixel's own
				// alpha: 255 over a pixel alpha of 128 gives 128.
				int pixel = pixels[column + row * width];
				if (pixel != 0)
					Rasterizer2D.drawPixel(x + column, y + row, color == -1 ? pixel : color,
							ownAlpha ? Math.min(alpha, 255) * (pixel >>> 24) / 255 : alpha);
			}
	}

	public void draw(int x, int y) {
		blit(x, y, 255, false, -1);
	}

	public void drawTransparent(int x, int y, int alpha) {
		blit(x, y, alpha, false, -1);
	}

	public void drawFaded(int x, int y, int alpha, boolean ownAlpha) {
		blit(x, y, alpha, ownAlpha, -1);
	}

	public void drawBlended(int x, int y) {
		blit(x, y, 255, true, -1);
	}

	public void drawAlpha(int x, int y, int opacity) {
		drawTransparent(x, y, opacity);
	}

	public void drawHoverAlpha(int x, int y, int opacity) {
		drawTransparent(x, y, opacity);
	}

	public void drawHighlighted(int x, int y, int color) {
		draw(x, y);
		// The sprite's shape is tinted over itself at 96 of 255.
		blit(x, y, 96, false, color);
	}

	public void drawOutlined(int x, int y, int color, boolean ownAlpha) {
		// Four copies one pixel off in each direction make the outline, and the sprite goes on
		// top.
		blit(x - 1, y, 255, false, color);
		blit(x + 1, y, 255, false, color);
		blit(x, y - 1, 255, false, color);
		blit(x, y + 1, 255, false, color);
		blit(x, y, 255, ownAlpha, -1);
	}

	public void drawSelected(int x, int y) {
		drawOutlined(x, y, 0xffffff, false);
	}
}
