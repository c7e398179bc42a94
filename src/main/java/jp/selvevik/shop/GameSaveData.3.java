package jp.selvevik.shop;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.Logger;
import jp.obdeTia.Sprite;
import jp.obdeTia.StringTable;
import play_billing.purchase.PurchaseManager;

public class GameSaveData {

    public static int hudScore;
    public static int continueCount;
    public static float hintAlpha;
    public static boolean canBuy;
    public static int bannerState;
    public static int playSeconds;
    public static int elapsedTime;
    public static int currentScore;
    public static int animFrame;
    public static int bulletSpeed;
    public static int totalPlays;
    public static int playCountMode0;
    public static int availableCount;
    public static int hitCount;
    public static int nakaone_x;
    public static int[][] tileMap;
    public static boolean hasShield;
    public static boolean isDragging;
    public static int gundan_tama_count;
    public static int gundan_mens_count;
    public static int nakaone_x2;
    public static int languageIndex;
    public static int back_bountan_mae;
    public static int clearedCount;
    public static boolean hasResumed;
    public static int sisiz_toll_dis;
    public static float pao_gekihatu_count2;
    public static int bonusB;
    public static int bonusD;
    public static boolean oukan_scale;
    public static int animCounter;
    public static float b1_speed2_overyapyo;
    public static int pendingBonus;
    public static int currentMode;
    public static int explosionTimer;
    public static float b1_speed_hikuhaba;
    public static int firstUnlocked;
    public static int secondUnlocked;
    public static int bonusF;
    public static int bonusG;
    public static int[][] tileFlags;
    public static int back2_vec;
    public static Enemy[] enemies;
    public static float cameraX;
    public static float cameraY;
    public static float baseX;
    public static float baseY;
    public static Sprite mainFont;
    public static int frameCount;
    public static int screenState;
    public static int previousScreen;
    public static int cursorSlot;
    public static int pageIndex;
    public static int[] bonusSlots;
    public static int scrollX;
    public static int namu_after_death_count;
    public static int scrollSpeed;
    public static int pao_gekihatu_count;
    public static int hudTimer;
    public static int hudCoins;
    public static boolean initialized = false;
    static int[][][] spriteRects;
    public static TextLabel[] labels;
    public static float offsetX;
    public static float offsetY;
    public static int menuIndex;
    public static int bonusA;
    public static int bonusC;
    public static int alpha_after_death;
    public static int playProgress;
    public static float[][] b8_x;
    public static int effectCount;
    public static float[][] b2_x;

