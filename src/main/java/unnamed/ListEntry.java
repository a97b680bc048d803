/*
 * Holds a list row's fixed title and subtitle and a hovered flag that starts false.
 */
package unnamed;

public class ListEntry {

	private final String title;
	private final String subtitle;
	private boolean hovered;

	public ListEntry(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}
}
