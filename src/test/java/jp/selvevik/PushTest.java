/*
 * Checks push registration and how push messages are handled, all through GameHost. A push body is
 * tilde-separated: a message, a type in which 1 means a campaign, and a date in yyyyMMdd; the
 * tests expect only a complete campaign push to set GameSaveData.saleActive and saleType.
 * host.stop and host.start send the activity to the background and bring it back, which decides
 * whether a push applies at once or first asks in a dialog.
 */
package jp.selvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;

import jp.obdeTia.GameHost;
import jp.obdeTia.GameManager;
import jp.selvevik.shop.GameSaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private GameHost host;

	@Before
	public void toTitle() {
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		host.frames(200);
	}

	private String token() {
		// The push token lives in the server's record for this player.
		return host.server.players.get(GameManager.uuid).get("token");
	}

	@Test
	public void aRegisteredPlayerRegistersForPushOnce() {
		// No token after the first start; the next stop and start registers one and records
		// isRegistrationIdInit as 1.
		assertNull(token());
		host.stop();
		host.start();
		assertTrue(host.until(() -> token() != null && GameManager.registrationIdInit));
		String token = token();
		assertEquals(1, GameManager.saveStorage.readScoreFile("isRegistrationIdInit").intValue());

		host.stop();
		host.start();
		// A further restart leaves the token unchanged, so registration happens once.
		host.frames(20);
		assertEquals(token, token());
	}

	@Test
	public void aCampaignPushWhilePlayingStartsTheSale() {
		// While playing, a campaign push starts the sale at once, with saleType set to the date
		// 20301231.
		host.push("Big sale!~1~20301231~");
		assertEquals(1, GameSaveData.saleActive);
		assertEquals(20301231, GameSaveData.saleType);
	}

	@Test
	public void aPushInTheBackgroundAsksThenBringsTheGameBackWithTheSale() {
		host.stop();
		// In the background the push asks first: OK brings the game back (canRender) and starts
		// the sale.
		host.push("Come back!~1~20301231~");
		host.frames(1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Come back!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		host.button("positive");
		assertTrue(GameManager.canRender);
		assertEquals(1, GameSaveData.saleActive);
	}

	@Test
	public void cancellingABackgroundPushLeavesTheGameAsItWas() {
		host.stop();
		host.push("Come back!~1~20301231~");
		host.frames(1);
		host.button("negative");
		assertEquals(0, GameSaveData.saleActive);
		// No moves the push's task to the back: the game is not brought back.
		assertFalse(GameManager.canRender);
	}

	@Test
	public void pushesWithoutACampaignOrWithMissingFieldsChangeNothing() {
		// Type 2 is not a campaign and "Hello~" lacks fields; neither starts a sale, the message
		// is still kept, and url stays null.
		host.push("Hello~2~20301231~");
		host.push("Hello~");
		assertEquals(0, GameSaveData.saleActive);
		assertEquals("Hello", PushData.message);
		assertNull(PushData.url);
	}
}
