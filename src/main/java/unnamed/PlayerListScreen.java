/*
 * Paged list of games, each row showing the player count and a download button that opens the
 * game's download URL. loadItems fetches one page and the cover image of its first game. buildList
 * then turns the games into rows followed by a pager or an empty placeholder, and the constructor
 * calls the two in that order because buildList reads games and coverImage. Page numbers are
 * static, so they carry over to the next instance, and choosing a pager link changes pageIndex and
 * starts a RefreshThread behind a loading indicator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PlayerListScreen extends MenuScreen {
	/**
	 * This is the page to request next, and loadItems overwrites it with the page the server
	 * reports.
	 */
	private static int pageIndex = 1;
	private static int pageSize = 10;
	private static int totalPages = 0;
	private static int currentPage = 0;

	private Image coverImage = null;
	public Form itemList;
	public Vector games;

	public PlayerListScreen() {
		super.mode = 2;
		super.title = "逛逛";
		if (!GameCanvas.inPlatform) {
			super.title = "精品推荐";
			// An empty left label disables the menu popup, and "返回游戏" makes the right soft key
			// return to the game.
			super.labels = new String[] { "", "返回游戏" };
		}
		this.loadItems();
		this.buildList();
		this.addItem(this.itemList);
		this.itemList.focused = true;
		this.itemList.select(0);
	}

	private void buildList() {
		
		 itemList = new Form();
		itemList.setItemWidth(this.innerWidth);

		itemList.scrollable = true;
		itemList.setBounds( this.innerX, this.innerY, this.innerWidth, this.innerHeight);

		ImageTextItem pc;
		int i = this.games.size();
		for (int x = 0; x < i; x++) {
			GameInfo item = (GameInfo)this.games.elementAt(x);

			// Only the first row is an ImageTextItem with the 40x40 cover image; the rest are
			// plain TextAreaItems.
			if (x == 0) {
				
				pc = new ImageTextItem();
				(pc).marginX = 6;
				(pc).itemPadding = 0;				
				(pc).paddingTop = 0;
				(pc).paddingBottom = 0;
				
				(pc).showBorder = false;
				
				(pc).setImage(Util.scaleImage(this.coverImage, 40, 40));
				
				(pc).width = itemList.width; 
				
				// text block of the first row
				TextArea row1 = new TextArea();
				row1.insetLeft = 0;
				row1.rowGap = 2;
				row1.insetTop = 2;
				row1.insetBottom = 2;
				
				row1.paddingY = 0;
				row1.font = DrawTools.defaultFont;
				row1.bordered = false;
				pc.setContent(row1);
				Util.addTitle(row1, item.name, row1.width, 0x59a9de);
				row1.appendText("有" + item.playerCount + "人在玩", 0);
				row1.appendButton("下载", 0xff4500);
				// The download button is made selectable, and handleEvent treats selected index 0
				// of the row text as a download press.
				row1.selectables.addElement(row1.elements.lastElement());
				row1.focused = false;
				row1.select(0);
				pc.setContent(row1);
				
				
				itemList.add(pc);
				pc.setContent(row1);
			} 
			else {


				TextAreaItem btext = new TextAreaItem();
				btext.marginX = 6;
				btext.itemPadding = 0;
				btext.width = itemList.width;
				TextArea row1 = new TextArea();
				row1.rowGap = 2;
				row1.insetTop = 6;
				row1.insetBottom = 6;
				
				row1.paddingY = 0;
				row1.font = DrawTools.defaultFont;
				row1.bordered = false;
				btext.layoutText(row1);
				Util.addTitle(row1, item.name, row1.width, 0x59a9de);
				
				row1.appendText("有" + item.playerCount + "人在玩", 0);
				row1.appendButton("下载", 0xff4500);
				row1.selectables.addElement(row1.elements.lastElement());
				row1.focused = false;
				row1.select(0);
				btext.layoutText(row1);
				itemList.add(btext);
				btext.x = innerX;
				btext.layoutText(row1);
				
			}
		}

		// An empty page shows a placeholder instead of a pager.
		if (this.games.size() == 0) {
			itemList.add(UiUtil.createEmptyItem(itemList.width, (byte) (this.width / 40)));
		} else {
			// The pager comes after the game rows, so row indices 0 to size - 1 match indices in
			// games.
			UiUtil.appendPager(itemList, this.width, totalPages, currentPage);
		}
	}

	private void reloadPage() {
		Game.showLoading();
		new RefreshThread(this).start();
	}

	private void loadItems() {
		
		if (!NetClient.isConnected()) {
			NetClient.connect();
		}
		
		// Fetches only while games is null; if a list is already present, nothing is reloaded.
		if (this.games == null) {
			this.games = GameCanvas.fetchGames(pageIndex, pageSize);
			totalPages = GameCanvas.totalPages;
			// pageIndex is set to the page the server returned, so moving past either end follows
			// the server's answer.
			pageIndex = currentPage = GameCanvas.currentPage;
			if (this.games.size() > 0) {
				// cover image of the first entry
				String url = ((GameInfo) this.games.elementAt(0)).iconUrl;
				System.out.println(url);
				Image image = null;
				// Any failure loading the icon falls back to the default icon.
				try {
					image = GameCanvas.loadImage(url);
				} catch (Exception e) {
					image = null;
				}
				if (image != null) {
					this.coverImage = image;
				} else {
					this.coverImage = GameCanvas.defaultIcon;
				}
			}
		}

	}

	public final void handleInput() {
		super.handleInput();
		// Focus is forced back onto the list on each input, so it always receives the keys.
		this.itemList.focused = true;
		this.itemList.handleInput();
	}

	public final void handleEvent(Object source, int event) {
		super.handleEvent(source, event);
		if (source == this.itemList) {
			Item it;
			switch ((it = this.itemList.selectedItem()).type) {
			default:
				break;
			case 0:
				// Row 0 is an ImageTextItem and the other rows are TextAreaItems, so the cast
				// depends on the index, and the list index also serves as the games index.
				if (this.itemList.selectedIndex == 0) {
					ImageTextItem imageItem = null;
					if ((imageItem = (ImageTextItem) this.itemList.selectedItem()).textItem.selectedIndex == 0) {
						GameInfo info = (GameInfo) this.games.elementAt(this.itemList.selectedIndex);
						String url =  info.downloadUrl;
						Util.openUrl(GameCanvas.midlet, url);
					}
				} else {
					TextAreaItem textArea;
					if ((textArea = (TextAreaItem) this.itemList.selectedItem()).textItem.selectedIndex == 0) {
						GameInfo info = (GameInfo) this.games.elementAt(this.itemList.selectedIndex);
						String url =  info.downloadUrl;
						Util.openUrl(GameCanvas.midlet, url);
					}
				}
				break;
			case 1:
				TextAreaItem textArea;
				if ((textArea = (TextAreaItem) it).textItem.selectedIndex != -1) {
					Item link = (Item) textArea.textItem.selectables.elementAt(textArea.textItem.selectedIndex);
					// Any link other than "上一页" counts as next. From page 3, the previous link
					// requests page 2.
					if (link.text.equals("上一页")) {
						pageIndex--;
						reloadPage();
					} else {
						pageIndex++;
						reloadPage();
					}
				}
				break;
			}
		} 
	}

	public final void onBack() {
		if (GameCanvas.inPlatform) {
			// Goes to state 0 inside the platform; outside it, back returns to the game.
			Game.instance.nextState = 0;
		} else {
			GameCanvas.returnToGame();
		}
	}

	/**
	 * Static helpers that give other classes in the package access to the private loadItems and
	 * buildList.
	 */
	static void callLoadItems(PlayerListScreen screen) {
		screen.loadItems();
	}

	static void callBuildList(PlayerListScreen screen) {
		screen.buildList();
	}
}
