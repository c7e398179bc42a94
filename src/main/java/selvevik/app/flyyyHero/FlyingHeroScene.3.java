package selvevik.app.flyyyHero;
import jp.obdeTia.GameConfig;
import jp.obdeTia.GameScene;
import jp.obdeTia.GameManager;

public class FlyingHeroScene extends GameScene {
    float flyDistance;
    int hitCount;
    int eventIndex;
    boolean eventActive;
    int aimPhase;
    float cursorX;
    float cursorY;
    float scrollSpeed;
    boolean firstShotDone;
    boolean actionDone;
    int alphaLimit;
    boolean collided;
    float dashDistance;
    int displayScore;
    int frameCounter;
    int goalCount;
    float moveSpeed;
    float airSpeed;
    float landingY;
    int motionType;
    int ballCount;
    int hitCount2;
    int missCount;
    int comboBonus;
    int prevSeedX;
    float originX;
    float originY;
    float gravity;
    float jitter;
    float kneeAngle;
    float velocityX;
    float velocityY;
    int azimuthIndex;
    float bodyScale;
    int bonusValue2;
    int blinkTimer;
    int quietStreak;
    int beamIndex;
    int buildingCount;
    int burnCounter;
    int bladeAngle;
    float speed;
    float chargeLevel;
    float rightAngle;
    float angle;
    float distance;
    float height;
    int tickCount;
    int count;
    float quickness;
    int bonusScoreB;
    int alphaValue;
    int heroSize = 8;
    int stepCount = 0;
    int kickDelay = 30;
    int defaultCount = 2;
    int[] hitFlags = new int[10];
    float[][] effectSprites;
    int baseX2;
    float[][] floaters;
    float[][] enemyStats;
    int[] alphaTable;
    float[][] barrierHeights;
    float[][][] frameKeys;
    float[][][] frameVerts;
    float[][] backdropRows;
    float[][] buildingRects;
    float[] angleCache;
    float[] distanceCache;
    int mode;
    int baseFrame;
    int[][] eventTable;
    float[][] debris;
    int deathStage;
    boolean gameEnded;

    @Override
    public void onPause() {
        jp.selvevik.shop.GameSaveData.refreshState();
    }

    /**
     * Restores per-attempt values only; stage progress such as displayScore, eventIndex and
     * quietStreak is left alone. rightAngle is atan2(1, 0), i.e. π/2.
     */
    void resetState() {
        // 定数・変数の初期化
        this.bodyScale = 8;
        rightAngle = (float) Math.atan2(1, 0);
        jp.selvevik.shop.GameSaveData.isDragging = true;
        this.quickness = 0;
        this.airSpeed = 0;
        this.landingY = 0;
        this.scrollSpeed = 0;
        this.gravity = 1.3f;

        this.aimPhase = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.jitter = 1;
        this.kneeAngle = 1;
        this.collided = false;
        this.dashDistance = 0;
        count = defaultCount;
        this.firstShotDone = false;
        this.actionDone = false;
        alphaLimit = 255;
    }