    public static void updateUnlocks() {
        if (GameManager.scene.isBusy()) return;

        // Marks slot 0 as owned before the loop, so group A below applies the first bonus.
        if (bonusF == 1) {
            GameManager.billing.ownedFlags[0] = true;
        }
        // Both values are recomputed from the owned flags on every call.
        pendingBonus = 0;
        clearedCount = 0;

        for (int idx = 0; idx < GameConfig.itemCount; idx++) {
            // Group A: slots 0, 8, 10, 11 or 12 unlock the first bonus
            if (idx == 0 || idx == 8 || idx == 10 || idx == 11 || idx == 12) {
                if (GameManager.billing.ownedFlags[idx]) {
                    GameManager.billing.ownedFlags[0] = true;
                    pendingBonus = 1;
                    bonusA = -2;
                    bonusB = -1;
                }
            }
            // Group B: slots 1, 8, 9, 11 or 13 unlock the second bonus
            if (idx == 1 || idx == 8 || idx == 9 || idx == 11 || idx == 13) {
                if (GameManager.billing.ownedFlags[idx]) {
                    GameManager.billing.ownedFlags[1] = true;
                    pendingBonus = 2;
                    bonusC = -2;
                    bonusD = -1;
                }
            }
            // Group C: slots 2, 8, 9, 10 or 14 control the "Ads" setting
            if (idx == 2 || idx == 8 || idx == 9 || idx == 10 || idx == 14) {
                // Once flag 2 is set, every later group C slot keeps "Ads" at 1, so any owned slot
                // in the group wins. The else branch only writes when the stored value is 1.
                if (GameManager.billing.ownedFlags[idx] || GameManager.billing.ownedFlags[2]) {
                    GameManager.billing.ownedFlags[2] = true;
                    GameManager.preferences.putValue("Ads", 1);
                    GameManager.adController.setEnabled(true);
                } else {
                    Number prefVal = GameManager.preferences.getValue("Ads");
                    if (prefVal != null && prefVal.intValue() == 1) {
                        GameManager.preferences.putValue("Ads", 0);
                        GameManager.adController.setEnabled(false);
                        // The banner is shown only in game and in landscape (width greater than
                        // height).
                        if (GameManager.scene.inGame && GameConfig.your_wide > GameConfig.your_height) {
                            GameManager.adController.showBanner(true);
                        }
                    }
                }
            }
            // Tally multi-unit item purchases
            if (idx >= 3 && idx <= 8 && GameManager.billing.ownedFlags[idx])  clearedCount += 1;
            if (idx >= 9 && idx <= 11 && GameManager.billing.ownedFlags[idx]) clearedCount += 2;
            if (idx >= 12 && idx <= 14 && GameManager.billing.ownedFlags[idx]) clearedCount += 3;
            if (idx == 15 && GameManager.billing.ownedFlags[idx])              clearedCount += 4;
            // The cap is applied on every pass, so owning 12 and 15 gives 3, then 7, which is
            // stored as 5. updateBuyable treats exactly 5 as complete.
            if (clearedCount >= 5) clearedCount = 5;
            if (clearedCount > 0) alpha_after_death = -2;
        }

        // A positive bonusA or bonusC (plays left) also grants the bonus. bonusC is checked last,
        // so 2 wins when both are positive.
        if (bonusA > 0) pendingBonus = 1;
        if (bonusC > 0) pendingBonus = 2;
        if (pendingBonus == 1 && firstUnlocked == 0)  firstUnlocked  = 1;

        saveAll();
    }

    public static void updateBuyable() {
        // Returns without clearing canBuy, so the previous value stays in effect.
        if (GameManager.scene.isLocked()) return;
        canBuy = false;

        // A negative bonusA means the item was purchased (-2) or used up (-1). canBuy true makes
        // drawItemInfo show the sold-out text.
        if (bonusSlots[cursorSlot] == 0 && pendingBonus >= 1 && bonusA < 0) {
            canBuy = true;
        }
        if (bonusSlots[cursorSlot] == 1 && pendingBonus >= 2 && bonusC < 0) {
            canBuy = true;
        }
        if (bonusSlots[cursorSlot] >= 3 && bonusSlots[cursorSlot] <= 7 && clearedCount == 5) {
            canBuy = true;
        }
        for (int idx = 0; idx < GameConfig.itemCount; idx++) {
            if (bonusSlots[cursorSlot] == 2
                    && (idx == 2 || idx == 8 || idx == 9 || idx == 10 || idx == 14)
                    && GameManager.billing.ownedFlags[idx]) {
                canBuy = true;
            }
        }
        // Slot values of 8 and above index ownedFlags directly, so they must stay below its
        // length.
        if (bonusSlots[cursorSlot] >= 8 && GameManager.billing.ownedFlags[bonusSlots[cursorSlot]]) {
            canBuy = true;
        }
    }

