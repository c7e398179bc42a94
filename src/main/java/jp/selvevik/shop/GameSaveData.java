package jp.selvevik.shop;

import jp.obdeTia.Sprite;

/**
 * All state here is static, so one copy is shared by every caller. Fields with no initializer
 * start as 0, 0.0f, false or null, so arrays and objects such as cellTable, spriteGrid, enemies,
 * bonusSlots and mainFont are null until assigned. cellGrid has no access modifier, so it is
 * package-private, unlike the public fields. It holds eleven sheets. Sheets 4 through 9 are empty,
 * so any rectangle index into them is out of bounds. Sheet 10 repeats sheet 2 value for value, so
 * editing one leaves the two different.
 */
public class GameSaveData {
    public static int hudCoins;
    public static int lives;
    public static float scrollSpeed;
    public static boolean isMuted;
    public static int hudScore;
    public static int hudTimer;
    public static int cursorX;
    public static int cursorY;
    public static int cursorSlot;
    public static int cameraX;
    public static int cameraY;
    public static int picFrameCnt;
    public static int continueCount;
    public static int dropCounter;
    public static int gravityScale;
    public static int ticks;
    public static int bannerState;
    public static int explosionTimer;
    public static int burstCount;
    public static int comboCount;
    public static int animFrame;
    public static int dashCooldown;
    public static int stageTimer;
    public static int bossHp;
    public static int[][] cellTable;
    public static boolean isAutoFire;
    public static boolean isDragging;
    public static int bulletSpeed;
    public static float speedXFactor;
    public static float speedYFactor;
    public static int moveIndex;
    public static int rotationScale;
    public static int hitCount;
    public static int hitFlash;
    public static int menuSelection;
    public static int targetX;
    public static int bonusA;
    public static boolean canBuy;
    public static int bonusB;
    public static float offsetY;
    public static int availableSlots;
    public static int bonusD;
    public static int bonusG;
    public static boolean managePowerParamAnimFin;
    public static int maxLevel;
    public static int currentMode;
    public static float frequency;
    public static int bossPhase;
    public static int gemCount;
    public static int dState;
    public static float fadeAlpha2;
    public static int playSeconds;
    public static int scoreBonus;
    public static int ammoCount;
    public static int extraA;
    public static int fadeAlpha;
    public static int coinCount;
    public static int[][] spriteGrid;
    public static int speedX;
    public static int speedY;
    public static Item[] enemies;
    public static float baseX;
    public static float baseY;
    public static float shakeX;
    public static float shakeY;
    public static Sprite mainFont;
    public static int speedAdd;
    public static int cameraX2;
    public static int cameraY2;
    public static int picAnimFrame;
    public static int pauseTicks;
    public static int[] bonusSlots;
    public static int shopScrollValue;
    public static int ticks2;
    public static int itemScrollValue;
    public static int bonusA2;
    public static int bonusC2;
    public static int bonusD2;
    public static int bonusF2;
    public static boolean isPaused = false;
    // Source rectangles {x, y, width, height} for each texture sheet
    static int[][][] cellGrid = {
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
     * The array has four slots, and each starts null until a Particle is stored there.
     */
    public static Particle[] particles = new Particle[4];
    public static float driftX = 0.0f;
    public static float driftY = 0.0f;
    public static int bestScoreNormal = 0;
    public static int bestScoreHell = 0;
    public static int bestScoreSHell = 0;
    public static int languageIndex = 0;
    public static int bonusF = 0;
    public static int keyCount = 0;
    public static int dakkun = 0;
    public static int extraD = 0;
    public static int hitboxX = 0;
    public static int hitboxY = 0;
    public static int hitboxWidth = 0;
    public static int hudScore2 = 0;
    /**
     * isRunning, isVisible and hasResumed start true, while isPaused and isFinished start false,
     * so a fresh process begins running, shown and unpaused.
     */
    public static boolean isRunning = true;
    public static boolean isVisible = true;
    /**
     * repeatCounter starts at 1 rather than the default 0.
     */
    public static int repeatCounter = 1;
    public static int maxHp = 50;
    /**
     * The table has eighteen entries in two mirrored halves. The first nine fall from -1 to -45
     * and the last nine climb back from 45 to 1, so index i and index 17 - i always hold opposite
     * values.
     */
    public static int[] rotationTable = {-1, -3, -6, -10, -15, -21, -28, -36, -45, 45, 36, 28, 21, 15, 10, 6, 3, 1};
    /**
     * There are twelve {x, y} pairs, the same count as the rows of easeTable and velocityTable.
     */
    public static float[][] scaleTable = {new float[]{1.4f, 1.0f}, new float[]{0.9f, 1.8f}, new float[]{0.8f, 1.65f}, new float[]{1.5f, 0.8f}, new float[]{1.45f, 0.85f}, new float[]{0.8f, 1.2f}, new float[]{0.85f, 1.15f}, new float[]{1.1f, 0.9f}, new float[]{1.05f, 0.95f}, new float[]{0.9f, 1.05f}, new float[]{0.5f, 0.52f}, new float[]{0.3f, 0.3f}};
    /**
     * This table and the other sized-only tables below are allocated zero-filled with fixed shapes
     * and hold only zeros until written.
     */
    public static float[][] offsetTable = new float[3][4];
    /**
     * Twelve rows of nine floats, a row count that matches scaleTable and velocityTable.
     */
    public static float[][] easeTable = new float[12][9];
    /**
     * Twelve rows, each holding six signed ints.
     */
    public static int[][] velocityTable = {new int[]{241, 116, 39, -57, -183, 66}, new int[]{121, 105, 39, -68, 158, 66}, new int[]{105, 84, 48, -20, 227, 27}, new int[]{169, 63, 17, 1, 43, 136}, new int[]{230, 105, -25, 11, -202, 159}, new int[]{323, 84, -14, -41, -126, -189}, new int[]{0, 137, 10, -57, 10, -355}, new int[]{295, 105, -52, -36, -261, -134}, new int[]{200, 126, -10, 48, -105, 308}, new int[]{134, 126, 42, 6, 242, 198}, new int[]{65, 158, 73, -45, 387, -193}, new int[]{-92, 158, -62, -14, -409, -3}};
    /**
     * Ten {x, y} pairs, of which the last is {0, 0}.
     */
    public static int[][] pathTable = {new int[]{63, -43}, new int[]{14, 12}, new int[]{-7, -5}, new int[]{5, -14}, new int[]{-2, -3}, new int[]{-1, -1}, new int[]{-1, 4}, new int[]{-16, -3}, new int[]{-15, -7}, new int[]{0, 0}};
    /**
     * Seven rows of five floats.
     */
    public static float[][] angleTable = new float[7][5];
    /**
     * fadeLevel starts at 255 rather than 0.
     */
    public static int fadeLevel = 255;
    public static String saveFileKey = "timer";
    /**
     * Fifteen samples that begin and end at exactly 1.0. They dip to 0.865 at index 4, rise past
     * 1.0 to 1.035 at indices 10 and 11, and then settle back.
     */
    public static float[] easingCurve = {1.0f, 0.954f, 0.924f, 0.894f, 0.865f, 0.882f, 0.912f, 0.943f, 0.974f, 1.004f, 1.035f, 1.035f, 1.021f, 1.007f, 1.0f};
    public static int pendingBonus = 0;
    public static int comboTimer = 0;
    public static int shakeTimer = 0;
    public static int flashTimer = 0;
    public static int fadeTimer = 0;
    public static int resultTimer = 0;
    /**
     * cardStates is 5 by 3 while spriteIndices is 3 by 5, so the two shapes are transposed.
     */
    public static float[][] cardStates = new float[5][3];
    public static int[][] spriteIndices = new int[3][5];
    /**
     * Both rows hold 18 values and end at 1.0. Row 0 climbs from 0 to 1.0 in steps of 0.2 over its
     * first six entries, then holds at 1.0. Row 1 jumps from 0 to 7.0, falls below 1.0 at index 4
     * and peaks at 1.3 at index 7. From there it drops by 0.03 per entry, e.g. 1.27, 1.24, down to
     * 1.0.
     */
    public static float[][] waveCurves = {
            new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f},
            new float[]{0.0f, 7.0f, 4.0f, 2.0f, 0.8f, 1.0f, 1.15f, 1.3f, 1.27f, 1.24f, 1.21f, 1.18f, 1.15f, 1.12f, 1.09f, 1.06f, 1.03f, 1.0f}};
    public static boolean hasResumed = true;
    public static boolean isFinished = false;
}
