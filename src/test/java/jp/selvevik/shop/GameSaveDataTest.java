/*
 * Checks GameSaveData: the save file round trip and its corruption check, the HELL score trial,
 * the download campaign, the review prompt, and the countdown of a pushed sale. SAVED names the
 * public static int fields the save file must keep; the round trip sets each by reflection, saves,
 * zeroes, loads and compares. endGame plays a NORMAL game to its result and back to the title, and
 * closeNoticesUntil then steps through the notices the result raises.
 */
package jp.selvevik.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameHost;
import jp.obdeTia.GameManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameSaveDataTest {

	/**
	 * Each name must be a public static int of GameSaveData; getField throws on a name that is not
	 * one.
	 */
	private static final String[] SAVED = {"bestScoreNormal", "bestScoreHell", "bestScoreSHell", "previousBest",
			"unlockedModes", "currentMode", "shopState", "shopOpenNotice", "totalPlays", "playCountNormal",
			"playCountHell", "playCountSHell", "hellBadge", "sHellBadge", "hellTrialCount", "hellTrialState",
			"sHellTrialCount", "sHellTrialState", "hellPromptState", "scoreBase", "tweetPromptThreshold", "saleType",
			"saleActive", "saleEndNotice", "shopPromptState", "firstItemGift", "playTimeNormal", "playTimeHell",
			"playTimeSHell", "totalScoreNormal", "totalScoreHell", "totalScoreSHell"};

	private GameHost host;

	@Before
	public void toTitle() {
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		host.frames(200);
	}

	/**
	 * Idling first runs the UI tasks that create the dialog.
	 */
	private String dialogText() {
		host.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void saveFileKeepsEveryValueAndReportsCorruption() throws Exception {
		for (int i = 0; i < SAVED.length; i++) {
			// Each field gets its own value, 100 plus its index (bestScoreHell, index 1, gets
			// 101), so a value saved into the wrong field shows up; shopState is set to 1 instead.
			GameSaveData.class.getField(SAVED[i]).setInt(null, SAVED[i].equals("shopState") ? 1 : 100 + i);
		}
		GameSaveData.saveAll();
		// Zeroing first means every value after the load must come from the file.
		GameSaveData.setAllCounters(0);
		GameSaveData.loadSaveData();
		for (int i = 0; i < SAVED.length; i++) {
			Field field = GameSaveData.class.getField(SAVED[i]);
			assertEquals(SAVED[i], SAVED[i].equals("shopState") ? 1 : 100 + i, field.getInt(null));
		}

		// The int at byte 8 is read and written back plus one, so the stored checksum no longer
		// matches the data.
		try (RandomAccessFile file = new RandomAccessFile(new File(GameManager.activity.getFilesDir() + "timer"), "rw")) {
			file.seek(8);
			int checksum = file.readInt();
			file.seek(8);
			file.writeInt(checksum + 1);
		}
		GameSaveData.loadSaveData();
		// A broken file raises the notice and leaves the values reset to 0.
		assertEquals("SAVE DATA is broken", dialogText());
		assertEquals(0, GameSaveData.bestScoreNormal);
		assertEquals(0, GameSaveData.totalScoreSHell);
	}

	/** Ends a NORMAL game with this score, as the scene does when the last life is lost. */
	private void endGame(int score) {
		GameManager.serverDown = false;
		// PLAY, then a score and resultType 1 set by hand end the game; 200 frames reach the
		// result.
		host.tap(240, 480);
		host.frames(10);
		GameSaveData.score = score;
		GameSaveData.resultType = 1;
		host.frames(200);
		// Back to the title, where the notices of the result come one by one.
		host.tap(240, 480);
		host.frames(20);
	}

	/** Closes the notices on screen until one with this text comes. */
	private void closeNoticesUntil(String message) {
		// Up to five notices are cancelled, ten frames apart, before the expected one must be on
		// screen.
		for (int i = 0; i < 5 && !dialogText().equals(message); i++) {
			ShadowDialog.getLatestDialog().cancel();
			host.frames(10);
		}
		assertEquals(message, dialogText());
	}

	@Test
	public void theScoreTrialGrantsTenHellPlays() {
		// With the campaign off, only the score trial can unlock HELL: one point short gives
		// nothing, and the threshold gives 10 trial plays.
		GameSaveData.campaignActive = false;
		GameSaveData.shopState = 1;
		endGame(GameConfig.hellThreshold - 1);
		assertEquals(0, GameSaveData.unlockedModes);

		endGame(GameConfig.hellThreshold);
		closeNoticesUntil("Give you [HELL MODE]\n10-time trial!!");
		assertEquals(1, GameSaveData.unlockedModes);
		assertEquals(10, GameSaveData.hellTrialCount);
	}

	@Test
	public void theDownloadCampaignGivesHellForTheScore() {
		// A fresh host has the campaign on; reaching the threshold unlocks HELL as owned item 0
		// and writes unlockValues[0] to its tmp file.
		assertTrue(GameSaveData.campaignActive);
		GameSaveData.shopState = 1;
		endGame(GameConfig.hellThreshold);
		assertEquals(1, GameSaveData.unlockedModes);
		assertTrue(GameManager.billing.ownedFlags[0]);
		assertEquals(GameConfig.unlockValues[0],
				GameManager.saveStorage.readScoreFile("tmp" + GameConfig.itemIds[0]).intValue());
	}

	@Test
	public void theReviewPromptGrantsHellAndOpensTheStore() {
		GameManager.activity.runOnUiThread(new HellModeDialogTask());
		host.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// OK sets unlockedModes and firstItemGift, then opens the store page; updateUnlocks
		// afterwards marks item 0 owned.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
		assertEquals(1, GameSaveData.unlockedModes);
		assertEquals(1, GameSaveData.firstItemGift);
		host.idle();
		assertEquals("market://details?id=selvevik.app.flyyyHero",
				shadowOf(GameManager.activity).getNextStartedActivity().getDataString());
		GameSaveData.updateUnlocks();
		assertTrue(GameManager.billing.ownedFlags[0]);
	}

	@Test
	public void aPushedSaleCountsDownToItsEndDate() throws Exception {
		// Type "2" is not a sale, so nothing starts.
		GameSaveData.restoreStartDate("2", "20300101");
		assertEquals(0, GameSaveData.saleActive);

		// The end date is two days ahead, read as midnight, so the time left is between 24 and 48
		// hours; the sum of the timer's parts must match it within 2 seconds.
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, 2);
		String day = new SimpleDateFormat("yyyyMMdd").format(end.getTime());
		GameSaveData.restoreStartDate("1", day);
		assertEquals(1, GameSaveData.saleActive);
		GameSaveData.updateCampaignTimer();
		long left = (new SimpleDateFormat("yyyyMMdd").parse(day).getTime() - System.currentTimeMillis()) / 1000;
		assertEquals(left, GameSaveData.saleHours * 3600L + GameSaveData.saleMinutes * 60 + GameSaveData.saleSeconds, 2);
		assertTrue(GameSaveData.saleHours >= 24 && GameSaveData.saleHours < 48);

		// An end date of today means midnight has already passed: the sale ends, saleEndNotice is
		// set and no hours remain.
		GameSaveData.restoreStartDate("1", new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()));
		GameSaveData.updateCampaignTimer();
		assertEquals(0, GameSaveData.saleActive);
		assertEquals(1, GameSaveData.saleEndNotice);
		assertFalse(GameSaveData.saleHours > 0);
	}
}
