/*
 * A type-29 widget with a mutable entry list, empty at first, and the icon array passed to its
 * constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListWidget extends Widget {

	private final List<ListEntry> entries = new ArrayList<>();
	private final Sprite[] icons;

	public ListWidget(int id, Sprite... icons) {
		super(id, 29);
		this.icons = icons;
	}

	public List<ListEntry> getEntries() {
		return entries;
	}

	public Sprite[] getIcons() {
		return icons;
	}
}
