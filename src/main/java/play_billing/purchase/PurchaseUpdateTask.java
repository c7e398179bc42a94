/*
 * Builds and executes one HTTP request each time it runs. It is paired with a
 * PurchaseUpdateCallback for the same item name, so a successful reply is recorded locally under
 * that name.
 */
package play_billing.purchase;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.http.HttpRequestTask;

/**
 * PHP通信タスク (playerPurchaseDataUPDATE.php): 指定商品の購入状態を送信する。
 */
class PurchaseUpdateTask implements Runnable {
    private final String itemName;
    private final String stat;

    PurchaseUpdateTask(PurchaseManager service, String itemName, String stat) {
        this.service = service;
        this.itemName = itemName;
        this.stat = stat;
    }

    @Override
    public void run() {
        String phpurl = "http://game-server.example/php/playerPurchaseDataUPDATE.php";
        PurchaseUpdateCallback caller = new PurchaseUpdateCallback(this, itemName);
        HttpRequestTask hpo = new HttpRequestTask(GameManager.activity, phpurl, caller, false);
        // The request carries the app name, the device UUID from GameManager, the item name and
        // the status string exactly as the caller supplied them.
        hpo.addParam("appName", GameConfig.appName);
        hpo.addParam("UUID", GameManager.uuid);
        hpo.addParam("itemName", itemName);
        hpo.addParam("stat", stat);
        hpo.execute();
    }

    final PurchaseManager service;
}
