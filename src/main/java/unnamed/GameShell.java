package unnamed;

public class GameShell {

	// The client canvas, 765 x 503 in fixed mode
	public static int canvasWidth = 765;
	/**
	 * Matches the buffer size the example passes to Rasterizer2D.init.
	 */
	public static int canvasHeight = 503;
}
