package unnamed;

/**
 * Challenges another player (state 32). The ranking that opens it sets action (11 from the
 * single-game ranking, 12 from the overall one), targetId and extra; "发起挑战" sends them and the
 * screen returns to that ranking.
 */
public final class ChallengeForm extends MenuScreen {
    public static int action;
    public static String targetId;
    public static String extra;
    private TextArea text;

    public ChallengeForm() {
        title = "发起挑战";
        mode = 2;
        text = TextArea.create("向玩家 " + targetId + " 发起挑战?", innerWidth, 0);
        text.setBounds(innerX, innerY, innerWidth, innerHeight);
        ListItem send = new ListItem(0x59A9DE, "发起挑战", font);
        text.addComponent(send);
        text.selectables.addElement(send);
        text.select(0);
        addItem(text);
    }

    public void handleInput() {
        super.handleInput();
        text.handleInput();
    }

    public void handleEvent(Object sender, int event) {
        if (sender == text) {
            boolean sent = NetClient.succeeded(NetClient.request(NetClient.server, NetClient.session, "challenge",
                    "&action=" + action + "&target=" + Util.encode(targetId) + "&extra=" + Util.encode(extra)));
            GameCanvas.showAlert(sent ? "挑战已发出" : "挑战失败");
            onBack();
        }
    }

    public void onBack() {
        Game.instance.nextState = action == 11 ? 4 : 3;
    }
}
