/*
 * Processes the server's reply to a PurchaseUpdateTask request. A success reply leads to a local
 * marker being written through saveStorage; failures are ignored.
 */
package play_billing.purchase;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.http.HttpResponseHandler;
import jp.obdeTia.http.SubstringFinder;

/** PHPからのレスポンス。"1"なら成功。 成功時に tmp&lt;itemName&gt;tmp をセット。 */
class PurchaseUpdateCallback extends HttpResponseHandler {
    private final String itemName;

    PurchaseUpdateCallback(PurchaseUpdateTask task, String itemName) {
        this.task = task;
        this.itemName = itemName;
    }

    @Override
    public void onSuccess(String res) {
        if (GameConfig.isDebug) System.out.println("res=" + res);
        // Only the value returned by readUntil("~") is compared with "1", and a null result or any
        // other text writes nothing.
        String result = new SubstringFinder(res).readUntil("~");
        if (GameConfig.isDebug) System.out.println("callBack =playerPurchaseDataUPDATE.php  " + res);
        if (result != null && result.equals("1")) {
            // For item name "sword" the key written is "tmpswordtmp".
            GameManager.saveStorage.writeScore("tmp" + itemName + "tmp", 1);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
    }

    final PurchaseUpdateTask task;
}
