/*
 * Checks the engine's pieces one at a time on a fresh Robolectric activity. It covers the view
 * layout and persistent identity from attachActivity, the score storage round trip, tilde field
 * parsing, and HttpRequestTask against a local HTTP server. Every test starts from attach, which
 * sets up config, attaches the activity and gives GameManager a new scene.
 */
package jp.obdeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

import jp.obdeTia.http.HttpRequestTask;
import jp.obdeTia.http.HttpResponseHandler;
import jp.obdeTia.http.SubstringFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selvevik.app.flyyyHero.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	private Activity activity;

	@Before
	public void attach() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
		AppConfig.initConfig();
		GameManager.attachActivity(activity);
		GameManager.scene = new GameScene();
	}

	@Test
	public void attachActivityBuildsViewsStorageAndIdentity() {
		assertSame(GameManager.glView, GameManager.rootLayout.getChildAt(0));
		assertSame(GameManager.overlayLayout, GameManager.rootLayout.getChildAt(1));
		assertSame(GameManager.rootLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// One stroke slot per supported touch.
		assertEquals(GameConfig.maxTouches, GameManager.strokes.length);
		String uuid = GameManager.uuid;
		assertTrue(uuid.matches("[0-9]{32,}"));
		assertFalse(GameManager.isGuest);

		GameManager.attachActivity(activity);
		// A second attach reads back the same identity instead of making a new one.
		assertEquals(uuid, GameManager.uuid);

		// A damaged identity file makes the player a guest.
		corrupt(new File(activity.getFilesDir() + "UUID"));
		GameManager.attachActivity(activity);
		assertTrue(GameManager.isGuest);
	}

	@Test
	public void encodedScoresRoundTrip() {
		AppNoticeManager storage = GameManager.saveStorage;
		// Zero, a negative and a nine-digit value are each written and read back, with the store
		// still reporting no corruption.
		for (int value : new int[] {0, -123, 123456789}) {
			storage.writeScore("score", value);
			assertEquals(value, storage.readScoreFile("score").intValue());
			assertFalse(storage.isCorrupted());
		}
	}

	/** Changes the checksum, the third int of the file. */
	private static void corrupt(File file) {
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Ints are four bytes, so offset 8 holds the third one; a stored 1000 becomes 1001.
			raf.seek(8);
			int checksum = raf.readInt();
			raf.seek(8);
			raf.writeInt(checksum + 1);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void substringFinderReadsTildeFields() {
		SubstringFinder finder = new SubstringFinder("12~ab~~x");
		assertEquals("12", finder.readUntil("~"));
		assertEquals("ab", finder.readUntil("~"));
		// The empty field between the two tildes reads as null, and so does every read after it,
		// so the trailing x is never returned.
		assertNull(finder.readUntil("~"));
		assertNull(finder.readUntil("~"));
		assertNull(new SubstringFinder("").readUntil("~"));
	}

	@Test
	public void httpRequestTaskDeliversSuccessAndFailure() throws Exception {
		// Cleared so the request goes to the given address rather than a redirected server.
		System.clearProperty("game.server");
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			// The echo checks the body: spaces become '+' and pairs are joined with '&'.
			assertEquals("ok:a=1&b=x+y", post(url + "/echo"));
			server.stop(0);
			// The same address is refused after stopping, which the task reports as a failure with
			// the exception's text.
			assertTrue(post(url + "/echo").startsWith("failed:"));
		} finally {
			// Stops again here in case an assertion fails first.
			server.stop(0);
		}
	}

	private String post(String url) throws InterruptedException {
		// A one-element array lets the anonymous handler store its result.
		final String[] result = new String[1];
		HttpRequestTask task = new HttpRequestTask(activity, url, new HttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				result[0] = "ok:" + response;
			}

			@Override
			public void onFailure(String response) {
				result[0] = "failed:" + response;
			}
		}, false);
		task.addParam("a", "1");
		task.addParam("b", "x y");
		task.execute();
		// Polls up to 100 times at 50 ms, about five seconds, idling the main looper so the
		// handler's message gets delivered; null comes back if none arrives.
		for (int i = 0; i < 100 && result[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return result[0];
	}
}
