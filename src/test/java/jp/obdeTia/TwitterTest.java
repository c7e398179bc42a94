/*
 * Runs the tweet flows end to end through GameHost: sign-in, the tweet input dialog, posting text
 * or a rank card picture, a refused post, and TwitterActivity's handling of OAuth callbacks.
 * GameHost.twitter is static and records sign-ins and posted tweets and can refuse posts, so setUp
 * resets it before running frames to the title. Sign-in and posts run on their own threads, so
 * tests wait with until instead of fixed frame counts. tweetBox finds the text field inside the
 * latest dialog's view tree.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.selvevik.shop.GameSaveData;
import twitterserver.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

	private GameHost host;

	@Before
	public void toTitle() {
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		// twitter is static and outlives each test, so its records and flags are cleared before
		// the host runs.
		GameHost.twitter.tweets.clear();
		GameHost.twitter.refusing = false;
		GameHost.twitter.signIns = 0;
		host.frames(200);
	}

	private EditText tweetBox() {
		return GameHost.findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Runs frames until the condition holds; the sign-in and the posts run on their own threads. */
	private void until(java.util.function.BooleanSupplier done) {
		assertTrue(host.until(done));
	}

	/**
	 * The dialog must be showing and hold a text field before tweetBox can be read.
	 */
	private void untilTheTweetBox() {
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& tweetBox() != null);
	}

	/** The menu's tweet button, there after a NORMAL game. */
	private void tweetFromTheMenu() {
		// The menu's tweet button appears only after a NORMAL game, so the count is set and two
		// frames redraw the menu before the tap.
		GameSaveData.playCountNormal = 1;
		host.frames(2);
		host.tap(620, 370);
		untilTheTweetBox();
	}

	@Test
	public void theFirstRankCardTweetSignsInAndPostsThePicture() {
		host.server.addPlayer("Ann", 1, 100);
		// The player's 200 over Ann's 100 is rank 1 of 2, the top half, so closing the ranking at
		// (460, 580) awards the card and cardScene.state becomes 1.
		GameManager.saveStorage.startSession(0, false, "NORMAL", 200);
		until(() -> GameManager.scene.selectedRank == 1);
		host.frames(5);
		host.tap(460, 580);
		until(() -> GameManager.cardScene.state == 1);
		host.frames(10);
		// The card's tweet button; with no token stored, this first tweet signs in, which is why
		// signIns reads 1.
		host.tap(480, 488);
		untilTheTweetBox();
		assertEquals(1, GameHost.twitter.signIns);
		assertTrue(tweetBox().getText().toString().contains("RankTop50%CARD!"));
		host.button("positive");
		until(() -> "tweet success".equals(ShadowToast.getTextOfLatestToast()));
		TwitterStandIn.Tweet tweet = GameHost.twitter.tweets.get(0);
		assertTrue(tweet.text.contains("#Htaihou"));
		// A posted picture starts with the PNG signature: byte 0x89 followed by "PNG".
		assertEquals((byte) 0x89, tweet.picture[0]);
		assertEquals("PNG", new String(tweet.picture, 1, 3));
	}

	@Test
	public void withTheTokenStoredTheMenuTweetGoesStraightToTheDialogAndCancelKeepsTheText() {
		tweetFromTheMenu();
		host.button("positive");
		until(() -> GameHost.twitter.tweets.size() == 1);
		// A tweet from the menu carries text only.
		assertNull(GameHost.twitter.tweets.get(0).picture);

		tweetFromTheMenu();
		// The token stored by the first tweet lets the second go straight to the dialog without
		// another sign-in.
		assertEquals(1, GameHost.twitter.signIns);
		host.type("later");
		host.button("negative");
		// Cancel keeps the typed text in GameManager.tweetText, and a newly opened dialog starts
		// with it; nothing more is posted.
		assertEquals("later", GameManager.tweetText);
		GameManager.activity.runOnUiThread(new TweetInputDialog(new TweetLauncher()));
		host.frames(1);
		assertEquals("later", tweetBox().getText().toString());
		assertEquals(1, GameHost.twitter.tweets.size());
	}

	@Test
	public void aRefusedPostShowsTheFailure() {
		// With refusing set, the post fails, the failure toast shows, and no tweet is recorded.
		GameHost.twitter.refusing = true;
		tweetFromTheMenu();
		host.button("positive");
		until(() -> "tweet failed.Please try again later".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(GameHost.twitter.tweets.isEmpty());
	}

	@Test
	public void aCallbackWithAnotherSchemeOrNoVerifierSignsNothingIn() {
		// The activity is built without being set up, so only handleOAuthCallback runs.
		TwitterActivity activity = Robolectric.buildActivity(TwitterActivity.class).get();
		// The first URI has the wrong scheme and the second has no verifier; neither stores a
		// token, and the activity finishes.
		activity.handleOAuthCallback(Uri.parse("http://Htaihou?oauth_token=a&oauth_verifier=b"));
		activity.handleOAuthCallback(Uri.parse("foo://Htaihou?oauth_token=a"));
		assertTrue(activity.isFinishing());
		SharedPreferences stored = activity.getSharedPreferences("twitterToken", 0);
		assertNull(stored.getString(GameConfig.tokenKey, null));
	}
}
