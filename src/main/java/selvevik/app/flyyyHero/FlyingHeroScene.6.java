package selvevik.app.flyyyHero;

import jp.obdeTia.GameManager;
import jp.obdeTia.GameScene;
import jp.selvevik.shop.GameSaveData;

public class FlyingHeroScene extends GameScene{

	float speed;
	int count;
	int phase;
	float ratio;
	int interval = 30;
	int step = 2;

	// Sets the share message with the best score of the current mode, in the device's language.
	@Override
	public void onStart() {
		// Japanese is tested before Korean, so Japanese text wins if both flags are set; any other
		// language gets the English text.
		if(GameManager.isJapanese)
		{
			// Mode 0 shows bestScoreNormal, 1 bestScoreHell and 2 bestScoreSHell. A currentMode
			// outside 0 to 2 matches no branch and leaves any earlier share message in place.
			if (GameSaveData.currentMode==0) {	GameManager.saveStorage.setShareMessage("飛べぇぇ！ヒーロー\n[ﾊｲｽｺｱ ﾉｰﾏﾙ "+GameSaveData.bestScoreNormal+"点]\n\n大砲でぶっ飛べ！\n無料 Android ゲーム！"); }
			if (GameSaveData.currentMode==1) {	GameManager.saveStorage.setShareMessage("飛べぇぇ！ヒーロー\n[ｼﾞｺﾞｸ "+GameSaveData.bestScoreHell+"点]\n\n地獄好き集まれ～^o^／\n無料 Android ゲーム！"); }
			if (GameSaveData.currentMode==2) {	GameManager.saveStorage.setShareMessage("飛べぇぇ！ヒーロー\n[S.ｼﾞｺﾞｸ "+GameSaveData.bestScoreSHell+"点]\n\n飛びゲーマーへの挑戦状!\n無料 Android ゲーム！"); }
		}else{
			if (GameManager.isKorean) {
				if (GameSaveData.currentMode==0) {	GameManager.saveStorage.setShareMessage("Flyyy!Hero\n[Hi-Score "+GameSaveData.bestScoreNormal+"점]\n\n대포로 힘차게 날아!\n\n무료 Android 게임!"); }
				if (GameSaveData.currentMode==1) {	GameManager.saveStorage.setShareMessage("Flyyy!Hero\n[HELL MODE "+GameSaveData.bestScoreHell+"점]\n\n게임 고수들 모여라～^o^／\n\n무료 Android 게임!"); }
				if (GameSaveData.currentMode==2) {	GameManager.saveStorage.setShareMessage("Flyyy!Hero\n[S.HELL MODE "+GameSaveData.bestScoreSHell+"점]\n\n날아오르는 게임을 즐기는 고수들에게 도전장!!\n\n무료 Android 게임!"); }
			}else{
				if (GameSaveData.currentMode==0) {	GameManager.saveStorage.setShareMessage("Flyyy!Hero\n[Hi-Score "+GameSaveData.bestScoreNormal+"pts]\n\nFlying and landing!!\nFree Android Game!"); }
				if (GameSaveData.currentMode==1) {	GameManager.saveStorage.setShareMessage("Flyyy!Hero\n[HELL MODE "+GameSaveData.bestScoreHell+"pts]\n\nGet together, HELL lovers!!\nFree Android Game!"); }
				if (GameSaveData.currentMode==2) {	GameManager.saveStorage.setShareMessage("Flyyy!Hero\n[S.HELL MODE "+GameSaveData.bestScoreSHell+"pts]\n\nTher challenge to Gamers!!\nFree Android Game!"); }
			}
		}
	}

	/**
	 * Only going back calls GameSaveData.reset(); restart and focus call noOpEnter and noOpExit
	 * instead.
	 */
	@Override
	public void onBack() {
		GameSaveData.reset();
	}
	@Override
	public void onRestart() {
		GameSaveData.noOpEnter();
	}
	@Override
	public void onFocus() {
		GameSaveData.noOpExit();
	}

}
