/*
 * Stores a title and message on AppNoticeManager, then removes and shows activity dialog 0, so the
 * dialog is rebuilt with the new text.
 */
package jp.obdeTia;

class NoticeDialogTask implements Runnable {

	final AppNoticeManager outer;

	private final String title;
	private final String message;

	NoticeDialogTask(AppNoticeManager outer, String title, String message) {
		this.outer = outer;
		this.title = title;
		this.message = message;
	}

	public void run() {
		this.outer.dialogVisible = true;
		this.outer.title = this.title;
		this.outer.message = this.message;
		GameManager.activity.removeDialog(0);
		GameManager.activity.showDialog(0);
	}
}
