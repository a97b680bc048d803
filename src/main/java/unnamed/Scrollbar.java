package unnamed;

// The bar of a type-12 widget, drawn for the container that it scrolls
public class Scrollbar {

	private final Widget container;

	public Scrollbar(Widget container) {
		this.container = container;
	}

	public void draw(int x, int y) {
		// Uses the container's current height, position and scrollMax, in the standard colours.
		draw(container.height, container.scrollPosition, y, x, container.scrollMax, false);
	}

	// A bar 16 pixels wide with a button at each end, and a thumb sized and placed by the
	// scroll position within scrollMax
	public static void draw(int height, int position, int y, int x, int scrollMax, boolean alternative) {
		// Height 120, scrollMax 300 and position 60 give a track of 88, a thumb of 35 and thumbY =
		// 53*60/180 = 17.
		int track = height - 32;
		// When the content fits, the thumb fills the track. It is never shorter than 8 pixels.
		int thumb = scrollMax > height ? Math.max(8, track * height / scrollMax) : track;
		int thumbY = scrollMax > height ? (track - thumb) * position / (scrollMax - height) : 0;
		Rasterizer2D.fillRect(x, y, 16, height, alternative ? 0x3e3529 : 0x23201b);
		Rasterizer2D.fillRect(x, y, 16, 16, alternative ? 0x6f6350 : 0x4d4233);
		Rasterizer2D.fillRect(x, y + height - 16, 16, 16, alternative ? 0x6f6350 : 0x4d4233);
		Rasterizer2D.fillRect(x, y + 16 + thumbY, 16, thumb, alternative ? 0x8c7b61 : 0x766654);
	}
}
