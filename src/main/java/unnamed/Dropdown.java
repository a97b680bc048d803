/*
 * Holds a dropdown's width, selected label and options; the open flag is its only mutable state,
 * and the height comes from the option count.
 */
package unnamed;

public class Dropdown {

	private final int width;
	private final String[] options;
	private final String selected;
	private boolean open;

	public Dropdown(int width, String selected, String... options) {
		this.width = width;
		this.selected = selected;
		// The varargs array is stored as passed, so getOptions returns that same array.
		this.options = options;
	}

	public int getWidth() {
		return width;
	}

	// 14 pixels for each option inside a frame of 2 pixels on each side
	public int getHeight() {
		return options.length * 14 + 4;
	}

	public String getSelected() {
		return selected;
	}

	public String[] getOptions() {
		return options;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
