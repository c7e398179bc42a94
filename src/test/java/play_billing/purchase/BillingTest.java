/*
 * Drives the shop and in-app billing through GameHost: the store's price list, a network error, a
 * buy left unpaid, restore, the start-up check of owned items against the server's
 * acknowledgement, purchase signature checks, and the older BillingService restore. host.store is
 * the store the game's billing talks to; its failing flag and addPurchase choose each case. As the
 * tests show, shopState is 1 for a closed shop on the title, 3 for an open one and 5 after a
 * network error. message and dialog read the text of the dialog currently showing.
 */
package play_billing.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingStandIn;

import java.io.OutputStream;
import java.io.PrintStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameHost;
import jp.obdeTia.GameManager;
import jp.selvevik.shop.GameSaveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import play_billing.purchase.util.Security;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private GameHost host;

	@Before
	public void toTitle() {
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()));
		host.frames(200);
	}

	/**
	 * Idles the UI, then waits for a message dialog; if none shows within until's limit, null is
	 * returned.
	 */
	private String dialog() {
		host.idle();
		host.until(() -> message() != null);
		return message();
	}

	/** The message of the dialog on screen, if one is. */
	private static String message() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Null when there is no dialog or it has been dismissed.
		return dialog == null || !dialog.isShowing() ? null
				: ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** The SHOP half of the title's bottom bar, once the shop has opened. */
	private void openShop() {
		GameSaveData.shopState = 1;
		host.frames(2);
		host.tap(720, 480);
		host.frames(30);
	}

	@Test
	public void theShopShowsTheStorePricesOrClosesOnANetworkError() {
		openShop();
		assertEquals(3, GameSaveData.shopState);
		assertEquals("《HELL MODE》¥100", GameSaveData.labels[0].text);

		// After the reset, opening with a failing store shows "Network Error" and leaves shopState
		// at 5.
		GameSaveData.reset();
		host.store.failing = true;
		host.tap(720, 480);
		host.frames(30);
		assertEquals("Network Error", dialog());
		assertEquals(5, GameSaveData.shopState);
	}

	@Test
	public void theTapThatClosesTheShopTurnsNoPage() {
		GameSaveData.bestScoreNormal = 100;
		openShop();
		// The close point at the top right returns shopState to 1 without changing the mode or
		// opening a page.
		host.tap(920, 40);
		host.frames(30);
		assertEquals(1, GameSaveData.shopState);
		assertEquals(0, GameSaveData.currentMode);
		assertTrue(host.opened.isEmpty());
	}

	@Test
	public void anUnpaidBuyGrantsNothingAndTheShopStaysOpen() {
		openShop();
		// The y coordinate comes from the scene's grid: a value of 400 at gridData[0][26][3] gives
		// 2 * (100 + 250) = 700.
		host.tap(480, 2 * (GameManager.scene.gridData[0][26][3] / 4 + 250));
		host.frames(5);
		// The buy opens the billing activity; with nothing paid, the failure dialog shows, item 0
		// stays unowned and the shop stays open.
		assertEquals("play_billing3.PlayBilling3Activity", host.opened.get(0).getComponent().getClassName());
		assertEquals("Please try again later", dialog());
		assertFalse(GameManager.billing.ownedFlags[0]);
		assertEquals(3, GameSaveData.shopState);
	}

	@Test
	public void restoringWithNothingOwnedSaysSo() {
		openShop();
		// The restore button at the top left asks first; with nothing owned, the answer is "no
		// purchase item".
		host.tap(20, 20);
		assertEquals("Do you want to RESTORE?", dialog());
		host.button("positive");
		assertTrue(host.until(() -> "no purchase item".equals(message())));
	}

	@Test
	public void theStartUpCheckRebuildsOwnedItemsAndReportsThem() {
		// The first launch gave the free continue heart, item 3, as a purchase in state 2.
		String id = GameConfig.itemIds[3];
		// The state-2 record is in file "tmp" + id + "tmp"; the restart keeps the same server so
		// the report can be checked there.
		assertEquals(2, GameManager.saveStorage.readScoreFile("tmp" + id + "tmp").intValue());
		host.controller.pause().stop().destroy();
		host = new GameHost(new PrintStream(OutputStream.nullOutputStream()), host.server);
		host.frames(200);
		assertTrue(GameManager.billing.ownedFlags[3]);
		// Start-up marks item 3 owned and reports "1" for it; item 4 was never granted.
		assertTrue(host.until(() -> "1".equals(host.server.players.get(GameManager.uuid).get("purchase" + id))));
		host.frames(10);
		assertEquals(2, GameManager.saveStorage.readScoreFile("tmp" + id + "tmp").intValue());
		assertFalse(GameManager.billing.ownedFlags[4]);
	}

	@Test
	public void anItemFileWrittenWithoutTheServersAcknowledgementStaysUnowned() {
		String id = GameConfig.itemIds[0];
		// The item file is written directly, without the server's acknowledgement; on each of two
		// starts the server's record is removed first, so every start must report again, and each
		// time the item stays unowned and "-1" is sent.
		GameManager.saveStorage.writeScore("tmp" + id, GameConfig.unlockValues[0]);
		for (int start = 0; start < 2; start++) {
			host.server.players.get(GameManager.uuid).remove("purchase" + id);
			host.controller.pause().stop().destroy();
			host = new GameHost(new PrintStream(OutputStream.nullOutputStream()), host.server);
			host.frames(200);
			assertFalse(GameManager.billing.ownedFlags[0]);
			assertTrue(host.until(() -> "-1".equals(host.server.players.get(GameManager.uuid).get("purchase" + id))));
		}
	}

	@Test
	public void aPurchaseSignedWithAnotherKeyIsRefusedAndGrantsNothing() throws Exception {
		// A freshly made RSA key signs the data; it checks out under that key but not under
		// GameConfig.publicKey or with an empty signature, so a restore that offers it grants
		// nothing.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair key = generator.generateKeyPair();
		String data = "{\"productId\":\"id01\",\"purchaseState\":0}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(key.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
		assertTrue(Security.verifyPurchase(Base64.encodeToString(key.getPublic().getEncoded(), Base64.DEFAULT), data, signature));
		assertFalse(Security.verifyPurchase(GameConfig.publicKey, data, signature));
		assertFalse(Security.verifyPurchase(GameConfig.publicKey, data, ""));

		host.store.addPurchase(data, signature);
		openShop();
		host.tap(20, 20);
		host.button("positive");
		assertTrue(host.until(() -> "no purchase item".equals(message())));
		assertFalse(GameManager.billing.ownedFlags[0]);
	}

	@Test
	public void theV2ServiceRunsARestoreThroughTheMarket() {
		MarketBillingStandIn market = new MarketBillingStandIn();
		// The market is registered with the application so the service can bind to it;
		// restoreTransactions sends a RESTORE_TRANSACTIONS request at API version 2.
		market.register(RuntimeEnvironment.getApplication());
		BillingService service = new BillingService();
		service.attachContext(GameManager.activity);
		PurchaseDispatcher.observer = new RestoreObserver(GameManager.billing, new android.os.Handler());

		assertTrue(service.restoreTransactions());
		host.idle();
		assertEquals("RESTORE_TRANSACTIONS", market.requests.get(0).getString("BILLING_REQUEST"));
		assertEquals(2, market.requests.get(0).getInt("API_VERSION"));

		// The market answers by broadcast, which the service handles once.
		Intent answer = new Intent("com.android.vending.billing.RESPONSE_CODE").putExtra("request_id", 1L).putExtra("response_code", 0);
		// Handling the answer for request 1 shows the completion dialog and drops that id from
		// requestsById.
		service.handleIntent(answer, 1);
		assertEquals("Restore has been completed", dialog());
		assertFalse(BillingService.requestsById.containsKey(1L));
	}
}