    public static void initialize() {
        cameraX = 0.0f;
        cameraY = 0.0f;
        baseX   = GameConfig.your_wide;
        baseY   = GameConfig.your_height;

        GameManager.adManager.register("menu_ok", 100);
        GameManager.adManager.register("explose_chara", 101);
        GameManager.adManager.register("dead", 102);
        GameManager.adManager.register("start_stereo", 103);
        GameManager.adManager.register("continue_stereo", 104);
        GameManager.adManager.register("backto_title", 105);
        GameManager.adManager.register("grave_boyon", 106);
        // Each review name is registered under five ids: 300-304 and 305-309.
        GameManager.adManager.register("review_star1_stereo", 300);
        GameManager.adManager.register("review_star1_stereo", 301);
        GameManager.adManager.register("review_star1_stereo", 302);
        GameManager.adManager.register("review_star1_stereo", 303);
        GameManager.adManager.register("review_star1_stereo", 304);
        GameManager.adManager.register("review_star2_stereo", 305);
        GameManager.adManager.register("review_star2_stereo", 306);
        GameManager.adManager.register("review_star2_stereo", 307);
        GameManager.adManager.register("review_star2_stereo", 308);
        GameManager.adManager.register("review_star2_stereo", 309);

        GameManager.mMotionHandler.register("card_get", 107);
        GameManager.scene.setCardSlot(GameManager.scene.cardTableIndex,
                GameManager.scene.getCardSlot(GameManager.scene.cardTableIndex));

        // Only the first four columns of each rect are copied, so every row needs at least four
        // values. Empty entries leave cardData[idx] as it was.
        for (int idx = 0; idx < spriteRects.length; idx++) {
            if (spriteRects[idx].length == 0) continue;
            GameManager.scene.cardData[idx] = new int[spriteRects[idx].length][4];
            for (int row = 0; row < spriteRects[idx].length; row++) {
                for (int col = 0; col < 4; col++) {
                    GameManager.scene.cardData[idx][row][col] = spriteRects[idx][row][col];
                }
            }
        }

        // enemies needs at least GameConfig.itemCount entries.
        for (int idx = 0; idx < GameConfig.itemCount; idx++) {
            GameConfig.labelIds[idx] = enemies[idx].label;
            GameConfig.kinds[idx]    = enemies[idx].kind;
        }

        GameManager.billing = new PurchaseManager();
        GameManager.billing.verifyPurchases();

        GameManager.mainGameViewRef.FPS = 20;
        GameManager.mainGameViewRef.setFps(20);
        // The drawable is looked up by the name "op"; Android returns 0 when no such resource
        // exists.
        int rid = GameManager.mainActivityRef.getResources()
                .getIdentifier("op", "drawable", GameManager.mainActivityRef.getPackageName());
        mainFont = new Sprite(GameManager.mainActivityRef.getResources(), rid);

        if (GameManager.isJapanese) languageIndex = 0;
        else                        languageIndex = 1;

        // The loaded values feed the clamp and updateUnlocks below. Billing must already exist,
        // because updateUnlocks reads its owned flags.
        loadAll();

        // Zero means the value was never stored, so the default of 50 is saved at once.
        if (bonusG == 0) {
            bonusG = 50;
            saveAll();
        }
        // explosionTimer scales with the mode; mode 2 gives twice nakaone_count_max.
        if (currentMode > pendingBonus) currentMode = pendingBonus;
        explosionTimer = currentMode * GameConfig.nakaone_count_max;

        if (GameManager.isLandscape) {
            pao_gekihatu_count = 300;
            namu_after_death_count = 70;
        } else {
            pao_gekihatu_count = 220;
            namu_after_death_count = 50;
        }

        bulletSpeed         = 0;
        pao_gekihatu_count2 = 15.0f;

        menuIndex = 0;
        drawRankLabel();

        GameManager.scene.reset();
        updateUnlocks();

        if (pendingBonus >= 1 && firstUnlocked == 0)  firstUnlocked = 1;
        if (pendingBonus == 2 && secondUnlocked == 0) secondUnlocked = 1;

        hasShield = false;
        hasResumed = false;
        sisiz_toll_dis = 568;

        // continueCount and hudTimer are vertical offsets used by drawItemInfo; landscape draws
        // with no offset.
        if (GameManager.isPortrait) {
            hudTimer      = 35;
            hudCoins      = 62;
            hudScore      = 84;
            continueCount = 70;
        } else {
            continueCount = 0;
            hudScore      = 0;
            hudCoins      = 0;
            hudTimer      = 0;
        }
    }

