// Stand-in for the client's 3D renderer, which is not rebuilt here: it keeps the projection
// centre and bounds that the widget renderer sets, and draws nothing.
package unnamed;

public class Rasterizer3D {

	// 2048 angles, scaled by 65536
	public static final int[] SINE = new int[2048];
	public static final int[] COSINE = new int[2048];

	static {
		for (int i = 0; i < 2048; i++) {
			SINE[i] = (int) (65536.0 * Math.sin(i * Math.PI / 1024.0));
			COSINE[i] = (int) (65536.0 * Math.cos(i * Math.PI / 1024.0));
		}
	}

	public static int centerX;
	public static int centerY;
	public static int clipLeft;
	public static int clipTop;
	public static int clipRight;
	public static int clipBottom;

	public static final Viewport viewport = new Viewport();

	public static class Viewport {
		// Back to the middle of the drawing area
		public void reset() {
			setCenter(Rasterizer2D.width / 2, Rasterizer2D.height / 2);
		}
	}

	public static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	public static void resetBounds() {
		clipLeft = Rasterizer2D.clipLeft;
		clipTop = Rasterizer2D.clipTop;
		clipRight = Rasterizer2D.clipRight;
		clipBottom = Rasterizer2D.clipBottom;
	}
}
