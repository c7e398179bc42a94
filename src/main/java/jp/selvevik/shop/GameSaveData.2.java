package jp.selvevik.shop;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.CardGameScene;

/**
 * Holds saved progress, shop list state and shared drawing helpers, all as static fields shared by
 * every caller.
 */
public class GameSaveData {
    public static int selectedItem;
    /**
     * Eight-digit year, month, day value, parsed by updateCampaignTimer.
     */
    public static int campaignEndDate;
    public static int campaignActive;
    public static int campaignReceived;
    public static int campaignExpired;
    public static int remainingHours;
    public static int remainingMinutes;
    public static int remainingSeconds;
    public static int menuPage;
    public static int playCount;
    public static int clearCount;
    public static int gameOverCount;
    public static int itemUseCount;
    public static int bgmSetting;
    public static int seSetting;
    public static int vibrationSetting;
    public static int[][] tileMap;
    public static int usedSlotCount;
    public static int coins;
    public static int totalScore;
    public static int currentStage;
    public static int clearedStageCount;
    public static int selectedMode;
    public static int continueCount;
    public static int mode1Unlocked;
    public static int mode2Unlocked;
    public static int firstItemGift;
    public static int lastLoginDate;
    public static int[][] tileFlags;
    public static Entity[] entities;
    public static float scaleX;
    public static float scaleY;
    public static float centerX;
    public static float centerY;
    public static int musicOption;
    public static int soundOption;
    public static int tutorialShown;
    public static int itemCursor;
    /**
     * Item ids in display order, -1 past availableItemCount.
     */
    public static int[] availableItems;
    public static int availableItemCount;
    /**
     * Set to minus the cursor row times itemRowHeight, so the selected row scrolls to the top.
     */
    public static int listScrollY;
    public static int listScrollSpeed;
    public static int itemRowHeight;
    public static boolean initialized = false;
    static int[][][] stageData;
    public static TextLabel[] labels;
    public static float offsetX;
    public static float offsetY;
    public static int gems;
    public static int playTime;
    public static int itemBuyCount;
    public static int bestScoreMode0;
    public static int bestScoreMode1;
    public static int bestScoreMode2;
    public static int noticeShown;
    public static int reviewShown;
    public static int rankingShown;
    public static String saveFileName;

    public static float drawOutlinedNumber(int value, float x, float y, int red, int green, int blue, int alpha, int align) {
        // By default each digit advances by half the width of outline glyph 43.
        return drawOutlinedNumber(value, x, y, red, green, blue, alpha, align, GameManager.scene.spriteRects[1][43][2] / 2);
    }

    // Draws the outline glyphs in white first, then the colored digits on top shifted by one pixel.
    static float drawOutlinedNumber(int value, float x, float y, int red, int green, int blue, int alpha, int align, float digitWidth) {
        // Outline glyphs start at index 43 and colored ones at 31 on sheet 1. The outline is drawn
        // first in draw mode 1, and the mode is reset to 0 before the digits go on top.
        GameManager.viewState.setColor(255, 255, 255, alpha);
        GameManager.viewState.setDrawMode(1);
        drawNumber(1, 43, value, x, y, align, digitWidth);
        GameManager.viewState.setDrawMode(0);
        GameManager.viewState.setColor(red, green, blue, alpha);
        return drawNumber(1, 31, value, x + 1.0F, y + 1.0F, align, digitWidth);
    }

    public static float drawNumber(int sheet, int firstGlyph, int value, float x, float y, int align) {
        return drawNumber(sheet, firstGlyph, value, x, y, align, GameManager.scene.spriteRects[sheet][firstGlyph][2] / 2);
    }

