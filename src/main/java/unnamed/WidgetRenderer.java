/*
 * Draws one container widget and all of its visible children into the 2D raster, and calls itself
 * for nested containers. drawWidget saves the current clip and clips to the container's box. It
 * then places each child at its slot offset plus the container origin, minus the scroll offset,
 * plus the child's own x and y, and picks a drawing branch by child.type. The saved clip is put
 * back at the end. Item grids (type 2) also lay out tab groups, filter by search text, and draw a
 * dragged item that can scroll its container. Several branches write shared state:
 * Widget.interfaceCache entries (scroll limits, tab button offsets, tooltips, cached sprites) and
 * client fields. A separate static queue of RenderTask objects is flushed by runPendingTasks.
 */
package unnamed;

import com.cryptic.Client;
import com.cryptic.cache.graphics.widget.DrawLine;
import com.cryptic.draw.widget.components.Background;
import com.cryptic.draw.widget.components.Rasterizer;
import com.cryptic.model.content.StatusBars;

import java.util.ArrayList;

public class WidgetRenderer {

	/**
	 * Global queue shared by every caller; runPendingTasks runs it in insertion order. A task that
	 * adds to this list while the queue is being run makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	public static ArrayList<RenderTask> pendingTasks = new ArrayList<>();

	/**
	 * Runs each queued task once, then empties the queue. If a task throws, the clear is never
	 * reached, so on the next call every task runs again, including those that already ran.
	 */
	public static void runPendingTasks() {
		if(pendingTasks.isEmpty()) {
			return;
		}

		for(RenderTask task : pendingTasks) {
			task.execute();
		}
		// Cleared after the loop rather than removing inside it, because removing during a
		// for-each over an ArrayList would throw.
		pendingTasks.clear();
	}

