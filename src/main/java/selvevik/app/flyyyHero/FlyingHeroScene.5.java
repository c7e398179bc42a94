package selvevik.app.flyyyHero;

import jp.obdeTia.GameConfig;
import jp.obdeTia.NyARGameSystem;
import jp.obdeTia.GameScene;
import jp.selvevik.shop.GameSaveData;

/**
 * Draws the flying-hero scene. Every size taken from arrangementData[sheet][sprite] is {u, v, w,
 * h} in texture pixels and is halved on screen, so "w / 2" is the drawn width and "w / 2 / 2" is
 * the half-extent around a centre point. Scratch fields such as work, ratio, loopIndex, sheet,
 * sprite, shiftX, shiftY, extentX and auxValue are inherited and reused by every block, so each
 * block must set them before reading them.
 */
public class FlyingHeroScene extends GameScene {
    int powerLevel;
    int chargeEndFrame;
    int waterScroll;
    float waterHeight;
    float baseScale;
    int aimGuideMode;
    float aimLength;
    float aimEndY;
    float guideLength;
    float guideEndY;
    float cameraOffsetX;
    boolean aimLocked;
    boolean guideVisible;
    int guideAlpha;
    int gameState;
    int stateFrame;
    int remainingCount;
    int comboRank;
    float windPower;
    float baseOffset;
    float windOffsetX;
    float windOffsetY;
    int windDirection;
    int sparkCount;
    int bonusLineCount;
    int starCount;
    float starAlpha;
    float baseX;
    float baseY;
    float armAngle;
    float armScaleX;
    float armScaleY;
    float rotorSpeed;
    int stripeCount;
    float heroX;
    float sparkScale;
    int multiplier;
    int warnBlink;
    int starBlinkFlag;
    int distanceValue;
    int distanceWidth;
    int distanceY;
    int distanceAlpha;
    float starAngle;
    int popupX;
    int popupY;
    int popupAlpha;
    int popupFrame;
    int popupAngle;
    int cloudCount;
    int bgColorIndex;
    int mode;
    float baseRotorAngle;
    float wingRotorAngle;
    float heroY;
    int demoCursorX;
    int demoCursorY;
    int demoCursorFrame;
    float overlayAlpha;
    boolean starFever;
    float heroAngle;
    float heroVelocityX;
    float heroVelocityY;
    float heroGravity;
    int animFrame;
    int animRow;
    int comboCount;
    int bonusPoints;
    int popupTextAlpha;
    int comboOffsetX;
    int bonusOffsetX;
    int burstSize = 8;
    int burstFrames = 30;
    int fadeFrames = 15;
    int fadeStep = 5;
    int burstSpeed = 2;
    int[] bonusLineValues = new int[10];
    int[] bonusLineOffsets = new int[10];
    /**
     * Per label: [0] alpha, [1] centre x, [2] centre y, [3] sprite on sheet 4, [4] x scale
     * percent, [5] y scale percent.
     */
    float[][] labels;
    int rainbowR;
    int rainbowG;
    int rainbowB;
    int promptR;
    int promptG;
    int promptB;
    int promptFlag;
    /**
     * Path heights are stored from the far end, so entry k is the height at distance length - k
     * from the base.
     */
    float[] aimPathY;
    float[] previousPathY;
    float[] guidePathY;
    /**
     * Rows are hero sprite indices by animation row and frame; row 3 replaces row 2 at powerLevel
     * 5.
     */
    int[][] animTable;
    /**
     * Per platform: [0] left x, [1] width, [2] top height measured up from the bottom of the play
     * area.
     */
    float[][] platforms;
    float curtainX;
    /**
     * Per streak: [0] age, [1] to [4] the rectangle, [5] lifetime; alpha fades in and out over
     * streakFade frames at each end.
     */
    float[][] windStreaks;
    int streakFade;
    int[] sparkAlpha;
    /**
     * Per spark: [0] state (0 unused, 1 idle, 2 and up a burst that advances one step per drawn
     * frame), [1] x, [2] y, [3] size percent, [4] angle in radians.
     */
    float[][] sparks;
    /**
     * Per particle: [0] remaining life (0 or less means unused), [1] and [2] position, [3] and [4]
     * target, [5] angle.
     */
    float[][][] burstParticles;
    /**
     * Height multipliers for the bonus popup, read from the start again each time a popup begins.
     */
    float[] popupScaleCurve;
    /**
     * Per surface point: [0] x, [1] surface y, [2] texture offset; consecutive points form one
     * segment.
     */
    float[][] waterPoints;
    /**
     * Per cloud: [0] alpha, [1] x, [2] y, [3] scale percent.
     */
    float[][] clouds;
    int[][] bgColors;
    float[] rotorY;
    int warnThreshold;
    /**
     * Indexed by powerLevel - 1, so it covers levels 1 to 4; level 5 uses the rainbow colour
     * instead.
     */
    int[][] levelColors;
    /**
     * Per puff: [0] alpha (0 means unused), [1] x, [2] y, [3] shrink factor, [4] angle.
     */
    float[][] smokePuffs;
    int demoMode;
    boolean finished;
    /**
     * Runs 0 to 99 and drives the 100-frame pulse used by the finished-state wind value and the
     * fever star.
     */
    float blinkCounter;

