/*
 * Compose screen for a chat message, sent either to a chosen contact or as a reply to a mailbox
 * message, as chosen by the static mode2 before construction. A label, a TextInput and send and
 * back buttons sit in one scrollable form. In handleEvent and handleInput, the form's selected
 * index 0, 1 and 2 stand for input, send and back. Sending checks the text, encodes it, sends it
 * through GameCanvas and sets the next game state to resultCode, which back and onBack also do.
 */
package unnamed;

public final class MessageScreen extends MenuScreen
{

	private Form form;
	private Button sendButton, backButton;
	public TextInput input;//talk content
	/**
	 * These must be set before construction. mode2 9 sends to target, mode2 17 replies to
	 * MailboxScreen.selectedMessage, and resultCode is the state to go to on leaving.
	 */
	public static int mode2,resultCode;
	public static Contact target;
	public MessageScreen() {
		this.title = "发消息";
		this.mode = 2;
		super.font = DrawTools.defaultFont;
		int y = this.innerY + 6;
		String str = "" ;
		// target must be non-null when mode2 is 9; any value other than 9 or 17 leaves the label
		// empty.
		if (mode2 == 9) 
		{
			str = "TO" + target.name + ":";			
		}
		else if(mode2 == 17)
		{
			str = "回复:";
		}
		Item text = new Item(str);
		text.align = 0;
		text.x = this.innerX + 6;
		text.y = y;
		text.height = font.getHeight();
		text.font = font;
		text.width = font.stringWidth(text.text);
		this.addItem(text);
		y += font.getHeight() + 6;

		this.form = new Form();
		this.form.paddingY = 6;
		this.form.paddingX = 6;
		this.form.drawBackground = false;
		this.form.setBounds(this.innerX, y, this.innerWidth, this.innerHeight - (y - this.innerY));
		form.setItemWidth(this.width);
		this.form.scrollable = true;
		// The input is the form width minus the padding on both sides, and half the inner panel
		// tall.
		this.input = new TextInput(this.form.width - (this.form.paddingX << 1), this.innerHeight >> 1);
		this.input.x = this.innerX;
		this.input.y = y;
		this.form.add(this.input);
		y += this.input.height;
		
		this.sendButton = new Button("发送", font);
		this.form.add(this.sendButton);
		this.backButton = new Button("返回", font);
		this.form.addRight(this.backButton);

		// Centers both buttons with a 20 px gap: an innerWidth of 232 with two 40 px buttons gives
		// x = innerX + 66, and back starts 60 px after send.
		this.sendButton.x = this.innerX + (this.innerWidth - (this.sendButton.width + 20 + this.backButton.width)) / 2;
		this.backButton.x = this.sendButton.x + this.sendButton.width + 20;

		form.select(0);
		this.addItem(this.form);
		
	}

	public final void handleEvent(Object source, int event) {
		super.handleEvent(source, event);
		if (source == this.form) 
		{
			{
				// Event on the input: the draft text is stored before controller command 11 or 13
				// runs, so the command can read it.
				if (form.selectedIndex == 0)
				{
					ChatState.draftText = this.input.text;
					if(MessageScreen.mode2 == 9)
					{
						GameCanvas.getController().execute((byte) 11);
					}
					if(MessageScreen.mode2 == 17)
					{
						GameCanvas.getController().execute((byte) 13);
					}
				}
				
				else if (form.selectedIndex == 1) 
				{
					// The send button is deactivated just before sending and is not re-enabled
					// here, so a second press returns at once.
					if(!sendButton.active)
					{
						return;
					}
					// Blank or whitespace-only text, and text with special chars, are rejected
					// with an alert and the screen stays open.
					if (this.input.text == null || "".equals(this.input.text.trim())) 
					{
						GameCanvas.showAlert("不能为空!");
						return;
					}
					else if (Util.hasSpecialChars(this.input.text)) 
					{
						GameCanvas.showAlert("含有特殊字符");
						return;
					}
					else 
					{					
						if(MessageScreen.mode2 == 9)
						{
							InputState.status = "sending...begin";
							sendButton.active = false;
							GameCanvas.sendMessage(target.id, Util.encode(this.input.text));		
							InputState.status = "sending...end";
							Game.instance.nextState = MessageScreen.resultCode;
						}
						else if(MessageScreen.mode2 == 17)
						{
							InputState.status = "sending...begin";
							sendButton.active = false;
							GameCanvas.sendMessage(MailboxScreen.selectedMessage.senderId, Util.encode(this.input.text));
							InputState.status = "sending...end";
							Game.instance.nextState = MessageScreen.resultCode;
						}
						
					}
				} 
				else if (form.selectedIndex == 2) 
				{
					Game.instance.nextState = MessageScreen.resultCode;
				}

			}
		}
	}

	public final void handleInput() 
	{
		super.handleInput();
		if (form.focused)
		{
			if (form.selectedIndex == 1) 
			{
				// At the buttons only the listed key codes are handled and other keys are ignored,
				// while the input at index 0 receives every key.
				switch (InputState.keyCode) {
				case 8:
					form.handleInput();
					break;
				case 1:
					form.select(0);
					break;
				case 5:
					form.select(2);
					break;
				}
			} 
			else if (form.selectedIndex == 2) 
			{
				switch (InputState.keyCode) {
				case 8:
					form.handleInput();
					break;
				case 1:
					form.select(0);
					break;
				case 2:
					form.select(1);
					break;
				}
				return;
			} 
			else 
			{
				form.handleInput();
				form.focused = true;
			}

		}

	}

	public final void onBack() 
	{
		Game.instance.nextState = MessageScreen.resultCode;
	}
}
