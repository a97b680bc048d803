package unnamed;

public class MouseHandler {

	// The pointer on the canvas, set by the caller's input
	public static int mouseX;
	/**
	 * The tooltip box's top-left corner is drawn at this point.
	 */
	public static int mouseY;
}