    /**
     * Draws one full frame in fixed back-to-front order: title art, sky, clouds, backdrop and
     * ground strip; then in game the wind, idle sparks, platforms, rotors, stripes, burst sparks,
     * guides, hero, particles, popup, launcher, labels and HUD; then the water, combo and bonus
     * text, and the result-screen icon. Later layers cover earlier ones, so reordering blocks
     * changes what is hidden. Some per-frame state (spark states, angles, animFrame, popup fade,
     * wind arrow bob, waterScroll) advances here, so every call moves the animation on one step.
     */
    @Override
    public void onStop() {
        NyARGameSystem.gameView.setColor(255, 255, 255, 255);
        if (GameSaveData.menuIndex == 0) {
            // The widths are stretched by 1.115; for example, a 400-texel sprite is drawn 223 px
            // wide instead of 200.
            NyARGameSystem.gameView.drawTexture(graphicRes[4], GameSaveData.offSetX, GameSaveData.offSetY,
                    arrangementData[4][2][2] / 2 * 1.115F, arrangementData[4][2][3] / 2, arrangementData[4][2][0],
                    arrangementData[4][2][1], arrangementData[4][2][2], arrangementData[4][2][3]);
            NyARGameSystem.gameView.drawTexture(graphicRes[4], GameSaveData.offSetX2 - arrangementData[4][3][2] / 2 * 1.115F,
                    163.0F, arrangementData[4][3][2] / 2 * 1.115F, arrangementData[4][3][3] / 2, arrangementData[4][3][0],
                    arrangementData[4][3][1], arrangementData[4][3][2], arrangementData[4][3][3]);
            GameSaveData.drawSprite(5, 16, GameSaveData.offSetX2 - arrangementData[5][16][2] / 2, 175.0F);
            GameSaveData.drawSprite(5, 15, -14.0F, 99.0F);
            // Raises the title sprite by one pixel while the game is paused.
            work = 0;
            if (NyARGameSystem.isPaused) {
                work = -1;
            }
            GameSaveData.drawSprite(4, GameSaveData.languageIndex + 0, GameSaveData.offSetX, work + 0);
        }
        if (GameSaveData.menuIndex != 0) {
            if (finished) {
                NyARGameSystem.gameView.setColor(0, 0, 0, 255);
                NyARGameSystem.gameView.drawRect(GameSaveData.offSetX, GameSaveData.offSetY,
                        GameSaveData.offSetX2 + GameSaveData.marginX, GameSaveData.offSetY2 + GameSaveData.marginY);
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            }
            // Adds exactly 1.0 each frame, so the equality test at 100 is reached and the counter
            // wraps from 99 back to 0.
            blinkCounter += 1.0F;
            if (blinkCounter == 100.0F) {
                blinkCounter = 0.0F;
            }
            // 夕焼けバック
            if (mode > 0 || GameSaveData.currentMode > 0) {
                // Both modes add 150 to every table alpha before clamping; for example, 120 + 150
                // = 270, which is drawn at 255.
                if (GameSaveData.currentMode == 1 || mode == 1) {
                    work = 150;
                }
                if (GameSaveData.currentMode == 2 || mode == 2) {
                    work = 150;
                }
                loopIndex = 0;
                // Each angleTable row holds [0] alpha, [1] x, [2] y, [3] scale percent and [4] a
                // flip code, where 3 sets filter 1 and then filter 2.
                while (loopIndex < arrayLength(GameSaveData.angleTable)) {
                    ratio = GameSaveData.angleTable[loopIndex][0] + work;
                    if (ratio > 255.0F) {
                        ratio = 255.0F;
                    }
                    NyARGameSystem.gameView.setColor(255, 255, 255, (int) ratio);
                    if (GameSaveData.angleTable[loopIndex][4] == 0.0F) {
                        NyARGameSystem.gameView.setFilter(0);
                    }
                    if (GameSaveData.angleTable[loopIndex][4] == 1.0F) {
                        NyARGameSystem.gameView.setFilter(1);
                    }
                    if (GameSaveData.angleTable[loopIndex][4] == 2.0F) {
                        NyARGameSystem.gameView.setFilter(2);
                    }
                    if (GameSaveData.angleTable[loopIndex][4] == 3.0F) {
                        NyARGameSystem.gameView.setFilter(1);
                        NyARGameSystem.gameView.setFilter(2);
                    }
                    GameSaveData.drawSpriteSized(0, 49, GameSaveData.angleTable[loopIndex][1],
                            GameSaveData.angleTable[loopIndex][2],
                            arrangementData[0][49][2] / 2 * (GameSaveData.angleTable[loopIndex][3] / 100.0F),
                            arrangementData[0][49][3] / 2 * (GameSaveData.angleTable[loopIndex][3] / 100.0F));
                    loopIndex++;
                }
                // Restores colour and filter so that the clouds below do not inherit the last
                // row's flip.
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                NyARGameSystem.gameView.setFilter(0);
            }
            // 雲
            loopIndex = 0;
            while (loopIndex < cloudCount) {
                // Only mode 0 clouds use blend mode 5; the mode is reset after every cloud so the
                // next colour branch starts clean.
                if (mode == 0) {
                    NyARGameSystem.gameView.setColor(205, 205, 205, (int) clouds[loopIndex][0]);
                    NyARGameSystem.gameView.setBlendMode(5);
                }
                if (mode == 1) {
                    NyARGameSystem.gameView.setColor(160, 0, 0, (int) clouds[loopIndex][0]);
                }
                if (mode == 2) {
                    NyARGameSystem.gameView.setColor(5, 5, 5, (int) clouds[loopIndex][0]);
                }
                GameSaveData.drawSpriteSized(7, 0, clouds[loopIndex][1], clouds[loopIndex][2],
                        arrangementData[7][0][2] / 2 * (clouds[loopIndex][3] / 100.0F),
                        arrangementData[7][0][3] / 2 * (clouds[loopIndex][3] / 100.0F));
                NyARGameSystem.gameView.setBlendMode(0);
                loopIndex++;
            }
            // 背景の色付け（4方向に反転して敷き詰める）
            if (!finished) {
                // One backdrop tile is drawn into the four screen quadrants, mirrored by filters
                // 1, 5 and 2, so the seams meet edge to edge. The source width and height are
                // trimmed by one texel.
                sheet = 7;
                sprite = 1;
                // In mode 0 with colour index 2, the tint is additive (blend 1) at alpha 12;
                // otherwise it is normal blending at alpha 127. The blend mode stays in effect for
                // all four quadrants until it is reset below.
                if (bgColorIndex == 2 && mode == 0) {
                    NyARGameSystem.gameView.setBlendMode(1);
                    NyARGameSystem.gameView.setColor(bgColors[bgColorIndex][0], bgColors[bgColorIndex][1],
                            bgColors[bgColorIndex][2], 12);
                } else {
                    NyARGameSystem.gameView.setColor(bgColors[bgColorIndex][0], bgColors[bgColorIndex][1],
                            bgColors[bgColorIndex][2], 127);
                }
                NyARGameSystem.gameView.drawTexture(graphicRes[sheet], GameSaveData.offSetX, GameSaveData.offSetY,
                        GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2, arrangementData[sheet][sprite][0],
                        arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2] - 1,
                        arrangementData[sheet][sprite][3] - 1);
                NyARGameSystem.gameView.setFilter(1);
                NyARGameSystem.gameView.drawTexture(graphicRes[sheet], GameSaveData.offSetX, GameConfig.screenHeight / 2,
                        GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2, arrangementData[sheet][sprite][0],
                        arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2] - 1,
                        arrangementData[sheet][sprite][3] - 1);
                NyARGameSystem.gameView.setFilter(5);
                NyARGameSystem.gameView.drawTexture(graphicRes[sheet], GameConfig.screenWidth / 2,
                        GameConfig.screenHeight / 2, GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2,
                        arrangementData[sheet][sprite][0], arrangementData[sheet][sprite][1],
                        arrangementData[sheet][sprite][2] - 1, arrangementData[sheet][sprite][3] - 1);
                NyARGameSystem.gameView.setFilter(2);
                NyARGameSystem.gameView.drawTexture(graphicRes[sheet], GameConfig.screenWidth / 2, GameSaveData.offSetY,
                        GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2, arrangementData[sheet][sprite][0],
                        arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2] - 1,
                        arrangementData[sheet][sprite][3] - 1);
                NyARGameSystem.gameView.setFilter(0);
            }
            NyARGameSystem.gameView.setBlendMode(0);
            if (mode == 0) {
                NyARGameSystem.gameView.setBlendMode(5);
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            // The ground strip starts 50 px left of the view and is 100 px wider than the logical
            // width, so neither edge shows.
            GameSaveData.drawSpriteSized(1, 15, GameSaveData.offSetX - 50.0F, 210.0F, GameConfig.logicalWidth + 100,
                    arrangementData[1][15][3] / 2);
            NyARGameSystem.gameView.setBlendMode(0);
        }
        if (GameSaveData.inGame) {
            // 風が吹いている間の筋
            if (windPower != 0.0F) {
                loopIndex = 0;
                while (loopIndex < arrayLength(windStreaks)) {
                    // The alpha ramps over streakFade frames at each end; for example, with
                    // streakFade 10 and lifetime 60, age 55 gives work 5 and alpha 153 * 0.5 *
                    // overlayAlpha, which is 76 at full overlay.
                    work = streakFade;
                    if (windStreaks[loopIndex][0] < streakFade) {
                        work = (int) windStreaks[loopIndex][0];
                    }
                    if (windStreaks[loopIndex][0] > windStreaks[loopIndex][5] - streakFade) {
                        work = (int) (windStreaks[loopIndex][5] - windStreaks[loopIndex][0]);
                    }
                    NyARGameSystem.gameView.setColor(0, 0, 0, (int) (153.0 * ((float) work / streakFade) * overlayAlpha));
                    // When finished, the streaks turn white because the background behind them is
                    // black.
                    if (finished) {
                        NyARGameSystem.gameView.setColor(255, 255, 255,
                                (int) (153.0 * ((float) work / streakFade) * overlayAlpha));
                    }
                    NyARGameSystem.gameView.drawRect(windStreaks[loopIndex][1], windStreaks[loopIndex][2],
                            windStreaks[loopIndex][3], windStreaks[loopIndex][4]);
                    loopIndex++;
                }
            }
            // This pass draws sparks whose state is above 0 and below 2, so they sit behind the
            // platforms. Burst sparks (state 2 and up) are drawn in the second pass further down,
            // in front.
            loopIndex = 0;
            while (loopIndex < sparkCount) {
                if (sparks[loopIndex][0] != 0.0F && !(sparks[loopIndex][0] >= 2.0F)) {
                    if (sparks[loopIndex][0] == 1.0F) {
                        NyARGameSystem.gameView.setColor(255, 255, 255, sparkAlpha[loopIndex]);
                        sparkScale = 1.0F;
                        // Idle sparks turn slowly at 0.02 rad per frame and are wrapped back into
                        // range at -3.14.
                        sparks[loopIndex][4] -= 0.02F;
                        if (sparks[loopIndex][4] < -3.14F) {
                            sparks[loopIndex][4] += 6.24F;
                        }
                    }
                    if (sparks[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && mode == 0) {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 1.0F));
                            NyARGameSystem.gameView.setBlendMode(1);
                        } else {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.75F));
                        }
                        // Burst scale runs 1.8, 2.4, 2.0, 1.6 over states 2 to 5, then stays at
                        // 1.2. The state and a 2-rad spin advance here, so every draw call moves
                        // the burst on one step.
                        if (sparks[loopIndex][0] == 2.0F) {
                            sparkScale = 1.8F;
                        } else if (sparks[loopIndex][0] == 3.0F) {
                            sparkScale = 2.4F;
                        } else if (sparks[loopIndex][0] == 4.0F) {
                            sparkScale = 2.0F;
                        } else if (sparks[loopIndex][0] == 5.0F) {
                            sparkScale = 1.6F;
                        } else {
                            sparkScale = 1.2F;
                        }
                        sparks[loopIndex][0] += 1.0F;
                        sparks[loopIndex][4] += 2.0F;
                        if (sparks[loopIndex][4] > 3.14F) {
                            sparks[loopIndex][4] -= 6.24F;
                        }
                    }
                    sheet = 6;
                    // All sparks share the same frame of the 24-sprite animation on sheet 6.
                    sprite = GameSaveData.frameCount % 24;
                    // Half-extent equals sprite width times scale times size percent, halved; for
                    // example, 64 * 1.8 * 50 / 100 / 2 = 28.8 px.
                    ratio = arrangementData[sheet][sprite][2] * sparkScale * sparks[loopIndex][3] / 100.0F / 2.0F;
                    float[] quad = {sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio,
                            sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                            sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                            sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio};
                    NyARGameSystem.geometry.rotatePoints(quad, sparks[loopIndex][1] + cameraOffsetX + baseX,
                            sparks[loopIndex][2], sparks[loopIndex][4]);
                    NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad, arrangementData[sheet][sprite][0],
                            arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2],
                            arrangementData[sheet][sprite][3]);
                    NyARGameSystem.gameView.setBlendMode(0);
                    // A burst also gets glow sprite 21 on top, drawn with the same quad size and
                    // angle.
                    if (sparks[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && mode == 0) {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.5F));
                        } else {
                            NyARGameSystem.gameView.setBlendMode(1);
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.8F));
                        }
                        sheet = 5;
                        sprite = 21;
                        ratio = arrangementData[sheet][sprite][2] * sparkScale * sparks[loopIndex][3] / 100.0F / 2.0F;
                        float[] quad2 = {sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio,
                                sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                                sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                                sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio};
                        NyARGameSystem.geometry.rotatePoints(quad2, sparks[loopIndex][1] + cameraOffsetX + baseX,
                                sparks[loopIndex][2], sparks[loopIndex][4]);
                        NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad2,
                                arrangementData[sheet][sprite][0], arrangementData[sheet][sprite][1],
                                arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
                        NyARGameSystem.gameView.setBlendMode(0);
                    }
                }
                loopIndex++;
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            // 風向きの矢印と強さ
            if (windPower != 0.0F) {
                // Speed bands for the arrow bob are 1-3 gives 0.3 px per frame, 4-6 gives 0.6 and
                // 7-9 gives 0.9. Every other value, including fractions between bands, 10 and
                // above, and negative power, gives 2.0.
                if (windPower >= 1.0F && windPower <= 3.0F) {
                    ratio = 0.3F;
                } else if (windPower >= 4.0F && windPower <= 6.0F) {
                    ratio = 0.6F;
                } else if (windPower >= 7.0F && windPower <= 9.0F) {
                    ratio = 0.9F;
                } else {
                    ratio = 2.0F;
                }
                // The arrow bobs inside a 10-px window and snaps back at the end. Direction 0
                // moves x from 0 to -10, 1 moves x from -10 to 0, 2 moves y from 10 to 0, and 3
                // moves y from 0 to 10.
                if (windDirection == 0) {
                    windOffsetX -= ratio;
                    windOffsetY = 0.0F;
                    if (windOffsetX < -10.0F) {
                        windOffsetX = 0.0F;
                    }
                } else if (windDirection == 1) {
                    windOffsetX += ratio;
                    windOffsetY = 0.0F;
                    if (windOffsetX > 0.0F) {
                        windOffsetX = -10.0F;
                    }
                } else if (windDirection == 2) {
                    windOffsetX = 0.0F;
                    windOffsetY -= ratio;
                    if (windOffsetY < 0.0F) {
                        windOffsetY = 10.0F;
                    }
                } else {
                    windOffsetX = 0.0F;
                    windOffsetY += ratio;
                    if (windOffsetY > 10.0F) {
                        windOffsetY = 0.0F;
                    }
                }
                if (!finished) {
                    // Counts the characters of the wind value, including a minus sign if the value
                    // is negative. When finished, one slot is reserved for sprite 63 instead.
                    work = ("" + (int) windPower).length();
                } else {
                    work = 1;
                }
                // Centres the arrow, label and digits as one group. For example, widths of 40, 20
                // and 12 texels with 2 digits give 20 + 10 + 12 = 42 px, so the group starts 21 px
                // left of the screen centre.
                work = GameConfig.screenWidth / 2
                        - (arrangementData[5][25][2] / 2 + arrangementData[1][41][2] / 2 + arrangementData[1][31][2] / 2 * work) / 2;
                NyARGameSystem.gameView.setColor(255, 255, 255, (int) (153.0 * overlayAlpha));
                // The filter turns the arrow to match the direction; direction 1 keeps the
                // unfiltered sprite.
                if (windDirection == 0) {
                    NyARGameSystem.gameView.setFilter(2);
                } else if (windDirection == 2) {
                    NyARGameSystem.gameView.setFilter(4);
                } else if (windDirection == 3) {
                    NyARGameSystem.gameView.setFilter(6);
                }
                sheet = 5;
                // Sprite 26 is used for power above 6.
                if (windPower <= 6.0F) {
                    sprite = 25;
                } else {
                    sprite = 26;
                }
                NyARGameSystem.gameView.drawTexture(graphicRes[sheet], work + windOffsetX, 25.0F + windOffsetY,
                        arrangementData[sheet][sprite][2] / 4, arrangementData[sheet][sprite][3] / 4,
                        arrangementData[sheet][sprite][0], arrangementData[sheet][sprite][1],
                        arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
                NyARGameSystem.gameView.setFilter(0);
                if (!finished) {
                    NyARGameSystem.gameView.setColor(0, 0, 0, (int) (153.0 * overlayAlpha));
                    GameSaveData.drawSprite(1, 58, GameConfig.screenWidth / 2 - arrangementData[1][58][2] / 2 / 2 + windOffsetX,
                            18.0F + windOffsetY);
                    GameSaveData.drawSprite(1, 41, work + arrangementData[1][59][2] / 2 + windOffsetX, 27.0F + windOffsetY);
                    // Only the magnitude is shown; the direction comes from the arrow.
                    GameSaveData.drawNumber(1, 31, (int) Math.abs(windPower),
                            work + arrangementData[5][25][2] / 2 + arrangementData[1][41][2] / 2 + windOffsetX,
                            28.0F + windOffsetY, 0);
                } else {
                    NyARGameSystem.gameView.setColor(255, 255, 255, (int) (153.0 * overlayAlpha));
                    GameSaveData.drawSprite(1, 58, GameConfig.screenWidth / 2 - arrangementData[1][58][2] / 2 / 2 + windOffsetX,
                            18.0F + windOffsetY);
                    GameSaveData.drawSprite(1, 41, work + arrangementData[1][59][2] / 2 + windOffsetX, 27.0F + windOffsetY);
                    // Triangle pulse over the 100-frame counter, from 0.2 up to 1.0 and back. For
                    // example, counter 25 gives 0.6 and counter 75 gives 0.6 again.
                    if (blinkCounter < 50.0F) {
                        ratio = 0.2F + 0.8F * (blinkCounter / 50.0F);
                    } else {
                        ratio = 0.2F + 0.8F * (50.0F - (blinkCounter - 50.0F)) / 50.0F;
                    }
                    NyARGameSystem.gameView.setColor(255, 255, 255, (int) (153.0 * ratio));
                    GameSaveData.drawSprite(1, 63,
                            work + arrangementData[5][25][2] / 2 + arrangementData[1][41][2] / 2 + windOffsetX,
                            29.0F + windOffsetY);
                }
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            }
            NyARGameSystem.gameView.setColor(0, 0, 0, 255);
            if (finished) {
                NyARGameSystem.gameView.setColor(10, 10, 10, 255);
            }
            loopIndex = 0;
            while (loopIndex < 2) {
                sheet = 5;
                sprite = 10;
                // Platform tops are measured up from y = 320, and the drawn width is the platform
                // width.
                GameSaveData.drawSpriteSized(sheet, sprite, platforms[loopIndex][0] + cameraOffsetX + baseX,
                        320.0F - platforms[loopIndex][2], platforms[loopIndex][1], arrangementData[sheet][sprite][3] / 2);
                loopIndex++;
            }
            if (rotorSpeed != 0.0F) {
                sheet = 7;
                sprite = 3;
                loopIndex = 0;
                while (loopIndex < 2) {
                    if (loopIndex == 0) {
                        // Rotor 0 is drawn at scale 0.65 and rotor 1 at 0.45. Both shrink by 0.1
                        // per unit of width below 3, so width 1 takes rotor 0 from 0.65 down to
                        // 0.45.
                        ratio = 0.65F;
                        shiftX = 3;
                    }
                    if (loopIndex == 1) {
                        ratio = 0.45F;
                        // The second rotor sits width - 3 px from its platform's left x.
                        shiftX = (int) (platforms[loopIndex][1] - 3.0F);
                    }
                    if (3.0F - platforms[loopIndex][1] > 0.0F) {
                        ratio -= (3.0F - platforms[loopIndex][1]) / 10.0F;
                    }
                    // When platform 0 is exactly 50 high, its rotor is moved across by the x gap
                    // to platform 1.
                    if (loopIndex == 0 && platforms[loopIndex][2] - 50.0F == 0.0F) {
                        shiftX = (int) (shiftX + (platforms[1][0] - platforms[0][0]));
                    }
                    float[] quad = {
                            platforms[loopIndex][0] - arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + baseX + shiftX,
                            rotorY[loopIndex] - arrangementData[sheet][sprite][3] / 2 / 2 * ratio,
                            platforms[loopIndex][0] - arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + baseX + shiftX,
                            rotorY[loopIndex] + arrangementData[sheet][sprite][3] / 2 / 2 * ratio,
                            platforms[loopIndex][0] + arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + baseX + shiftX,
                            rotorY[loopIndex] + arrangementData[sheet][sprite][3] / 2 / 2 * ratio,
                            platforms[loopIndex][0] + arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + baseX + shiftX,
                            rotorY[loopIndex] - arrangementData[sheet][sprite][3] / 2 / 2 * ratio};
                    NyARGameSystem.geometry.rotatePoints(quad, platforms[loopIndex][0] + cameraOffsetX + baseX + shiftX,
                            rotorY[loopIndex], wingRotorAngle);
                    NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad, arrangementData[sheet][sprite][0],
                            arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2],
                            arrangementData[sheet][sprite][3]);
                    loopIndex++;
                }
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            // Stripe tint is chosen by count: 1 white, 2 red, 3 blue, 4 yellow, 5 rainbow; any
            // other count stays white.
            if (stripeCount == 2) {
                NyARGameSystem.gameView.setColor(255, 0, 0, 255);
            }
            if (stripeCount == 3) {
                NyARGameSystem.gameView.setColor(0, 0, 255, 255);
            }
            if (stripeCount == 4) {
                NyARGameSystem.gameView.setColor(255, 255, 0, 255);
            }
            if (stripeCount == 5) {
                NyARGameSystem.gameView.setColor(rainbowR, rainbowG, rainbowB, 255);
            }
            loopIndex = 0;
            while (loopIndex < stripeCount) {
                sheet = 4;
                sprite = 9;
                // Stripes are 3 px tall and spaced 6 px apart, starting 5 px below platform 1's
                // top. The source is a platform-wide slice centred in sprite 9; for example, u
                // 100, w 80 and width 30 give a source x of 125.
                NyARGameSystem.gameView.drawTexture(graphicRes[sheet], platforms[1][0] + cameraOffsetX + baseX,
                        GameConfig.screenHeight - platforms[1][2] + loopIndex * 3 * 2 + 5.0F, platforms[1][1], 3.0F,
                        arrangementData[sheet][sprite][0] + arrangementData[sheet][sprite][2] / 2 - platforms[1][1] / 2.0F,
                        arrangementData[sheet][sprite][1], platforms[1][1], 6.0F);
                loopIndex++;
            }
            // Second spark pass: only burst sparks (state 2 and up), drawn in front of the
            // platforms and stripes.
            loopIndex = 0;
            while (loopIndex < sparkCount) {
                if (sparks[loopIndex][0] != 0.0F && !(sparks[loopIndex][0] < 2.0F)) {
                    if (sparks[loopIndex][0] == 1.0F) {
                        NyARGameSystem.gameView.setColor(255, 255, 255, sparkAlpha[loopIndex]);
                        sparkScale = 1.0F;
                        sparks[loopIndex][4] -= 0.02F;
                        if (sparks[loopIndex][4] < -3.14F) {
                            sparks[loopIndex][4] += 6.24F;
                        }
                    }
                    if (sparks[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && mode == 0) {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 1.0F));
                            NyARGameSystem.gameView.setBlendMode(1);
                        } else {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.75F));
                        }
                        if (sparks[loopIndex][0] == 2.0F) {
                            sparkScale = 1.8F;
                        } else if (sparks[loopIndex][0] == 3.0F) {
                            sparkScale = 2.4F;
                        } else if (sparks[loopIndex][0] == 4.0F) {
                            sparkScale = 2.0F;
                        } else if (sparks[loopIndex][0] == 5.0F) {
                            sparkScale = 1.6F;
                        } else {
                            sparkScale = 1.2F;
                        }
                        sparks[loopIndex][0] += 1.0F;
                        sparks[loopIndex][4] += 2.0F;
                        if (sparks[loopIndex][4] > 3.14F) {
                            sparks[loopIndex][4] -= 6.24F;
                        }
                    }
                    sheet = 6;
                    sprite = GameSaveData.frameCount % 24;
                    ratio = arrangementData[sheet][sprite][2] * sparkScale * sparks[loopIndex][3] / 100.0F / 2.0F;
                    float[] quad = {sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio,
                            sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                            sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                            sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio};
                    NyARGameSystem.geometry.rotatePoints(quad, sparks[loopIndex][1] + cameraOffsetX + baseX,
                            sparks[loopIndex][2], sparks[loopIndex][4]);
                    NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad, arrangementData[sheet][sprite][0],
                            arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2],
                            arrangementData[sheet][sprite][3]);
                    NyARGameSystem.gameView.setBlendMode(0);
                    if (sparks[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && mode == 0) {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.5F));
                        } else {
                            NyARGameSystem.gameView.setBlendMode(1);
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.8F));
                        }
                        sheet = 5;
                        sprite = 21;
                        ratio = arrangementData[sheet][sprite][2] * sparkScale * sparks[loopIndex][3] / 100.0F / 2.0F;
                        float[] quad2 = {sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio,
                                sparks[loopIndex][1] - ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                                sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] + ratio,
                                sparks[loopIndex][1] + ratio + cameraOffsetX + baseX, sparks[loopIndex][2] - ratio};
                        NyARGameSystem.geometry.rotatePoints(quad2, sparks[loopIndex][1] + cameraOffsetX + baseX,
                                sparks[loopIndex][2], sparks[loopIndex][4]);
                        NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad2,
                                arrangementData[sheet][sprite][0], arrangementData[sheet][sprite][1],
                                arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
                        NyARGameSystem.gameView.setBlendMode(0);
                    }
                }
                loopIndex++;
            }
            // The count-of-three marker blinks, visible 6 of every 8 frames, only in mode 0 and
            // only before gameState 20. It is placed just past the right end of platform 1.
            if (GameSaveData.currentMode == 0 && remainingCount == 3 && gameState < 20 && GameSaveData.frameCount % 8 >= 2) {
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                GameSaveData.drawSprite(5, 28, platforms[1][0] + platforms[1][1] + 5.0F,
                        GameConfig.screenHeight - platforms[1][2] - arrangementData[5][28][3] / 2 / 2);
                GameSaveData.drawSprite(1, 54, platforms[1][0] + platforms[1][1] + 3.0F + arrangementData[1][59][2] / 2,
                        GameConfig.screenHeight - platforms[1][2] - arrangementData[1][54][3] / 2 / 2);
                NyARGameSystem.gameView.setColor(255, 0, 0, 255);
                GameSaveData.drawSprite(1, 42, platforms[1][0] + platforms[1][1] + 3.0F + arrangementData[1][59][2] / 2 + 1.0F,
                        GameConfig.screenHeight - platforms[1][2] - arrangementData[1][54][3] / 2 / 2 + 1.0F);
                GameSaveData.drawShadowedDigits(2,
                        platforms[1][0] + platforms[1][1] + 3.0F + arrangementData[1][59][2] / 2 + arrangementData[1][54][2] / 2,
                        GameConfig.screenHeight - platforms[1][2] - arrangementData[1][43][3] / 2 / 2, 255, 0, 0, 255, 0);
            }
            if (guideVisible) {
                NyARGameSystem.gameView.setColor(210, 210, 210, (int) (guideAlpha * overlayAlpha));
                // The ten dots are spaced evenly along the guide. Dot i reads the path at index
                // round(length / 10 * (10 - i)); for length 200, dot 1 at x 20 reads index 180 and
                // dot 10 at x 200 reads index 0. The path array must reach index round(length *
                // 0.9).
                ratio = guideLength / 10.0F;
                loopIndex = 1;
                while (loopIndex <= 10) {
                    if (loopIndex < 10) {
                        GameSaveData.drawSpriteSized(5, 14,
                                ratio * loopIndex + cameraOffsetX + baseX - arrangementData[5][14][2] / 2 / 2,
                                guidePathY[Math.round(ratio * (10 - loopIndex))] - arrangementData[5][14][3] / 2 / 2,
                                arrangementData[5][14][2] / 2, arrangementData[5][14][3] / 2);
                    } else {
                        GameSaveData.drawSpriteSized(5, 14,
                                ratio * loopIndex + cameraOffsetX + baseX - arrangementData[5][14][2] / 2 / 2,
                                guidePathY[0] - arrangementData[5][14][3] / 2 / 2, arrangementData[5][14][2] / 2,
                                arrangementData[5][14][3] / 2);
                    }
                    loopIndex++;
                }
            }
            // 照準の軌道
            if (aimGuideMode == 1) {
                NyARGameSystem.gameView.setColor(210, 210, 210, (int) (255.0F * overlayAlpha));
                // When locked, the aim turns red in mode 0 and yellow in other modes.
                if (aimLocked) {
                    if (mode == 0) {
                        NyARGameSystem.gameView.setColor(255, 0, 0, (int) (255.0F * overlayAlpha));
                    } else {
                        NyARGameSystem.gameView.setColor(255, 255, 0, (int) (255.0F * overlayAlpha));
                    }
                }
                ratio = aimLength / 10.0F;
                loopIndex = 1;
                while (loopIndex <= 10) {
                    work = 0;
                    // While aiming (gameState 10), dot i is enlarged by 5 px when frameCount % 30
                    // equals i, so a pulse runs out along the dots over frames 1 to 10 of each
                    // 30-frame cycle. Integer work / 2 (2 px) keeps it roughly centred.
                    if (gameState == 10 && GameSaveData.frameCount % 30 == loopIndex) {
                        work = 5;
                    }
                    if (loopIndex < 10) {
                        GameSaveData.drawSpriteSized(5, 14,
                                ratio * loopIndex + cameraOffsetX + baseX - arrangementData[5][14][2] / 2 / 2 - work / 2,
                                aimPathY[Math.round(ratio * (10 - loopIndex))] - arrangementData[5][14][3] / 2 / 2 - work / 2,
                                arrangementData[5][14][2] / 2 + work, arrangementData[5][14][3] / 2 + work);
                    } else {
                        GameSaveData.drawSpriteSized(5, 14,
                                ratio * loopIndex + cameraOffsetX + baseX - arrangementData[5][14][2] / 2 / 2 - work / 2,
                                aimPathY[0] - arrangementData[5][14][3] / 2 / 2 - work / 2,
                                arrangementData[5][14][2] / 2 + work, arrangementData[5][14][3] / 2 + work);
                    }
                    loopIndex++;
                }
                // The end marker sits at the tip of the aim path only while aiming.
                if (gameState == 10) {
                    sheet = 5;
                    sprite = 13;
                    GameSaveData.drawSprite(sheet, sprite,
                            aimLength - arrangementData[sheet][sprite][2] / 2 / 2 + cameraOffsetX + baseX,
                            aimEndY - arrangementData[sheet][sprite][3] / 2 / 2);
                }
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            // 主人公
            if (GameSaveData.heroVisible) {
                sheet = 5;
                // work is the number of stacked sprite layers drawn from sprite upward (sprite,
                // sprite + 1, and so on). States other than 0, 10, 20, 30 and 40 are caught by the
                // final branch, which sets work to 0 and draws no hero.
                shiftX = 0;
                shiftY = 0;
                if (gameState != 0 && gameState != 20 && GameSaveData.menuIndex != 2) {
                    if (gameState == 30) {
                        // In state 30, the hero animates from animTable until 4 frames before
                        // stateFrame, with the column clamped to the row's last entry. Sprite 4
                        // replaces the frame for the last 3 of those frames, and afterwards the
                        // 2-layer pose at sprite 2 is shown.
                        if (GameSaveData.frameCount < stateFrame - 4) {
                            work = 3;
                            if (animFrame > arrayLength(animTable[0]) - 1) {
                                animFrame = arrayLength(animTable[0]) - 1;
                            }
                            sprite = animTable[animRow][animFrame];
                            if (animRow == 2 && powerLevel == 5) {
                                sprite = animTable[3][animFrame];
                            }
                            shiftX = 2;
                            shiftY = -11;
                            if (stateFrame - 4 - GameSaveData.frameCount < 3) {
                                sprite = 4;
                            }
                        } else {
                            work = 2;
                            sprite = 2;
                            shiftX = 0;
                            shiftY = -3;
                        }
                    } else if (gameState == 40) {
                        // In state 40, the hero plays the charge row 1 (column capped at 2) up to
                        // chargeEndFrame. The final 3 frames use sprite 4, then the 2-layer pose
                        // at sprite 2 is shown.
                        if (GameSaveData.frameCount <= chargeEndFrame) {
                            work = 3;
                            if (animFrame > 2) {
                                animFrame = 2;
                            }
                            sprite = animTable[1][animFrame];
                            shiftX = 2;
                            shiftY = -11;
                            if (chargeEndFrame - GameSaveData.frameCount < 3) {
                                sprite = 4;
                            }
                        } else {
                            work = 2;
                            sprite = 2;
                            shiftX = 0;
                            shiftY = 3;
                        }
                    } else {
                        work = 0;
                    }
                } else {
                    // Idle pose: 2 layers from sprite 0, moved 7 px left in state 20. On menu 2
                    // the hero is drawn in black.
                    work = 2;
                    sprite = 0;
                    if (gameState == 20) {
                        shiftX = -7;
                    }
                    shiftY = 1;
                    if (GameSaveData.menuIndex == 2) {
                        NyARGameSystem.gameView.setColor(0, 0, 0, 255);
                    }
                }
                // Row 2 loops frames 6 to 13 below power 5 and frames 6 to 9 at power 5. The 9999
                // cap keeps the counter from growing without bound in other rows.
                animFrame++;
                if (animRow == 2) {
                    if (powerLevel < 5 && animFrame == 14) {
                        animFrame = 6;
                    }
                    if (powerLevel == 5 && animFrame == 10) {
                        animFrame = 6;
                    }
                }
                if (animFrame > 9999) {
                    animFrame = 9999;
                }
                loopIndex = 0;
                while (loopIndex < work) {
                    float[] quad = {
                            heroX - arrangementData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + cameraOffsetX + baseX,
                            heroY - arrangementData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY,
                            heroX - arrangementData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + cameraOffsetX + baseX,
                            heroY + arrangementData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY,
                            heroX + arrangementData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + cameraOffsetX + baseX,
                            heroY + arrangementData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY,
                            heroX + arrangementData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + cameraOffsetX + baseX,
                            heroY - arrangementData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY};
                    NyARGameSystem.geometry.rotatePoints(quad, heroX + baseX, heroY, heroAngle);
                    NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad,
                            arrangementData[sheet][sprite + loopIndex][0], arrangementData[sheet][sprite + loopIndex][1],
                            arrangementData[sheet][sprite + loopIndex][2], arrangementData[sheet][sprite + loopIndex][3]);
                    loopIndex++;
                }
            }
            // Smoke puffs are drawn additively (blend 1). The size factor is 0.24 - shrink *
            // 0.015; for example, shrink 4 gives 0.18.
            NyARGameSystem.gameView.setBlendMode(1);
            sheet = 5;
            sprite = 32;
            loopIndex = 0;
            while (loopIndex < arrayLength(smokePuffs)) {
                if (smokePuffs[loopIndex][0] != 0.0F) {
                    float size = (float) (0.24 - smokePuffs[loopIndex][3] / 100.0F * 1.5F);
                    NyARGameSystem.gameView.setColor(255, 255, 255, (int) smokePuffs[loopIndex][0]);
                    extentX = arrangementData[sheet][sprite][2] * size - 0.1F * GameSaveData.frameCount;
                    extentY = size * arrangementData[sheet][sprite][3] - 0.1F * GameSaveData.frameCount;
                    float[] quad = {smokePuffs[loopIndex][1] - extentX + cameraOffsetX + baseX, smokePuffs[loopIndex][2] - extentY,
                            smokePuffs[loopIndex][1] - extentX + cameraOffsetX + baseX, smokePuffs[loopIndex][2] + extentY,
                            smokePuffs[loopIndex][1] + extentX + cameraOffsetX + baseX, smokePuffs[loopIndex][2] + extentY,
                            smokePuffs[loopIndex][1] + extentX + cameraOffsetX + baseX, smokePuffs[loopIndex][2] - extentY};
                    NyARGameSystem.geometry.rotatePoints(quad, smokePuffs[loopIndex][1] + cameraOffsetX + baseX,
                            smokePuffs[loopIndex][2], smokePuffs[loopIndex][4]);
                    NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad, arrangementData[sheet][sprite][0],
                            arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2],
                            arrangementData[sheet][sprite][3]);
                }
                loopIndex++;
            }
            NyARGameSystem.gameView.setBlendMode(0);
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            sheet = 6;
            sprite = GameSaveData.frameCount % 24;
            loopIndex = 0;
            // Every row is assumed to have as many particles as row 0.
            while (loopIndex < arrayLength(burstParticles)) {
                innerIndex = 0;
                while (innerIndex < arrayLength(burstParticles[0])) {
                    if (!(burstParticles[loopIndex][innerIndex][0] <= 0.0F)) {
                        // The half-extent is 4% of the sprite width, so a 64-texel sprite gives
                        // 2.56 px.
                        ratio = arrangementData[sheet][sprite][2] * 0.04F;
                        float[] quad = {burstParticles[loopIndex][innerIndex][1] - ratio + cameraOffsetX + baseX,
                                burstParticles[loopIndex][innerIndex][2] - ratio,
                                burstParticles[loopIndex][innerIndex][1] - ratio + cameraOffsetX + baseX,
                                burstParticles[loopIndex][innerIndex][2] + ratio,
                                burstParticles[loopIndex][innerIndex][1] + ratio + cameraOffsetX + baseX,
                                burstParticles[loopIndex][innerIndex][2] + ratio,
                                burstParticles[loopIndex][innerIndex][1] + ratio + cameraOffsetX + baseX,
                                burstParticles[loopIndex][innerIndex][2] - ratio};
                        NyARGameSystem.geometry.rotatePoints(quad,
                                burstParticles[loopIndex][innerIndex][1] + cameraOffsetX + baseX,
                                burstParticles[loopIndex][innerIndex][2], burstParticles[loopIndex][innerIndex][5]);
                        NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad,
                                arrangementData[sheet][sprite][0], arrangementData[sheet][sprite][1],
                                arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
                        // Each frame, life drops by 1 and the particle moves 30% of the remaining
                        // way to its target. For example, 100 toward 0 becomes 70, 49 and then
                        // 34.3.
                        burstParticles[loopIndex][innerIndex][0] -= 1.0F;
                        burstParticles[loopIndex][innerIndex][1] += (burstParticles[loopIndex][innerIndex][3]
                                - burstParticles[loopIndex][innerIndex][1]) * 0.3F;
                        burstParticles[loopIndex][innerIndex][2] += (burstParticles[loopIndex][innerIndex][4]
                                - burstParticles[loopIndex][innerIndex][2]) * 0.3F;
                        // During the last 10 frames of life the spin speeds up: -0.1 rad at life 9
                        // up to -0.9 at life 1.
                        if (burstParticles[loopIndex][innerIndex][0] < 10.0F) {
                            burstParticles[loopIndex][innerIndex][5] += -(10.0F - burstParticles[loopIndex][innerIndex][0]) / 10.0F;
                        }
                    }
                    innerIndex++;
                }
                loopIndex++;
            }
            // ボーナス獲得時のポップアップ
            if (gameState == 30 && this.bonusPoints > 0 && demoMode == 0) {
                int red;
                int green;
                int blue;
                if (powerLevel == 5) {
                    red = rainbowR;
                    green = rainbowG;
                    blue = rainbowB;
                } else {
                    red = levelColors[powerLevel - 1][0];
                    green = levelColors[powerLevel - 1][1];
                    blue = levelColors[powerLevel - 1][2];
                }
                // The popup is placed beside the hero during the first 20 frames. After that it
                // fades by 10 per frame (255 to 0 in 26 frames). At level 5 it also rises 1 px per
                // frame and sways 3 * cos(angle) px, with the angle growing 10 degrees per frame.
                if (gameState == 30 && GameSaveData.frameCount < 20) {
                    popupX = (int) (heroX + baseX + 10.0F);
                    popupY = (int) (heroY - 30.0F);
                    popupAlpha = 255;
                    popupAngle = 0;
                } else {
                    popupAlpha -= 10;
                    if (popupAlpha < 0) {
                        popupAlpha = 0;
                    }
                    popupAngle += 10;
                    if (powerLevel == 5) {
                        popupY--;
                        popupX = (int) (popupX + 3.0 * Math.cos(popupAngle * 3.1415927F / 180.0F));
                    }
                }
                loopIndex = 0;
                while (loopIndex < 2) {
                    sheet = 5;
                    sprite = 34 - loopIndex;
                    if (loopIndex == 0) {
                        NyARGameSystem.gameView.setColor(255, 255, 255, popupAlpha);
                        NyARGameSystem.gameView.setBlendMode(1);
                    }
                    if (loopIndex == 1) {
                        NyARGameSystem.gameView.setColor(red, green, blue, popupAlpha);
                        NyARGameSystem.gameView.setBlendMode(0);
                    }
                    // The first pass is an additive white glow and the second is the tinted text.
                    // Both scale height only, bottom-anchored at popupY.
                    GameSaveData.drawSpriteSized(sheet, sprite, popupX,
                            popupY - arrangementData[sheet][sprite][3] / 2 * popupScaleCurve[popupFrame],
                            arrangementData[sheet][sprite][2] / 2,
                            arrangementData[sheet][sprite][3] / 2 * popupScaleCurve[popupFrame]);
                    // popupFrame advances on both passes, so the curve moves two entries per frame
                    // and the two layers read neighbouring entries. It holds at the last entry.
                    if (popupFrame < arrayLength(popupScaleCurve) - 1) {
                        popupFrame++;
                    }
                    loopIndex++;
                }
            } else {
                // Resets the curve so that the next popup starts from the first entry.
                popupFrame = 0;
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            NyARGameSystem.gameView.setColor(0, 0, 0, 255);
            if (finished) {
                NyARGameSystem.gameView.setColor(10, 10, 10, 255);
            }
            sheet = 5;
            sprite = 11;
            GameSaveData.drawSprite(sheet, sprite, baseX - arrangementData[sheet][sprite][2] / 2 / 2 + cameraOffsetX, baseY);
            sheet = 7;
            sprite = 2;
            loopIndex = 0;
            // The two launcher rotors turn in opposite directions (auxValue -1 and +1), at scales
            // 0.6 and 0.4 with fixed offsets from the base.
            while (loopIndex < 2) {
                if (loopIndex == 0) {
                    ratio = 0.6F;
                    shiftX = -11;
                    shiftY = 32;
                    auxValue = -1;
                }
                if (loopIndex == 1) {
                    ratio = 0.4F;
                    shiftX = 15;
                    shiftY = 22;
                    auxValue = 1;
                }
                float[] quad = {baseX - arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + shiftX,
                        baseY - arrangementData[sheet][sprite][3] / 2 / 2 * ratio + shiftY,
                        baseX - arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + shiftX,
                        baseY + arrangementData[sheet][sprite][3] / 2 / 2 * ratio + shiftY,
                        baseX + arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + shiftX,
                        baseY + arrangementData[sheet][sprite][3] / 2 / 2 * ratio + shiftY,
                        baseX + arrangementData[sheet][sprite][2] / 2 / 2 * ratio + cameraOffsetX + shiftX,
                        baseY - arrangementData[sheet][sprite][3] / 2 / 2 * ratio + shiftY};
                NyARGameSystem.geometry.rotatePoints(quad, baseX + cameraOffsetX + shiftX, baseY + shiftY,
                        baseRotorAngle * auxValue);
                NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad, arrangementData[sheet][sprite][0],
                        arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2],
                        arrangementData[sheet][sprite][3]);
                loopIndex++;
            }
            sheet = 5;
            sprite = 12;
            ratio = 0.0F;
            // Shifts the arm 12 px right; the pivot is baseX - 12 + 12, which is baseX itself.
            // ratio adds no extra height here.
            work = 12;
            // The camera offset is projected along the arm direction, cos for x and sin for y.
            float[] quad = {
                    (float) (baseX - arrangementData[sheet][sprite][2] / 2 / 2 * armScaleX + cameraOffsetX * Math.cos(armAngle) + work),
                    (float) (baseY - (arrangementData[sheet][sprite][3] / 2 / 2 + ratio) * armScaleY + cameraOffsetX * Math.sin(armAngle)),
                    (float) (baseX - arrangementData[sheet][sprite][2] / 2 / 2 * armScaleX + cameraOffsetX * Math.cos(armAngle) + work),
                    (float) (baseY + (arrangementData[sheet][sprite][3] / 2 / 2 + ratio) * armScaleY + cameraOffsetX * Math.sin(armAngle)),
                    (float) (baseX + arrangementData[sheet][sprite][2] / 2 / 2 * armScaleX + cameraOffsetX * Math.cos(armAngle) + work),
                    (float) (baseY + (arrangementData[sheet][sprite][3] / 2 / 2 + ratio) * armScaleY + cameraOffsetX * Math.sin(armAngle)),
                    (float) (baseX + arrangementData[sheet][sprite][2] / 2 / 2 * armScaleX + cameraOffsetX * Math.cos(armAngle) + work),
                    (float) (baseY - (arrangementData[sheet][sprite][3] / 2 / 2 + ratio) * armScaleY + cameraOffsetX * Math.sin(armAngle))};
            NyARGameSystem.geometry.rotatePoints(quad, baseX - 12.0F + work, baseY, armAngle);
            NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad, arrangementData[sheet][sprite][0],
                    arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            sheet = 4;
            loopIndex = 0;
            while (loopIndex < arrayLength(labels)) {
                NyARGameSystem.gameView.setColor(255, 255, 255, (int) labels[loopIndex][0]);
                // Label 2 is drawn mirrored with filter 5.
                if (loopIndex == 2) {
                    NyARGameSystem.gameView.setFilter(5);
                }
                sprite = (int) labels[loopIndex][3];
                GameSaveData.drawSpriteSized(sheet, sprite,
                        labels[loopIndex][1] - arrangementData[sheet][sprite][2] / 2 * (labels[loopIndex][4] / 100.0F) / 2.0F,
                        labels[loopIndex][2] - arrangementData[sheet][sprite][3] / 2 / 2,
                        arrangementData[sheet][sprite][2] / 2 * (labels[loopIndex][4] / 100.0F),
                        arrangementData[sheet][sprite][3] / 2 * (labels[loopIndex][5] / 100.0F));
                loopIndex++;
            }
            NyARGameSystem.gameView.setFilter(0);
            // 残り数とスコア
            if (demoMode == 0) {
                NyARGameSystem.gameView.setColor(0, 0, 0, 255);
                if (mode > 0) {
                    NyARGameSystem.gameView.setColor(255, 255, 0, 255);
                }
                // The low-count icon 57 is used at or below warnThreshold * 5 in mode 0 (for
                // example 30 when the threshold is 6) and at 99 or below in mode 1. Icon 62 is
                // used otherwise.
                if (GameSaveData.currentMode == 0 && remainingCount <= warnThreshold * 5
                        || GameSaveData.currentMode == 1 && remainingCount <= 99) {
                    sheet = 1;
                    sprite = 57;
                } else {
                    sheet = 1;
                    sprite = 62;
                }
                // In modes other than 0, or when the count is low, the counter always shows.
                // Otherwise it blinks (5 of 8 frames) while warnBlink is 40 or less, and is hidden
                // once warnBlink passes 40.
                if (GameSaveData.currentMode != 0 || remainingCount <= warnThreshold * 5 || warnBlink <= 40 && warnBlink % 8 < 5) {
                    GameSaveData.drawSprite(sheet, sprite, GameSaveData.offSetX + 2.0F, 4.0F);
                    GameSaveData.drawNumber(1, 31, remainingCount,
                            GameSaveData.offSetX + arrangementData[sheet][sprite][2] / 2 + 2.0F + 2.0F, 2.0F, 0);
                }
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                if (GameSaveData.menuIndex == 1 || GameSaveData.menuIndex == 2) {
                    GameSaveData.drawSprite(0, 19, GameSaveData.offSetX, 20.0F);
                }
                GameSaveData.drawShadowedDigits(GameSaveData.score, GameSaveData.offSetX2 - 1.0F, GameSaveData.offSetY + 1.0F,
                        0, 0, 0, 255, 1);
            } else if (GameSaveData.frameCount % 8 <= 5) {
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                GameSaveData.drawSprite(0, 46, 1.0F - GameSaveData.marginX, 1.0F);
            }
            if (GameSaveData.currentMode == 0 && demoMode == 0 || starFever) {
                if (GameSaveData.currentMode == 0 && (GameSaveData.currentMode != 0 || remainingCount <= warnThreshold * 5
                        || warnBlink <= 40 && warnBlink % 8 < 5)) {
                    if (mode == 0) {
                        NyARGameSystem.gameView.setColor(0, 0, 0, 255);
                    } else {
                        NyARGameSystem.gameView.setColor(255, 255, 0, 255);
                    }
                    // Places the multiplier after the count digits: offSetX + icon width + 4 + one
                    // digit width per character.
                    work = ("" + remainingCount).length();
                    sprite = 57;
                    if (remainingCount > warnThreshold * 5) {
                        sprite = 62;
                    }
                    GameSaveData.drawSprite(5, 37,
                            GameSaveData.offSetX + arrangementData[1][sprite][2] / 2 + 2.0F + 2.0F + arrangementData[1][31][2] / 2 * work,
                            4.0F);
                    GameSaveData.drawNumber(5, 38, multiplier,
                            GameSaveData.offSetX + arrangementData[1][sprite][2] / 2 + 2.0F + 2.0F + arrangementData[1][31][2] / 2 * work
                                    + arrangementData[1][31][2] / 2,
                            3.0F, 0);
                }
                // The star counter shows only at 30 or fewer remaining. When starBlinkFlag is 1,
                // it blinks (hidden 3 of 8 frames) from 26 to 45 frames after stateFrame.
                if ((starBlinkFlag != 1 || GameSaveData.frameCount <= stateFrame + 25 || GameSaveData.frameCount > stateFrame + 45
                        || (GameSaveData.frameCount + 2) % 8 < 5) && remainingCount <= 30) {
                    NyARGameSystem.gameView.setColor(255, 255, 255, (int) (starAlpha * 0.8F));
                    sheet = 6;
                    sprite = GameSaveData.frameCount % 24;
                    ratio = arrangementData[sheet][sprite][2] * 0.075F;
                    // Each extra digit of starCount moves the star left by half a digit width.
                    shiftX = (("" + starCount).length() + 1) * arrangementData[5][38][2] / 2 / 2;
                    shiftY = 26;
                    float[] quad2 = {GameSaveData.offSetX + 64.0F - shiftX - ratio, shiftY + ratio / 2.0F - ratio,
                            GameSaveData.offSetX + 64.0F - shiftX - ratio, shiftY + ratio / 2.0F + ratio,
                            GameSaveData.offSetX + 64.0F - shiftX + ratio, shiftY + ratio / 2.0F + ratio,
                            GameSaveData.offSetX + 64.0F - shiftX + ratio, shiftY + ratio / 2.0F - ratio};
                    // The star turns 0.04 rad per frame normally and 0.16 in fever, and is kept
                    // within about ±3.14.
                    if (!starFever) {
                        starAngle -= 0.04F;
                    } else {
                        starAngle -= 0.16F;
                    }
                    if (starAngle < -3.14) {
                        starAngle += 6.28F;
                    }
                    if (starAngle > 3.14) {
                        starAngle -= 6.28F;
                    }
                    NyARGameSystem.geometry.rotatePoints(quad2, GameSaveData.offSetX + 64.0F - shiftX, shiftY + ratio / 2.0F,
                            starAngle);
                    NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad2, arrangementData[sheet][sprite][0],
                            arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2],
                            arrangementData[sheet][sprite][3]);
                    if (starFever) {
                        NyARGameSystem.gameView.setBlendMode(1);
                        if (GameSaveData.currentMode == 0 && mode == 0) {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.5F));
                        } else {
                            NyARGameSystem.gameView.setColor(255, 255, 255, (int) (sparkAlpha[loopIndex] * 0.8F));
                        }
                        sheet = 5;
                        sprite = 21;
                        extentX = arrangementData[sheet][sprite][2] / 2 * 0.15F;
                        extentY = arrangementData[sheet][sprite][3] / 2 * 0.15F;
                        shiftY = 32;
                        float[] quad3 = {GameSaveData.offSetX + 64.0F - shiftX - extentX, shiftY - extentY,
                                GameSaveData.offSetX + 64.0F - shiftX - extentX, shiftY + extentY,
                                GameSaveData.offSetX + 64.0F - shiftX + extentX, shiftY + extentY,
                                GameSaveData.offSetX + 64.0F - shiftX + extentX, shiftY - extentY};
                        NyARGameSystem.geometry.rotatePoints(quad3, GameSaveData.offSetX + 64.0F - shiftX, shiftY, starAngle);
                        // In fever, the glow sprite appears only on every 13th frame.
                        if (!starFever || GameSaveData.frameCount % 13 == 0) {
                            NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad3,
                                    arrangementData[sheet][sprite][0], arrangementData[sheet][sprite][1],
                                    arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
                        }
                        NyARGameSystem.gameView.setBlendMode(0);
                    }
                    if (!starFever) {
                        if (mode == 0) {
                            NyARGameSystem.gameView.setColor(0, 0, 0, (int) (starAlpha * 0.8F));
                        } else {
                            NyARGameSystem.gameView.setColor(255, 255, 0, (int) (starAlpha * 0.8));
                        }
                        GameSaveData.drawSpriteSized(1, 42,
                                GameSaveData.offSetX + 64.0F - shiftX + arrangementData[5][38][2] / 2 - 2.0F, shiftY + 1,
                                arrangementData[1][42][2] * 0.4F, arrangementData[1][42][3] * 0.4F);
                        GameSaveData.drawNumber(5, 38, starCount,
                                GameSaveData.offSetX + 64.0F - shiftX + arrangementData[5][38][2] / 2 * 2 + 2.0F, shiftY, 0);
                    } else {
                        // The same 0.2 to 1.0 pulse as the wind value, applied to the fever label.
                        if (blinkCounter < 50.0F) {
                            ratio = 0.2F + 0.8F * (blinkCounter / 50.0F);
                        } else {
                            ratio = 0.2F + 0.8F * (50.0F - (blinkCounter - 50.0F)) / 50.0F;
                        }
                        if (mode == 0) {
                            NyARGameSystem.gameView.setColor(0, 0, 0, (int) (starAlpha * 0.8F * ratio));
                        } else {
                            NyARGameSystem.gameView.setColor(255, 255, 0, (int) (starAlpha * 0.8 * ratio));
                        }
                        GameSaveData.drawSprite(5, 49, GameSaveData.offSetX + 68.0F, 29.0F);
                    }
                }
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            sheet = 0;
            sprite = 27;
            NyARGameSystem.gameView.setColor(0, 0, 0, 255);
            // The curtain is a left edge sprite, a black block one logical width wide, and a
            // mirrored right edge, all placed by curtainX.
            GameSaveData.drawSprite(sheet, sprite, curtainX, 0.0F);
            NyARGameSystem.gameView.drawRect(curtainX + arrangementData[sheet][sprite][2] / 2, 0.0F, GameConfig.logicalWidth,
                    320.0F);
            NyARGameSystem.gameView.setFilter(2);
            GameSaveData.drawSprite(sheet, sprite, curtainX + arrangementData[sheet][sprite][2] / 2 + GameConfig.logicalWidth,
                    0.0F);
            NyARGameSystem.gameView.setFilter(0);
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
            if (demoMode == 1) {
                // The cursor sprite is 60 + frame, offset so that the pointer tip lands on
                // demoCursorX and demoCursorY.
                GameSaveData.drawSprite(1, demoCursorFrame + 60, demoCursorX - 18, demoCursorY - 17);
            }
        }
        // 水面の表示（テクスチャマッピング）
        if (GameSaveData.menuIndex != 0) {
            // The water scrolls only on menu 1. It wraps at 480, but the texture reads scroll %
            // 240, so the pattern repeats every 240 steps; for example, 300 samples at 60.
            if (GameSaveData.menuIndex == 1) {
                waterScroll++;
            }
            if (waterScroll > 480) {
                waterScroll = 0;
            }
            sheet = 2;
            sprite = 7;
            // Band height is half the sprite height times waterHeight percent; for example, 64
            // texels at 50% gives 16 px.
            work = (int) (arrangementData[sheet][sprite][3] / 2 * waterHeight / 100.0F);
            loopIndex = 0;
            // Each pair of neighbouring points draws a black body from 1 px above the surface to
            // 100 px below, then a textured band above the surface. Fewer than two points draws
            // nothing.
            while (loopIndex < arrayLength(waterPoints) - 1) {
                NyARGameSystem.gameView.setColor(0, 0, 0, 255);
                float[] quad = {waterPoints[loopIndex][0] + cameraOffsetX, waterPoints[loopIndex][1] - 1.0F,
                        waterPoints[loopIndex][0] + cameraOffsetX, waterPoints[loopIndex][1] + 100.0F,
                        waterPoints[loopIndex + 1][0] + cameraOffsetX, waterPoints[loopIndex + 1][1] + 100.0F,
                        waterPoints[loopIndex + 1][0] + cameraOffsetX, waterPoints[loopIndex + 1][1] - 1.0F};
                NyARGameSystem.gameView.fillPolygon(quad, 4);
                float[] quad2 = {waterPoints[loopIndex][0] + cameraOffsetX, waterPoints[loopIndex][1] - work,
                        waterPoints[loopIndex][0] + cameraOffsetX, waterPoints[loopIndex][1],
                        waterPoints[loopIndex + 1][0] + cameraOffsetX, waterPoints[loopIndex + 1][1],
                        waterPoints[loopIndex + 1][0] + cameraOffsetX, waterPoints[loopIndex + 1][1] - work};
                // The source x adds the point's texture offset at 2x. The source width is twice
                // the segment width because textures are at double resolution.
                NyARGameSystem.gameView.drawTexturedPolygon(graphicRes[sheet], quad2,
                        (int) (arrangementData[sheet][sprite][0] + waterPoints[loopIndex][2] * 2.0F + waterScroll % 240),
                        arrangementData[sheet][sprite][1],
                        (int) ((waterPoints[loopIndex + 1][0] - waterPoints[loopIndex][0]) * 2.0F),
                        (int) (arrangementData[sheet][sprite][3] * waterHeight / 100.0F));
                loopIndex++;
            }
        }
        if (GameSaveData.inGame) {
            // コンボ・ボーナス表示
            if (gameState == 30 && curtainX + arrangementData[0][27][2] / 2 > 0.0F && demoMode == 0) {
                auxValue = arrangementData[1][43][3] / 2 + 5;
                // sheet is reused here as a pixel shift, not a sheet index. From rank 2 up, the
                // combo count moves left by two digit widths minus 2 px to make room for the rank.
                if (this.comboRank >= 2) {
                    sheet = arrangementData[1][31][2] / 2 * 2 - 2;
                } else {
                    sheet = 0;
                }
                drawScaledNumber(comboCount, GameSaveData.offSetX2 - 4.0F + comboOffsetX - sheet, auxValue + 12, 1, 0.8F, 0, 0, 0,
                        popupTextAlpha);
                // sprite is reused as a character count: the digits plus one slot for the mark.
                sprite = ("" + comboCount).length() + 1;
                // Each mark is drawn twice, an additive white glow and then the tinted sprite 1 px
                // right and down.
                NyARGameSystem.gameView.setBlendMode(1);
                NyARGameSystem.gameView.setColor(255, 255, 255, popupTextAlpha);
                GameSaveData.drawSpriteSized(1, 53,
                        GameSaveData.offSetX2 - 4.0F - 2.0F - sprite * arrangementData[1][43][2] / 2 * 0.8F + comboOffsetX - sheet,
                        auxValue + 12, arrangementData[1][53][2] / 2 * 0.8F, arrangementData[1][53][3] / 2 * 0.8F);
                NyARGameSystem.gameView.setBlendMode(0);
                NyARGameSystem.gameView.setColor(0, 0, 0, popupTextAlpha);
                GameSaveData.drawSpriteSized(1, 41,
                        GameSaveData.offSetX2 - 4.0F - 2.0F - sprite * arrangementData[1][43][2] / 2 * 0.8F + comboOffsetX - sheet + 1.0F,
                        auxValue + 13, arrangementData[1][41][2] / 2 * 0.8F, arrangementData[1][41][3] / 2 * 0.8F);
                int red = 0;
                int green = 0;
                int blue = 0;
                // Rank colour and blink period: 2 red every 8 frames, 3 blue every 7, 4 yellow
                // every 6, 5 rainbow every 5. The rank is hidden for 2 frames of each period.
                if (this.comboRank == 2) {
                    work = 8;
                    red = 255;
                    green = 0;
                    blue = 0;
                }
                if (this.comboRank == 3) {
                    work = 7;
                    red = 0;
                    green = 0;
                    blue = 255;
                }
                if (this.comboRank == 4) {
                    work = 6;
                    red = 255;
                    green = 255;
                    blue = 0;
                }
                if (this.comboRank == 5) {
                    work = 5;
                    red = rainbowR;
                    green = rainbowG;
                    blue = rainbowB;
                }
                if (this.comboRank >= 2 && GameSaveData.frameCount % work >= 2) {
                    drawScaledNumber(this.comboRank, GameSaveData.offSetX2 - 4.0F + comboOffsetX, auxValue + 12, 1, 0.8F, red,
                            green, blue, popupTextAlpha);
                    NyARGameSystem.gameView.setBlendMode(1);
                    NyARGameSystem.gameView.setColor(255, 255, 255, popupTextAlpha);
                    GameSaveData.drawSpriteSized(1, 54,
                            GameSaveData.offSetX2 - 4.0F + comboOffsetX - arrangementData[1][43][2] / 2 * 2 * 0.8F, auxValue + 12,
                            arrangementData[1][54][2] / 2 * 0.8F, arrangementData[1][54][3] / 2 * 0.8F);
                    NyARGameSystem.gameView.setBlendMode(0);
                    NyARGameSystem.gameView.setColor(red, green, blue, popupTextAlpha);
                    GameSaveData.drawSpriteSized(1, 42,
                            GameSaveData.offSetX2 - 4.0F + comboOffsetX - arrangementData[1][43][2] / 2 * 2 * 0.8F + 1.0F,
                            auxValue + 13, arrangementData[1][42][2] / 2 * 0.8F, 0.8F * (arrangementData[1][42][3] / 2));
                }
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                // Bonus lines start at y 60 when a bonus row is present and at 37 otherwise. They
                // are 18 px apart, right-aligned by digit count, and each slides by its own
                // offset. At most 10 lines fit in bonusLineValues.
                if (this.bonusPoints > 0) {
                    shiftX = 60;
                } else {
                    shiftX = 37;
                }
                loopIndex = 0;
                while (loopIndex < bonusLineCount) {
                    work = ("" + bonusLineValues[loopIndex]).length();
                    drawScaledNumber(bonusLineValues[loopIndex],
                            GameSaveData.offSetX2 - 3.0F - work * arrangementData[1][43][2] / 2 * 0.8F + bonusLineOffsets[loopIndex],
                            shiftX + loopIndex * 18 + auxValue, 0, 0.8F, rainbowR, rainbowG, rainbowB, popupTextAlpha);
                    NyARGameSystem.gameView.setBlendMode(1);
                    NyARGameSystem.gameView.setColor(255, 255, 255, popupTextAlpha);
                    GameSaveData.drawSpriteSized(1, 53,
                            GameSaveData.offSetX2 - 3.0F - work * arrangementData[1][43][2] / 2 * 0.8F
                                    - arrangementData[1][43][2] / 2 * 0.8F + bonusLineOffsets[loopIndex],
                            shiftX + loopIndex * 18 + auxValue, arrangementData[1][53][2] / 2 * 0.8F,
                            arrangementData[1][53][3] / 2 * 0.8F);
                    NyARGameSystem.gameView.setBlendMode(0);
                    NyARGameSystem.gameView.setColor(rainbowR, rainbowG, rainbowB, popupTextAlpha);
                    GameSaveData.drawSpriteSized(1, 41,
                            GameSaveData.offSetX2 - 3.0F - work * arrangementData[1][43][2] / 2 * 0.8F
                                    - arrangementData[1][43][2] / 2 * 0.8F + bonusLineOffsets[loopIndex] + 1.0F,
                            shiftX + loopIndex * 18 + 1 + auxValue, arrangementData[1][41][2] / 2 * 0.8F,
                            arrangementData[1][41][3] / 2 * 0.8F);
                    loopIndex++;
                }
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                if (this.bonusPoints > 0) {
                    int levelRed;
                    int levelGreen;
                    int levelBlue;
                    if (powerLevel == 5) {
                        levelRed = rainbowR;
                        levelGreen = rainbowG;
                        levelBlue = rainbowB;
                    } else {
                        levelRed = levelColors[powerLevel - 1][0];
                        levelGreen = levelColors[powerLevel - 1][1];
                        levelBlue = levelColors[powerLevel - 1][2];
                    }
                    // The bonus total is drawn at 0.75 scale in the level colour, with the same
                    // glow-then-tint pairs as the lines above.
                    drawScaledNumber(this.bonusPoints, GameSaveData.offSetX2 - 4.0F + bonusOffsetX,
                            arrangementData[1][43][3] / 2 + 2 + 18 + auxValue, 1, 0.75F, levelRed, levelGreen, levelBlue,
                            popupTextAlpha);
                    NyARGameSystem.gameView.setBlendMode(1);
                    work = ("" + this.bonusPoints).length() + 1;
                    NyARGameSystem.gameView.setColor(255, 255, 255, popupTextAlpha);
                    GameSaveData.drawSpriteSized(1, 53,
                            GameSaveData.offSetX2 - 4.0F - 2.0F - work * arrangementData[1][43][2] / 2 * 0.75F + bonusOffsetX,
                            arrangementData[1][43][3] / 2 + 15 + 5 + auxValue, arrangementData[1][53][2] / 2 * 0.75F,
                            arrangementData[1][53][3] / 2 * 0.75F);
                    NyARGameSystem.gameView.setBlendMode(0);
                    NyARGameSystem.gameView.setColor(levelRed, levelGreen, levelBlue, popupTextAlpha);
                    GameSaveData.drawSpriteSized(1, 41,
                            GameSaveData.offSetX2 - 4.0F - 2.0F - work * arrangementData[1][43][2] / 2 * 0.75F + bonusOffsetX + 1.0F,
                            arrangementData[1][43][3] / 2 + 16 + 5 + auxValue, arrangementData[1][41][2] / 2 * 0.75F,
                            arrangementData[1][41][3] / 2 * 0.75F);
                    NyARGameSystem.gameView.setBlendMode(1);
                    NyARGameSystem.gameView.setColor(255, 255, 255, popupTextAlpha);
                    GameSaveData.drawSprite(5, 29,
                            GameSaveData.offSetX2 - 4.0F - 2.0F - work * arrangementData[1][43][2] / 2 * 0.75F
                                    - arrangementData[5][29][2] / 2 + bonusOffsetX,
                            arrangementData[1][53][3] / 2 + 2 + 12 + auxValue);
                    NyARGameSystem.gameView.setBlendMode(0);
                    NyARGameSystem.gameView.setColor(levelRed, levelGreen, levelBlue, popupTextAlpha);
                    GameSaveData.drawSprite(5, 27,
                            GameSaveData.offSetX2 - 4.0F - 2.0F - work * arrangementData[1][43][2] / 2 * 0.75F
                                    - arrangementData[5][27][2] / 2 + bonusOffsetX - 1.0F,
                            arrangementData[1][53][3] / 2 + 2 + 12 + 1 + auxValue);
                }
                NyARGameSystem.gameView.setColor(255, 255, 255, 255);
                NyARGameSystem.gameView.setColor(255, 255, 255, distanceAlpha);
                GameSaveData.drawSprite(5, 35, GameSaveData.offSetX2 - arrangementData[5][35][2] / 2 - 6.0F, distanceY);
                NyARGameSystem.gameView.setColor(48, 48, 48, distanceAlpha);
                GameSaveData.drawSprite(5, 48, GameSaveData.offSetX2 - arrangementData[5][35][2] / 2 - 6.0F, distanceY);
                // Stores the drawn width of the distance digits at 0.69 scale; for example, 3
                // digits of a 24-texel sprite give 24 px.
                distanceWidth = (int) (("" + distanceValue).length() * arrangementData[1][43][2] / 2 * 0.69F);
                drawScaledNumber(distanceValue, GameSaveData.offSetX2 - 6.0F, distanceY + arrangementData[5][35][3] / 2 + 2, 1,
                        0.69F, 48, 48, 48, distanceAlpha);
            }
            NyARGameSystem.gameView.setColor(255, 255, 255, 255);
        }
        // 結果画面の揺れるアイコン
        if (GameSaveData.menuIndex == 3 && GameSaveData.resultState == 2) {
            sheet = 5;
            sprite = 36;
            work = 30;
            shiftX = 4;
            shiftY = 2;
            // Wobble over a 30-frame cycle: the width shrinks and the height grows by 4 * s, and
            // the icon moves 2 * s right and up, where s = sin(2π * (frame % 30) / 30 - π). For
            // example, frame % 30 = 7 gives s ≈ -0.99, which makes the icon 4 px wider and 4 px
            // shorter.
            extentX = (float) Math.sin(6.2831855F * (GameSaveData.frameCount % work) / work - 3.1415927F);
            extentY = (float) Math.sin(6.2831855F * ((GameSaveData.frameCount - work / 4) % work) / work - 3.1415927F);
            NyARGameSystem.gameView.setColor(promptR, promptG, promptB, 255);
            NyARGameSystem.gameView.drawTexture(graphicRes[sheet],
                    GameConfig.screenWidth / 2 - arrangementData[sheet][sprite][2] / 2 / 2 + extentX / 2.0F * shiftX,
                    GameConfig.screenHeight / 2 - arrangementData[sheet][sprite][3] / 2 / 2 - 20 - extentX * shiftY,
                    arrangementData[sheet][sprite][2] / 2 - extentX * shiftX,
                    arrangementData[sheet][sprite][3] / 2 + extentX * shiftX, arrangementData[sheet][sprite][0],
                    arrangementData[sheet][sprite][1], arrangementData[sheet][sprite][2], arrangementData[sheet][sprite][3]);
        }
        // Colour is left at opaque yellow when the method returns, so whatever draws next inherits
        // it unless it sets its own.
        NyARGameSystem.gameView.setColor(255, 255, 255, 255);
        NyARGameSystem.gameView.setColor(255, 255, 0, 255);
    }
}
