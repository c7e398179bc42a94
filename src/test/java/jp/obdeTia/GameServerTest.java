/*
 * Drives the game through GameHost, which advances frames, taps, types and presses dialog buttons
 * under Robolectric, against the host's in-process ranking server, and checks player registration,
 * ranking order, name entry, the rank card and the new-app panel. Each test starts from a fresh
 * host run for 200 frames to the title. ranking() starts a NORMAL session and steps frames until
 * saveStorage.started clears. Results are read from GameManager statics (scene, saveStorage,
 * cardScene, uuid), so asserts come only after frames have run. The last test calls
 * RankingCallback directly with built replies to pin down how it parses the tilde-separated body.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameServerTest {

	private GameHost host;

	@Before
	public void toTitle() {
		// A null output stream throws away everything the host prints.
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		host.frames(200);
	}

	/** Shows the NORMAL ranking with this score, as the ranking button after a game does. */
	private void ranking(int score) {
		GameManager.saveStorage.startSession(0, false, "NORMAL", score);
		// The loop is capped at 100 frames so a session that never finishes fails the later
		// asserts instead of hanging; the 5 extra frames let the ranking draw into frameText.
		for (int i = 0; i < 100 && GameManager.saveStorage.started; i++) host.frames(1);
		host.frames(5);
	}

	@Test
	public void theFirstStartRegistersThePlayer() {
		// until returns false when its frame limit runs out, so the assertTrue fails rather than
		// the test hanging.
		assertTrue(host.until(() -> GameManager.testMode));
		Map<String, String> player = host.server.players.get(GameManager.uuid);
		assertEquals("en", player.get("local"));
		assertEquals("android", player.get("platform"));
		assertTrue(GameManager.testMode);
		// The test-mode flag is also kept on disk, as score file "testdaze" holding 1.
		assertEquals(1, GameManager.saveStorage.readScoreFile("testdaze").intValue());
	}

	@Test
	public void theRankingOrdersTheScoresAndMarksThePlayer() {
		// Ann 300, Bob 100 and the player's 200 sort from high to low, so the player is 2nd of 3;
		// items[].rank holds the score, and with no name entered the player's row shows the uuid.
		host.server.addPlayer("Ann", 1, 300);
		host.server.addPlayer("Bob", 1, 100);
		ranking(200);
		assertEquals(2, GameManager.scene.selectedRank);
		assertEquals(3, GameManager.scene.rankTotal);
		assertEquals(300, GameManager.saveStorage.items[0].rank);
		assertEquals("Ann", GameManager.saveStorage.items[0].name);
		assertEquals(GameManager.uuid, GameManager.saveStorage.items[1].name);
		assertTrue(host.frameText.toString(), host.frameText.contains("(YOU)"));
		assertTrue(host.frameText.contains("/3 rank"));
		assertTrue(host.frameText.contains("touch here and imput your name"));

		// 2nd of 3 is the lower half: closing the ranking awards no card. A better game moves the player up.
		GameManager.scene.finishRanking();
		host.frames(5);
		assertEquals(-1, GameManager.cardScene.state);
		// 400 beats Ann's 300, so the player moves to 1st.
		ranking(400);
		assertEquals(1, GameManager.scene.selectedRank);
	}

	@Test
	public void aNameIsSavedAndSentAndTheRankCardIsAwarded() {
		host.server.addPlayer("Ann", 1, 100);
		ranking(200);
		// This point is the name-entry line of the ranking, the one that asks the player to touch
		// and input a name.
		host.tap(600, 60);
		host.type("Hero");
		host.button("positive");
		assertEquals("Hero", GameManager.saveStorage.readStringFile("userName"));
		// The name is sent on its own thread; the server stores it under "userNameEN", so the test
		// polls for it.
		assertTrue(host.until(() -> "Hero".equals(host.server.players.get(GameManager.uuid).get("userNameEN"))));
		host.frames(3);
		assertTrue(host.frameText.contains("Hero(YOU)"));

		// Rank 1 of 2 is the top half: closing the ranking awards the NORMAL card.
		host.tap(460, 580);
		host.frames(5);
		// The card is kept as an image file plus score files: rcR0 holds 0 and rcS0 the 200
		// scored.
		assertTrue(new File(GameManager.activity.getFilesDir(), "gkc0.png").exists());
		assertEquals(0, GameManager.saveStorage.readScoreFile("rcR0").intValue());
		assertEquals(200, GameManager.saveStorage.readScoreFile("rcS0").intValue());
		assertEquals(1, GameManager.cardScene.state);

		// The gallery of a later start shows the card won.
		host.controller.pause().stop().destroy();
		// The new host is given the same server, so the player's records survive the restart.
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()), host.server);
		host.frames(200);
		// Slot 0, the NORMAL card, is filled; slot 1 was never won and stays empty.
		assertTrue(GameManager.cardScene.cardSprites[0] != null);
		assertTrue(GameManager.cardScene.cardSprites[1] == null);
	}

	@Test
	public void aServerThatIsDownShowsTheNetworkErrorAndTheGameGoesOn() throws Exception {
		host.server.stop();
		// serverDown is cleared so that the failure seen comes from this attempt against the
		// stopped server.
		GameManager.serverDown = false;
		ranking(200);
		assertTrue(host.frameText.toString(), host.frameText.contains("cannot conect network"));
		GameManager.scene.finishRanking();

		host.server.start();
		// With the server back and the player alone in it, the same score ranks 1st.
		ranking(200);
		assertEquals(1, GameManager.scene.selectedRank);
	}

	@Test
	public void theNewAppPanelOpensItsStorePageOrSlidesOut() {
		// The intro's end loaded the panel; every fifth return to the menu shows it.
		for (int i = 0; i < 5; i++) {
			// Each call counts as one return to the menu; the fifth brings the panel up.
			GameManager.saveStorage.showNewAppIcon();
			host.frames(2);
		}
		assertTrue(GameManager.saveStorage.isIconVisible());
		assertEquals("[Avoooid!Hero]", GameManager.saveStorage.currentPage.titleView.getText().toString());

		// Tapping the icon hides the panel at once; the store page opens on the next frame and is
		// recorded in host.opened.
		tapOn(GameManager.saveStorage.currentPage.icon);
		assertFalse(GameManager.saveStorage.isIconVisible());
		host.frames(1);
		assertEquals("market://details?id=samplestudio.app.avoooidHero", host.opened.get(0).getDataString());

		// The icon tap dismissed the panel, so it is put back on screen by hand before trying the
		// close button.
		GameManager.saveStorage.currentPage.dismissed = false;
		GameManager.saveStorage.iconLayout.setVisibility(android.view.View.VISIBLE);
		tapOn(GameManager.saveStorage.currentPage.closeView);
		// 40 frames give the slide-out time to finish; the close opens nothing, so only the
		// earlier store page is in host.opened.
		host.frames(40);
		assertFalse(GameManager.saveStorage.isIconVisible());
		assertEquals(1, host.opened.size());
	}

	/**
	 * Taps the view's centre in screen coordinates: a view at (100, 200) sized 80 by 40 is tapped
	 * at (140, 220).
	 */
	private void tapOn(android.view.View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		host.tap(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
	}

	/**
	 * Builds the message an HTTP post hands its callback: a success flag and the response body in
	 * the data bundle.
	 */
	private static Message reply(String body) {
		Message message = new Message();
		message.getData().putBoolean("http_post_success", true);
		message.getData().putString("http_response", body);
		return message;
	}

	@Test
	public void rankingRepliesThatAreShortOrEmptyOrBeyondTheTotalFillNoList() {
		RankingCallback callback = new RankingCallback(new RankingRunnable(GameManager.saveStorage, 0, 0));
		GameManager.scene.selectedRank = -1;
		// An empty body selects nothing, yet the runnable is still marked finished.
		callback.handleMessage(reply(""));
		assertEquals(-1, GameManager.scene.selectedRank);
		assertTrue(GameManager.saveStorage.finished);

		// "50~3~" gives myRank 50 but is too short to carry a selected rank.
		callback.handleMessage(reply("50~3~"));
		assertEquals(50, GameManager.scene.myRank);
		assertEquals(-1, GameManager.scene.selectedRank);

		// Selected rank 7 lies past the total of 3, so the list stays empty and the run counts as
		// finished.
		callback.handleMessage(reply("50~3~7~60~Ann~"));
		assertEquals(7, GameManager.scene.selectedRank);
		assertNull(GameManager.saveStorage.items[0]);
		assertTrue(GameManager.saveStorage.finished);

		// Rank 2 of 3 fills the list from score-name pairs: 60 with an empty name gives a null
		// name, 50 goes with Bob, and the missing third pair leaves items[2] null; finished is
		// cleared.
		callback.handleMessage(reply("50~3~2~60~~50~Bob~"));
		assertEquals(60, GameManager.saveStorage.items[0].rank);
		assertNull(GameManager.saveStorage.items[0].name);
		assertEquals("Bob", GameManager.saveStorage.items[1].name);
		assertNull(GameManager.saveStorage.items[2]);
		assertFalse(GameManager.saveStorage.finished);
	}
}