    public static void resetForPlay() {
        menuIndex = 1;
        bulletSpeed = 0;
        GameManager.preferences.flush();
        if (GameManager.adController.bannerVisible) GameManager.adController.showBanner(true);

        if (!hasResumed) {
            playProgress     = 0;
            back_bountan_mae = clearedCount;
        }

        isDragging           = true;
        gundan_tama_count    = 0;
        b1_speed_hikuhaba    = 0.0f;
        b1_speed2_overyapyo  = 0.0f;
        hasShield            = true;

        for (int idx = 0; idx < 5; idx++) {
            b2_x[idx][0] = 0.0f;
        }

        if (!hasResumed) {
            nakaone_x    = 0;
            playProgress = 0;
            oukan_scale  = false;
            back_bountan_mae = clearedCount;

            // bonusA counts the remaining mode 1 plays. When it reaches 0 it is stored as -1, and
            // pendingBonus falls back to 0 unless slot 0 is owned.
            if (currentMode == 1 && bonusA > 0) {
                bonusA--;
                if (bonusA == 0) {
                    bonusA = -1;
                    if (!GameManager.billing.ownedFlags[0]) pendingBonus = 0;
                }
            }
            // The same countdown applies to mode 2, but when it ends pendingBonus falls back to 1
            // unless slot 1 is owned.
            if (currentMode == 2 && bonusC > 0) {
                bonusC--;
                if (bonusC == 0) {
                    bonusC = -1;
                    if (!GameManager.billing.ownedFlags[1]) pendingBonus = 1;
                }
            }

            totalPlays++;
            // Counters stop at 2,000,000,000, below Integer.MAX_VALUE (2,147,483,647), so the
            // increment can never wrap to a negative count.
            if (totalPlays > 2000000000) totalPlays = 2000000000;

            if (currentMode == 0) {
                playCountMode0++;
                if (playCountMode0 > 2000000000) playCountMode0 = 2000000000;
            }
            if (currentMode == 1) {
                availableCount++;
                if (availableCount > 2000000000) availableCount = 2000000000;
            }
            if (currentMode == 2) {
                hitCount++;
                if (hitCount > 2000000000) hitCount = 2000000000;
            }

            if (effectCount > 0) {
                for (int s = 0; s < b8_x.length; s++) {
                    // These are integer divisions. With 3 entries, x is 33 + 33*s (33, 66, 99),
                    // and the scale set below is 300 - 83*s (300, 217, 134).
                    b8_x[s][0] = 100 / b8_x.length + 100 / b8_x.length * s;
                    b8_x[s][2] = GameConfig.your_height / 2 - 100
                            + (GameConfig.visibleHeight / 2 + 100) / b8_x.length * s;
                    b8_x[s][3] = 300 - 250 / b8_x.length * s;
                    b8_x[s][4] = GameManager.preferences.nextRandom(4);
                    // Starts left of cameraX by half the width of rect 49, scaled by the entry's
                    // percentage, then adds two random spans.
                    b8_x[s][1] = cameraX
                            - spriteRects[0][49][2] / 2 * (b8_x[s][3] / 100.0f)
                            + GameManager.preferences.nextRandom(GameConfig.nakaone_count_max
                                    + spriteRects[0][49][2] / 2 * (b8_x[s][3] / 100.0f))
                            + GameManager.preferences.nextRandom(spriteRects[0][49][2] / 2 * (b8_x[s][3] / 100.0f));
                }
            }
        }

        GameManager.scene.resetBoard();

        // State 2 is one-shot: it becomes -1 on the next play and is saved at once.
        if (firstUnlocked == 2) {
            firstUnlocked = -1;
            saveAll();
        }
        if (secondUnlocked == 2) {
            secondUnlocked = -1;
            saveAll();
        }

        back2_vec  = 0;
        nakaone_x2 = 0;
        gundan_mens_count = 0;
        GameManager.mMotionHandler.setInputEnabled(false);
        saveAll();
    }

    public static void restartPlay() {
        resetForPlay();
        // Runs after resetForPlay, which may have just set back_bountan_mae to clearedCount.
        back_bountan_mae--;
        alpha_after_death--;
        // A result of 0 is stored as -1, like the bonus countdowns; a value that is already
        // negative keeps falling.
        if (alpha_after_death == 0) alpha_after_death = -1;
        saveAll();
    }

