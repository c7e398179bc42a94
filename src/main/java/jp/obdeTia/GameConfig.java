/*
 * Plain static fields hold every build and server setting the game reads. None has logic, so each
 * keeps its Java default (0, false or null) until it is assigned. attachActivity overwrites the
 * four logical screen sizes on every attach.
 */
package jp.obdeTia;

import java.util.Map;

/**
 * Every config value of the game. The app's AppConfig.initConfig sets them before the activity is
 * attached; attachActivity sets the screen sizes from the orientation.
 */
public class GameConfig {

	public static boolean isDebug;

	// logical screen size
	public static int screenWidth, screenHeight, logicalWidth, logicalHeight;
	public static int width, widthMax, widthLandscape, height, heightMax, heightLandscape;

	public static String projectName, appKey, appName, packageName, adName;
	public static String titleJapanese, titleKana, titleEnglish, scoreUnit, scoreUnitJa;
	public static int titleWidthJapanese, titleWidthEnglish;
	public static int majorVersion, minorVersion;
	public static String callbackUrl;

	// twitter
	public static String consumerKey, consumerSecret, tokenKey, tokenSecretKey, oauthVerifierParam;

	public static int colorRed, colorGreen, colorBlue, alpha;
	public static int bannerRed, bannerGreen, bannerBlue;
	public static int sHellRed, sHellGreen, sHellBlue;

	/**
	 * maxTouches must be set before attachActivity because it sizes the stroke arrays. At 0 every
	 * touch event is dropped.
	 */
	public static int gridCount, bottomMargin, frameRate, maxTouches, cardCount;
	public static int campaignLevel, shopThreshold, hellThreshold, sThreshold;
	public static String scoreLabel0, scoreLabel1, scoreLabel2;

	public static boolean billingEnabled, gcmEnabled;
	public static int appId, leaderboardId;
	public static String analyticsId, shareKey, reviewUrl, supportUrl, signature, publicKey;
	public static int appNameRes, pushOkRes, pushCancelRes;

	// save data encoding
	public static int digitShift, xorKey;

	// shop items
	public static int maxEntries, itemCount;
	public static String[] itemIds;
	public static int[] unlockValues;
	public static Map<String, StringTable> items;
}
