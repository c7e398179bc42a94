/*
 * Sends one purchase check request to the game server when run. It builds a PurchaseCheckCallback
 * for the same nonce, so the reply or failure can be matched back to that pending check, then
 * attaches the parameters and executes the request.
 */
package play_billing.purchase;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.http.HttpRequestTask;

class PurchaseCheckTask implements Runnable {


		PurchaseCheckTask(String nonce, String orderId, String signedData) {
			this.nonce = nonce;
			this.orderId = orderId;
			this.signedData = signedData;
		}

		@Override
		public void run() {

					String phpurl = "http://game-server.example/php/androidPurchaseCheck.php";
					PurchaseCheckCallback a =
							new PurchaseCheckCallback(this, nonce);
					HttpRequestTask hpo = new HttpRequestTask(GameManager.activity, phpurl, a, false);
					
					hpo.addParam("nonce",nonce);
					// The order id is sent under the "signedData" key, and the signed data under
					// "signature".
					hpo.addParam("signedData", orderId);
					hpo.addParam("signature", signedData);
					hpo.addParam("appName", GameConfig.appName);
					hpo.execute();

		}
		private final String nonce;
		private final String signedData;
		private final String orderId;
	}
