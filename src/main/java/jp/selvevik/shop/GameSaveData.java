package jp.selvevik.shop;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.microedition.khronos.opengles.GL11;
import jp.obdeTia.CardGameScene;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.Logger;
import jp.obdeTia.Sprite;
import play_billing.purchase.PurchaseManager;

/**
 * All state here is static, so one copy is shared by every caller. Fields with no initializer
 * start as 0, 0.0f, false or null, so arrays and objects such as itemParts, shopItems, entries,
 * itemOrder and sprite are null until assigned. spriteTable has no access modifier, so it is
 * package-private, unlike the public fields. It holds eleven sheets. Sheets 4 through 9 are empty,
 * so any rectangle index into them is out of bounds. Sheet 10 repeats sheet 2 value for value, so
 * editing one leaves the two different.
 */
public class GameSaveData {
    /**
     * Vertical shift for the shop's buy button: 84 in portrait and 0 otherwise, set by
     * `initialize`. The tap test in `updateAndDraw` and both buy-button draws add it, so changing
     * only one of them misaligns the tap area.
     */
    public static int buyButtonOffsetY;
    /**
     * Added to the y of the description and sold-out rows built by `drawItemInfo`: 70 in portrait,
     * 0 in landscape.
     */
    public static int descLabelOffsetY;
    /**
     * Opacity factor for the shop rows and the 50%OFF tag. It is set to 0 when an item slide
     * starts and raised by 0.1 per frame once `slideDirection` is back to 0, so the text fades in
     * over about ten frames.
     */
    public static float labelAlpha;
    /**
     * Recomputed by `updateBuyable` for the selected shop item. When true, the item and buy button
     * are dimmed, the buy tap is ignored and `drawItemInfo` shows the sold-out line instead of the
     * description.
     */
    public static boolean purchaseDisabled;
    /**
     * Item id last sent to the store by the buy button. `updateSelection` uses it to put the
     * carousel back on that item.
     */
    public static int purchasingItem;
    /**
     * Parsed by `updateCampaignTimer` as a yyyyMMdd day, and the sale countdown runs to that day.
     * `restoreStartDate` sets it and `saveAll` persists it.
     */
    public static int saleType;
    /**
     * 1 while a sale runs. `updateAndDraw` then updates the countdown each frame, draws the sale
     * tag and highlights bundle rows. `updateCampaignTimer` sets it back to 0 when time is up.
     */
    public static int saleActive;
    /**
     * 1 asks the menu to show the sale-start dialog; it is cleared as soon as that dialog is
     * queued.
     */
    public static int saleStartNotice;
    /**
     * 1 asks the menu to show the sale-over notice once. It is set by `updateCampaignTimer` and
     * cleared after the notice.
     */
    public static int saleEndNotice;
    /**
     * The countdown layouts only draw while `saleDays` is 0; this class reads it but never assigns
     * it.
     */
    public static int saleDays;
    /**
     * Whole hours left in the sale, from `updateCampaignTimer`. The value is not reduced modulo
     * 24, so a sale two days away shows about 48 hours.
     */
    public static int saleHours;
    /**
     * Minutes and seconds below the hour, each 0 to 59 while time remains.
     */
    public static int saleMinutes;
    public static int saleSeconds;
    /**
     * Store index of the product looked up while `shopState` is 2. Waiting continues while it is
     * -1 and the product's label is also empty.
     */
    public static int productIndex;
    /**
     * Frames since the last state change; many animations are timed from it. State entries such as
     * `resetForPlay`, `startNewGame` and `reset` set it to 0, and it wraps to 0 at 2100000000.
     */
    public static int frameCount;
    public static int shopCounter;
    /**
     * Count of started plays, capped at 2000000000 by `resetForPlay`. It is compared with
     * `tweetPromptThreshold`, and reaching 100 also opens the shop.
     */
    public static int totalPlays;
    /**
     * Plays started in each mode, capped like `totalPlays`. `playCountNormal` above 0 also enables
     * the three share buttons on the menu and result screens.
     */
    public static int playCountNormal;
    public static int playCountHell;
    public static int playCountSHell;
    /**
     * Frames in the current play, reset when a fresh play starts. A new best converts it to
     * seconds by dividing by `GameConfig.frameRate`.
     */
    public static int playFrames;
    /**
     * Length in seconds of the play that set each mode's best score, sent along with the ranking
     * data.
     */
    public static int playTimeNormal;
    public static int playTimeHell;
    public static int playTimeSHell;
    /**
     * Part descriptors for shop art, indexed by `shopItems` entries. Column 0 is the sheet, column
     * `languageIndex` + 1 the sprite, and columns 3 and 4 the x and y offsets from the carousel
     * centre. This class does not assign it.
     */
    public static int[][] itemParts;
    /**
     * Set true when a play starts and false at frame `logoStart` of the animation that follows
     * `resultType` 1.
     */
    public static boolean logoActive;
    /**
     * Flips every frame between frames 10 and 20 of `menuIndex` 2, true on odd frames. It is also
     * set true when a play starts.
     */
    public static boolean blinkOn;
    /**
     * Set outside this class to end a play. 1 leads to the animation at `menuIndex` 2; any other
     * positive value goes straight to the result screen at `menuIndex` 3.
     */
    public static int resultType;
    /**
     * Top-left point of the character on the result screen. The tap box, the grow sprite and the
     * shard and ring origins are all placed from it.
     */
    public static float characterX;
    public static float characterY;
    /**
     * Sheet 0 sprite index of the blink overlay; values 29 to 37 play the blink and any other
     * value hides it.
     */
    public static int blinkFrame;
    /**
     * Frames to hold the blink at frame 35, picked as 15, 30, 45 or 60 from `(randomInt(4) + 1) *
     * 15`.
     */
    public static int blinkDelay;
    /**
     * Background tile in `spriteTable[1]`, cycled 0 to 14 once per drawn frame.
     */
    public static int backgroundFrame;
    /**
     * 0 for Japanese and 1 otherwise. Many sprite indices add or subtract it to pick the
     * language's art, for example 26 - `languageIndex` for the buy button.
     */
    public static int languageIndex;
    /**
     * Continues remaining in the current run. It is refilled from `continuesMax` on a fresh play
     * and reduced by `restartPlay`.
     */
    public static int continuesLeft;
    /**
     * Continue slots owned, tallied by `updateUnlocks` from the continue items and capped at 5.
     */
    public static int continuesMax;
    /**
     * Frames since the continue button was tapped; the curtain and the button zoom are both timed
     * from it.
     */
    public static int pauseTicks;
    /**
     * True from the continue tap until the curtain has fully passed. While it is set,
     * `resetForPlay` keeps the score, and the result screen hides its bottom bar, share buttons
     * and medals.
     */
    public static boolean hasResumed;
    /**
     * Left x of the curtain sprite. 568 parks it, and the continue sequence moves it 71 px left
     * per frame.
     */
    public static int curtainX;
    /**
     * Frames left of the black fade drawn over the menu.
     */
    public static float fadeInFrames;
    /**
     * Frame of the post-play animation at which the logo, shards and shake begin. `updateAndDraw`
     * sets it to 23 on every frame of `menuIndex` 2.
     */
    public static int logoStart;
    /**
     * Progress of the HELL offer: 0 not yet earned, 2 earn a ten-play trial, 10 or 20 grant the
     * mode outright, -1 done. The menu block in `updateAndDraw` consumes 2, 10 and 20.
     */
    public static int hellTrialState;
    /**
     * The same stages for the S.HELL offer.
     */
    public static int sHellTrialState;
    /**
     * Set when the last play beat the mode's best. It shows the blinking record sprite and keeps
     * the share buttons on screen in the result.
     */
    public static boolean newRecord;
    /**
     * Qualifying results counted toward the HELL prompt; at 10 the prompt is raised and the count
     * restarts.
     */
    public static int shopPromptCounter;
    /**
     * 0 until the first qualifying result, then -1, and after that the normal best as it stood
     * before the latest play. The result handler compares it with the best in steps of
     * `shopThreshold`.
     */
    public static int previousBest;
    /**
     * Extra x shift of the share buttons and record sprite. It is set to 100 when the result
     * screen opens and halved each frame, so they slide in.
     */
    public static float slideOffset;
    /**
     * Highest mode page that can be reached, 0 to 2.
     */
    public static int unlockedModes;
    /**
     * Mode of the settled page: 0 normal, 1 HELL, 2 S.HELL. It equals `scrollX / screenWidth` once
     * scrolling stops.
     */
    public static int currentMode;
    /**
     * Horizontal position across the three mode pages, each `GameConfig.screenWidth` wide, so page
     * n is settled at n * `screenWidth`.
     */
    public static int scrollX;
    /**
     * Pixels added to `scrollX` per frame; 0 means settled and a negative value moves toward page
     * 0.
     */
    public static float scrollSpeed;
    /**
     * Last stroke x seen by the menu swipe check. It is -1 while no finger is down, so the next
     * touch starts with a zero delta.
     */
    public static int lastTouchX;
    /**
     * 1 asks the menu to open the HELL mode dialog. It is set by the result handler and becomes -1
     * once the campaign grant is armed.
     */
    public static int hellPromptState;
    /**
     * New-mode marker: 0 not unlocked, 1 newly unlocked (the menu scrolls toward it), 2 page
     * reached (its tab blinks), -1 acknowledged once a play starts.
     */
    public static int hellBadge;
    /**
     * Same marker for S.HELL.
     */
    public static int sHellBadge;
    /**
     * 1 makes item 0 count as owned whenever the owned flags are evaluated.
     */
    public static int firstItemGift;
    /**
     * Play count at which the news prompt opens. A value of 0 after loading is replaced by 50 in
     * `initialize`.
     */
    public static int tweetPromptThreshold;
    /**
     * Shop art per item id: column 0 is the part count (1 or 4) and the following columns index
     * `itemParts`. This class does not assign it.
     */
    public static int[][] shopItems;
    /**
     * Step into `growCurve` for the character on the result screen, 0 to 14.
     */
    public static int growFrame;
    /**
     * Sprite index of the share button being tested or drawn: 17 and 18, then 50 + `languageIndex`
     * for the third.
     */
    public static int buttonSprite;
    /**
     * Item data copied into `GameConfig.itemIds` and `GameConfig.unlockValues` by `initialize`.
     */
    public static Item[] entries;
    /**
     * Screen bounds, set by `initialize` to 0, 0, `screenWidth` and `screenHeight`.
     */
    public static float viewLeft;
    public static float viewTop;
    public static float viewRight;
    public static float viewBottom;
    /**
     * Bitmap loaded from the drawable resource named "op" during `initialize`.
     */
    public static Sprite sprite;
    /**
     * 1 asks the menu to show the shop-open notice; -1 once shown. Only at -1 do results count
     * toward the HELL prompt.
     */
    public static int shopOpenNotice;
    /**
     * Shop progress: 0 not open, 1 open, 2 waiting for product data, 3 browsing, 4 sliding between
     * items, 5 after an error. At 2 and above the shop overlay is drawn on top and scene updates
     * stop; loading clamps anything above 1 back to 1.
     */
    public static int shopState;
    /**
     * The menu turns 1 into 3 and 3 into -1 within a single frame once the shop is open and no
     * dialog is up. While it is above 0 the menu does not scroll.
     */
    public static int shopPromptState;
    /**
     * Index into `itemOrder` of the item at the carousel centre.
     */
    public static int selectedItem;
    /**
     * Item id that was centred before the last slide.
     */
    public static int previousItem;
    /**
     * Item ids in shop order, filled by `computeAvailableItems` with -1 in unused slots. It needs
     * at least `GameConfig.itemCount` entries.
     */
    public static int[] itemOrder;
    /**
     * Number of leading `itemOrder` entries in use.
     */
    public static int itemCount;
    /**
     * Carousel x offset. Item i is drawn at `slideX + itemSpacing * i`, so selection n rests at
     * `-n * itemSpacing`.
     */
    public static int slideX;
    /**
     * Carousel step per frame: 70 in landscape and 50 in portrait.
     */
    public static int slideSpeed;
    /**
     * -1 while sliding to the next item, 1 while sliding to the previous one, 0 at rest.
     */
    public static int slideDirection;
    /**
     * Distance between carousel items: 300 in landscape and 220 in portrait.
     */
    public static int itemSpacing;
    /**
     * Vertical shift of the title row and the 50%OFF tag: 35 in portrait, 0 in landscape.
     */
    public static int saleLabelY;
    /**
     * Vertical shift of the item art: 62 in portrait, 0 in landscape.
     */
    public static int itemOffsetY;
    /**
     * When true, the next frame calls `billing.restorePurchases` once and then clears it.
     */
    public static boolean billingStartPending = false;
    // Source rectangles {x, y, width, height} for each texture sheet
    static int[][][] spriteTable = {
            new int[][]{new int[]{0, 893, 368, 78}, new int[]{1, 971, 5, 52}, new int[]{7, 971, 8, 52}, new int[]{16, 971, 5, 52},
                    new int[]{22, 971, 480, 52}, new int[]{1, 727, 215, 54}, new int[]{369, 861, 265, 54}, new int[]{1, 562, 203, 54},
                    new int[]{167, 837, 197, 54}, new int[]{1, 617, 208, 54}, new int[]{1, 672, 213, 54}, new int[]{437, 916, 207, 54},
                    new int[]{69, 782, 228, 54}, new int[]{369, 916, 275, 54}, new int[]{1, 782, 296, 54}, new int[]{1, 837, 165, 54},
                    new int[]{1, 507, 198, 54}, new int[]{503, 971, 52, 52}, new int[]{556, 971, 52, 52}, new int[]{365, 808, 52, 52},
                    new int[]{298, 802, 27, 34}, new int[]{216, 715, 52, 16}, new int[]{216, 732, 60, 16}, new int[]{216, 749, 64, 16},
                    new int[]{233, 272, 76, 38}, new int[]{603, 697, 316, 163}, new int[]{660, 861, 259, 160}, new int[]{920, 383, 103, 640},
                    new int[]{1, 1, 960, 93}, new int[]{1, 193, 80, 78}, new int[]{82, 193, 80, 78}, new int[]{163, 193, 80, 78},
                    new int[]{244, 193, 80, 78}, new int[]{325, 193, 80, 78}, new int[]{406, 193, 80, 78}, new int[]{487, 193, 80, 78},
                    new int[]{568, 193, 80, 78}, new int[]{649, 193, 80, 78}, new int[]{1, 272, 403, 39}, new int[]{1, 312, 284, 40},
                    new int[]{1, 353, 37, 31}, new int[]{39, 353, 50, 31}, new int[]{90, 353, 48, 31}, new int[]{1, 385, 55, 32},
                    new int[]{57, 385, 32, 32}, new int[]{90, 385, 32, 32}, new int[]{405, 272, 134, 37}, new int[]{730, 231, 118, 37},
                    new int[]{730, 193, 136, 37}, new int[]{2, 96, 930, 95}, new int[]{1, 918, 128, 52}, new int[]{130, 918, 128, 52},
                    new int[]{259, 919, 53, 51}, new int[]{313, 919, 53, 51}, new int[]{326, 802, 27, 34}},
            new int[][]{new int[]{0, 0, 240, 240}, new int[]{241, 0, 240, 240}, new int[]{482, 0, 240, 240}, new int[]{723, 0, 240, 240},
                    new int[]{0, 241, 240, 240}, new int[]{241, 241, 240, 240}, new int[]{482, 241, 240, 240}, new int[]{723, 241, 240, 240},
                    new int[]{0, 482, 240, 240}, new int[]{241, 482, 240, 240}, new int[]{482, 482, 240, 240}, new int[]{723, 482, 240, 240},
                    new int[]{0, 723, 240, 240}, new int[]{241, 723, 240, 240}, new int[]{482, 723, 240, 240}, new int[]{1007, 0, 10, 320},
                    new int[]{964, 420, 26, 27}, new int[]{991, 420, 26, 27}, new int[]{723, 723, 110, 126}, new int[]{723, 850, 110, 126},
                    new int[]{0, 965, 39, 28}, new int[]{40, 965, 33, 28}, new int[]{74, 965, 33, 28}, new int[]{108, 965, 33, 28},
                    new int[]{142, 965, 33, 28}, new int[]{176, 965, 33, 28}, new int[]{210, 965, 33, 28}, new int[]{244, 965, 33, 28},
                    new int[]{278, 965, 33, 28}, new int[]{312, 965, 33, 28}, new int[]{346, 965, 33, 28}, new int[]{0, 994, 38, 30},
                    new int[]{39, 994, 38, 30}, new int[]{78, 994, 38, 30}, new int[]{117, 994, 38, 30}, new int[]{156, 994, 38, 30},
                    new int[]{195, 994, 38, 30}, new int[]{234, 994, 38, 30}, new int[]{273, 994, 38, 30}, new int[]{312, 994, 38, 30},
                    new int[]{351, 994, 38, 30}, new int[]{390, 994, 38, 30}, new int[]{429, 994, 38, 30}, new int[]{964, 0, 42, 34},
                    new int[]{964, 35, 42, 34}, new int[]{964, 70, 42, 34}, new int[]{964, 105, 42, 34}, new int[]{964, 140, 42, 34},
                    new int[]{964, 175, 42, 34}, new int[]{964, 210, 42, 34}, new int[]{964, 245, 42, 34}, new int[]{964, 280, 42, 34},
                    new int[]{964, 315, 42, 34}, new int[]{964, 350, 42, 34}, new int[]{964, 385, 42, 34}, new int[]{468, 981, 200, 43},
                    new int[]{669, 988, 240, 36}, new int[]{380, 977, 87, 16}, new int[]{380, 964, 63, 12}, new int[]{964, 448, 58, 52},
                    new int[]{859, 723, 82, 101}, new int[]{942, 723, 82, 101}, new int[]{468, 964, 126, 16}, new int[]{988, 501, 35, 28}},
            new int[][]{new int[]{1, 1, 240, 248}, new int[]{244, 1, 289, 286}, new int[]{536, 1, 337, 300}, new int[]{1, 290, 391, 319},
                    new int[]{395, 304, 405, 331}, new int[]{1, 638, 410, 338}, new int[]{414, 638, 417, 345}, new int[]{0, 999, 960, 25},
                    new int[]{833, 812, 186, 186}, new int[]{898, 0, 126, 126}, new int[]{898, 127, 126, 126}, new int[]{898, 254, 126, 126},
                    new int[]{898, 381, 126, 126}, new int[]{0, 251, 120, 34}},
            new int[][]{new int[]{0, 440, 584, 584}, new int[]{0, 0, 344, 216}, new int[]{0, 217, 344, 216}, new int[]{345, 0, 336, 216},
                    new int[]{345, 217, 336, 216}, new int[]{682, 0, 336, 216}, new int[]{733, 218, 290, 179}, new int[]{733, 400, 290, 179},
                    new int[]{596, 591, 428, 216}, new int[]{596, 808, 428, 216}, new int[]{682, 217, 39, 39}, new int[]{692, 257, 39, 39},
                    new int[]{692, 297, 39, 39}, new int[]{692, 337, 39, 39}, new int[]{692, 377, 39, 39}, new int[]{692, 417, 39, 39},
                    new int[]{692, 457, 39, 39}, new int[]{692, 497, 39, 39}, new int[]{692, 537, 39, 39}, new int[]{652, 434, 39, 39},
                    new int[]{612, 434, 39, 39}},
            new int[0][], new int[0][], new int[0][], new int[0][], new int[0][], new int[0][],
            new int[][]{new int[]{1, 1, 240, 248}, new int[]{244, 1, 289, 286}, new int[]{536, 1, 337, 300}, new int[]{1, 290, 391, 319},
                    new int[]{395, 304, 405, 331}, new int[]{1, 638, 410, 338}, new int[]{414, 638, 417, 345}, new int[]{0, 999, 960, 25},
                    new int[]{833, 812, 186, 186}, new int[]{898, 0, 126, 126}, new int[]{898, 127, 126, 126}, new int[]{898, 254, 126, 126},
                    new int[]{898, 381, 126, 126}, new int[]{0, 251, 120, 34}}};
    /**
     * Shop text rows: row 0 holds the name and price, rows 1 to 3 the description or the sold-out
     * line. Null rows are skipped when drawing.
     */
    public static TextLine[] labels = new TextLine[4];
    /**
     * Horizontal and vertical margins used when testing and placing the close, restore and sale
     * elements. Both start at 0.
     */
    public static float insetX = 0.0f;
    public static float insetY = 0.0f;
    /**
     * Screen in front: 0 menu, 1 playing, 2 the animation after `resultType` 1, 3 result screen.
     */
    public static int menuIndex = 0;
    /**
     * Remaining HELL trial plays: 10 when a trial is given, counted down by `resetForPlay`; 0 when
     * no trial has been given yet.
     */
    public static int hellTrialCount = 0;
    public static int sHellTrialCount = 0;
    /**
     * Decremented on each continue, and set to -2 whenever any continue slot is owned.
     */
    public static int scoreBase = 0;
    /**
     * Points in the current play; it is set outside this class while playing.
     */
    public static int score = 0;
    /**
     * Best score per mode, persisted. A play that ends above it replaces it.
     */
    public static int bestScoreNormal = 0;
    public static int bestScoreHell = 0;
    public static int bestScoreSHell = 0;
    /**
     * Sum of all scores per mode, capped at 2140000000.
     */
    public static int totalScoreNormal = 0;
    public static int totalScoreHell = 0;
    public static int totalScoreSHell = 0;
    /**
     * Frames to wait before a new HELL badge scrolls the menu forward; it counts down only while
     * `hellBadge` is 1.
     */
    public static int hellBadgeDelay = 0;
    /**
     * isDragging, restorePressed and campaignActive start true, while billingStartPending and isFinished start false,
     * so a fresh process begins running, shown and unpaused.
     */
    public static boolean isDragging = true;
    /**
     * Set false when the restore button is tapped.
     */
    public static boolean restorePressed = true;
    /**
     * backgroundLayers starts at 1 rather than the default 0.
     */
    public static int backgroundLayers = 1;
    /**
     * Distance of the black bottom panel's top from `viewBottom`, before the extra 10 px.
     */
    public static int panelOffset = 50;
    /**
     * Curtain shake, one entry per frame from `pauseTicks` 22. With rect 27 of sheet 0 at its
     * table width of 103 (51 after halving), the curtain clears at `pauseTicks` 39, the 18th
     * frame, so the 18 entries are just enough.
     */
    public static int[] shakeOffsets = {-1, -3, -6, -10, -15, -21, -28, -36, -45, 45, 36, 28, 21, 15, 10, 6, 3, 1};
    /**
     * There are twelve {x, y} pairs, the same count as the rows of shards and shardData.
     */
    public static float[][] continueScales = {new float[]{1.4f, 1.0f}, new float[]{0.9f, 1.8f}, new float[]{0.8f, 1.65f}, new float[]{1.5f, 0.8f}, new float[]{1.45f, 0.85f}, new float[]{0.8f, 1.2f}, new float[]{0.85f, 1.15f}, new float[]{1.1f, 0.9f}, new float[]{1.05f, 0.95f}, new float[]{0.9f, 1.05f}, new float[]{0.5f, 0.52f}, new float[]{0.3f, 0.3f}};
    /**
     * Three records of {alpha, x, y, size}: row 0 drives the logo sprite, rows 1 and 2 the
     * expanding rings.
     */
    public static float[][] logoRings = new float[3][4];
    /**
     * Twelve rows of nine floats, a row count that matches continueScales and shardData.
     */
    public static float[][] shards = new float[12][9];
    /**
     * One row per shard: rotation in degrees, size as a percent of sprite 16 on sheet 1, start
     * offset x and y, then target offset x and y. Each offset is halved before it is added to the
     * character position.
     */
    public static int[][] shardData = {new int[]{241, 116, 39, -57, -183, 66}, new int[]{121, 105, 39, -68, 158, 66}, new int[]{105, 84, 48, -20, 227, 27}, new int[]{169, 63, 17, 1, 43, 136}, new int[]{230, 105, -25, 11, -202, 159}, new int[]{323, 84, -14, -41, -126, -189}, new int[]{0, 137, 10, -57, 10, -355}, new int[]{295, 105, -52, -36, -261, -134}, new int[]{200, 126, -10, 48, -105, 308}, new int[]{134, 126, 42, 6, 242, 198}, new int[]{65, 158, 73, -45, 387, -193}, new int[]{-92, 158, -62, -14, -409, -3}};
    /**
     * Screen offsets for the shake, halved when applied. After the tenth frame it keeps the last
     * row, {0, 0}.
     */
    public static int[][] shakePath = {new int[]{63, -43}, new int[]{14, 12}, new int[]{-7, -5}, new int[]{5, -14}, new int[]{-2, -3}, new int[]{-1, -1}, new int[]{-1, 4}, new int[]{-16, -3}, new int[]{-15, -7}, new int[]{0, 0}};
    /**
     * Seven drifting sprites stored as {alpha percent, x, y, scale percent, flip}; they are drawn
     * on every screen except the menu.
     */
    public static float[][] bubbles = new float[7][5];
    /**
     * bubbleAlpha starts at 255 rather than 0.
     */
    public static int bubbleAlpha = 255;
    /**
     * Name of the save file opened by `saveAll` and `loadSaveData`.
     */
    public static String saveFileName = "timer";
    /**
     * Height factors for the character growing in: over 15 frames it dips to 0.865, overshoots to
     * 1.035 and settles at 1.0.
     */
    public static float[] growCurve = {1.0f, 0.954f, 0.924f, 0.894f, 0.865f, 0.882f, 0.912f, 0.943f, 0.974f, 1.004f, 1.035f, 1.035f, 1.021f, 1.007f, 1.0f};
    /**
     * Rotating offsets 0 to 4 added to sound ids 300 and 305, so the five copies of each medal
     * sound play in turn.
     */
    public static int goodSoundIndex = 0;
    public static int badSoundIndex = 0;
    /**
     * Colour of a full-screen rectangle drawn after everything except the wipe; alpha 0 hides it.
     */
    public static int overlayRed = 0;
    public static int overlayGreen = 0;
    public static int overlayBlue = 0;
    public static int overlayAlpha = 0;
    /**
     * medalFrames is 5 by 3 while medalScores is 3 by 5, so the two shapes are transposed.
     */
    public static float[][] medalFrames = new float[5][3];
    /**
     * Score needed for each medal, indexed [mode][medal]; this class does not fill it.
     */
    public static int[][] medalScores = new int[3][5];
    /**
     * Per-step medal animation: row 0 is alpha and row 1 is scale, 18 steps each, ending at full
     * alpha and scale 1.
     */
    public static float[][] medalCurves = {
            new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f},
            new float[]{0.0f, 7.0f, 4.0f, 2.0f, 0.8f, 1.0f, 1.15f, 1.3f, 1.27f, 1.24f, 1.21f, 1.18f, 1.15f, 1.12f, 1.09f, 1.06f, 1.03f, 1.0f}};
    /**
     * True selects the campaign path, in which reaching `hellThreshold` grants HELL outright
     * instead of a trial; it also switches the hint texts.
     */
    public static boolean campaignActive = true;
    public static boolean isFinished = false;

    /**
     * Uses half the width of glyph 43 on sheet 1 as the digit pitch, the same size the outline
     * glyphs are drawn at.
     */
    public static float drawOutlinedNumber(int value, float x, float y, int red, int green, int blue, int alpha, int align) {
        return drawOutlinedNumber(value, x, y, red, green, blue, alpha, align, GameManager.scene.gridData[1][43][2] / 2);
    }

    // Draws the outline glyphs in white first, then the colored digits on top shifted by one pixel.
    static float drawOutlinedNumber(int value, float x, float y, int red, int green, int blue, int alpha, int align, float digitWidth) {
        // Outline glyphs start at 43 on sheet 1 and are drawn with blend mode 1; the coloured
        // digits start at 31.
        GameManager.viewState.setColor(255, 255, 255, alpha);
        GameManager.viewState.setBlendMode(1);
        drawNumber(1, 43, value, x, y, align, digitWidth);
        GameManager.viewState.setBlendMode(0);
        GameManager.viewState.setColor(red, green, blue, alpha);
        // The return value comes from the coloured pass, whose x is one pixel further right.
        return drawNumber(1, 31, value, x + 1.0F, y + 1.0F, align, digitWidth);
    }

    /**
     * Takes half the first glyph's width as the pitch, matching `drawSprite`'s default drawn size.
     */
    public static float drawNumber(int sheet, int firstGlyph, int value, float x, float y, int align) {
        return drawNumber(sheet, firstGlyph, value, x, y, align, GameManager.scene.gridData[sheet][firstGlyph][2] / 2);
    }

    // align: 0 = left, 1 = right, 2 = centered
    public static float drawNumber(int sheet, int firstGlyph, int value, float x, float y, int align, float digitWidth) {
        // Digits are counted from the decimal string, so 0 still draws one digit.
        float digitCount = ("" + value).length();
        float digitOffset = 0.0F;
        // `value % 10` yields the lowest digit on each pass, so digits fill slots from the right.
        // For 1234 at left alignment with pitch w: pass 0 draws 4 at x + 3w, pass 3 draws 1 at x.
        // Right alignment subtracts 4w from every slot so the number ends at x; centring subtracts
        // 2w.
        for (int digit = 0; digit < digitCount; digit++) {
            if (align == 0) {
                digitOffset = (digitCount - digit - 1.0F) * digitWidth;
            }
            if (align == 1) {
                digitOffset = (digitCount - digit - 1.0F) * digitWidth - digitCount * digitWidth;
            }
            if (align == 2) {
                digitOffset = (digitCount - digit - 1.0F) * digitWidth - digitCount * digitWidth / 2.0F;
            }
            drawSprite(sheet, firstGlyph + value % 10, x + digitOffset, y, 0.0F, 0.0F);
            value /= 10;
        }
        // For left alignment this is the x just past the last digit, for example x + 4w for 1234.
        return align == 0 ? digitCount * digitWidth + x : align == 1 ? digitOffset * digitCount + x : digitCount * digitWidth / 2.0F;
    }

    /**
     * Every card is first moved to twice the center point, then only the card whose index equals
     * currentMode is placed left of that mode's best score. For a score of 1234, length becomes
     * 5, so x = viewRight - 5 * gridData[1][21][2] / 2 - 42. y is 149, or 309 on tall screens, plus insetY.
     */
    public static void placeModeCursor() {
        int y = 0;
        for (int card = 0; card < GameConfig.cardCount; card++) {
            // Parking every card at twice the screen size moves them off screen before the current
            // mode's card is placed.
            GameManager.cardScene.setCardPosition(card, viewRight * 2.0F, viewBottom * 2.0F, 0.0F);
        }
        int length;
        // `length` is the digit count of the current mode's best; for a mode outside 0 to 2 it
        // stays 0.
        if (currentMode == 0) {
            length = ("" + bestScoreNormal).length();
        } else {
            length = 0;
        }
        if (currentMode == 1) {
            length = ("" + bestScoreHell).length();
        }
        if (currentMode == 2) {
            length = ("" + bestScoreSHell).length();
        }
        // Portrait adds 160, matching the 160 px drop of the best-score row that `updateAndDraw`
        // draws.
        if (GameManager.isPortrait) {
            y = 160;
        }
        CardGameScene handler = GameManager.cardScene;
        int mode = currentMode;
        float cx = viewRight;
        // The extra slot covers the label sprite that `updateAndDraw` draws left of the digits at
        // `screenWidth - (length + 1) * width / 2 - 5`, so the card lands 37 px left of that
        // label.
        length++;
        float x = cx - length * GameManager.scene.gridData[1][21][2] / 2 - 5.0F - 37.0F;
        y += 149;
        handler.setCardPosition(mode, x, y + insetY, 0.0F);
    }

    /**
     * Resets every field that saveAll persists.
     */
    static void setAllCounters(int value) {
        bestScoreNormal = value;
        bestScoreHell = value;
        bestScoreSHell = value;
        previousBest = value;
        unlockedModes = value;
        currentMode = value;
        shopState = value;
        shopOpenNotice = value;
        totalPlays = value;
        playCountNormal = value;
        playCountHell = value;
        playCountSHell = value;
        hellBadge = value;
        sHellBadge = value;
        hellTrialCount = value;
        hellTrialState = value;
        sHellTrialCount = value;
        sHellTrialState = value;
        hellPromptState = value;
        scoreBase = value;
        tweetPromptThreshold = value;
        saleType = value;
        saleActive = value;
        saleEndNotice = value;
        shopPromptState = value;
        firstItemGift = value;
        playTimeNormal = value;
        playTimeHell = value;
        playTimeSHell = value;
        totalScoreNormal = value;
        totalScoreHell = value;
        totalScoreSHell = value;
    }

    /**
     * Draws at the default size, which is half the source rectangle.
     */
    public static void drawSprite(int sheet, int index, float x, float y) {
        drawSprite(sheet, index, x, y, 0.0F, 0.0F);
    }

    // A zero half width or half height falls back to half of the sprite's own size.
    public static void drawSprite(int sheet, int index, float x, float y, float halfWidth, float halfHeight) {
        // The halving is integer division before conversion to float, so an odd width such as 103
        // gives 51. A non-zero width or height is used as the drawn size as given.
        float width = halfWidth == 0.0F ? GameManager.scene.gridData[sheet][index][2] / 2 : halfWidth;
        float height = halfHeight == 0.0F ? GameManager.scene.gridData[sheet][index][3] / 2 : halfHeight;
        // Source x, y, width and height come from `gridData`, which `initialize` fills from
        // `spriteTable`.
        GameManager.viewState.drawSpriteRect(GameManager.scene.frames[sheet], x, y, width, height,
                GameManager.scene.gridData[sheet][index][0], GameManager.scene.gridData[sheet][index][1],
                GameManager.scene.gridData[sheet][index][2], GameManager.scene.gridData[sheet][index][3]);
    }

    /**
     * Replaces row `index` of `labels` with a new TextLine; `size` is truncated to int before it
     * is passed on.
     */
    public static void createLabel(int index, String text, int color, float size) {
        labels[index] = null;
        labels[index] = new TextLine(text, 0, (int) size, color);
    }

    // Draws the shadow copies first, then the text itself, then resets the color to white.
    public static void drawOutlinedString(String text, float x, float y, int red, int green, int blue, int alpha,
            int shadowRed, int shadowGreen, int shadowBlue, int shadowAlpha) {
        // The three shadow copies at right, down and diagonal offsets form a one-pixel shadow to
        // the lower right.
        GameManager.viewState.setColor(shadowRed, shadowGreen, shadowBlue, shadowAlpha);
        GameManager.viewState.drawString(text, 1.0F + x, 0.0F + y);
        GameManager.viewState.drawString(text, 0.0F + x, 1.0F + y);
        GameManager.viewState.drawString(text, 1.0F + x, 1.0F + y);
        GameManager.viewState.setColor(red, green, blue, alpha);
        GameManager.viewState.drawString(text, x, y);
        // Resetting to opaque white keeps the shadow colour from leaking into later draws.
        GameManager.viewState.setColor(255, 255, 255, 255);
    }

    /**
     * Refreshes unlocks and badges, rebuilds the shop list, puts the carousel back on the item
     * just bought and rebuilds the text rows.
     */
    public static void updateSelection(String s, int type) {
        int index = 0;
        // Runs before `computeAvailableItems` because the list depends on `continuesMax` and on
        // owned flags that `updateUnlocks` can set.
        updateUnlocks();
        // A mode unlocked by the purchase gets its new-mode badge if it had none.
        if (unlockedModes >= 1 && hellBadge == 0) {
            hellBadge = 1;
        }
        if (unlockedModes >= 2 && sHellBadge == 0) {
            sHellBadge = 1;
        }
        computeAvailableItems();
        // Because items 3 to 7 share one list entry, a selected item from 3 to 6 is looked for as
        // the next one in the series. If nothing matches, the cursor goes back to the first item.
        if (purchasingItem >= 3 && purchasingItem < 7) {
            for (; index < GameConfig.itemCount; index++) {
                selectedItem = index;
                // On a match, `selectedItem` stays on that index and `slideX` moves to its rest
                // position, for example -2 * `itemSpacing` for index 2.
                if (itemOrder[selectedItem] == purchasingItem + 1) {
                    slideX = -selectedItem * itemSpacing;
                    break;
                }
            }
        } else {
            for (; index < GameConfig.itemCount; index++) {
                selectedItem = index;
                if (itemOrder[selectedItem] == purchasingItem) {
                    slideX = -selectedItem * itemSpacing;
                    break;
                }
            }
        }
        // `index` reaches `itemCount` only when neither loop found a match.
        if (index == GameConfig.itemCount) {
            selectedItem = 0;
            slideX = 0;
        }
        // Rebuilds the rows for whichever item is now selected.
        drawItemInfo();
    }

    /**
     * Only key "1" has an effect; a push may leave the key out. value must parse as an int or
     * parseInt throws. The campaign is started and saved at once.
     */
    public static void restoreStartDate(String key, String value) {
        if ("1".equals(key)) {
            // The value becomes the date `updateCampaignTimer` counts down to.
            saleType = Integer.parseInt(value);
            saleActive = 1;
            // saleStartNotice is not written by saveAll, so it is only kept for the current run.
            saleStartNotice = 1;
            // Saving at once keeps `saleType` and `saleActive` across a restart.
            saveAll();
        }
    }

    /**
     * Writes the 32 persistent counters in a fixed order. `loadAll` reads them back in the same
     * order and `setAllCounters` resets the same set, so a new field must be added to all three at
     * the same position.
     */
    public static void saveAll() {
        // waits until the previous write has finished
        while (GameManager.saveStorage.output != null) {}
        GameManager.saveStorage.openOutput(saveFileName);
        GameManager.saveStorage.writeIntValue(bestScoreNormal);
        GameManager.saveStorage.writeIntValue(bestScoreHell);
        GameManager.saveStorage.writeIntValue(bestScoreSHell);
        GameManager.saveStorage.writeIntValue(previousBest);
        GameManager.saveStorage.writeIntValue(unlockedModes);
        GameManager.saveStorage.writeIntValue(currentMode);
        GameManager.saveStorage.writeIntValue(shopState);
        GameManager.saveStorage.writeIntValue(shopOpenNotice);
        GameManager.saveStorage.writeIntValue(totalPlays);
        GameManager.saveStorage.writeIntValue(playCountNormal);
        GameManager.saveStorage.writeIntValue(playCountHell);
        GameManager.saveStorage.writeIntValue(playCountSHell);
        GameManager.saveStorage.writeIntValue(hellBadge);
        GameManager.saveStorage.writeIntValue(sHellBadge);
        GameManager.saveStorage.writeIntValue(hellTrialCount);
        GameManager.saveStorage.writeIntValue(hellTrialState);
        GameManager.saveStorage.writeIntValue(sHellTrialCount);
        GameManager.saveStorage.writeIntValue(sHellTrialState);
        GameManager.saveStorage.writeIntValue(hellPromptState);
        GameManager.saveStorage.writeIntValue(scoreBase);
        GameManager.saveStorage.writeIntValue(tweetPromptThreshold);
        GameManager.saveStorage.writeIntValue(saleType);
        GameManager.saveStorage.writeIntValue(saleActive);
        GameManager.saveStorage.writeIntValue(saleEndNotice);
        GameManager.saveStorage.writeIntValue(shopPromptState);
        GameManager.saveStorage.writeIntValue(firstItemGift);
        GameManager.saveStorage.writeIntValue(playTimeNormal);
        GameManager.saveStorage.writeIntValue(playTimeHell);
        GameManager.saveStorage.writeIntValue(playTimeSHell);
        GameManager.saveStorage.writeIntValue(totalScoreNormal);
        GameManager.saveStorage.writeIntValue(totalScoreHell);
        GameManager.saveStorage.writeIntValue(totalScoreSHell);
        GameManager.saveStorage.closeStreams();
    }

    /**
     * Must run after `openInput` has succeeded; each `readScore` call yields the next stored value
     * in `saveAll` order.
     */
    static void loadAll() {
        int defaultValue = 0;
        // A value the file lacks comes back null and becomes 0, so a shorter file loads with its
        // later fields at 0. All 32 values that saveAll writes are read back.
        Number number = GameManager.saveStorage.readScore();
        bestScoreNormal = number == null ? 0 : number.intValue();
        Number number1 = GameManager.saveStorage.readScore();
        bestScoreHell = number1 == null ? 0 : number1.intValue();
        Number number2 = GameManager.saveStorage.readScore();
        bestScoreSHell = number2 == null ? 0 : number2.intValue();
        Number number3 = GameManager.saveStorage.readScore();
        previousBest = number3 == null ? 0 : number3.intValue();
        Number number4 = GameManager.saveStorage.readScore();
        unlockedModes = number4 == null ? 0 : number4.intValue();
        Number number5 = GameManager.saveStorage.readScore();
        currentMode = number5 == null ? 0 : number5.intValue();
        Number number6 = GameManager.saveStorage.readScore();
        shopState = number6 == null ? 0 : number6.intValue();
        Number number7 = GameManager.saveStorage.readScore();
        shopOpenNotice = number7 == null ? 0 : number7.intValue();
        Number number8 = GameManager.saveStorage.readScore();
        totalPlays = number8 == null ? 0 : number8.intValue();
        Number number9 = GameManager.saveStorage.readScore();
        playCountNormal = number9 == null ? 0 : number9.intValue();
        Number number10 = GameManager.saveStorage.readScore();
        playCountHell = number10 == null ? 0 : number10.intValue();
        Number number11 = GameManager.saveStorage.readScore();
        playCountSHell = number11 == null ? 0 : number11.intValue();
        Number number12 = GameManager.saveStorage.readScore();
        hellBadge = number12 == null ? 0 : number12.intValue();
        Number number13 = GameManager.saveStorage.readScore();
        sHellBadge = number13 == null ? 0 : number13.intValue();
        Number number14 = GameManager.saveStorage.readScore();
        hellTrialCount = number14 == null ? 0 : number14.intValue();
        Number number15 = GameManager.saveStorage.readScore();
        hellTrialState = number15 == null ? 0 : number15.intValue();
        Number number16 = GameManager.saveStorage.readScore();
        sHellTrialCount = number16 == null ? 0 : number16.intValue();
        Number number17 = GameManager.saveStorage.readScore();
        sHellTrialState = number17 == null ? 0 : number17.intValue();
        Number number18 = GameManager.saveStorage.readScore();
        hellPromptState = number18 == null ? 0 : number18.intValue();
        Number number19 = GameManager.saveStorage.readScore();
        scoreBase = number19 == null ? 0 : number19.intValue();
        Number number20 = GameManager.saveStorage.readScore();
        tweetPromptThreshold = number20 == null ? 0 : number20.intValue();
        Number number21 = GameManager.saveStorage.readScore();
        saleType = number21 == null ? 0 : number21.intValue();
        Number number22 = GameManager.saveStorage.readScore();
        saleActive = number22 == null ? 0 : number22.intValue();
        Number number23 = GameManager.saveStorage.readScore();
        saleEndNotice = number23 == null ? 0 : number23.intValue();
        Number number24 = GameManager.saveStorage.readScore();
        shopPromptState = number24 == null ? 0 : number24.intValue();
        Number number25 = GameManager.saveStorage.readScore();
        firstItemGift = number25 == null ? 0 : number25.intValue();
        Number number26 = GameManager.saveStorage.readScore();
        playTimeNormal = number26 == null ? 0 : number26.intValue();
        Number number27 = GameManager.saveStorage.readScore();
        playTimeHell = number27 == null ? 0 : number27.intValue();
        Number number28 = GameManager.saveStorage.readScore();
        // Same effect as the other reads: a missing value becomes 0.
        playTimeSHell = number28 != null ? number28.intValue() : defaultValue;
        Number number29 = GameManager.saveStorage.readScore();
        totalScoreNormal = number29 == null ? 0 : number29.intValue();
        Number number30 = GameManager.saveStorage.readScore();
        totalScoreHell = number30 == null ? 0 : number30.intValue();
        Number number31 = GameManager.saveStorage.readScore();
        totalScoreSHell = number31 == null ? 0 : number31.intValue();
    }

    /**
     * Loads the saved counters, falls back to zeros on a missing or damaged file, and clamps
     * `shopState`.
     */
    static void loadSaveData() {
        // Zeroing first means a missing file leaves every counter at 0, the fresh-install state.
        setAllCounters(0);
        if (GameManager.saveStorage.openInput(saveFileName)) {
            loadAll();
            // On a damaged file every counter is reset again, so partly read values do not mix
            // with defaults.
            if (GameManager.saveStorage.isCorrupted()) {
                // The notice follows the device language: Japanese first, then Korean, otherwise
                // English.
                if (GameManager.isJapanese) {
                    GameManager.saveStorage.showNoticeDialog("\u30a8\u30e9\u30fc",
                            "\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u304c\u58ca\u308c\u3066\u3044\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059");
                } else if (GameManager.isKorean) {
                    GameManager.saveStorage.showNoticeDialog("\uc5d0\ub7ec",
                            "\uc800\uc7a5 \ub370\uc774\ud130\uac00 \ud30c\uc190 \ub418\uc5c8\uc2b5\ub2c8\ub2e4");
                } else {
                    GameManager.saveStorage.showNoticeDialog("Error", "SAVE DATA is broken");
                }
                setAllCounters(0);
            }
        }
        // Runs whether or not the file opened.
        GameManager.saveStorage.closeStreams();
        // shopState is kept at 1 or below after loading.
        if (shopState > 1) {
            shopState = 1;
        }
    }

    // Splits the time left until the campaign end date into hours, minutes and seconds.
    static void updateCampaignTimer() {
        // Both calendars are read fresh on every call, so the countdown follows the wall clock.
        Calendar now = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Date date = null;
        try {
            // `saleType` is read as a decimal yyyyMMdd date, so the sale ends at the start of that
            // day in local time.
            date = new SimpleDateFormat("yyyyMMdd").parse("" + saleType);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDate.setTime(date);
        // Becomes negative once the end date has passed.
        long secondsLeft = (endDate.getTimeInMillis() - now.getTimeInMillis()) / 1000L;
        endDate.get(1);
        int endMonth = endDate.get(2) + 1;
        endDate.get(5);
        now.get(1);
        int nowMonth = now.get(2) + 1;
        now.get(5);
        now.get(10);
        now.get(12);
        // Worked example: 90061 seconds left gives 25 hours, and the 61-second remainder gives 1
        // minute and 1 second.
        int seconds = (int) secondsLeft;
        saleHours = seconds / 3600;
        int rest = seconds % 3600;
        saleMinutes = rest / 60;
        saleSeconds = rest % 60;
        // Once time is up, the sale stops, the end notice is queued and both are saved.
        if (secondsLeft <= 0L) {
            saleActive = 0;
            saleEndNotice = 1;
            saveAll();
        }
    }

    public static void onPause() {}

    public static void onResume() {}

    // Rebuilds the list of items that can currently be shown in the shop.
    public static void computeAvailableItems() {
        // The list is rebuilt only while the scene is inactive; otherwise the previous list stays.
        // There is at most one entry per item, so itemCount never exceeds
        // GameConfig.itemCount. Unused slots hold -1.
        if (!GameManager.scene.isBusy()) {
            // The count restarts at 0 and every slot is cleared to -1, so entries from a longer
            // list do not linger.
            itemCount = 0;
            for (int item = 0; item < GameConfig.itemCount; item++) {
                itemOrder[item] = -1;
            }
            // The gift flag makes item 0 count as owned for the rules below.
            if (firstItemGift == 1) {
                GameManager.billing.ownedFlags[0] = true;
            }
            for (int item = 0; item < GameConfig.itemCount; item++) {
                // Owned items below 3 or from 7 up are still listed; `updateBuyable` then marks
                // them sold out.
                if (GameManager.billing.ownedFlags[item] && (item < 3 || item >= 7)) {
                    itemOrder[itemCount] = item;
                    itemCount++;
                } else {
                    // Unowned item 0 is offered only when campaignLevel is below 2. Unowned item 1 is
                    // offered only when campaignLevel is below 1 and item 0 is owned.
                    if (item == 0 && GameConfig.campaignLevel < 2) {
                        itemOrder[itemCount] = item;
                        itemCount++;
                    }
                    if (item == 1 && GameConfig.campaignLevel < 1 && GameManager.billing.ownedFlags[0]) {
                        itemOrder[itemCount] = item;
                        itemCount++;
                    }
                    // Unowned item 2 is always offered.
                    if (item == 2) {
                        itemOrder[itemCount] = item;
                        itemCount++;
                    }
                    // Items 3 to 7 share one slot. The first unowned item among 3 to 6 is listed,
                    // or 7 if all of those are owned, and setting `item` to 7 makes the loop
                    // continue at 8. For example, with 3 and 4 owned, item 5 is listed and 6 and 7
                    // are skipped.
                    if (item >= 3 && item <= 7 && (!GameManager.billing.ownedFlags[item] || item == 7)) {
                        itemOrder[itemCount] = item;
                        itemCount++;
                        item = 7;
                    } else if (item >= 8 && item <= 15) {
                        // Bundles 8 to 15 depend on how many of items 0 to 2 are owned and on the
                        // free slots, 5 minus continuesMax. With 3 slots used, only bundles
                        // needing 2 or fewer free slots can appear.
                        int ownedCount = 0;
                        for (int owned = 0; owned <= 2; owned++) {
                            if (GameManager.billing.ownedFlags[owned]) {
                                ownedCount++;
                            }
                        }
                        // Bundle 8 needs none of items 0 to 2 owned, bundles 9 to 11 exactly one,
                        // 12 to 14 exactly two, and 15 only free slots. With item 2 owned alone
                        // and `continuesMax` 2, bundle 11 qualifies; 9 also needs `campaignLevel`
                        // 2 or more, and 10 needs `campaignLevel` 1 or more.
                        if (item == 8 && ownedCount == 0 && 5 - continuesMax >= 1) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 9 && ownedCount == 1 && (GameConfig.campaignLevel >= 2 || GameManager.billing.ownedFlags[0]) && 5 - continuesMax >= 2) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 10 && ownedCount == 1 && (GameConfig.campaignLevel >= 1 || GameManager.billing.ownedFlags[1]) && 5 - continuesMax >= 2) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 11 && ownedCount == 1 && GameManager.billing.ownedFlags[2] && 5 - continuesMax >= 2) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 12 && ownedCount == 2 && GameConfig.campaignLevel < 2 && !GameManager.billing.ownedFlags[0] && 5 - continuesMax >= 3) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 13 && ownedCount == 2 && GameConfig.campaignLevel < 1 && !GameManager.billing.ownedFlags[1] && 5 - continuesMax >= 3) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 14 && ownedCount == 2 && !GameManager.billing.ownedFlags[2] && 5 - continuesMax >= 3) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                        if (item == 15 && 5 - continuesMax >= 4) {
                            itemOrder[itemCount] = item;
                            itemCount++;
                        }
                    }
                }
            }
            // Both paths end here; while the scene is busy the old list and count stay as they
            // were.
            return;
        }
    }

    /**
     * Recomputes `unlockedModes` and `continuesMax` from the owned flags and syncs the stored
     * "Ads" value, then saves. Trial counters above 0 are applied afterwards.
     */
    public static void updateUnlocks() {
        // Returns before any change, so the previous values remain while the scene is busy.
        if (GameManager.scene.isBusy()) return;

        if (firstItemGift == 1) {
            GameManager.billing.ownedFlags[0] = true;
        }
        // Both totals restart from 0 so repeated calls do not add up.
        unlockedModes = 0;
        continuesMax = 0;

        for (int idx = 0; idx < GameConfig.itemCount; idx++) {
            // Group A: slots 0, 8, 10, 11 or 12 unlock the first bonus
            if (idx == 0 || idx == 8 || idx == 10 || idx == 11 || idx == 12) {
                // Owning item 0, or any bundle in this group, marks item 0 owned, unlocks mode 1
                // and records the HELL trial as ended by purchase (-2).
                if (GameManager.billing.ownedFlags[idx]) {
                    GameManager.billing.ownedFlags[0] = true;
                    unlockedModes = 1;
                    hellTrialCount = -2;
                    hellTrialState = -1;
                }
            }
            // Group B: slots 1, 8, 9, 11 or 13 unlock the second bonus
            if (idx == 1 || idx == 8 || idx == 9 || idx == 11 || idx == 13) {
                if (GameManager.billing.ownedFlags[idx]) {
                    GameManager.billing.ownedFlags[1] = true;
                    unlockedModes = 2;
                    sHellTrialCount = -2;
                    sHellTrialState = -1;
                }
            }
            // Group C: slots 2, 8, 9, 10 or 14 control the "Ads" setting
            if (idx == 2 || idx == 8 || idx == 9 || idx == 10 || idx == 14) {
                // Once flag 2 is set, every later index in this group also takes the first branch,
                // so "Ads" is written as 1 up to five times per call.
                if (GameManager.billing.ownedFlags[idx] || GameManager.billing.ownedFlags[2]) {
                    GameManager.billing.ownedFlags[2] = true;
                    GameManager.saveStorage.writeScore("Ads", 1);
                    GameManager.adController.setEnabled(true);
                } else {
                    // Only a stored 1 is switched back to 0. Later indices then read 0, so the
                    // switch-off happens once.
                    Number prefVal = GameManager.saveStorage.readScoreFile("Ads");
                    if (prefVal != null && prefVal.intValue() == 1) {
                        GameManager.saveStorage.writeScore("Ads", 0);
                        GameManager.adController.setEnabled(false);
                        // In a landscape game scene the ad is hidden as well.
                        if (GameManager.scene.inGame && GameConfig.screenWidth > GameConfig.screenHeight) {
                            GameManager.adController.setAdHidden(true);
                        }
                    }
                }
            }
            // Tally multi-unit item purchases
            if (idx >= 3 && idx <= 8 && GameManager.billing.ownedFlags[idx])  continuesMax += 1;
            // Items 9 to 11 add 2, 12 to 14 add 3 and 15 adds 4, on top of 1 for each of items 3
            // to 8. For example, owning items 3, 4 and 9 gives 1 + 1 + 2 = 4.
            if (idx >= 9 && idx <= 11 && GameManager.billing.ownedFlags[idx]) continuesMax += 2;
            if (idx >= 12 && idx <= 14 && GameManager.billing.ownedFlags[idx]) continuesMax += 3;
            if (idx == 15 && GameManager.billing.ownedFlags[idx])              continuesMax += 4;
            // The clamp runs inside the loop, so the running total is 5 or below after every
            // index.
            if (continuesMax >= 5) continuesMax = 5;
            // `scoreBase` becomes -2 as soon as any continue is owned.
            if (continuesMax > 0) scoreBase = -2;
        }

        // A positive hellTrialCount or sHellTrialCount (plays left) also grants the bonus. sHellTrialCount is checked last,
        // so 2 wins when both are positive.
        if (hellTrialCount > 0) unlockedModes = 1;
        if (sHellTrialCount > 0) unlockedModes = 2;
        // Only the HELL badge is set here; the S.HELL badge is set by callers such as
        // `updateSelection` and `initialize`.
        if (unlockedModes == 1 && hellBadge == 0)  hellBadge  = 1;

        // Saves on every call, even when nothing changed.
        saveAll();
    }

    public static void updateBuyable() {
        // Returns without clearing purchaseDisabled, so the previous value stays in effect.
        if (GameManager.scene.isBusy()) return;
        // Cleared first, so each rule below can only switch it on.
        purchaseDisabled = false;

        // A negative hellTrialCount means the item was purchased (-2) or used up (-1). purchaseDisabled true makes
        // drawItemInfo show the sold-out text.
        if (itemOrder[selectedItem] == 0 && unlockedModes >= 1 && hellTrialCount < 0) {
            purchaseDisabled = true;
        }
        // Item 1 follows the same rule with the S.HELL counters and mode 2.
        if (itemOrder[selectedItem] == 1 && unlockedModes >= 2 && sHellTrialCount < 0) {
            purchaseDisabled = true;
        }
        // The continue series is sold out once all 5 slots are owned.
        if (itemOrder[selectedItem] >= 3 && itemOrder[selectedItem] <= 7 && continuesMax == 5) {
            purchaseDisabled = true;
        }
        // Item 2 counts as bought when it, or any bundle containing it (8, 9, 10 or 14), is owned.
        // These are the same slots `updateUnlocks` uses for the "Ads" value.
        for (int idx = 0; idx < GameConfig.itemCount; idx++) {
            if (itemOrder[selectedItem] == 2
                    && (idx == 2 || idx == 8 || idx == 9 || idx == 10 || idx == 14)
                    && GameManager.billing.ownedFlags[idx]) {
                purchaseDisabled = true;
            }
        }
        // Items from 8 up are one-time bundles and are sold out once owned.
        if (itemOrder[selectedItem] >= 8 && GameManager.billing.ownedFlags[itemOrder[selectedItem]]) {
            purchaseDisabled = true;
        }
    }

    /**
     * Call order matters. `gridData` must be filled before anything reads sprite sizes, `billing`
     * must exist before `updateUnlocks` reads owned flags, and `loadSaveData` must run before the
     * steps that use saved counters.
     */
    public static void initialize() {
        viewLeft = 0.0f;
        viewTop = 0.0f;
        viewRight   = GameConfig.screenWidth;
        viewBottom   = GameConfig.screenHeight;

        // Ids 100 to 106 are fixed cues played by `updateAndDraw`, such as 100 for taps, 103 for
        // starting a play and 104 for a continue.
        GameManager.soundManager.loadSound("menu_ok", 100);
        GameManager.soundManager.loadSound("explose_chara", 101);
        GameManager.soundManager.loadSound("dead", 102);
        GameManager.soundManager.loadSound("start_stereo", 103);
        GameManager.soundManager.loadSound("continue_stereo", 104);
        GameManager.soundManager.loadSound("backto_title", 105);
        GameManager.soundManager.loadSound("grave_boyon", 106);
        // Five copies of each medal sound fill ids 300 to 304 and 305 to 309, matching
        // `goodSoundIndex` + 300 and `badSoundIndex` + 305.
        GameManager.soundManager.loadSound("review_star1_stereo", 300);
        GameManager.soundManager.loadSound("review_star1_stereo", 301);
        GameManager.soundManager.loadSound("review_star1_stereo", 302);
        GameManager.soundManager.loadSound("review_star1_stereo", 303);
        GameManager.soundManager.loadSound("review_star1_stereo", 304);
        GameManager.soundManager.loadSound("review_star2_stereo", 305);
        GameManager.soundManager.loadSound("review_star2_stereo", 306);
        GameManager.soundManager.loadSound("review_star2_stereo", 307);
        GameManager.soundManager.loadSound("review_star2_stereo", 308);
        GameManager.soundManager.loadSound("review_star2_stereo", 309);

        // Sound 107 is loaded through the card scene rather than the sound manager.
        GameManager.cardScene.loadCardSound("card_get", 107);
        // Textures are loaded before the rectangle table is copied; any draw needs both.
        GameManager.scene.loadFrames(GameManager.scene.frames,
                GameManager.scene.arrayLength(GameManager.scene.frames));

        // Only the first four columns of each rect are copied, so every row needs at least four
        // values. Empty entries leave gridData[idx] as it was.
        for (int idx = 0; idx < spriteTable.length; idx++) {
            if (spriteTable[idx].length == 0) continue;
            GameManager.scene.gridData[idx] = new int[spriteTable[idx].length][4];
            for (int row = 0; row < spriteTable[idx].length; row++) {
                for (int col = 0; col < 4; col++) {
                    GameManager.scene.gridData[idx][row][col] = spriteTable[idx][row][col];
                }
            }
        }

        // entries needs at least GameConfig.itemCount entries.
        for (int idx = 0; idx < GameConfig.itemCount; idx++) {
            // Copies each entry's label into `itemIds` and its kind into `unlockValues`; the shop
            // looks products up through `itemIds`.
            GameConfig.itemIds[idx] = entries[idx].label;
            GameConfig.unlockValues[idx]    = entries[idx].kind;
        }

        // The purchase manager is created and its purchases verified before `loadSaveData` and
        // `updateUnlocks` use ownership.
        GameManager.billing = new PurchaseManager();
        GameManager.billing.verifyPurchases();

        // 20 frames per second; at this rate the 600-frame shop timeout is about 30 seconds.
        GameManager.renderer.setFps(20);
        // The drawable is looked up by its name at run time.
        int rid = GameManager.activity.getResources()
                .getIdentifier("op", "drawable", GameManager.activity.getPackageName());
        sprite = new Sprite(GameManager.activity.getResources(), rid);

        // Only Japanese uses index 0 for sprite art; text elsewhere distinguishes three languages.
        if (GameManager.isJapanese) languageIndex = 0;
        else                        languageIndex = 1;

        // Counters are zeroed, loaded, and `shopState` is clamped to 1.
        loadSaveData();

        // A threshold of 0 means none was stored, so 50 plays is used and saved.
        if (tweetPromptThreshold == 0) {
            tweetPromptThreshold = 50;
            saveAll();
        }
        // scrollX scales with the mode; mode 2 gives twice nakaone_count_max.
        if (currentMode > unlockedModes) currentMode = unlockedModes;
        // The menu starts on the saved mode's page.
        scrollX = currentMode * GameConfig.screenWidth;

        // Landscape slides 300 px in steps of 70: after 5 frames `slideX` is -350, past -300, and
        // snaps to -300. Portrait also takes 5 steps of 50 to pass 220.
        if (GameManager.isLandscape) {
            itemSpacing = 300;
            slideSpeed = 70;
        } else {
            itemSpacing = 220;
            slideSpeed = 50;
        }

        frameCount         = 0;
        // 15 frames of black fade over the first menu frames.
        fadeInFrames = 15.0f;

        menuIndex = 0;
        // Places the cursor card next to the saved mode's best score.
        placeModeCursor();

        GameManager.scene.onUpdate();
        // Unlocks are recomputed after the scene update, so modes and continues match the verified
        // purchases.
        updateUnlocks();

        if (unlockedModes >= 1 && hellBadge == 0)  hellBadge = 1;
        if (unlockedModes == 2 && sHellBadge == 0) sHellBadge = 1;

        // Starts with no logo, no continue sequence and the curtain parked at 568.
        logoActive = false;
        hasResumed = false;
        curtainX = 568;

        // descLabelOffsetY and saleLabelY are vertical offsets used by drawItemInfo; landscape draws
        // with no offset.
        if (GameManager.isPortrait) {
            saleLabelY      = 35;
            itemOffsetY      = 62;
            buyButtonOffsetY      = 84;
            descLabelOffsetY = 70;
        } else {
            descLabelOffsetY = 0;
            buyButtonOffsetY      = 0;
            itemOffsetY      = 0;
            saleLabelY      = 0;
        }
    }

    /**
     * Enters play (`menuIndex` 1). `hasResumed` tells a continue apart from a fresh play: a
     * continue keeps the score and counters, while a fresh play resets the run and counts it.
     */
    public static void resetForPlay() {
        menuIndex = 1;
        frameCount = 0;
        GameManager.saveStorage.hideLoadingIcon();
        if (GameManager.adController.adHidden) GameManager.adController.setAdHidden(true);

        if (!hasResumed) {
            score     = 0;
            continuesLeft = continuesMax;
        }

        blinkOn           = true;
        resultType    = 0;
        scrollSpeed    = 0.0f;
        slideOffset  = 0.0f;
        logoActive            = true;

        // Clearing the medal frames makes the result medals animate again.
        for (int idx = 0; idx < 5; idx++) {
            medalFrames[idx][0] = 0.0f;
        }

        if (!hasResumed) {
            playFrames    = 0;
            score = 0;
            newRecord  = false;
            continuesLeft = continuesMax;

            // hellTrialCount counts the remaining mode 1 plays. When it reaches 0 it is stored as -1, and
            // unlockedModes falls back to 0 unless slot 0 is owned.
            if (currentMode == 1 && hellTrialCount > 0) {
                // A trial of 10 is used up at the start of its tenth play.
                hellTrialCount--;
                if (hellTrialCount == 0) {
                    hellTrialCount = -1;
                    if (!GameManager.billing.ownedFlags[0]) unlockedModes = 0;
                }
            }
            // The same countdown applies to mode 2, but when it ends unlockedModes falls back to 1
            // unless slot 1 is owned.
            if (currentMode == 2 && sHellTrialCount > 0) {
                sHellTrialCount--;
                if (sHellTrialCount == 0) {
                    sHellTrialCount = -1;
                    if (!GameManager.billing.ownedFlags[1]) unlockedModes = 1;
                }
            }

            // Each fresh start counts once toward `totalPlays` and the mode's count; the
            // 2000000000 cap keeps the increments from overflowing.
            totalPlays++;
            if (totalPlays > 2000000000) totalPlays = 2000000000;

            if (currentMode == 0) {
                playCountNormal++;
                if (playCountNormal > 2000000000) playCountNormal = 2000000000;
            }
            if (currentMode == 1) {
                playCountHell++;
                if (playCountHell > 2000000000) playCountHell = 2000000000;
            }
            if (currentMode == 2) {
                playCountSHell++;
                if (playCountSHell > 2000000000) playCountSHell = 2000000000;
            }

            // Reseeds all seven drifting sprites for the coming result screen.
            if (bubbleAlpha > 0) {
                for (int s = 0; s < bubbles.length; s++) {
                    // With 7 entries, 100 / 7 is 14, so alpha runs 14, 28, up to 98 percent. Scale
                    // (`bubbles[s][3]`) runs 300 - 35 * s, from 300 down to 90 percent.
                    bubbles[s][0] = 100 / bubbles.length + 100 / bubbles.length * s;
                    // Heights spread down from `screenHeight / 2 - 100` in steps of `(screenHeight
                    // / 2 + 100) / 7`.
                    bubbles[s][2] = GameConfig.screenHeight / 2 - 100
                            + (GameConfig.screenHeight / 2 + 100) / bubbles.length * s;
                    bubbles[s][3] = 300 - 250 / bubbles.length * s;
                    bubbles[s][4] = GameManager.saveStorage.randomFloatMod(4);
                    // Starts left of viewLeft by half the width of rect 49, scaled by the entry's
                    // percentage, then adds two random spans.
                    bubbles[s][1] = viewLeft
                            - spriteTable[0][49][2] / 2 * (bubbles[s][3] / 100.0f)
                            + GameManager.saveStorage.randomFloatMod(GameConfig.screenWidth
                                    + spriteTable[0][49][2] / 2 * (bubbles[s][3] / 100.0f))
                            + GameManager.saveStorage.randomFloatMod(spriteTable[0][49][2] / 2 * (bubbles[s][3] / 100.0f));
                }
            }
        }

        GameManager.scene.onInit();

        // A badge already seen on the menu (2) is marked done (-1) when a play starts, so its tab
        // stops blinking.
        if (hellBadge == 2) {
            hellBadge = -1;
            saveAll();
        }
        if (sHellBadge == 2) {
            sHellBadge = -1;
            saveAll();
        }

        // Resets the result-screen character's grow and blink animation.
        growFrame  = 0;
        blinkDelay = 0;
        blinkFrame = 0;
        GameManager.cardScene.setEnabled(false);
        // Saves the updated play counts and trial state.
        saveAll();
    }

    public static void restartPlay() {
        // `hasResumed` is still true when the curtain calls this, so `resetForPlay` takes the
        // continue path.
        resetForPlay();
        // Runs after resetForPlay, which may have just set continuesLeft to continuesMax.
        continuesLeft--;
        // For example, `scoreBase` 1 becomes 0 and is then set to -1, while -2 becomes -3.
        scoreBase--;
        if (scoreBase == 0) scoreBase = -1;
        saveAll();
    }

    /**
     * Builds the shop text for the selected item: row 0 holds the name and price, rows 1 to 3 the
     * description or a sold-out line.
     */
    public static void drawItemInfo() {
        // An empty slot (-1) returns early and keeps the previous rows.
        if (itemOrder[selectedItem] < 0) return;

        // purchaseDisabled must be current before choosing between the description lines and the sold-out
        // text.
        updateBuyable();
        // All rows are cleared so a shorter description does not keep an old third line.
        for (int idx = 0; idx < labels.length; idx++) {
            labels[idx] = null;
        }

        // Text distinguishes three languages here (Japanese 0, Korean 1, other 2), unlike
        // `languageIndex`.
        int langIdx;
        if (GameManager.isJapanese) langIdx = 0;
        else if (GameManager.isKorean) langIdx = 1;
        else langIdx = 2;

        String itemName = GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).label;
        // A non-empty label is appended to the name as the price. Otherwise Japanese shows `index`
        // with a yen sign and other languages show dollars.
        if (itemName.length() != 0) {
            createLabel(0, GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).names[langIdx]
                    + itemName, 22, saleLabelY + 47);
        } else if (GameManager.isJapanese) {
            createLabel(0, GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).names[langIdx]
                    + GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).index
                    + "\uFFE5", 22, saleLabelY + 47);
        } else {
            // For `index` 300: 300 / 100 = 3, times 10 is 30, and divided by 10.0 gives "3.0$".
            createLabel(0, GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).names[langIdx]
                    + GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).index / 100 * 10 / 10.0f
                    + "$", 22, saleLabelY + 47);
        }

        // The continue series shows its fill level, for example "(3/5)".
        String progress = "";
        if (itemOrder[selectedItem] >= 3 && itemOrder[selectedItem] <= 7) {
            progress = "(" + continuesMax + "/5)";
        }

        // Extra vertical spacing for the third language
        int rowOffset = langIdx / 2 * 4;
        if (!purchaseDisabled) {
            int lineOffset;
            int textX;
            // A three-line description starts at the base rows and passes 11. A two-line one moves
            // down 3 px and passes 13. A one-line one passes 0.
            if (!GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).table[langIdx][2].equals("")) {
                lineOffset = 0;
                textX = 11;
            } else if (!GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).table[langIdx][1].equals("")) {
                lineOffset = 3;
                textX = 13;
            } else {
                lineOffset = 0;
                textX = 0;
            }

            // Rows sit 20 px apart, at 212, 232 and 252, plus the portrait and language offsets.
            createLabel(1, GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).table[langIdx][0],
                    textX, lineOffset + 212 + descLabelOffsetY + rowOffset);
            createLabel(2, GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).table[langIdx][1] + progress,
                    textX, lineOffset + 232 + descLabelOffsetY + rowOffset);
            if (!GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).table[langIdx][2].equals("")) {
                createLabel(3, GameConfig.items.get(GameConfig.itemIds[itemOrder[selectedItem]]).table[langIdx][2],
                        textX, lineOffset + 252 + descLabelOffsetY + rowOffset);
            }
        } else if (GameManager.isJapanese) {
            // The sold-out line sits at 210, near the first description row.
            createLabel(1, "売り切れ", 22, descLabelOffsetY + 210 + rowOffset);
        } else if (GameManager.isKorean) {
            createLabel(1, "매진", 22, descLabelOffsetY + 210 + rowOffset);
        } else {
            createLabel(1, "SOLD OUT", 22, descLabelOffsetY + 210 + rowOffset);
        }
    }

    /**
     * Opens the shop: `shopState` 2 makes `updateAndDraw` wait for product data, and `frameCount`
     * is reset for the 600-frame timeout.
     */
    static void startNewGame() {
        frameCount = 0;
        slideX = 0;
        slideDirection = 0;
        previousItem = 0;
        selectedItem = 0;
        labelAlpha  = 1.0f;
        GameManager.saveStorage.hideLoadingIcon();
        GameManager.cardScene.setEnabled(false);
        shopState = 2;
        GameManager.scene.inGame = true;
        // Asks billing to reload its product list, which the waiting state then polls.
        GameManager.billing.reloadItems();
        Logger.log(GameConfig.screenWidth, GameConfig.screenHeight);
        if (GameConfig.screenWidth > GameConfig.screenHeight) GameManager.adController.setAdHidden(true);
        GameManager.saveStorage.hideLoadingIcon();
    }

    /**
     * Brings unlocks and the mode page up to date; inside the shop it also resets the carousel.
     */
    public static void refreshState() {
        if (GameManager.scene.inGame) {
            resetSelection();
        } else {
            updateUnlocks();
        }
        // The clamp follows updateUnlocks, which may have lowered unlockedModes.
        if (currentMode > unlockedModes) currentMode = unlockedModes;
        // `scrollX` jumps straight to the clamped mode's page without animating.
        scrollX = currentMode * GameConfig.screenWidth;
    }

    /**
     * Moves the carousel back to the first item, recomputes unlocks and rebuilds the rows.
     */
    public static void resetSelection() {
        slideX = 0;
        slideDirection = 0;
        previousItem = 0;
        selectedItem = 0;
        updateUnlocks();
        drawItemInfo();
    }

    /**
     * Error path for the shop: clears the rows, sets `shopState` 5 and posts the error dialog to
     * run on the UI thread.
     */
    public static void showResultScreen() {
        for (int idx = 0; idx < labels.length; idx++) {
            labels[idx] = null;
        }
        shopState = 5;
        GameManager.activity.runOnUiThread(new ErrorDialogTask());
    }

	/**
	 * Runs one frame. It handles pending reloads, billing and notices, updates the menu, shop,
	 * play, animation and result state from the touch points in `GameManager.strokes[0]`, then
	 * clears and redraws the screen with direct GL calls. Buttons act only while `isDragging` is
	 * true, and this method clears it at the end of any frame with a stroke, so a held press acts
	 * at most once until it is set again.
	 */
	public static void updateAndDraw() {
		// Textures are reloaded only when a reset is pending and the scene is dirty; both flags
		// are then cleared.
		if (GameManager.scene.pendingReset && GameManager.scene.dirty) {
			GameManager.scene.dirty = false;
			GameManager.viewState.reset();
			GameManager.scene.loadFrames(GameManager.scene.frames, GameManager.scene.arrayLength(GameManager.scene.frames));
			GameManager.scene.pendingReset = false;
		}

		// The flag is cleared only after billing.restorePurchases() returns, so start runs once per request
		// on this thread.
		if (billingStartPending) {
			GameManager.billing.restorePurchases();
			billingStartPending = false;
		}

		// Canceled purchases are handled only while the menu is showing.
		if (GameManager.billing.hasCanceled && menuIndex == 0) {
			GameManager.billing.handleCanceledPurchases();
		}

		frameCount++;
		if (frameCount >= 2100000000) {
			frameCount = 0;
		}

		// fadeInFrames drops by 1 per frame and is drawn as value / 15 * 255. Starting it at 15
		// gives a full-black fade that clears in 15 frames.
		if (fadeInFrames > 0.0F) {
			fadeInFrames -= 1.0F;
		}

		// Every notice below checks dialogVisible, so a block that raises the flag stops later
		// blocks in the same frame from stacking another dialog.
		if (menuIndex == 0) {

			// `shopOpenNotice` becomes -1 and is saved before the dialog, so the notice appears
			// once even if the app stops.
			if (!GameManager.saveStorage.dialogVisible && shopOpenNotice == 1) {
				GameManager.saveStorage.dialogVisible = true;
				shopOpenNotice = -1;
				saveAll();

				if (GameManager.isJapanese) {
					GameManager.saveStorage.showNoticeDialog("お知らせ",
							"[オミセ]がオープンしました!!");
				} else if (GameManager.isKorean) {
					GameManager.saveStorage.showNoticeDialog("알림",
							"[SHOP]이 오픈 했습니다!!");
				} else {
					GameManager.saveStorage.showNoticeDialog("information",
							"[SHOP] is Open!!");
				}
			}

			// The HELL dialog runs on the UI thread; setting `hellPromptState` to 0 stops it
			// repeating.
			if (!GameManager.saveStorage.dialogVisible && hellPromptState == 1) {
				GameManager.activity.runOnUiThread(new HellModeDialogTask());
				GameManager.saveStorage.dialogVisible = true;
				hellPromptState = 0;
			}

			// The block runs when no trial has been given (count 0) or a campaign grant is pending
			// (state 20), so states 2 and 10 also need a zero count.
			if (!GameManager.saveStorage.dialogVisible
					&& (hellTrialCount == 0 || hellTrialState == 20)) {
				if (hellTrialState == 2) {
					// A trial gives ten plays of mode 1, which `resetForPlay` counts down.
					hellTrialCount = 10;
					unlockedModes = 1;
					hellBadge = 1;
					hellTrialState = -1;
					saveAll();

					if (GameManager.isJapanese) {
						String title = "祝スコア" + GameConfig.hellThreshold + "点記念";
						GameManager.saveStorage.showNoticeDialog(title,
								"[ジゴクモード] お試し10回\nプレゼント!!");
					} else if (GameManager.isKorean) {
						String title = "축 스코어" + GameConfig.hellThreshold + "점 기념";
						GameManager.saveStorage.showNoticeDialog(title,
								"[HELL MODE] 시험 10회 선물!!");
					} else {
						String title = "Achieved" + GameConfig.hellThreshold + "pts!!";
						GameManager.saveStorage.showNoticeDialog(title, "Give you [HELL MODE]\n10-time trial!!");
					}
				}

				if (hellTrialState == 10) {
					GameManager.billing.ownedFlags[0] = true;
					// The grant is also written under keys built from item 0's id: one with its
					// unlock value and one with 2.
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[0],
							GameConfig.unlockValues[0]);
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[0] + "tmp", 2);
					unlockedModes = 1;
					hellTrialCount = -2;
					hellTrialState = -1;
					hellBadge = 1;

					if (GameManager.isJapanese) {
						GameManager.saveStorage.showNoticeDialog("サーバーメンテナンスのお知らせ","ただいまﾗﾝｷﾝｸﾞﾍﾟｰｼﾞが使用できません\nご迷惑をおかけしますが\n引き続きゲームをお楽しみ頂ければ幸いです\n\nご協力への御礼：ジゴクモード100円⇒無料でご提供");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showNoticeDialog("서버 보수에 관한 공지", "현재 랭킹 페이지를 사용하실 수 없습니다 \n불편을 끼쳐 드려 죄송하오나, \n앞으로도 저희 게임을 애용해 주시면 감사하겠습니다 \n\n사례: [HELL MODE] $0.99 ⇒ 무료로 제공");
					} else {
						GameManager.saveStorage.showNoticeDialog("information:Server Maintenance","Ranking Page is not currently available\napologize for the inconvenience\nI hope you continue to enjoy this game\n\nThanks to the cooperation:[HELL MODE]0.99$ ⇒ Available free of charge");
					}
					saveAll();
				}

				// The campaign grant marks item 0 owned, as state 10 does. Both set the trial
				// count to -2, which makes `updateBuyable` show item 0 as sold out.
				if (hellTrialState == 20) {
					GameManager.billing.ownedFlags[0] = true;
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[0],
							GameConfig.unlockValues[0]);
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[0] + "tmp", 2);
					unlockedModes = 1;
					hellTrialCount = -2;
					hellTrialState = -1;
					hellBadge = 1;

					if (GameManager.isJapanese) {
						GameManager.saveStorage.showNoticeDialog("☆☆50万ダウンロード記念キャンペーン☆☆",
								"遊んでくれてありがとう!!\n激アツ[ジゴクモード] 　100円　⇒　無料!\nドドンと無料でご提供いたします!!\n他の\"Starlit Games\"のゲームも遊んでみてくださいね♪");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showNoticeDialog("☆50만 다운로드 기념☆","[HELL MODE] $0.99⇒무료!\n무료로 제공해 드립니다!!");
					} else {
						GameManager.saveStorage.showNoticeDialog("Thank you for 500,000 DL!!","Thank you for playing this game!!\nVery cool[HELL MODE] $0.99 > FREE!\npresent to you!!");
					}
					saveAll();
				}
			}

			// -1 means the trial just ran out. It is set to -2 so the notice shows once. The menu
			// jumps to the highest unlocked page, for example scrollX = 1 * screenWidth when
			// unlockedModes is 1.
			if (!GameManager.saveStorage.dialogVisible && hellTrialCount == -1) {

				if (GameManager.isJapanese) {
					GameManager.saveStorage.showNoticeDialog("お知らせ","[ジゴクモード] お試し\nが終了しました");
				} else if (GameManager.isKorean) {
					GameManager.saveStorage.showNoticeDialog("알림", "[HELL MODE] 시험 기간이 종료하였습니다");
				} else {
					GameManager.saveStorage.showNoticeDialog("information",
							"[HELL MODE] trial is expired.");
				}
				// -2 keeps this notice from showing again.
				hellTrialCount = -2;
				currentMode = unlockedModes;
				scrollX = currentMode * GameConfig.screenWidth;
				saveAll();
			}

			// S.HELL mirrors the HELL blocks, using item 1 and mode 2.
			if (!GameManager.saveStorage.dialogVisible
					&& (sHellTrialCount == 0 || sHellTrialState == 20)) {
				if (sHellTrialState == 2) {
					sHellTrialCount = 10;
					unlockedModes = 2;
					sHellBadge = 1;
					sHellTrialState = -1;
					saveAll();

					if (GameManager.isJapanese) {
						String title = "祝ジゴクモード" + GameConfig.sThreshold + "点記念";
						GameManager.saveStorage.showNoticeDialog(title,
								"[S.ジゴクモード] お試し10回\nプレゼント!!");
					} else if (GameManager.isKorean) {
						String title = "축 [HELL MODE]" + GameConfig.sThreshold + "점 기념";
						GameManager.saveStorage.showNoticeDialog(title,
								"[S.HELL MODE] 시험 10회 선물!!");
					} else {
						String title = "Achieved" + GameConfig.sThreshold + " pts in HELL!!";
						GameManager.saveStorage.showNoticeDialog(title, "Give you [S.HELL MODE]\n10-time trial!!");
					}
				}

				if (sHellTrialState == 10) {
					GameManager.billing.ownedFlags[1] = true;
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[1],
							GameConfig.unlockValues[1]);
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[1] + "tmp", 2);
					unlockedModes = 2;
					sHellTrialCount = -2;
					sHellTrialState = -1;
					sHellBadge = 1;
					if (GameManager.isJapanese) {
						GameManager.saveStorage.showNoticeDialog("サーバーメンテナンスのお知らせ","ただいまﾗﾝｷﾝｸﾞﾍﾟｰｼﾞが使用できません\nご迷惑をおかけしますが\n引き続きゲームをお楽しみ頂ければ幸いです\n\nご協力への御礼：S.ジゴクモード100円⇒無料でご提供");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showNoticeDialog("서버 보수에 관한 공지", "현재 랭킹 페이지를 사용하실 수 없습니다 \n불편을 끼쳐 드려 죄송하오나, \n앞으로도 저희 게임을 애용해 주시면 감사하겠습니다 \n\n사례: [S.HELL MODE] $0.99 ⇒ 무료로 제공");
					} else {
						GameManager.saveStorage.showNoticeDialog("information:Server Maintenance","Ranking Page is not currently available\napologize for the inconvenience\nI hope you continue to enjoy this game\n\nThanks to the cooperation:[S.HELL MODE]1.00$ ⇒ Available free of charge");
					}
					saveAll();
				}

				if (sHellTrialState == 20) {
					GameManager.billing.ownedFlags[1] = true;
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[1],
							GameConfig.unlockValues[1]);
					GameManager.saveStorage.writeScore("tmp" + GameConfig.itemIds[1] + "tmp", 2);
					unlockedModes = 2;
					sHellTrialCount = -2;
					sHellTrialState = -1;
					sHellBadge = 1;

					if (GameManager.isJapanese) {
						GameManager.saveStorage.showNoticeDialog("☆☆50万ダウンロード記念キャンペーン☆☆",
								"たくさん遊んでくれてありがとう!!\n激シブ[S.ジゴクモード] 　100円　⇒　無料!\nババンと無料でご提供いたします!!\n他の\"Starlit Games\"のゲームも遊んでみてくださいね♪");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showNoticeDialog("☆50만 다운로드 기념☆","[S.HELL MODE] $0.99⇒무료!\n무료로 제공해 드립니다!!");
					} else {
						GameManager.saveStorage.showNoticeDialog("Thank you for 500,000 DL!!","Thank you for playing this game!!\nvery exiting[S.HELL MODE] $0.99 > FREE!\npresent to you!!");
					}
					saveAll();
				}
			}

			if (!GameManager.saveStorage.dialogVisible && sHellTrialCount == -1) {

				if (GameManager.isJapanese) {
					GameManager.saveStorage.showNoticeDialog("お知らせ","《S.ジゴクモード》お試し\nが終了しました");
				} else if (GameManager.isKorean) {
					GameManager.saveStorage.showNoticeDialog("알림", "[S.HELL MODE] 시험 기간이 종료하였습니다");
				} else {
					GameManager.saveStorage.showNoticeDialog("information",
							"[S.HELL MODE] trial is expired.");
				}
				sHellTrialCount = -2;
				currentMode = unlockedModes;
				scrollX = currentMode * GameConfig.screenWidth;
				saveAll();
			}

			// This prompt stays eligible every frame while totalPlays reaches a positive
			// threshold. Only dialogVisible holds it back, so it reopens unless
			// tweetPromptThreshold is raised past totalPlays or set to 0.
			if (!GameManager.saveStorage.dialogVisible
					&& totalPlays >= tweetPromptThreshold
					&& tweetPromptThreshold > 0) {

				// The dialog receives the negative, neutral and positive button texts in that
				// order.
				String title, message, positiveText, neutralText, negativeText;
				if (GameManager.isJapanese) {
					title = "～新作お知らせツイート～";
					message = "新作アプリが出たときのみ\nシンプルにお知らせ！";
					positiveText = "知らせる";
					neutralText = "またあとで";
					negativeText = "今後は表示しない";
				} else if (GameManager.isKorean) {
					title = "~신작 공지사항 트윗~";
					message = "신작 어플이 나올때만 심플하게 공지!";
					positiveText = "알림";
					neutralText = "나중에 알림";
					negativeText = "앞으로 표시 안함";
				} else {
					title = "Starlit Games twitter";
					message = "Get information about the new app!";
					positiveText = "Go Twitter";
					neutralText = "Tell me, later";
					negativeText = "Never show again";
				}
				GameManager.activity.runOnUiThread(new ThreeButtonDialogTask(title,
						message, negativeText, neutralText, positiveText));
				// Marking a dialog as visible keeps the later notices from opening in the same
				// frame.
				GameManager.saveStorage.dialogVisible = true;
			}

			// Sale notices and the countdown only run once the shop is open.
			if (shopState > 0) {

				if (!GameManager.saveStorage.dialogVisible && saleStartNotice == 1) {
					String title, message, neutralText, positiveText;
					if (GameManager.isJapanese) {
						title = "セールスタート！";
						message = "半額パックがさらに半額セール中！";
						neutralText = "閉じる";
						positiveText = "オミセへ";
					} else if (GameManager.isKorean) {
						title = "세일 시작!";
						message = "오늘만! 반가격 패키지에서 또 반가격 세일중!";
						neutralText = "닫기";
						positiveText = "SHOP";
					} else {
						title = "FOR SALE!!";
						message = "Premium package is 50% off now!!";
						neutralText = "close";
						positiveText = "SHOP";
					}

					GameManager.activity.runOnUiThread(new TwoButtonDialogTask(
							title, message, neutralText, positiveText));
					GameManager.saveStorage.dialogVisible = true;
					// Cleared as soon as the dialog is queued, so it shows once.
					saleStartNotice = 0;
					saveAll();
				}
				// The timer can end the sale in this frame, which queues the end notice below.
				if (saleActive == 1) {
					updateCampaignTimer();
				}

				if (!GameManager.saveStorage.dialogVisible && saleEndNotice == 1) {
					if (GameManager.isJapanese) {
						GameManager.saveStorage.showNoticeDialog("お知らせ",
								"セール期間が終了しました");
					} else if (GameManager.isKorean) {
						GameManager.saveStorage.showNoticeDialog("알림",
								"세일 기간이 종료하였습니다");
					} else {
						GameManager.saveStorage.showNoticeDialog("information", "SALE is over.");
					}
					saleEndNotice = 0;
					saveAll();
				}
			}
			// A prompt state of 1 becomes 3 and then -1 within the same frame, and is saved.
			if (!GameManager.saveStorage.dialogVisible
					&& shopState == 1
					&& shopPromptState == 1) {
				shopPromptState = 3;
			}
			if (shopPromptState == 3) {
				shopPromptState = -1;
				saveAll();
			}
		}

		// Page swiping and the automatic scroll run only on the menu with the shop overlay closed.
		if (menuIndex == 0 && shopState < 2) {

			// horizontal swipe on the mode screen starts scrolling between modes
			if (GameManager.strokes[0].size() != 0) {
				// The newest stroke point is used.
				int touchX;
				if (GameManager.strokes[0].size() != 0) {
					touchX = GameManager.strokes[0].get(
							GameManager.strokes[0].size() - 1).intX;
				} else {
					touchX = 0;
				}
				int touchY;
				if (GameManager.strokes[0].size() != 0) {
					touchY = GameManager.strokes[0].get(
							GameManager.strokes[0].size() - 1).intY;
				} else {
					touchY = 0;
				}
				// On a fresh touch, or the first frame this check sees of a touch (-1: another
				// handler took its first frame), lastTouchX is set to the current point so the
				// first delta is 0 and a tap is not read as a swipe.
				if (isDragging || lastTouchX < 0) {
					lastTouchX = touchX;
				}
				// Swipes count only above the bottom button band, which starts 102 px (87 + 15)
				// above the screen bottom, and only after at least two stroke steps.
				if (touchY >= 0
						&& touchY < GameConfig.screenHeight - 87 - 15
						&& GameManager.strokeSteps[0] >= 2) {

					// A move of more than 10 px to the right since the last frame scrolls back one
					// page, at 60 px per frame in landscape or 40 in portrait, 11 more when
					// `isPaused` is set.
					if (touchX - lastTouchX > 10 && scrollSpeed == 0.0F) {

						int speed = 0;
						if (GameManager.isPaused) {
							speed = 11;
						}
						if (GameConfig.screenWidth > GameConfig.screenHeight) {
							scrollSpeed = -60 - speed;
						} else {
							scrollSpeed = -40 - speed;
						}
						GameManager.cardScene.setEnabled(false);

					}
					// A move to the left scrolls forward, but only when some mode beyond normal is
					// unlocked; the clamps below stop it at the last unlocked page.
					if (touchX - lastTouchX < -10 && scrollSpeed == 0.0F
							&& unlockedModes > 0) {

						int speed = 0;
						if (GameManager.isPaused) {
							speed = 11;
						}
						if (GameConfig.screenWidth > GameConfig.screenHeight) {
							speed += 60;
							scrollSpeed = speed;
						} else {
							speed += 40;
							scrollSpeed = speed;
						}
						GameManager.cardScene.setEnabled(false);

					}
				}
				// Stored every frame, so the next delta measures one frame of movement, not the
				// distance since touch-down.
				lastTouchX = touchX;
			}

			// The delay counts down only while the badge is new.
			if (hellBadge == 1 && hellBadgeDelay > 0) {
				hellBadgeDelay--;
			}

			// && binds tighter than ||: a new S.HELL badge scrolls forward at once, while a new
			// HELL badge waits for `hellBadgeDelay` to reach 0.
			if (hellBadgeDelay == 0 && hellBadge == 1 || sHellBadge == 1) {

				int speed = 0;
				if (GameManager.isPaused) {
					speed = 11;
				}

				if (GameConfig.screenWidth > GameConfig.screenHeight) {
					speed += 60;
					scrollSpeed = speed;
				} else {
					speed += 40;
					scrollSpeed = speed;
				}
				GameManager.cardScene.setEnabled(false);

			}

			// Scrolling pauses while a dialog is up or a shop prompt is pending.
			if (!GameManager.saveStorage.dialogVisible && shopPromptState <= 0) {
				scrollX = (int) (scrollX + scrollSpeed);
			}
			if (currentMode == 0) {
				// Page 0 cannot scroll below 0.
				if (scrollX <= 0) {

					// Pulling left past the normal page, once, with a best score recorded, starts
					// the white wipe. Setting wipeFrame to 0 makes the wipe block at the end
					// of this method run and call openWebSite after 8 frames. wipeArmed is
					// cleared so this fires only once.
					if (scrollX < 0 && GameManager.wipeArmed
							&& bestScoreNormal > 0) {

						GameManager.wipeFrame = 0;
						GameManager.saveStorage.hideLoadingIcon();
						GameManager.adController.needsRefresh = true;
						GameManager.soundManager.playSound(100);
						GameManager.wipeArmed = false;

					}
					scrollX = 0;
				}
				if (scrollX == GameConfig.screenWidth) {
					scrollX = GameConfig.screenWidth;
				}
			}

			if (currentMode == 1) {
				if (scrollX == 0) {
					scrollX = 0;
				}

				// With only HELL unlocked, scrolling stops at page 1.
				if (unlockedModes == 1) {
					if (scrollX >= GameConfig.screenWidth) {
						scrollX = GameConfig.screenWidth;
					}
				} else if (scrollX == GameConfig.screenWidth * 2) {
					scrollX = GameConfig.screenWidth * 2;
				}

			}
			if (currentMode == 2) {
				if (scrollX == GameConfig.screenWidth) {
					scrollX = GameConfig.screenWidth;
				}
				// Page 2 is the last page.
				if (scrollX >= GameConfig.screenWidth * 2) {
					scrollX = GameConfig.screenWidth * 2;
				}
			}

			// The mode only settles when scrollX lands exactly on 0, screenWidth or 2*screenWidth. The
			// clamps above are what bring an overshooting scroll onto those values. Any new scroll
			// speed has to either divide the page width or be caught by a clamp.
			if (scrollX == 0
					|| scrollX == GameConfig.screenWidth
					|| scrollX == GameConfig.screenWidth * 2) {

				// For a settled page, integer division gives the mode: 0, 1 or 2.
				currentMode = scrollX / GameConfig.screenWidth;
				scrollSpeed = 0.0F;
				// Moves the cursor card to the new page's best score.
				placeModeCursor();

				// Reaching an unlocked mode's page turns its badge from new (1) to seen (2).
				if (currentMode >= 1 && hellBadge == 1) {
					hellBadge = 2;
				}
				if (currentMode == 2 && sHellBadge == 1) {
					sHellBadge = 2;
				}
			}
		}

		// `shopState` values of 2 and above belong to the shop overlay.
		if (shopState >= 2) {

			if (shopState == 2) {
				// shopState 2 waits for the product of itemIds[selectedItem]. It moves on when
				// either its index or its label is present. Otherwise it gives up when frameCount
				// reaches 600, and frameCount was reset to 0 by reset().
				productIndex = GameConfig.items
						.get(GameConfig.itemIds[selectedItem]).index;
				String label = GameConfig.items
						.get(GameConfig.itemIds[selectedItem]).label;

				// A failed price lookup ends in the error screen, and so does having no network.
				if (GameManager.billing.priceFailed) {
					GameManager.billing.priceFailed = false;
					showResultScreen();
				} else if (GameManager.saveStorage.isNetworkConnected()) {
					// Once the product is known, the list and rows are built and browsing begins.
					if (productIndex != -1 || label.length() != 0) {
						shopCounter = 0;
						GameManager.saveStorage.hideLoadingIcon();
						computeAvailableItems();
						drawItemInfo();
						shopState = 3;
					}
					// Gives up after 600 frames without product data.
					if (frameCount >= 600) {
						showResultScreen();
					}

				} else {
					showResultScreen();
				}
			}

			// Touch handling inside the shop.
			if (GameManager.strokes[0].size() > 0) {

				// Buttons act only on the first frame of a press, because `isDragging` is cleared
				// below.
				if (isDragging) {
					int touchY = 0;
					int touchX;
					if (GameManager.strokes[0].size() > 0) {
						touchX = GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 1).intX;
					} else {
						touchX = 0;
					}
					if (GameManager.strokes[0].size() > 0) {
						touchY = GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 1).intY;
					}

					// close button in the top right corner
					if (touchX >= GameConfig.screenWidth + insetX - 40.0F && touchY <= 40) {
						// A tap within 40 px of the top-right corner closes the shop.
						scrollSpeed = 0.0F;
						reset();
					}
					// buy button
					if (shopState == 3
							&& slideDirection == 0
							&& !purchaseDisabled
							&& touchX >= GameConfig.screenWidth / 2
									- GameManager.scene.gridData[0][26 - languageIndex][2] / 2 / 2
							&& touchX <= GameConfig.screenWidth / 2
									+ GameManager.scene.gridData[0][26 - languageIndex][2] / 2 / 2
							&& touchY >= GameManager.scene.gridData[0][26 - languageIndex][3] / 2 / 2
									+ 250 - 25 + buyButtonOffsetY
							&& touchY <= GameManager.scene.gridData[0][26 - languageIndex][3] / 2 / 2
									+ 250 + 25 + buyButtonOffsetY) {
						// The hit box spans the button's drawn width and a 50 px band centred on
						// its middle. The purchase is sent only when online.
						if (GameManager.saveStorage.isNetworkConnected()) {
							GameManager.billing
									.sendPurchaseRequest(GameConfig.items
											.get(GameConfig.itemIds[itemOrder[selectedItem]]).key);
							// Remembered so `updateSelection` can return to this item after the
							// purchase.
							purchasingItem = itemOrder[selectedItem];
						} else {
							showResultScreen();
						}
						GameManager.soundManager.playSound(100);
					}

					// restore button in the top left corner
					if (touchX < 0.0F - insetX
							+ GameManager.scene.gridData[2][13][2] / 2 + 15.0F
							&& touchY < 0.0F - insetY
									+ GameManager.scene.gridData[2][13][3] / 2 + 15.0F) {
						// The restore question is asked only when online; its dialog runs on the
						// UI thread.
						if (GameManager.saveStorage.isNetworkConnected()) {
							String title, message;
							if (GameManager.isJapanese) {
								title = "リストア";
								message = "購入情報を復元しますか？";
							} else if (GameManager.isKorean) {
								title = "리스토어";
								message = "구입 정보를 복원합니까?";
							} else {
								title = "RESTORE";
								message = "Do you want to RESTORE?";
							}
							GameManager.activity.runOnUiThread(new MessageDialogTask(title, message));
							GameManager.saveStorage.dialogVisible = true;
						} else {
							showResultScreen();
						}
						GameManager.soundManager.playSound(100);
						restorePressed = false;
					}
				}

				// Item swipes compare the last two stroke points, so only a move of more than 10
				// px within one frame changes item.
				if (shopState == 3 && slideDirection == 0
						&& GameManager.strokes[0].size() > 0) {
					int touchX;
					if (GameManager.strokes[0].size() > 0) {
						touchX = GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 1).intX;
					} else {
						touchX = 0;
					}
					int previousX;
					if (GameManager.strokes[0].size() > 1) {
						previousX = GameManager.strokes[0].get(
								GameManager.strokes[0].size() - 2).intX;
					} else {
						previousX = touchX;
					}
					if (Math.abs(touchX - previousX) > 10) {
						// Moving left goes to the next item and moving right to the previous one;
						// either starts state 4 and hides the rows.
						if (touchX < previousX && selectedItem < itemCount - 1) {
							slideDirection = -1;
							labelAlpha = 0.0F;
							previousItem = itemOrder[selectedItem];
							selectedItem++;
							shopState = 4;
						}

						if (touchX > previousX && selectedItem > 0) {
							slideDirection = 1;
							labelAlpha = 0.0F;
							previousItem = itemOrder[selectedItem];
							selectedItem--;
							shopState = 4;
						}
					}
				}
				// Clears the first-frame flag for the rest of this press.
				isDragging = false;
			}

			// `slideX` moves by `slideSpeed` each frame in the slide direction.
			slideX += slideSpeed * slideDirection;
			// Once `slideX` passes the target offset or reaches 0, it snaps to `-selectedItem *
			// itemSpacing`; `initialize` lists the frame counts.
			if ((slideDirection < 0 && Math.abs(slideX) >= Math.abs(selectedItem * itemSpacing * slideDirection)
					|| slideDirection > 0 && Math.abs(slideX) <= Math.abs(selectedItem * itemSpacing * slideDirection)
					|| slideX >= 0)
					&& shopState == 4) {
				slideX = -selectedItem * itemSpacing;
				slideDirection = 0;

				// Losing the connection during a slide ends in the error screen.
				if (GameManager.saveStorage.isNetworkConnected()) {
					drawItemInfo();
					shopState = 3;
				} else {
					showResultScreen();
				}
			}

			// After a slide the rows fade back in by 0.1 per frame.
			if (slideDirection == 0 && labelAlpha < 1.0F) {
				labelAlpha += 0.1F;
			}

			for (int i = 0; i < labels.length; i++) {
				// During a sale, available bundles (8 and up) get yellow, highlighted rows; rows
				// for other items get their blue set back to 255.
				if (itemOrder[selectedItem] >= 8 && saleActive == 1 && !purchaseDisabled) {
					if (labels[i] != null) {
						labels[i].blue = 0.0F;
						labels[i].highlighted = true;
					}
				} else if (labels[i] != null) {
					labels[i].blue = 255.0F;
				}
			}
		}

		// Menu and result buttons read the first stroke point. They act only on a fresh press,
		// outside the continue sequence, and while a page is settled.
		if ((menuIndex == 0 || menuIndex == 3)
				&& shopState < 2
				&& GameManager.strokes[0].size() != 0
				&& isDragging && !hasResumed
				&& (scrollX == 0 || scrollX == GameConfig.screenWidth || scrollX == GameConfig.screenWidth * 2)) {

			int touchX;
			if (GameManager.strokes[0].size() != 0) {
				touchX = GameManager.strokes[0].get(0).intX;
			} else {
				touchX = 0;
			}
			int touchY;
			if (GameManager.strokes[0].size() != 0) {
				touchY = GameManager.strokes[0].get(0).intY;
			} else {
				touchY = 0;
			}
			// Before the shop opens, the whole bottom band starts a play.
			if (shopState == 0 && menuIndex == 0) {
				// The band runs from 102 to 50 px above the screen bottom.
				if (touchY >= GameConfig.screenHeight - 87 - 15 && touchY <= GameConfig.screenHeight - 50) {
					resetForPlay();
					isDragging = false;
					GameManager.soundManager.playSound(103);
				}
			} else if (touchX < GameConfig.screenWidth / 2
					&& touchY >= GameConfig.screenHeight - 87 - 15
					&& touchY <= GameConfig.screenHeight - 50) {
				// Left half: start a play on the menu, or go back to the menu from the result
				// screen.
				if (menuIndex == 0) {
					resetForPlay();
					GameManager.soundManager.playSound(103);
				} else {
					// Returning resets the menu page, the overlay alpha and the cursor card.
					menuIndex = 0;
					frameCount = 0;
					scrollX = currentMode * GameConfig.screenWidth;
					overlayAlpha = 0;
					placeModeCursor();
					GameManager.saveStorage.showNewAppIcon();
					GameManager.soundManager.playSound(105);
					GameManager.returnToMenu();
				}
				isDragging = false;
			} else if (touchX >= GameConfig.screenWidth / 2
					&& touchY >= GameConfig.screenHeight - 87 - 15
					&& touchY <= GameConfig.screenHeight - 50) {
				// Right half: open the shop from the menu, or the web site from the result screen.
				if (menuIndex == 0) {
					startNewGame();
				}
				if (menuIndex == 3) {
					GameManager.saveStorage.openWebSite();
				}
				isDragging = false;
				GameManager.soundManager.playSound(100);
			} else if (touchX >= characterX && touchX <= characterX + 50.0F
					&& touchY >= characterY - 10.0F && touchY <= characterY + 50.0F) {
				// Tapping the character starts a blink only once it has fully grown in, and always
				// picks a new hold time.
				if (growFrame == growCurve.length - 1) {
					blinkFrame = 29;
				}
				blinkDelay = (GameManager.saveStorage.randomInt(4) + 1) * 15;
			}

			// The three share buttons start 174 px left of `viewRight` and sit 53 px apart; the
			// hit box adds 10 px on each side.
			if (playCountNormal > 0) {
				int recordFlag = 0;
				if (score > 0 && newRecord) {
					recordFlag = 1;
				}
				int buttonY;
				if (GameConfig.screenWidth > GameConfig.screenHeight) {
					buttonY = 180;
				} else {
					buttonY = 340;
				}
				// On the result screen without a new record, the buttons move off screen, so none
				// can be hit.
				if (menuIndex == 3 && recordFlag == 0) {
					buttonY = -GameConfig.screenHeight;
				}
				for (int button = 0; button < 3; button++) {
					buttonSprite = button + 17;
					if (button == 2) {
						buttonSprite = languageIndex + 50;
					}

					if (touchX >= viewRight - 134.0F - 40.0F + button * 53 - 10.0F
							&& touchX <= viewRight - 134.0F - 40.0F + button * 53
									+ GameManager.scene.gridData[0][buttonSprite][2] / 2 + 10.0F
							&& touchY >= buttonY - 10
							&& touchY <= GameManager.scene.gridData[0][button + 17][3] / 2 + buttonY + 10) {

						if (GameManager.saveStorage.isNetworkConnected()) {
							if (button == 0) {
								GameManager.scene.buildShareText();
								GameManager.saveStorage.openHome();
							}
							if (button == 1) {
								GameManager.saveStorage.openUrl("http://ja-jp.facebook.com/");
							}
							// Opens the ranking session for the current mode with its name and
							// best score, then uploads the per-mode stats.
							if (button == 2) {
								String[] ss = { "NORMAL", "HELL", "S.HELL" };
								int[] is = { bestScoreNormal, bestScoreHell, bestScoreSHell };
								GameManager.saveStorage.startSession(currentMode,
										menuIndex == 0,
										ss[currentMode],
										is[currentMode]);

								GameManager.saveStorage.updatePlayerData("score1", "" + bestScoreNormal, "score2",
										"" + bestScoreHell, "score3",
										"" + bestScoreSHell, "pc1",
										"" + playCountNormal, "pc2",
										"" + playCountHell, "pc3",
										"" + playCountSHell, "pt1",
										"" + playTimeNormal, "pt2",
										"" + playTimeHell, "pt3",
										"" + playTimeSHell);
							}
						} else if (GameManager.isJapanese) {
							GameManager.saveStorage.showNoticeDialog("エラー","ネットワークに接続できませんでした");
						} else if (GameManager.isKorean) {
							GameManager.saveStorage.showNoticeDialog("에러","네트워크에 접속되지 않습니다");
						} else {
							GameManager.saveStorage.showNoticeDialog("error",
									"Could not connect to the Network");
						}
						isDragging = false;
						GameManager.soundManager.playSound(100);
					}
				}
			}
		}

		// The scene advances only while the shop overlay is closed.
		if (shopState < 2) {
			GameManager.scene.advanceFrame();
		}

		if (menuIndex == 1) {
			// Counts frames of play for the play time.
			playFrames++;

			// A positive `resultType` ends the play. It is handled once, because `menuIndex`
			// changes here.
			if (resultType > 0) {
				frameCount = 0;
				if (resultType == 1) {
					menuIndex = 2;
				} else {
					menuIndex = 3;
				}

				// `previousBest` takes the old normal best before any new best is recorded, so the
				// step check below compares against it.
				if (previousBest != 0) {
					previousBest = bestScoreNormal;
				}

				if (currentMode == 0 && bestScoreNormal < score) {
					bestScoreNormal = score;
					// Play time in seconds is `playFrames / frameRate`; for example, 1200 frames
					// at 20 gives 60.
					playTimeNormal = playFrames / GameConfig.frameRate;
					GameManager.saveStorage.updatePlayerData("score1", "" + bestScoreNormal, "pc1",
							"" + playCountNormal, "pt1", "" + playTimeNormal);
					newRecord = true;
				}

				if (currentMode == 1 && bestScoreHell < score) {
					bestScoreHell = score;
					playTimeHell = playFrames / GameConfig.frameRate;
					GameManager.saveStorage.updatePlayerData("score2", "" + bestScoreHell,
							"pc2", "" + playCountHell, "pt2",
							"" + playTimeHell);
					newRecord = true;
				}
				if (currentMode == 2 && bestScoreSHell < score) {
					bestScoreSHell = score;
					playTimeSHell = playFrames / GameConfig.frameRate;
					GameManager.saveStorage.updatePlayerData("score3",
							"" + bestScoreSHell, "pc3",
							"" + playCountSHell, "pt3",
							"" + playTimeSHell);
					newRecord = true;
				}

				if (currentMode == 0) {
					totalScoreNormal += score;
				}
				if (currentMode == 1) {
					totalScoreHell += score;
				}
				if (currentMode == 2) {
					totalScoreSHell += score;
				}
				// The totals are capped at 2140000000.
				if (totalScoreNormal > 2140000000) {
					totalScoreNormal = 2140000000;
				}
				if (totalScoreHell > 2140000000) {
					totalScoreHell = 2140000000;
				}
				if (totalScoreSHell > 2140000000) {
					totalScoreSHell = 2140000000;
				}
				// prompt for HELL mode every 10 qualifying plays or when the best score reaches a new step
				if (unlockedModes == 0 && GameConfig.campaignLevel < 2
						&& score >= GameConfig.shopThreshold
						&& shopOpenNotice == -1) {
					if (previousBest == 0) {
						previousBest = -1;
					}
					shopPromptCounter++;

					if (shopPromptCounter == 10) {
						hellPromptState = 1;
					}
					// Each step count is the number of thresholds a value reaches, rounded up.
					// With `shopThreshold` 100, a best of 250 gives 3 and a previous best of 180
					// gives 2, so the prompt is raised.
					int best = bestScoreNormal;
					int bestSteps = 0;
					while (best > 0) {
						best -= GameConfig.shopThreshold;
						bestSteps++;
					}
					int previousSteps = 0;
					for (int previous = previousBest; previous > 0; previous -= GameConfig.shopThreshold) {
						previousSteps++;
					}
					if (bestSteps > previousSteps) {
						hellPromptState = 1;
					}
				}
				// Raising the prompt restarts the count of 10 results.
				if (hellPromptState == 1) {
					shopPromptCounter = 0;
				}
				// Outside the campaign, reaching `hellThreshold` earns a trial (state 2). When
				// `serverDown` is set, half of it earns a direct grant (state 10) instead.
				if (!campaignActive) {
					if (hellTrialState == 0 && shopState > 0 && GameConfig.campaignLevel < 1) {
						if (!GameManager.serverDown && score >= GameConfig.hellThreshold) {
							hellTrialState = 2;
						}
						if (GameManager.serverDown && score >= GameConfig.hellThreshold / 2) {
							hellTrialState = 10;
						}
					}
				} else if (score >= GameConfig.hellThreshold
						&& unlockedModes == 0
						&& shopState > 0
						&& GameConfig.campaignLevel < 1) {
					// In the campaign, reaching `hellThreshold` with no mode unlocked arms the
					// grant (state 20) and cancels the HELL prompt.
					hellTrialState = 20;
					hellPromptState = -1;
				}
				// S.HELL follows the same paths, but only scores made in HELL count. Outside the
				// campaign it also needs the HELL trial to be over or bought.
				if (!campaignActive) {
					if (sHellTrialState == 0 && GameConfig.campaignLevel < 2
							&& currentMode == 1 && hellTrialCount < 0) {
						if (!GameManager.serverDown && score >= GameConfig.sThreshold) {
							sHellTrialState = 2;
						}
						if (GameManager.serverDown && score >= GameConfig.sThreshold / 2) {
							sHellTrialState = 10;
						}
					}
				} else if (score >= GameConfig.sThreshold
						&& currentMode == 1
						&& unlockedModes == 1 && GameConfig.campaignLevel < 2) {
					sHellTrialState = 20;
				}
				// The shop opens once the normal best reaches `shopThreshold` or after 100 plays,
				// provided `campaignLevel` is below 3.
				if (shopState == 0 && GameConfig.campaignLevel < 3
						&& (bestScoreNormal >= GameConfig.shopThreshold || totalPlays >= 100)) {
					shopOpenNotice = 1;
					shopState = 1;
					saveAll();
				}

				// Every result is saved.
				saveAll();

				// `resultType` 1 prepares the animation: rings at the character's centre and
				// shards placed from `shardData`.
				if (resultType == 1) {
					for (int i = 0; i < logoRings.length; i++) {
						logoRings[i][0] = 255.0F;
						logoRings[i][1] = characterX
								+ GameManager.scene.gridData[1][18][2] / 2 / 2;
						logoRings[i][2] = characterY
								+ GameManager.scene.gridData[1][18][3] / 2 / 2;
					}
					// The third ring starts invisible.
					logoRings[2][0] = 0.0F;
					float shardSize = GameManager.scene.gridData[1][16][2] / 2;
					for (int i = 0; i < shards.length; i++) {
						shards[i][0] = 255.0F;
						shards[i][1] = characterX + shardData[i][2] / 2;
						shards[i][2] = characterY + shardData[i][3] / 2;
						shards[i][3] = characterX + shardData[i][4] / 2;
						shards[i][4] = characterY + shardData[i][5] / 2;
						shards[i][5] = shardData[i][1] / 100.0F * shardSize;
						// Shards 0 to 5 use sprite 16 and shards 6 to 11 use sprite 17.
						if (i < 6) {
							shards[i][6] = 0.0F;
						} else {
							shards[i][6] = 1.0F;
						}
					}

					GameManager.soundManager.playSound(102);
					GameManager.soundManager.stopOthers(102);
				}
			}
		}
		// Timeline with `logoStart` 23: a flicker on frames 10 to 20, the shake and shards from
		// frame 23, and the move to the result screen at frame 123 or on a tap.
		if (menuIndex == 2) {
			if (frameCount >= 10 && frameCount <= 20) {
				if (frameCount % 2 == 0) {
					blinkOn = false;
				} else {
					blinkOn = true;
				}
			}
			logoStart = 23;

			// The logo fades by 7.5 per frame from frame 26 and reaches 0 at frame 59.
			if (frameCount >= logoStart + 3) {
				logoRings[0][0] -= 7.5F;
				if (logoRings[0][0] < 0.0F) {
					logoRings[0][0] = 0.0F;
				}
			}
			float frame = frameCount;
			// Ring 1 shrinks from 2.5 to 1.5 to 1 times the ring sprite's width over frames 23 to
			// 25, then is hidden at 26.
			if (frameCount == logoStart) {
				logoRings[1][3] = GameManager.scene.gridData[3][0][2] * 2.5F;
			}
			if (frameCount == logoStart + 1) {
				logoRings[1][3] = GameManager.scene.gridData[3][0][2] * 1.5F;
			}
			if (frameCount == logoStart + 2) {
				logoRings[1][3] = GameManager.scene.gridData[3][0][2];
			}
			if (frameCount == logoStart + 3) {
				logoRings[1][0] = 0.0F;
			}

			// From frame 51 both rings fade in over 20 frames to 127 and 255, then fade out to 0
			// by frame 121.
			if (frameCount >= logoStart + 28) {
				if (frameCount <= logoStart + 48) {
					logoRings[1][0] = 127.0F * ((frame - logoStart - 28.0F) / 20.0F);
					logoRings[2][0] = 255.0F * ((frame - logoStart - 28.0F) / 20.0F);
				} else {
					logoRings[1][0] = 127.0F * ((50.0F - (frame - logoStart - 48.0F)) / 50.0F);
					logoRings[2][0] = 255.0F * ((50.0F - (frame - logoStart - 48.0F)) / 50.0F);
				}
				if (logoRings[1][0] < 0.0F) {
					logoRings[1][0] = 0.0F;
				}
				if (logoRings[2][0] < 0.0F) {
					logoRings[2][0] = 0.0F;
				}

				// Over 70 frames ring 1 grows from 1 to 1.8 times the sprite's width, and ring 2
				// from 0.25 to 0.9 times.
				logoRings[1][3] = GameManager.scene.gridData[3][0][2]
						* (1.0F + 0.8F * ((frame - logoStart - 28.0F) / 70.0F));
				logoRings[2][3] = GameManager.scene.gridData[3][0][2]
						* (0.25F + 0.65F * ((frame - logoStart - 28.0F) / 70.0F));
			}

			if (frameCount >= logoStart) {
				for (int i = 0; i < shards.length; i++) {
					// The shards fade out, reaching 0 at frame 113.
					shards[i][0] = 255.0F * ((90.0F - (frame - logoStart)) / 90.0F);
					if (shards[i][0] < 0.0F) {
						shards[i][0] = 0.0F;
					}
					// Until frame 85 each step covers 8% of the remaining distance to the target;
					// after that the last step shrinks by 1% per frame.
					if (frameCount < 85) {
						shards[i][7] = (shards[i][3] - shards[i][1]) * 0.08F;
						shards[i][8] = (shards[i][4] - shards[i][2]) * 0.08F;
					} else {
						shards[i][7] *= 0.99F;
						shards[i][8] *= 0.99F;
					}

					shards[i][1] += shards[i][7];
					shards[i][2] += shards[i][8];
				}
			}

			if (frameCount >= logoStart) {
				int shakeStep = frameCount - logoStart;
				// Past the tenth row the shake keeps the last row.
				if (shakeStep > shakePath.length - 1) {
					shakeStep = shakePath.length - 1;
				}
				GameManager.viewState.setOffset(shakePath[shakeStep][0] / 2, shakePath[shakeStep][1] / 2);
			}

			if (frameCount == logoStart + 1) {
				GameManager.soundManager.playSound(101);
			}
			// Frame 123, or any fresh tap from frame 24 on, moves to the result screen.
			if (frameCount == 123
					|| GameManager.strokes[0].size() > 0 && isDragging
							&& frameCount >= logoStart + 1) {
				menuIndex = 3;
				frameCount = 0;
				// Starts the 100 px slide-in of the share buttons.
				slideOffset = 100.0F;
				isDragging = false;
				if (GameManager.adController.adHidden) {
					GameManager.adController.restoreAd();
				}
			}

			if (frameCount == logoStart) {
				logoActive = false;
			}

		} else if (menuIndex == 3) {
			if (slideOffset > 0.0F) {
				// 100, 50, 25 and so on, shrinking toward 0 each frame.
				slideOffset /= 2.0F;
			}
			// continue button
			if (continuesLeft > 0 && !hasResumed
					&& resultType == 1
					&& GameManager.strokes[0].size() > 0 && isDragging) {

				int touchX;
				if (GameManager.strokes[0].size() != 0) {
					touchX = GameManager.strokes[0].get(0).intX;
				} else {
					touchX = 0;
				}
				int touchY;
				if (GameManager.strokes[0].size() != 0) {
					touchY = GameManager.strokes[0].get(0).intY;
				} else {
					touchY = 0;
				}
				int continueSprite = languageIndex + 6;
				// The hit box matches the button's rest size, centred 30 px above the middle of
				// the screen.
				if (touchX >= GameConfig.screenWidth / 2
						- GameManager.scene.gridData[3][continueSprite][2] / 2 / 2
						&& touchX <= GameConfig.screenWidth / 2
								+ GameManager.scene.gridData[3][continueSprite][2] / 2 / 2
						&& touchY >= GameConfig.screenHeight / 2
								- GameManager.scene.gridData[3][continueSprite][3] / 2 / 2
								- 30
						&& touchY <= GameConfig.screenHeight / 2
								+ GameManager.scene.gridData[3][continueSprite][3] / 2 / 2
								- 30) {
					// `pauseTicks` restarts at 0, and the curtain block later in this frame takes
					// it to 1.
					hasResumed = true;
					pauseTicks = 0;
					GameManager.soundManager.playSound(104);
				}
			}
			if (resultType == 1) {
				// The character grows over 14 frames, with the bounce sound on the first.
				if (growFrame < growCurve.length - 1) {
					growFrame++;
					if (growFrame == 1) {
						GameManager.soundManager.playSound(106);
					}
				}
				if (blinkFrame >= 29 && blinkFrame <= 37) {
					// The blink holds at frame 35 for `blinkDelay` frames, then steps on odd
					// frames. After 37 it rests at 38 until a new blink starts.
					if (blinkFrame == 35) {
						if (blinkDelay > 0) {
							blinkDelay--;
						} else if (frameCount % 2 == 1) {
							blinkFrame++;
						}
					} else {
						blinkFrame++;
					}
				} else if (frameCount > 45 && GameManager.saveStorage.randomInt(200) == 0) {
					// After frame 45 there is a 1 in 200 chance per frame of a new blink, which
					// starts only once growth is done.
					if (growFrame == growCurve.length - 1) {
						blinkFrame = 29;
					}
					blinkDelay = (GameManager.saveStorage.randomInt(4) + 1) * 15;
				}
			}
			if (!hasResumed) {
				for (int i = 0; i < 5; i++) {
					// Medal i starts once `frameCount - 15` exceeds 5 * i, so medal 0 starts at
					// frame 16 and medal 4 at frame 36. Each then advances one step per frame up
					// to step 17.
					if (frameCount - 15 > i * 5
							&& medalFrames[i][0] < medalCurves[0].length - 1) {
						medalFrames[i][0] += 1.0F;
						// At step 5 a medal plays the good sound if the score reaches its
						// threshold, otherwise the bad one.
						if (medalFrames[i][0] == 5.0F) {
							if (score >= medalScores[currentMode][i]) {
								GameManager.soundManager.playSound(goodSoundIndex + 300);
								goodSoundIndex++;
								if (goodSoundIndex == 5) {
									goodSoundIndex = 0;
								}
							} else {
								GameManager.soundManager.playSound(badSoundIndex + 305);
								badSoundIndex++;
								if (badSoundIndex == 5) {
									badSoundIndex = 0;
								}
							}
						}
					}
				}
			}
		}

		// curtain slide after the continue button was pressed
		if (hasResumed) {

			// From tick 22 the curtain moves 71 px per frame. With half width 51 from the table,
			// `curtainX` is 517 - 71k for k = `pauseTicks` - 22. At k 8 (568 = 8 * 71) its right
			// edge reaches 0; at k 17 it passes -670.
			if (pauseTicks >= 22) {
				float shake = shakeOffsets[pauseTicks - 22];
				GameManager.viewState.setOffset(shake, 0.0F);
				curtainX = 568 - GameManager.scene.gridData[0][27][2] / 2
						- (pauseTicks - 22) * 71;

				if (curtainX + GameManager.scene.gridData[0][27][2] / 2 == 0) {
					// The play restarts at the moment the curtain's right edge reaches x 0.
					restartPlay();
					menuIndex = 1;
					newRecord = false;
					if (GameManager.adController.adHidden) {
						GameManager.adController.setAdHidden(true);
					}
				}
				// Past -670 the sequence ends, the curtain is parked and the shake offset is
				// cleared.
				if (curtainX < -(GameManager.scene.gridData[0][27][2] / 2 * 2 + 568)) {
					hasResumed = false;
					curtainX = 568;
					GameManager.viewState.setOffset(0.0F, 0.0F);
				}
			}
			pauseTicks++;
		} else {
			// Outside the sequence the ticks stay at 0.
			pauseTicks = 0;
		}

		if (menuIndex != 0) {
			for (int i = 0; i < bubbles.length; i++) {
				// Lower indices drift faster: speed is 0.1 * (7 - i)^2, from 4.9 px per frame for
				// the first down to 0.1 px for the last.
				bubbles[i][1] -= 0.1F * (bubbles.length - i) * (bubbles.length - i);
				// A sprite that is fully past the left edge respawns just right of the screen with
				// fresh values.
				if (bubbles[i][1] + spriteTable[0][49][2] / 2 * (bubbles[i][3] / 100.0F) < 0.0F) {
					bubbles[i][0] = 100 / bubbles.length + 100 / bubbles.length * i;
					bubbles[i][2] = GameConfig.screenHeight / 2 - 100
							+ (GameConfig.screenHeight / 2 + 100) / bubbles.length * i;
					bubbles[i][3] = 300 - 250 / bubbles.length * i;
					bubbles[i][4] = GameManager.saveStorage.randomInt(4);
					bubbles[i][1] = viewLeft + GameConfig.screenWidth
							+ GameManager.saveStorage.randomFloatMod(spriteTable[0][49][2] / 2
									* (bubbles[i][3] / 100.0F));
				}
			}
		}

		// End of input: a held stroke clears `isDragging`, and no stroke resets `lastTouchX` to
		// -1.
		if (GameManager.strokes[0].size() > 0) {
			isDragging = false;
		} else {
			lastTouchX = -1;
		}
		// Drawing starts from a cleared colour buffer.
		GameManager.gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GameManager.gl11.glEnable(GL11.GL_TEXTURE_2D);

		// A white base covers the screen before the tint layers.
		GameManager.viewState.setColor(255, 255, 255, 255);
		GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);

		// The darkening layer is 0 until the HELL page. It rises linearly to alpha 178, about 70%,
		// at scrollX = 2*screenWidth.
		int hellScroll = scrollX - GameConfig.screenWidth;
		int darkness = hellScroll < 0 ? 0 : hellScroll;
		GameManager.viewState.setColor(0, 0, 0, (int) (darkness * 178.5F / GameConfig.screenWidth));
		GameManager.viewState.fillRect(viewLeft, viewTop, GameConfig.screenWidth, GameConfig.screenHeight);

		int clampedScroll = scrollX;
		if (clampedScroll > GameConfig.screenWidth) {
			clampedScroll = GameConfig.screenWidth;
		}
		// In the tint, red stays 255 while green and blue fall to 0 over the first page, and alpha
		// falls over the second page. The result is white at `scrollX` 0, red at `screenWidth`,
		// and gone at 2 * `screenWidth`.
		int remainingScroll = GameConfig.screenWidth * 2 - scrollX;
		int tintAlpha = remainingScroll > GameConfig.screenWidth ? GameConfig.screenWidth : remainingScroll;

		GameManager.viewState.setColor(255, 255 - clampedScroll * 255 / GameConfig.screenWidth,
				255 - clampedScroll * 255 / GameConfig.screenWidth, tintAlpha * 255 / GameConfig.screenWidth);
		GameManager.viewState.fillRect(viewLeft, viewTop, GameConfig.screenWidth, GameConfig.screenHeight);

		// The tile animation loops every 15 frames.
		backgroundFrame++;
		if (backgroundFrame >= 15) {
			backgroundFrame = 0;
		}
		GameManager.viewState.setBlendMode(5);
		// background tint mixes the colours of the three modes by scroll position
		for (int layer = 0; layer < backgroundLayers; layer++) {
			// Each mode has a colour weight that depends on scrollX; each channel is clamped to
			// 0..255 before the modes are summed. Normal weighs screenWidth - scrollX, capped at
			// screenWidth. HELL forms a triangle: its weight equals scrollX below screenWidth and
			// 2*screenWidth - scrollX above it. S.HELL weighs scrollX - screenWidth, with a floor of
			// 0. With screenWidth 480 and scrollX 240, normal and HELL each get half.
			int normalWeight = GameConfig.screenWidth - scrollX;
			if (normalWeight > GameConfig.screenWidth) {
				normalWeight = GameConfig.screenWidth;
			}
			int normalRed = GameConfig.colorRed * normalWeight / GameConfig.screenWidth;
			if (normalRed > 255) {
				normalRed = 255;
			}
			if (normalRed < 0) {
				normalRed = 0;
			}
			int normalGreen = GameConfig.colorGreen * normalWeight / GameConfig.screenWidth;
			if (normalGreen > 255) {
				normalGreen = 255;
			}
			if (normalGreen < 0) {
				normalGreen = 0;
			}
			int normalBlue = normalWeight * GameConfig.colorBlue / GameConfig.screenWidth;
			if (normalBlue > 255) {
				normalBlue = 255;
			}
			if (normalBlue < 0) {
				normalBlue = 0;
			}
			// For `scrollX` 240 with `screenWidth` 480: 960 - 240 = 720 is above 480, so it
			// becomes 720 - (960 - 480) = 240.
			int hellWeight = GameConfig.screenWidth * 2 - scrollX;
			if (hellWeight > GameConfig.screenWidth) {
				// When scrollX is below screenWidth, this turns 2*screenWidth - scrollX into scrollX,
				// the rising side of the HELL triangle.
				hellWeight -= GameConfig.screenWidth * 2 - scrollX * 2;
			}
			int hellRed = GameConfig.bannerRed * hellWeight / GameConfig.screenWidth;
			if (hellRed > 255) {
				hellRed = 255;
			}
			if (hellRed < 0) {
				hellRed = 0;
			}
			int hellGreen = GameConfig.bannerGreen * hellWeight / GameConfig.screenWidth;
			if (hellGreen > 255) {
				hellGreen = 255;
			}
			if (hellGreen < 0) {
				hellGreen = 0;
			}
			int hellBlue = hellWeight * GameConfig.bannerBlue / GameConfig.screenWidth;
			if (hellBlue > 255) {
				hellBlue = 255;
			}
			if (hellBlue < 0) {
				hellBlue = 0;
			}
			int sHellWeight = scrollX - GameConfig.screenWidth;
			if (sHellWeight < 0) {
				sHellWeight = 0;
			}
			int sHellRed = GameConfig.sHellRed * sHellWeight / GameConfig.screenWidth;
			if (sHellRed > 255) {
				sHellRed = 255;
			}
			if (sHellRed < 0) {
				sHellRed = 0;
			}
			int sHellGreen = GameConfig.sHellGreen * sHellWeight / GameConfig.screenWidth;
			if (sHellGreen > 255) {
				sHellGreen = 255;
			}
			if (sHellGreen < 0) {
				sHellGreen = 0;
			}
			int sHellBlue = sHellWeight * GameConfig.sHellBlue / GameConfig.screenWidth;
			if (sHellBlue > 255) {
				sHellBlue = 255;
			}
			if (sHellBlue < 0) {
				sHellBlue = 0;
			}

			// The three weighted colours are summed into a single tint.
			GameManager.viewState.setColor(normalRed + hellRed + sHellRed, normalGreen + hellGreen + sHellGreen, normalBlue + hellBlue + sHellBlue, 255);

			// The tile is drawn into four quadrants, and flip modes 1, 5 and 2 mirror the other
			// three so the edges meet. One pixel is trimmed from the source width and height.
			GameManager.viewState.drawSpriteRect(GameManager.scene.frames[1],
					viewLeft, viewTop, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(1);
			GameManager.viewState.drawSpriteRect(GameManager.scene.frames[1],
					viewLeft, GameConfig.screenHeight / 2, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(5);
			GameManager.viewState.drawSpriteRect(GameManager.scene.frames[1],
					GameConfig.screenWidth / 2, GameConfig.screenHeight / 2,
					GameConfig.screenWidth / 2, GameConfig.screenHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(2);
			GameManager.viewState.drawSpriteRect(GameManager.scene.frames[1],
					GameConfig.screenWidth / 2, viewTop, GameConfig.screenWidth / 2,
					GameConfig.screenHeight / 2,
					spriteTable[1][backgroundFrame][0],
					spriteTable[1][backgroundFrame][1],
					spriteTable[1][backgroundFrame][2] - 1,
					spriteTable[1][backgroundFrame][3] - 1);
			GameManager.viewState.setFlip(0);
		}

		GameManager.viewState.setColor(255, 255, 255, 255);
		GameManager.viewState.setBlendMode(0);

		// The drifting sprites appear on every screen except the menu.
		if (menuIndex != 0 && bubbleAlpha > 0) {

			for (int bubble = 0; bubble < bubbles.length; bubble++) {
				GameManager.viewState.setColor(255, 255, 255,
						(int) (bubbleAlpha * bubbles[bubble][0] / 100.0F));
				if (bubbles[bubble][4] == 0.0F) {
					GameManager.viewState.setFlip(0);
				}
				if (bubbles[bubble][4] == 1.0F) {
					GameManager.viewState.setFlip(1);
				}
				if (bubbles[bubble][4] == 2.0F) {
					GameManager.viewState.setFlip(2);
				}
				// Value 3 applies both flips.
				if (bubbles[bubble][4] == 3.0F) {
					GameManager.viewState.setFlip(1);
					GameManager.viewState.setFlip(2);
				}

				// Each sprite's drawn size is rect 49's half size scaled by its percentage.
				drawSprite(0, 49, bubbles[bubble][1], bubbles[bubble][2],
						spriteTable[0][49][2] / 2 * (bubbles[bubble][3] / 100.0F),
						spriteTable[0][49][3] / 2 * (bubbles[bubble][3] / 100.0F));
			}
			GameManager.viewState.setColor(255, 255, 255, 255);
			GameManager.viewState.setFlip(0);
		}
		GameManager.viewState.setColor(255, 255, 255, 255);

		// The game scene draws over the background.
		GameManager.scene.drawGame();

		GameManager.viewState.setColor(255, 255, 255, 255);
		GameManager.viewState.setColor(0, 0, 0, 255);

		// && binds tighter than ||: the panel always shows on the menu, and on the result screen
		// only outside the continue sequence.
		if (menuIndex == 0 || menuIndex == 3 && !hasResumed) {
			GameManager.viewState.fillRect(viewLeft - 100.0F, viewBottom - panelOffset - 10.0F,
					GameConfig.screenWidth + 200, 200.0F);
		}
		GameManager.viewState.setColor(255, 255, 255, 255);

		// The mode's best score is drawn at the top right only when a page is settled and the best
		// is above 0.
		if (menuIndex == 0) {
			int modeBest = bestScoreNormal;
			if (currentMode == 1) {
				modeBest = bestScoreHell;
			}
			int best;
			if (currentMode == 2) {
				best = bestScoreSHell;
			} else {
				best = modeBest;
			}

			if (best > 0
					&& (scrollX == 0 || scrollX == GameConfig.screenWidth || scrollX == GameConfig.screenWidth * 2)) {
				int offsetY;
				if (GameConfig.screenHeight > GameConfig.screenWidth) {
					offsetY = 160;
				} else {
					offsetY = 0;
				}
				drawNumber(1, 21, best, GameConfig.screenWidth - 2, offsetY + 156, 1);
				int length = ("" + best).length();
				// The label sprite sits one digit width plus 5 px left of the number.
				drawSprite(1, 20, GameConfig.screenWidth - (length + 1)
						* GameManager.scene.gridData[1][21][2] / 2 - 5, offsetY + 156);
			}

			// blinking arrows towards the neighbouring modes
			if (shopState < 2 && scrollSpeed == 0.0F) {
				// Arrows appear only when the page is settled and the shop is closed.
				int hasNext = 0;
				int hasPrevious = 0;

				if (currentMode == 0 && unlockedModes >= 1
						|| currentMode == 1 && unlockedModes >= 2) {
					hasNext = 1;
				}
				if (currentMode == 1 || currentMode == 2) {
					hasPrevious = 1;
				}
				// Alpha falls from 255 to about 35 over each 24 frames while the arrows slide 23
				// px.
				GameManager.viewState.setColor(255, 255, 255,
						(int) (25.5 + 229.5 * (24 - frameCount % 24) / 24.0));
				if (hasNext == 1) {
					drawSprite(0, 20, GameConfig.screenWidth - frameCount % 24
							- GameManager.scene.gridData[0][20][2] / 2, GameConfig.screenHeight / 2 - 30);
				}
				GameManager.viewState.setFlip(2);
				if (hasPrevious == 1) {
					drawSprite(0, 20, frameCount % 24 + 0, GameConfig.screenHeight / 2 - 30);
				}
				// On page 0 with a best score, sprite 54 points left toward the wipe.
				if (currentMode == 0 && bestScoreNormal > 0) {
					GameManager.viewState.setFlip(2);
					drawSprite(0, 54, viewLeft + frameCount % 24, GameConfig.screenHeight / 2 - 30);
				}
				GameManager.viewState.setFlip(0);
				GameManager.viewState.setColor(255, 255, 255, 255);
			}
		}
		// Frames 21 and 22 flash black. Then logo sprites 0 to 6 play from frame 23 to 58, drawn
		// from sheet 2 with blend mode 1 and again from sheet 10 with mode 0.
		if (menuIndex == 2) {
			if (frameCount >= logoStart - 2 && frameCount <= logoStart - 1) {
				GameManager.viewState.setColor(0, 0, 0, 255);
				GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);
			}

			GameManager.viewState.setColor(255, 255, 255, (int) logoRings[0][0]);

			int firstSprite = 0;
			int firstOffsetX = 0;
			int firstOffsetY = 0;

			GameManager.viewState.setBlendMode(1);

			if (frameCount >= logoStart && frameCount <= logoStart + 2) {
				firstSprite = 0;
				firstOffsetX = 108;
				firstOffsetY = 188;
			}
			if (frameCount >= logoStart + 3 && frameCount <= logoStart + 5) {
				firstSprite = 1;
				firstOffsetX = 125;
				firstOffsetY = 218;
			}
			if (frameCount >= logoStart + 6 && frameCount <= logoStart + 9) {
				firstSprite = 2;
				firstOffsetX = 124;
				firstOffsetY = 233;
			}
			if (frameCount >= logoStart + 10 && frameCount <= logoStart + 14) {
				firstSprite = 3;
				firstOffsetX = 146;
				firstOffsetY = 247;
			}
			if (frameCount >= logoStart + 15 && frameCount <= logoStart + 20) {
				firstSprite = 4;
				firstOffsetX = 157;
				firstOffsetY = 251;
			}
			if (frameCount >= logoStart + 21 && frameCount <= logoStart + 27) {
				firstSprite = 5;
				firstOffsetX = 161;
				firstOffsetY = 253;
			}
			int logoOffsetY;
			int logoOffsetX;
			int logoSprite;
			if (frameCount >= logoStart + 28 && frameCount <= logoStart + 35) {
				logoOffsetY = 257;
				logoOffsetX = 164;
				logoSprite = 6;
			} else {
				logoOffsetY = firstOffsetY;
				logoOffsetX = firstOffsetX;
				logoSprite = firstSprite;
			}

			// Drawn at full source size, twice `drawSprite`'s default.
			if (frameCount >= logoStart && logoRings[0][0] > 0.0F) {
				drawSprite(2, logoSprite, logoRings[0][1] - logoOffsetX,
						logoRings[0][2] - logoOffsetY,
						GameManager.scene.gridData[2][logoSprite][2],
						GameManager.scene.gridData[2][logoSprite][3]);
			}

			GameManager.viewState.setBlendMode(0);

			if (frameCount >= logoStart && frameCount <= logoStart + 2) {
				logoSprite = 0;
				logoOffsetX = 108;
				logoOffsetY = 188;
			}
			if (frameCount >= logoStart + 3 && frameCount <= logoStart + 5) {
				logoSprite = 1;
				logoOffsetX = 125;
				logoOffsetY = 218;
			}
			if (frameCount >= logoStart + 6 && frameCount <= logoStart + 9) {
				logoSprite = 2;
				logoOffsetX = 124;
				logoOffsetY = 233;
			}
			if (frameCount >= logoStart + 10 && frameCount <= logoStart + 14) {
				logoSprite = 3;
				logoOffsetX = 146;
				logoOffsetY = 247;
			}
			if (frameCount >= logoStart + 15 && frameCount <= logoStart + 20) {
				logoSprite = 4;
				logoOffsetX = 157;
				logoOffsetY = 251;
			}
			if (frameCount >= logoStart + 21 && frameCount <= logoStart + 27) {
				logoSprite = 5;
				logoOffsetX = 161;
				logoOffsetY = 253;
			}
			if (frameCount >= logoStart + 28 && frameCount <= logoStart + 35) {
				logoSprite = 6;
				logoOffsetX = 164;
				logoOffsetY = 257;
			}
			if (frameCount >= logoStart && logoRings[0][0] > 0.0F) {
				drawSprite(10, logoSprite, logoRings[0][1] - logoOffsetX,
						logoRings[0][2] - logoOffsetY,
						GameManager.scene.gridData[10][logoSprite][2],
						GameManager.scene.gridData[10][logoSprite][3]);
			}
			GameManager.viewState.setColor(255, 255, 255, 255);
		}

		if (menuIndex == 2 && frameCount >= logoStart) {
			for (int shard = 0; shard < shards.length; shard++) {
				GameManager.viewState.setColor(255, 255, 255, (int) shards[shard][0]);

				// The shard's flag picks sprite 16 or 17.
				int shardSprite = (int) (16.0F + shards[shard][6]);

				// The corners of a square with side `shards[i][5]`, placed at the shard's
				// position.
				float[] fs = { shards[shard][1],
						shards[shard][2],
						shards[shard][1],
						shards[shard][2] + shards[shard][5],
						shards[shard][1] + shards[shard][5],
						shards[shard][2] + shards[shard][5],
						shards[shard][1] + shards[shard][5],
						shards[shard][2] };
				// The square is rotated about its centre by the shard's angle, converted to
				// radians and negated.
				GameManager.saveStorage.rotatePoints(
						fs,
						shards[shard][1] + shards[shard][5] / 2.0F,
						shards[shard][2] + shards[shard][5] / 2.0F,
						-shardData[shard][0] * (float) Math.PI / 180.0F);
				GameManager.viewState.drawQuad(GameManager.scene.frames[1], fs,
						GameManager.scene.gridData[1][shardSprite][0],
						GameManager.scene.gridData[1][shardSprite][1],
						GameManager.scene.gridData[1][shardSprite][2],
						GameManager.scene.gridData[1][shardSprite][3]);
			}

			for (int ring = 1; ring <= 2; ring++) {
				// Rings are drawn black on modes 0 and 1 and white on mode 2.
				if (currentMode < 2) {
					GameManager.viewState.setColor(0, 0, 0, (int) logoRings[ring][0]);
				} else {
					GameManager.viewState.setColor(255, 255, 255, (int) logoRings[ring][0]);
				}

				if (ring == 2) {
					GameManager.viewState.setFlip(5);
				}
				// Each ring is a square of side `logoRings[ring][3]`, centred on the ring point
				// and raised 3 px.
				GameManager.viewState.drawSpriteRect(
						GameManager.scene.frames[3],
						logoRings[ring][1] - logoRings[ring][3] / 2.0F,
						logoRings[ring][2] - logoRings[ring][3] / 2.0F - 3.0F,
						logoRings[ring][3],
						logoRings[ring][3],
						GameManager.scene.gridData[3][0][0],
						GameManager.scene.gridData[3][0][1],
						GameManager.scene.gridData[3][0][2],
						GameManager.scene.gridData[3][0][3]);
			}
			GameManager.viewState.setBlendMode(0);
			GameManager.viewState.setFlip(0);
		}
		// Result screen.
		if (menuIndex == 3) {

			if (!hasResumed) {
				GameManager.viewState.setOffset(0.0F, 0.0F);
			}

			// The score is drawn at the top right with black digits.
			drawOutlinedNumber(score, GameConfig.screenWidth - 1, 1.0F, 0, 0, 0, 255, 1);
			if (resultType == 1) {
				// The blink overlay alternates between alpha 191 and 25 each frame.
				if (blinkFrame >= 29 && blinkFrame <= 37) {
					if (frameCount % 2 == 0) {
						GameManager.viewState.setColor(255, 255, 255, 191);
					} else {
						GameManager.viewState.setColor(255, 255, 255, 25);
					}
					drawSprite(0, blinkFrame, characterX - 8.0F, characterY - 9.0F);
					GameManager.viewState.setColor(255, 255, 255, 255);
				}
				GameManager.viewState.setColor(255, 255, 255, 255);

				// The height follows `growCurve` with the bottom edge fixed, so y moves down by as
				// much as the height shrinks.
				drawSprite(1, languageIndex + 18, characterX + 7.0F,
						characterY + GameManager.scene.gridData[1][18][3] / 2
								- GameManager.scene.gridData[1][18][3] / 2 * growCurve[growFrame],
						GameManager.scene.gridData[1][18][2] / 2,
						GameManager.scene.gridData[1][18][3] / 2 * growCurve[growFrame]);
				GameManager.viewState.setColor(0, 0, 0, 255);
				// A black bar 10 px wide is drawn below the character.
				GameManager.viewState.fillRect(characterX + 7.0F + 13.0F, characterY + 40.0F, 10.0F, 100.0F);
			}

			GameManager.viewState.setColor(255, 255, 255, 255);

			// With continues left, the continue button shows; with none left, sprite 56 takes its
			// place.
			if (continuesLeft > 0 && resultType == 1) {

				int continueSprite = languageIndex + 6;

				if (!hasResumed) {

					// The continue button wobbles on an 80-frame cycle. wobbleY lags wobbleX by 20
					// frames, a quarter cycle, so width and height pulse out of step.
					float wobbleX = (float) Math.sin(2 * (float) Math.PI * (frameCount % 80) / 80 - (float) Math.PI);
					float wobbleY = (float) Math.sin(2 * (float) Math.PI * ((frameCount - 20) % 80) / 80 - (float) Math.PI);

					// Width and height change by up to 4 px per wobble, and the position shifts so
					// the button stays near the centre.
					GameManager.viewState.drawSpriteRect(
							GameManager.scene.frames[3],
							GameConfig.screenWidth / 2
									- GameManager.scene.gridData[3][continueSprite][2] / 2 / 2 + wobbleX / 2.0F * 4,
							GameConfig.screenHeight / 2
									- GameManager.scene.gridData[3][continueSprite][3] / 2 / 2 - 30 - 5 * wobbleY,
							GameManager.scene.gridData[3][continueSprite][2] / 2 - 4 * wobbleX,
							4 * wobbleX + GameManager.scene.gridData[3][continueSprite][3] / 2,
							GameManager.scene.gridData[3][continueSprite][0],
							GameManager.scene.gridData[3][continueSprite][1],
							GameManager.scene.gridData[3][continueSprite][2],
							GameManager.scene.gridData[3][continueSprite][3]);
				} else {
					float scaleX;
					float scaleY;
					int scaleDivisor;
					int scaleMultiplier;
					// `pauseTicks` is already 1 on the first draw after the tap, because the
					// curtain block increments it before drawing. Index `pauseTicks - 1` therefore
					// reads rows 0 to 11.
					if (pauseTicks <= 12) {
						scaleX = continueScales[pauseTicks - 1][0];
						scaleY = continueScales[pauseTicks - 1][1];
						scaleDivisor = 1;
						scaleMultiplier = 1;
					} else {
						scaleY = 1.0F;
						// After tick 12 the button scales by (`pauseTicks` - 12) * 6 / 15 of its
						// size: 0.4 at tick 13 and 2.0 at tick 17.
						int growth = (pauseTicks - 12) * 6;
						scaleDivisor = 15;
						scaleMultiplier = growth;
						scaleX = 1.0F;
					}

					drawSprite(3, continueSprite,
							GameConfig.screenWidth / 2
									- GameManager.scene.gridData[3][continueSprite][2] / 2 * scaleX / scaleDivisor * scaleMultiplier / 2.0F,
							GameConfig.screenHeight / 2
									- GameManager.scene.gridData[3][continueSprite][3] / 2 * scaleY / scaleDivisor * scaleMultiplier / 2.0F - 30.0F,
							scaleX * (GameManager.scene.gridData[3][continueSprite][2] / 2) / scaleDivisor * scaleMultiplier - 1.0F,
							scaleY * (GameManager.scene.gridData[3][continueSprite][3] / 2) / scaleDivisor * scaleMultiplier);
				}

			} else if (resultType == 1) {
				drawSprite(1, 56,
						GameConfig.screenWidth / 2 - GameManager.scene.gridData[1][56][2] / 2 / 2,
						GameConfig.screenHeight / 2 - 30);
			}

			// Empty slots (sprite 17) are drawn for all owned continues, then filled ones (sprite
			// 16) for those left, 18 px apart.
			if (continuesMax > 0) {
				for (int i = 0; i < continuesMax; i++) {
					drawSprite(1, 17, viewLeft + 6.0F + i * 18, viewTop + 3.0F);
				}
				for (int i = 0; i < continuesLeft; i++) {
					drawSprite(1, 16, viewLeft + 6.0F + i * 18, viewTop + 3.0F);
				}
			}

			GameManager.viewState.setColor(0, 0, 0, 255);
			GameManager.viewState.textSize = 16;
			// The hints move below the continue icons when any continues are owned.
			int hintY = 0;
			if (continuesMax > 0) {
				hintY = GameManager.scene.gridData[1][16][3] / 2;
			}

			// points left until the next unlock
			if (shopState == 0) {
				// Shows the points still needed to open the shop.
				if (GameConfig.campaignLevel < 3 && score < GameConfig.shopThreshold) {
					int length = ("" + (GameConfig.shopThreshold - score)).length();

					if (GameManager.isJapanese) {
						if (GameConfig.screenWidth > GameConfig.screenHeight) {
							GameManager.viewState.drawString("[オミセ]オープンまで、あと", 1.0F, hintY + 4);
							// `drawInt` uses 11 px per digit, so the suffix is placed `length *
							// 11` past the number.
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 13 + 1), (float) (hintY + 1), 11);
							GameManager.viewState.drawString("点！", length * 11
									+ (GameManager.viewState.textSize * 13 + 1
									+ GameManager.viewState.textSize / 2), hintY + 4);
						} else {
							GameManager.viewState.drawString("[オミセ]オープンまで", 1.0F, hintY + 2);
							GameManager.viewState.drawString("あと", 1.0F,
									hintY + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawString("点！", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									hintY + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameManager.isKorean) {
						if (GameConfig.screenWidth > GameConfig.screenHeight) {
							GameManager.viewState.drawString("[SHOP] 오픈 까지、앞으로", 1.0F, hintY + 4);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 13 + 1), (float) (hintY + 1), 11);
							GameManager.viewState.drawString("점!", length * 11
									+ (GameManager.viewState.textSize * 13 + 1
									+ GameManager.viewState.textSize / 2), hintY + 4);
						} else {
							GameManager.viewState.drawString("[SHOP] 오픈 까지", 1.0F, hintY + 2);
							GameManager.viewState.drawString("앞으로", 1.0F,
									hintY + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawString("점!", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									hintY + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameConfig.screenWidth > GameConfig.screenHeight) {
						GameManager.viewState.drawString("[SHOP] opens by", 1.0F, hintY + 4);
						GameManager.viewState.drawInt(GameConfig.shopThreshold - score, 129.0F, hintY + 1, 11);
						GameManager.viewState.drawString(" more points!", length * 11 + 130, hintY + 4);
					} else {
						GameManager.viewState.drawString("[SHOP] opens", 1.0F, hintY + 2);
						GameManager.viewState.drawString("by", 1.0F,
								hintY + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.shopThreshold - score,
								(float) (GameManager.viewState.textSize / 4 + 17),
								(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawString(" more points!",
								length * 11 + 17 + GameManager.viewState.textSize / 4,
								hintY + 4 + GameManager.viewState.textSize + 3);
					}
				}
			} else if (unlockedModes == 0) {
				// Shows the points still needed for the HELL trial, or, in the campaign, for the
				// free grant.
				if (GameConfig.campaignLevel < 2 && score < GameConfig.hellThreshold) {
					int length = ("" + (GameConfig.hellThreshold - score)).length();

					if (GameManager.isJapanese) {
						if (GameConfig.screenWidth > GameConfig.screenHeight) {
							float textEndX;
							if (campaignActive) {
								GameManager.viewState.setColor(255, 0, 0, 255);
								// `drawString` returns the x where the text ends, so each piece
								// starts where the last one ended.
								float labelEndX = GameManager.viewState.drawString("期間限定!!", 1.0F, hintY + 4);
								GameManager.viewState.setColor(0, 0, 0, 255);
								textEndX = GameManager.viewState.drawString("[ジゴクモード]無料GETまで、あと",
										labelEndX, hintY + 4);
							} else {
								textEndX = GameManager.viewState.drawString("[お試しジゴク]まで、あと",
										1.0F, hintY + 4);
							}
							float numberEndX = GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									textEndX, hintY + 1, 11);
							GameManager.viewState.drawString("点！", numberEndX, hintY + 4);
						} else {
							GameManager.viewState.drawString("[お試しジゴク]まで", 1.0F, hintY + 2);
							GameManager.viewState.drawString("あと", 1.0F,
									hintY + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawString("点！", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									hintY + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameManager.isKorean) {
						if (GameConfig.screenWidth > GameConfig.screenHeight) {
							float textEndX = campaignActive
									? GameManager.viewState.drawString("기간 한정!! [HELL MODE] 무료 GET까지、앞으로",
											1.0F, hintY + 4)
									: GameManager.viewState.drawString("[HELL trial]까지、앞으로",
											1.0F, hintY + 4);
							float numberEndX = GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									textEndX, hintY + 1, 11);
							GameManager.viewState.drawString("점!", numberEndX, hintY + 4);
						} else {
							GameManager.viewState.drawString("[HELL trial]까지", 1.0F, hintY + 2);
							GameManager.viewState.drawString("앞으로", 1.0F,
									hintY + 4 + GameManager.viewState.textSize + 3);
							GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
									(float) (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 4),
									(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
							GameManager.viewState.drawString("점!", length * 11
									+ (GameManager.viewState.textSize * 2 + 1
									+ GameManager.viewState.textSize / 2),
									hintY + 4 + GameManager.viewState.textSize + 3);
						}
					} else if (GameConfig.screenWidth > GameConfig.screenHeight) {
						float textEndX = campaignActive
								? GameManager.viewState.drawString("[HELL MODE] is got for free by ", 1.0F, hintY + 4)
								: GameManager.viewState.drawString("[HELL trial] is god by", 1.0F, hintY + 4);
						float numberEndX = GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
								textEndX, hintY + 1, 11);
						GameManager.viewState.drawString(" more points!", numberEndX, hintY + 4);
					} else {
						GameManager.viewState.drawString("[HELL trial] is god ", 1.0F, hintY + 2);
						GameManager.viewState.drawString("by", 1.0F,
								hintY + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.hellThreshold - score,
								(float) (GameManager.viewState.textSize / 4 + 17),
								(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawString(" more points!",
								length * 11 + 17 + GameManager.viewState.textSize / 4,
								hintY + 4 + GameManager.viewState.textSize + 3);
					}
				}
			} else if (currentMode == 1 && unlockedModes == 1
					&& hellTrialCount == -2 && GameConfig.campaignLevel < 1
					&& score < GameConfig.sThreshold) {
				// Shows the points still needed for S.HELL while HELL is owned and its trial count
				// is -2.
				int length = ("" + (GameConfig.sThreshold - score)).length();

				if (GameManager.isJapanese) {
					if (GameConfig.screenWidth > GameConfig.screenHeight) {
						float textEndX;
						if (campaignActive) {
							GameManager.viewState.setColor(255, 255, 0, 255);
							float labelEndX = GameManager.viewState.drawString("期間限定!!", 1.0F, hintY + 4);
							GameManager.viewState.setColor(0, 0, 0, 255);
							textEndX = GameManager.viewState.drawString("[S.ジゴク]無料GETまで、あと",
									labelEndX, hintY + 4);
						} else {
							textEndX = GameManager.viewState.drawString("[お試しS.ジゴク]まで、あと",
									1.0F, hintY + 4);
						}
						float numberEndX = GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								textEndX, hintY + 1, 11);
						GameManager.viewState.drawString("点！", numberEndX, hintY + 4);
					} else {
						GameManager.viewState.drawString("[お試しS.ジゴク]まで", 1.0F, hintY + 2);
						GameManager.viewState.drawString("あと", 1.0F,
								hintY + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								(float) (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 4),
								(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawString("点！", length * 11
								+ (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 2),
								hintY + 4 + GameManager.viewState.textSize + 3);
					}
				} else if (GameManager.isKorean) {
					if (GameConfig.screenWidth > GameConfig.screenHeight) {
						float textEndX = campaignActive
								? GameManager.viewState.drawString("기간 한정!! [S.HELL MODE] 무료 GET까지、앞으로",
										1.0F, hintY + 4)
								: GameManager.viewState.drawString("[S.HELL trial]까지、앞으로",
										1.0F, hintY + 4);
						float numberEndX = GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								textEndX, hintY + 1, 11);
						GameManager.viewState.drawString("점!", numberEndX, hintY + 4);
					} else {
						GameManager.viewState.drawString("[S.HELL trial]까지", 1.0F, hintY + 2);
						GameManager.viewState.drawString("앞으로", 1.0F,
								hintY + 4 + GameManager.viewState.textSize + 3);
						GameManager.viewState.drawInt(GameConfig.sThreshold - score,
								(float) (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 4),
								(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
						GameManager.viewState.drawString("점!", length * 11
								+ (GameManager.viewState.textSize * 2 + 1
								+ GameManager.viewState.textSize / 2),
								hintY + 4 + GameManager.viewState.textSize + 3);
					}
				} else if (GameConfig.screenWidth > GameConfig.screenHeight) {
					float textEndX = campaignActive
							? GameManager.viewState.drawString("[S.HELL MODE] is got for free by ", 1.0F, hintY + 4)
							: GameManager.viewState.drawString("[S.HELL trial] is god by", 1.0F, hintY + 4);
					float numberEndX = GameManager.viewState.drawInt(GameConfig.sThreshold - score,
							textEndX, hintY + 1, 11);
					GameManager.viewState.drawString(" more points!", numberEndX, hintY + 4);
				} else {
					GameManager.viewState.drawString("[S.HELL trial] is god ", 1.0F, hintY + 2);
					GameManager.viewState.drawString("by", 1.0F,
							hintY + 4 + GameManager.viewState.textSize + 3);
					GameManager.viewState.drawInt(GameConfig.sThreshold - score,
							(float) (GameManager.viewState.textSize / 4 + 17),
							(float) (hintY + 1 + GameManager.viewState.textSize + 3), 11);
					GameManager.viewState.drawString(" more points!",
							length * 11 + 17 + GameManager.viewState.textSize / 4,
							hintY + 4 + GameManager.viewState.textSize + 3);
				}
			}

			if (!hasResumed) {
				for (int i = 0; i < 5; i++) {
					// A medal is drawn once its animation has started.
					if (medalFrames[i][0] > 0.0F) {

						// `medalFrames` stops at 17, the last index of `medalCurves`.
						int curveIndex = (int) medalFrames[i][0];
						float medalAlpha = medalCurves[0][curveIndex];
						float medalScale = medalCurves[1][curveIndex];

						GameManager.viewState.setColor(255, 255, 255, (int) (medalAlpha * 255.0F));
						int medalY;
						int medalSpacing;

						// Medals sit 50 px apart at y 50 in portrait, and 45 px apart at y 80
						// otherwise.
						if (GameManager.isPortrait) {
							medalY = 50;
							medalSpacing = 50;
						} else {
							medalY = 80;
							medalSpacing = 45;
						}

						// Five medals, medalSpacing px apart, with medal 2 centred on width / 2. The
						// curve index gives alpha (row 0) and scale (row 1).
						GameManager.viewState.drawSpriteRect(GameManager.scene.frames[0],
								GameConfig.screenWidth / 2 - medalSpacing * 2 + medalSpacing * i
										- GameManager.scene.gridData[0][53][2] / 2 / 2 * medalScale,
								medalY - GameManager.scene.gridData[0][53][3] / 2 / 2 * medalScale,
								GameManager.scene.gridData[0][53][2] / 2 * medalScale,
								GameManager.scene.gridData[0][53][3] / 2 * medalScale,
								GameManager.scene.gridData[0][53][0],
								GameManager.scene.gridData[0][53][1],
								GameManager.scene.gridData[0][53][2],
								GameManager.scene.gridData[0][53][3]);
						// The filled medal sprite 52 is drawn over the empty sprite 53 when the
						// score reaches its threshold.
						if (score >= medalScores[currentMode][i]) {
							GameManager.viewState.drawSpriteRect(
									GameManager.scene.frames[0],
									GameConfig.screenWidth / 2 - medalSpacing * 2 + medalSpacing * i
											- GameManager.scene.gridData[0][52][2] / 2 / 2 * medalScale,
									medalY - GameManager.scene.gridData[0][52][3] / 2 / 2 * medalScale,
									GameManager.scene.gridData[0][52][2] / 2 * medalScale,
									GameManager.scene.gridData[0][52][3] / 2 * medalScale,
									GameManager.scene.gridData[0][52][0],
									GameManager.scene.gridData[0][52][1],
									GameManager.scene.gridData[0][52][2],
									GameManager.scene.gridData[0][52][3]);
						}
					}
				}
			}
			GameManager.viewState.setColor(255, 255, 255, 255);
		}

		if (menuIndex == 0 || menuIndex == 3) {

			// The bottom bar is repeated for the three pages, offset by -`scrollX`, and hidden
			// during the continue sequence.
			if (!hasResumed) {

				// Drawn with width `screenWidth`.
				drawSprite(0, 4, 0.0F, GameConfig.screenHeight - 50
						- GameManager.scene.gridData[0][4][3] / 2, GameConfig.screenWidth, 0.0F);
				for (int i = 0; i < 3; i++) {
					drawSprite(0, 1, 0 - scrollX + GameConfig.screenWidth * i,
							GameConfig.screenHeight - 50 - GameManager.scene.gridData[0][1][3] / 2);
					// Sprite 2 shows once the shop is open, and always on the result screen.
					if (shopState != 0 || menuIndex == 3) {
						drawSprite(0, 2,
								GameConfig.screenWidth / 2 - GameManager.scene.gridData[0][2][2] / 2 / 2
										- scrollX + GameConfig.screenWidth * i,
								GameConfig.screenHeight - 50 - GameManager.scene.gridData[0][2][3] / 2);
					}
					drawSprite(0, 3,
							GameConfig.screenWidth - GameManager.scene.gridData[0][3][2] / 2
									- scrollX + GameConfig.screenWidth * i,
							GameConfig.screenHeight - 50 - GameManager.scene.gridData[0][3][3] / 2);
					// Before the shop opens, the menu shows one centred start label.
					if (shopState == 0 && menuIndex == 0) {
						int labelSprite = languageIndex + 5;
						drawSprite(0, labelSprite, GameConfig.screenWidth / 2
								- GameManager.scene.gridData[0][labelSprite][2] / 2 / 2,
								GameConfig.screenHeight - 87);
					} else {
						// Left label: 5 + `languageIndex` on page 0, 11 on page 1, 13 on page 2,
						// or 9 on the result screen.
						int labelSprite = languageIndex + 5;
						if (i == 1) {
							labelSprite = languageIndex + 11;
						}
						if (i == 2) {
							labelSprite = languageIndex + 13;
						}
						if (menuIndex == 3) {
							labelSprite = languageIndex + 9;
						}

						// A newly reached mode's label blinks, visible 6 of every 8 frames.
						if (i == 1 && hellBadge == 2 || i == 2 && sHellBadge == 2) {
							if (frameCount % 8 <= 5) {
								drawSprite(0, labelSprite,
										GameConfig.screenWidth * 0.25F
												- GameManager.scene.gridData[0][labelSprite][2] / 2 / 2
												- scrollX + GameConfig.screenWidth * i,
										GameConfig.screenHeight - 87);
							}
						} else {
							drawSprite(0, labelSprite,
									GameConfig.screenWidth * 0.25F
											- GameManager.scene.gridData[0][labelSprite][2] / 2 / 2
											- scrollX + GameConfig.screenWidth * i,
									GameConfig.screenHeight - 87);
						}

						// Right label: sprite 15 + `languageIndex` on the menu, 7 +
						// `languageIndex` on the result screen.
						if (menuIndex == 0) {
							labelSprite = languageIndex + 15;
						}
						if (menuIndex == 3) {
							labelSprite = languageIndex + 7;
						}
						drawSprite(0, labelSprite,
								GameConfig.screenWidth * 0.75F
										- GameManager.scene.gridData[0][labelSprite][2] / 2 / 2
										- scrollX + GameConfig.screenWidth * i,
								GameConfig.screenHeight - 87);

						// The sale tag sits over the right-hand button on the menu.
						if (saleActive == 1 && menuIndex == 0) {
							drawSprite(0, 24,
									GameConfig.screenWidth * 0.75F + insetX / 2.0F
											- spriteTable[0][24][2] / 2 / 2 - scrollX
											+ GameConfig.screenWidth * i,
									215.0F + insetY);
						}
					}
				}
				// A trial label shows while a mode 1 or mode 2 trial has plays left, and blinks
				// while its badge is 2.
				if (menuIndex == 0 && scrollSpeed == 0.0F
						&& (currentMode == 1 && hellTrialCount > 0 || currentMode == 2 && sHellTrialCount > 0)) {

					if (currentMode == 1 && hellBadge == 2 || currentMode == 2 && sHellBadge == 2) {
						if (frameCount % 8 <= 5) {
							drawSprite(0, languageIndex + 47,
									GameConfig.screenWidth * 1 / 4
											- GameManager.scene.gridData[0][languageIndex + 47][2] / 2 / 2,
									215.0F);
						}
					} else {
						drawSprite(0, languageIndex + 47,
								GameConfig.screenWidth * 1 / 4
										- GameManager.scene.gridData[0][languageIndex + 47][2] / 2 / 2,
								215.0F);
					}
				}
				// Uses the same placement rule as the share-button hit test above.
				int recordFlag = score > 0 && newRecord ? 1 : 0;
				int buttonY = GameConfig.screenWidth > GameConfig.screenHeight ? 180 : 340;

				if (menuIndex == 3 && recordFlag == 0) {
					buttonY = -GameConfig.screenHeight;
				}

				for (int i = 0; i < 3; i++) {
					buttonSprite = i + 17;
					if (i == 2) {
						buttonSprite = languageIndex + 50;
					}
					if (playCountNormal > 0) {
						drawSprite(0, buttonSprite, viewRight - 134.0F - 40.0F + i * 53 + slideOffset, buttonY);
					}
				}
			}

			// The new-record sprite blinks, visible 6 of every 8 frames.
			if (menuIndex == 3 && score > 0 && newRecord && frameCount % 8 <= 5) {
				drawSprite(1, 55,
						GameConfig.screenWidth - 1 - GameManager.scene.gridData[1][55][2] / 2 + slideOffset,
						20.0F);
			}
		}

		// Black borders outside the screen rectangle cover anything the shake offsets push past
		// the edges.
		GameManager.viewState.setColor(0, 0, 0, 255);
		GameManager.viewState.fillRect(-50.0F, -50.0F, GameConfig.screenWidth + 200, 50.0F);
		GameManager.viewState.fillRect(GameConfig.screenWidth, -50.0F, 50.0F, GameConfig.screenHeight + 200);
		GameManager.viewState.fillRect(-50.0F, GameConfig.screenHeight, GameConfig.screenWidth + 200, 50.0F);
		GameManager.viewState.fillRect(-50.0F, -50.0F, 50.0F, GameConfig.screenHeight + 200);
		GameManager.viewState.setColor(255, 255, 255, 255);

		if (menuIndex == 0) {
			// The menu fades in from black with alpha `fadeInFrames / 15 * 255`.
			GameManager.viewState.setColor(0, 0, 0, (int) (fadeInFrames / 15.0F * 255.0F));
			GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);
			GameManager.viewState.setColor(255, 255, 255, 255);
		}

		// curtain with its mirrored right edge
		drawSprite(0, 27, (float) curtainX, 0.0F,
				(float) (GameManager.scene.gridData[0][27][2] / 2), (float) GameConfig.screenHeight);

		GameManager.viewState.setColor(0, 0, 0, 255);
		// The black area behind the curtain is 568 px wide, and the mirrored edge sits 568 px
		// after it (480 + 88), so the curtain forms a black band between two edges.
		GameManager.viewState.fillRect(curtainX + GameManager.scene.gridData[0][27][2] / 2,
				0.0F, 568.0F, GameConfig.screenHeight);
		GameManager.viewState.setColor(255, 255, 255, 255);

		GameManager.viewState.setFlip(2);
		drawSprite(0, 27,
				(float) (curtainX + 480 + 88 + GameManager.scene.gridData[0][27][2] / 2), 0.0F,
				(float) (GameManager.scene.gridData[0][27][2] / 2), (float) GameConfig.screenHeight);
		GameManager.viewState.setFlip(0);

		// The shop overlay darkens the screen at alpha 242.
		if (shopState >= 2) {
			GameManager.viewState.setColor(0, 0, 0, 242);
			GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);
			GameManager.viewState.setColor(255, 255, 255, 255);

			if (shopState == 3 || shopState == 4) {
				// Carousel: each listed item is drawn at `slideX + itemSpacing * i`.
				for (int i = 0; i < itemCount; i++) {
					if (shopItems[itemOrder[i]][0] == 1) {
						int atlas = itemParts[shopItems[itemOrder[i]][1]][0];
						int partSprite = itemParts[shopItems[itemOrder[i]][1]][languageIndex + 1];
						float partX = GameConfig.screenWidth / 2 + itemParts[shopItems[itemOrder[i]][1]][3];
						float partY = itemParts[shopItems[itemOrder[i]][1]][4] + 145;
						drawSprite(atlas, partSprite, partX + slideX + itemSpacing * i, partY + itemOffsetY);
					} else if (shopItems[itemOrder[i]][0] == 4) {
						// Four-part items draw each part at 0.3 scale in a 2 by 2 grid, 55 px left
						// or right and 32 px up or down.
						for (int j = 1; j <= 4; j++) {
							int atlas = itemParts[shopItems[itemOrder[i]][j]][0];
							int partSprite = itemParts[shopItems[itemOrder[i]][j]][languageIndex + 1];
							float partX = (float) (GameConfig.screenWidth / 2
									+ itemParts[shopItems[itemOrder[i]][j]][3] * 2 * 0.3);
							float partY = (float) (145.0 + itemParts[shopItems[itemOrder[i]][j]][4] * 2 * 0.3);

							if (j == 1) {
								drawSprite(atlas, partSprite, partX - 55.0F + slideX + itemSpacing * i,
										partY - 32.0F + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
							if (j == 2) {
								drawSprite(atlas, partSprite, 55.0F + partX + slideX + itemSpacing * i,
										partY - 32.0F + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
							if (j == 3) {
								drawSprite(atlas, partSprite, partX - 55.0F + slideX + itemSpacing * i,
										32.0F + partY + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
							if (j == 4) {
								drawSprite(atlas, partSprite, 55.0F + partX + slideX + itemSpacing * i,
										32.0F + partY + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
						}
					}
				}

				// Darkens the carousel; the centred item is then redrawn on top, at full alpha or
				// at 89 when sold out.
				GameManager.viewState.setColor(0, 0, 0, 191);
				GameManager.viewState.fillRect(0.0F, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);
				GameManager.viewState.setColor(255, 255, 255, 255);

				if (slideDirection == 0) {
					if (!purchaseDisabled) {
						GameManager.viewState.setColor(255, 255, 255, 255);
					} else {
						GameManager.viewState.setColor(255, 255, 255, 89);
					}
					if (shopItems[itemOrder[selectedItem]][0] == 1) {
						drawSprite(
								itemParts[shopItems[itemOrder[selectedItem]][1]][0],
								itemParts[shopItems[itemOrder[selectedItem]][1]][languageIndex + 1],
								GameConfig.screenWidth / 2 + itemParts[shopItems[itemOrder[selectedItem]][1]][3],
								(float) (itemParts[shopItems[itemOrder[selectedItem]][1]][4] + 145) + itemOffsetY);
					} else if (shopItems[itemOrder[selectedItem]][0] == 4) {
						for (int i = 1; i <= 4; i++) {
							int atlas = itemParts[shopItems[itemOrder[selectedItem]][i]][0];
							int partSprite = itemParts[shopItems[itemOrder[selectedItem]][i]][languageIndex + 1];
							float partX = (float) (GameConfig.screenWidth / 2
									+ itemParts[shopItems[itemOrder[selectedItem]][i]][3] * 2 * 0.3);
							float partY = (float) (145.0
									+ itemParts[shopItems[itemOrder[selectedItem]][i]][4] * 2 * 0.3);

							if (i == 1) {
								drawSprite(atlas, partSprite, partX - 55.0F, partY - 32.0F + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
							if (i == 2) {
								drawSprite(atlas, partSprite, 55.0F + partX, partY - 32.0F + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
							if (i == 3) {
								drawSprite(atlas, partSprite, partX - 55.0F, 32.0F + partY + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
							if (i == 4) {
								drawSprite(atlas, partSprite, 55.0F + partX, 32.0F + partY + itemOffsetY,
										GameManager.scene.gridData[atlas][partSprite][2] * 0.3F,
										GameManager.scene.gridData[atlas][partSprite][3] * 0.3F);
							}
						}
					}
					GameManager.viewState.setColor(255, 255, 255, 255);
				}

				if (slideDirection == 0) {
					int buySprite = 26 - languageIndex;
					if (!purchaseDisabled) {
						// The buy button pulses by up to 6 px over 24 frames and grows around its
						// centre.
						float pulse = (float) (6.0 * Math.sin(2 * (float) Math.PI
								* (frameCount % 24) / 24.0F - (float) Math.PI));

						drawSprite(0, buySprite,
								GameConfig.screenWidth / 2
										- GameManager.scene.gridData[0][buySprite][2] / 2 / 2 - pulse / 2.0F,
								250.0F - pulse / 2.0F + buyButtonOffsetY,
								GameManager.scene.gridData[0][buySprite][2] / 2 + pulse,
								pulse + GameManager.scene.gridData[0][buySprite][3] / 2);
					} else {
						// A sold-out buy button is dimmed to alpha 76 and does not pulse.
						GameManager.viewState.setColor(255, 255, 255, 76);
						drawSprite(0, buySprite, GameConfig.screenWidth / 2
								- GameManager.scene.gridData[0][buySprite][2] / 2 / 2, buyButtonOffsetY + 250);
						GameManager.viewState.setColor(255, 255, 255, 255);
					}
				}
			}

			if (shopState == 3 || shopState == 4) {
				int frameY = 0;
				if (GameConfig.screenWidth > GameConfig.screenHeight) {
					frameY = -7;
				}
				// Two side frames are drawn at x -44 and x 436.
				drawSprite(0, 28, -44.0F, frameY);
				drawSprite(0, 28, 436.0F, frameY);
			}

			// sale countdown
			if ((shopState == 3 || shopState == 4) && saleActive == 1) {
				int saleSprite = 39 - languageIndex;
				drawSprite(0, saleSprite,
						GameConfig.screenWidth / 2 - GameManager.scene.gridData[0][saleSprite][2] / 2 / 2,
						(GameManager.scene.gridData[3][11][3] / 2 + 2) * languageIndex + 1);
				// The countdown row sits below or above the sale banner depending on the language.
				int countdownY = GameManager.scene.gridData[0][39][3] / 2 + 2
						- (GameManager.scene.gridData[0][39][3] / 2 + 2) * languageIndex;

				// The shortest layout whose units are all needed is chosen; since `saleDays` is
				// not set here, the last branch covers any time with hours left.
				if (saleDays == 0 && saleHours == 0 && saleMinutes == 0) {
					// The unit sprites are 43, 44 and 45 for hours, minutes and seconds, or 40, 41
					// and 42 when `languageIndex` is 1.
					int secondsSprite = 45 - languageIndex * 3;
					// Centres the row: the start x is half the screen minus half the width of the
					// unit sprites and digits.
					int startX = GameConfig.screenWidth / 2
							- (GameManager.scene.gridData[0][secondsSprite][2] / 2 / 2
							+ GameManager.scene.gridData[3][11][2] / 2 / 2 * 2);
					drawNumber(3, 11, saleSeconds,
							GameManager.scene.gridData[3][11][2] / 2 * 2 + startX, countdownY, 1);
					drawSprite(0, secondsSprite, GameManager.scene.gridData[3][11][2] / 2 * 2 + startX,
							countdownY + 2 + languageIndex * 2);
				} else if (saleDays == 0 && saleHours == 0) {
					int minutesSprite = 44 - languageIndex * 3;
					int secondsSprite = 45 - languageIndex * 3;
					int startX = GameConfig.screenWidth / 2
							- (GameManager.scene.gridData[0][minutesSprite][2] / 2 / 2
							+ GameManager.scene.gridData[0][secondsSprite][2] / 2 / 2
							+ GameManager.scene.gridData[3][11][2] / 2 / 2 * 4);
					drawNumber(3, 11, saleMinutes,
							GameManager.scene.gridData[3][11][2] / 2 * 2 + startX, countdownY, 1);
					int minutesUnitX = GameManager.scene.gridData[3][11][2] / 2 * 2 + startX;
					drawSprite(0, minutesSprite, minutesUnitX, countdownY + 2 + languageIndex * 2);
					int secondsX = minutesUnitX + GameManager.scene.gridData[0][minutesSprite][2] / 2;
					drawNumber(3, 11, saleSeconds,
							GameManager.scene.gridData[3][11][2] / 2 * 2 + secondsX, countdownY, 1);
					drawSprite(0, secondsSprite, GameManager.scene.gridData[3][11][2] / 2 * 2 + secondsX,
							countdownY + 2 + languageIndex * 2);
				} else if (saleDays == 0) {
					int hoursSprite = 43 - languageIndex * 3;
					int minutesSprite = 44 - languageIndex * 3;
					int secondsSprite = 45 - languageIndex * 3;
					int startX = GameConfig.screenWidth / 2
							- (GameManager.scene.gridData[0][hoursSprite][2] / 2 / 2
							+ GameManager.scene.gridData[0][minutesSprite][2] / 2 / 2
							+ GameManager.scene.gridData[0][secondsSprite][2] / 2 / 2
							+ GameManager.scene.gridData[3][11][2] / 2 / 2 * 6);
					drawNumber(3, 11, saleHours,
							GameManager.scene.gridData[3][11][2] / 2 * 2 + startX, countdownY, 1);
					int hoursUnitX = GameManager.scene.gridData[3][11][2] / 2 * 2 + startX;
					drawSprite(0, hoursSprite, hoursUnitX, countdownY + 2 + languageIndex * 2);
					int minutesX = hoursUnitX + GameManager.scene.gridData[0][hoursSprite][2] / 2;
					drawNumber(3, 11, saleMinutes,
							GameManager.scene.gridData[3][11][2] / 2 * 2 + minutesX, countdownY, 1);
					int minutesUnitX = GameManager.scene.gridData[3][11][2] / 2 * 2 + minutesX;
					drawSprite(0, minutesSprite, minutesUnitX, countdownY + 2 + languageIndex * 2);
					int secondsX = minutesUnitX + GameManager.scene.gridData[0][minutesSprite][2] / 2;
					drawNumber(3, 11, saleSeconds,
							GameManager.scene.gridData[3][11][2] / 2 * 2 + secondsX, countdownY, 1);
					drawSprite(0, secondsSprite, GameManager.scene.gridData[3][11][2] / 2 * 2 + secondsX,
							countdownY + 2 + languageIndex * 2);
				}
				GameManager.viewState.textSize = 20;

				// Bundles get a 50%OFF tag while the sale runs.
				if (itemOrder[selectedItem] >= 8) {
					GameManager.viewState.setColor(255, 255, 0, (int) (255.0F * (labelAlpha / 1.0F)));
					GameManager.viewState.fillRect(GameConfig.screenWidth / 2 + 80 - 2,
							saleLabelY + 75 + 2, 84.0F, 20.0F);
					drawOutlinedString("50%OFF", GameConfig.screenWidth / 2 + 80,
							saleLabelY + 75, 255, 0, 0, (int) (255.0F * (labelAlpha / 1.0F)), 255, 0, 0,
							(int) (255.0F * (labelAlpha / 1.0F)));
				}
			}
			if (shopState == 3 || shopState == 4) {
				// The restore button pulses by 2 px at the top left, and the close button below
				// does the same at the top right.
				float pulse = (float) (2.0 * Math.sin(2 * (float) Math.PI
						* (frameCount % 24) / 24.0F - (float) Math.PI));
				drawSprite(2, 13, 0.0F - pulse / 2.0F, 0.0F - pulse / 2.0F,
						GameManager.scene.gridData[2][13][2] / 2 + pulse,
						pulse + GameManager.scene.gridData[2][13][3] / 2);
			}

			if (shopState >= 2) {
				float pulse = (float) (2.0 * Math.sin(2 * (float) Math.PI
						* (frameCount % 24) / 24.0F - (float) Math.PI));
				drawSprite(3, 10,
						GameConfig.screenWidth - 10 - GameManager.scene.gridData[3][10][2] / 2 - pulse / 2.0F,
						10.0F - pulse / 2.0F,
						GameManager.scene.gridData[3][10][2] / 2 + pulse,
						pulse + GameManager.scene.gridData[3][10][3] / 2);
			}
			GameManager.viewState.setColor(255, 255, 255, 255);

			// Row 0 uses size 20. The other rows shrink with the number of rows: 16 for one line,
			// 14 for two, 12 for three.
			for (int i = 0; i < labels.length; i++) {
				if (labels[i] != null) {

					// The row colour uses the blue value set above, so sale rows turn yellow.
					GameManager.viewState.setColor(255, 255, (int) labels[i].blue,
							(int) (255.0F * (labelAlpha / 1.0F)));

					if (i == 0) {
						GameManager.viewState.textSize = 20;
					} else if (labels[2] == null) {
						GameManager.viewState.textSize = 16;
					} else if (labels[3] == null) {
						GameManager.viewState.textSize = 14;
					} else {
						GameManager.viewState.textSize = 12;
					}

					GameManager.viewState.drawStringAligned(labels[i].text, GameConfig.screenWidth / 2, labels[i].y, 1);
				}
			}
		}
		// A full-screen rectangle in the overlay colour fields.
		GameManager.viewState.setColor(overlayRed, overlayGreen, overlayBlue, overlayAlpha);
		GameManager.viewState.fillRect(viewLeft - 100.0F, viewTop - 100.0F,
				GameConfig.screenWidth + 200, GameConfig.screenHeight + 200);

		GameManager.viewState.setColor(255, 255, 0, 255);

		// Clears the shake offset, so the wipe and the next frame start unshifted.
		GameManager.viewState.setOffset(0.0F, 0.0F);

		// white wipe before the web site opens
		if (GameManager.wipeFrame >= 0) {
			GameManager.wipeFrame++;
			// `wipeX` works out to W * sin²(f * π / 16). At f 8 it equals W and the white
			// rectangle covers the screen; at f 1, sin is about 0.195, which gives about 3.8% of
			// the width.
			float wave = (int) (Math.sin(GameManager.wipeFrame * (float) Math.PI / 16.0F) * GameConfig.screenWidth);
			int wipeX = (int) (wave * wave / GameConfig.screenWidth);
			GameManager.viewState.setColor(255, 255, 255, 255);
			GameManager.viewState.fillRect(wipeX - GameConfig.screenWidth, 0.0F, GameConfig.screenWidth, GameConfig.screenHeight);

			// At frame 8 the wipe ends and the web site opens.
			if (GameManager.wipeFrame == 8) {
				GameManager.isWiping = false;
				GameManager.wipeFrame = -1;
				GameManager.saveStorage.openWebSite();
			}
		}
	}

	/**
	 * Closes the shop back to state 1. It clears the rows and counters, restores the ad, plays the
	 * tap sound and re-places the cursor card.
	 */
	public static void reset() {
		shopState = 1;
		for (int i = 0; i < labels.length; i++) {
			labels[i] = null;
		}
		GameManager.saveStorage.hideLoadingIcon();
		shopCounter = 0;
		frameCount = 0;
		if (GameManager.adController.adHidden) {
			GameManager.adController.restoreAd();
		}

		GameManager.saveStorage.showNewAppIcon();

		GameManager.soundManager.playSound(100);

		GameManager.scene.dirty = false;

		placeModeCursor();
	}
}
