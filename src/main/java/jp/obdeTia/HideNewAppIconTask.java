package jp.obdeTia;

class HideNewAppIconTask implements Runnable {

	final AppNoticeManager outer;

	HideNewAppIconTask(AppNoticeManager outer) {
		this.outer = outer;
	}

	public void run() {
		if (this.outer.iconLayout != null) {
			this.outer.iconLayout.setVisibility(4);
			this.outer.iconHidden = true;
			this.outer.iconLayout.clearAnimation();
			return;
		}
		if ((this.outer.currentPage == null) && (this.outer.loadCount != 0))
			this.outer.startIconLoading();
	}
}