    /**
     * Reads originX, originY, frameCounter, floaters and displayScore, so it must run after
     * prepareStage has set them. frameKeys and frameVerts need at least as many rows as
     * barrierHeights.
     */
    void generateObstacles() {
        missCount = 0;
        hitCount2 = 0;
        viewOffsetX = 0;
        while (viewOffsetX < arrayLength(barrierHeights)) {
            float[] row = barrierHeights[viewOffsetX];
            barrierHeights[viewOffsetX][9] = 0;
            row[0] = 0;
            distanceCache[0] = 0;
            viewOffsetY = 0;
            while (viewOffsetY < arrayLength(frameKeys[0])) {
                float[] cellRow = frameKeys[viewOffsetX][viewOffsetY];
                frameVerts[viewOffsetX][viewOffsetY][0] = 0;
                cellRow[0] = 0;
                viewOffsetY += 1;
            }
            viewOffsetY = 0;
            while (viewOffsetY < arrayLength(barrierHeights)) {
                alphaTable[viewOffsetY] = 255;
                viewOffsetY += 1;
            }
            viewOffsetX += 1;
        }

        // If nextInt(n) yields 0..n-1, the gap between barriers is 25..45.
        int spacing = GameManager.saveStorage.nextInt(21) + 25;   // 柱間隔幅
        float baseX = this.originX;
        float baseY = originY;
        float midX = (floaters[1][0] + floaters[1][1]/2.0f - this.originX) / 2;
        float startX = GameManager.saveStorage.nextFloat((320 - floaters[1][2])/2) + 10;
        float endX = floaters[1][0] + floaters[1][1]/2.0f;
        float span = 320.0f - floaters[1][2];
        // 3点を通る放物線の係数
        float det = -(baseX - midX) * (midX - endX) * (endX - baseX);
        float coefA = (baseY * midX + startX * endX + span * baseX - midX * span - endX * baseY - baseX * startX) / det;
        float coefB = (baseX * baseX * startX + midX * midX * span + endX * endX * baseY - baseY * midX * midX - startX * endX * endX - span * baseX * baseX) / det;
        float coefC = (baseX * baseX * midX * span + midX * midX * endX * baseY + endX * endX * baseX * startX - baseY * midX * endX * endX - startX * endX * baseX * baseX - baseX * span * midX * midX) / det;

        // barrierHeights needs more than 3 rows for a positive bound; this gives 3..length-1. The
        // overrides below run in order and the last matching one wins.
        ballCount = (GameManager.saveStorage.nextInt(arrayLength(barrierHeights) - 3) + 3);
        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore <= baseFrame) { ballCount = 0; }
        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore % baseFrame == 0 && displayScore <= baseFrame * 5) { ballCount = 0; }
        // This applies in every mode. For example, with baseFrame 10, scores 11..15 give 1..5
        // barriers.
        if (displayScore >= baseFrame + 1 && displayScore <= baseFrame + 5) {
            ballCount = displayScore - baseFrame;
        }
        // Modes other than 0 always use every row.
        if (jp.selvevik.shop.GameSaveData.currentMode != 0 || displayScore >= 28 && displayScore <= 30) { ballCount = arrayLength(barrierHeights); }

        // Row 0 is marked active even when ballCount is 0.
        barrierHeights[0][0] = 1;
        // The first barrier x is chosen so the whole run fits in half the screen. For example, 240
        // - 40 - 4*30 = 80, so x is 40..119 when baseX2 is 40. The clamp to 1 keeps the nextInt
        // bound positive.
        viewWidth = (GameConfig.screenWidth / 2) - baseX2 - (ballCount * spacing);
        if (viewWidth < 1) { viewWidth = 1; }
        barrierHeights[0][1] = baseX2 + GameManager.saveStorage.nextInt(viewWidth);
        barrierHeights[0][2] = GameManager.saveStorage.nextInt(GameConfig.screenHeight / 3) + 30;
        barrierHeights[0][3] = 15;
        barrierHeights[0][4] = 3.14f;
        barrierHeights[0][5] = (GameManager.saveStorage.nextInt(51) + 30) * 0.03f;
        barrierHeights[0][6] = GameManager.saveStorage.nextInt(6);

        viewOffsetX = 1;
        // Placement stops early once the next x would pass the right end of the target floater.
        // That is floater 0 for frames 11 and 18 and floater 1 otherwise. Rows skipped here keep
        // the zero state set above.
        while (viewOffsetX < ballCount && !(frameCounter == 11 || frameCounter == 18 ? (floaters[0][0] + floaters[0][1] < barrierHeights[0][1] + viewOffsetX * spacing) : (floaters[1][0] + floaters[1][1] < barrierHeights[0][1] + viewOffsetX * spacing))) {
            barrierHeights[viewOffsetX][0] = 1;
            barrierHeights[viewOffsetX][1] = barrierHeights[0][1] + viewOffsetX * spacing;
            barrierHeights[viewOffsetX][2] = GameManager.saveStorage.nextInt(GameConfig.screenHeight / 3) + 30;
            barrierHeights[viewOffsetX][3] = barrierHeights[0][3];
            barrierHeights[viewOffsetX][4] = barrierHeights[0][4];
            barrierHeights[viewOffsetX][5] = (GameManager.saveStorage.nextInt(51) + 30) * 0.03f;
            barrierHeights[viewOffsetX][6] = GameManager.saveStorage.nextInt(6);

            viewOffsetX++;
        }

        viewOffsetX = 0;
        while (viewOffsetX < ballCount) {
            if (barrierHeights[viewOffsetX][2] - (barrierHeights[viewOffsetX][5]) * Math.cos(0) < 0) { barrierHeights[viewOffsetX][2] += barrierHeights[viewOffsetX][5] * Math.cos(0); }
            viewOffsetX++;
        }
    }

    void generateBackdrop() {
        backdropRows[0][0] = jp.selvevik.shop.GameSaveData.colorScale;
        backdropRows[0][1] = 270 - GameManager.saveStorage.nextInt(20);
        backdropRows[0][2] = 0;
        viewOffsetX = 1;
        while (viewOffsetX < arrayLength(backdropRows)) {
            // Each backdrop row sits 100..199 to the right of the previous one.
            backdropRows[viewOffsetX][0] = backdropRows[viewOffsetX - 1][0] + 100 + GameManager.saveStorage.nextInt(100);
            backdropRows[viewOffsetX][1] = 270 - GameManager.saveStorage.nextInt(20);
            // The phase carries the previous remainder, so it stays in 0..19. For example, a
            // previous phase of 5 and a gap of 137 give 142 % 20 = 2.
            backdropRows[viewOffsetX][2] = ((int) (backdropRows[viewOffsetX][0] - backdropRows[viewOffsetX - 1][0] + backdropRows[viewOffsetX - 1][2]) % 20);
            viewOffsetX++;
        }
    }

    void generateBuildings() {
        // The count starts at 2..6. Then there is a 1-in-12 chance of 1, a 1-in-17 chance of 0,
        // and always 0 while deathStage > 0.
        buildingCount = GameManager.saveStorage.nextInt(5) + 2;
        if (GameManager.saveStorage.nextInt(12) == 0) { buildingCount = 1; }
        if (GameManager.saveStorage.nextInt(17) == 0) { buildingCount = 0; }
        if (deathStage > 0) { buildingCount = 0; }

        // Row 0 is always drawn, even when buildingCount is 0 or 1.
        buildingRects[0][0] = GameManager.saveStorage.nextInt(56) + 200;
        buildingRects[0][3] = GameManager.saveStorage.nextInt(101) + 50;
        if (GameManager.saveStorage.nextInt(50) == 0) { buildingRects[0][3] = 200; };
        buildingRects[0][1] = GameManager.saveStorage.nextInt(200) - 50;
        // Taller buildings start higher. For example, with a height of 150 the top is screenHeight
        // - 200.
        buildingRects[0][2] = GameConfig.screenHeight - 100 - (buildingRects[0][3] - 50);
        viewOffsetX = 1;
        while (viewOffsetX < buildingCount) {
            buildingRects[viewOffsetX][0] = GameManager.saveStorage.nextInt(56) + 200;
            buildingRects[viewOffsetX][3] = GameManager.saveStorage.nextInt(101) + 50;
            // Each next x is the previous x plus half of the tool width scaled by the previous
            // height/100, plus 0..199.
            buildingRects[viewOffsetX][1] = buildingRects[viewOffsetX - 1][1] + toolGridX[7][0][2] / 2 * (buildingRects[viewOffsetX - 1][3] / 100.0f) + GameManager.saveStorage.nextInt(200);
            buildingRects[viewOffsetX][2] = GameConfig.screenHeight - 100 - (buildingRects[viewOffsetX][3] - 50);
            viewOffsetX++;
        }
    }

    void prepareStage() {
        // bladeAngle briefly holds the mode here and is reset before it takes its real meaning.
        bladeAngle = jp.selvevik.shop.GameSaveData.currentMode;

        originX = 0.0f;
        originY = 240 - jp.selvevik.shop.GameSaveData.maxHp;
        if (bladeAngle == 0) {
            if (displayScore >= 5 && GameManager.saveStorage.nextInt(2) == 0) { originX += GameManager.saveStorage.nextInt(36) - 0; }
            if ((displayScore >= 10 && displayScore < 15 && originX == 0.0f) || displayScore >= 15) { if (GameManager.saveStorage.nextInt(2) == 0) { originY += 50 - GameManager.saveStorage.nextInt(141); } }
        } else {
            originX += GameManager.saveStorage.nextInt(36) - 0;
            originY += 50 - GameManager.saveStorage.nextInt(121);
        }

        // A retry with deathStage set replays the same stage number.
        if (deathStage == 0) { displayScore += 1; }

        // イベント判定
        eventActive = false;
        // Frame indexes depend on eventIndex after the increment.
        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && eventIndex < eventTable[0].length && displayScore == eventTable[mode][eventIndex]) {
            eventActive = true;
            eventIndex += 1;
            frameCounter = 12;
            if (eventIndex == 2 || eventIndex == 4) { frameCounter = 13; }
            if (eventIndex == 5) { frameCounter = 15; }
            if (eventIndex == 6) { frameCounter = 14; }
            if (eventIndex == 7) { frameCounter = 16; }
        } else if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore >= baseFrame * 5 + 1) { frameCounter = 9; }
        else if (jp.selvevik.shop.GameSaveData.currentMode == 1) {
            frameCounter = 8;
            if (displayScore >= 3 && GameManager.saveStorage.nextInt(12) == 0) { frameCounter = 18; }
            if (displayScore == 100) { frameCounter = 9; }
            if (displayScore  > 100 && GameManager.saveStorage.nextInt(10) == 0) { frameCounter = 9; }
        } else if (jp.selvevik.shop.GameSaveData.currentMode == 2) { frameCounter = 9; }
        else if (displayScore >= 9 && GameManager.saveStorage.nextInt(10) == 0 && goalCount != 10) { frameCounter = 10; }
        else if (displayScore >= 10 && GameManager.saveStorage.nextInt(10) == 0 && goalCount != 11) { frameCounter = 11; }
         else if (displayScore < 5) { frameCounter = 0; }
        else if (displayScore < 7) { frameCounter = 1; }
        else if (displayScore < 9) { frameCounter = 2; }
        else if (displayScore < 12) { frameCounter = 3; }
        else if (displayScore < 15) { frameCounter = 4; }
        else if (displayScore < 17) { frameCounter = 5; }
        else if (displayScore < 20) { frameCounter = 6; }
        else if (displayScore == 27) { frameCounter = 19; }
        else { frameCounter = 7; }
        // These two overrides take priority over the whole chain above. deathStage 1 wins last.
        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore == 24) { frameCounter = 19; }
        if (deathStage == 1) { frameCounter = 17; }

        // This is remembered for the repeat check on the next stage.
        goalCount = frameCounter;
        bladeAngle = 0;
        // The pairs are: frames 8 and 18 give (1,0), frame 9 or mode 2 gives (2,1), and an event
        // gives (1,0) up to score 5*baseFrame and (2,1) after it. Other stages get bladeAngle 0
        // and burnCounter eventIndex+3, or 2 for scores ≤ 2.
        if (!(frameCounter == 8 || frameCounter == 18)) {
            if (!(frameCounter == 9 || jp.selvevik.shop.GameSaveData.currentMode == 2)) {
                if (!eventActive) { burnCounter = eventIndex + 3; if (displayScore <= 2) { burnCounter = 2; } }
                else { if (displayScore <= baseFrame * 5) { burnCounter = 0; bladeAngle = 1; } else { bladeAngle = 2; burnCounter = 1; }
                    if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore >= 28 && displayScore <= 30) { burnCounter = 3; }
                }
            } else { bladeAngle = 2; burnCounter = 1; }
        } else { bladeAngle = 1; burnCounter = 0; }
        // This converts whole seconds into frames, so bladeAngle 2 gives 2*frameRate.
        jp.selvevik.shop.GameSaveData.explosionTimer = bladeAngle * GameConfig.frameRate;

        viewOffsetX = 0;
        while (viewOffsetX < 2) {
            // enemyStats rows use six values per floater: x min/max, width min/max, height
            // min/max. The +1 makes the max reachable. Floater 1's x is an offset from floater 0's
            // right edge.
            floaters[viewOffsetX][0] = enemyStats[frameCounter][viewOffsetX * 6 + 0] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][viewOffsetX * 6 + 1] - enemyStats[frameCounter][viewOffsetX * 6 + 0] + 1);
            if (viewOffsetX == 1) { floaters[viewOffsetX][0] += floaters[viewOffsetX-1][0] + floaters[viewOffsetX-1][1]; }
            floaters[viewOffsetX][1] = enemyStats[frameCounter][viewOffsetX * 6 + 2] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][viewOffsetX * 6 + 3] - enemyStats[frameCounter][viewOffsetX * 6 + 2] + 1);
            if (jp.selvevik.shop.GameSaveData.currentMode == 0) {
                if (!(frameCounter == 11) || viewOffsetX == 0) {
                viewScaleX = 1 - ((displayScore - 20) / 100); if (viewScaleX < 0.5f) { viewScaleX = 0.5f; } if (displayScore > 20) { floaters[viewOffsetX][1] *= viewScaleX; }
                }}
            // This shifts x left so the right edge plus originX is at most 470. For example,
            // 400+80+10 = 490 becomes x = 380.
            if (floaters[viewOffsetX][0] + floaters[viewOffsetX][1] + originX > 470) { floaters[viewOffsetX][0] -= floaters[viewOffsetX][0] + floaters[viewOffsetX][1] + originX - 470; }
            floaters[viewOffsetX][2] = enemyStats[frameCounter][viewOffsetX * 6 + 4] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][viewOffsetX * 6 + 5] - enemyStats[frameCounter][viewOffsetX * 6 + 4] + 1) + jp.selvevik.shop.GameSaveData.maxHp;
            if (viewOffsetX == 1) {
                // maxHp was added to both heights, so one copy is removed to count it once.
                floaters[viewOffsetX][2] += floaters[viewOffsetX-1][2] - jp.selvevik.shop.GameSaveData.maxHp;
                // When the gap between floaters is under 100, floater 1 is lowered by half the
                // gap.
                if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore >= 20) { if (frameCounter != 10) { if (floaters[1][0] - (floaters[0][0] + floaters[0][1]) < 100) { floaters[viewOffsetX][2] -= (floaters[1][0] - (floaters[0][0] + floaters[0][1]))/2; } } }
            }
            if (floaters[viewOffsetX][2] > jp.selvevik.shop.GameSaveData.maxHp + 230) { floaters[viewOffsetX][2] -= floaters[viewOffsetX][2] - (jp.selvevik.shop.GameSaveData.maxHp + 230); }
            // The +1 keeps the bound positive when the width equals half the tool width.
            floaters[viewOffsetX][3] = GameManager.saveStorage.nextFloat(Math.abs(toolGridX[5][10][2] / 2 - floaters[viewOffsetX][1]) + 1);
            angleCache[viewOffsetX] = GameConfig.screenHeight - 60;
            viewOffsetX++;
        }
        // These frames redraw floater 1 from absolute ranges, replacing the offset, shrink and gap
        // adjustments above.
        if ((frameCounter == 11 || frameCounter == 18)) {
            floaters[1][0] = enemyStats[frameCounter][6] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][7] - enemyStats[frameCounter][6] + 1);
            floaters[1][1] = enemyStats[frameCounter][8] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][9] - enemyStats[frameCounter][8] + 1);
            floaters[1][2] = enemyStats[frameCounter][10] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][11] - enemyStats[frameCounter][10] + 1) + jp.selvevik.shop.GameSaveData.maxHp;
        }
        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore < 3) { floaters[1][2] = 0; }
        if (bladeAngle != 0 || (bladeAngle == 0 && displayScore >= 100)) {
            viewOffsetX = 0;
            while (viewOffsetX < 2) { floaters[viewOffsetX][1] = enemyStats[frameCounter][viewOffsetX * 6 + 2] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][viewOffsetX * 6 + 3] - enemyStats[frameCounter][viewOffsetX * 6 + 2] + 1); viewOffsetX++; }
        }

        moveSpeed = 0;
        // viewWidth is scratch here. It holds a 0..100 percent chance that the floater moves.
        viewWidth = (int) enemyStats[frameCounter][12];
        if (frameCounter == 9) {
            if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore > 40) { viewWidth += (displayScore - 40) * 2; }
            if (jp.selvevik.shop.GameSaveData.currentMode == 2) { viewWidth += displayScore * 2; }
            if (viewWidth > 50) { viewWidth = 50; }
            if (jp.selvevik.shop.GameSaveData.currentMode == 0 && (displayScore == 40 || displayScore == bonusValue2)) { viewWidth = 100; }
        }
        // quietStreak forces movement after a run of still stages: 2 in mode 0 at scores 20..27,
        // or 5 in modes 1 and 2.
        if (viewWidth > GameManager.saveStorage.nextInt(101) || (bladeAngle == 0 && displayScore == 20) || (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore >= 20 && displayScore <= 27 && quietStreak == 2) || (jp.selvevik.shop.GameSaveData.currentMode == 1 && quietStreak == 5) || (jp.selvevik.shop.GameSaveData.currentMode == 2 && (displayScore == 7 || quietStreak == 5))) {
            moveSpeed = enemyStats[frameCounter][13] + GameManager.saveStorage.nextFloat(enemyStats[frameCounter][14] - enemyStats[frameCounter][13] + 1);
            if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore == 40) { moveSpeed = GameManager.saveStorage.nextInt(4) + 10;  }
            if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore > 30 && displayScore == bonusValue2) { moveSpeed = GameManager.saveStorage.nextInt(3) + 13; }
            // 移動方向の許可フラグをビットから展開
            viewWidth = (int) enemyStats[frameCounter][15];
            viewHeight = 0;
            cellSize = 0;
            rowCount = 0;
            columnCount = 0;
            if (viewWidth >= 8) { columnCount = 1; viewWidth -=  8; }
            if (viewWidth >= 4) { rowCount = 1; viewWidth -= 4; }
            if (viewWidth >= 2) { cellSize = 1; viewWidth -= 2; }
            if (viewWidth >= 1) { viewHeight = 1; viewWidth -= 1; }
            do {
                motionType = GameManager.saveStorage.nextInt(4);
            } while (!((motionType == 0 && viewHeight == 1) || (motionType == 1 && cellSize == 1) || (motionType == 2 && rowCount == 1) || (motionType == 3 && columnCount== 1)));
        }

        if (jp.selvevik.shop.GameSaveData.currentMode == 0) {
            if (eventActive) { if (eventIndex == 1 || eventIndex == 6) { moveSpeed = 0; }
                if (eventIndex == 4) { motionType = 2;}
            }
            if (displayScore == 27 ) { moveSpeed = GameManager.saveStorage.nextInt(3) + 6; motionType = GameManager.saveStorage.nextInt(3); }
        }
        if ( jp.selvevik.shop.GameSaveData.currentMode == 1 && displayScore == 5) {  moveSpeed = 0; }
        if ( jp.selvevik.shop.GameSaveData.currentMode == 2 && displayScore <= 6) {  moveSpeed = 0; }
        // Motion type 3 is capped at speed 4.
        if (motionType == 3 && moveSpeed > 4) { moveSpeed = 4; }
        // This runs after every override so that the streak reflects the final speed.
        if (moveSpeed == 0) { quietStreak += 1; } else { quietStreak = 0; }

        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && displayScore <= baseFrame * 5) {
                if (displayScore < baseFrame) {
                    azimuthIndex = 2;
                } else if (displayScore == baseFrame) {
                    azimuthIndex = 3;
                } else if (displayScore < baseFrame * 2) {
                    // The chance of 3 rises 2% per score from 34%, so score 15 gives 42%.
                    viewWidth = (displayScore - 11) * 2 + 34;
                    if (GameManager.saveStorage.nextInt(100) < viewWidth) { azimuthIndex = 3; } else { azimuthIndex = 2; }
                } else if (displayScore == baseFrame * 2) {
                    azimuthIndex = 4;
                } else if (displayScore < baseFrame * 3) {
                    viewWidth = (displayScore - 21) * 2 + 22;
                    // The second draw only happens if the first one fails, so the chance of 3 is
                    // (1-p)*80%.
                    if (GameManager.saveStorage.nextInt(100) < viewWidth) { azimuthIndex = 4; }
                    else if (GameManager.saveStorage.nextInt(100) < 80) { azimuthIndex = 3; }
                    else { azimuthIndex = 2; }
                } else if (displayScore % baseFrame == 0) {
                    azimuthIndex = 5;
                } else {
                    // The chance of 5 starts at 10% and is capped at 25%. For example, score 39
                    // gives 26, which is clamped to 25.
                    viewWidth = (displayScore - 31) * 2 + 10;
                    if (viewWidth > 25) { viewWidth = 25; }
                    if (GameManager.saveStorage.nextInt(100) < viewWidth) { azimuthIndex = 5; }
                    else if (GameManager.saveStorage.nextInt(100) < 70) { azimuthIndex = 4; }
                    else { azimuthIndex = 3; }
                }
        } else if (jp.selvevik.shop.GameSaveData.currentMode == 1 && displayScore <= 100) {
            // The cascade gives 5 at 25%, 4 at 52.5%, 3 at 18% and 2 at 4.5%. Every tenth score
            // forces 5.
            if (GameManager.saveStorage.nextInt(100) < 25) { azimuthIndex = 5; }
            else if (GameManager.saveStorage.nextInt(100) < 70) { azimuthIndex = 4; }
            else if (GameManager.saveStorage.nextInt(100) < 80) { azimuthIndex = 3; }
            else { azimuthIndex = 2; }
            if (displayScore % 10 == 0) { azimuthIndex = 5; }
        } else { azimuthIndex = 5; }

        velocityX = 0;
        velocityY = 0;
        if (jp.selvevik.shop.GameSaveData.currentMode == 0 && eventActive) {
            if (eventIndex == 3) { velocityY = -(GameManager.saveStorage.nextInt(2) + 3) / 10.0f; }
            if (frameCounter == 15) { velocityY = 1.8f; }
            if (eventIndex == 7) { velocityY = -4.5f; }
        }
        if (jp.selvevik.shop.GameSaveData.currentMode == 1) {
            if ((GameManager.saveStorage.nextInt(7) == 0 && displayScore >= 5) || displayScore == 5) { velocityY = -(GameManager.saveStorage.nextInt(2) + 3) / 10.0f; }
            // The division is integer, so the step is 1 or 2. For example, -0.3 becomes 0.7.
            if (velocityY != 0 && GameManager.saveStorage.nextInt(3) == 0) { velocityY += (GameManager.saveStorage.nextInt(16) + 10) / 10; }
        }
        if (jp.selvevik.shop.GameSaveData.currentMode == 2) {
            if (displayScore > 10 && GameManager.saveStorage.nextInt(13) == 0) {velocityY = -(GameManager.saveStorage.nextInt(2) + 3) / 10.0f; }
            // viewWidth 1..4 gives an upward speed of 0.6..2.4 and widens floater 1 by 5..20
            // times.
            if ((displayScore > 5 && GameManager.saveStorage.nextInt(13) == 0) || displayScore == 5) {viewWidth = GameManager.saveStorage.nextInt(4) + 1; velocityY = (float) ((-viewWidth) * 0.6); floaters[1][1] *= viewWidth * 5; }
        }
        gameEnded = false;
        if (jp.selvevik.shop.GameSaveData.currentMode == 0) {
            if (displayScore > 30 && displayScore == bonusValue2) {gameEnded = true;}
        }
        if (jp.selvevik.shop.GameSaveData.currentMode == 2) {
            if (displayScore == 7 || (moveSpeed > 0 && GameManager.saveStorage.nextInt(7) == 0 && displayScore > 7)) { gameEnded = true;}
        }

        hitCount = 0;
        flyDistance = 0;
        viewOffsetX = 0;
        while (viewOffsetX < arrayLength(effectSprites)) {
            effectSprites[viewOffsetX][0] = 0;
            viewOffsetX++;
        }
        viewOffsetX = 0;
        while (viewOffsetX < arrayLength(debris)) {
            debris[viewOffsetX][0] = 0;
            viewOffsetX++;
        }

        beamIndex = 0;
        // This snapshots comboBonus at the start of the stage.
        prevSeedX = comboBonus;
        hitFlags[0] = 0;
        chargeLevel = 1;

        // These must run after frameCounter, floaters and deathStage are final.
        generateObstacles();
        generateBackdrop();
        generateBuildings();

        blinkTimer = 0;
        // This runs only for stages with vertical drift, after generation is done.
        if (velocityY != 0) { GameManager.adManager.show(7); }
    }

    void clearObstacles () {
        hitCount2 = 0;
        viewOffsetX = 0;
        while (viewOffsetX < arrayLength(barrierHeights)) {
            // Only rows with state ≥ 2 are cleared. Rows still at 1 stay active.
            if (barrierHeights[viewOffsetX][0] >= 2) {
                float[] row = barrierHeights[viewOffsetX];
                barrierHeights[viewOffsetX][9] = 0;
                row[0] = 0;
            } viewOffsetX++;
        }
        viewOffsetX = 0;
        while (viewOffsetX < arrayLength(barrierHeights)) {
            viewOffsetY = 0;
            while (viewOffsetY < arrayLength(frameKeys[0])) {
                frameKeys[viewOffsetX][viewOffsetY][0] = 0;
                viewOffsetY++;
            }
            viewOffsetX++;
        }
        viewOffsetX = 0;
        while (viewOffsetX < arrayLength(barrierHeights)) { alphaTable[viewOffsetX] = 255; viewOffsetX++; }
        alphaValue = 255;
        bonusScoreB = 255;
        distanceCache[0] = 0;
    }

    @Override
    public void onResume() {
        jp.selvevik.shop.GameSaveData.update();
    }
}