    public static void drawItemInfo() {
        // A negative slot is empty: nothing is drawn and the existing labels stay.
        if (bonusSlots[cursorSlot] < 0) return;

        // canBuy must be current before choosing between the description lines and the sold-out
        // text.
        updateBuyable();
        for (int idx = 0; idx < labels.length; idx++) {
            labels[idx] = null;
        }

        int langIdx;
        // This three-way index selects the string table language, unlike languageIndex, which is
        // only 0 or 1.
        if (GameManager.isJapanese) langIdx = 0;
        else if (GameManager.isKorean) langIdx = 1;
        else langIdx = 2;

        String itemName = ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).label;
        if (itemName.length() != 0) {
            createLabel(0, ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).names[langIdx]
                    + itemName, 22, hudTimer + 47);
        } else if (GameManager.isJapanese) {
            createLabel(0, ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).names[langIdx]
                    + ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).index
                    + "\uFFE5", 22, hudTimer + 47);
        } else {
            // The integer divisions run before the float divide. Index 250 gives 250/100 = 2, then
            // 20, then 20/10.0f = 2.0, shown as "2.0$". Any index below 100 shows 0.0.
            createLabel(0, ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).names[langIdx]
                    + ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).index / 100 * 10 / 10.0f
                    + "$", 22, hudTimer + 47);
        }

        String progress = "";
        if (bonusSlots[cursorSlot] >= 3 && bonusSlots[cursorSlot] <= 7) {
            progress = "(" + clearedCount + "/5)";
        }

        // Extra vertical spacing for the third language
        int rowOffset = langIdx / 2 * 4;
        if (!canBuy) {
            int lineOffset;
            int textX;
            // Three-line text starts at x 11, two-line text moves down 3 and starts at x 13, and
            // single-line text starts at x 0.
            if (!((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).table[langIdx][2].equals("")) {
                lineOffset = 0;
                textX = 11;
            } else if (!((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).table[langIdx][1].equals("")) {
                lineOffset = 3;
                textX = 13;
            } else {
                lineOffset = 0;
                textX = 0;
            }

            createLabel(1, ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).table[langIdx][0],
                    textX, lineOffset + 212 + continueCount + rowOffset);
            createLabel(2, ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).table[langIdx][1] + progress,
                    textX, lineOffset + 232 + continueCount + rowOffset);
            if (!((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).table[langIdx][2].equals("")) {
                createLabel(3, ((StringTable) GameConfig.stringTables.get(GameConfig.labelIds[bonusSlots[cursorSlot]])).table[langIdx][2],
                        textX, lineOffset + 252 + continueCount + rowOffset);
            }
        } else if (GameManager.isJapanese) {
            createLabel(1, "売り切れ", 22, continueCount + 210 + rowOffset);
        } else if (GameManager.isKorean) {
            createLabel(1, "매진", 22, continueCount + 210 + rowOffset);
        } else {
            createLabel(1, "SOLD OUT", 22, continueCount + 210 + rowOffset);
        }
    }

    static void startNewGame() {
        bulletSpeed = 0;
        scrollX = 0;
        scrollSpeed = 0;
        pageIndex = 0;
        cursorSlot = 0;
        hintAlpha  = 1.0f;
        GameManager.preferences.clear();
        GameManager.mMotionHandler.setInputEnabled(false);
        screenState = 2;
        GameManager.scene.inGame = true;
        GameManager.billing.reloadItems();
        Logger.log(GameConfig.your_wide, GameConfig.your_height);
        if (GameConfig.your_wide > GameConfig.your_height) GameManager.adController.showBanner(true);
        GameManager.preferences.flush();
    }

    public static void refreshState() {
        if (GameManager.scene.inGame) {
            resetSelection();
        } else {
            updateUnlocks();
        }
        // The clamp follows updateUnlocks, which may have lowered pendingBonus.
        if (currentMode > pendingBonus) currentMode = pendingBonus;
        explosionTimer = currentMode * GameConfig.nakaone_count_max;
    }

    public static void resetSelection() {
        scrollX = 0;
        scrollSpeed = 0;
        pageIndex = 0;
        cursorSlot = 0;
        updateUnlocks();
        drawItemInfo();
    }

    public static void showResultScreen() {
        for (int idx = 0; idx < labels.length; idx++) {
            labels[idx] = null;
        }
        screenState = 5;
        // Android requires dialogs to be shown from the UI thread.
        GameManager.mainActivityRef.runOnUiThread(new ErrorDialogTask());
    }

}