    // align: 0 = left, 1 = right, 2 = centered
    public static float drawNumber(int sheet, int firstGlyph, int value, float x, float y, int align, float digitWidth) {
        float digitCount = ("" + value).length();
        float digitOffset = 0.0F;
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
            // Glyphs for 0 to 9 must be consecutive from firstGlyph.
            drawSprite(sheet, firstGlyph + value % 10, x + digitOffset, y, 0.0F, 0.0F);
            value /= 10;
        }
        return align == 0 ? digitCount * digitWidth + x : align == 1 ? digitOffset * digitCount + x : digitCount * digitWidth / 2.0F;
    }

    /**
     * Every card is first moved to twice the center point, then only the card whose index equals
     * selectedMode is placed left of that mode's best score. For a score of 1234, length becomes
     * 5, so x = centerX - 5 * glyphWidth / 2 - 42. y is 149, or 309 on tall screens, plus offsetY.
     */
    public static void placeModeCursor() {
        int y = 0;
        for (int card = 0; card < GameConfig.cardCount; card++) {
            GameManager.touchHandler.setCardPosition(card, centerX * 2.0F, centerY * 2.0F, 0.0F);
        }
        int length;
        if (selectedMode == 0) {
            length = ("" + bestScoreMode0).length();
        } else {
            length = 0;
        }
        if (selectedMode == 1) {
            length = ("" + bestScoreMode1).length();
        }
        if (selectedMode == 2) {
            length = ("" + bestScoreMode2).length();
        }
        if (GameManager.tallScreen) {
            y = 160;
        }
        CardGameScene handler = GameManager.touchHandler;
        int mode = selectedMode;
        float cx = centerX;
        length++;
        float x = cx - length * GameManager.scene.spriteRects[1][21][2] / 2 - 5.0F - 37.0F;
        y += 149;
        handler.setCardPosition(mode, x, y + offsetY, 0.0F);
    }

    /**
     * Resets the fields that saveAll persists, except bgmSetting, seSetting and vibrationSetting,
     * which keep their values.
     */
    static void setAllCounters(int value) {
        bestScoreMode0 = value;
        bestScoreMode1 = value;
        bestScoreMode2 = value;
        currentStage = value;
        clearedStageCount = value;
        selectedMode = value;
        soundOption = value;
        musicOption = value;
        playCount = value;
        clearCount = value;
        gameOverCount = value;
        itemUseCount = value;
        mode1Unlocked = value;
        mode2Unlocked = value;
        gems = value;
        coins = value;
        playTime = value;
        totalScore = value;
        continueCount = value;
        itemBuyCount = value;
        lastLoginDate = value;
        campaignEndDate = value;
        campaignActive = value;
        campaignExpired = value;
        tutorialShown = value;
        firstItemGift = value;
        noticeShown = value;
        reviewShown = value;
        rankingShown = value;
    }

    public static void drawSprite(int sheet, int index, float x, float y) {
        drawSprite(sheet, index, x, y, 0.0F, 0.0F);
    }

    // A zero half width or half height falls back to half of the sprite's own size.
    public static void drawSprite(int sheet, int index, float x, float y, float halfWidth, float halfHeight) {
        float width = halfWidth == 0.0F ? GameManager.scene.spriteRects[sheet][index][2] / 2 : halfWidth;
        float height = halfHeight == 0.0F ? GameManager.scene.spriteRects[sheet][index][3] / 2 : halfHeight;
        GameManager.viewState.drawImage(GameManager.scene.spriteTable[sheet], x, y, width, height,
                GameManager.scene.spriteRects[sheet][index][0], GameManager.scene.spriteRects[sheet][index][1],
                GameManager.scene.spriteRects[sheet][index][2], GameManager.scene.spriteRects[sheet][index][3]);
    }

    public static void createLabel(int index, String text, int color, float size) {
        // Replaces any label already at this index.
        labels[index] = null;
        labels[index] = new TextLabel(text, 0, (int) size, color);
    }

    // Draws the shadow copies first, then the text itself, then resets the color to white.
    public static void drawOutlinedString(String text, float x, float y, int red, int green, int blue, int alpha,
            int shadowRed, int shadowGreen, int shadowBlue, int shadowAlpha) {
        GameManager.viewState.setColor(shadowRed, shadowGreen, shadowBlue, shadowAlpha);
        GameManager.viewState.drawString(text, 1.0F + x, 0.0F + y);
        GameManager.viewState.drawString(text, 0.0F + x, 1.0F + y);
        GameManager.viewState.drawString(text, 1.0F + x, 1.0F + y);
        GameManager.viewState.setColor(red, green, blue, alpha);
        GameManager.viewState.drawString(text, x, y);
        GameManager.viewState.setColor(255, 255, 255, 255);
    }

    public static void updateSelection(String s, int type) {
        int index = 0;
        updateUnlocks();
        // Clearing one stage unlocks mode 1 and clearing two unlocks mode 2. These run before the
        // item list is rebuilt.
        if (clearedStageCount >= 1 && mode1Unlocked == 0) {
            mode1Unlocked = 1;
        }
        if (clearedStageCount >= 2 && mode2Unlocked == 0) {
            mode2Unlocked = 1;
        }
        computeAvailableItems();
        // Because items 3 to 7 share one list entry, a selected item from 3 to 6 is looked for as
        // the next one in the series. If nothing matches, itemCursor is left at the last index and
        // listScrollY keeps its old value.
        if (selectedItem >= 3 && selectedItem < 7) {
            for (; index < GameConfig.itemCount; index++) {
                itemCursor = index;
                if (availableItems[itemCursor] == selectedItem + 1) {
                    listScrollY = -itemCursor * itemRowHeight;
                    break;
                }
            }
        } else {
            for (; index < GameConfig.itemCount; index++) {
                itemCursor = index;
                if (availableItems[itemCursor] == selectedItem) {
                    listScrollY = -itemCursor * itemRowHeight;
                    break;
                }
            }
        }
        drawItemInfo();
    }

    /**
     * Only key "1" has an effect. value must parse as an int or parseInt throws. The campaign is
     * started and saved at once.
     */
    public static void restoreStartDate(String key, String value) {
        if (key.equals("1")) {
            campaignEndDate = Integer.parseInt(value);
            campaignActive = 1;
            // campaignReceived is not written by saveAll, so it is only kept for the current run.
            campaignReceived = 1;
            saveAll();
        }
    }

    /**
     * Every value is positional, so this write order must match the read order in loadAll exactly.
     * Inserting a field in the middle shifts every later value on the next load. Adding fields at
     * the end keeps earlier reads aligned. Spins on the calling thread until the storage has no
     * pending task.
     */
    public static void saveAll() {
        // waits until the previous write has finished
        while (GameManager.saveStorage.pendingTask != null) {}
        GameManager.saveStorage.beginWrite(saveFileName);
        GameManager.saveStorage.writeInt(bestScoreMode0);
        GameManager.saveStorage.writeInt(bestScoreMode1);
        GameManager.saveStorage.writeInt(bestScoreMode2);
        GameManager.saveStorage.writeInt(currentStage);
        GameManager.saveStorage.writeInt(clearedStageCount);
        GameManager.saveStorage.writeInt(selectedMode);
        GameManager.saveStorage.writeInt(soundOption);
        GameManager.saveStorage.writeInt(musicOption);
        GameManager.saveStorage.writeInt(playCount);
        GameManager.saveStorage.writeInt(clearCount);
        GameManager.saveStorage.writeInt(gameOverCount);
        GameManager.saveStorage.writeInt(itemUseCount);
        GameManager.saveStorage.writeInt(mode1Unlocked);
        GameManager.saveStorage.writeInt(mode2Unlocked);
        GameManager.saveStorage.writeInt(gems);
        GameManager.saveStorage.writeInt(coins);
        GameManager.saveStorage.writeInt(playTime);
        GameManager.saveStorage.writeInt(totalScore);
        GameManager.saveStorage.writeInt(continueCount);
        GameManager.saveStorage.writeInt(itemBuyCount);
        GameManager.saveStorage.writeInt(lastLoginDate);
        GameManager.saveStorage.writeInt(campaignEndDate);
        GameManager.saveStorage.writeInt(campaignActive);
        GameManager.saveStorage.writeInt(campaignExpired);
        GameManager.saveStorage.writeInt(tutorialShown);
        GameManager.saveStorage.writeInt(firstItemGift);
        GameManager.saveStorage.writeInt(bgmSetting);
        GameManager.saveStorage.writeInt(seSetting);
        GameManager.saveStorage.writeInt(vibrationSetting);
        GameManager.saveStorage.writeInt(noticeShown);
        GameManager.saveStorage.writeInt(reviewShown);
        GameManager.saveStorage.writeInt(rankingShown);
        GameManager.saveStorage.close();
    }

    static void loadAll() {
        int defaultValue = 0;
        // A value the file lacks comes back null and becomes 0, so a shorter file loads with its
        // later fields at 0. Only the values through vibrationSetting are read here.
        Number number = GameManager.saveStorage.readNumber();
        bestScoreMode0 = number == null ? 0 : number.intValue();
        Number number1 = GameManager.saveStorage.readNumber();
        bestScoreMode1 = number1 == null ? 0 : number1.intValue();
        Number number2 = GameManager.saveStorage.readNumber();
        bestScoreMode2 = number2 == null ? 0 : number2.intValue();
        Number number3 = GameManager.saveStorage.readNumber();
        currentStage = number3 == null ? 0 : number3.intValue();
        Number number4 = GameManager.saveStorage.readNumber();
        clearedStageCount = number4 == null ? 0 : number4.intValue();
        Number number5 = GameManager.saveStorage.readNumber();
        selectedMode = number5 == null ? 0 : number5.intValue();
        Number number6 = GameManager.saveStorage.readNumber();
        soundOption = number6 == null ? 0 : number6.intValue();
        Number number7 = GameManager.saveStorage.readNumber();
        musicOption = number7 == null ? 0 : number7.intValue();
        Number number8 = GameManager.saveStorage.readNumber();
        playCount = number8 == null ? 0 : number8.intValue();
        Number number9 = GameManager.saveStorage.readNumber();
        clearCount = number9 == null ? 0 : number9.intValue();
        Number number10 = GameManager.saveStorage.readNumber();
        gameOverCount = number10 == null ? 0 : number10.intValue();
        Number number11 = GameManager.saveStorage.readNumber();
        itemUseCount = number11 == null ? 0 : number11.intValue();
        Number number12 = GameManager.saveStorage.readNumber();
        mode1Unlocked = number12 == null ? 0 : number12.intValue();
        Number number13 = GameManager.saveStorage.readNumber();
        mode2Unlocked = number13 == null ? 0 : number13.intValue();
        Number number14 = GameManager.saveStorage.readNumber();
        gems = number14 == null ? 0 : number14.intValue();
        Number number15 = GameManager.saveStorage.readNumber();
        coins = number15 == null ? 0 : number15.intValue();
        Number number16 = GameManager.saveStorage.readNumber();
        playTime = number16 == null ? 0 : number16.intValue();
        Number number17 = GameManager.saveStorage.readNumber();
        totalScore = number17 == null ? 0 : number17.intValue();
        Number number18 = GameManager.saveStorage.readNumber();
        continueCount = number18 == null ? 0 : number18.intValue();
        Number number19 = GameManager.saveStorage.readNumber();
        itemBuyCount = number19 == null ? 0 : number19.intValue();
        Number number20 = GameManager.saveStorage.readNumber();
        lastLoginDate = number20 == null ? 0 : number20.intValue();
        Number number21 = GameManager.saveStorage.readNumber();
        campaignEndDate = number21 == null ? 0 : number21.intValue();
        Number number22 = GameManager.saveStorage.readNumber();
        campaignActive = number22 == null ? 0 : number22.intValue();
        Number number23 = GameManager.saveStorage.readNumber();
        campaignExpired = number23 == null ? 0 : number23.intValue();
        Number number24 = GameManager.saveStorage.readNumber();
        tutorialShown = number24 == null ? 0 : number24.intValue();
        Number number25 = GameManager.saveStorage.readNumber();
        firstItemGift = number25 == null ? 0 : number25.intValue();
        Number number26 = GameManager.saveStorage.readNumber();
        bgmSetting = number26 == null ? 0 : number26.intValue();
        Number number27 = GameManager.saveStorage.readNumber();
        seSetting = number27 == null ? 0 : number27.intValue();
        Number number28 = GameManager.saveStorage.readNumber();
        vibrationSetting = number28 != null ? number28.intValue() : defaultValue;
    }

    static void loadSaveData() {
        // Zeroing first makes a missing save file start from all-zero values.
        setAllCounters(0);
        if (GameManager.saveStorage.openRead(saveFileName)) {
            loadAll();
            if (GameManager.saveStorage.hasReadError()) {
                if (GameManager.isJapanese) {
                    GameManager.saveStorage.showAlert("\u30a8\u30e9\u30fc",
                            "\u30bb\u30fc\u30d6\u30c7\u30fc\u30bf\u304c\u58ca\u308c\u3066\u3044\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059");
                } else if (GameManager.isKorean) {
                    GameManager.saveStorage.showAlert("\uc5d0\ub7ec",
                            "\uc800\uc7a5 \ub370\uc774\ud130\uac00 \ud30c\uc190 \ub418\uc5c8\uc2b5\ub2c8\ub2e4");
                } else {
                    GameManager.saveStorage.showAlert("Error", "SAVE DATA is broken");
                }
                // A read error discards everything partly loaded, after a localized alert.
                setAllCounters(0);
            }
        }
        // Closes the storage whether or not opening succeeded.
        GameManager.saveStorage.close();
        // soundOption is kept at 1 or below after loading.
        if (soundOption > 1) {
            soundOption = 1;
        }
    }

    // Splits the time left until the campaign end date into hours, minutes and seconds.
    static void updateCampaignTimer() {
        Calendar now = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMdd").parse("" + campaignEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        endDate.setTime(date);
        long secondsLeft = (endDate.getTimeInMillis() - now.getTimeInMillis()) / 1000L;
        endDate.get(1);
        int endMonth = endDate.get(2) + 1;
        endDate.get(5);
        now.get(1);
        int nowMonth = now.get(2) + 1;
        now.get(5);
        now.get(10);
        now.get(12);
        int seconds = (int) secondsLeft;
        remainingHours = seconds / 3600;
        int rest = seconds % 3600;
        remainingMinutes = rest / 60;
        remainingSeconds = rest % 60;
        // Once the end is reached, the campaign is switched off, marked expired and saved straight
        // away.
        if (secondsLeft <= 0L) {
            campaignActive = 0;
            campaignExpired = 1;
            saveAll();
        }
    }

    public static void onPause() {}

    public static void onResume() {}

    // Rebuilds the list of items that can currently be shown in the shop.
    public static void computeAvailableItems() {
        // The list is rebuilt only while the scene is inactive; otherwise the previous list stays.
        // There is at most one entry per item, so availableItemCount never exceeds
        // GameConfig.itemCount. Unused slots hold -1.
        if (!GameManager.scene.isSceneActive()) {
            availableItemCount = 0;
            for (int item = 0; item < GameConfig.itemCount; item++) {
                availableItems[item] = -1;
            }
            // A first-item gift counts as owning item 0 for all the checks below.
            if (firstItemGift == 1) {
                GameManager.billing.unlocked[0] = true;
            }
            for (int item = 0; item < GameConfig.itemCount; item++) {
                if (GameManager.billing.unlocked[item] && (item < 3 || item >= 7)) {
                    availableItems[availableItemCount] = item;
                    availableItemCount++;
                } else {
                    // Unowned item 0 is offered only when tierLimit is below 2. Unowned item 1 is
                    // offered only when tierLimit is below 1 and item 0 is owned.
                    if (item == 0 && GameConfig.tierLimit < 2) {
                        availableItems[availableItemCount] = item;
                        availableItemCount++;
                    }
                    if (item == 1 && GameConfig.tierLimit < 1 && GameManager.billing.unlocked[0]) {
                        availableItems[availableItemCount] = item;
                        availableItemCount++;
                    }
                    // Item 2 is always listed, whether owned or not.
                    if (item == 2) {
                        availableItems[availableItemCount] = item;
                        availableItemCount++;
                    }
                    // Items 3 to 7 form one series and only one of them is listed: the first of 3
                    // to 6 not yet unlocked, or else 7. Setting item to 7 makes the loop go on at
                    // 8, skipping the rest of the series.
                    if (item >= 3 && item <= 7 && (!GameManager.billing.unlocked[item] || item == 7)) {
                        availableItems[availableItemCount] = item;
                        availableItemCount++;
                        item = 7;
                    } else if (item >= 8 && item <= 15) {
                        // Bundles 8 to 15 depend on how many of items 0 to 2 are owned and on the
                        // free slots, 5 minus usedSlotCount. With 3 slots used, only bundles
                        // needing 2 or fewer free slots can appear.
                        int ownedCount = 0;
                        for (int owned = 0; owned <= 2; owned++) {
                            if (GameManager.billing.unlocked[owned]) {
                                ownedCount++;
                            }
                        }
                        if (item == 8 && ownedCount == 0 && 5 - usedSlotCount >= 1) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 9 && ownedCount == 1 && (GameConfig.tierLimit >= 2 || GameManager.billing.unlocked[0]) && 5 - usedSlotCount >= 2) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 10 && ownedCount == 1 && (GameConfig.tierLimit >= 1 || GameManager.billing.unlocked[1]) && 5 - usedSlotCount >= 2) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 11 && ownedCount == 1 && GameManager.billing.unlocked[2] && 5 - usedSlotCount >= 2) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 12 && ownedCount == 2 && GameConfig.tierLimit < 2 && !GameManager.billing.unlocked[0] && 5 - usedSlotCount >= 3) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 13 && ownedCount == 2 && GameConfig.tierLimit < 1 && !GameManager.billing.unlocked[1] && 5 - usedSlotCount >= 3) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 14 && ownedCount == 2 && !GameManager.billing.unlocked[2] && 5 - usedSlotCount >= 3) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                        if (item == 15 && 5 - usedSlotCount >= 4) {
                            availableItems[availableItemCount] = item;
                            availableItemCount++;
                        }
                    }
                }
            }
            return;
        }
    }
}
