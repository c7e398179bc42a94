/*
 * Plays the flying hero scene through GameHost: the intro and title with its mode menu and HELL
 * unlock, aiming and firing by drag, landing and scoring, lives and the continue heart, the best
 * score kept across a restart, the back key, and music pausing. launch runs no frames, so the
 * intro test can watch the frame rate change. As asserted, sceneState 10 is aiming, 20 flying and
 * 30 landed, and scene.count holds the lives left. play() reaches the first aim and miss() spends
 * one life.
 */
package selvevik.app.flyyyHero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameHost;
import jp.obdeTia.GameManager;
import jp.selvevik.shop.GameSaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private GameHost host;
	private FlyingHeroScene scene;

	@Before
	public void launch() {
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		// The cast throws if the game's scene is not a FlyingHeroScene.
		scene = (FlyingHeroScene) GameManager.scene;
	}

	private void until(String what, java.util.function.BooleanSupplier done) {
		assertTrue(what, host.until(done));
	}

	/** Title, PLAY, and the first touch, which ends the demo the first game opens with. */
	private void play() {
		host.frames(200);
		host.tap(240, 480);
		host.frames(40);
		host.tap(400, 400);
		until("aiming", () -> scene.deathStage == 0 && scene.sceneState == 10);
	}

	/** A full pull flies over every platform into the water. */
	private void miss() {
		int lives = scene.count;
		// A drag from (400, 400) to (940, 620) in 10 steps is a full pull.
		host.drag(400, 400, 940, 620, 10);
		until("missed", () -> scene.count < lives);
	}

	@Test
	public void theIntroLeadsToTheTitleWhereHellPlaysOnceTheReviewPromptUnlocksIt() {
		// The intro runs at 30 frames per second and the title at 20.
		host.frames(100);
		assertEquals(30, GameConfig.frameRate);
		host.frames(100);
		assertEquals(20, GameConfig.frameRate);
		assertEquals(0, GameSaveData.menuIndex);
		assertEquals(0, GameSaveData.unlockedModes);
		// A swipe to the next mode does nothing while HELL is locked; once it is unlocked the
		// menu turns to HELL, and a swipe back returns to NORMAL.
		host.drag(700, 200, 300, 200, 10);
		host.frames(30);
		assertEquals(0, GameSaveData.currentMode);
		// The review prompt's OK is the game's free route to HELL.
		GameSaveData.hellPromptState = 1;
		// Two frames raise the prompt; 60 more let the menu turn to HELL after OK.
		host.frames(2);
		host.button("positive");
		host.frames(60);
		assertEquals(1, GameSaveData.currentMode);
		host.drag(300, 200, 700, 200, 10);
		host.frames(30);
		assertEquals(0, GameSaveData.currentMode);
		host.drag(700, 200, 300, 200, 10);
		host.frames(30);
		// PLAY from the HELL page starts a HELL game: menuIndex 1 and currentMode 1.
		host.tap(240, 480);
		assertEquals(1, GameSaveData.menuIndex);
		assertEquals(1, GameSaveData.currentMode);
	}

	@Test
	public void aShortPressCancelsTheAimAndAHeldDragFires() {
		play();
		// The demo leaves its hold count behind, so the first press fires whatever its length.
		miss();
		until("aiming", () -> scene.sceneState == 10);
		// A tap is a short press, so the scene stays aiming; a held drag fires and moves to 20.
		host.tap(400, 400);
		assertEquals(10, scene.sceneState);
		host.drag(400, 400, 300, 500, 10);
		assertEquals(20, scene.sceneState);
	}

	@Test
	public void landingOnAPlatformScoresAndTheNextStageFollows() {
		play();
		assertEquals(1, scene.displayScore);
		// The platforms and the stars go out of the hero's way; then the near platform comes under
		// it as it falls.
		scene.walls[0][0] = scene.walls[1][0] = 5000;
		scene.ballCount = 0;
		host.drag(400, 400, 300, 500, 10);
		float[] height = {0};
		// Falling is seen once heroY has grown by more than 1 since the previous frame after
		// having been positive; the one-element array lets the lambda keep the previous height.
		until("falling", () -> {
			boolean falling = scene.sceneState == 20 && scene.heroY > height[0] + 1 && height[0] > 0;
			height[0] = scene.heroY;
			return falling;
		});
		// The near platform is then set from the hero's current position so that it comes under
		// the falling hero.
		scene.walls[0][0] = scene.heroX - 20;
		scene.walls[0][1] = 400;
		scene.walls[0][2] = GameConfig.screenHeight - scene.heroY - 3;
		until("landed", () -> scene.sceneState == 30);
		// Stage 1 is worth 30 on the near platform, and the first landing adds a 20 combo.
		until("scored", () -> GameSaveData.score == 50);
		until("next stage", () -> scene.sceneState == 10);
		// displayScore goes from 1 to 2 as the next stage begins.
		assertEquals(2, scene.displayScore);
	}

	@Test
	public void missesCostLivesThenTheResultOffersContinueAndTheTitle() {
		play();
		// A game starts with 2 lives; two misses reach the result (menuIndex 3), which shows the
		// score 0.
		assertEquals(2, scene.count);
		miss();
		assertEquals(1, scene.count);
		until("retry", () -> scene.sceneState == 10);
		miss();
		assertEquals(0, scene.count);
		until("result", () -> GameSaveData.menuIndex == 3);
		assertTrue(host.frameText.contains("0"));
		// A shard under 100 percent of the sprite's size still shows.
		assertTrue(GameSaveData.shards[2][5] > 0);

		// The first game comes with one free continue heart.
		host.frames(40);
		// This point on the result screen spends the continue heart and starts a new game.
		host.tap(480, 260);
		until("playing again", () -> GameSaveData.menuIndex == 1 && scene.sceneState == 10);
		assertEquals(1, scene.displayScore);

		// Misses repeat until the continued game is out of lives; the title tap then returns
		// menuIndex to 0.
		while (scene.count > 0) {
			until("aiming", () -> scene.sceneState == 10);
			miss();
		}
		until("result", () -> GameSaveData.menuIndex == 3);
		host.frames(40);
		host.tap(240, 480);
		assertEquals(0, GameSaveData.menuIndex);
	}

	@Test
	public void theBestScoreIsSavedAndShownAfterARestart() {
		play();
		// With one life left, a single miss ends the game and 1234 becomes the best score.
		GameSaveData.score = 1234;
		scene.count = 1;
		miss();
		until("result", () -> GameSaveData.menuIndex == 3);
		assertEquals(1234, GameSaveData.bestScoreNormal);

		host.controller.pause().stop().destroy();
		// The static is cleared so that after the restart the value can only come from the save.
		GameSaveData.bestScoreNormal = 0;
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		host.frames(200);
		assertEquals(1234, GameSaveData.bestScoreNormal);
		assertTrue(host.frameText.toString(), host.frameText.contains("1234"));
	}

	@Test
	public void theBackKeyAsksBeforeClosing() throws Exception {
		host.frames(200);
		// Back opens the close prompt and stops rendering; neutral resumes it, and positive
		// finishes the activity.
		host.back();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to close this game?",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(GameManager.canRender);
		host.button("neutral");
		assertTrue(GameManager.canRender);

		host.back();
		host.button("positive");
		assertTrue(host.activity().isFinishing());
		// Closing releases every track, the ones that never played too.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music(0)).getState());
	}

	private static MediaPlayer music(int id) throws Exception {
		// soundManager keeps its MediaPlayers in a private map named players, keyed by track id,
		// read here by reflection.
		Field players = GameManager.soundManager.getClass().getDeclaredField("players");
		players.setAccessible(true);
		return (MediaPlayer) ((java.util.Map<?, ?>) players.get(GameManager.soundManager)).get(id);
	}

	@Test
	public void stopAndStartPauseAndResumeTheGameAndItsMusic() throws Exception {
		play();
		assertTrue(music(0).isPlaying());
		// stop pauses rendering and track 0; start resumes both.
		host.stop();
		assertFalse(GameManager.canRender);
		assertFalse(music(0).isPlaying());
		host.start();
		assertTrue(GameManager.canRender);
		assertTrue(music(0).isPlaying());
	}
}
