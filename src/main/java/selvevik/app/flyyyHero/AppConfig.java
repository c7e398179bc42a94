package selvevik.app.flyyyHero;

import java.util.HashMap;

import jp.obdeTia.GameConfig;
import jp.obdeTia.StringTable;

/**
 * AppConfig contains all the configurations for the project and initialize GameConfig by a void initConfig().
 */

public class AppConfig {

    /** App configuration */
    static public void initConfig() {

        // debugging mode
        GameConfig.isDebug = false;

        // define screen size
        GameConfig.width = GameConfig.widthMax = 480;
        // Landscape and max sizes all equal the base 480x320, so orientation does not change the
        // layout size.
        GameConfig.widthLandscape = 480;

        GameConfig.height = GameConfig.heightMax = 320;
        GameConfig.heightLandscape = 320;

        // define global config keys
        GameConfig.projectName = "Htaihou";
        GameConfig.appKey = "FlyH";
        GameConfig.appName = GameConfig.appKey;

        // define title strings
        GameConfig.titleJapanese = "飛べぇぇ！ヒーロー";
        GameConfig.titleKana = "トビ";
        GameConfig.titleEnglish = "Flyyy!Hero";
        GameConfig.scoreUnit = "point";
        GameConfig.scoreUnitJa = "点";
        GameConfig.packageName = "selvevik.app.flyyyHero";

        // version number
        GameConfig.majorVersion = 7;
        // Major and minor together make version 7.1.
        GameConfig.minorVersion = 1;

        // URL scheme
        GameConfig.callbackUrl = "foo://Htaihou";

        // twitter
        GameConfig.consumerKey = "YOUR_CONSUMER_KEY";
        GameConfig.consumerSecret = "YOUR_CONSUMER_SECRET";
        GameConfig.tokenKey = "token";
        GameConfig.tokenSecretKey = "tokenSecret";
        GameConfig.oauthVerifierParam = "oauth_verifier";

        // push and ads
        GameConfig.gcmEnabled = true;
        GameConfig.adName = "adMob";

        // save data encoding
        GameConfig.digitShift = 7;
        GameConfig.xorKey = 5813029;

        // specify (update) color datas
        GameConfig.colorRed = GameConfig.colorGreen = GameConfig.colorBlue = 0xff;
        // All three channels are 0xff (255) and alpha is 255, which gives opaque white.
        GameConfig.alpha = 255;

        // Banner colour in decimal is 234, 142, 3.
        GameConfig.bannerRed = 0xea;
        GameConfig.bannerGreen = 0x8e;
        GameConfig.bannerBlue = 0x03;

        // S.HELL page colour
        GameConfig.sHellRed = 0xc0;
        GameConfig.sHellGreen = 0x30;
        GameConfig.sHellBlue = 0x60;

        // configure game constants
        GameConfig.gridCount = 8;
        // Depends on heightMax being set above: 320 - 95 - 44 = 181.
        GameConfig.bottomMargin = GameConfig.heightMax - 95 - 44;
        GameConfig.frameRate = 30;
        // One stroke slot: aiming reads every slot, and an empty second one would cancel each aim.
        GameConfig.maxTouches = 1;
        GameConfig.cardCount = 3;

        // default values
        GameConfig.campaignLevel = 0;
        GameConfig.shopThreshold = 3000;
        GameConfig.hellThreshold = 5000;
        GameConfig.sThreshold = 2000;

        // App-specific config
        GameConfig.scoreLabel0 = "NORMAL mode";
        GameConfig.scoreLabel1 = "HELL mode";
        GameConfig.scoreLabel2 = "S.HELL mode";

        GameConfig.billingEnabled = true;

        // application keys
        GameConfig.appId = 2321318;
        GameConfig.analyticsId = "YOUR_ANALYTICS_ID";
        GameConfig.shareKey = "MTg1Mzg%3D%0A";
        GameConfig.reviewUrl = "";
        GameConfig.supportUrl = "";
        GameConfig.leaderboardId = 30524;
        GameConfig.signature = "YOUR_SIGNATURE_KEY";
        GameConfig.appNameRes = R.string.app_name;
        GameConfig.pushOkRes = R.string.push_ok;
        // This resource labels the dialog's positive button in AppActivity.
        GameConfig.pushCancelRes = R.string.push_cancel;
        GameConfig.publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhXOTdugBKBqgn2rkUuQK5lLHDQt9OytT7reyDU9FEhBYq5A+O7Hcmucnlhiu9oYddmBlkt2YfiAKfyzqow+tuYIkc5X+1+UigPrc8LfVs7waEaDJoGnezZZYCB3La+HgL1RbUF/tAXzUHgdUmhZ1GLSNyb7cBBN9ytybxp18dhOI83wCoquZE3rlu+oXHUDkyJSgFD+bEYoW8nS8EYbZ7WkDDRxYYE+Bpyfn/P+yvi56IDuRSviLE4ptwHJDDXUkGKgVCWbaWUnterRecJr74b0Q1vGyQplI6frjVgbZCZHfzlya6llPDczOkoCk+t+UdMb4U1Ri4g6j5R7cvtRMuQIDAQAB";

        // score entry tables
        GameConfig.maxEntries = 16;
        // Both arrays and itemCount follow maxEntries (16). Change maxEntries, not the array
        // sizes.
        GameConfig.itemCount = GameConfig.maxEntries;
        GameConfig.itemIds = new String[GameConfig.maxEntries];
        GameConfig.unlockValues = new int[GameConfig.maxEntries];
        GameConfig.items = new HashMap<String, StringTable>();
    }

}
