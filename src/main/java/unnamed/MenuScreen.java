/*
 * Base screen for menu-style pages: it paints a two-tone header, a gray body with a white inner
 * panel and a bottom soft-key bar, and routes key and pointer input to its child widgets.
 * Subclasses set mode to pick the header style, fill labels for the two soft keys, and register
 * widgets through addItem, which makes this screen their listener. Key codes 99 and 98 and taps in
 * the bottom 25 px lead to the same two actions: open a MenuPopup, or either return to the game or
 * call onBack. focusPrevious and pointerPressed clear focus and then give it to the first
 * component under the pointer, while updateFocus focuses the first eligible component when none
 * has focus.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BaseScreen implements ItemListener{
	/**
	 * Soft-key texts. Index 0 is drawn bottom left, and an empty string there disables the menu
	 * popup. Index 1 is drawn bottom right, and the exact text "返回游戏" makes that key return to the
	 * game instead of calling onBack.
	 */
	public String[] labels = { "菜单", "上一级" };
	/**
	 * Chooses the body style in paintBody: 2 writes title in the header, 3 leaves out the top
	 * header strips, and 1 or any other value draws the logo header.
	 */
	public byte mode;
	public String title = "";


	public MenuScreen() {
		System.out.println("..........father init");
		// The inner panel sits 4 px from each side and 3 px below the 25 px header, and its height
		// leaves room for the header, the 25 px soft-key bar and two 3 px gaps: a 240x320 screen
		// gives a 232x264 panel at (4, 28).
		this.innerX = 4;
		this.innerY = 25 + 3;
		this.innerWidth = width - (innerX << 1);
		this.innerHeight = height - 25 - 25 - 3 - 3;
		this.leftIndex = 0;
		this.rightIndex = 1;
	}

	public void paint(Graphics g) {
		paintBody(g);
		int y = this.height - 25;
		g.setColor(0xffffff);
		// Shift binds looser than minus, so the offset is (25 - fontHeight) / 2, which centers the
		// text in the 25 px bar; a 15 px font sits 5 px down. Anchor 20 is TOP|LEFT and 24 is
		// TOP|RIGHT, so the right label ends 9 px from the edge.
		g.drawString(this.labels[this.leftIndex], 9, y + (25 - g.getFont().getHeight() >> 1), 20);
		g.drawString(this.labels[this.rightIndex], this.width - 9, y + (25 - g.getFont().getHeight() >> 1), 24);
		g.setColor(0xffffff);
		g.drawString(this.labels[this.leftIndex], 9, y + (25 - g.getFont().getHeight() >> 1), 20);
		drawRightLabel(g);
	}

	protected final void drawRightLabel(Graphics g) {
		int y = this.height - 25;
		g.setColor(0xffffff);
		g.drawString(this.labels[this.rightIndex], this.width - 9, y + (25 - g.getFont().getHeight() >> 1), 24);
	}

	
	protected final void paintBody(Graphics g) {
		switch(mode) 
		{
		default:
			paintDefault(g);
			break;
		case 2:
			// Mode 2 paints the same frame as the default body, but writes title in the header
			// instead of drawing the logo.
			g.setClip(this.clipX, this.clipY, this.width, this.height);
			g.setColor(0xffffff);
			g.fillRect(this.clipX, this.clipY, this.width, this.height);
			int y = this.clipY;
			int h = 12;
			g.setColor(0x59a9de);
			g.fillRect(this.clipX, y, this.width, h);
			y += h;
			h = 11;
			g.setColor(0x3296d4);
			g.fillRect(this.clipX, y, this.width, h);
			g.setFont(DrawTools.defaultFont);
			g.setColor(0xffffff);
			// drawString does not accept a null string, so a null title is reset to empty first.
			if (this.title == null) {
				this.title = "";
			}

			// Anchor 17 is TOP|HCENTER, so the title is centered horizontally and vertically
			// within the 25 px header.
			g.drawString(this.title, this.width / 2, 25 - g.getFont().getHeight() >> 1, 17);
			y = this.clipY + this.height - 11;
			h = 11;
			g.setColor(0x3296d4);
			g.fillRect(this.clipX, y, this.width, h);
			y -= 12;
			h = 12;
			g.setColor(0x59a9de);

			g.fillRect(this.clipX, y, this.width, h);
			g.setColor(0xc1d5e0);
			// The gray body runs from y 23 to height - 23, between the two header strips and the
			// two footer strips.
			g.fillRect(this.clipX, 23, this.width, this.height - 48 + 2);
			g.setColor(0xffffff);
			g.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
			break;
		case 1:
			paintDefault(g);
			break;
		case 3:
			// Mode 3 skips the top strips, and its white panel starts at clipY and reaches height
			// - 28, so content can use the space where the header would be.
			g.setClip(this.clipX, this.clipY, this.width, this.height);
			g.setColor(0xffffff);
			g.fillRect(this.clipX, this.clipY, this.width, this.height);
			y = this.clipY;
			h = 12;
			y = this.clipY + this.height - 11;
			h = 11;
			g.setColor(3315412);
			g.fillRect(this.clipX, y, this.width, h);
			y -= 12;
			h = 12;
			g.setColor(0x59a9de);
			g.fillRect(this.clipX, y, this.width, h);
			g.setColor(0xc1d5e0);
			g.fillRect(this.clipX, 23, this.width, this.height - 46);
			g.setColor(0xffffff);
			g.fillRect(this.innerX, this.clipY, this.innerWidth, this.height - 25 - 3);
			break;
		}		
	}
	
	private void paintDefault(Graphics g) {
		// Painted top down: a 12 px light strip and an 11 px darker strip form the header, with
		// the logo vertically centered in 25 px. The footer strips mirror these from the bottom
		// edge, then come the gray body and the white inner panel on top.
		g.setClip(this.clipX, this.clipY, this.width, this.height);
		g.setColor(0xffffff);
		g.fillRect(this.clipX, this.clipY, this.width, this.height);
		int y = this.clipY;
		int h = 12;
		g.setColor(0x59a9de);
		g.fillRect(this.clipX, y, this.width, h);
		y += h;
		h = 11;
		g.setColor(0x3296d4);
		g.fillRect(this.clipX, y, this.width, h);
		g.drawImage(GameCanvas.logo, 2, 25 - GameCanvas.logo.getHeight() >> 1, 20);
		y = this.clipY + this.height - 11;
		h = 11;
		g.setColor(0x3296d4);
		g.fillRect(this.clipX, y, this.width, h);
		y -= 12;
		h = 12;
		g.setColor(0x59a9de);

		g.fillRect(this.clipX, y, this.width, h);
		g.setColor(0xc1d5e0);
		g.fillRect(this.clipX, 23, this.width, this.height - 46);
		g.setColor(0xffffff);
		g.fillRect(this.innerX, this.innerY, this.innerWidth, this.innerHeight);
	}

	public void handleEvent(Object source, int event) {

	}

	public void handleInput() {
		super.handleInput();

		// Same two actions as the soft-key tap regions in handleSoftKeys.
		if (InputState.keyCode == 99) {
			if (!this.labels[0].equals("")) {
				MenuPopup popup = new MenuPopup();
				// Putting the popup in dialog slot 1 is all that is done to show it.
				Game.dialogs[1] = popup;
			}
		} else if (InputState.keyCode == 98) {
			if ("返回游戏".equals(this.labels[1])) {
				GameCanvas.returnToGame();
			} else {
				this.onBack();
			}
		}

	}

	public final void addItem(Widget li) {
		// Setting this screen as listener is what makes widget events arrive in handleEvent, so
		// widgets should be added here rather than to components directly.
		li.listener = this;
		this.components.addElement(li);
	}

	/**
	 * Adds a two-button dialog. Each button is half the width minus width/50 minus 2; a width of
	 * 240 gives 120 - 4 - 2 = 114.
	 */
	public final Form addDialog(String text1, String text2, int x, int y, int w, int h, int firstX) {
		Form d = new Form();
		// focusMode 1 means updateFocus focuses this form without activating it.
		d.focusMode = 1;
		d.itemFont = DrawTools.dialogFont;
		d.setBounds(x, y, w, h);
		d.drawBackground = false;
		Item i;
		(i = new Button(text1, this.font)).width = this.width / 2 - (this.width / 50) - 2;
		i.height = h;
		i.y = y;
		d.add(i);
		// x is set after add, so firstX replaces any position that add gave the first button.
		i.x = firstX;
		(i = new Button(text2, this.font)).width = this.width / 2 - (this.width / 50) - 2;
		i.height = h;
		i.y = y;
		d.addRight(i);
		// The second button is placed by addRight and then moved 4 px right to leave a gap.
		i.x += 4;
		d.focused = true;
		d.select(0);
		this.addItem(d);
		return d;
	}

	public void focusPrevious() {
		int size = this.components.size();

		int i;
		Widget item;
		// The first pass drops focus everywhere, including the text area inside a form's selected
		// item and inside image-text items.
		for (i = 0; i < size; ++i) {
			item = (Widget)this.components.elementAt(i);
			if (item instanceof FocusWidget) {
				((FocusWidget)item).focused = false;
			} else if (item instanceof Form) {
				((Form)item).focused = false; 
				Item it = ((Form)item).selectedItem();
				if (it != null) {
					if (it instanceof TextAreaItem) {
						((TextAreaItem)it).textItem.focused = false;
					} else if (it instanceof ImageTextItem) {
						((ImageTextItem)it).textItem.focused = false;
					}
				}
			} else if (item instanceof ImageTextItem) {
				((ImageTextItem)item).textItem.focused = false;
			}
		}

		// The target is chosen by pointer position, not by order: the first component under the
		// pointer gets focus and its own focusPrevious call. If nothing is hit, everything stays
		// unfocused.
		for (i = 0; i < size; ++i) {
			item = (Widget)this.components.elementAt(i);
			if (item.isPointerInside()) {
				if (item instanceof FocusWidget) {
					((FocusWidget)item).focused = true;
				}

				if (item instanceof Form) {
					((Form)item).focused = true;
				}

				if (item instanceof ImageTextItem) {
					((ImageTextItem)item).textItem.focused = true;
				}

				item.focusPrevious();
				break;
			}
		}

	}

	public void pointerPressed() {
		int i;
		// Taps in the bottom 25 px go to the soft keys; everything above goes to the components.
		if (InputState.pointerY > InputState.screenHeight - 25) {
			this.handleSoftKeys();
		} else {
			Widget item;
			i = this.components.size();

			int j;
			// Only FocusWidget focus is cleared here, and forms keep their focus flag until a hit
			// sets it again.
			for (j = 0; j < i; ++j) {
				item = (Widget)this.components.elementAt(j);
				if (item instanceof FocusWidget) {
					((FocusWidget)item).focused = false;
				}
			}

			// The first hit wins, so later overlapping components never receive the press.
			for (j = 0; j < i; ++j) {
				item = (Widget)this.components.elementAt(j);
				if (item.isPointerInside()) {
					if (item instanceof FocusWidget) {
						((FocusWidget)item).focused = true;
					}

					if (item instanceof Form) {
						((Form)item).focused = true;
					}
					System.out.println("-------------------------is in "+item);
					item.pointerPressed();
					break;
				}
			}
		}

	}

	public void handleSoftKeys() {
		// The left hit box starts at the left edge. It is as wide as "菜单" plus 20 px and 30 px
		// tall, starting 25 px above the bottom.
		if (Util.inRect(InputState.pointerX, InputState.pointerY, 0, InputState.screenHeight - 25, DrawTools.defaultFont.stringWidth("菜单") + 20, 30)) {
			if (!this.labels[0].equals("")) {
				MenuPopup popup = new MenuPopup();
				Game.dialogs[1] = popup;
			}
		} else if (Util.inRect(InputState.pointerX, InputState.pointerY, InputState.screenWidth - DrawTools.defaultFont.stringWidth("返回游戏") - 9, InputState.screenHeight - 25, DrawTools.defaultFont.stringWidth("返回游戏") + 10, 30)) {
			// The right hit box is sized to "返回游戏" plus 10 px whatever the label says, and it
			// reaches 1 px past the right edge.
			if ("返回游戏".equals(this.labels[1])) {
				GameCanvas.returnToGame();
			} else {
				this.onBack();
			}
		}

	}

	/**
	 * The default back action does nothing, and subclasses override it.
	 */
	public void onBack() {
	}

	/**
	 * Call after building or changing components: if nothing is focused yet, the first FocusWidget
	 * or Form in list order gets focus.
	 */
	public final void updateFocus() {
		boolean found = false;
		int size = this.components.size();

		int i;
		Widget item;
		FocusWidget widget;
		for (i = 0; i < size; ++i) {
			item = (Widget) this.components.elementAt(i);
			if (item instanceof FocusWidget) {
				widget = (FocusWidget) item;
				if (widget.focused) {
					found = true;
					break;
				}
			} else {
				ImageTextItem imageItem;
				if (item instanceof ImageTextItem) {
					imageItem = (ImageTextItem) item;
					if (imageItem.textItem != null && imageItem.textItem.focused) {
						found = true;
						break;
					}
				} else {
					Form form;
					if (item instanceof Form) {
						form = (Form) item;
						if (form.focused) {
							found = true;
							break;
						}
					}
				}
			}
		}

		if (!found) {
			// Components that are neither FocusWidget nor Form are skipped. A form with focusMode
			// 0 is also activated, focusMode 1 is only focused, and any other mode stops the
			// search with nothing focused.
			for (i = 0; i < size; ++i) {
				item = (Widget) this.components.elementAt(i);
				if (item instanceof FocusWidget) {
					widget = (FocusWidget) item;
					widget.focused = true;
					break;
				}

				if (item instanceof Form) {
					Form form = (Form) item;
					switch (form.focusMode) {
					case 0:
						form.focused = true;
						form.activate();
						return;
					case 1:
						form.focused = true;
						return;
					}
					break;
				}
			}
		}

	}

}
