/*
 * Uploads the item at the stored index, connecting first if not connected. It reports success when
 * the first reply field is "0" and failure otherwise.
 */
package unnamed;

final class UploadTask implements Runnable {
    private final Notifier notifier;
    private final int index;

    UploadTask(Notifier notifier, int index) {
        this.notifier = notifier;
        this.index = index;
    }

    public void run() {
        if (!NetClient.isConnected()) {
            NetClient.connect();
        }
        if ("0".equals(NetClient.upload(index)[0])) {
            notifier.showMessage(
                "上传成功", 0,
                true);
        } else {
            notifier.showMessage("上传失败",
                0, true);
        }
    }
}
