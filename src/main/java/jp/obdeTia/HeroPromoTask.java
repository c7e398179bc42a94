/*
 * Decides which of two promoted apps to show in the notice panel. It passes an ordered id list to
 * findMissingApp, then either clears the page, or only ends loading, or builds a descriptor and
 * hands it to showPage.
 */
package jp.obdeTia;

import java.util.ArrayList;

/**
 * AppNoticeManager の匿名 Runnable クラス。
 * ヒーロー系作品のプロモーション表示タスク。
 */
class HeroPromoTask implements Runnable {

	final AppNoticeManager outer;

	HeroPromoTask(AppNoticeManager manager) {
		this.outer = manager;
	}

	@Override
	public void run() {
		ArrayList<String> ids = new ArrayList<String>();
		ids.add("flyyyHero");
		ids.add("avoooidHero");

		String missingId = this.outer.findMissingApp(ids);

		// When findMissingApp returns null, the badge count is set to 20, the page is cleared and
		// loading ends.
		if (missingId == null) {
			this.outer.badgeCount = 20;
			this.outer.clearPage();
			this.outer.loading = false;
		} else if (missingId.equals(this.outer.lastMode)) {
			this.outer.loading = false;
		} else {
			Logger.log("サーバー不可さげるサーバー不可さげる");
			// The descriptor alternates keys and values with '~' between them
			// (url~...~iconName~...~title~...). Title and description text follow
			// GameManager.isJapanese.
			String appInfo = missingId.equals("flyyyHero") ? "url" + "~market://details?id=samplestudio.app." + missingId
					+ "~iconName~iconhtaihou~title~"
					+ (!GameManager.isJapanese ? "Flyyy!Hero" : "飛べぇぇ！ヒーロー")
					+ "~disc~"
					+ (!GameManager.isJapanese ? "♪NewGame♪FLyyyyyyyyyyyyyyyyyyyyyy!@nThe hero with a red scarf Meet Again!" : "♪新作♪とべぇぇぇぇぇぇぇぇぇぇ！ヽ(>▽<)ﾉ@nタッチで飛んでビタッと着地♪　☆人気上昇中☆")
					+ "~scale~100~count~5" + "~size~154~" + "~" : "";

			// This second ternary replaces appInfo only for the other id and otherwise keeps the
			// value built above, so an id that matches neither gives an empty string.
			appInfo = missingId.equals("avoooidHero") ? "url" + "~market://details?id=samplestudio.app." + missingId
					+ "~iconName~iconhrakuseki~title~"
					+ (!GameManager.isJapanese ? "Avoooid!Hero" : "よけてぇぇぇぇ！ヒーロー")
					+ "~disc~"
					+ (!GameManager.isJapanese ? "♪Free Game♪Avoooid!!Avoid by touching!!@nThe hero with a red scarf is here! " : "♪超人気50万DL無料ゲーム♪よけてぇぇぇぇぇぇぇぇぇぇ！@n簡単操作でホイホイと岩をよけるのだっヽ(>▽<)ﾉ ")
					+ "~scale~100~count~5" + "~size~154~" + "~" : appInfo;

			this.outer.showPage(appInfo, missingId, true);
		}
	}
}