	/**
	 * x and y are the screen position of the container's top-left corner. scrollOffset is
	 * subtracted from every child's y, so children move up as the container scrolls; nothing is
	 * subtracted horizontally. Nothing is drawn unless the widget is a type-0 container with a
	 * children array that is neither hidden nor filtered out by the hover rules.
	 */
	public static void drawWidget(Client client, Widget widget, int x, int y, int scrollOffset) {

		if(widget == null) {
			return;
		}

		// Only container widgets with children are drawn here
		if(widget.type != 0)
			return;

		// This return comes before the clip is changed, so early exits never need to restore
		// anything.
		if(widget.children == null)
			return;

		// While the client hides hover widgets, a hover-only container is skipped even when it is
		// hovered.
		if(client.hideHoverWidgets()) {
			if(widget.hoverOnly) {
				return;
			}
		}

		// Hover-only widgets are drawn only while they are hovered
		if(widget.hoverOnly && client.hoveredWidgetId != widget.id && client.hoveredTabWidgetId != widget.id && client.hoveredChatWidgetId != widget.id) {
			return;
		}

		// The hidden flag is checked after the hover rules; any of these tests alone is enough to
		// skip the whole subtree.
		if(widget.hidden) {
			return;
		}

		// Runs before the width, height and clip below are read, so anything it sets on the widget
		// is already in effect for this frame.
		client.prepareWidget(widget);

		// Containers whose parentId is 193 ignore the caller's position: they are forced to
		// 765x503 at (455, 285), and the clip below is built from those values.
		if(widget.parentId == 193) {
			widget.width = 765;
			widget.height = 503;
			x = 455;
			y = 285;
		}

		// The caller's clip is saved here and restored as the last step. A nested drawWidget call
		// sets its own clip and restores this one, so every child after it is clipped to this
		// container again.
		int tmpLeft = Rasterizer2D.clipLeft;
		int tmpTop = Rasterizer2D.clipTop;
		int tmpRight = Rasterizer2D.clipRight;
		int tmpBottom = Rasterizer2D.clipBottom;
		// The clip covers exactly the container's box: with x=100 and width=200, columns 100 up to
		// 300 are drawable.
		Rasterizer2D.setClip(x, y, x + widget.width, y + widget.height);
		Rasterizer3D.resetBounds();

		int contentChildren = widget.children.length;
		for (int i = 0; i < contentChildren; i++) {
			// Worked example: container at x=100 and y=50, childX[i]=20, childY[i]=200,
			// scrollOffset=120, child.x=5, child.y=0. This gives xCounter=125 and yCounter=130.
			int xCounter = widget.childX[i] + x;
			int yCounter = widget.childY[i] + y - scrollOffset;

			// Children are stored as ids and resolved through the global interface cache. An id
			// with no cached widget is skipped.
			Widget child = Widget.interfaceCache[widget.children[i]];
			if (child == null) continue;

			// Unlike the container test above, only the main and tab hover ids keep a hover-only
			// child visible here; the chat hover id is not checked.
			if (child.hidden
					|| (client.hideHoverWidgets() && child.hoverOnly && client.hoveredWidgetId != child.id && client.hoveredTabWidgetId != child.id))
				continue; // This child should be hidden

			// The child's own x and y are added on top of its slot offset, so either one can move
			// it.
			xCounter += child.x;
			yCounter += child.y;

			// Called before any drawing branch reads the child, so a widget with a content type is
			// refreshed before it is drawn.
			if(child.contentType > 0)
				client.updateContent(child);

			// This check is a separate if, not part of the type chain below; no other branch
			// matches 287, so a progress bar is drawn once. A zero colour field falls back to the
			// fixed value shown, so zero can never be used as a bar colour.
			if (child.type == 287) {
				if (!child.hoverOnly) {
					client.drawProgressBar(xCounter,
							yCounter, child.width,
							child.height,
							child.barPercent,
							child.barEmptyColor != 0 ? child.barEmptyColor : 16711680,
							child.barFillColor != 0 ? child.barFillColor : 32768,
							1);
				}
			}

			// Nested container. The scroll position is clamped to 0..scrollMax-height. The lower
			// clamp runs second, so it wins when the content is shorter than the view. Example:
			// scrollMax=300, height=200, position 150 becomes 100. With scrollMax=100, the upper
			// clamp gives -100 and the lower one then gives 0.
			if(child.type == 0) {
				int height = child.scrollMax;
				if (child.scrollPosition > height - child.height)
					child.scrollPosition = height - child.height;
				if (child.scrollPosition < 0)
					child.scrollPosition = 0;
				// The recursive call draws the child under its own clip and then restores this
				// container's clip, so the scrollbar below is clipped to this container. The
				// scrollbar is drawn at the child's right edge, only when its content is taller
				// than its view.
				drawWidget(client, child, xCounter, yCounter, child.scrollPosition);
				if (height > child.height) {
					// Child 36350 and any child with altScrollbar set use the alternative
					// scrollbar drawing.
					if (child.id == 36350 || child.altScrollbar)
						client.drawAltScrollbar(child.height, child.scrollPosition, yCounter, xCounter + child.width, child.scrollMax, false);
					else {
						client.drawScrollbar(child.height, child.scrollPosition, yCounter, xCounter + child.width, child.scrollMax, false);
					}
				}
			}

			// Type 0 was handled by the separate if above and matches none of the branches in this
			// chain.
			if(child.type == 1)
			{
				// Type-1 widgets are not drawn
			}
			else if(child.type == 2)
			{
				// Type-2 widgets = ItemContainerWidget

				int counter = 0;
				// For item grids, width and height count item slots (columns and rows), not
				// pixels. Each cell is 32 pixels plus the padding on that axis.
				int width = child.width;
				int height = child.height;
				// In fixed mode the tab icons use hard-coded screen positions; otherwise positions
				// are worked out from the canvas size.
				boolean fixedMode = !client.resizable;
				int itemsBefore = 0; // Items in the tabs before the selected tab
				int tabEnd = 0; // The slot just past the current tab's last item
				int currentTab = -1;
				// Extra vertical pixels that grow by 8 for each tab boundary. It starts at 2 for
				// the separator pass and is reset to 0 before the items are laid out.
				int realY =  2;
				// Index of the latest match under a filter. It starts at -1, so the first match
				// gets index 0.
				int matchIndex = -1;
				Widget itemSearch = client.getSearchWidget();
				// The bank search filter applies only with non-empty text, and never to child
				// 5064.
				boolean search = client.bankSearching && !client.bankSearchText.isEmpty() && child.id != 5064;

				boolean autoSearch = false;

				// The auto-search filter needs a search widget with a non-empty message, and never
				// applies to child 3823.
				if (itemSearch != null && client.searchActive)
					autoSearch = client.searchActive && !itemSearch.message.isEmpty() && child.id != 3823;
				// A content type of 206 marks a tabbed grid. The first pass below draws the
				// separators and tab icons, sets the scroll limit of widget 5385, and leaves
				// tabEnd, currentTab, realY and itemsBefore ready for the item layout.
				if (child.contentType == 206) {

					// Draws the tab separators and the tab icons
					int tabRows = 0;
					// currentTab only advances while the next tab holds items, so the first empty
					// tab stops the separator pass. tabEnd is the running slot count and tabRows
					// the running row count. Example with width 8 and amounts [10, 5]: after the
					// first step tabEnd=10 and tabRows=2 (10/8 rounded up). After the second,
					// tabEnd=15 and tabRows=3.
					for (int tab = 0; tab < client.bankTabAmounts.length; tab++) {
						if ((currentTab + 1) < client.bankTabAmounts.length && client.bankTabAmounts[currentTab + 1] > 0) {
							currentTab += 1;
							tabEnd = tabEnd + client.bankTabAmounts[currentTab];
							// Rounds up: a tab with 9 items in 8 columns fills 2 rows.
							tabRows += client.bankTabAmounts[currentTab] / width + (client.bankTabAmounts[currentTab] % width == 0 ? 0 : 1);

							// The two halves differ only in which filter they test. A separator is
							// drawn when the next tab holds items, tab 0 is selected, and at least
							// one of the two filters is inactive.
							if ((currentTab+1) < client.bankTabAmounts.length && client.bankTabAmounts[currentTab+1] > 0 && client.settings[211] == 0 && !search
									|| (currentTab+1) < client.bankTabAmounts.length && client.bankTabAmounts[currentTab+1] > 0 && client.settings[211] == 0 && !autoSearch) {
								// Two lines, one pixel apart, make a 2-pixel separator below the
								// running row total. Its width is the grid width in pixels minus
								// 10: for 8 columns with padding 10, that is 42*8-10 = 326.
								Rasterizer2D.drawHorizontalLine(xCounter, yCounter + tabRows * (32 + child.spritePaddingY) + realY -1, (32 + child.spritePaddingX) * width - 10, 4142376);
								Rasterizer2D.drawHorizontalLine(xCounter, yCounter + tabRows * (32 + child.spritePaddingY) + realY, (32 + child.spritePaddingX) * width - 10, 4142376);
							}

							// Adds the same 8-pixel gap per tab that the item layout adds later,
							// so separators and items stay aligned.
							realY+= 8;
						}

						// Only tabs 1 and up get an icon or button; tab 0 has none.
						if (tab > 0) {

							// tabEnd now runs through the current tab, so subtracting this tab's
							// count gives the slot of the tab's first item. That item is used as
							// the tab icon.
							int firstSlot = tabEnd - client.bankTabAmounts[tab];
							if(firstSlot == 816)
								firstSlot = firstSlot - 1;

							// Used only outside fixed mode, to centre the tab strip. Example: with
							// canvasWidth 1000 and widget 26000 width 488, bankX is
							// (1000-237-488)/2 = 137 and tabsX is 214. With canvasHeight 703,
							// bankY is 36+100 = 136 and tabsY is 161.
							int bankX = (GameShell.canvasWidth - 237 - Widget.interfaceCache[26000].width) / 2;
							int bankY = 36 + (GameShell.canvasHeight - 503) / 2;
							int tabsX = bankX + 77;
							int tabsY = bankY + 25;

							// Any exception here, such as a slot outside the array, is logged with
							// the tab's numbers. Only that tab's icon is skipped; the loop goes on
							// with the next tab.
							try {
								// Item arrays store id+1, with 0 meaning an empty slot. That is
								// why the sprite lookups below use item - 1 and the test uses item
								// > 0.
								int item = Widget.interfaceCache[5382].inventoryItems[firstSlot];

								// This branch runs when the tab has items and its first slot holds
								// one. The else-if below handles the case where the previous tab
								// is also empty.
								if (client.bankTabAmounts[tab] > 0 && item > 0) {

									Sprite tabIcon = null;
									int firstAmount = child.inventoryAmounts[firstSlot];

									// Settings 750, 751 and 752 choose the icon: the tab's first
									// item, sprite 219+tab, or sprite 210+tab. They are tested in
									// that order, so the first one set wins; with none set, no
									// icon is drawn.
									if (client.settings[750] == 1) {
										tabIcon = ItemDefinition.getSprite(item - 1, firstAmount, 0);
									} else if (client.settings[751] == 1) {
										tabIcon = SpriteCache.get(219 + tab);
									} else if (client.settings[752] == 1) {
										tabIcon = SpriteCache.get(210 + tab);
									}

									if (tabIcon != null) {
										// A first item whose amount is 0 gets 110 instead of 255
										// as the fourth argument. In fixed mode the icon for tab 3
										// lands at x = 59 + 120 = 179, y = 41.
										if (client.settings[750] == 1 && firstAmount == 0) {
											tabIcon.drawFaded((fixedMode ? 59 : tabsX + 3) + 40 * tab, fixedMode ? 41 : tabsY + 2, 110, true);
										} else {
											tabIcon.drawFaded((fixedMode ? 59 : tabsX + 3) + 40 * tab, fixedMode ? 41 : tabsY + 2, 255, true);
										}

									}

									// Each tab owns a pair of widgets at 26031+4*tab and
									// 26032+4*tab; for tab 2 that is 26039 and 26040. A y of 0
									// places a widget; -500 moves it off the container.
									Widget.interfaceCache[26031 + tab * 4].y = 0;
									Widget.interfaceCache[26032 + tab * 4].y = 0;
									Widget.interfaceCache[26032 + tab * 4].tooltip = "View tab <col=ff7000>" + tab ;
									Widget.interfaceCache[26032 + tab * 4].disabledSprite = SpriteCache.get(110);
								} else if(client.bankTabAmounts[tab-1] <= 0) {
									Widget.interfaceCache[26031 + tab * 4].y = -500;

									if (tab > 1) {
										Widget.interfaceCache[26032 + tab * 4].y = -500;
									} else {
										SpriteCache.get(210)
												.drawFaded((fixedMode ? 59 : tabsX) + 40 * tab, fixedMode ? 41 : tabsY, 255, true);
									}
									Widget.interfaceCache[26032 + tab * 4].tooltip = "New tab";
								}
								else {
									// Reached when this tab is empty but the previous one has
									// items. The first widget is hidden and the second is shown as
									// a new-tab button with sprite 110.
									Widget.interfaceCache[26031 + tab * 4].y = -500; // View tab slot is hidden
									Widget.interfaceCache[26032 + tab * 4].y = 0;
									Widget.interfaceCache[26032 + tab * 4].tooltip = "New tab";
									Widget.interfaceCache[26032 + tab * 4].disabledSprite = SpriteCache.get(110);
									SpriteCache.get(210)
											.drawFaded((fixedMode ? 59 : tabsX) + 40 * tab, fixedMode ? 41 : tabsY, 255, true);
								}
							} catch(Exception ex) {
								// Logs the tab, the running tabEnd at the time, the tab's own
								// amount and the computed slot before printing the trace.
								Client.log("Bank tab icon error: tab [" + tab + "], amount [" + tabEnd + "], tabAmount [" + client.bankTabAmounts[tab] + "], itemSlot [" + firstSlot + "]");
								ex.printStackTrace();
								Client.log(ex.getMessage());
							}

						}
					}

					// Lets items draw 3 pixels further down. It is not undone here: the saved clip
					// restored at the end of drawWidget is what puts it back.
					Rasterizer2D.clipBottom += 3;

					// Resets the counters for the item pass: the first tab boundary is the end of
					// tab 0.
					tabEnd = client.bankTabAmounts[0];
					currentTab = 0;
					realY = 0;
					itemsBefore = 0;

					int rows = 0;

					// settings[211] holds the selected tab; 0 shows every tab. The loop adds up
					// the amounts of the tabs before the selected one into itemsBefore, and rows
					// counts the selected tab at 9 items per row. Example: amounts [20, 12, 7]
					// with tab 2 selected gives itemsBefore=32, rows=1 and scrollMax=45.
					if (client.settings[211] != 0) {
						for (int i2 = 0; i2 < client.bankTabAmounts.length; i2++) {
							if (i2 == client.settings[211]) {
								rows = (int) Math.ceil(client.bankTabAmounts[i2] / 9.0);
								break;
							} else {
								itemsBefore = itemsBefore + client.bankTabAmounts[i2];
							}
						}

						// Only the selected tab is shown, so start at its first item
						counter = itemsBefore;

						// Rows are 45 pixels each in the scroll limit of widget 5385, whatever the
						// grid's padding is.
						Widget.interfaceCache[5385].scrollMax = rows * (45);

					} else {

						// In the all-tabs view every non-empty tab counts its rows at 9 per row,
						// and 10 pixels are added per index of the last non-empty tab. Example:
						// [20, 12, 7] gives 3+2+1 = 6 rows and lastTab 2, so scrollMax = 270+20 =
						// 290.
						int lastTab = 0;
						for (int i2 = 0; i2 < client.bankTabAmounts.length; i2++) {
							if (client.bankTabAmounts[i2] > 0) {
								lastTab = i2;
								rows += (int) Math.ceil(client.bankTabAmounts[i2] / 9.0);
							}
						}

						Widget.interfaceCache[5385].scrollMax =  (rows * (45))  + (lastTab * 10);// normal height
					}
				}

				// draws "held" item separately
				int dragX = 0;
				int dragY = 0;
				Sprite draggedSprite = null;

				// Walks height rows by width columns. counter is the item slot and moves on only
				// when a slot is consumed or skipped, not with every cell.
				rows:
				for (int row = 0; row < height; row++) {
					columns:
					for (int column = 0; column < width; column++) {

						// Tab grouping only applies without the bank search filter; with that
						// filter, items are packed by matchIndex instead.
						if(child.contentType  == 206 && !search) {
							if (client.settings[211] == 0) {
								// When counter reaches the end of a tab, the next tab's end is
								// added and the rest of the row is skipped, so the tab starts on a
								// fresh row 8 pixels lower. If the previous tab filled its last
								// row exactly, that skip would leave a blank row, so row is
								// stepped back. Example, width 8: a 16-item tab ends at row 2,
								// column 0, and the step back draws the next tab on row 2. Past
								// the last tab, every remaining row is skipped.
								if (counter == tabEnd) {
									if ((currentTab + 1) < client.bankTabAmounts.length) {
										currentTab += 1;
										tabEnd = tabEnd + client.bankTabAmounts[currentTab];

										if (currentTab > 0)
											if (client.bankTabAmounts[currentTab - 1] % width == 0)
												row = row - 1;

										realY += 8;

									}
									// The next tab starts on a new row
									continue rows;
								}
							} else if (client.settings[211] <= 9){
								// With one tab selected, drawing stops at the end of that tab. Its
								// first slot was placed at itemsBefore earlier.
								if (counter >= client.bankTabAmounts[client.settings[211]] + itemsBefore)
									break rows;

							}
						}

						// Slots beyond the item array are neither drawn nor counted, so the
						// remaining cells of the grid stay empty.
						if (counter < child.inventoryItems.length) {

							// With a filter active, items that do not match are skipped without
							// taking a cell. The index matchIndex then packs the matching items
							// tightly, and their positions come from it instead of from row and
							// column.
							if((itemSearch != null && client.searchActive)) {
								// Items are stored as id+1, so the definition lookup subtracts 1.
								// The name match ignores case, and an item with no definition or
								// name counts as a non-match. Any slot that gets past this check,
								// empty ones included, takes the next packed index.
								if(autoSearch && child.inventoryItems[counter] > 0) {
									ItemDefinition definition = ItemDefinition.lookup(child.inventoryItems[counter] - 1);
									if(definition == null || definition.name == null ||
											!definition.name.toLowerCase().contains(itemSearch.message.toLowerCase())) {
										counter++;
										continue columns;
									}
								}
								matchIndex++;
							}

							// The bank search filter matches names the same way. Only non-empty
							// matching items advance matchIndex; empty slots are not filtered and
							// keep the index of the previous match.
							if(search && child.inventoryItems[counter] > 0) {
								ItemDefinition definition = ItemDefinition.lookup(child.inventoryItems[counter] - 1);
								if(definition == null || definition.name == null ||
										!definition.name.toLowerCase().contains(client.bankSearchText.toLowerCase())) {
									counter++;
									continue columns;
								}
								matchIndex++;
							}

							// Under a filter, the cell comes from matchIndex instead of the loop
							// position. Example: width 8, spritePaddingX 10, matchIndex 11 gives
							// column 3, so cellX = 42*3 = 126, and row 1, so cellY = 32 +
							// spritePaddingY.
							int cellX = (child.spritePaddingX + 32) * ((search || autoSearch) ? (matchIndex % width) : column);
							int cellY = (child.spritePaddingY + 32) * ((search || autoSearch) ? (matchIndex / width) : row);
							int xi = xCounter + cellX;
							int yi = ((yCounter + cellY) + realY);

							// Only the first 20 slots read the per-slot offsets in spritesX and
							// spritesY.
							if (counter < 20) {
								xi += child.spritesX[counter];
								yi += child.spritesY[counter];
							}

							if (counter < child.inventoryItems.length && child.inventoryItems[counter] > 0) {
								int dxAmount = 0;
								int dyAmount = 0;
								int itemId = child.inventoryItems[counter] - 1;

								// Cells are drawn when they lie at least partly inside the clip
								// (the left and top limits are widened by one 32-pixel cell), or
								// when this slot is being dragged, so a dragged item stays drawn
								// even after it scrolls out.
								if ((xi > (Rasterizer2D.clipLeft-32)
										&& xi < Rasterizer2D.clipRight
										&& yi > (Rasterizer2D.clipTop-32)
										&& yi < Rasterizer2D.clipBottom)
										|| client.dragState != 0 && client.dragSlot == counter) {
									int outlineColor = 0;
									// The selected item gets an outline colour passed to
									// getSprite; every other item gets 0.
									if (client.itemSelected == 1
											&& client.selectedItemSlot == counter
											&& client.selectedItemInterface == child.id) {

										outlineColor = 16777215;
									}

									Sprite itemSprite = ItemDefinition.getSprite(itemId, child.inventoryAmounts[counter], outlineColor);
									// Widget 15100 draws its items at 24x24 instead of the default
									// sprite.
									if (child.id == 15100)
										itemSprite = ItemDefinition.getSizedSprite(itemId, child.inventoryAmounts[counter], outlineColor, 24, 24, false);

									if (itemSprite != null) {
										// The drag offset has a dead zone: moves of 4 pixels or
										// less on an axis count as 0. Until dragCycles reaches the
										// configured drag delay, both offsets stay 0. Example: a
										// 3-pixel move gives 0 and a 7-pixel move gives 7.
										if (client.dragState != 0 && client.dragSlot == counter && client.dragInterfaceId == child.id) {
											draggedSprite = itemSprite;
											dxAmount = MouseHandler.mouseX - client.dragStartX;
											dyAmount = MouseHandler.mouseY - client.dragStartY;
											if (dxAmount < 5 && dxAmount > -5)
												dxAmount = 0;
											if (dyAmount < 5 && dyAmount > -5)
												dyAmount = 0;
											if (client.dragCycles < client.options.dragDelay) {
												dxAmount = 0;
												dyAmount = 0;
											}

											// The horizontal position is clamped so the 32-pixel
											// sprite never starts past clipRight - 32; the left
											// side is limited by clipLeft.
											dragX = xi + dxAmount;
											if (dragX < Rasterizer2D.clipLeft) {
												dragX = Rasterizer2D.clipLeft - dxAmount;
												if (dxAmount < Rasterizer2D.clipLeft)
													dragX = Rasterizer2D.clipLeft;
											}
											if (dragX > Rasterizer2D.clipRight - 32)
												dragX = Rasterizer2D.clipRight - 32;
											dragY = yi + dyAmount;

											// The top is clamped only when the container cannot
											// scroll. A scrollable container lets the item move
											// above its top, which triggers the auto-scroll below.
											if (dragY < Rasterizer2D.clipTop
													&& widget.scrollMax == 0)
											{

												dragY = Rasterizer2D.clipTop - dyAmount;
												if (dyAmount < Rasterizer2D.clipTop)
													dragY = Rasterizer2D.clipTop;
											}
											if (dragY > Rasterizer2D.clipBottom - 32)
												dragY = Rasterizer2D.clipBottom - 32;

											// Dragging above or below the container scrolls it
											if (yi + dyAmount < Rasterizer2D.clipTop && widget.scrollPosition > 0) {
												// The scroll speed grows with the distance dragged
												// past the edge: frameDelta * distance / 3, capped
												// at 10 per frame unit and at the current position,
												// so the scroll never goes below 0. Example:
												// frameDelta 2 and 15 pixels above gives 10 (the cap
												// is 20). dragStartY moves by the same amount so the
												// item stays under the cursor.
												int scrollAmount = client.frameDelta
														* (Rasterizer2D.clipTop - yi - dyAmount) / 3;
												if (scrollAmount > client.frameDelta * 10)
													scrollAmount = client.frameDelta * 10;
												if (scrollAmount > widget.scrollPosition)
													scrollAmount = widget.scrollPosition;
												widget.scrollPosition -= scrollAmount;
												client.dragStartY += scrollAmount;
											}
											// The same rule applies downward. Here the cap is the
											// room left before scrollMax - height, so the position
											// never passes the scroll limit.
											if (yi + dyAmount + 32 > Rasterizer2D.clipBottom
													&& widget.scrollPosition < widget.scrollMax
													- widget.height) {
												int scrollAmount = client.frameDelta
														* (yi
														+ dyAmount + 32 - Rasterizer2D.clipBottom) / 3;
												if (scrollAmount > client.frameDelta * 10)
													scrollAmount = client.frameDelta * 10;
												if (scrollAmount > widget.scrollMax - widget.height
														- widget.scrollPosition)
													scrollAmount = widget.scrollMax - widget.height
															- widget.scrollPosition;

												widget.scrollPosition += scrollAmount;
												client.dragStartY -= scrollAmount;
											}
										} else if (client.clickState != 0
												&& client.clickedSlot == counter
												&& client.clickedInterface == child.id) {

											// A slot clicked in this interface is drawn with the
											// selected style instead of the normal one.
											itemSprite.drawSelected(xi, yi);
										} else {

											// A grid with fadeItems dims items. Widgets 61026 and
											// 73318 dim only zero-amount items, at 90; any other
											// grid with fadeItems draws every item at 180.
											if (child.fadeItems > 0) {
												if (child.id == 61026) {
													if (child.inventoryAmounts[counter] == 0)
														itemSprite.drawTransparent(xi, yi, 90);
													else
														itemSprite.draw(xi, yi);
												} else if (child.id == 73318) {
													if (child.inventoryAmounts[counter] == 0)
														itemSprite.drawTransparent(xi, yi, 90);
													else
														itemSprite.draw(xi, yi);

												} else
													itemSprite.drawTransparent(xi, yi, 180);

											} else {
												// Non-fading grids dim certain items at 110: every
												// item in child 5064 while interface 34400 is open,
												// zero amounts under parents 5382 and 3824, items
												// that are not runes while interface 48700 is open,
												// and two fixed item ids under parent 26806. Every
												// other item is drawn normally.
												Client.RuneType rune = Client.RuneType.forId(itemId);
												int amt = child.inventoryAmounts[counter] ;
												if (Client.openInterfaceId == 34400 && child.parentId == 5063
														&& child.id == 5064) {

													itemSprite.drawTransparent(xi, yi, 110);
												} else if (child.parentId == 5382 && amt == 0) {
													itemSprite.drawTransparent(xi, yi, 110);
												}  else if (child.parentId == 3824 && amt == 0) {
													itemSprite.drawTransparent(xi, yi, 110);
												} else if (Client.openInterfaceId == 48700 && rune == null) {
													itemSprite.drawTransparent(xi, yi, 110);
												} else if (child.parentId == 26806 && (itemId == 11941 || itemId == 22586)) {
													itemSprite.drawTransparent(xi, yi, 110);
												} else
													itemSprite.draw(xi, yi);
											}
										}
										// The amount is shown when the sprite's maxWidth is 33 or
										// the amount is not 1, and the grid has showAmounts. It is
										// offset by the drag offsets so it follows the cell being
										// dragged.
										int amountNow = child.inventoryAmounts[counter];
										if (itemSprite.maxWidth == 33 || amountNow != 1) {
											if (child.showAmounts) {
												// A zero amount under parent 5382 is drawn as a
												// plain "0", one pixel lower and in a different
												// colour than the other amounts.
												if (child.parentId == 5382 && amountNow == 0) {
													Client.smallFont.drawText("0", xi + 1 + dxAmount, (yi + 10 + dyAmount), 0xffe100, -1);
												} else if (child.showAmounts) {

													// The colour is picked by band: -1 up to 0 (except
													// under parent 54301), 1 to 99,999, 100,000 to
													// 9,999,999, and 10,000,000 and up. An amount of
													// 1,500,000,000 or more with showInfinity draws
													// sprite 105 instead of text. Amounts below -1 get
													// no text.
													if (amountNow >= 1500000000 && child.showInfinity) {
														SpriteCache.get(105).draw(xi, yi);
													} else {
														if (amountNow >= -1 && amountNow < 1 && child.parentId != 54301)
															Client.smallFont.drawTextAlpha(Client.formatStackAmount(amountNow), xi + dxAmount, (yi + 9) + dyAmount, 0xa9a417, 0x201c17, 255);
														if (amountNow >= 1 && amountNow < 100000)
															Client.smallFont.drawTextAlpha(Client.formatStackAmount(amountNow), xi + dxAmount, (yi + 9) + dyAmount, 0xffff00, 0, 255);
														if (amountNow >= 100000 && amountNow < 10000000)
															Client.smallFont.drawTextAlpha(Client.formatStackAmount(amountNow), xi + dxAmount, (yi + 9) + dyAmount, 0xffffff, 0, 255);
														if (amountNow >= 10000000)
															Client.smallFont.drawTextAlpha(Client.formatStackAmount(amountNow), xi + dxAmount, (yi + 9) + dyAmount, 0x00ff80, 0, 255);
													}
												}
											}
										}
									}
								}
							} else {

								// An empty cell within the first 20 slots may show that slot's
								// background sprite.
								if (child.sprites != null
										&& counter < 20) {
									Sprite background = child.sprites[counter];
									if (background != null)
										background.draw(xi, yi);
								}
							}
							// Reached by every slot inside the item array, empty or not, so
							// counter stays aligned with the slot index.
							counter++;
						}
					}
				}
				// The alpha swings as 200 + 50*sin(loopCycle/10), between 150 and 250, with one
				// cycle about every 63 loops. The last argument is true only for the tabbed grid.
				if (draggedSprite != null) {
					draggedSprite.drawFaded(dragX, dragY, (200 + (int) (50.0 * Math.sin(Client.loopCycle / 10.0))), child.contentType == 206);
				}
				continue;
			} else if (child.type == 53) {
				//Boolean Sprite Widget
				Sprite spriteImg;
				// Sprites are loaded lazily and kept on the widget; an id of -1 means no sprite.
				// The enabled sprite is shown only while the widget is hovered and that sprite
				// exists.
				if (child.enabledSprite == null && child.enabledSpriteId != -1)
					child.enabledSprite = SpriteCache.get(child.enabledSpriteId);
				if (child.disabledSprite == null && child.disabledSpriteId != -1)
					child.disabledSprite = SpriteCache.get(child.disabledSpriteId);
				if (child.hovered && child.enabledSprite != null)
					spriteImg = child.enabledSprite;
				else
					spriteImg = child.disabledSprite;
				if (spriteImg != null)
					spriteImg.drawBlended(xCounter, yCounter);

			} else if (child.type == 900) {
				// With ForceType NONE, both backgrounds are built once and cached, keyed on
				// enabledSprite being null. OSRS and NEW rebuild both on every frame with the same
				// flag. Only disabledSprite is ever drawn here.
				if (child.forceType == Background.ForceType.NONE) {
					if (child.enabledSprite == null) {
						child.enabledSprite = Background.factory.create(child.width, child.height, child.backgroundType, false);
						child.disabledSprite = Background.factory.create(child.width, child.height, child.backgroundType, true);
					}
				} else {
					if (child.forceType == Background.ForceType.OSRS) {
						child.enabledSprite = Background.factory.create(child.width, child.height, child.backgroundType, true);
						child.disabledSprite = Background.factory.create(child.width, child.height, child.backgroundType, true);
					} else if (child.forceType == Background.ForceType.NEW) {
						child.enabledSprite = Background.factory.create(child.width, child.height, child.backgroundType, false);
						child.disabledSprite = Background.factory.create(child.width, child.height, child.backgroundType, false);
					}
				}

				if (child.disabledSprite != null)
					child.disabledSprite.drawBlended(xCounter, yCounter);
			} else if (child.type == 901) {
				// The panel sprite is built once, on the first draw, from panelType and width, and
				// then kept on the widget.
				if (child.disabledSprite == null) {
					if (child.forceType == Background.ForceType.NONE) {
						child.disabledSprite = PanelFactory.instance.create(child.panelType, child.width, true);
					} else if (child.forceType == Background.ForceType.OSRS) {
						child.disabledSprite = PanelFactory.instance.create(child.panelType, child.width, true);
					} else if (child.forceType == Background.ForceType.NEW) {
						child.disabledSprite = PanelFactory.instance.create(child.panelType, child.width, false);
					}
				}
				child.disabledSprite.drawBlended(xCounter, yCounter);
			} else if (child.type == 14) {
				// Each hover colour replaces its base colour only when it is non-zero and the
				// widget is hovered.
				boolean outerHovered = (child.hovered && child.outerHoverColor != 0);
				boolean middleHovered = (child.hovered && child.middleHoverColor != 0);
				boolean innerHovered = (child.hovered && child.innerHoverColor != 0);

				// Three boxes inset one pixel each: for a 50x20 widget they are 50x20, 48x18 and
				// 46x16. The OUTLINE style draws two outlines and fills the inner box at alpha
				// 170; GRAY_SCALE ignores every colour.
				if (child.rasterizerType == Rasterizer.RasterizerType.NORMAL) {
					Rasterizer2D.drawBox(xCounter, yCounter, child.width,
							child.height, outerHovered ? child.outerHoverColor : child.outerColor);

					Rasterizer2D.drawBox(xCounter + 1, yCounter + 1, child.width - 2,
							child.height - 2, middleHovered ? child.middleHoverColor : child.middleColor);

					Rasterizer2D.drawBox(xCounter + 2, yCounter + 2, child.width - 4,
							child.height - 4, innerHovered ? child.innerHoverColor : child.innerColor);
				} else if (child.rasterizerType == Rasterizer.RasterizerType.OUTLINE) {
					Rasterizer2D.drawBoxOutline(xCounter, yCounter, child.width, child.height, outerHovered ? child.outerHoverColor : child.outerColor);

					Rasterizer2D.drawBoxOutline(xCounter + 1, yCounter + 1, child.width - 2, child.height - 2, middleHovered ? child.middleHoverColor : child.middleColor);

					Rasterizer2D.drawAlphaBox(xCounter + 2, yCounter + 2, child.width - 4, child.height - 4, innerHovered ? child.innerHoverColor : child.innerColor, 170);
				} else if (child.rasterizerType == Rasterizer.RasterizerType.GRAY_SCALE) {
					Rasterizer2D.drawGrayscale(xCounter, yCounter, child.width, child.height, 200.0);
				} else if (child.rasterizerType == Rasterizer.RasterizerType.BOX) {
					Rasterizer2D.drawAlphaBox(xCounter, yCounter, child.width, child.height, outerHovered ? child.outerHoverColor : child.outerColor, child.transparency);
				}
			} else if (child.type == 3) {
				// The widget counts as hovered when it matches the hovered id of the main, tab or
				// chat area.
				boolean hovered = client.hoveredChatWidgetId == child.id
						|| client.hoveredTabWidgetId == child.id
						|| client.hoveredWidgetId == child.id;
				int color;
				// The active state picks the secondary colour pair; otherwise the text colour pair
				// is used. A zero hover colour leaves the base colour in place.
				if (client.isWidgetActive(child)) {
					color = child.secondaryColor;
					if (hovered && child.secondaryHoverColor != 0)
						color = child.secondaryHoverColor;

				} else {
					color = child.textColor;
					if (hovered && child.textHoverColor != 0)
						color = child.textHoverColor;

				}

				// A transparency of 0 means opaque. Otherwise the alpha is 255 minus the low byte,
				// so a transparency of 100 draws at 155.
				if (child.transparency == 0) {
					if (child.filled)
						Rasterizer2D.fillRect(xCounter, yCounter, child.width, child.height, color);
					else
						Rasterizer2D.drawRect(xCounter, yCounter, child.width, child.height, color);
				} else if (child.filled)
					Rasterizer2D.fillRectAlpha(xCounter, yCounter, child.width, child.height, color, 255 - (child.transparency & 0xff));

				else
					Rasterizer2D.drawRectAlpha(xCounter, yCounter, child.width, child.height, color, 255 - (child.transparency & 0xff));

			} else if (child.type == 4 || child.type == 44) {
				// Text widget. Type 44 wraps its message to the widget width unless it is boxed;
				// type 4 draws the message as it is.
				GameFont font = child.font;

				// Type-44 text is wrapped to the widget width unless it is drawn as boxed text
				String text = child.type == 44 && !child.boxedText ? Widget.wrapText(child.font, child.message, child.width) : child.message;

				// Only this child is skipped; the loop goes on with the next one.
				if(text == null)
					continue;

				// The text sprite is drawn first, shifted back by its offsets, so the text ends up
				// on top of it.
				if (child.showTextSprite)
					child.textSprite.drawAlpha(xCounter - child.textSpriteX, yCounter - child.textSpriteY, 0xffffff);
				boolean hovered = client.hoveredChatWidgetId == child.id
						|| client.hoveredTabWidgetId == child.id
						|| client.hoveredWidgetId == child.id;
				int color;

				if (client.isWidgetActive(child)) {
					color = child.secondaryColor;

					if (hovered && child.secondaryHoverColor != 0)
						color = child.secondaryHoverColor;

					// A non-empty enabledMessage replaces the text while the widget is active.
					// This happens after wrapping, so that message is never wrapped.
					if(!child.enabledMessage.isEmpty()) {
						text = child.enabledMessage;
					}
				}
				else
				{
					color = child.textColor;

					if(hovered && child.textHoverColor != 0)
						color = child.textHoverColor;
				}

				// Action type 6 shows a waiting message while the dialogue waits. For child 6209
				// it also clears dialogueId and sets dialogueContinue; the clear means this
				// happens once per dialogue.
				if(child.actionType == 6 && client.dialogueWaiting) {
					text = "Please wait...";
					if(child.id == 6209 && client.dialogueId != -1) {
						client.dialogueId = -1;
						Client.dialogueContinue = true;
					}
					color = child.textColor;
				}


				// Inside the open dialogue or chat interface, two specific text colours are
				// swapped for others.
				if ((client.dialogueId != -1 || client.chatInterfaceId != -1 || child.message.contains("Click here to continue")) && (widget.id == client.dialogueId || widget.id == client.chatInterfaceId)) {
					if (color == 16776960)
						color = 255;
					if (color == 49152)
						color = 16777215;
				}
				// Under parents 1151, 12855 and 24794, two fixed colours are mapped to other
				// values; any other colour is left as it is.
				if (child.parentId == 1151 || child.parentId ==12855 || child.parentId ==24794) {
					switch (color) {
					case 7040819:
						color = 11495962;
						break;
					case 16773120:
						color = 16685087;
						break;
					}

				}
				int graphic = -1;

				// Boxed type-44 text is laid out by drawTextInBox with the widget's alignment and
				// line spacing. A shadow colour of 0 is passed when textShadow is set, and -1
				// otherwise.
				if (child.type == 44 && child.boxedText)
					font.drawTextInBox(text, xCounter, yCounter, child.width, child.height, color, child.textShadow ? 0 : -1, child.alignX, child.alignY, child.lineSpacing);

				else {
					// The first line is drawn one lineHeight below the widget top, and each
					// following line one lineHeight lower.
					int lineY = yCounter + font.lineHeight;

					while (text.length() > 0) {
						if (graphic != -1) {
							if (child.parentId == 37128) {
								SpriteCache.get(graphic).drawBlended(xCounter, lineY - SpriteCache.get(graphic).height - 1);
								xCounter += SpriteCache.get(graphic).width + 3;
							} else {
								SpriteCache.get(graphic).drawBlended(xCounter, lineY - SpriteCache.get(graphic).height + 3);
								xCounter += SpriteCache.get(graphic).width + 4;
							}
						}
						// Placeholders %1 to %5 are replaced with script values 0 to 4, every
						// occurrence of each. %1 uses formatNumber for ids 4000–5000 and four
						// listed ids, and formatValue for all others. The substitution runs on
						// whatever text is left before each line is split off.
						if(text.contains("%"))
						{
							while(true)
							{
								int index = text.indexOf("%1");
								if(index != -1)
								{
									if(child.id >= 4000 && child.id <= 5000 || child.id == 13921|| child.id== 13922 || child.id == 12171 || child.id == 12172)
										text = text.substring(0, index) + client.formatNumber(client.getScriptValue(child, 0)) + text.substring(index + 2);
									else
										text = text.substring(0, index) + client.formatValue(client.getScriptValue(child, 0)) + text.substring(index + 2);
								}
								else
									break;
							}

							while(true)
							{
								int index = text.indexOf("%2");
								if(index != -1)
									text = text.substring(0, index) + client.formatNumber(client.getScriptValue(child, 1)) + text.substring(index + 2);
								else
									break;
							}

							while(true)
							{
								int index = text.indexOf("%3");
								if(index != -1)
									text = text.substring(0, index) + client.formatNumber(client.getScriptValue(child, 2)) + text.substring(index + 2);
								else
									break;
							}

							while(true)
							{
								int index = text.indexOf("%4");
								if(index != -1)
									text = text.substring(0, index) + client.formatNumber(client.getScriptValue(child, 3)) + text.substring(index + 2);
								else
									break;
							}

							while(true)
							{
								int index = text.indexOf("%5");
								if(index != -1)
									text = text.substring(0, index) + client.formatNumber(client.getScriptValue(child, 4)) + text.substring(index + 2);
								else
									break;
							}
						}

						String str;
						// The "\\n" literal is a backslash followed by n in the text, not a
						// newline. When "<br>" is present it decides the split even if a \n marker
						// comes earlier: "a\nb<br>c" splits into "a\nb" and "c".
						int lineBreak = text.indexOf("\\n");
						int lineBreak2 = text.indexOf("<br>");
						if (lineBreak == -1 && lineBreak2 == -1) {
							str = text;
							text = "";
						} else {
							str = text.substring(0, lineBreak2 != -1 ? lineBreak2 : lineBreak);
							text = text.substring(lineBreak2 != -1 ? lineBreak2 + 4 : lineBreak + 2);
						}

						// Centred text is centred on the widget's middle; lines containing "(Off"
						// move one pixel right. Right-aligned text ends at xCounter. Child 439
						// shows "Smash" in place of "Block" while weapon 13263 is equipped.
						if (child.centerText)
							font.drawCentered(str.equals("Block") && child.id == 439 && EquipmentState.weaponId == 13263 ? "Smash" : str, xCounter + child.width / 2 + (str.contains("(Off") ? 1 : 0), lineY, color,
									child.textShadow ? 0 : -1);

						else if (child.rightAligned)
							font.drawText(str, xCounter - font.getTextWidth(str), lineY, color, child.textShadow ? 0 : -1);
						else
							font.drawText(str, xCounter, lineY, color, child.textShadow ? 0 : -1);
						lineY += font.lineHeight;
					}
				}
			} else if (child.type == 25) {
				// When hovered, disabledSprite is drawn with a highlighted icon and the text uses
				// the hover colour; otherwise enabledSprite and the plain icon are used.
				boolean activated = false;
				if (child.hovered) {
					child.disabledSprite.draw(xCounter, yCounter);
					child.icon.drawHighlighted(xCounter + child.iconX, yCounter + child.iconY, 0xffffff);
					activated = true;
				} else {
					child.enabledSprite.draw(xCounter, yCounter);
					child.icon.draw(xCounter + child.iconX, yCounter + child.iconY);
				}

				if (child.message != null) {
					if (child.centerText) {
						child.font.drawCentered(child.message, xCounter + child.textX, yCounter + child.textY, activated ? child.textHoverColor : child.textColor, 0);
					} else {
						child.font.drawText(child.message, xCounter + 5, yCounter + child.textY, activated ? child.textHoverColor : child.textColor, 0);
					}
				}
			} else if (child.type == 5) {
				// Not drawn while this sprite is being dragged
				if (client.draggedSprite == null || client.draggedSprite.spriteId != child.id) {
					// The offsets move only this sprite, not the widget's box or its hover area.
					if (child.offsetX != 0)
						xCounter += child.offsetX;
					if (child.offsetY != 0)
						yCounter += child.offsetY;

					Sprite sprite;
					if (client.isWidgetActive(child))
						sprite = child.enabledSprite;
					else
						sprite = child.disabledSprite;

					// Crossbows get their own attack style icons
					if (child.parentId == 1764) {
						// Under parent 1764, a weapon whose name contains "ross" or "'bow" swaps
						// the sprites of children 1773, 1774 and 1775 for fixed sprite ids.
						ItemDefinition weapon = ItemDefinition.lookup(EquipmentState.weaponId);
						if (weapon.name.contains("ross") || weapon.name.contains("'bow")) {
							if (child.id == 1773)
								sprite = SpriteCache.get(825);
							if (child.id == 1774)
								sprite = SpriteCache.get(823);
							if (child.id == 1775)
								sprite = SpriteCache.get(824);
						}
					}

					// The outline is drawn only for the highlighted widget id, and only while
					// highlightState is 1; an id of 0 never matches.
					if (client.highlightState == 1 && child.id == Client.highlightedWidgetId && Client.highlightedWidgetId != 0 && sprite != null) {
						sprite.drawOutlined(xCounter, yCounter, 0xffffff, true);
					} else if (sprite != null) {
						// A child without its own transparency inherits the flag from its parent
						// widget. Transparency takes priority over blending.
						boolean transparent = child.transparentSprite;
						boolean blended = child.blended;
						if (!transparent && child.parentId > 0 && Widget.interfaceCache[child.parentId] != null)
							transparent = Widget.interfaceCache[child.parentId].transparentSprite;
						if (transparent)
							sprite.drawTransparent(xCounter, yCounter, child.opacity);
						else if (!blended)
							sprite.draw(xCounter, yCounter);
						else
							sprite.drawBlended(xCounter, yCounter);
					}
				}
			} else if (child.type == 279) {
				// Sprite grid, wrapping after the given amount per row
				int startX = xCounter;
				// Sprites are laid out left to right. After every perRow sprites, x goes back to
				// the start and y moves down by paddingY. The paddings are the full step sizes,
				// not gaps. Example: perRow 3, paddingX 40, paddingY 30 puts sprite 4 at (start +
				// 40, start + 30).
				int startY = yCounter;
				int paddingX = child.spritePaddingX;
				int paddingY = child.spritePaddingY;
				int[] spriteIds = child.spriteIds;
				int perRow = child.spritesPerRow;
				for (int index = 0; index < spriteIds.length; index++) {
					Sprite sprite = SpriteCache.get(spriteIds[index]);
					if (index % perRow == 0 && index != 0) {
						xCounter = startX;
						yCounter += paddingY;
					} else if (index != 0) {
						xCounter += paddingX;
					}
					sprite.draw(xCounter, yCounter);
				}
			} else if (child.type == 21) {
				// Like the type-5 branch, except that a non-transparent sprite is replaced by the
				// enabled sprite of overlay widget overlayWidgetId, drawn at +2,+2, whenever that
				// id is neither 65535 nor 1.
				if (child.offsetX != 0)
					xCounter += child.offsetX;
				if (child.offsetY != 0)
					yCounter += child.offsetY;

				Sprite sprite;
				if (client.isWidgetActive(child))
					sprite = child.enabledSprite;
				else
					sprite = child.disabledSprite;

				if (client.highlightState == 1 && child.id == Client.highlightedWidgetId && Client.highlightedWidgetId != 0 && sprite != null) {
					sprite.drawHighlighted(xCounter, yCounter, 0xffffff);
				} else if (sprite != null) {
					boolean transparent = child.transparentSprite;
					if (!transparent && child.parentId > 0 && Widget.interfaceCache[child.parentId] != null)
						transparent = Widget.interfaceCache[child.parentId].transparentSprite;
					if (transparent) {
						sprite.drawTransparent(xCounter, yCounter, child.opacity);
					} else if (client.overlayWidgetId != 65535 && client.overlayWidgetId != 1) {
						Sprite overlay = Widget.interfaceCache[client.overlayWidgetId].enabledSprite;
						if (overlay != null)
							overlay.draw(xCounter + 2, yCounter + 2);
					} else {
						sprite.draw(xCounter, yCounter);
					}
				}
			} else if (child.type == 6) {
				// Model widget
				Rasterizer3D.setCenter(child.width / 2 + xCounter, child.height / 2 + yCounter);
				// The projection is centred on the widget's middle. The sine and cosine of
				// rotationX are scaled by the zoom and shifted right by 16 bits to get the camera
				// terms passed to renderWidget.
				int sine = Rasterizer3D.SINE[child.modelRotationX] * child.modelZoom >> 16;
				int cosine = Rasterizer3D.COSINE[child.modelRotationX] * child.modelZoom >> 16;
				boolean active = client.isWidgetActive(child);
				int animation;
				// The active state picks the enabled animation; -1 means the static model.
				if (active)
					animation = child.enabledAnimationId;
				else
					animation = child.animationId;

				try {
					ModelOverride override = null;
					Model model;
					if (animation == -1)
						model = child.getAnimatedModel(null, -1, active, override);
					else
						model = child.getAnimatedModel(Animation.lookup(animation), child.animationFrame, active, override);

					if (model != null) {
						// Clipping is turned off for this model only and turned back on after it
						// renders.
						model.calculateBoundsCylinder();
						model.clipEnabled = false;
						// Models that use the depth buffer clear it first, so an earlier model
						// cannot hide parts of this one.
						if (model.useDepthBuffer) {
							Rasterizer2D.clearDepthBuffer();
							model.renderWidget(child.modelRotationY, 0, child.modelRotationX, 0, sine, cosine);
						} else {
							model.renderWidget(child.modelRotationY, 0, child.modelRotationX, 0, sine, cosine);
						}
						model.clipEnabled = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The viewport is reset after every model widget, even when rendering threw.
				Rasterizer3D.viewport.reset();
			} else if (child.type == 7) {
				// Item names listed in a grid
				GameFont font = child.font;
				// Item names in a grid: columns are 115 pixels plus padding, rows 12 pixels plus
				// padding. Stackable items, and amounts other than 1, get " x" and the amount. The
				// item array must hold at least width*height slots, since every cell reads one.
				// Each item drawn also applies its status-bar restore value.
				int slot = 0;
				for (int row = 0; row < child.height; row++) {
					for (int column = 0; column < child.width; column++) {
						if (child.inventoryItems[slot] > 0) {
							ItemDefinition definition = ItemDefinition.lookup(child.inventoryItems[slot] - 1);
							client.statusBarHandler.apply(StatusBars.Restore.get(definition.id));
							String name = definition.name;
							if (definition.stackable || child.inventoryAmounts[slot] != 1)
								name = name + " x" + Client.formatItemAmount(child.inventoryAmounts[slot]);
							int drawX = xCounter + column * (115 + child.spritePaddingX);
							int drawY = yCounter + row * (12 + child.spritePaddingY);
							if (child.centerText)
								font.drawCenteredShadow(name, drawX + child.width / 2, drawY, child.textColor, child.textShadow);
							else
								font.drawTextShadow(name, drawX, drawY, child.textColor, child.textShadow);
						}
						slot++;
					}
				}
			} else if (child.type == 8
					&& (client.tooltipWidgetId == child.id || client.tooltipTabWidgetId == child.id || client.tooltipChatWidgetId == child.id)
					&& Client.tooltipTimer == Client.tooltipDelay && !client.menuOpen && client.draggedSprite == null) {
				// Tooltip box
				GameFont font = Client.regularFont;
				// A tooltip is drawn only when its widget is the hovered tooltip target,
				// tooltipTimer equals tooltipDelay, no menu is open and no sprite is being
				// dragged.
				String message = child.message;
				int boxWidth = 0;
				int boxHeight = 0;
				// This leaves the children loop, so the clip is still restored below.
				if (child.parentId == 3917)
					break;
				// The offsets move the box anchor only, not the widget.
				if (child.tooltipOffsetX != 0)
					xCounter += child.tooltipOffsetX;
				if (child.tooltipOffsetY != 0)
					yCounter += child.tooltipOffsetY;

				String text = client.processTooltip(message, child);
				while (text.length() > 0) {
					int lineBreak = text.indexOf("\\n");
					int lineBreak2 = text.indexOf("<br>");
					String line;
					if (lineBreak == -1 && lineBreak2 == -1) {
						line = text;
						text = "";
					} else {
						line = text.substring(0, lineBreak2 != -1 ? lineBreak2 : lineBreak);
						text = text.substring(lineBreak2 != -1 ? lineBreak2 + 4 : lineBreak + 2);
					}
					int textWidth = font.getTextWidth(line);
					if (textWidth > boxWidth)
						boxWidth = textWidth;
					boxHeight = boxHeight + font.lineHeight + 1;
				}
				boxWidth += 6;
				boxHeight += 7;
				// The box is right-aligned 5 pixels inside the widget's right edge and 5 pixels
				// below it. It is kept at least 5 pixels in from the left, inside the container on
				// the right, and flipped above the widget if it would pass the container's bottom.
				int boxX = xCounter + child.width - 5 - boxWidth;
				int boxY = yCounter + child.height + 5;
				if (boxX < xCounter + 5)
					boxX = xCounter + 5;
				if (boxX + boxWidth > x + widget.width)
					boxX = x + widget.width - boxWidth;
				if (boxY + boxHeight > y + widget.height)
					boxY = yCounter - boxHeight;
				// Under parents 14918–14941 with adjustTooltip set, the box is also kept inside
				// the canvas using fixed margins from the right and bottom edges.
				if (child.parentId >= 14918 && child.parentId <= 14941 && child.adjustTooltip) {
					if (boxX + boxWidth > GameShell.canvasWidth - 26)
						boxX = GameShell.canvasWidth - boxWidth - 26;
					if (boxY + boxHeight > GameShell.canvasHeight - 38 && boxY + boxHeight < GameShell.canvasHeight - 18)
						boxY = GameShell.canvasHeight - boxHeight - 108;
					else if (boxY + boxHeight >= GameShell.canvasHeight - 18)
						boxY = GameShell.canvasHeight - boxHeight - (boxHeight == 46 ? 76 : 75);
					if (boxX == GameShell.canvasWidth - 146)
						boxX = GameShell.canvasWidth - 147;
				}
				// Ids 80608 to 80708 hand drawing to TooltipRenderer and ignore the box computed
				// above.
				if (child.id >= 80608 && child.id <= 80708) {
					TooltipRenderer.draw(child.id, child.message);
				} else {
					Rasterizer2D.fillRect(boxX, boxY, boxWidth, boxHeight, 16777120);
					Rasterizer2D.drawRect(boxX, boxY, boxWidth, boxHeight, 0);
					int lineY = boxY + font.lineHeight + 2;
					// The text was used up by the measuring pass, so it is processed again for
					// drawing. Lines start lineHeight+2 below the box top and are one pixel
					// further apart than lineHeight.
					String remaining = client.processTooltip(message, child);
					while (!remaining.isEmpty()) {
						int lineBreak = remaining.indexOf("\\n");
						int lineBreak2 = remaining.indexOf("<br>");
						String line;
						if (lineBreak == -1 && lineBreak2 == -1) {
							line = remaining;
							remaining = "";
						} else {
							line = remaining.substring(0, lineBreak2 != -1 ? lineBreak2 : lineBreak);
							remaining = remaining.substring(lineBreak2 != -1 ? lineBreak2 + 4 : lineBreak + 2);
						}
						font.drawText(line, boxX + 3, lineY, 0, -1);
						lineY = lineY + font.lineHeight + 1;
					}
				}
			} else if (child.type == 9 || child.type == 11) {
				// When hovered, disabledSprite is drawn with the hover alpha style; otherwise
				// enabledSprite. Both use spriteOpacity, and the text colour follows the hover
				// state.
				boolean activated = false;
				if (child.hovered) {
					child.disabledSprite.drawHoverAlpha(xCounter, yCounter, child.spriteOpacity);
					activated = true;
				}
				else {
					child.enabledSprite.drawAlpha(xCounter, yCounter, child.spriteOpacity);
				}

				if (child.message != null) {
					if (child.centerText) {//centre text
						if(child.font != null) {
							if(child.message != null) {
								child.font.drawCentered(child.message, xCounter + child.textX, yCounter + child.textY, activated ? child.textHoverColor : child.textColor, 0);
							}
						}
					} else {
						if(child.font != null) {
							if(child.message != null) {
								child.font.drawText(child.message, xCounter + 5, yCounter + child.textY, activated ? child.textHoverColor : child.textColor, 0);
							}
						}
					}
				}
			} else if (child.type == 42) {

				// Unlike type 25, the text colour here does not change on hover; only the sprite
				// does.
				if (child.hovered) {
					child.disabledSprite.drawBlended(xCounter, yCounter);
				} else {
					child.enabledSprite.drawBlended(xCounter, yCounter);
				}

				if (child.centerText) {// centre text
					child.font.drawCentered(child.message, xCounter + child.textX, yCounter + child.textY, child.textColor, 0);
				} else {
					child.font.drawText(child.message, xCounter + 5 + child.textX, yCounter + child.textY, child.textColor,
							0);
				}
			} else if (child.type == 10) {
				(child.selected ? child.enabledSprite : child.disabledSprite).draw(xCounter, yCounter);
			} else if (child.type == 12) {
				// Type-12 widgets are scroll-bar widgets

				Scrollbar scrollbar = child.scrollbar;
				// Scrollbar widgets draw nothing without a scrollbar object.
				if (scrollbar != null) {
					scrollbar.draw(xCounter, yCounter);
				}
			} else if (child.type == 13) {
				// Drop down menu

				Dropdown dropdown = child.dropdown;
				// Hovering or opening the dropdown switches the arrow sprite, the text colour and
				// the fill colour. The closed box has three layers, 20, 18 and 16 pixels tall,
				// each inset one pixel; these calls pass the height first and the width last.
				int col0 = child.dropdownColors[2];
				int col1 = 16684830;
				int arrowSprite = 609;
				if (child.dropdownHovered || dropdown.isOpen()) {
					arrowSprite = 610;
					col1 = 16758847;
					col0 = child.dropdownColors[3];
				}


				Rasterizer2D.fillArea(20, yCounter, xCounter, child.dropdownColors[0], dropdown.getWidth());
				Rasterizer2D.fillArea(18, yCounter + 1, xCounter + 1, child.dropdownColors[1], dropdown.getWidth() - 2);
				Rasterizer2D.fillArea(16, yCounter + 2, xCounter + 2, col0, dropdown.getWidth() - 4);

				int offset = child.centerText ? 3 : 16;

				// Only container 41900 uses the regular font; every other dropdown uses the small
				// one.
				if (widget.id == 41900)
					Client.regularFont.drawCentered(dropdown.getSelected(), xCounter + (dropdown.getWidth() - offset) / 2, yCounter + 14, col1, 0);
				else
					Client.smallFont.drawCentered(dropdown.getSelected(), xCounter + (dropdown.getWidth() - offset) / 2, yCounter + 14, col1, 0);

				// The options are stacked 14 pixels apart, starting 21 pixels below the box top.
				// The hovered option is filled with colour 4 and drawn in the hover text colour.
				if (dropdown.isOpen()) {
					SpriteCache.get(608).draw(xCounter + dropdown.getWidth() - 18, yCounter + 2);
					Rasterizer2D.fillArea(dropdown.getHeight(), yCounter + 19, xCounter, child.dropdownColors[0], dropdown.getWidth());
					Rasterizer2D.fillArea(dropdown.getHeight() - 2, yCounter + 20, xCounter + 1, child.dropdownColors[1], dropdown.getWidth() - 2);
					Rasterizer2D.fillArea(dropdown.getHeight() - 4, yCounter + 21, xCounter + 2, child.dropdownColors[3], dropdown.getWidth() - 4);

					int count = 2;
					for (int id = 0; id < dropdown.getOptions().length; id++) {
						if (child.hoveredOption == id) {
							Rasterizer2D.fillArea(13, yCounter + 19 + count, xCounter + 2, child.dropdownColors[4], dropdown.getWidth() - 4);

							if (widget.id == 41900)
								Client.regularFont.drawCentered(dropdown.getOptions()[id], xCounter + (dropdown.getWidth() - offset) / 2, yCounter + 29 + count, 16758847, 0);
							else
								Client.smallFont.drawCentered(dropdown.getOptions()[id], xCounter + (dropdown.getWidth() - offset) / 2, yCounter + 29 + count, 16758847, 0);

						} else {
							Rasterizer2D.fillArea(13, yCounter + 19 + count, xCounter + 2, child.dropdownColors[3], dropdown.getWidth() - 4);

							if (widget.id == 41900)
								Client.regularFont.drawCentered(dropdown.getOptions()[id], xCounter + (dropdown.getWidth() - offset) / 2, yCounter + 29 + count, 16684830, 0);
							else
								Client.smallFont.drawCentered(dropdown.getOptions()[id], xCounter + (dropdown.getWidth() - offset) / 2, yCounter + 29 + count, 16684830, 0);

						}
						count += 14;
					}
					client.drawScrollbar(dropdown.getHeight() - 4, child.scrollPosition, yCounter + 21, xCounter + dropdown.getWidth() - 18, dropdown.getHeight() - 5, false);
				} else {
					SpriteCache.get(arrowSprite).draw(xCounter + dropdown.getWidth() - 18, yCounter + 2);
				}

			} else if (child.type == 15) {
				// Drop down menu
				Dropdown dropdown = child.dropdown;

				// dropdownCooldown is shared by every type-15 widget. While it is positive, one
				// type-15 draw is skipped per count. Opening upward sets it to 2.
				if (client.dropdownCooldown > 0) {
					client.dropdownCooldown--;
				} else {

					int col0 = 0x544834;
					int col2 = 0x2e281d;

					Rasterizer2D.fillArea(18, yCounter + 1, xCounter + 1, col0, dropdown.getWidth() - 2);
					Rasterizer2D.fillArea(16, yCounter + 2, xCounter + 2, col2, dropdown.getWidth() - 4);
					Client.regularFont.drawText(dropdown.getSelected(), xCounter + 7, yCounter + 15, 0xff8a1f, 0);

					SpriteCache.get(449).draw(xCounter + dropdown.getWidth() - 18, yCounter + 2);
					if (dropdown.isOpen()) {
						// The widget whose id is one below this dropdown's has its selected flag
						// follow the open state.
						Widget.interfaceCache[child.id - 1].selected = true;
						int dropY = yCounter + 18;
						// An upward list is placed above the box: its height plus 10 pixels higher
						// than the box top.
						if (child.opensUpward) {
							dropY = yCounter - dropdown.getHeight() - 10;
							client.dropdownCooldown = 2;
						}
						Rasterizer2D.fillArea(dropdown.getHeight() + 17, dropY, xCounter + 1, col0,dropdown.getWidth() - 2);
						Rasterizer2D.fillArea(dropdown.getHeight() + 15, dropY + 1, xCounter + 2, col2,dropdown.getWidth() - 4);

						int countRow = 2;
						boolean spaced = false;
						// Options alternate between two columns: even indexes at the left, odd
						// ones half the width further right. The row moves down 15 pixels after
						// each odd index.
						int modifier = dropdown.getWidth() / 2;// Two options per row
						for (int id = 0; id < dropdown.getOptions().length; id++) {

							int optionColor = 0xff981f;
							if (child.hoveredOption == id)
								optionColor = 0xFFFFFF;

							if (!spaced) {
								Client.regularFont.drawText(dropdown.getOptions()[id], xCounter + 5, dropY + 14 + countRow, optionColor, col2);
								spaced = true;
							} else {
								Client.regularFont.drawText(dropdown.getOptions()[id], xCounter + 5 + modifier, dropY + 14 + countRow, optionColor, col2);
								spaced = false;
								countRow += 15;
							}
						}
					} else {
						Widget.interfaceCache[child.id - 1].selected = false;
					}
				}

			} else if(child.type == 17) {

				// The icon is centred in the widget. Example: a 40-pixel-wide widget with a
				// 20-pixel sprite draws it at +10.
				int width = child.width;
				int width2 = child.enabledSprite.width;
				int height = child.height;
				int height2 = child.enabledSprite.height;

				Sprite spriteBckg = child.selected ? child.selectedBackground : child.background;//background
				if(child.hovered)
				{
					spriteBckg.draw(xCounter, yCounter);
					child.enabledSprite.drawHoverAlpha(xCounter + width/2 - width2/2, yCounter + height/2 - height2/2,  child.spriteOpacity);
				}
				else
				{
					spriteBckg.draw(xCounter, yCounter);
					child.enabledSprite.draw(xCounter + width/2 - width2/2, yCounter + height/2 - height2/2);
				}

			} else if (child.type == 18) {
				// Two frames are drawn 2 and 1 pixels outside the box, then the box itself. The
				// fill uses secondaryHoverColor when hovered and textHoverColor otherwise.
				Rasterizer2D.fillRect(xCounter - 2, yCounter - 2, child.width + 4, child.height + 4, 0x0e0e0c);// Outer shadow
				Rasterizer2D.fillRect(xCounter -1, yCounter -1, child.width + 2, child.height +2, 0x474745);
				if (child.hovered) {
					Rasterizer2D.fillRect(xCounter, yCounter, child.width, child.height, child.secondaryHoverColor);
				} else {
					Rasterizer2D.fillRect(xCounter, yCounter, child.width, child.height, child.textHoverColor);
				}
			} else if (child.type == 20) {
				// The sprite is drawn only when the widget has more than one action.
				if (child.actions.length > 1)
					if (child.disabledSprite != null)
						child.disabledSprite.drawBlended(xCounter, yCounter);

			} else if (child.type == 16) {

				client.drawInputField(child, x, y, xCounter, yCounter,
						child.width, child.height);

			} else if (child.type == 22) {
				// Except for widget 66010, the clip is opened to the whole canvas so the box can
				// cover area outside the container. The clip is then reset from the container
				// origin for the remaining children.
				if(child.id != 66010) {
					Rasterizer2D.setClip(0, 0, GameShell.canvasWidth, GameShell.canvasHeight);
				}
				Rasterizer2D.drawTranslucentBox(xCounter, yCounter, child.width,
						child.height, child.backgroundColor, child.transparency);

				Rasterizer2D.setClip(x, y, x + child.width,
						y + widget.height);

			} else if (child.type == 23) {
				// The frame is drawn one pixel outside the fill. Parents 34006 and 34025 use a
				// different frame colour.
				int color = 0x383023;
				if (child.parentId == 34006 || child.parentId == 34025)
					color = 0x494034;
				Rasterizer2D.drawRect(xCounter - 1, yCounter - 1, child.width + 2, child.height + 2, color);
				Rasterizer2D.fillRectAlpha(xCounter, yCounter, child.width, child.height, child.drawColor, child.opacity);
			} else if (child.type == 24) {
				// Horizontal line
				Rasterizer2D.drawHorizontalLine(xCounter, yCounter, child.width, child.drawColor);

			} else if (child.type == 26) {              // Overlay box
				Rasterizer2D.fillRectAlpha(xCounter, yCounter, child.width, child.height, child.drawColor, child.opacity);

			} else if (child.type == 27) {
				// Only widgets that are DrawLine instances draw anything. Both orientations take
				// their length from width.
				if (child instanceof DrawLine) {
					DrawLine line = (DrawLine) child;
					if (line.getLineType() == DrawLine.LineType.HORIZONTAL) {
						Rasterizer2D.drawHorizontalLineAlpha(xCounter, yCounter, child.width, child.textColor, child.lineAlpha);
					}else if (line.getLineType() == DrawLine.LineType.VERTICAL) {
						Rasterizer2D.drawVerticalLineAlpha(xCounter, yCounter, child.width, child.textColor, child.lineAlpha);
					}
				}
			} else if (child.type == 43) {
				Rasterizer2D.fillRectAlpha(xCounter, yCounter, child.width, child.height, child.backgroundColor, child.transparency);
				Rasterizer2D.drawRect(xCounter, yCounter, child.width, child.height, child.borderColor);
			} else if (child.type == 29) {
				// Entries are 40 pixels tall with 2-pixel gaps, inset 2 pixels from the widget.
				// The hover flag of each entry is cleared after it is drawn, so it shows only on
				// frames where something sets it again first.
				if(child instanceof ListWidget) {
					ListWidget list = (ListWidget)child;

					if(!list.getEntries().isEmpty()) {
						int x2 = xCounter + 2, y2 = yCounter + 2, w = list.width - 4, h = 40;
						for(ListEntry data : list.getEntries()) {
							if(data == null)
								continue;

							Rasterizer2D.fillArea(h, y2, x2, data.isHovered() ? 6904630 : 3880489, w);

							Rasterizer2D.drawFrame(x2, w, h, 0, y2);

							Client.regularFont.drawText(data.getTitle(), x2 + 5, y2 + 17, 16750623, -1);
							Client.smallFont.drawText(data.getSubtitle(), x2 + 5, y2 + 33, 16755013, -1);

							// Lists 72156 and 72206 draw fixed icon sets at the right edge of each
							// entry; other lists draw none.
							if(list.id == 72156) {
								list.getIcons()[0].draw(x2+w-list.getIcons()[0].width - 4, y2+3);
							} else if(list.id == 72206) {
								list.getIcons()[0].draw(x2+w-list.getIcons()[0].width - 4, y2+3);
								list.getIcons()[1].draw(x2+w-list.getIcons()[1].width-6, y2+17);
								list.getIcons()[2].draw(x2+w-list.getIcons()[2].width-6, y2+28);
							}

							data.setHovered(false);

							y2+=h+2;
						}
					}

					// The message is centred 5 pixels to the right of the list's middle and is
					// drawn even when there are no entries.
					if(list.message.length() > 0)
						Client.regularFont.drawCentered(list.message, 5 + (xCounter + list.width / 2), (yCounter + list.height / 2), 16750623, -1);
				}
			} else if (child.type == 30) {
				Rasterizer2D.drawBorderedBox(xCounter, yCounter,
						child.width, child.height, child.borderWidth, child.borderColor, child.secondaryColor,
						child.opacity);
				// The optional fill sits inside the border, inset by the border width on each
				// side.
				if(child.filled)
					Rasterizer2D.drawTranslucentBox(xCounter+child.borderWidth, yCounter+ child.borderWidth,
							child.width - child.borderWidth * 2 + 1, child.height - child.borderWidth * 2-1, child.backgroundColor, child.fillAlpha);
			} else if (child.type == 31) {
				try {
					// The text is read from the cache entry with this child's id and parsed as
					// "remaining/total". Text without a slash draws nothing, and a number that
					// fails to parse is caught and printed.
					String text = Widget.interfaceCache[child.id].message;

					if (text.contains("/")) {
						int remaining = Integer.parseInt(text.substring(0, text.indexOf("/")));
						int total = Integer.parseInt(text.substring(text.indexOf("/") + 1));

						// Remaining is capped at total. Example: "30/120" on a 107-pixel bar gives
						// 25 percent for the colour and a fill (0.25*107 - 7) truncated to 19
						// pixels.
						if (remaining > total)
							remaining = total;

						int width = child.width;
						int height = child.height;
						int color = Client.getProgressColor(widget.id, child.id, (int) ((double) remaining / total * 100.0));

						Rasterizer2D.drawShadow(xCounter - 1, yCounter - 1, child.width - 5, child.height + 2, 0, 250);

						Rasterizer2D.fillRectAlpha(xCounter, yCounter, width - 7, height, child.barBackgroundColor, child.barBackgroundAlpha);
						Rasterizer2D.fillRectAlpha(xCounter, yCounter, (int)(((double)remaining / ((double)total)) * ((double)width) - 7), height, color, 200);
						if(child.showProgressText)
							(child.font == null ? Client.smallFont : child.font).drawCentered(  remaining + " / " + total, xCounter + (width - 8) / 2, yCounter + height / 2 + 5,
									16777215, 0);

					}



				} catch(Exception ex) {
					ex.printStackTrace();

				}
			}
		}
		// Puts back the clip saved on entry, which also undoes the extra 3 pixels added for tabbed
		// grids. The tooltip break for parent 3917 also ends up here.
		Rasterizer2D.setClip(tmpLeft, tmpTop, tmpRight, tmpBottom);
	}
}
