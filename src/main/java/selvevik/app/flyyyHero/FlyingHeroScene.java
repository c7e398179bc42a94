/*
 * Runs one launcher game scene: the player drags to aim, releases to fire a hero along a parabola,
 * collects spinning rings in flight and must land on one of two platforms, the far one paying a
 * higher multiplier. onUpdate loads the sounds and medal thresholds, init registers shop products
 * and atlas regions, and onInit either resumes the current stage or builds a fresh one through
 * prepareStage, which calls generateObstacles, generateBackdrop and generateBuildings in that
 * order. advanceFrame steps a state machine held in sceneState (0 loading the hero, 10 aiming, 20
 * flight, 30 landed and scoring, 40 missed and retrying), plus a demo and a sliding wipe between
 * stages. drawGame renders whatever that shared field state describes, and it also advances a few
 * animation values itself, so both methods must run once per frame.
 */
package selvevik.app.flyyyHero;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.GameScene;
import jp.obdeTia.Logger;
import jp.obdeTia.Sprite;
import jp.obdeTia.StringTable;
import jp.selvevik.shop.GameSaveData;
import jp.selvevik.shop.Item;

public class FlyingHeroScene extends GameScene {
	/**
	 * Counts consecutive first-attempt landings outside the demo, capped at 5 and cleared by any
	 * miss; the combo bonus is comboLevel * 20 points, and landing plays voice sound 30 +
	 * comboLevel - 1, so levels 1 to 5 map to slots 30 to 34.
	 */
	int comboLevel;
	/**
	 * Hero x on the previous flight frame; the landing, corner and wall tests compare it with the
	 * current heroX to catch a crossing that falls between two frames.
	 */
	float flyDistance;
	int hitCount;
	/**
	 * In mode 0 this collects the stars drained out of comboBonus during blinkMode 1; prepareStage
	 * and the landing code treat the stage whose number equals it, above 30, as the special final
	 * stage.
	 */
	int bonusValue2;
	boolean eventActive;
	/**
	 * Alpha of the landing score texts; it holds 255 until frameCount reaches bonusBase + 2, then
	 * drops 40 per tick, reaching 0 about 7 ticks later.
	 */
	int alphaValue;
	/**
	 * Set when the hero lands on a platform top; while it stays set, advanceFrame moves heroX by
	 * extraAY each tick together with the platforms, so the hero rides a moving platform.
	 */
	boolean collided;
	int frameCounter;
	/**
	 * Scene phase read by advanceFrame and drawGame: 0 loads the hero into the launcher, 10 aims,
	 * 20 flies, 30 scores a landing, 40 recovers from a miss.
	 */
	int sceneState;
	/**
	 * Frame at which the landing sequence moves on, set to 36 + 4 per collected ring; three rings
	 * give 48, which leaves room for one cash-in tick every three frames.
	 */
	int bonusBase;
	/**
	 * Wind strength for the stage, 0 meaning calm; bannerDirection gives the direction, and the
	 * flight code adds 0.25 * bonusValue to the drift on every tick.
	 */
	float bonusValue;
	/**
	 * Stage counter; prepareStage adds 1 for each new stage outside the demo, and most difficulty
	 * choices (ring count, stage type, multiplier odds, wind, music) compare against it.
	 */
	int displayScore;
	/**
	 * Landing points for the stage, ((displayScore - 1) / 3 + stageIndex) * 10 + 30 in integer
	 * maths; stage 7 with one event passed gives (2 + 1) * 10 + 30 = 60.
	 */
	int baseScore;
	/**
	 * Attempts left in the stage, reset to defaultCount (2) by resetState; a miss takes one away,
	 * count 2 marks the first attempt for combos and the trail, and count 1 starts the rising
	 * water.
	 */
	int count;
	/**
	 * Horizontal wind drift added to heroX in flight; because it grows by a fixed step every tick,
	 * the sideways displacement grows with the square of flight time.
	 */
	float airSpeed;
	/**
	 * Vertical wind drift added to heroY in flight, driven the same way by wind directions 2 and
	 * 3.
	 */
	float landingY;
	int combo;
	/**
	 * Ring rows generateObstacles considered this stage, 0 to 9; it must not exceed the 9 rows of
	 * barrierHeights, hitOrder, alphaTable and the burst tables.
	 */
	int ballCount;
	/**
	 * Rings already cashed in during state 30; it indexes hitOrder and hitFlags in pickup order
	 * and bounds the score lines drawGame shows.
	 */
	int missCount;
	/**
	 * Rings picked up in the current flight; it indexes hitOrder, frameKeys and frameVerts while
	 * collecting, then selects the angleTable row and sizes chainLinks.
	 */
	int hitCount2;
	/**
	 * Star counter shown in the HUD; every ring pickup adds one, and blinkMode 1 drains it into
	 * bonusValue2 one star every third tick.
	 */
	int comboBonus;
	/**
	 * Copy of comboBonus taken when prepareStage builds a stage, so a resumed game in onInit
	 * restores the star count from the start of that stage.
	 */
	int prevSeedX;
	/**
	 * Alpha of the star counter, set to 255 by each ring pickup and lowered 6 per tick, so it
	 * fades out in about 43 ticks; gameEnded holds it at 255.
	 */
	float alphaBGMnow;
	/**
	 * Alpha of the ghost arc kept from the first attempt; aiming lowers it by 2 per tick from 255
	 * down to 180, and drawGame multiplies it by chargeLevel.
	 */
	int alphaLimit;
	/**
	 * Per-tick horizontal speed of both platforms; advanceFrame flips its sign every 106 ticks (19
	 * at event 7 in mode 0), drawGame spins the rotors from it, and a nonzero value plays sound 7.
	 */
	float extraAY;
	int bonusCursor;
	int skillCount;
	/**
	 * Music volume 0 to 100 applied to tracks 0 and 98 every tick; blinkMode 1 lowers it 1 per
	 * tick and mode 0 from stage 31 raises it back.
	 */
	int heightLimit;
	int kickTimer;
	int itemIndex;
	/**
	 * Stages in a row without wind; prepareStage forces wind once it reaches 2 in mode 0 stages 20
	 * to 27, or 5 in modes 1 and 2.
	 */
	int quietStreak;
	/**
	 * True once a touch was seen in menuIndex 1 or 2, so the release tick can test the last
	 * position against the top-left button.
	 */
	boolean touching;
	/**
	 * Ticks the aiming touch has been held; a release after more than 2 fires, a shorter one
	 * cancels the aim.
	 */
	int holdCount;
	float heroY;
	/**
	 * Stage type of the previous stage; the random rolls for types 10 and 11 compare against it so
	 * neither is chosen twice in a row.
	 */
	int goalCount;
	/**
	 * In the demo these two hold the simulated touch x and y, recomputed from the angle in centerY
	 * as 240 - 60 cos and 160 + 30 sin while sceneState is below 20.
	 */
	int cloudCount;
	int cloudDelay;
	/**
	 * Demo pointer angle in degrees; it counts down 5 per tick from tick 60, moving the pointer
	 * along that ellipse, and is put back to 360 at tick 155.
	 */
	int centerY;
	/**
	 * 1 while the demo pointer is pressed; aiming then reads the demo position instead of real
	 * strokes, and the value also picks the pointer sprite (60 or 61).
	 */
	int centerX;
	/**
	 * Ticks since the demo started or was tapped; after the tap it indexes itemOrder and drives
	 * the wipe from the demo into play, capped at 99999999.
	 */
	int coinValue;
	boolean clearedFlag;
	/**
	 * Hero collision size in pixels: the ring pickup radius adds it, platform tests use half of
	 * it, and the wall pin puts the hero this far left of a platform face.
	 */
	int heroSize = 8;
	int defaultCount = 2;
	/**
	 * Points per collected ring, baseScore / 10 * (pickup order + 1); with baseScore 60 the first
	 * three rings are worth 6, 12 and 18.
	 */
	int[] hitFlags = new int[10];
	/**
	 * Slide-in offsets of the ring score lines, starting at the line width and halving each tick
	 * once that line is cashed in; ammoSlots keeps the starting values.
	 */
	int[] bonusWidths = new int[10];
	int[] ammoSlots = new int[10];
	/**
	 * Water band height percents; while count is 1 and frameCount is past 31, targetIndex steps
	 * one entry per tick, sound 6 plays on the tick the value is 140, and the index stops on the
	 * last entry, 100.
	 */
	int[] stageTargets = {0,20,40,60,80,100,120,140,40,110,80,105,94,100};
	/**
	 * Two smoke puffs, row 0 at the barrel when firing and row 1 under the hero on landing;
	 * columns are alpha, x, y, sprite index on sheet 4, and x and y scale percent.
	 */
	float[][] effectSprites = new float[2][6];
	/**
	 * Horizontal shake copied into itemSlot and added to most drawn x positions during a wipe,
	 * indexed by ticks since bonusBase or by coinValue; its 18 entries bound how long either index
	 * may run.
	 */
	int[] itemOrder = {-1,-3,-6,-10,-15,-21,-28,-36,-45, 45,36,28,21,15,10,6,3,1};
	/**
	 * Rainbow colour cycled by advanceFrame through six phases in fadeStep; it tints multiplier 5
	 * stripes, full-combo text and the ring score lines.
	 */
	int colorR = 0xFF;
	int colorG = 0;
	int colorB = 0;
	int fadeStep = 0;
	int fadeSpeed = 24;
	/**
	 * Result-screen icon colour, cycled through its own six phases in bannerId only while
	 * menuIndex is 3.
	 */
	int flashBlue = 0xFF;
	int flashRed = 0x60;
	int flashGreen = 0x60;
	int bannerId = 0;
	int flashSpeed = 16;
	/**
	 * Leftmost aim x: aiming clamps cursorX to at least this, the elevation and pull formulas use
	 * 480 - baseX2 as the full pull width, and generateObstacles starts the first ring at or after
	 * it.
	 */
	int baseX2 = 80;
	/**
	 * Extra arc samples computed past cursorX so the arrays reach behind the launcher; with
	 * cursorX at most 450 the highest index is 458, inside the 480 entries.
	 */
	int animFrames = 8;
	/**
	 * x of each aim arc sample: index i sits at cursorX - i + baseX3, so index 0 is the cursor
	 * point and index cursorX is the launcher.
	 */
	float[] cloudPositions = new float[480];
	/**
	 * y of the same samples, cursorY + airSpeedRef * i * i.
	 */
	float[] ballHeights = new float[480];
	/**
	 * Copies of the first attempt's arc (these two arrays), taken on the first release so drawGame
	 * can show it as a ghost after a retry.
	 */
	float[] barTops = new float[480];
	float[] baseHeights = new float[480];
	/**
	 * Barrel width and height percents for ticks 10 to 14 of state 0, a squash and stretch as the
	 * hero drops in.
	 */
	float[][] bonusTable = {
		{80f,110f},{90f,105f},{100f,100f},{103f,98f},{100f,100f}
	};
	/**
	 * Barrel width and height percents for the first 13 flight ticks, a recoil that reaches 210%
	 * wide at tick 2 and settles back to 100%.
	 */
	float[][] stanceTable = {
		{80f,120f},{200f,71f},{210f,62f},{100f,100f},{60f,125f},
		{56f,127f},{100f,100f},{136f,83f},{144f,76f},{100f,100f},{83f,110f},
		{78f,112f},{100f,100f}
	};
	/**
	 * Hero sprite indexes on sheet 5 per animation frame after landing, by row count (2 for a
	 * first-attempt landing), row 3 at comboLevel 5, and row 1 in state 40.
	 */
	int[][] laneTable = {
		new int[15],
		{4,4,7,7,7,7,7,7,7,7,7,7,7,7,7},
		{4,4,7,7,7,7,7,7,7,7,4,4,4,4,7},
		{4,4,7,7,7,7,7,7,4,4,4,4,4,4,7}
	};
	/**
	 * Two platforms: [0] left x, [1] width, [2] height of the top above the screen bottom, so the
	 * top y is screenHeight - [2], and [3] a random value set by prepareStage.
	 */
	float[][] walls = new float[2][4];
	/**
	 * x of the sliding black wipe panel; viewRight parks it off the right edge, and transitions
	 * move it left by screenWidth / 8 per tick.
	 */
	float airSpeedRef2 = 524.0f;
	/**
	 * 障害物の出現パラメータテーブル
	 */
	float[][] enemyStats = {
		{ 230, 300, 80, 80, 70, 120, 0, 0, 25, 35, 20, 40, 0, 1, 1, 1 },
		{ 200, 300, 60, 70, 70, 120, 10, 30, 25, 35, 25, 45, 0, 1, 1, 1 },
		{ 230, 320, 70, 80, 70, 120, 0, 0, 25, 35, 20, 40, 100, 3, 3, 3 },
		{ 200, 330, 60, 80, 70, 120, 20, 45, 25, 35, 25, 45, 0, 1, 1, 1 },
		{ 230, 340, 70, 80, 70, 120, 0, 5, 25, 35, 25, 45, 90, 1, 3, 12 },
		{ 200, 300, 55, 60, 140, 170, 5, 30, 20, 35, 20, 35, 20, 1, 3, 6 },
		{ 200, 260, 60, 80, 50, 150, 10, 50, 20, 35, 20, 60, 70, 4, 6, 15 },
		{ 180, 280, 50, 80, 50, 200, 0, 150, 20, 35, 15, 150, 30, 1, 9, 15 },
		{ 200, 320, 20, 40, 50, 200, 20, 150, 10, 20, 15, 150, 20, 1, 15, 15 },
		{ 200, 320, 0, 0, 0, 0, 20, 150, 1, 2, 65, 300, 20, 1, 15, 15 },
		{ 200, 250, 50, 80, 160, 200, 80, 100, 20, 26, -100, -90, 30, 1, 9, 15 },
		{ 350, 400, 50, 70, 70, 100, 160, 160, 5, 6, 210, 220, 90, 1, 3, 15 },
		{ 240, 400, 0, 0, 0, 0, 0, 0, 25, 25, 120, 180, 0, 1, 3, 15 },
		{ 310, 350, 0, 0, 0, 0, 200, 240, 60, 70, 80, 120, 100, 10, 10, 3 },
		{ 310, 350, 0, 0, 0, 0, 200, 240, 8, 8, 90, 120, 100, 3, 4, 15 },
		{ 380, 400, 0, 0, 0, 0, 0, 0, 55, 65, 90, 130, 100, 0, 0, 7 },
		{ 250, 260, 0, 0, 0, 0, 200, 240, 50, 60, 90, 130, 100, 10, 10, 7 },
		{ 300, 300, 80, 80, 110, 110, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 },
		{ 350, 400, 20, 40, 70, 100, 160, 160, 1, 2, 210, 220, 90, 1, 15, 15 },
		{ 180, 280, 50, 80, 50, 200, 0, 150, 8, 9, 15, 150, 30, 1, 9, 15 },
		{ 180, 280, 50, 80, 50, 200, 0, 150, 8, 9, 15, 150, 30, 1, 9, 15 } };
	/**
	 * 45 wind streaks: [0] ticks left, [1] x, [2] y, [3] width and [4] height of 1 or 2 px, [5]
	 * lifetime, [6] extra speed.
	 */
	float[][] particles = new float[45][7];
	int trailLength = 20;
	/**
	 * Ring row indexes in pickup order, so cash-in and easing handle rings in the order the hero
	 * touched them.
	 */
	int[] hitOrder = new int[9];
	int[] alphaTable = new int[9];
	/**
	 * Nine rings: [0] state (0 absent, 1 live, 2 and up collected and counted up per draw for the
	 * pop), [1] x, [2] y, [3] size percent, [4] rotation, [5] bob step, [6] bob phase, [7] and [8]
	 * pickup position, [9] easing tick.
	 */
	float[][] barrierHeights = new float[9][10];
	/**
	 * Burst geometry per pickup, filled in pickup order with 8 points each: points on a 60 px
	 * circle here, and on 80 and 100 px circles with a colour in the next table.
	 */
	float[][][] frameKeys = new float[9][8][6];
	float[][][] frameVerts = new float[9][8][9];
	/**
	 * Pastel colours; a channel of 999 marks one replaced by a random 216 to 255 whenever the
	 * colour is used.
	 */
	int[][] colorPalette = {
		{255,216,216},{216,255,216},{216,216,255},{255,255,216},{255,216,255},
		{216,255,255},{255,216,999},{216,255,999},{255,999,216},{216,999,255},{999,255,216},
		{999,216,255}
	};
	/**
	 * Two sparks per cashed ring: [0] ticks left (26), [1] and [2] position, [3] and [4] target,
	 * [5] spin angle.
	 */
	float[][][] dustGrid = new float[9][2][6];
	/**
	 * Vertical scale steps of the combo popup, advanced once per drawn layer, so two steps per
	 * frame, then held at the last entry.
	 */
	float[] pulseScales = {1.0f,0.9f,0.8f,0.7f,0.6f,0.7f,0.8f,0.9f,1.0f,1.1f,1.2f,1.15f,1.1f,1.05f,1.0f};
	/**
	 * Seven ground points: [0] x, [1] y, [2] texture phase 0 to 19 that keeps the water texture
	 * continuous across segments.
	 */
	float[][] backdropRows = new float[7][3];
	/**
	 * Up to six clouds: [0] alpha, [1] x, [2] y, [3] scale percent.
	 */
	float[][] buildingRects = new float[6][4];
	/**
	 * Background tint colours indexed by burnCounter; its largest value is stageIndex + 3 with
	 * stageIndex at most 7, which is 10, the last of the 11 rows.
	 */
	int[][] paletteColors = {
		{128,0,255},
		{255,255,255},
		{255,255,255},
		{255,255,0},
		{0,255,255},
		{219,128,255},
		{0,255,0},
		{255,0,0},
		{0,0,255},
		{255,0,255},
		{192,255,0}
	};
	/**
	 * y of the two platform rotors, set by prepareStage to screenHeight - 60.
	 */
	float[] angleCache = new float[2];
	/**
	 * Landing point stored on landing, x and y + 10; [0] is cleared when a stage is generated or
	 * cleared.
	 */
	float[] bonusValue2Ref = new float[2];
	float[] flashPoint = new float[6];
	/**
	 * [0] toggles between 0 and 1 so successive ring pickups and star drains alternate between
	 * sounds 10 and 11.
	 */
	int[] bounceFrames = new int[2];
	/**
	 * Fraction of the way from pickup point to hero a collected ring covers on its nth easing
	 * tick, capped at the last entry so it settles at 90% of the way.
	 */
	float[] easeCurve = {0.1f,0.2f,0.35f,0.6f,0.9f};
	/**
	 * Selects the eventTable row, and onInit derives baseFrame from it: 6 for mode 0, 8 otherwise.
	 */
	int mode = 0;
	int baseFrame = 6;
	/**
	 * Stage numbers at which events fire; prepareStage compares row mode, column stageIndex, with
	 * displayScore and advances stageIndex on a match.
	 */
	int[][] eventTable = {{6,12,18,23,28,29,30},{8,16,23,28,33,37,40}};
	/**
	 * Popup and combo text colours for comboLevel 1 to 4; level 5 uses the rainbow colour instead.
	 */
	int[][] rankColors = {
		{0,128,255},
		{0,192,0},
		{255,128,0},
		{255,0,212}
	};
	/**
	 * Ten trail sparks left behind during a first-attempt flight: [0] alpha, [1] x, [2] y, [3]
	 * age, [4] angle.
	 */
	float[][] debris = new float[10][5];
	/**
	 * 1 runs the demo, 2 marks the wipe from the tapped demo into play, 0 is normal play; onInit
	 * sets 0 in modes other than 0.
	 */
	int deathStage = 1;
	/**
	 * Spark angles in degrees for cash-in: row hitCount2 - 1, column taken through chainLinks.
	 */
	int[][] angleTable = {
		{ 40, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 20, 53, 0, 0, 0, 0, 0, 0, 0 },
		{ 37, 15, 59, 0, 0, 0, 0, 0, 0 },
		{ 26, 60, 9, 43, 0, 0, 0, 0, 0 },
		{ 40, 13, 53, 0, 26, 0, 0, 0, 0 },
		{ 33, 62, 5, 48, 19, -9, 0, 0 },
		{ 40, 13, 53, 0, 26, -13, 66, 0, 0 },
		{ 26, 53, 0, 40, 13, -13, 66, 79, 0 },
		{ 40, 13, 53, 0, 26, -13, 66, -26, 79 },
	};
	/**
	 * Events reached so far; it selects event stage types, raises burnCounter and adds 10 per
	 * event to baseScore.
	 */
	int stageIndex;
	/**
	 * 1 while a touch is aiming; release or cancel returns it to 0, and drawGame shows the aim
	 * dots only while it is 1.
	 */
	int aimPhase;
	float cursorX;
	float cursorY;
	float itemSlot;
	boolean firstShotDone;
	boolean retried;
	/**
	 * When nonzero, the hero x is pinned here, left of a platform face it hit from the side,
	 * instead of following the arc.
	 */
	float dashDistance;
	int bannerDirection;
	float baseX3;
	float baseHeight;
	/**
	 * Barrel angle in radians: 1.3 at rest, lowered to 0.5 in state 0 to start aiming, recomputed
	 * from the arc while aiming, and used to rotate the barrel and aim the launch puff.
	 */
	float gravity;
	/**
	 * Barrel width factor (the next field is the height factor), 1 meaning unscaled; the squash
	 * tables set them.
	 */
	float jitter;
	float kneeAngle;
	float wallMoveTimer;
	/**
	 * Far platform multiplier, 2 to 5, and the number of stripes drawn under it.
	 */
	int azimuthIndex;
	float heroX;
	/**
	 * Ticks since the stage was built, capped at 40; the stage counter in the HUD blinks during
	 * this window.
	 */
	int startTimer;
	/**
	 * Alpha of the total score banner; 10 starts its fade-in at 50 per tick.
	 */
	int beamIndex;
	int buildingCount;
	/**
	 * Background tint index into paletteColors.
	 */
	int burnCounter;
	/**
	 * Sky variant 0, 1 or 2 after prepareStage; it picks cloud colours, ring blend modes, HUD
	 * colours and the bubble layer.
	 */
	int bladeAngle;
	/**
	 * Alpha multiplier for aim dots, ghost arc and wind graphics; blinkMode 1 fades it out.
	 */
	float chargeLevel;
	float heroAngle;
	float quickness;
	int heroAlpha;
	/**
	 * True on dark stages: the view is filled black, and streaks and wind text are drawn white.
	 */
	boolean inPlay;
	int bonusBarWidthRef;
	int chargeFrames;
	/**
	 * Current water band height percent, taken from stageTargets.
	 */
	float stageTarget;
	int targetIndex;
	float distanceRatio;
	float bandWidth;
	float launchY;
	/**
	 * Curvature of the aim parabola, so the arc passes through the launcher.
	 */
	float airSpeedRef;
	/**
	 * Number of aim arc samples, about cursorX + animFrames + 1.
	 */
	int pathLength;
	/**
	 * Volume of music slot 8 (this one) and slot 9 (the next field), raised for strong and
	 * moderate wind respectively.
	 */
	int bonusScoreA;
	int bonusScoreB;
	/**
	 * Landing outcome: 0 continues with a wipe, 1 drains stars into bonusValue2, 2 runs the ending
	 * sequence.
	 */
	int blinkMode;
	int lastTouchX;
	int lastTouchY;
	/**
	 * Total shown on the landing banner: landing points times multiplier, plus combo, plus every
	 * ring value.
	 */
	int bonusBarWidth;
	/**
	 * y of the total banner, set once the last score line has slid in.
	 */
	int blinkFrames;
	/**
	 * Ticks before the aim sound stops after the cursor stops moving.
	 */
	int aimDelay;
	float blueLevel;
	float greenLevel;
	int bounceCount2;
	float bearingX;
	float bearingY;
	/**
	 * Shuffled indexes into the angleTable row, sized to hitCount2, so each cashed ring gets a
	 * different spark angle.
	 */
	int[] chainLinks;
	/**
	 * While set, every live ring is picked up regardless of distance on the next flight tick, the
	 * star counter spins four times faster and stays fully visible.
	 */
	boolean gameEnded;
	/**
	 * Launch speed in pixels per tick along the arc.
	 */
	float elevation;
	/**
	 * Hero y on the previous flight frame, the partner of flyDistance.
	 */
	float gapY;
	int frameIndex;
	/**
	 * Distance travelled along the arc; as an int, each += elevation drops the fraction.
	 */
	int offset;
	int bonusWidthMax;
	int comboBarWidth;
	int bonusWidthInitial;
	int bounceIndex;
	int touchFrames;
	/**
	 * True from the tap that ends the demo until the wipe into play finishes.
	 */
	boolean autoplay;
	/**
	 * Water texture scroll, advanced only in game and wrapped after 480.
	 */
	int waterScroll;
	float windOffsetX;
	float windOffsetY;
	float sparkScale;
	int distanceWidth;
	float starAngle;
	int popupX;
	int popupY;
	int popupAlpha;
	int popupFrame;
	int popupAngle;
	/**
	 * Counter 0 to 99 that drives the triangular pulses on dark-stage wind text and the ending
	 * star.
	 */
	float blinkCounter;
	// Seconds of the stage in frames; prepareStage sets it from bladeAngle.
	int explosionTimer;


	public FlyingHeroScene() {
		super();
	}

	/**
	 * Draws from as decimal digits and returns a width. Digits are peeled from the right, so digit
	 * i (from the right) sits at (num - i - 1) half-cell widths from x; type 0 left-aligns at x,
	 * type 1 shifts left by the full text width, type 2 by half of it. For 250 at scale 1 with a
	 * 20 px cell, type 0 draws 2, 5 and 0 at x, x + 10 and x + 20 and returns 30.
	 */
	float drawNumber(int from,float x,float y,int type ,float scale ,int r,int g ,int b ,int a) {
		// The digit count comes from the decimal string, so 0 counts as one digit and draws a
		// single 0.
		int num = (""+from).length();
		int tmp2 = 0;
		int tmp = 0;
		// 1周目は白の縁取り、2周目は指定色で数字を描画する
		for(int z = 0; z < 2; z++) {
			// Pass 0 uses sheet 1 regions 43 to 52 in white with blend mode 1; pass 1 uses regions
			// 31 to 40 in the caller's colour, shifted right and down by scale pixels.
			int img;
			int red;
			int green;
			int blue;
			if(z == 0) {
				GameManager.viewState.setBlendMode(1);
				img = 43;
				red=0xFF;
				green=0xFF;
				blue=0xFF;
			}else{
				GameManager.viewState.setBlendMode(0);
				blue=b;
				green=g;
				red=r;
				img = 31;
			}
			GameManager.viewState.setColor(red, green, blue, a);
			for(int i = 0; i < num;i++) {
				// The first digit reads from itself; later ones divide the running value by 10, so
				// tmp % 10 walks from the last digit to the first.
				if( i == 0) {
					tmp = from;
				}else{
					tmp /= 10;
				}
				if(type == 0) {
					tmp2 = (int)((num-i-1)*gridData[1][43][2]/2*scale);
				}
				if(type == 1) {
					tmp2 = (int)((num-i-1)*gridData[1][43][2]/2*scale - gridData[1][43][2]*num/2*scale);
				}
				if(type == 2) {
					tmp2 = (int)((num-i-1)*gridData[1][43][2]/2*scale - gridData[1][43][2]*num/2/2*scale);
				}
				GameSaveData.drawSprite(1, tmp%10 + img, tmp2+x+z*scale, z*scale+y,
						gridData[1][tmp%10+img][2]/2*scale,
						gridData[1][tmp%10+img][3]/2*scale);
			}
		}

		// Type 0 returns the unscaled width of num half cells and type 2 half of that; type 1
		// returns a value built from the last offset computed in the loop.
		if( type == 0) {
			return gridData[1][43][2]*num/2;
		}else if(type == 1) {
			return num*tmp2+x;
		}else{
			return gridData[1][43][2]*num/2/2;
		}
	}

	/**
	 * Prepares the scene on entry: per-run flags are reset, the demo pointer is placed while
	 * deathStage is still 1, then a resumed stage is restored or a fresh one built, and only then
	 * are sceneState, music and baseFrame set. Because baseFrame is assigned last, the
	 * prepareStage call on a fresh start reads the baseFrame left from before this call, 6 on a
	 * new object.
	 */
	@Override
	public void onInit() {
		skillCount = bonusCursor = 0;
		heightLimit = 100;
		quietStreak = 0;
		touching = false;
		comboLevel = 0;
		clearedFlag = false;
		alphaBGMnow = 0f;
		// In modes other than 0 the demo is off, so the demo setup below is skipped.
		if(GameSaveData.currentMode !=0 ) {
			deathStage = 0;
		}
		if(deathStage == 1) {
			// Demo pointer start: position (240, 160) and angle 360 degrees; the pointer is
			// released (centerX 0) until the demo presses it at tick 30.
			cloudCount = 240;
			cloudDelay = 160;
			centerY =360;
			coinValue = centerX= 0;
		}


		// A resumed game keeps displayScore and skips prepareStage. A fresh
		// start zeroes them and rebuilds the stage.
		if(GameSaveData.hasResumed){
			// A resumed attempt clears the cash-in tallies and restores the star count saved when
			// the stage was built.
			hitCount2 =	missCount = 0;
			comboBonus=prevSeedX;

			// Re-arms each ring of the saved layout as live with easing tick 0, so the resumed
			// attempt can collect them again.
			loopIndex = 0;
			// ballCount must not exceed the number of rows of barrierHeights.
			while(loopIndex < ballCount) {
				barrierHeights[loopIndex][0] = 1f;
				barrierHeights[loopIndex][9] = 0;
				loopIndex++;
			}
			hitCount = 0;
			flyDistance = 0;
			// Restarts the platform motion sound that prepareStage played when the stage was first
			// built.
			if(extraAY != 0f){
				GameManager.soundManager.playSound(7);
			}
		}else{
			// A fresh start zeroes the stage counter, star tally and star counter; prepareStage
			// then adds 1 outside the demo, so play begins at stage 1.
			displayScore = bonusValue2 = comboBonus = 0;
			kickTimer = 30;
			prepareStage();
		}
		// Runs for both the resumed and the fresh path, before sceneState is set.
		resetState();
		sceneState = 0;
		// Parks the wipe panel at the right edge, out of view.
		airSpeedRef2 = GameSaveData.viewRight;
		GameManager.viewState.setOffset(0f,0f);
		// Mode 0 plays track 0 up to stage 30 and track 98 after it; other modes always play 98.
		// advanceFrame switches tracks at stage 31.
		if(GameSaveData.currentMode == 0){
			if(displayScore <=30){
				GameManager.soundManager.playMusic(0);
			}else{
				GameManager.soundManager.playMusic(98);
			}
		}else{
			GameManager.soundManager.playMusic(98);
		}

		// Slots 8 and 9 start here and keep running; advanceFrame controls them only through
		// volume, so they are heard only while wind blows.
		GameManager.soundManager.playMusic(8);
		GameManager.soundManager.playMusic(9);

		// baseFrame sets the stage spacing of the ring, multiplier and counter rules, 6 for mode 0
		// and 8 otherwise.
		if(mode == 0){
			baseFrame = 6;
		}else{
			baseFrame = 8;
		}
	}

	@Override
	public void onTouch(int x, int y, int z) {
		// A press arms the menu's one-shot touch latches; moves must not re-arm them, or a swipe
		// never leaves its starting point.
		GameSaveData.isDragging = true;
		GameSaveData.restorePressed=true;
		GameManager.wipeArmed =true;
		// Touches reach the base class only while the ranking is shown; gameplay reads
		// GameManager.strokes directly each tick instead.
		if(rankingShown) {
			super.onTouch(x, y, z);
		}
	}

	/**
	 * Forwards a purchase name and price to GameSaveData.updateSelection.
	 */
	@Override
	public void onEvent(String s, int price) {
		GameSaveData.updateSelection(s, price);
	}

	/**
	 * Forwards a key and value to GameSaveData.restoreStartDate.
	 */
	@Override
	public void onEvent(String obj, String value) {
		GameSaveData.restoreStartDate(obj, value);
	}

	/**
	 * Rewrites the medal thresholds for three modes, five rising tiers each, and loads every sound
	 * and music slot the scene plays; each slot number here must match a playSound, playMusic,
	 * stopMusic or setVolume call elsewhere, such as voices 30 to 34 chosen by comboLevel. It then
	 * runs a one-time grant guarded by continuesMax and sets a white, fully transparent overlay.
	 */
	@Override
	public void onUpdate() {

		GameSaveData.medalScores[0][0] = 500;
		GameSaveData.medalScores[0][1] = 1500;
		GameSaveData.medalScores[0][2] = 3000;
		GameSaveData.medalScores[0][3] = 5000;
		GameSaveData.medalScores[0][4] = 15000;

		GameSaveData.medalScores[1][0] = 1000;
		GameSaveData.medalScores[1][1] = 3000;
		GameSaveData.medalScores[1][2] = 5000;
		GameSaveData.medalScores[1][3] = 10000;
		GameSaveData.medalScores[1][4] = 30000;
		GameSaveData.medalScores[2][0] = 500;
		GameSaveData.medalScores[2][1] = 1000;
		GameSaveData.medalScores[2][2] = 2000;
		GameSaveData.medalScores[2][3] = 3000;
		GameSaveData.medalScores[2][4] = 10000;
		// Music slots 0 and 98 are the stage tracks; slot 3 loops while the aim moves, and slots 8
		// and 9 are the loops whose volume follows the wind.
		GameManager.soundManager.loadMusic("bgm00008",0);
		GameManager.soundManager.loadMusic("bgm00010",98);

		// Sound slots: 1 landing and miss, 2 firing, 4 hero leaving, 5 hero loaded, 6 water at its
		// peak, 7 moving platforms, 10 and 11 alternate pickups, 20 score ticks.
		GameManager.soundManager.loadSound("landing", 1);
		GameManager.soundManager.loadSound("bazooka",2);
		GameManager.soundManager.loadMusic("chikichiki", 3);
		GameManager.soundManager.loadSound("jump", 4);
		GameManager.soundManager.loadSound("supon", 5);
		GameManager.soundManager.loadSound("toge_toujou", 6);
		GameManager.soundManager.loadSound("uiiiin", 7);
		GameManager.soundManager.loadMusic("wind", 8);
		GameManager.soundManager.loadMusic("wind2", 9);
		GameManager.soundManager.loadSound("bonus3",10);
		GameManager.soundManager.loadSound("bonus3",11);
		GameManager.soundManager.loadSound("bonus1_1",20);
		GameManager.soundManager.loadSound("bonus1_1",21);
		GameManager.soundManager.loadSound("hero_voice001",30);
		GameManager.soundManager.loadSound("hero_voice003",31);
		GameManager.soundManager.loadSound("hero_voice004",32);
		GameManager.soundManager.loadSound("hero_voice005",33);
		GameManager.soundManager.loadSound("hero_voice006",34);
		// ゲーム開始時にフラグを立てる
		if(GameSaveData.continuesMax==0) {
			// Runs only while continuesMax is 0; once saveAll has stored 1 it does not run again.
			// It marks billing flag 3 owned and writes two score entries keyed from
			// GameConfig.itemIds[3].
			GameSaveData.continuesMax = 1;
			GameManager.billing.ownedFlags[3] = true;
			GameManager.saveStorage.writeScore("tmp"+GameConfig.itemIds[3],GameConfig.unlockValues[3]);
			GameManager.saveStorage.writeScore("tmp"+GameConfig.itemIds[3]+"tmp",2);
			GameSaveData.saveAll();
		}
		// White overlay at alpha 0; the ending sequence raises the alpha and advanceFrame lowers
		// it again outside play.
		GameSaveData.overlayRed = 0xFF;
		GameSaveData.overlayGreen = 0xFF;
		GameSaveData.overlayBlue = 0xFF;
		GameSaveData.overlayAlpha = 0;

	}

    @Override
    public void init() {
        super.init();
        // Sets the ad controller mode before the shop tables are replaced.
        GameManager.adController.setMode(1, 1);
        // Each init replaces the static GameSaveData tables outright, so they hold whatever the scene
        // that ran init last put there. All four rows here have five values.
        GameSaveData.itemParts = new int[][]{
                {3, 1, 2, -86, -54},
                {3, 8, 9, -107, -54},
                {3, 3, 4, -84, -54},
                {3, 5, 5, -84, -54}
        };

        // Sixteen rows, one per product; rows 0 to 7 hold two values and rows 8 to 15 five, and in
        // each row the first value equals how many values follow it.
        GameSaveData.shopItems = new int[][]{
                {1, 0},
                {1, 1},
                {1, 2},
                {1, 3},
                {1, 3},
                {1, 3},
                {1, 3},
                {1, 3},
                {4, 0, 1, 2, 3},
                {4, 1, 2, 3, 3},
                {4, 0, 2, 3, 3},
                {4, 0, 1, 3, 3},
                {4, 0, 3, 3, 3},
                {4, 1, 3, 3, 3},
                {4, 2, 3, 3, 3},
                {4, 3, 3, 3, 3}
        };

        // Sixteen products in the same order as idText; the label becomes the key in
        // GameConfig.items and count is passed into each StringTable. The third value is 100 for
        // the first eight and 200 for the rest.
        GameSaveData.entries = new Item[]{
                new Item("ID01", 45423, 100),
                new Item("ID02", 714134, 100),
                new Item("ID03", 414334, 100),
                new Item("ID04", 614143, 100),
                new Item("ID05", 45432, 100),
                new Item("ID06", 5414514, 100),
                new Item("ID07", 1451, 100),
                new Item("ID08", 45141, 100),
                new Item("ID09", 173451, 200),
                new Item("ID10", 41461, 200),
                new Item("ID11", 123423, 200),
                new Item("ID12", 713457, 200),
                new Item("ID13", 34562, 200),
                new Item("ID14", 8245, 200),
                new Item("ID15", 90217, 200),
                new Item("ID16", 7481910, 200)
        };

        // Per product: id, then title and three description lines in English, Japanese and Korean
        String[][] idText = {{"id01", "\u300aHELL MODE\u300b", "Sudden climax!!", "endless stage that pull no punches!!",
                "Very cool Mode!", "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "\u52d8\u3068\u7d4c\u9a13\u3067\u5207\u308a\u629c\u3051\u308d\uff01",
                "\u3044\u304d\u306a\u308a\u30af\u30e9\u30a4\u30de\u30c3\u30af\u30b9!?(;`((\u5de5)\u00b4)\uff89",
                "\u5bb9\u8d66\u306a\u304d\u30a8\u30f3\u30c9\u30ec\u30b9\u30e2\u30fc\u30c9\uff01",
                "\u300aHELL MODE\u300b", "\ub290\ub2f7\uc5c6\uc774 \ucd5c\uc808\uc815! (;`((\u5de5)\u00b4)\uff89",
                "\uc9c1\uac10\uacfc \uacbd\ud5d8\uc73c\ub85c \uc9c4\ud589!",
                "\uc6a9\uc11c\uc5c6\ub294 \ubb34\ud55c \ubaa8\ub4dc!"},
                {"id02", "\u300aS.HELL MODE\u300b", "NOOOooooOOOOoOOoo!!",
                "if You can activate the brain cells,you survive!", "Extremely hard game !!",
                "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "1cm\u306b\u5168\u3066\u3092\u304b\u3051\u308b\uff01\uff1f",
                "\u8133\u7d30\u80de\u3092\u30d5\u30eb\u7a3c\u50cd\u3055\u305b\u76f4\u611f\u3067\u751f\u304d\u6b8b\u308c\uff01",
                "\uff11\u767a\u3067\u3082\u6c7a\u3081\u3089\u308c\u308c\u3070\u795e!?\u30fd(\uff9f(\u0414))\uff9f;)\uff89\uff01",
                "\u300aS.HELL MODE\u300b",
                "\uc73c\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544\uc544",
                "1cm\uc5d0 \uc62c\uc778! ?",
                "1 \ubc1c\ub85c\ub3c4 \uacb0\uc815\ub418\uba74 \uc2e0\u30fd(`(\u0414))\u00b4;)\uff89\uc774\uac74 \ubb34\ub9ac\uac8c\u2014\uc784!!"},
                {"id03", "\u300aADs REMOVE\u300b", "Won't show ads.", "It clears screen.", "",
                "\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b", "\u753b\u9762\u3059\u3063\u304d\u308a\uff01",
                "\u5e83\u544a\u304c\u8868\u793a\u3055\u308c\u306a\u304f\u306a\u308b\u3088\uff01", "",
                "\u300a\uad11\uace0 \ud574\uc81c!\u300b", "\ud654\uba74\uc774 \uae54\ub054!",
                "\uad11\uace0\uac00 \ud45c\uc2dc\ub418\uc9c0 \uc54a\uc544\uc694!", ""},
                {"id04", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id05", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id06", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id07", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id08", "\u300aCONTINUE HEART\u300b", "You can continue ", "one more time.", "",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u3067\u304d\u308b\u4e0a\u9650\u56de\u6570\u304c",
                "1\u56de\u5897\u3048\u308b\u3088\uff01",
                "\u4f7f\u3063\u3066\u3082\u306a\u304f\u306a\u3089\u306a\u3044\u3088\uff01",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc774\uc5b4\ud558\uae30\uac00 \uac00\ub2a5\ud55c \uc0c1\ud55c \ud69f\uc218\uac00 ",
                "\ud55c\ubc88 \ub298\uc5b4\uc694!", ""},
                {"id09", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300aADs REMOVE\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300a\uad11\uace0 \ud574\uc81c!\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id10", "\u300aPREMIUM PACKAGE\u300b", "\u300aS.HELL MODE\u300b\u300aADs REMOVE\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aS.HELL MODE\u300b\u300a\uad11\uace0 \ud574\uc81c!\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id11", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aADs REMOVE\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300a\uad11\uace0 \ud574\uc81c!\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id12", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300aS.HELL MODE\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id13", "\u300aPREMIUM PACKAGE\u300b", "\u300aHELL MODE\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aHELL MODE\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id14", "\u300aPREMIUM PACKAGE\u300b", "\u300aS.HELL MODE\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300aS.\u30b8\u30b4\u30af!!\u30e2\u30fc\u30c9\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300aS.HELL MODE\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id15", "\u300aPREMIUM PACKAGE\u300b", "\u300aADs REMOVE\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u5e83\u544a\u304b\u3044\u3058\u3087\uff01\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300a\uad11\uace0 \ud574\uc81c!\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"},
                {"id16", "\u300aPREMIUM PACKAGE\u300b", "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b",
                "\u300aCONTINUE HEART\u300b\u300aCONTINUE HEART\u300b", "All included !!",
                "\u300a\u9650\u5b9a\uff01\u30d7\u30ec\u30df\u30a2\u30e0\u30d1\u30c3\u30af\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b\u300a\u7981\u65ad\u306e\u30b3\u30f3\u30c6\u30a3\u30cb\u30e5\u30fc\u300b",
                "\u305c\u3093\u3076\u307e\u3068\u3081\u305f\u304a\u5f97\u30d1\u30c3\u30af\uff01",
                "\u300a\ud55c\uc815! \ud504\ub9ac\ubbf8\uc5c4 \ud328\ud0a4\uc9c0\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b\u300a\uae08\ub2e8\uc758 \uc774\uc5b4\ud558\uae30\u300b",
                "\uc804\ubd80 \ud569\uccd0 \uc800\ub834\ud55c \ud328\ud0a4\uc9c0!"}};

        // The loop pairs idText and GameSaveData.entries purely by position. GameConfig.itemCount must
        // not exceed 16, the length of both tables, or the index throws
        // ArrayIndexOutOfBoundsException. A smaller count leaves the trailing rows unregistered.
        // Reordering one table without the other attaches text to the wrong item.
        for (loopIndex = 0; loopIndex < GameConfig.itemCount; loopIndex++) {
            StringTable st;
            // The id comes from idText and the offline price (the category) from
            // GameSaveData.entries, both taken from the same row. Rows id04 to id08 carry identical
            // text, so only their ids tell them apart.
            st = new StringTable(
                    idText[loopIndex][0],
                    GameSaveData.entries[loopIndex].count,
                    idText[loopIndex][1],
                    idText[loopIndex][2],
                    idText[loopIndex][3],
                    idText[loopIndex][4],
                    idText[loopIndex][5],
                    idText[loopIndex][6],
                    idText[loopIndex][7],
                    idText[loopIndex][8],
                    idText[loopIndex][9],
                    idText[loopIndex][10],
                    idText[loopIndex][11],
                    idText[loopIndex][12]
            );
            // The first product starts out disabled
            if (loopIndex == 0) {
                st.isValid = false;
            }
            // The entry is keyed by the Item's label, not by either id string passed to StringTable.
            GameConfig.items.put(GameSaveData.entries[loopIndex].label, st);
        }

        // Sized to itemCount; this is the static GameSaveData table, not the shake table of the
        // same name on this scene.
        GameSaveData.itemOrder = new int[GameConfig.itemCount];

        // Texture atlas regions: {x, y, width, height}
        gridData = new int[11][][];
        // Only slots 4 to 7 of gridData are filled here, so slots 0 to 3 and 8 to 10 stay null.
        // In every sheet, x+width and y+height never pass 1023; for example, {1, 495, 1022, 198}
        // ends exactly at 1023. The five 174x155 cells step 175 pixels, so x = 1 + 175*i gives 1,
        // 176, 351, 526, 701.
        gridData[4] = new int[][]{{1, 1, 971, 250}, {1, 252, 970, 242}, {1, 495, 1022, 198}, {1, 694, 1022, 162},
                {1, 857, 174, 155}, {176, 857, 174, 155}, {351, 857, 174, 155}, {526, 857, 174, 155},
                {701, 857, 174, 155}, {1, 1013, 300, 8}};
        // Sheet 5 regions by use: 10 platform, 11 launcher base, 12 barrel, 13 aim cursor, 14 aim
        // dot, 21 burst glow, 32 trail spark; the ten 29x26 cells 38 to 47, spaced 30 px, are the
        // digits drawNumber(5, 38, ...) reads.
        gridData[5] = new int[][]{{574, 1, 100, 59}, {574, 61, 100, 59}, {574, 121, 100, 59}, {574, 181, 100, 59},
                {618, 241, 56, 56}, {618, 298, 56, 56}, {618, 355, 56, 56}, {618, 412, 56, 56}, {618, 469, 56, 56},
                {618, 526, 56, 56}, {723, 140, 300, 500}, {675, 140, 47, 450}, {599, 591, 121, 84},
                {853, 701, 152, 152}, {1006, 701, 12, 12}, {1, 422, 597, 290}, {697, 1, 326, 138}, {1, 713, 212, 212},
                {214, 713, 212, 212}, {427, 713, 212, 212}, {640, 713, 212, 212}, {1, 40, 331, 381}, {1, 926, 932, 97},
                {333, 66, 198, 177}, {333, 244, 198, 177}, {934, 854, 83, 84}, {934, 939, 83, 84}, {333, 32, 121, 33},
                {455, 23, 48, 42}, {599, 676, 125, 37}, {537, 241, 80, 25}, {537, 267, 80, 25}, {532, 293, 85, 85},
                {932, 641, 45, 46}, {978, 641, 45, 46}, {532, 403, 82, 18}, {1, 942, 900, 81}, {1, 13, 29, 26},
                {31, 13, 29, 26}, {61, 13, 29, 26}, {91, 13, 29, 26}, {121, 13, 29, 26}, {151, 13, 29, 26},
                {181, 13, 29, 26}, {211, 13, 29, 26}, {241, 13, 29, 26}, {271, 13, 29, 26}, {301, 13, 29, 26},
                {532, 384, 82, 18}, {721, 641, 113, 16}};
        // Twenty-five 181x191 ring animation cells in a 5x5 grid, 182 px and 192 px apart;
        // drawGame cycles frameCount % 24, so cells 0 to 23 are shown.
        gridData[6] = new int[][]{{1, 1, 181, 191}, {183, 1, 181, 191}, {365, 1, 181, 191}, {547, 1, 181, 191},
                {729, 1, 181, 191}, {1, 193, 181, 191}, {183, 193, 181, 191}, {365, 193, 181, 191},
                {547, 193, 181, 191}, {729, 193, 181, 191}, {1, 385, 181, 191}, {183, 385, 181, 191},
                {365, 385, 181, 191}, {547, 385, 181, 191}, {729, 385, 181, 191}, {1, 577, 181, 191},
                {183, 577, 181, 191}, {365, 577, 181, 191}, {547, 577, 181, 191}, {729, 577, 181, 191},
                {1, 769, 181, 191}, {183, 769, 181, 191}, {365, 769, 181, 191}, {547, 769, 181, 191},
                {729, 769, 181, 191}};
        // Sheet 7 regions by use: 0 cloud, 1 background tile, 2 launcher wheel, 3 platform rotor.
        gridData[7] = new int[][]{{1, 1, 225, 529}, {1, 531, 240, 240}, {1, 772, 110, 110}, {1, 883, 110, 110}};

        // This array has the same length as gridData, eleven slots, and every entry starts
        // null.
        frames = new Sprite[11];

        // This runs last, after this scene's tables have all been
        // assigned. It therefore sees this scene's tables rather than ones left from an earlier
        // init.
        GameSaveData.initialize();
    }

    /**
     * Delegates to GameSaveData.refreshState.
     */
    @Override
    public void refreshState() {
        GameSaveData.refreshState();
    }

    /**
     * Restores per-attempt values only; stage progress such as displayScore, stageIndex and
     * quietStreak is left alone. heroAngle starts at atan2(1, 0), i.e. π/2.
     */
    void resetState() {
        // 定数・変数の初期化
        this.heroX = 8;
        // Starts the hero upright at x 8.
        heroAngle = (float) Math.atan2(1, 0);
        GameSaveData.blinkOn = true;
        this.quickness = 0;
        this.airSpeed = 0;
        this.landingY = 0;
        this.itemSlot = 0;
        // The barrel starts at 1.3 rad; state 0 later lowers it 1.3, 1.0, 0.7, then 0.4 clamped to
        // 0.5, and the exact test gravity == 0.5 moves the scene to aiming.
        this.gravity = 1.3f;

        this.aimPhase = 0;
        this.cursorX = 0;
        this.cursorY = 0;
        this.jitter = 1;
        // Both barrel factors at 1 draw the barrel unscaled.
        this.kneeAngle = 1;
        this.collided = false;
        this.dashDistance = 0;
        // Each attempt set starts with two tries.
        count = defaultCount;
        this.firstShotDone = false;
        this.retried = false;
        // Ghost arc alpha back to full.
        alphaLimit = 255;
    }

    /**
     * Reads baseX3, baseHeight, frameCounter, floaters and displayScore, so it must run after
     * prepareStage has set them. frameKeys and frameVerts need at least as many rows as
     * barrierHeights.
     */
    void generateObstacles() {
        // Clears the cash-in and pickup tallies before new rings are laid out.
        missCount = 0;
        hitCount2 = 0;
        i = 0;
        // Clears every ring to state 0 with easing tick 0 and every burst point; the inner alpha
        // loop rewrites all nine alphas to 255 on each pass.
        while (i < arrayLength(barrierHeights)) {
            float[] row = barrierHeights[i];
            barrierHeights[i][9] = 0;
            row[0] = 0;
            bonusValue2Ref[0] = 0;
            j = 0;
            while (j < arrayLength(frameKeys[0])) {
                float[] cellRow = frameKeys[i][j];
                frameVerts[i][j][0] = 0;
                cellRow[0] = 0;
                j += 1;
            }
            j = 0;
            while (j < arrayLength(barrierHeights)) {
                alphaTable[j] = 255;
                j += 1;
            }
            i += 1;
        }

        // As randomInt(n) yields 0..n-1, the gap between barriers is 25..45.
        int spacing = GameManager.saveStorage.randomInt(21) + 25;   // 柱間隔幅
        float baseX = this.baseX3;
        float baseY = baseHeight;
        float midX = (walls[1][0] + walls[1][1]/2.0f - this.baseX3) / 2;
        float startX = GameManager.saveStorage.randomFloatMod((320 - walls[1][2])/2) + 10;
        float endX = walls[1][0] + walls[1][1]/2.0f;
        float span = 320.0f - walls[1][2];
        // 3点を通る放物線の係数
        float det = -(baseX - midX) * (midX - endX) * (endX - baseX);
        float coefA = (baseY * midX + startX * endX + span * baseX - midX * span - endX * baseY - baseX * startX) / det;
        float coefB = (baseX * baseX * startX + midX * midX * span + endX * endX * baseY - baseY * midX * midX - startX * endX * endX - span * baseX * baseX) / det;
        float coefC = (baseX * baseX * midX * span + midX * midX * endX * baseY + endX * endX * baseX * startX - baseY * midX * endX * endX - startX * endX * baseX * baseX - baseX * span * midX * midX) / det;

        // 3 to 8 rings by default, since randomInt(9 - 3) gives 0 to 5.
        ballCount = (GameManager.saveStorage.randomInt(arrayLength(barrierHeights) - 3) + 3);
        // The overrides below run in order, so the last one that matches wins; with baseFrame 6,
        // stage 4 gets 0 rings, stage 8 gets 8 - 6 = 2, stage 12 gets 0 and stage 29 gets 9.
        if (GameSaveData.currentMode == 0 && displayScore <= baseFrame) { ballCount = 0; }
        if (GameSaveData.currentMode == 0 && displayScore % baseFrame == 0 && displayScore <= baseFrame * 5) { ballCount = 0; }
        if (displayScore >= baseFrame + 1 && displayScore <= baseFrame + 5) {
            ballCount = displayScore - baseFrame;
        }
        // Modes 1 and 2 always use all nine rows, as do mode 0 stages 28 to 30.
        if (GameSaveData.currentMode != 0 || displayScore >= 28 && displayScore <= 30) { ballCount = arrayLength(barrierHeights); }

        barrierHeights[0][0] = 1;
        // The first barrier x is chosen so the whole run fits in half the screen. For example, 240
        // - 40 - 4*30 = 80, so x is 40..119 when baseX2 is 40. The clamp to 1 keeps the randomInt
        // bound positive.
        viewWidth = (GameConfig.screenWidth / 2) - baseX2 - (ballCount * spacing);
        if (viewWidth < 1) { viewWidth = 1; }
        // The first ring's x starts at baseX2 plus a random offset below viewWidth, which was
        // clamped to at least 1 above.
        barrierHeights[0][1] = baseX2 + GameManager.saveStorage.randomInt(viewWidth);
        // Ring y is 30 to screenHeight / 3 + 29; the row also gets size 15%, rotation 3.14, a bob
        // step of 0.9 to 2.4 and a bob phase of 0 to 5.
        barrierHeights[0][2] = GameManager.saveStorage.randomInt(GameConfig.screenHeight / 3) + 30;
        barrierHeights[0][3] = 15;
        barrierHeights[0][4] = 3.14f;
        barrierHeights[0][5] = (GameManager.saveStorage.randomInt(51) + 30) * 0.03f;
        barrierHeights[0][6] = GameManager.saveStorage.randomInt(6);

        i = 1;
        // Stops once the next ring's x would pass the right end of platform 1 (platform 0 for
        // types 11 and 18). Rows not reached keep state 0 from the clearing loop, so they are
        // never drawn or hit although ballCount counts them.
        while (i < ballCount && !(frameCounter == 11 || frameCounter == 18 ? (walls[0][0] + walls[0][1] < barrierHeights[0][1] + i * spacing) : (walls[1][0] + walls[1][1] < barrierHeights[0][1] + i * spacing))) {
            barrierHeights[i][0] = 1;
            // Rings are evenly spaced by spacing from the first, with their own random height, bob
            // step and phase and the first ring's size and rotation.
            barrierHeights[i][1] = barrierHeights[0][1] + i * spacing;
            barrierHeights[i][2] = GameManager.saveStorage.randomInt(GameConfig.screenHeight / 3) + 30;
            barrierHeights[i][3] = barrierHeights[0][3];
            barrierHeights[i][4] = barrierHeights[0][4];
            barrierHeights[i][5] = (GameManager.saveStorage.randomInt(51) + 30) * 0.03f;
            barrierHeights[i][6] = GameManager.saveStorage.randomInt(6);

            i++;
        }

        i = 0;
        while (i < ballCount) {
            if (barrierHeights[i][2] - (barrierHeights[i][5]) * Math.cos(0) < 0) { barrierHeights[i][2] += barrierHeights[i][5] * Math.cos(0); }
            i++;
        }
    }

    /**
     * Lays out seven ground points from viewLeft rightward, each 100 to 199 px past the previous,
     * at y 251 to 270. [2] carries the water texture phase as the running x span mod 20; a phase
     * of 5 and a 130 px gap give (130 + 5) % 20 = 15. The flight code also treats these segments
     * as lethal ground.
     */
    void generateBackdrop() {
        backdropRows[0][0] = GameSaveData.viewLeft;
        backdropRows[0][1] = 270 - GameManager.saveStorage.randomInt(20);
        backdropRows[0][2] = 0;
        i = 1;
        while (i < arrayLength(backdropRows)) {
            backdropRows[i][0] = backdropRows[i - 1][0] + 100 + GameManager.saveStorage.randomInt(100);
            backdropRows[i][1] = 270 - GameManager.saveStorage.randomInt(20);
            backdropRows[i][2] = ((int) (backdropRows[i][0] - backdropRows[i - 1][0] + backdropRows[i - 1][2]) % 20);
            i++;
        }
    }

    /**
     * Rolls the cloud layer: 2 to 6 clouds, then a 1 in 12 roll forcing 1 and a 1 in 17 roll
     * forcing 0, and none at all in the demo.
     */
    void generateBuildings() {
        buildingCount = GameManager.saveStorage.randomInt(5) + 2;
        if (GameManager.saveStorage.randomInt(12) == 0) { buildingCount = 1; }
        if (GameManager.saveStorage.randomInt(17) == 0) { buildingCount = 0; }
        if (deathStage > 0) { buildingCount = 0; }

        // The first cloud's values are rolled even when the count ends at 0; drawGame draws only
        // buildingCount rows. Alpha is 200 to 255, scale 50 to 150, or 200 on a 1 in 50 roll, and
        // x is -50 to 149.
        buildingRects[0][0] = GameManager.saveStorage.randomInt(56) + 200;
        buildingRects[0][3] = GameManager.saveStorage.randomInt(101) + 50;
        if (GameManager.saveStorage.randomInt(50) == 0) { buildingRects[0][3] = 200; };
        buildingRects[0][1] = GameManager.saveStorage.randomInt(200) - 50;
        // Larger clouds sit higher: y is screenHeight - 100 - (scale - 50), so scale 150 sits 100
        // px above scale 50.
        buildingRects[0][2] = GameConfig.screenHeight - 100 - (buildingRects[0][3] - 50);
        i = 1;
        while (i < buildingCount) {
            buildingRects[i][0] = GameManager.saveStorage.randomInt(56) + 200;
            buildingRects[i][3] = GameManager.saveStorage.randomInt(101) + 50;
            // Each next cloud starts past the previous one by its scaled width (112 px at scale
            // 100, from the integer half of 225) plus a 0 to 199 px gap.
            buildingRects[i][1] = buildingRects[i - 1][1] + gridData[7][0][2] / 2 * (buildingRects[i - 1][3] / 100.0f) + GameManager.saveStorage.randomInt(200);
            buildingRects[i][2] = GameConfig.screenHeight - 100 - (buildingRects[i][3] - 50);
            i++;
        }
    }

    /**
     * Builds the next stage: launcher offset, stage number, stage type (frameCounter), sky variant
     * and tint, platforms, wind, far multiplier and platform motion, then resets per-stage effects
     * and calls the three generators. Many random rolls sit behind conditions, so moving a roll
     * changes which values the later rolls produce.
     */
    void prepareStage() {
        // bladeAngle briefly holds the mode for the launcher rolls below and is replaced by the
        // sky variant further down.
        bladeAngle = GameSaveData.currentMode;

        baseX3 = 0.0f;
        // The launcher sits at y 240 - panelOffset. Mode 0 adds an x shift of 0 to 35 half the
        // time from stage 5 and a height change of -90 to +50 half the time from stage 10 (stages
        // 10 to 14 only if x was not shifted); other modes always roll x 0 to 35 and height -70 to
        // +50.
        baseHeight = 240 - GameSaveData.panelOffset;
        if (bladeAngle == 0) {
            if (displayScore >= 5 && GameManager.saveStorage.randomInt(2) == 0) { baseX3 += GameManager.saveStorage.randomInt(36) - 0; }
            if ((displayScore >= 10 && displayScore < 15 && baseX3 == 0.0f) || displayScore >= 15) { if (GameManager.saveStorage.randomInt(2) == 0) { baseHeight += 50 - GameManager.saveStorage.randomInt(141); } }
        } else {
            baseX3 += GameManager.saveStorage.randomInt(36) - 0;
            baseHeight += 50 - GameManager.saveStorage.randomInt(121);
        }

        // The demo replays its stage without advancing the counter.
        if (deathStage == 0) { displayScore += 1; }

        // イベント判定
        eventActive = false;
        // Frame indexes depend on stageIndex after the increment.
        if (GameSaveData.currentMode == 0 && stageIndex < eventTable[0].length && displayScore == eventTable[mode][stageIndex]) {
            // The guard on stageIndex keeps the eventTable index in range. Event k (after the
            // increment) picks the type: 2 and 4 give 13, 5 gives 15, 6 gives 14, 7 gives 16, the
            // rest 12; in mode 0 the first event is stage 6.
            eventActive = true;
            stageIndex += 1;
            frameCounter = 12;
            if (stageIndex == 2 || stageIndex == 4) { frameCounter = 13; }
            if (stageIndex == 5) { frameCounter = 15; }
            if (stageIndex == 6) { frameCounter = 14; }
            if (stageIndex == 7) { frameCounter = 16; }
        } else if (GameSaveData.currentMode == 0 && displayScore >= baseFrame * 5 + 1) { frameCounter = 9; }
        else if (GameSaveData.currentMode == 1) {
            // Mode 1 uses type 8 in general, type 18 on a 1 in 12 roll from stage 3, and type 9 at
            // stage 100 and on a 1 in 10 roll after it.
            frameCounter = 8;
            if (displayScore >= 3 && GameManager.saveStorage.randomInt(12) == 0) { frameCounter = 18; }
            if (displayScore == 100) { frameCounter = 9; }
            if (displayScore  > 100 && GameManager.saveStorage.randomInt(10) == 0) { frameCounter = 9; }
        } else if (GameSaveData.currentMode == 2) { frameCounter = 9; }
        else if (displayScore >= 9 && GameManager.saveStorage.randomInt(10) == 0 && goalCount != 10) { frameCounter = 10; }
        else if (displayScore >= 10 && GameManager.saveStorage.randomInt(10) == 0 && goalCount != 11) { frameCounter = 11; }
         else if (displayScore < 5) { frameCounter = 0; }
        else if (displayScore < 7) { frameCounter = 1; }
        else if (displayScore < 9) { frameCounter = 2; }
        else if (displayScore < 12) { frameCounter = 3; }
        else if (displayScore < 15) { frameCounter = 4; }
        else if (displayScore < 17) { frameCounter = 5; }
        else if (displayScore < 20) { frameCounter = 6; }
        else if (displayScore == 27) { frameCounter = 19; }
        else { frameCounter = 7; }
        // Before these overrides, other mode 0 stages fall through the chain: random types 10 and
        // 11 from stages 9 and 10 (never the previous type), then bands 0 to 7 by stage, with
        // stage 27 taking 19. These overrides give type 19 at stage 24 in mode 0 and type 17 in
        // the demo.
        if (GameSaveData.currentMode == 0 && displayScore == 24) { frameCounter = 19; }
        if (deathStage == 1) { frameCounter = 17; }

        // Remembered so the next call avoids repeating types 10 and 11.
        goalCount = frameCounter;
        bladeAngle = 0;
        // The pairs are: frames 8 and 18 give (1,0), frame 9 or mode 2 gives (2,1), and an event
        // gives (1,0) up to score 5*baseFrame and (2,1) after it. Other stages get bladeAngle 0
        // and burnCounter stageIndex+3, or 2 for scores ≤ 2.
        if (!(frameCounter == 8 || frameCounter == 18)) {
            if (!(frameCounter == 9 || GameSaveData.currentMode == 2)) {
                if (!eventActive) { burnCounter = stageIndex + 3; if (displayScore <= 2) { burnCounter = 2; } }
                else { if (displayScore <= baseFrame * 5) { burnCounter = 0; bladeAngle = 1; } else { bladeAngle = 2; burnCounter = 1; }
                    if (GameSaveData.currentMode == 0 && displayScore >= 28 && displayScore <= 30) { burnCounter = 3; }
                }
            } else { bladeAngle = 2; burnCounter = 1; }
        } else { bladeAngle = 1; burnCounter = 0; }
        // Sky variant 1 gives one second of frames here and variant 2 two seconds, at
        // GameConfig.frameRate.
        explosionTimer = bladeAngle * GameConfig.frameRate;

        i = 0;
        while (i < 2) {
            // Platform x is the column minimum plus randomFloatMod of the range plus one; platform
            // 1 then adds platform 0's right end, so its column gives the gap between them.
            walls[i][0] = enemyStats[frameCounter][i * 6 + 0] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][i * 6 + 1] - enemyStats[frameCounter][i * 6 + 0] + 1);
            if (i == 1) { walls[i][0] += walls[i-1][0] + walls[i-1][1]; }
            walls[i][1] = enemyStats[frameCounter][i * 6 + 2] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][i * 6 + 3] - enemyStats[frameCounter][i * 6 + 2] + 1);
            if (GameSaveData.currentMode == 0) {
                if (!(frameCounter == 11) || i == 0) {
                viewScaleX = 1 - ((displayScore - 20) / 100); if (viewScaleX < 0.5f) { viewScaleX = 0.5f; } if (displayScore > 20) { walls[i][1] *= viewScaleX; }
                }}
            // This shifts x left so the right edge plus baseX3 is at most 470. For example,
            // 400+80+10 = 490 becomes x = 380.
            if (walls[i][0] + walls[i][1] + baseX3 > 470) { walls[i][0] -= walls[i][0] + walls[i][1] + baseX3 - 470; }
            // Height likewise from the table plus panelOffset; platform 1's height is then made
            // relative to platform 0's.
            walls[i][2] = enemyStats[frameCounter][i * 6 + 4] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][i * 6 + 5] - enemyStats[frameCounter][i * 6 + 4] + 1) + GameSaveData.panelOffset;
            if (i == 1) {
                // panelOffset was added to both heights, so one copy is removed to count it once.
                walls[i][2] += walls[i-1][2] - GameSaveData.panelOffset;
                // Mode 0 from stage 20 (except type 10): a gap under 100 px lowers platform 1 by
                // half the gap, so a 60 px gap lowers it by 30.
                if (GameSaveData.currentMode == 0 && displayScore >= 20) { if (frameCounter != 10) { if (walls[1][0] - (walls[0][0] + walls[0][1]) < 100) { walls[i][2] -= (walls[1][0] - (walls[0][0] + walls[0][1]))/2; } } }
            }
            // Caps the top at panelOffset + 230; with panelOffset 0 a rolled 260 becomes 230.
            if (walls[i][2] > GameSaveData.panelOffset + 230) { walls[i][2] -= walls[i][2] - (GameSaveData.panelOffset + 230); }
            walls[i][3] = GameManager.saveStorage.randomFloatMod(Math.abs(gridData[5][10][2] / 2 - walls[i][1]) + 1);
            // Rotors hang 60 px above the screen bottom.
            angleCache[i] = GameConfig.screenHeight - 60;
            i++;
        }
        // Types 11 and 18 re-roll platform 1 with an x that is not offset by platform 0;
        // generateObstacles' loop then bounds the rings with platform 0 for these types.
        if ((frameCounter == 11 || frameCounter == 18)) {
            walls[1][0] = enemyStats[frameCounter][6] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][7] - enemyStats[frameCounter][6] + 1);
            walls[1][1] = enemyStats[frameCounter][8] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][9] - enemyStats[frameCounter][8] + 1);
            walls[1][2] = enemyStats[frameCounter][10] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][11] - enemyStats[frameCounter][10] + 1) + GameSaveData.panelOffset;
        }
        // Mode 0 stages 1 and 2 set platform 1's height to 0, putting its top at screenHeight.
        if (GameSaveData.currentMode == 0 && displayScore < 3) { walls[1][2] = 0; }
        // Re-rolls both widths from the table for sky variants 1 and 2 and from stage 100,
        // discarding the mode 0 narrowing above; the test equals bladeAngle != 0 || displayScore
        // >= 100.
        if (bladeAngle != 0 || (bladeAngle == 0 && displayScore >= 100)) {
            i = 0;
            while (i < 2) { walls[i][1] = enemyStats[frameCounter][i * 6 + 2] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][i * 6 + 3] - enemyStats[frameCounter][i * 6 + 2] + 1); i++; }
        }

        bonusValue = 0;
        // Wind chance percent from column 12; type 9 adds 2 per stage past 40 in mode 0 and 2 per
        // stage in mode 2, capped at 50, and mode 0 uses 100 at stage 40 and at the special stage.
        viewWidth = (int) enemyStats[frameCounter][12];
        if (frameCounter == 9) {
            if (GameSaveData.currentMode == 0 && displayScore > 40) { viewWidth += (displayScore - 40) * 2; }
            if (GameSaveData.currentMode == 2) { viewWidth += displayScore * 2; }
            if (viewWidth > 50) { viewWidth = 50; }
            if (GameSaveData.currentMode == 0 && (displayScore == 40 || displayScore == bonusValue2)) { viewWidth = 100; }
        }
        // Wind blows when the chance beats randomInt(101), 0 to 100, or in a forced case: stage 20
        // with sky 0, mode 0 stages 20 to 27 after 2 calm stages, 5 calm stages in modes 1 and 2,
        // or mode 2 stage 7.
        if (viewWidth > GameManager.saveStorage.randomInt(101) || (bladeAngle == 0 && displayScore == 20) || (GameSaveData.currentMode == 0 && displayScore >= 20 && displayScore <= 27 && quietStreak == 2) || (GameSaveData.currentMode == 1 && quietStreak == 5) || (GameSaveData.currentMode == 2 && (displayScore == 7 || quietStreak == 5))) {
            // Strength from columns 13 and 14; mode 0 stage 40 uses 10 to 13 and the special stage
            // 13 to 15.
            bonusValue = enemyStats[frameCounter][13] + GameManager.saveStorage.randomFloatMod(enemyStats[frameCounter][14] - enemyStats[frameCounter][13] + 1);
            if (GameSaveData.currentMode == 0 && displayScore == 40) { bonusValue = GameManager.saveStorage.randomInt(4) + 10;  }
            if (GameSaveData.currentMode == 0 && displayScore > 30 && displayScore == bonusValue2) { bonusValue = GameManager.saveStorage.randomInt(3) + 13; }
            // 移動方向の許可フラグをビットから展開
            viewWidth = (int) enemyStats[frameCounter][15];
            viewHeight = 0;
            cellSize = 0;
            rowCount = 0;
            columnCount = 0;
            // Decodes column 15: 8 allows direction 3, 4 direction 2, 2 direction 1, 1 direction
            // 0; a value of 6 allows directions 1 and 2.
            if (viewWidth >= 8) { columnCount = 1; viewWidth -=  8; }
            if (viewWidth >= 4) { rowCount = 1; viewWidth -= 4; }
            if (viewWidth >= 2) { cellSize = 1; viewWidth -= 2; }
            if (viewWidth >= 1) { viewHeight = 1; viewWidth -= 1; }
            // Re-rolls until an allowed direction comes up, so column 15 must be nonzero for every
            // row or this loop never ends. Calm stages keep the previous bannerDirection.
            do {
                bannerDirection = GameManager.saveStorage.randomInt(4);
            } while (!((bannerDirection == 0 && viewHeight == 1) || (bannerDirection == 1 && cellSize == 1) || (bannerDirection == 2 && rowCount == 1) || (bannerDirection == 3 && columnCount== 1)));
        }

        // Mode 0 event overrides: events 1 and 6 are calm and event 4 blows in direction 2; stage
        // 27 gets strength 6 to 8 in direction 0 to 2.
        if (GameSaveData.currentMode == 0) {
            if (eventActive) { if (stageIndex == 1 || stageIndex == 6) { bonusValue = 0; }
                if (stageIndex == 4) { bannerDirection = 2;}
            }
            if (displayScore == 27 ) { bonusValue = GameManager.saveStorage.randomInt(3) + 6; bannerDirection = GameManager.saveStorage.randomInt(3); }
        }
        if ( GameSaveData.currentMode == 1 && displayScore == 5) {  bonusValue = 0; }
        if ( GameSaveData.currentMode == 2 && displayScore <= 6) {  bonusValue = 0; }
        // Downward wind (direction 3) is capped at strength 4.
        if (bannerDirection == 3 && bonusValue > 4) { bonusValue = 4; }
        // Counts calm stages toward the forced-wind rules above.
        if (bonusValue == 0) { quietStreak += 1; } else { quietStreak = 0; }

        // azimuthIndex becomes the far platform's landing multiplier and its stripe count. In mode
        // 0 it climbs with the stage: 2 before baseFrame, 3 at baseFrame, 4 at twice baseFrame, 5
        // at later multiples, with odds in between.
        if (GameSaveData.currentMode == 0 && displayScore <= baseFrame * 5) {
                if (displayScore < baseFrame) {
                    azimuthIndex = 2;
                } else if (displayScore == baseFrame) {
                    azimuthIndex = 3;
                } else if (displayScore < baseFrame * 2) {
                    // Chance of multiplier 3: with baseFrame 6, stage 8 gives (8 - 11) * 2 + 34 =
                    // 28, a 28% chance.
                    viewWidth = (displayScore - 11) * 2 + 34;
                    if (GameManager.saveStorage.randomInt(100) < viewWidth) { azimuthIndex = 3; } else { azimuthIndex = 2; }
                } else if (displayScore == baseFrame * 2) {
                    azimuthIndex = 4;
                } else if (displayScore < baseFrame * 3) {
                    // Stage 15 gives (15 - 21) * 2 + 22 = 10, a 10% chance of 4; otherwise 80% of
                    // the rest get 3 and the remainder 2.
                    viewWidth = (displayScore - 21) * 2 + 22;
                    if (GameManager.saveStorage.randomInt(100) < viewWidth) { azimuthIndex = 4; }
                    else if (GameManager.saveStorage.randomInt(100) < 80) { azimuthIndex = 3; }
                    else { azimuthIndex = 2; }
                } else if (displayScore % baseFrame == 0) {
                    azimuthIndex = 5;
                } else {
                    // Chance of 5 grows 2 points per stage and is capped at 25; stage 33 gives (33
                    // - 31) * 2 + 10 = 14. Otherwise 70% of the rest get 4 and the remainder 3.
                    viewWidth = (displayScore - 31) * 2 + 10;
                    if (viewWidth > 25) { viewWidth = 25; }
                    if (GameManager.saveStorage.randomInt(100) < viewWidth) { azimuthIndex = 5; }
                    else if (GameManager.saveStorage.randomInt(100) < 70) { azimuthIndex = 4; }
                    else { azimuthIndex = 3; }
                }
        } else if (GameSaveData.currentMode == 1 && displayScore <= 100) {
            // Mode 1 nested rolls: 25% give 5, then 70% of the rest give 4 (52.5% overall), then
            // 80% of the rest give 3 (18%), leaving 4.5% for 2.
            if (GameManager.saveStorage.randomInt(100) < 25) { azimuthIndex = 5; }
            else if (GameManager.saveStorage.randomInt(100) < 70) { azimuthIndex = 4; }
            else if (GameManager.saveStorage.randomInt(100) < 80) { azimuthIndex = 3; }
            else { azimuthIndex = 2; }
            // Every tenth stage in mode 1 up to 100 uses 5; beyond that, or in other modes, it is
            // always 5.
            if (displayScore % 10 == 0) { azimuthIndex = 5; }
        } else { azimuthIndex = 5; }

        // Restarts the platform reversal timer and sets the platforms still unless a rule below
        // moves them.
        wallMoveTimer = 0;
        extraAY = 0;
        if (GameSaveData.currentMode == 0 && eventActive) {
            // randomInt(2) + 3 is 3 or 4, so event 3 moves the platforms at -0.3 or -0.4 px per
            // tick.
            if (stageIndex == 3) { extraAY = -(GameManager.saveStorage.randomInt(2) + 3) / 10.0f; }
            if (frameCounter == 15) { extraAY = 1.8f; }
            if (stageIndex == 7) { extraAY = -4.5f; }
        }
        if (GameSaveData.currentMode == 1) {
            if ((GameManager.saveStorage.randomInt(7) == 0 && displayScore >= 5) || displayScore == 5) { extraAY = -(GameManager.saveStorage.randomInt(2) + 3) / 10.0f; }
            // The added step uses integer division: (randomInt(16) + 10) / 10 is 1 for rolls 0 to
            // 9 and 2 for 10 to 15, so -0.3 becomes 0.7 or 1.7.
            if (extraAY != 0 && GameManager.saveStorage.randomInt(3) == 0) { extraAY += (GameManager.saveStorage.randomInt(16) + 10) / 10; }
        }
        if (GameSaveData.currentMode == 2) {
            if (displayScore > 10 && GameManager.saveStorage.randomInt(13) == 0) {extraAY = -(GameManager.saveStorage.randomInt(2) + 3) / 10.0f; }
            // Mode 2 at stage 5 and on a 1 in 13 roll after it: v is 1 to 4, speed -0.6 * v, and
            // platform 1's width is multiplied by 5v, so v 2 gives speed -1.2 and ten times the
            // width. This replaces the other mode 2 roll above.
            if ((displayScore > 5 && GameManager.saveStorage.randomInt(13) == 0) || displayScore == 5) {viewWidth = GameManager.saveStorage.randomInt(4) + 1; extraAY = (float) ((-viewWidth) * 0.6); walls[1][1] *= viewWidth * 5; }
        }
        // Dark stage: mode 0 special stage, or mode 2 stage 7 and a 1 in 7 roll on windy stages
        // after it.
        inPlay = false;
        if (GameSaveData.currentMode == 0) {
            if (displayScore > 30 && displayScore == bonusValue2) {inPlay = true;}
        }
        if (GameSaveData.currentMode == 2) {
            if (displayScore == 7 || (bonusValue > 0 && GameManager.saveStorage.randomInt(7) == 0 && displayScore > 7)) { inPlay = true;}
        }

        // Clears the landing tally, previous x and both smoke puffs and trail sparks, so nothing
        // from the last stage is drawn.
        hitCount = 0;
        flyDistance = 0;
        i = 0;
        while (i < arrayLength(effectSprites)) {
            effectSprites[i][0] = 0;
            i++;
        }
        i = 0;
        while (i < arrayLength(debris)) {
            debris[i][0] = 0;
            i++;
        }

        // Hides the total banner.
        beamIndex = 0;
        // Snapshot of the star count for a resumed game.
        prevSeedX = comboBonus;
        hitFlags[0] = 0;
        // Guides and wind graphics fully visible again after a blinkMode 1 fade.
        chargeLevel = 1;

        // The generators must run after the platforms and stage type are set above, because
        // generateObstacles bounds the ring run by the platforms.
        generateObstacles();
        generateBackdrop();
        generateBuildings();

        // Restarts the HUD blink window.
        startTimer = 0;
        if (extraAY != 0) { GameManager.soundManager.playSound(7); }
    }

    /**
     * Clears collected rings (state 2 and up) and all burst points and restores full alpha,
     * leaving live rings unchanged; the wipe calls it before resetState and prepareStage rebuild
     * the stage.
     */
    void clearObstacles () {
        hitCount2 = 0;
        i = 0;
        while (i < arrayLength(barrierHeights)) {
            if (barrierHeights[i][0] >= 2) {
                float[] row = barrierHeights[i];
                barrierHeights[i][9] = 0;
                row[0] = 0;
            } i++;
        }
        i = 0;
        while (i < arrayLength(barrierHeights)) {
            j = 0;
            while (j < arrayLength(frameKeys[0])) {
                frameKeys[i][j][0] = 0;
                j++;
            }
            i++;
        }
        i = 0;
        // All nine ring alphas, the landing text alpha and the hero alpha return to 255.
        while (i < arrayLength(barrierHeights)) { alphaTable[i] = 255; i++; }
        alphaValue = 255;
        heroAlpha = 255;
        bonusValue2Ref[0] = 0;
    }

    /**
     * Delegates the per-frame update and draw to GameSaveData.updateAndDraw.
     */
    @Override
    public void onFrame() {
        GameSaveData.updateAndDraw();
    }

	/**
	 * Advances one tick. Colour cycles, sound volumes and fades run on every tick; the in-game
	 * block (menuIndex 1) moves platforms and rings and runs the sceneState machine; then come the
	 * demo, the HUD start timer and the back-button tap. Many steps reuse the shared fields i, j
	 * and viewWidth, so a loop that reuses i ends the loop around it.
	 */
	public @Override void advanceFrame() {
		// cycle the background colour
		if (fadeStep == 0) {
			// Phase 0 of six: green rises by fadeSpeed / 2, 12 per tick, reaching 255 after 22
			// ticks; later phases trade channels until red returns to 255 and the cycle restarts.
			colorG += fadeSpeed / 2;
			if (colorG >= 255) {
				colorG = 255;
				fadeStep = 1;
			}
		} else if (fadeStep == 1) {
			colorB += fadeSpeed / 2;
			colorG -= fadeSpeed / 2;
			if (colorB >= 255) {
				colorB = 255;
				colorG = 0;
				fadeStep = 2;
			}
		} else if (fadeStep == 2) {
			colorG += fadeSpeed / 2;
			colorR -= fadeSpeed / 2;
			if (colorG >= 255) {
				colorG = 255;
				colorR = 0;
				fadeStep = 3;
			}
		} else if (fadeStep == 3) {
			// This phase uses the full fadeSpeed, so blue falls 24 per tick.
			colorB -= fadeSpeed;
			if (colorB <= 0) {
				colorB = 0;
				fadeStep = 4;
			}
		} else {
			if (fadeStep == 4) {
				// Red and blue are capped at 128 in this phase, giving a purple that holds until
				// green reaches 0.
				colorG -= fadeSpeed / 2;
				colorR += fadeSpeed / 3;
				colorB += fadeSpeed;
				if (colorR >= 128)
					colorR = 128;
				if (colorB >= 128)
					colorB = 128;
				if (colorG <= 0) {
					colorG = 0;
					fadeStep = 5;
				}
			} else if (fadeStep == 5) {
				colorR += fadeSpeed / 3;
				colorB -= fadeSpeed / 3;
				if (colorB <= 0)
					colorB = 0;
				if (colorR >= 255) {
					colorR = 255;
					fadeStep = 0;
				}
			}
		}

		// The result icon colour runs the same six-phase shape with flashSpeed 16, bounded between
		// 96 and 255 instead of 0 and 255.
		if (GameSaveData.menuIndex == 3) {
			if (bannerId == 0) {
				flashRed += flashSpeed / 2;
				if (flashRed >= 255) {
					flashRed = 255;
					bannerId = 1;
				}
			} else if (bannerId == 1) {
				flashGreen += flashSpeed / 2;
				flashRed -= flashSpeed / 2;
				if (flashGreen >= 255) {
					flashGreen = 255;
					flashRed = 96;
					bannerId = 2;
				}
			} else if (bannerId == 2) {
				flashRed += flashSpeed / 2;
				flashBlue -= flashSpeed / 2;
				if (flashRed >= 255) {
					flashRed = 255;
					flashBlue = 96;
					bannerId = 3;
				}
			} else if (bannerId == 3) {
				flashGreen -= flashSpeed;
				if (flashGreen <= 96) {
					flashGreen = 96;
					bannerId = 4;
				}
			} else {
				if (bannerId == 4) {
					flashRed -= flashSpeed / 2;
					flashBlue += flashSpeed / 3;
					flashGreen += flashSpeed;
					if (flashBlue >= 128)
						flashBlue = 128;
					if (flashGreen >= 128)
						flashGreen = 128;
					if (flashRed <= 96) {
						flashRed = 96;
						bannerId = 5;
					}
				} else if (bannerId == 5) {
					flashBlue += flashSpeed / 3;
					flashGreen -= flashSpeed / 3;
					if (flashGreen <= 96)
						flashGreen = 96;
					if (flashBlue >= 255) {
						flashBlue = 255;
						bannerId = 0;
					}
				}
			}
		}
		// Rotor spin follows platform speed: extraAY / 10 clamped to 0.3 rad either way, so -4.5
		// gives -0.45 clamped to -0.3; bearingY then wraps within 3.14 either way.
		rotationDelta = extraAY / 10;
		if (rotationDelta > 0.3F)
			rotationDelta = 0.3F;
		if (rotationDelta < -0.3F)
			rotationDelta = -0.3F;
		bearingY -= rotationDelta;
		if (bearingY > 3.14F)
			bearingY -= 6.28F;
		if (bearingY < -3.14F)
			bearingY += 6.28F;
		// Launcher wheels spin steadily, 0.05 rad per tick.
		bearingX += 0.05F;
		if (bearingX > 3.14F)
			bearingX -= 6.28F;

		// From stage 31 in mode 0, music volume climbs back 1 per tick after the blinkMode 1 fade
		// lowered it.
		if (GameSaveData.currentMode == 0 && displayScore >= 31) {
			if (heightLimit < 100)
				heightLimit++;
			if (heightLimit > 100)
				heightLimit = 100;
		}
		GameManager.soundManager.setVolume(heightLimit, 0);
		GameManager.soundManager.setVolume(heightLimit, 98);

		// Wind loop volumes: slot 9 rises for strength 1 to 6 and slot 8 for 7 and up, 1 per tick
		// up to 100, while the other falls 2 per tick; state 30 fades both by 4.
		if (sceneState == 30) {
			if (bonusScoreA > 0)
				bonusScoreA -= 4;
			if (bonusScoreB > 0)
				bonusScoreB -= 4;
		} else {
			if (bonusValue > 0 && bonusValue < 7) {
				if (bonusScoreB < 100)
					bonusScoreB++;
				if (bonusScoreA > 0)
					bonusScoreA -= 2;
			} else {
				if (bonusScoreB > 0)
					bonusScoreB -= 2;
			}
			if (bonusValue >= 7) {
				if (bonusScoreA < 100)
					bonusScoreA++;
				if (bonusScoreB > 0)
					bonusScoreB -= 2;
			} else {
				if (bonusScoreA > 0)
					bonusScoreA -= 2;
			}
		}

		// Keeps both volumes inside 0 to 100 whatever the steps above did.
		if (bonusScoreA > 100)
			bonusScoreA = 100;
		if (bonusScoreA < 0)
			bonusScoreA = 0;
		if (bonusScoreB > 100)
			bonusScoreB = 100;
		if (bonusScoreB < 0)
			bonusScoreB = 0;
		GameManager.soundManager.setVolume(bonusScoreA, 8);
		GameManager.soundManager.setVolume(bonusScoreB, 9);

		// Outside gameplay the overlay fades 20 per tick.
		if (GameSaveData.menuIndex != 1) {
			if (GameSaveData.overlayAlpha > 0)
				GameSaveData.overlayAlpha -= 20;
			if (GameSaveData.overlayAlpha < 0)
				GameSaveData.overlayAlpha = 0;
		}

		// Star counter fades 6 per tick; gameEnded overrides it to full.
		if (alphaBGMnow > 0)
			alphaBGMnow -= 6;
		if (alphaBGMnow < 0)
			alphaBGMnow = 0;
		if (gameEnded)
			alphaBGMnow = 255;

		if (GameSaveData.menuIndex == 1) {
			// A landed hero rides the platform by the same step the platforms move.
			if (collided)
				heroX += extraAY;
			for (i = 0; i < 2; ++i)
				walls[i][0] += extraAY;
			wallMoveTimer += 1;
			// Reversal period: the timer must pass 105 (18 at event 7 in mode 0); at speed -0.4
			// the platforms travel about 42 px each way.
			viewWidth = 105;
			if (GameSaveData.currentMode == 0) {
				if (stageIndex == 7)
					viewWidth = 18;
			}
			if (wallMoveTimer > viewWidth) {
				wallMoveTimer = 0;
				extraAY = -extraAY;
			}
			// Live rings bob: y moves by step * cos(phase) each tick and the phase rises 0.05, so
			// a cycle takes about 126 ticks and the swing is about 20 times the step, 30 px for a
			// step of 1.5.
			for (i = 0; i < ballCount; ++i) {
				if (barrierHeights[i][0] == 1) {
					barrierHeights[i][2] += barrierHeights[i][5] * Math.cos(
							barrierHeights[i][6]);
					barrierHeights[i][6] += 0.05;
				}
			}

			// Trail sparks fade 23 per tick and age by 1, which shrinks them in drawGame.
			for (i = 0; i < arrayLength(debris); ++i) {
				if (debris[i][0] > 0) {
					debris[i][0] -= 23;
				}
				if (debris[i][0] < 0) {
					debris[i][0] = 0;
				}
				debris[i][3]++;
			}
			// A first-attempt flight drops a trail spark every fourth tick into a ring buffer of
			// 10, with alpha 255 - 2 * frameCount floored at 0 and a random angle below 6.28.
			if (sceneState == 20) {
				if (count == 2) {
					if (GameSaveData.frameCount % 4 == 0) {
						bounceIndex++;
						if (bounceIndex == arrayLength(debris))
							bounceIndex = 0;
						debris[bounceIndex][0] = (255 - GameSaveData.frameCount * 2);
						if (debris[bounceIndex][0] < 0)
							debris[bounceIndex][0] = 0;
						debris[bounceIndex][1] = heroX;
						debris[bounceIndex][2] = heroY;
						debris[bounceIndex][3] = 0;
						debris[bounceIndex][4] = GameManager.saveStorage.randomInt(628) / 100.0F;
					}
				}
			}
			// On the last attempt the water band steps through stageTargets once frameCount passes
			// 31.
			if (count == 1) {
				if (GameSaveData.frameCount > 31) {
					if (targetIndex < arrayLength(stageTargets) - 1)
						targetIndex++;
					stageTarget = stageTargets[targetIndex];
					if (stageTarget == 140) {
						GameManager.soundManager.playSound(6);
					}
				}
			}

			if (sceneState == 0) {
				// While blinkOn is set, heroY follows frameCount * 20 downward into the launcher;
				// with baseHeight 240, tick 12 gives 240, past 220, so the flag clears and sound 5
				// plays once.
				if (GameSaveData.blinkOn) {
					heroY = GameSaveData.frameCount * 20;
					if (heroY > baseHeight - 20) {
						if (GameSaveData.blinkOn) {
							GameSaveData.blinkOn = false;
							GameManager.soundManager.playSound(5);
						}
					}
				}
				// Ticks 10 to 14 take the barrel squash from bonusTable; after tick 15 the barrel
				// lowers 0.3 per tick to 0.5, and reaching exactly 0.5 starts aiming.
				viewWidth = 10;
				if (GameSaveData.frameCount >= viewWidth &&
						GameSaveData.frameCount < viewWidth + arrayLength(bonusTable)) {
					jitter = bonusTable[GameSaveData.frameCount - viewWidth][0] / 100f;
					kneeAngle = bonusTable[GameSaveData.frameCount - viewWidth][1] / 100f;
				}
				if (GameSaveData.frameCount > viewWidth + 5) {
					if (gravity > 0.5f) {
						gravity -= 0.3f;
					}
					if (gravity < 0.5f) {
						gravity = 0.5f;
					}
				}
				if (gravity == 0.5) {
					sceneState = 10;
					aimPhase = 0;
				}
			}
			if (sceneState == 10) {
				// Marks the last attempt's aiming, which recolours the aim dots in drawGame.
				if (count == 1 && !firstShotDone) {
					firstShotDone = true;
				}
				// Ghost arc dims toward 180 while aiming.
				if (alphaLimit > 180) {
					alphaLimit -= 2;
				}
				quickness = 0;
				// Each touch slot is checked; a live stroke outside the demo, or the pressed demo
				// pointer, aims. The && binds before ||, so the demo pointer aims whatever the
				// stroke state.
				for (i = 0; i < GameConfig.maxTouches; ++i) {
					if (GameManager.strokes[i].size() > 0 && deathStage == 0 || centerX == 1) {
						// The demo pointer and real touches both map to launcher-relative x and y
						// shifted up by 75.
						if (centerX == 1) {
							cursorX = cloudCount - baseX3;
							cursorY = cloudDelay - 75;
						} else {
							cursorX = GameManager.strokes[i].get(
											GameManager.strokes[i].size() - 1).intX - baseX3;
							cursorY = GameManager.strokes[i].get(
											GameManager.strokes[i].size() - 1).intY - 75;
						}
						// Clamps to x 80 to 450 (with baseX2 80) and y 2 to baseHeight - 10, which
						// keeps cursorX nonzero for the arc division and the arc indexes below
						// 480.
						if (cursorX < baseX2)
							cursorX = baseX2;
						if (cursorX > 450)
							cursorX = 450;
						if (cursorY < 2)
							cursorY = 2;
						if (cursorY > baseHeight - 10)
							cursorY = baseHeight - 10;
						// The first aimed position seeds the movement test for the aim sound.
						if (aimPhase == 0) {
							blueLevel = cursorX;
							greenLevel = cursorY;
						}
						aimPhase = 1;
						holdCount++;
					} else {
						// A release after an aim either fires (held more than 2 ticks) or cancels.
						if (aimPhase == 1) {
							if (holdCount > 2) {
								// Launch speed grows with the pull: with baseX2 80 and baseHeight
								// 240 the divisor is 630, so cursor (300, 150) gives 22 * 450 /
								// 630 * 0.9, about 14.1 px per tick.
								elevation = (float) (22 * (cursorX + cursorY) / (480 - baseX2 + baseHeight - 10) * 0.9);
								offset = 0;
								GameSaveData.blinkOn = true;
								flyDistance = 0;
								gapY = baseHeight;
								sceneState = 20;
								GameSaveData.frameCount = 0;
								// Launch puff at the barrel tip, 50 px from the pivot along the
								// barrel angle, at 125 alpha and full scale.
								effectSprites[0][0] = 125;
								effectSprites[0][1] = (float) (50 * Math.cos(gravity));
								effectSprites[0][2] = (float) (baseHeight - 50 * Math.sin(gravity));
								effectSprites[0][4] = 100;
								effectSprites[0][5] = 100;
								// Only the first attempt records its arc for the ghost; the copy
								// loop reuses i, leaving it at bandWidth + animFrames + 1 for the
								// enclosing slot loop's next test.
								if (!retried) {
									bandWidth = cursorX;
									launchY = cursorY;
									for (i = 0;
									i <= bandWidth + this.animFrames; i++) {
										barTops[i] = cloudPositions[i];
										baseHeights[i] = ballHeights[i];
									}
								}
								// Firing sound plays and the aim loop sound stops.
								GameManager.soundManager.playSound(2);
								GameManager.soundManager.stopMusic(3);
							} else {
								// A hold of 2 ticks or less cancels without firing.
								aimPhase = 0;
								aimDelay = 0;
								GameManager.soundManager.stopMusic(3);
							}
							holdCount = 0;
						}
					}
				}

				if (aimPhase == 1) {
					// aiming arc through the touch point
					airSpeedRef = (baseHeight - cursorY) / -cursorX / -cursorX;
					for (i = 0; i <= cursorX + animFrames; i++) {
						cloudPositions[i] = cursorX - i + baseX3;
						ballHeights[i] = cursorY + airSpeedRef *
								(float) i * (float) i;
					}
					// Sample count, about cursorX + animFrames + 1, used by the flight lookup and
					// the barrel angle.
					pathLength = i;
					// Sample gap for the barrel angle; with baseX2 80, cursorX 200 gives 31 + 50 *
					// 200 / 400 = 56.
					viewWidth = (int) (31 + 50 * cursorX / (480 - baseX2));
					// Barrel angle from the arc direction between two samples near the launcher
					// end, turned by -pi/2 and lifted by up to 0.06 rad the higher the cursor
					// sits.
					gravity = (float) Math.atan2(cloudPositions[pathLength - (viewWidth + 1)] -
									             cloudPositions[pathLength - viewWidth],
							ballHeights[pathLength - (viewWidth + 1)] -
							ballHeights[pathLength - viewWidth]);
					gravity += Math.atan2(-1, 0) +
							(0.06 * (baseHeight - 10 - cursorY) / (baseHeight - 10));
					// Pull strength as the cursor's distance from the nearest corner over the
					// largest possible distance.
					viewHeight = (int) (cursorX - baseX2);
					cellSize = (int) (baseHeight - cursorY - 10);
					distanceRatio = (float) (Math.sqrt(viewHeight * viewHeight + cellSize * cellSize) /
							Math.sqrt((480 - baseX2) * (480 - baseX2) + (baseHeight - 10) * (baseHeight - 10)));
					// Any cursor movement starts the aim loop and keeps it for 2 more ticks; once
					// the cursor holds still it stops.
					if (blueLevel != cursorX || greenLevel != cursorY) {
						if (aimDelay == 0) {
							GameManager.soundManager.playMusic(3);
						}
						aimDelay = 2;
					}
					if (aimDelay > 0)
						aimDelay--;
					if (aimDelay == 0) {
						GameManager.soundManager.stopMusic(3);
					}
					blueLevel = cursorX;
					greenLevel = cursorY;
				}
			}
			if (sceneState == 20) {
				// offset is an int, so each tick adds elevation truncated by the conversion; 14.1
				// advances 14 px. The first tick adds it three times in total.
				offset += elevation;
				if (GameSaveData.frameCount == 0)
					offset += elevation * 2;
				// Wind drift: direction 0 pushes left, 1 right, 2 up, 3 down, each tick adding a
				// quarter of the strength to the accumulated drift.
				if (bannerDirection == 0)
					airSpeed = (float) (airSpeed - (bonusValue * 0.25));
				if (bannerDirection == 1)
					airSpeed = (float) (airSpeed + (bonusValue * 0.25));
				if (bannerDirection == 2)
					landingY = (float) (landingY - (bonusValue * 0.25));
				if (bannerDirection == 3)
					landingY = (float) (landingY + (bonusValue * 0.25));
				heroX = offset + airSpeed;
				// Until offset passes the cursor the hero follows the stored arc from the launcher
				// end, index about cursorX + 1 - offset; afterwards y continues on the mirrored
				// parabola, so the hero falls symmetrically past the vertex.
				if (offset <= cursorX) {
					heroY = ballHeights[pathLength - offset - this.animFrames] + landingY;
				} else {
					heroY = (float) (airSpeedRef * (offset - cursorX) * (offset - cursorX) + cursorY) + landingY;
				}

				// After a side hit the hero stays at the pinned x and only y changes.
				if (dashDistance != 0) {
					heroX = dashDistance;
				}

				// The hero spins 0.7 rad per tick in flight.
				heroAngle -= 0.7;

				if (GameSaveData.frameCount >= 0 && GameSaveData.frameCount < arrayLength(stanceTable) + 0) {
					jitter = stanceTable[GameSaveData.frameCount + 0][0] / 100f;
					kneeAngle = stanceTable[GameSaveData.frameCount + 0][1] / 100f;
				}
				// Ring pickup: a live ring counts when its centre is within heroSize plus half its
				// drawn width, or when gameEnded is set.
				for (i = 0; i < ballCount; ++i) {
					if (barrierHeights[i][0] == 1) {
						dx = barrierHeights[i][1] - heroX;
						dy = barrierHeights[i][2] - heroY;
						rotationDelta = (float) Math.sqrt(dx * dx + dy *
								dy);
						// With size 15% and the 181 px cell the radius is 8 + 181 * 15 / 100 / 2,
						// about 21.6 px.
						if (rotationDelta < heroSize + gridData[6][0][2] * barrierHeights[i][3] / 100 /
								2 || gameEnded) {
							// State 2 starts the burst pop; the current position is kept for
							// easing toward the hero later.
							barrierHeights[i][0] = 2;
							hitOrder[hitCount2] = i;
							barrierHeights[i][7] = barrierHeights[i][1];
							barrierHeights[i][8] = barrierHeights[i][2];
							// Burst points spread on circles of 60, 80 and 100 px at eight even
							// angles, each with its own angle offset.
							for (j = 0; j < arrayLength(frameKeys[0]); ++j) {
								frameKeys[hitCount2][j][1] = barrierHeights[i][1];
								frameKeys[hitCount2][j][2] = barrierHeights[i][2];
								frameKeys[hitCount2][j][3] = (float) (barrierHeights[i][1] + 60 *
										Math.cos(6.28f * j / arrayLength(frameKeys[0])));
								frameKeys[hitCount2][j][4] = (float) (barrierHeights[i][2] + 60 *
										Math.sin(6.28f * j / arrayLength(frameKeys[0])));
								frameKeys[hitCount2][j][5] = -0.785f * (j + 2);
							}
							for (j = 0; j < arrayLength(frameVerts[0]); ++j) {
								frameVerts[hitCount2][j][1] = (float) (barrierHeights[i][1] +
										80 * Math.cos(6.28f * j / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][j][2] = (float) (barrierHeights[i][2] +
										80 * Math.sin(6.28f * j / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][j][3] = (float) (barrierHeights[i][1] +
										100 * Math.cos(6.28f * j / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][j][4] = (float) (barrierHeights[i][2] +
										100 * Math.sin(6.28f * j / arrayLength(frameVerts[0])));
								frameVerts[hitCount2][j][5] = -0.785f * (j + 2);
								// Each burst point gets a random palette colour, with 999 channels
								// replaced by 216 to 255.
								viewWidth = GameManager.saveStorage.randomInt(arrayLength(colorPalette));
								frameVerts[hitCount2][j][6] = colorPalette[viewWidth][0];
								frameVerts[hitCount2][j][7] = colorPalette[viewWidth][1];
								frameVerts[hitCount2][j][8] = colorPalette[viewWidth][2];
								if (frameVerts[hitCount2][j][6] == 999)
									frameVerts[hitCount2][j][6] = GameManager.saveStorage.randomInt(
											40) + 216;
								if (frameVerts[hitCount2][j][7] == 999)
									frameVerts[hitCount2][j][7] = GameManager.saveStorage.randomInt(
											40) + 216;
								if (frameVerts[hitCount2][j][8] == 999)
									frameVerts[hitCount2][j][8] = GameManager.saveStorage.randomInt(
											40) + 216;
							}
							// Each pickup also adds a star, shows the star counter and alternates
							// the pickup sound.
							hitCount2++;
							comboBonus++;
							if (alphaBGMnow != 255) {
								alphaBGMnow = 255;
							}
							if (bounceFrames[0] != 0)
								bounceFrames[0] = 0;
							else
								bounceFrames[0] = 1;
							GameManager.soundManager.playSound(bounceFrames[0] + 10);
						}
					}
				}
				// gameEnded affects only the pickup test of one flight tick.
				gameEnded = false;
				// Platform 1 is tested before platform 0; a landing ends the loop at once.
				for (i = 1; i >= 0; --i) {
					// Landing is possible only while descending, previous y above current y.
					if (gapY < heroY) {
						// Top landing: the hero's width overlaps the platform and the top line was
						// crossed this tick.
						if (heroX + heroSize / 2 >= walls[i][0] && heroX - heroSize / 2 <= walls[i][0] +
								walls[i][1] &&
								heroY >= GameConfig.screenHeight - walls[i][2] && gapY <= GameConfig.screenHeight - walls[i][2]) {
							collided = true;
						}
						// Corner landing: coming from the right of the platform end while crossing
						// the top line.
						if (flyDistance - heroSize / 2 < walls[i][0] +
								walls[i][1] && gapY < GameConfig.screenHeight -
								walls[i][2] && heroX + heroSize /
								2 >= walls[i][0] + walls[i][1] && heroY > GameConfig.screenHeight -
								walls[i][2]) {
							collided = true;
						}
					}
					if (collided) {
						// Places the landing where the step crossed the top line; from (100, 180)
						// to (110, 200) over a top at 190 gives x 100 + 10 * (20 - 10) / 20 = 105.
						dx = heroX - flyDistance;
						dy = heroY - gapY;
						cursorYDelta = heroY - (GameConfig.screenHeight - walls[i][2]);
						heroX = flyDistance + dx * ((dy - cursorYDelta) / dy);
						// The landing x is clamped onto the platform and y set 1 px above its top.
						if (heroX < walls[i][0])
							heroX = walls[i][0];
						if (heroX > walls[i][0] + walls[i][1])
							heroX = walls[i][0] + walls[i][1];
						heroY = GameConfig.screenHeight - walls[i][2] - 1;
						heroAngle = 0;
						dashDistance = 0;
						// Landing puff below the hero at 191.25 alpha and 70 by 50 percent scale.
						effectSprites[1][0] = 191.25f;
						effectSprites[1][1] = heroX + baseX3;
						effectSprites[1][2] = heroY + 15;
						effectSprites[1][4] = 70;
						effectSprites[1][5] = 50;
						// Platform 0 pays times 1, platform 1 times azimuthIndex.
						if (i == 0)
							itemIndex = 1;
						else
							itemIndex = this.azimuthIndex;
						// Stage 7 with one event gives (2 + 1) * 10 + 30 = 60 landing points.
						baseScore = ((displayScore - 1) / 3 + stageIndex) * 10 + 30;
						for (i = 0; i < hitCount2; i++) {
							hitFlags[i] = baseScore / 10 * (i + 1);
						}
						// Only first-attempt landings outside the demo build the combo.
						if (count == 2) {
							if (deathStage == 0) {
								comboLevel++;
							}
						}
						if (comboLevel > 5) {
							comboLevel = 5;
						}
						combo = comboLevel * 20;
						bonusValue2Ref[0] = heroX;
						bonusValue2Ref[1] = heroY + 10;
						// Banner total: with 60 points, times 3, combo 40 and rings 6, 12 and 18,
						// it is 180 + 40 + 36 = 256.
						bonusBarWidth = baseScore * itemIndex + combo;
						for (i = 0; i < hitCount2; i++) {
							bonusBarWidth += hitFlags[i];
						}

						// Text widths in half cells; the texts slide in by halving these each
						// tick, and the initial copies tell the cash-in code when the first slide
						// tick happens.
						viewWidth = (baseScore + "").length();
						bonusWidthMax = viewWidth * gridData[1][43][2] / 2 + gridData[1][53][2] / 2;
						if (itemIndex >= 2) {
							bonusWidthMax += gridData[1][31][2] / 2 * 2 + 2;
						}
						bonusWidthInitial = bonusWidthMax;
						viewWidth = "".valueOf(baseScore / 10).length();
						for (i = 0; i < arrayLength(barrierHeights); ++i) {
							bonusWidths[i] = (int) (viewWidth * gridData[1][43][2] / 2 * 0.8f +
									gridData[1][52][2] / 2 * 0.8f);
							ammoSlots[i] = bonusWidths[i];
						}

						viewWidth = "".valueOf(combo).length();
						comboBarWidth =
								(int) (viewWidth * gridData[1][43][2] / 2 * 0.75f + gridData[1][52][2] / 2 * 0.75f + 2 +
										gridData[5][27][2] / 2);
						bonusBarWidthRef = comboBarWidth;
						sceneState = 30;
						GameSaveData.frameCount = 0;
						frameIndex = 0;
						airSpeedRef2 = GameSaveData.viewRight;
						// A fresh array sized to the pickups, shuffled by saveStorage so sparks
						// use the angleTable row in random order.
						chainLinks = new int[hitCount2];
						GameManager.saveStorage.shuffle(chainLinks, hitCount2);
						GameManager.soundManager.playSound(1);

						if (count == 2) {
							if (deathStage == 0) {
								// Voice slot 30 + comboLevel - 1, one per combo level.
								GameManager.soundManager.playSound(comboLevel + 30 - 1);
							}
						}
						Logger.log(comboLevel);
						// Four more ticks per ring give the cash-in time to finish.
						bonusBase = 36 + hitCount2 * 4;
						// Mode 0 stage 30 drains stars (1) or, with none, goes to the ending (2);
						// the special stage past 30 goes to the ending too.
						blinkMode = 0;
						if (GameSaveData.currentMode == 0) {
							if (displayScore == 30) {
								if (comboBonus > 0) {
									blinkMode = 1;
								} else {
									blinkMode = 2;
								}
							}
							if (displayScore > 30) {
								if (displayScore == bonusValue2) {
									blinkMode = 2;
								}
							}
						}
						// The score loops above reuse i, so the wall loop counter is
						// gone by this point. Leaving the loop here is required, and it also stops
						// the second wall from being tested after a landing.
						break;
					}
					// Side hit: below a platform top and overlapping it horizontally, or having
					// passed its left edge this tick.
					if (dashDistance == 0) {
						if (heroY > GameConfig.screenHeight - walls[i][2]) {
							if (heroX + heroSize >= walls[i][0] && heroX < walls[i][0] +
									walls[i][1] || heroX >= walls[i][0] &&
									flyDistance < walls[i][0] + walls[i][1]) {
								// Pins the hero heroSize left of the face and puts y back to the
								// previous tick.
								dashDistance = walls[i][0] - heroSize;
								heroY = gapY;
							}
						}
					}
				}
				// While pinned, the x follows whichever platform face the hero touches, which
				// matters when platforms move.
				if (dashDistance != 0) {
					for (i = 0; i < 2; ++i) {
						if (heroX + heroSize >= walls[i][0] && heroX < walls[i][0] +
								walls[i][1] || heroX >= walls[i][0] && flyDistance < walls[i][0] +
								walls[i][1]) {
							dashDistance = walls[i][0] - heroSize;
						}
					}
					heroX = dashDistance;
				}
				// ground line segment under the hero
				boolean wallHit = false;
				for (i = 0; i < arrayLength(backdropRows) - 1;
				     ++i) {
					if (heroX >= backdropRows[i][0] && heroX < backdropRows[i + 1][0]) {
						// Ground height at heroX is interpolated linearly in its segment; from (0,
						// 260) to (150, 255), x 75 gives 257.5. Only the segment that contains
						// heroX is tested, and both branches leave the loop.
						if (heroY >= backdropRows[i][1] +
								(backdropRows[i + 1][1] - backdropRows[i][1]) *
										(heroX - backdropRows[i][0]) /
										(backdropRows[i + 1][0] - backdropRows[i][0])) {
							heroY = backdropRows[i][1] +
									(backdropRows[i + 1][1] - backdropRows[i][1]) *
											(heroX - backdropRows[i][0]) /
											(backdropRows[i + 1][0] - backdropRows[i][0]) - 2;
							wallHit = true;
							break;
						}
						break;
					}
				}
				boolean collidedDelta = false;
				// Falling below screenHeight - panelOffset also counts as a miss.
				if (heroY > GameConfig.screenHeight - GameSaveData.panelOffset) {
					collidedDelta = true;
				}
				// Touching the ground or falling below the panel costs an attempt and breaks the
				// combo.
				if (collidedDelta == true || wallHit == true) {
					count--;
					comboLevel = 0;
					// With attempts left the scene moves to state 40 for a retry.
					if (count > 0) {
						sceneState = 40;
						GameSaveData.frameCount = 0;
						heroAngle = 0;
						frameIndex = 0;
						GameManager.soundManager.playSound(1);
					} else {
						// Out of attempts: resultType 1 and the character position are handed to
						// GameSaveData, while sceneState stays at 20.
						GameSaveData.resultType = 1;
						GameSaveData.frameCount = 0;
						alphaBGMnow = 0;
						GameSaveData.characterX = heroX - 20;
						GameSaveData.characterY = GameConfig.screenHeight - 124;
					}
				}
				// Stores this tick's position for the swept tests of the next tick; it must run
				// after every test above.
				flyDistance = heroX;
				gapY = heroY;
			}
			if (sceneState == 30) {
				// Four ticks before bonusBase the hero leaves upward 25 px per tick, upright, with
				// sound 4 on the first of those ticks.
				if (GameSaveData.frameCount >= bonusBase - 4) {
					heroY -= 25;
					heroAngle = (float) Math.atan2(1.0,
							0.0);
					if (GameSaveData.frameCount == bonusBase - 4)
						GameManager.soundManager.playSound(4);
					// The hero fades 40 per tick, from 255 to 0 in 7 ticks.
					if (heroAlpha > 0)
						heroAlpha -= 40;
					if (heroAlpha < 0)
						heroAlpha = 0;
				} else {
					// Once started at 10, the banner alpha ramps 50 per tick to 255 while the hero
					// is on screen.
					if (heroY > 0) {
						if (beamIndex > 0 && beamIndex < 255)
							beamIndex += 50;
						if (beamIndex > 255) {
							beamIndex = 255;
						}
					}
				}

				// From bonusBase + 2 the texts and banner fade 40 per tick.
				if (GameSaveData.frameCount >= bonusBase + 2) {
					if (alphaValue > 0) {
						alphaValue -= 40;
						beamIndex -= 40;
					}
					if (alphaValue < 0) {
						alphaValue = 0;
						beamIndex = 0;
					}
				}
				if (deathStage == 0) {
					if (bonusWidthMax > 0) {
						// The landing points are added on the first tick of the slide, while the
						// width still equals its start value.
						if (bonusWidthMax == bonusWidthInitial) {
							GameSaveData.score += baseScore * itemIndex;
							GameManager.soundManager.playSound(20);
						}
						// Halving makes the slide: 57, 28, 14, 7, 3, 1, 0 takes six ticks.
						// Reaching 0 with no combo and no rings starts the banner at y 59.
						bonusWidthMax /= 2;
						if (bonusWidthMax == 0) {
							if (combo == 0) {
								if (hitFlags[0] == 0) {
									beamIndex = 10;
									blinkFrames = 59;
								}
							}
						}
					}
					// The combo points are added from tick 3, once, then the combo line slides in
					// the same way.
					if (combo > 0) {
						if (comboBarWidth > 0) {
							if (GameSaveData.frameCount > 2) {
								if (comboBarWidth == bonusBarWidthRef) {
									GameSaveData.score += combo;
									GameManager.soundManager.playSound(20);
								}
								comboBarWidth /= 2;
								if (comboBarWidth == 0) {
									if (hitFlags[0] == 0) {
										beamIndex = 10;
										blinkFrames = 59 + gridData[1][43][3] / 2 +
												10;
									}
								}
							}
						}
					}
				}

				if (heroY > 0) {
					// One hit is cashed in every third tick, at frameCount 8, 11, 14 and so on,
					// until all hitCount2 are counted. viewWidth then runs 0, 1, 2 and indexes
					// dustGrid and chainLinks.
					if ((GameSaveData.frameCount - 5) % 3 == 0 && GameSaveData.frameCount - 5 > 0 &&
							(GameSaveData.frameCount - 5) /
									3 <= hitCount2 && GameSaveData.frameCount - 5 >= 3) {
						// Flash at the hero, 40 px above it and floored at 0, in a random palette
						// colour.
						flashPoint[0] = 1;
						flashPoint[1] = heroX;
						flashPoint[2] = heroY - 40;
						if (flashPoint[2] < 0)
							flashPoint[2] = 0;
						viewWidth = GameManager.saveStorage.randomInt(arrayLength(colorPalette));
						flashPoint[3] = colorPalette[viewWidth][0];
						flashPoint[4] = colorPalette[viewWidth][1];
						flashPoint[5] = colorPalette[viewWidth][2];
						if (flashPoint[3] == 999)
							flashPoint[3] = GameManager.saveStorage.randomInt(40) + 216;
						if (flashPoint[4] == 999)
							flashPoint[4] = GameManager.saveStorage.randomInt(40) + 216;
						if (flashPoint[5] == 999)
							flashPoint[5] = GameManager.saveStorage.randomInt(40) + 216;

						// Cash-in number k = (frameCount - 5) / 3 - 1, so tick 8 gives 0, tick 11
						// gives 1.
						viewWidth =
								(GameSaveData.frameCount - 5) /
										3 - 1;
						// Spark angle for this cash-in from the row for the pickup count, in
						// degrees converted to radians.
						rotationDelta =
								angleTable[hitCount2 - 1][chainLinks[viewWidth]] *
										(float) Math.PI / 180;
						// Two sparks fly 50 px from the hero in mirrored directions, sharing the
						// same height.
						for (i = 0; i < 2; ++i) {
							dustGrid[viewWidth][i][0] = 26;
							dustGrid[viewWidth][i][1] = heroX;
							dustGrid[viewWidth][i][2] = heroY;
							if (i == 0)
								dustGrid[viewWidth][i][3] = (float) (heroX +
										50 * Math.cos(rotationDelta));
							else
								dustGrid[viewWidth][i][3] = (float) (heroX -
										50 * Math.cos(rotationDelta));
							if (i == 0)
								dustGrid[viewWidth][i][4] = (float) (heroY -
										50 * Math.sin(rotationDelta));
							else
								dustGrid[viewWidth][i][4] = dustGrid[viewWidth][0][4];
							dustGrid[viewWidth][i][5] = 0;
						}
						// The cashed ring disappears and its points are added in pickup order.
						barrierHeights[hitOrder[missCount]][0] = 0;
						GameSaveData.score += hitFlags[missCount];
						missCount++;
						GameManager.soundManager.playSound(20);
					}
					// Score lines of cashed rings slide in by halving; once the last line has
					// arrived, the banner y is set below them, 67 or 90 (with a combo line) plus
					// 18 per line, so a combo and i = 2 give 144.
					for (i = 0; i < missCount; i++) {
						if (bonusWidths[i] > 0) {
							bonusWidths[i] /= 2;
							if (bonusWidths[hitCount2 - 1] == 0) {
								beamIndex = 10;
								if (combo > 0)
									viewWidth = 90;
								else
									viewWidth = 67;
								blinkFrames = viewWidth +
										(i + 1) * 18;
							}
						}
					}
				}

				// Each hit barrier starts moving once frameCount / 3 passes its hit order. It
				// eases from its stored start in [7] and [8] toward the hero along easeCurve,
				// using its own frame counter in [9] capped at the last entry.
				for (i = 0; i < hitCount2; i++) {
					if (GameSaveData.frameCount / 3 >
							i) {
						viewWidth =
								(int) barrierHeights[hitOrder[i]][9];
						if (viewWidth > easeCurve.length - 1) {
							viewWidth = easeCurve.length - 1;
						}
						barrierHeights[hitOrder[i]][1] =
								barrierHeights[hitOrder[i]][7]
										+
										(heroX - barrierHeights[hitOrder[i]][7])
												* easeCurve[viewWidth];
						barrierHeights[hitOrder[i]][2] =
								barrierHeights[hitOrder[i]][8]
										+
										(heroY - barrierHeights[hitOrder[i]][8])
												* easeCurve[viewWidth];
						barrierHeights[hitOrder[i]][9]++;
					}
				}

				// Live rings not collected dim to alpha 120 during the landing.
				for (i = 0; i < arrayLength(barrierHeights); ++i) {
					if (barrierHeights[i][0] == 1) {
						if (GameSaveData.frameCount < bonusBase) {
							if (alphaTable[i] > 0)
								alphaTable[i] = 120;
						}
					}
				}

				if (blinkMode == 0) {
					if (GameSaveData.frameCount >= bonusBase) {
						// The demo returns to loading after 20 more ticks instead of running the
						// wipe.
						if (deathStage == 1) {
							if (GameSaveData.frameCount >= bonusBase + 20) {
								sceneState = 0;
								GameSaveData.frameCount = 0;
								resetState();
							}
						} else {
							// The wipe: each tick after bonusBase the shake advances and the panel
							// moves left by screenWidth / 8 from viewRight minus its half width.
							itemSlot = itemOrder[GameSaveData.frameCount -
									bonusBase];
							airSpeedRef2 = GameSaveData.viewRight - gridData[0][27][2] / 2
									- (GameSaveData.frameCount - bonusBase) * GameConfig.screenWidth / 8;
							// When the panel's right edge is at -insetX the next stage is built
							// behind it, and mode 0 switches to track 98 at stage 31.
							if (airSpeedRef2 + gridData[0][27][2] / 2 + GameSaveData.insetX == 0) {
								clearObstacles();
								resetState();
								prepareStage();
								if (GameSaveData.currentMode == 0) {
									if (displayScore == 31) {
										GameManager.soundManager.stopMusic(0);
										GameManager.soundManager.playMusic(98);
									}
								}
							}
							// Once the panel has passed fully off the left, loading starts on the
							// new stage.
							if (airSpeedRef2 <
									-(GameConfig.screenWidth +
											GameSaveData.insetX +
											gridData[0][27][2] / 2 * 2)) {
								sceneState = 0;
								GameSaveData.frameCount = 0;
								itemSlot = 0;
							}
						}
					}
				}

				if (blinkMode == 1) {
					if (GameSaveData.frameCount >= bonusBase) {
						// Platform speed decays by 6% per tick and snaps to 0 below 0.001, and the
						// guides fade 0.03 per tick, gone in about 34 ticks.
						extraAY = extraAY * 0.94f;
						if (extraAY > 0 && extraAY < 0.001 || extraAY < 0 && extraAY > -0.001) {
							extraAY = 0;
						}
						if (chargeLevel > 0)
							chargeLevel -= 0.03f;
						if (chargeLevel < 0)
							chargeLevel = 0;
					}
					// The star counter holds full alpha from bonusBase + 25.
					if (GameSaveData.frameCount >= bonusBase + 25) {
						alphaBGMnow = 255;
					}
					// From bonusBase + 65, every third tick moves one star into bonusValue2, so 10
					// stars take 30 ticks.
					if (GameSaveData.frameCount >= bonusBase + 65) {
						if (GameSaveData.frameCount % 3 == 0) {
							if (comboBonus > 0) {
								comboBonus--;
								bonusValue2++;
								if (bounceFrames[0] != 0)
									bounceFrames[0] = 0;
								else
									bounceFrames[0] = 1;
								GameManager.soundManager.playSound(bounceFrames[0] + 10);
							} else {
								// With no stars left the landing continues as blinkMode 0;
								// frameCount restarts at 0, so the wipe waits for bonusBase again.
								blinkMode = 0;
								GameSaveData.frameCount = 0;
							}
						}
					}
					// Music fades 1 per tick during the drain.
					if (heightLimit > 0)
						heightLimit--;
					if (heightLimit < 0)
						heightLimit = 0;
				}

				if (blinkMode == 2) {
					if (GameSaveData.frameCount >= bonusBase + 40) {
						// overlayAlpha ramps by 4 per tick up to 255, and the ending branch runs once
						// it reaches 255.
						if (GameSaveData.overlayAlpha < 255) {
							GameSaveData.overlayAlpha += 4;
						} else {
							// Ending: result type 2, sound 107 alone, and the star tally sent to
							// player data under the key cong.
							GameSaveData.resultType = 2;
							inPlay = false;
							GameSaveData.overlayAlpha = 0;
							GameSaveData.scrollX = 0;
							bladeAngle = 0;
							bounceCount2 = 2;
							GameManager.soundManager.playSound(107);
							GameManager.soundManager.stopOthers(107);
							GameSaveData.logoActive = false;
							GameManager.saveStorage.updatePlayerData("cong", "" + bonusValue2);
						}
						if (GameSaveData.overlayAlpha > 255)
							GameSaveData.overlayAlpha = 255;
					}
				}
			}
			if (sceneState == 40) {
				if (GameSaveData.frameCount > 20) {
					// After tick 20 collected ring bursts fade 25 per tick.
					for (i = 0; i < arrayLength(barrierHeights); ++i) {
						if (barrierHeights[i][0] >= 2) {
							if (alphaTable[i] > 0) {
								alphaTable[i] -= 25;
							}
							if (alphaTable[i] < 0) {
								alphaTable[i] = 0;
							}
						}
					}
				}
				// The hero leaves upward after tick 27, with sound 4 on tick 28.
				chargeFrames = 27;
				if (GameSaveData.frameCount > chargeFrames) {
					heroY -= 25;
					heroAngle = (float) Math.atan2(1, 0);
					if (GameSaveData.frameCount - 1 == chargeFrames)
						GameManager.soundManager.playSound(4);
				}

				// From tick 62 the barrel rises 0.15 per tick back to 1.3.
				if (GameSaveData.frameCount > chargeFrames + 34) {
					if (gravity < 1.3) {
						gravity += 0.15f;
					}
					if (gravity > 1.3) {
						gravity = 1.3f;
					}
				}
				// At tick 67 the attempt restarts in state 0 with retried set, so drawGame shows
				// the first arc as a ghost.
				if (GameSaveData.frameCount == chargeFrames + 40) {
					sceneState = 0;
					GameSaveData.frameCount = 0;
					heroX = 8;
					heroAngle = (float) Math.atan2(1,
							0);
					quickness = 0;
					airSpeed = 0;
					landingY = 0;
					itemSlot = 0;
					comboBarWidth = 0;
					bonusWidthMax = 0;
					gravity = 1.3f;
					aimPhase = 0;
					cursorX = 0;
					cursorY = 0;
					jitter = 1;
					kneeAngle = 1;
					dashDistance = 0;
					retried = true;
				}
				// A touch (isDragging) skips straight to aiming and resets targetIndex to the
				// last stage target.
				if (GameManager.strokes[0].size() > 0)
				{
					if (GameSaveData.isDragging) {
						sceneState = 10;
						GameSaveData.frameCount = 0;
						heroX = 8;
						heroAngle = (float) Math.atan2(1, 0);
						quickness = 0;
						airSpeed = 0;
						landingY = 0;
						itemSlot = 0;
						comboBarWidth = 0;
						bonusWidthMax = 0;
						cursorY = 0;
						cursorX = 0;
						aimPhase = 0;
						dashDistance = 0;
						retried = true;
						kneeAngle = 1;
						jitter = 1;
						GameSaveData.blinkOn = false;
						GameSaveData.isDragging = false;
						stageTarget = 100;
						targetIndex = arrayLength(stageTargets) - 1;
						// prepareStage builds a new layout here and, outside the demo, advances
						// displayScore.
						prepareStage();
					}
				}
			}
			// Puffs step through sheet 4 sprites 4 to 8 by frameCount thresholds, all from the
			// shared frameCount.
			for (i = 0; i < arrayLength(effectSprites); ++i) {
				if (effectSprites[i][0] != 0) {
					if (GameSaveData.frameCount < 2) {
						effectSprites[i][3] = 4;
					} else if (GameSaveData.frameCount < 5) {
						effectSprites[i][3] = 5;
					} else if (GameSaveData.frameCount < 9) {
						effectSprites[i][3] = 6;
					} else if (GameSaveData.frameCount < 14) {
						effectSprites[i][3] = 7;
					} else {
						// From tick 14 the alpha falls from 125 over 6 ticks; tick 17 gives 125 -
						// 3 * 125 / 6 = 62.5.
						effectSprites[i][3] = 8;
						effectSprites[i][0] = 125 - (GameSaveData.frameCount - 14) *
								125 / 6;
						if (effectSprites[i][0] < 0)
							effectSprites[i][0] = 0;
					}
				}
			}

			if (bonusValue != 0) {
				for (i = 0; i < arrayLength(particles); ++i) {
					particles[i][0]--;
					// Off-screen margin grows with the wind: strength 5 and trailLength 20 give
					// 120 px.
					viewWidth = (int) (bonusValue * trailLength * 1.2f);
					if (particles[i][0] <= 0 || particles[i][1] <
							-viewWidth ||
							particles[i][1] > GameConfig.screenWidth + viewWidth + GameSaveData.insetX ||
							particles[i][2] < -viewWidth ||
							particles[i][2] > GameConfig.screenHeight - GameSaveData.panelOffset + viewWidth) {
						// A streak respawns when its life ends or it leaves the margin, with a
						// lifetime of 90 to 120 ticks and a position shifted upwind by up to the
						// margin.
						particles[i][5] = GameManager.saveStorage.randomInt(31) + 90;
						particles[i][0] = particles[i][5];
						particles[i][1] = -GameSaveData.insetX + GameManager.saveStorage.randomInt(GameConfig.screenWidth);
						if (bannerDirection == 0)
							particles[i][1] += GameManager.saveStorage.randomInt(viewWidth);
						if (bannerDirection == 1)
							particles[i][1] -= GameManager.saveStorage.randomInt(viewWidth);
						particles[i][2] = GameManager.saveStorage.randomFloatMod(
								GameSaveData.viewBottom - GameSaveData.panelOffset);
						if (bannerDirection == 2)
							particles[i][2] += GameManager.saveStorage.randomInt(viewWidth);
						if (bannerDirection == 3)
							particles[i][2] -= GameManager.saveStorage.randomInt(viewWidth);
						particles[i][3] = GameManager.saveStorage.randomInt(2) + 1;
						particles[i][4] = GameManager.saveStorage.randomInt(2) + 1;
						// Extra speed of 0 to 20% of the strength, in pixels per tick.
						particles[i][6] = GameManager.saveStorage.randomFloatMod(
								bonusValue * 100.0F * 0.2F) / 100.0F;
					}
					// Streaks move with the wind at 90% of the strength plus their extra speed.
					if (bannerDirection == 0)
						particles[i][1] -= bonusValue -
								bonusValue * 0.1f +
								particles[i][6];
					if (bannerDirection == 1)
						particles[i][1] += bonusValue -
								bonusValue * 0.1f +
								particles[i][6];
					if (bannerDirection == 2)
						particles[i][2] -= bonusValue -
								bonusValue * 0.1f +
								particles[i][6];
					if (bannerDirection == 3)
						particles[i][2] += bonusValue -
								bonusValue * 0.1f +
								particles[i][6];
				}
			}
		}

		if (GameSaveData.menuIndex == 1) {
			if (deathStage > 0) {
				if (sceneState < 20) {
					// The demo presses at tick 30, rotates the pointer from tick 60 at 5 degrees
					// per tick until 0 at tick 131, and releases at tick 155, which fires because
					// the hold passed 2 ticks.
					if (GameSaveData.frameCount == 30)
						centerX = 1;
					if (GameSaveData.frameCount >= 60)
						if (centerY > 0)
							centerY -= 5;
					if (GameSaveData.frameCount == 155) {
						centerX = 0;
						centerY = 360;
					}
					// At 360 degrees the pointer is (180, 160); at 270 it is (240, 130).
					cloudCount = (int) (240.0 -
							60.0 * Math.cos(centerY * (float) Math.PI / 180.0f));
					cloudDelay = (int) (160.0 +
							30.0 * Math.sin(centerY * (float) Math.PI / 180.0f));
				}
				if (coinValue < 99999999)
					coinValue++;
				// A touch after 15 demo ticks starts play: the wipe begins, displayScore is set to
				// 1 and deathStage 2 keeps prepareStage from advancing it.
				if (coinValue > 15) {
					if (GameManager.strokes[0].size() > 0) {
						if (!autoplay) {
							GameSaveData.frameCount = 0;
							coinValue = 0;
							bonusBase = 0;
							autoplay = true;
							displayScore = 1;
							deathStage = 2;
							GameManager.soundManager.stopMusic(3);
							GameManager.soundManager.playSound(105);
						}
					}
				}

				if (autoplay) {
					// The wipe is driven by coinValue, which restarted at 0 on the tap.
					itemSlot = itemOrder[coinValue];
					airSpeedRef2 = GameSaveData.viewRight - gridData[0][27][2] / 2 - coinValue *
							GameConfig.screenWidth / 8;
					// Behind the panel the stage is rebuilt and aiming starts at once with the
					// pointer released.
					if (airSpeedRef2 + gridData[0][27][2] / 2 + GameSaveData.insetX == 0) {
						clearObstacles();
						resetState();
						prepareStage();
						sceneState = 10;
						aimPhase = 0;
						centerX = 0;
					}
					// When the panel has passed, normal play begins.
					if (airSpeedRef2 <
							-(GameConfig.screenWidth +
									GameSaveData.insetX +
									gridData[0][27][2] / 2 * 2)) {
						sceneState = 0;
						GameSaveData.frameCount = 0;
						itemSlot = 0;
						deathStage = 0;
						autoplay = false;
					}
				}
			}
		}
		// HUD blink window runs for 40 ticks after each stage is built.
		if (startTimer < 40) {
			startTimer++;
		}

		if ((GameSaveData.menuIndex == 1) || (GameSaveData.menuIndex == 2)) {

			if (GameManager.strokes[0].size() > 0) {
				lastTouchX = GameManager.strokes[0].get(GameManager.strokes[0].size() - 1).intX;
				lastTouchY = GameManager.strokes[0].get(GameManager.strokes[0].size() - 1).intY;
				touching = true;
				touchFrames++;
			} else {
				if (touching) {
					// a short tap released over the top-left button leaves the game
					if (touchFrames < 20 && lastTouchX <= GameSaveData.viewLeft +
							gridData[0][19][2] / 2 && lastTouchY <= (gridData[0][19][3] / 2 + 20)) {
						// Returns to the menu: the mode page is scrolled into view, the mode
						// cursor placed, dust sparks cleared and sound 105 played alone.
						GameSaveData.menuIndex = 0;
						GameSaveData.logoActive = false;
						GameSaveData.frameCount = 0;
						GameSaveData.scrollX =
								GameSaveData.currentMode * GameConfig.screenWidth;
						alphaBGMnow = 0;
						GameSaveData.placeModeCursor();
						GameManager.saveStorage.showNewAppIcon();
						GameSaveData.overlayAlpha = 0;
						for (i = 0; i < 9; ++i) {
							for (j = 0; j < 2; ++j) {
								dustGrid[i][j][0] = 0;
							}
						}
						GameManager.soundManager.playSound(105);
						GameManager.soundManager.stopOthers(105);
					} else {
						touching = false;
					}
				}
			}
			// Releasing resets the hold count, so only a tap shorter than 20 ticks counts.
			if (GameManager.strokes[0].size() == 0)
				touchFrames = 0;
		}
	}

    /**
     * Draws one full frame in fixed back-to-front order: title art, sky, clouds, backdrop and
     * ground strip; then in game the wind, idle sparks, platforms, rotors, stripes, burst sparks,
     * guides, hero, particles, popup, launcher, labels and HUD; then the water, combo and bonus
     * text, and the result-screen icon. Later layers cover earlier ones, so reordering blocks
     * changes what is hidden. Some per-frame state (spark states, angles, popup fade,
     * wind arrow bob, waterScroll) advances here, so every call moves the animation on one step.
     */
    @Override
    public void drawGame() {
        GameManager.viewState.setColor(255, 255, 255, 255);
        // Menu screen art; the title sprite for the current language moves up 1 px while paused.
        if (GameSaveData.menuIndex == 0) {
            GameManager.viewState.drawSpriteRect(frames[4], GameSaveData.viewLeft, GameSaveData.viewTop,
                    gridData[4][2][2] / 2 * 1.115F, gridData[4][2][3] / 2, gridData[4][2][0],
                    gridData[4][2][1], gridData[4][2][2], gridData[4][2][3]);
            GameManager.viewState.drawSpriteRect(frames[4], GameSaveData.viewRight - gridData[4][3][2] / 2 * 1.115F,
                    163.0F, gridData[4][3][2] / 2 * 1.115F, gridData[4][3][3] / 2, gridData[4][3][0],
                    gridData[4][3][1], gridData[4][3][2], gridData[4][3][3]);
            GameSaveData.drawSprite(5, 16, GameSaveData.viewRight - gridData[5][16][2] / 2, 175.0F);
            GameSaveData.drawSprite(5, 15, -14.0F, 99.0F);
            work = 0;
            if (GameManager.isPaused) {
                work = -1;
            }
            GameSaveData.drawSprite(4, GameSaveData.languageIndex + 0, GameSaveData.viewLeft, work + 0);
        }
        if (GameSaveData.menuIndex != 0) {
            // Dark stages fill the whole view black before anything else.
            if (inPlay) {
                GameManager.viewState.setColor(0, 0, 0, 255);
                GameManager.viewState.fillRect(GameSaveData.viewLeft, GameSaveData.viewTop,
                        GameSaveData.viewRight + GameSaveData.insetX, GameSaveData.viewBottom + GameSaveData.insetY);
                GameManager.viewState.setColor(255, 255, 255, 255);
            }
            // Counts 1 to 99 and back to 0, the clock for the triangular pulses.
            blinkCounter += 1.0F;
            if (blinkCounter == 100.0F) {
                blinkCounter = 0.0F;
            }
            // 夕焼けバック
            if (bladeAngle > 0 || GameSaveData.currentMode > 0) {
                // Harder variants brighten the bubble layer by 150 alpha, capped at 255.
                if (GameSaveData.currentMode == 1 || bladeAngle == 1) {
                    work = 150;
                }
                if (GameSaveData.currentMode == 2 || bladeAngle == 2) {
                    work = 150;
                }
                loopIndex = 0;
                while (loopIndex < arrayLength(GameSaveData.bubbles)) {
                    ratio = GameSaveData.bubbles[loopIndex][0] + work;
                    if (ratio > 255.0F) {
                        ratio = 255.0F;
                    }
                    GameManager.viewState.setColor(255, 255, 255, (int) ratio);
                    if (GameSaveData.bubbles[loopIndex][4] == 0.0F) {
                        GameManager.viewState.setFlip(0);
                    }
                    if (GameSaveData.bubbles[loopIndex][4] == 1.0F) {
                        GameManager.viewState.setFlip(1);
                    }
                    if (GameSaveData.bubbles[loopIndex][4] == 2.0F) {
                        GameManager.viewState.setFlip(2);
                    }
                    if (GameSaveData.bubbles[loopIndex][4] == 3.0F) {
                        GameManager.viewState.setFlip(1);
                        GameManager.viewState.setFlip(2);
                    }
                    GameSaveData.drawSprite(0, 49, GameSaveData.bubbles[loopIndex][1],
                            GameSaveData.bubbles[loopIndex][2],
                            gridData[0][49][2] / 2 * (GameSaveData.bubbles[loopIndex][3] / 100.0F),
                            gridData[0][49][3] / 2 * (GameSaveData.bubbles[loopIndex][3] / 100.0F));
                    loopIndex++;
                }
                GameManager.viewState.setColor(255, 255, 255, 255);
                GameManager.viewState.setFlip(0);
            }
            // 雲
            loopIndex = 0;
            while (loopIndex < buildingCount) {
                // Cloud tint by sky variant: grey with blend mode 5, dark red, or near black.
                if (bladeAngle == 0) {
                    GameManager.viewState.setColor(205, 205, 205, (int) buildingRects[loopIndex][0]);
                    GameManager.viewState.setBlendMode(5);
                }
                if (bladeAngle == 1) {
                    GameManager.viewState.setColor(160, 0, 0, (int) buildingRects[loopIndex][0]);
                }
                if (bladeAngle == 2) {
                    GameManager.viewState.setColor(5, 5, 5, (int) buildingRects[loopIndex][0]);
                }
                GameSaveData.drawSprite(7, 0, buildingRects[loopIndex][1], buildingRects[loopIndex][2],
                        gridData[7][0][2] / 2 * (buildingRects[loopIndex][3] / 100.0F),
                        gridData[7][0][3] / 2 * (buildingRects[loopIndex][3] / 100.0F));
                GameManager.viewState.setBlendMode(0);
                loopIndex++;
            }
            // 背景の色付け（4方向に反転して敷き詰める）
            if (!inPlay) {
                // Four copies of the tile, mirrored by setFlip, cover the four quadrants of the
                // screen.
                sheet = 7;
                sprite = 1;
                // Tint at burnCounter 2 on sky 0 is a faint additive wash at alpha 12; otherwise
                // the tint is drawn at 127.
                if (burnCounter == 2 && bladeAngle == 0) {
                    GameManager.viewState.setBlendMode(1);
                    GameManager.viewState.setColor(paletteColors[burnCounter][0], paletteColors[burnCounter][1],
                            paletteColors[burnCounter][2], 12);
                } else {
                    GameManager.viewState.setColor(paletteColors[burnCounter][0], paletteColors[burnCounter][1],
                            paletteColors[burnCounter][2], 127);
                }
                GameManager.viewState.drawSpriteRect(frames[sheet], GameSaveData.viewLeft, GameSaveData.viewTop,
                        GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2, gridData[sheet][sprite][0],
                        gridData[sheet][sprite][1], gridData[sheet][sprite][2] - 1,
                        gridData[sheet][sprite][3] - 1);
                GameManager.viewState.setFlip(1);
                GameManager.viewState.drawSpriteRect(frames[sheet], GameSaveData.viewLeft, GameConfig.screenHeight / 2,
                        GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2, gridData[sheet][sprite][0],
                        gridData[sheet][sprite][1], gridData[sheet][sprite][2] - 1,
                        gridData[sheet][sprite][3] - 1);
                GameManager.viewState.setFlip(5);
                GameManager.viewState.drawSpriteRect(frames[sheet], GameConfig.screenWidth / 2,
                        GameConfig.screenHeight / 2, GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2,
                        gridData[sheet][sprite][0], gridData[sheet][sprite][1],
                        gridData[sheet][sprite][2] - 1, gridData[sheet][sprite][3] - 1);
                GameManager.viewState.setFlip(2);
                GameManager.viewState.drawSpriteRect(frames[sheet], GameConfig.screenWidth / 2, GameSaveData.viewTop,
                        GameConfig.logicalWidth / 2, GameConfig.logicalHeight / 2, gridData[sheet][sprite][0],
                        gridData[sheet][sprite][1], gridData[sheet][sprite][2] - 1,
                        gridData[sheet][sprite][3] - 1);
                GameManager.viewState.setFlip(0);
            }
            GameManager.viewState.setBlendMode(0);
            if (bladeAngle == 0) {
                GameManager.viewState.setBlendMode(5);
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
            // Ground strip across the full width plus 50 px each side.
            GameSaveData.drawSprite(1, 15, GameSaveData.viewLeft - 50.0F, 210.0F, GameConfig.logicalWidth + 100,
                    gridData[1][15][3] / 2);
            GameManager.viewState.setBlendMode(0);
        }
        if (GameSaveData.blinkOn) {
            // 風が吹いている間の筋
            if (bonusValue != 0.0F) {
                // Wind streaks are drawn before the platforms so they appear behind them.
                loopIndex = 0;
                while (loopIndex < arrayLength(particles)) {
                    // The alpha ramps over trailLength frames at each end; for example, with
                    // trailLength 10 and lifetime 60, age 55 gives work 5 and alpha 153 * 0.5 *
                    // overlayAlpha, which is 76 at full overlay.
                    work = trailLength;
                    if (particles[loopIndex][0] < trailLength) {
                        work = (int) particles[loopIndex][0];
                    }
                    if (particles[loopIndex][0] > particles[loopIndex][5] - trailLength) {
                        work = (int) (particles[loopIndex][5] - particles[loopIndex][0]);
                    }
                    // Streak alpha also scales by chargeLevel, so blinkMode 1 fades them with the
                    // guides.
                    GameManager.viewState.setColor(0, 0, 0, (int) (153.0 * ((float) work / trailLength) * chargeLevel));
                    if (inPlay) {
                        GameManager.viewState.setColor(255, 255, 255,
                                (int) (153.0 * ((float) work / trailLength) * chargeLevel));
                    }
                    GameManager.viewState.fillRect(particles[loopIndex][1], particles[loopIndex][2],
                            particles[loopIndex][3], particles[loopIndex][4]);
                    loopIndex++;
                }
            }
            loopIndex = 0;
            while (loopIndex < ballCount) {
                // Only live rings are drawn in this pass; collected ones are drawn later, over the
                // platforms.
                if (barrierHeights[loopIndex][0] != 0.0F && !(barrierHeights[loopIndex][0] >= 2.0F)) {
                    if (barrierHeights[loopIndex][0] == 1.0F) {
                        GameManager.viewState.setColor(255, 255, 255, alphaTable[loopIndex]);
                        sparkScale = 1.0F;
                        // Live rings turn -0.02 rad per frame, wrapped within 3.14.
                        barrierHeights[loopIndex][4] -= 0.02F;
                        if (barrierHeights[loopIndex][4] < -3.14F) {
                            barrierHeights[loopIndex][4] += 6.24F;
                        }
                    }
                    if (barrierHeights[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && bladeAngle == 0) {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 1.0F));
                            GameManager.viewState.setBlendMode(1);
                        } else {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 0.75F));
                        }
                        if (barrierHeights[loopIndex][0] == 2.0F) {
                            sparkScale = 1.8F;
                        } else if (barrierHeights[loopIndex][0] == 3.0F) {
                            sparkScale = 2.4F;
                        } else if (barrierHeights[loopIndex][0] == 4.0F) {
                            sparkScale = 2.0F;
                        } else if (barrierHeights[loopIndex][0] == 5.0F) {
                            sparkScale = 1.6F;
                        } else {
                            sparkScale = 1.2F;
                        }
                        barrierHeights[loopIndex][0] += 1.0F;
                        barrierHeights[loopIndex][4] += 2.0F;
                        if (barrierHeights[loopIndex][4] > 3.14F) {
                            barrierHeights[loopIndex][4] -= 6.24F;
                        }
                    }
                    sheet = 6;
                    // Ring animation cell from frameCount % 24, the same cell for every ring.
                    sprite = GameSaveData.frameCount % 24;
                    // Half-size of the ring quad: 181 * 1 * 15 / 100 / 2, about 13.6 px at the
                    // default size.
                    ratio = gridData[sheet][sprite][2] * sparkScale * barrierHeights[loopIndex][3] / 100.0F / 2.0F;
                    float[] quad = {barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio,
                            barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                            barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                            barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio};
                    GameManager.saveStorage.rotatePoints(quad, barrierHeights[loopIndex][1] + itemSlot + baseX3,
                            barrierHeights[loopIndex][2], barrierHeights[loopIndex][4]);
                    GameManager.viewState.drawQuad(frames[sheet], quad, gridData[sheet][sprite][0],
                            gridData[sheet][sprite][1], gridData[sheet][sprite][2],
                            gridData[sheet][sprite][3]);
                    GameManager.viewState.setBlendMode(0);
                    if (barrierHeights[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && bladeAngle == 0) {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 0.5F));
                        } else {
                            GameManager.viewState.setBlendMode(1);
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 0.8F));
                        }
                        sheet = 5;
                        sprite = 21;
                        ratio = gridData[sheet][sprite][2] * sparkScale * barrierHeights[loopIndex][3] / 100.0F / 2.0F;
                        float[] quad2 = {barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio,
                                barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                                barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                                barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio};
                        GameManager.saveStorage.rotatePoints(quad2, barrierHeights[loopIndex][1] + itemSlot + baseX3,
                                barrierHeights[loopIndex][2], barrierHeights[loopIndex][4]);
                        GameManager.viewState.drawQuad(frames[sheet], quad2,
                                gridData[sheet][sprite][0], gridData[sheet][sprite][1],
                                gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
                        GameManager.viewState.setBlendMode(0);
                    }
                }
                loopIndex++;
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
            // 風向きの矢印と強さ
            if (bonusValue != 0.0F) {
                // Arrow bob speed by strength band: 0.3 for 1 to 3, 0.6 for 4 to 6, 0.9 for 7 to
                // 9, 2.0 above.
                if (bonusValue >= 1.0F && bonusValue <= 3.0F) {
                    ratio = 0.3F;
                } else if (bonusValue >= 4.0F && bonusValue <= 6.0F) {
                    ratio = 0.6F;
                } else if (bonusValue >= 7.0F && bonusValue <= 9.0F) {
                    ratio = 0.9F;
                } else {
                    ratio = 2.0F;
                }
                // The arrow drifts with the wind and jumps back after 10 px, giving a repeating
                // nudge.
                if (bannerDirection == 0) {
                    windOffsetX -= ratio;
                    windOffsetY = 0.0F;
                    if (windOffsetX < -10.0F) {
                        windOffsetX = 0.0F;
                    }
                } else if (bannerDirection == 1) {
                    windOffsetX += ratio;
                    windOffsetY = 0.0F;
                    if (windOffsetX > 0.0F) {
                        windOffsetX = -10.0F;
                    }
                } else if (bannerDirection == 2) {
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
                if (!inPlay) {
                    work = ("" + (int) bonusValue).length();
                } else {
                    work = 1;
                }
                // Centres the arrow, label and digits as a group on the screen.
                work = GameConfig.screenWidth / 2
                        - (gridData[5][25][2] / 2 + gridData[1][41][2] / 2 + gridData[1][31][2] / 2 * work) / 2;
                GameManager.viewState.setColor(255, 255, 255, (int) (153.0 * chargeLevel));
                // Flips turn the arrow to point left, up or down; direction 1 uses the sprite as
                // drawn.
                if (bannerDirection == 0) {
                    GameManager.viewState.setFlip(2);
                } else if (bannerDirection == 2) {
                    GameManager.viewState.setFlip(4);
                } else if (bannerDirection == 3) {
                    GameManager.viewState.setFlip(6);
                }
                sheet = 5;
                // Strong wind above 6 uses the second arrow sprite.
                if (bonusValue <= 6.0F) {
                    sprite = 25;
                } else {
                    sprite = 26;
                }
                GameManager.viewState.drawSpriteRect(frames[sheet], work + windOffsetX, 25.0F + windOffsetY,
                        gridData[sheet][sprite][2] / 4, gridData[sheet][sprite][3] / 4,
                        gridData[sheet][sprite][0], gridData[sheet][sprite][1],
                        gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
                GameManager.viewState.setFlip(0);
                // Normal stages show the strength digits; dark stages show a pulsing mark in their
                // place.
                if (!inPlay) {
                    GameManager.viewState.setColor(0, 0, 0, (int) (153.0 * chargeLevel));
                    GameSaveData.drawSprite(1, 58, GameConfig.screenWidth / 2 - gridData[1][58][2] / 2 / 2 + windOffsetX,
                            18.0F + windOffsetY);
                    GameSaveData.drawSprite(1, 41, work + gridData[1][59][2] / 2 + windOffsetX, 27.0F + windOffsetY);
                    GameSaveData.drawNumber(1, 31, (int) Math.abs(bonusValue),
                            work + gridData[5][25][2] / 2 + gridData[1][41][2] / 2 + windOffsetX,
                            28.0F + windOffsetY, 0);
                } else {
                    GameManager.viewState.setColor(255, 255, 255, (int) (153.0 * chargeLevel));
                    GameSaveData.drawSprite(1, 58, GameConfig.screenWidth / 2 - gridData[1][58][2] / 2 / 2 + windOffsetX,
                            18.0F + windOffsetY);
                    GameSaveData.drawSprite(1, 41, work + gridData[1][59][2] / 2 + windOffsetX, 27.0F + windOffsetY);
                    if (blinkCounter < 50.0F) {
                        ratio = 0.2F + 0.8F * (blinkCounter / 50.0F);
                    } else {
                        ratio = 0.2F + 0.8F * (50.0F - (blinkCounter - 50.0F)) / 50.0F;
                    }
                    GameManager.viewState.setColor(255, 255, 255, (int) (153.0 * ratio));
                    GameSaveData.drawSprite(1, 63,
                            work + gridData[5][25][2] / 2 + gridData[1][41][2] / 2 + windOffsetX,
                            29.0F + windOffsetY);
                }
                GameManager.viewState.setColor(255, 255, 255, 255);
            }
            GameManager.viewState.setColor(0, 0, 0, 255);
            if (inPlay) {
                GameManager.viewState.setColor(10, 10, 10, 255);
            }
            loopIndex = 0;
            // Platforms are drawn as the platform body stretched to their width, dark or near
            // black on dark stages.
            while (loopIndex < 2) {
                sheet = 5;
                sprite = 10;
                GameSaveData.drawSprite(sheet, sprite, walls[loopIndex][0] + itemSlot + baseX3,
                        320.0F - walls[loopIndex][2], walls[loopIndex][1], gridData[sheet][sprite][3] / 2);
                loopIndex++;
            }
            // Rotors appear only while the platforms move and spin by bearingY.
            if (extraAY != 0.0F) {
                sheet = 7;
                sprite = 3;
                loopIndex = 0;
                while (loopIndex < 2) {
                    if (loopIndex == 0) {
                        ratio = 0.65F;
                        shiftX = 3;
                    }
                    if (loopIndex == 1) {
                        ratio = 0.45F;
                        shiftX = (int) (walls[loopIndex][1] - 3.0F);
                    }
                    // A platform narrower than 3 px shrinks its rotor further.
                    if (3.0F - walls[loopIndex][1] > 0.0F) {
                        ratio -= (3.0F - walls[loopIndex][1]) / 10.0F;
                    }
                    if (loopIndex == 0 && walls[loopIndex][2] - 50.0F == 0.0F) {
                        shiftX = (int) (shiftX + (walls[1][0] - walls[0][0]));
                    }
                    float[] quad = {
                            walls[loopIndex][0] - gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + baseX3 + shiftX,
                            angleCache[loopIndex] - gridData[sheet][sprite][3] / 2 / 2 * ratio,
                            walls[loopIndex][0] - gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + baseX3 + shiftX,
                            angleCache[loopIndex] + gridData[sheet][sprite][3] / 2 / 2 * ratio,
                            walls[loopIndex][0] + gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + baseX3 + shiftX,
                            angleCache[loopIndex] + gridData[sheet][sprite][3] / 2 / 2 * ratio,
                            walls[loopIndex][0] + gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + baseX3 + shiftX,
                            angleCache[loopIndex] - gridData[sheet][sprite][3] / 2 / 2 * ratio};
                    GameManager.saveStorage.rotatePoints(quad, walls[loopIndex][0] + itemSlot + baseX3 + shiftX,
                            angleCache[loopIndex], bearingY);
                    GameManager.viewState.drawQuad(frames[sheet], quad, gridData[sheet][sprite][0],
                            gridData[sheet][sprite][1], gridData[sheet][sprite][2],
                            gridData[sheet][sprite][3]);
                    loopIndex++;
                }
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
            // Stripe colour marks the far multiplier: 2 red, 3 blue, 4 yellow, 5 rainbow, the same
            // colours the landing text uses.
            if (azimuthIndex == 2) {
                GameManager.viewState.setColor(255, 0, 0, 255);
            }
            if (azimuthIndex == 3) {
                GameManager.viewState.setColor(0, 0, 255, 255);
            }
            if (azimuthIndex == 4) {
                GameManager.viewState.setColor(255, 255, 0, 255);
            }
            if (azimuthIndex == 5) {
                GameManager.viewState.setColor(colorR, colorG, colorB, 255);
            }
            loopIndex = 0;
            // One 3 px stripe per multiplier step under platform 1, 6 px apart.
            while (loopIndex < azimuthIndex) {
                sheet = 4;
                sprite = 9;
                GameManager.viewState.drawSpriteRect(frames[sheet], walls[1][0] + itemSlot + baseX3,
                        GameConfig.screenHeight - walls[1][2] + loopIndex * 3 * 2 + 5.0F, walls[1][1], 3.0F,
                        gridData[sheet][sprite][0] + gridData[sheet][sprite][2] / 2 - walls[1][1] / 2.0F,
                        gridData[sheet][sprite][1], walls[1][1], 6.0F);
                loopIndex++;
            }
            loopIndex = 0;
            while (loopIndex < ballCount) {
                // Only collected rings (state 2 and up) are drawn here.
                if (barrierHeights[loopIndex][0] != 0.0F && !(barrierHeights[loopIndex][0] < 2.0F)) {
                    if (barrierHeights[loopIndex][0] == 1.0F) {
                        GameManager.viewState.setColor(255, 255, 255, alphaTable[loopIndex]);
                        sparkScale = 1.0F;
                        barrierHeights[loopIndex][4] -= 0.02F;
                        if (barrierHeights[loopIndex][4] < -3.14F) {
                            barrierHeights[loopIndex][4] += 6.24F;
                        }
                    }
                    if (barrierHeights[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && bladeAngle == 0) {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 1.0F));
                            GameManager.viewState.setBlendMode(1);
                        } else {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 0.75F));
                        }
                        if (barrierHeights[loopIndex][0] == 2.0F) {
                            sparkScale = 1.8F;
                        } else if (barrierHeights[loopIndex][0] == 3.0F) {
                            sparkScale = 2.4F;
                        } else if (barrierHeights[loopIndex][0] == 4.0F) {
                            sparkScale = 2.0F;
                        } else if (barrierHeights[loopIndex][0] == 5.0F) {
                            sparkScale = 1.6F;
                        } else {
                            sparkScale = 1.2F;
                        }
                        // Each frame advances the pop state, giving scales 1.8, 2.4, 2.0, 1.6 and
                        // then 1.2, and spins the ring 2 rad.
                        barrierHeights[loopIndex][0] += 1.0F;
                        barrierHeights[loopIndex][4] += 2.0F;
                        if (barrierHeights[loopIndex][4] > 3.14F) {
                            barrierHeights[loopIndex][4] -= 6.24F;
                        }
                    }
                    sheet = 6;
                    sprite = GameSaveData.frameCount % 24;
                    ratio = gridData[sheet][sprite][2] * sparkScale * barrierHeights[loopIndex][3] / 100.0F / 2.0F;
                    float[] quad = {barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio,
                            barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                            barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                            barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio};
                    GameManager.saveStorage.rotatePoints(quad, barrierHeights[loopIndex][1] + itemSlot + baseX3,
                            barrierHeights[loopIndex][2], barrierHeights[loopIndex][4]);
                    GameManager.viewState.drawQuad(frames[sheet], quad, gridData[sheet][sprite][0],
                            gridData[sheet][sprite][1], gridData[sheet][sprite][2],
                            gridData[sheet][sprite][3]);
                    GameManager.viewState.setBlendMode(0);
                    if (barrierHeights[loopIndex][0] >= 2.0F) {
                        if (GameSaveData.currentMode == 0 && bladeAngle == 0) {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 0.5F));
                        } else {
                            GameManager.viewState.setBlendMode(1);
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaTable[loopIndex] * 0.8F));
                        }
                        sheet = 5;
                        sprite = 21;
                        ratio = gridData[sheet][sprite][2] * sparkScale * barrierHeights[loopIndex][3] / 100.0F / 2.0F;
                        float[] quad2 = {barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio,
                                barrierHeights[loopIndex][1] - ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                                barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] + ratio,
                                barrierHeights[loopIndex][1] + ratio + itemSlot + baseX3, barrierHeights[loopIndex][2] - ratio};
                        GameManager.saveStorage.rotatePoints(quad2, barrierHeights[loopIndex][1] + itemSlot + baseX3,
                                barrierHeights[loopIndex][2], barrierHeights[loopIndex][4]);
                        GameManager.viewState.drawQuad(frames[sheet], quad2,
                                gridData[sheet][sprite][0], gridData[sheet][sprite][1],
                                gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
                        GameManager.viewState.setBlendMode(0);
                    }
                }
                loopIndex++;
            }
            // The count-of-three marker blinks, visible 6 of every 8 frames, only in mode 0 and
            // only before sceneState 20. It is placed just past the right end of platform 1.
            if (GameSaveData.currentMode == 0 && displayScore == 3 && sceneState < 20 && GameSaveData.frameCount % 8 >= 2) {
                GameManager.viewState.setColor(255, 255, 255, 255);
                GameSaveData.drawSprite(5, 28, walls[1][0] + walls[1][1] + 5.0F,
                        GameConfig.screenHeight - walls[1][2] - gridData[5][28][3] / 2 / 2);
                GameSaveData.drawSprite(1, 54, walls[1][0] + walls[1][1] + 3.0F + gridData[1][59][2] / 2,
                        GameConfig.screenHeight - walls[1][2] - gridData[1][54][3] / 2 / 2);
                GameManager.viewState.setColor(255, 0, 0, 255);
                GameSaveData.drawSprite(1, 42, walls[1][0] + walls[1][1] + 3.0F + gridData[1][59][2] / 2 + 1.0F,
                        GameConfig.screenHeight - walls[1][2] - gridData[1][54][3] / 2 / 2 + 1.0F);
                GameSaveData.drawOutlinedNumber(2,
                        walls[1][0] + walls[1][1] + 3.0F + gridData[1][59][2] / 2 + gridData[1][54][2] / 2,
                        GameConfig.screenHeight - walls[1][2] - gridData[1][43][3] / 2 / 2, 255, 0, 0, 255, 0);
            }
            if (retried) {
                // Ghost arc from the first attempt in light grey.
                GameManager.viewState.setColor(210, 210, 210, (int) (alphaLimit * chargeLevel));
                // Ten dots at even x steps; dot k reads sample bandWidth * (10 - k) / 10, which
                // lies at the same x as the dot because sample i sits cursorX - i from the
                // launcher.
                ratio = bandWidth / 10.0F;
                loopIndex = 1;
                while (loopIndex <= 10) {
                    if (loopIndex < 10) {
                        GameSaveData.drawSprite(5, 14,
                                ratio * loopIndex + itemSlot + baseX3 - gridData[5][14][2] / 2 / 2,
                                baseHeights[Math.round(ratio * (10 - loopIndex))] - gridData[5][14][3] / 2 / 2,
                                gridData[5][14][2] / 2, gridData[5][14][3] / 2);
                    } else {
                        GameSaveData.drawSprite(5, 14,
                                ratio * loopIndex + itemSlot + baseX3 - gridData[5][14][2] / 2 / 2,
                                baseHeights[0] - gridData[5][14][3] / 2 / 2, gridData[5][14][2] / 2,
                                gridData[5][14][3] / 2);
                    }
                    loopIndex++;
                }
            }
            // 照準の軌道
            if (aimPhase == 1) {
                // Aim dots are light grey, red on the last attempt with sky 0, or yellow with a
                // darker sky.
                GameManager.viewState.setColor(210, 210, 210, (int) (255.0F * chargeLevel));
                if (firstShotDone) {
                    if (bladeAngle == 0) {
                        GameManager.viewState.setColor(255, 0, 0, (int) (255.0F * chargeLevel));
                    } else {
                        GameManager.viewState.setColor(255, 255, 0, (int) (255.0F * chargeLevel));
                    }
                }
                // Same ten-dot layout on the live arc.
                ratio = cursorX / 10.0F;
                loopIndex = 1;
                while (loopIndex <= 10) {
                    work = 0;
                    // While aiming (sceneState 10), dot i is enlarged by 5 px when frameCount % 30
                    // equals i, so a pulse runs out along the dots over frames 1 to 10 of each
                    // 30-frame cycle. Integer work / 2 (2 px) keeps it roughly centred.
                    if (sceneState == 10 && GameSaveData.frameCount % 30 == loopIndex) {
                        work = 5;
                    }
                    if (loopIndex < 10) {
                        GameSaveData.drawSprite(5, 14,
                                ratio * loopIndex + itemSlot + baseX3 - gridData[5][14][2] / 2 / 2 - work / 2,
                                ballHeights[Math.round(ratio * (10 - loopIndex))] - gridData[5][14][3] / 2 / 2 - work / 2,
                                gridData[5][14][2] / 2 + work, gridData[5][14][3] / 2 + work);
                    } else {
                        GameSaveData.drawSprite(5, 14,
                                ratio * loopIndex + itemSlot + baseX3 - gridData[5][14][2] / 2 / 2 - work / 2,
                                ballHeights[0] - gridData[5][14][3] / 2 / 2 - work / 2,
                                gridData[5][14][2] / 2 + work, gridData[5][14][3] / 2 + work);
                    }
                    loopIndex++;
                }
                // The aim cursor shows only in state 10.
                if (sceneState == 10) {
                    sheet = 5;
                    sprite = 13;
                    GameSaveData.drawSprite(sheet, sprite,
                            cursorX - gridData[sheet][sprite][2] / 2 / 2 + itemSlot + baseX3,
                            cursorY - gridData[sheet][sprite][3] / 2 / 2);
                }
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
            // 主人公
            if (GameSaveData.logoActive) {
                // States 0 and 20 and menu 2 draw the hero in two layers from sprite 0; state 10
                // draws nothing, as the hero is inside the launcher.
                sheet = 5;
                shiftX = 0;
                shiftY = 0;
                if (sceneState != 0 && sceneState != 20 && GameSaveData.menuIndex != 2) {
                    if (sceneState == 30) {
                        // In state 30, the hero animates from laneTable until 4 frames before
                        // bonusBase, with the column clamped to the row's last entry. Sprite 4
                        // replaces the frame for the last 3 of those frames, and afterwards the
                        // 2-layer pose at sprite 2 is shown.
                        if (GameSaveData.frameCount < bonusBase - 4) {
                            work = 3;
                            if (frameIndex > arrayLength(laneTable[0]) - 1) {
                                frameIndex = arrayLength(laneTable[0]) - 1;
                            }
                            sprite = laneTable[count][frameIndex];
                            if (count == 2 && comboLevel == 5) {
                                sprite = laneTable[3][frameIndex];
                            }
                            shiftX = 2;
                            shiftY = -11;
                            if (bonusBase - 4 - GameSaveData.frameCount < 3) {
                                sprite = 4;
                            }
                        } else {
                            work = 2;
                            sprite = 2;
                            shiftX = 0;
                            shiftY = -3;
                        }
                    } else if (sceneState == 40) {
                        // In state 40, the hero plays the charge row 1 (column capped at 2) up to
                        // chargeFrames. The final 3 frames use sprite 4, then the 2-layer pose
                        // at sprite 2 is shown.
                        if (GameSaveData.frameCount <= chargeFrames) {
                            work = 3;
                            if (frameIndex > 2) {
                                frameIndex = 2;
                            }
                            sprite = laneTable[1][frameIndex];
                            shiftX = 2;
                            shiftY = -11;
                            if (chargeFrames - GameSaveData.frameCount < 3) {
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
                    // In flight the hero shifts 7 px left; on the menu 2 screen it is drawn black.
                    work = 2;
                    sprite = 0;
                    if (sceneState == 20) {
                        shiftX = -7;
                    }
                    shiftY = 1;
                    if (GameSaveData.menuIndex == 2) {
                        GameManager.viewState.setColor(0, 0, 0, 255);
                    }
                }
                // frameIndex loops back to 6 at 14, or at 10 for a full combo, so the landing pose
                // repeats.
                frameIndex++;
                if (count == 2) {
                    if (comboLevel < 5 && frameIndex == 14) {
                        frameIndex = 6;
                    }
                    if (comboLevel == 5 && frameIndex == 10) {
                        frameIndex = 6;
                    }
                }
                // Cap that keeps the counter from growing without bound.
                if (frameIndex > 9999) {
                    frameIndex = 9999;
                }
                loopIndex = 0;
                while (loopIndex < work) {
                    float[] quad = {
                            heroX - gridData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + itemSlot + baseX3,
                            heroY - gridData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY,
                            heroX - gridData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + itemSlot + baseX3,
                            heroY + gridData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY,
                            heroX + gridData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + itemSlot + baseX3,
                            heroY + gridData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY,
                            heroX + gridData[sheet][sprite + loopIndex][2] / 2 / 2 + shiftX + itemSlot + baseX3,
                            heroY - gridData[sheet][sprite + loopIndex][3] / 2 / 2 + shiftY};
                    // Each layer rotates about the hero by heroAngle.
                    GameManager.saveStorage.rotatePoints(quad, heroX + baseX3, heroY, heroAngle);
                    GameManager.viewState.drawQuad(frames[sheet], quad,
                            gridData[sheet][sprite + loopIndex][0], gridData[sheet][sprite + loopIndex][1],
                            gridData[sheet][sprite + loopIndex][2], gridData[sheet][sprite + loopIndex][3]);
                    loopIndex++;
                }
            }
            // Trail sparks are additive.
            GameManager.viewState.setBlendMode(1);
            sheet = 5;
            sprite = 32;
            loopIndex = 0;
            while (loopIndex < arrayLength(debris)) {
                if (debris[loopIndex][0] != 0.0F) {
                    // Sparks shrink with age: size 0.24 - age * 0.015, so age 10 gives 0.09; the
                    // extents also shrink by 0.1 px per frame of frameCount.
                    float size = (float) (0.24 - debris[loopIndex][3] / 100.0F * 1.5F);
                    GameManager.viewState.setColor(255, 255, 255, (int) debris[loopIndex][0]);
                    extentX = gridData[sheet][sprite][2] * size - 0.1F * GameSaveData.frameCount;
                    extentY = size * gridData[sheet][sprite][3] - 0.1F * GameSaveData.frameCount;
                    float[] quad = {debris[loopIndex][1] - extentX + itemSlot + baseX3, debris[loopIndex][2] - extentY,
                            debris[loopIndex][1] - extentX + itemSlot + baseX3, debris[loopIndex][2] + extentY,
                            debris[loopIndex][1] + extentX + itemSlot + baseX3, debris[loopIndex][2] + extentY,
                            debris[loopIndex][1] + extentX + itemSlot + baseX3, debris[loopIndex][2] - extentY};
                    GameManager.saveStorage.rotatePoints(quad, debris[loopIndex][1] + itemSlot + baseX3,
                            debris[loopIndex][2], debris[loopIndex][4]);
                    GameManager.viewState.drawQuad(frames[sheet], quad, gridData[sheet][sprite][0],
                            gridData[sheet][sprite][1], gridData[sheet][sprite][2],
                            gridData[sheet][sprite][3]);
                }
                loopIndex++;
            }
            GameManager.viewState.setBlendMode(0);
            GameManager.viewState.setColor(255, 255, 255, 255);
            sheet = 6;
            sprite = GameSaveData.frameCount % 24;
            loopIndex = 0;
            while (loopIndex < arrayLength(dustGrid)) {
                innerIndex = 0;
                while (innerIndex < arrayLength(dustGrid[0])) {
                    if (!(dustGrid[loopIndex][innerIndex][0] <= 0.0F)) {
                        // Cash-in sparks use 4% of the ring cell width.
                        ratio = gridData[sheet][sprite][2] * 0.04F;
                        float[] quad = {dustGrid[loopIndex][innerIndex][1] - ratio + itemSlot + baseX3,
                                dustGrid[loopIndex][innerIndex][2] - ratio,
                                dustGrid[loopIndex][innerIndex][1] - ratio + itemSlot + baseX3,
                                dustGrid[loopIndex][innerIndex][2] + ratio,
                                dustGrid[loopIndex][innerIndex][1] + ratio + itemSlot + baseX3,
                                dustGrid[loopIndex][innerIndex][2] + ratio,
                                dustGrid[loopIndex][innerIndex][1] + ratio + itemSlot + baseX3,
                                dustGrid[loopIndex][innerIndex][2] - ratio};
                        GameManager.saveStorage.rotatePoints(quad,
                                dustGrid[loopIndex][innerIndex][1] + itemSlot + baseX3,
                                dustGrid[loopIndex][innerIndex][2], dustGrid[loopIndex][innerIndex][5]);
                        GameManager.viewState.drawQuad(frames[sheet], quad,
                                gridData[sheet][sprite][0], gridData[sheet][sprite][1],
                                gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
                        // Each frame a spark loses a frame of life and moves 30% of the way to its
                        // target; in the last 10 frames it spins faster, life 5 turning 0.5 rad.
                        dustGrid[loopIndex][innerIndex][0] -= 1.0F;
                        dustGrid[loopIndex][innerIndex][1] += (dustGrid[loopIndex][innerIndex][3]
                                - dustGrid[loopIndex][innerIndex][1]) * 0.3F;
                        dustGrid[loopIndex][innerIndex][2] += (dustGrid[loopIndex][innerIndex][4]
                                - dustGrid[loopIndex][innerIndex][2]) * 0.3F;
                        if (dustGrid[loopIndex][innerIndex][0] < 10.0F) {
                            dustGrid[loopIndex][innerIndex][5] += -(10.0F - dustGrid[loopIndex][innerIndex][0]) / 10.0F;
                        }
                    }
                    innerIndex++;
                }
                loopIndex++;
            }
            // ボーナス獲得時のポップアップ
            if (sceneState == 30 && this.combo > 0 && deathStage == 0) {
                int red;
                int green;
                int blue;
                // Popup colour from rankColors by level, rainbow at level 5.
                if (comboLevel == 5) {
                    red = colorR;
                    green = colorG;
                    blue = colorB;
                } else {
                    red = rankColors[comboLevel - 1][0];
                    green = rankColors[comboLevel - 1][1];
                    blue = rankColors[comboLevel - 1][2];
                }
                // For the first 20 frames of the landing the popup follows the hero, then fades 10
                // per frame and, at level 5, climbs and wobbles.
                if (sceneState == 30 && GameSaveData.frameCount < 20) {
                    popupX = (int) (heroX + baseX3 + 10.0F);
                    popupY = (int) (heroY - 30.0F);
                    popupAlpha = 255;
                    popupAngle = 0;
                } else {
                    popupAlpha -= 10;
                    if (popupAlpha < 0) {
                        popupAlpha = 0;
                    }
                    popupAngle += 10;
                    if (comboLevel == 5) {
                        popupY--;
                        popupX = (int) (popupX + 3.0 * Math.cos(popupAngle * (float) Math.PI / 180.0F));
                    }
                }
                loopIndex = 0;
                while (loopIndex < 2) {
                    sheet = 5;
                    // Sprite 34 is drawn white and additive, then sprite 33 in the level colour.
                    sprite = 34 - loopIndex;
                    if (loopIndex == 0) {
                        GameManager.viewState.setColor(255, 255, 255, popupAlpha);
                        GameManager.viewState.setBlendMode(1);
                    }
                    if (loopIndex == 1) {
                        GameManager.viewState.setColor(red, green, blue, popupAlpha);
                        GameManager.viewState.setBlendMode(0);
                    }
                    GameSaveData.drawSprite(sheet, sprite, popupX,
                            popupY - gridData[sheet][sprite][3] / 2 * pulseScales[popupFrame],
                            gridData[sheet][sprite][2] / 2,
                            gridData[sheet][sprite][3] / 2 * pulseScales[popupFrame]);
                    // Each layer advances the pulse, two steps per frame.
                    if (popupFrame < arrayLength(pulseScales) - 1) {
                        popupFrame++;
                    }
                    loopIndex++;
                }
            } else {
                popupFrame = 0;
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
            GameManager.viewState.setColor(0, 0, 0, 255);
            if (inPlay) {
                GameManager.viewState.setColor(10, 10, 10, 255);
            }
            sheet = 5;
            sprite = 11;
            // Launcher base, dark or near black on dark stages.
            GameSaveData.drawSprite(sheet, sprite, baseX3 - gridData[sheet][sprite][2] / 2 / 2 + itemSlot, baseHeight);
            sheet = 7;
            sprite = 2;
            loopIndex = 0;
            // Two wheels turn in opposite directions at 60% and 40% scale.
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
                float[] quad = {baseX3 - gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + shiftX,
                        baseHeight - gridData[sheet][sprite][3] / 2 / 2 * ratio + shiftY,
                        baseX3 - gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + shiftX,
                        baseHeight + gridData[sheet][sprite][3] / 2 / 2 * ratio + shiftY,
                        baseX3 + gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + shiftX,
                        baseHeight + gridData[sheet][sprite][3] / 2 / 2 * ratio + shiftY,
                        baseX3 + gridData[sheet][sprite][2] / 2 / 2 * ratio + itemSlot + shiftX,
                        baseHeight - gridData[sheet][sprite][3] / 2 / 2 * ratio + shiftY};
                GameManager.saveStorage.rotatePoints(quad, baseX3 + itemSlot + shiftX, baseHeight + shiftY,
                        bearingX * auxValue);
                GameManager.viewState.drawQuad(frames[sheet], quad, gridData[sheet][sprite][0],
                        gridData[sheet][sprite][1], gridData[sheet][sprite][2],
                        gridData[sheet][sprite][3]);
                loopIndex++;
            }
            sheet = 5;
            sprite = 12;
            ratio = 0.0F;
            // Barrel, scaled by jitter and kneeAngle and rotated by gravity about a pivot 12 px
            // left of its centre.
            work = 12;
            float[] quad = {
                    (float) (baseX3 - gridData[sheet][sprite][2] / 2 / 2 * jitter + itemSlot * Math.cos(gravity) + work),
                    (float) (baseHeight - (gridData[sheet][sprite][3] / 2 / 2 + ratio) * kneeAngle + itemSlot * Math.sin(gravity)),
                    (float) (baseX3 - gridData[sheet][sprite][2] / 2 / 2 * jitter + itemSlot * Math.cos(gravity) + work),
                    (float) (baseHeight + (gridData[sheet][sprite][3] / 2 / 2 + ratio) * kneeAngle + itemSlot * Math.sin(gravity)),
                    (float) (baseX3 + gridData[sheet][sprite][2] / 2 / 2 * jitter + itemSlot * Math.cos(gravity) + work),
                    (float) (baseHeight + (gridData[sheet][sprite][3] / 2 / 2 + ratio) * kneeAngle + itemSlot * Math.sin(gravity)),
                    (float) (baseX3 + gridData[sheet][sprite][2] / 2 / 2 * jitter + itemSlot * Math.cos(gravity) + work),
                    (float) (baseHeight - (gridData[sheet][sprite][3] / 2 / 2 + ratio) * kneeAngle + itemSlot * Math.sin(gravity))};
            GameManager.saveStorage.rotatePoints(quad, baseX3 - 12.0F + work, baseHeight, gravity);
            GameManager.viewState.drawQuad(frames[sheet], quad, gridData[sheet][sprite][0],
                    gridData[sheet][sprite][1], gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
            GameManager.viewState.setColor(255, 255, 255, 255);
            sheet = 4;
            loopIndex = 0;
            // Both smoke puffs, each scaled by its percents and faded by its alpha.
            while (loopIndex < arrayLength(effectSprites)) {
                GameManager.viewState.setColor(255, 255, 255, (int) effectSprites[loopIndex][0]);
                if (loopIndex == 2) {
                    GameManager.viewState.setFlip(5);
                }
                sprite = (int) effectSprites[loopIndex][3];
                GameSaveData.drawSprite(sheet, sprite,
                        effectSprites[loopIndex][1] - gridData[sheet][sprite][2] / 2 * (effectSprites[loopIndex][4] / 100.0F) / 2.0F,
                        effectSprites[loopIndex][2] - gridData[sheet][sprite][3] / 2 / 2,
                        gridData[sheet][sprite][2] / 2 * (effectSprites[loopIndex][4] / 100.0F),
                        gridData[sheet][sprite][3] / 2 * (effectSprites[loopIndex][5] / 100.0F));
                loopIndex++;
            }
            GameManager.viewState.setFlip(0);
            // 残り数とスコア
            if (deathStage == 0) {
                GameManager.viewState.setColor(0, 0, 0, 255);
                // The stage counter is yellow on darker skies.
                if (bladeAngle > 0) {
                    GameManager.viewState.setColor(255, 255, 0, 255);
                }
                // The low-count icon 57 is used at or below baseFrame * 5 in mode 0 (for
                // example 30 when the threshold is 6) and at 99 or below in mode 1. Icon 62 is
                // used otherwise.
                if (GameSaveData.currentMode == 0 && displayScore <= baseFrame * 5
                        || GameSaveData.currentMode == 1 && displayScore <= 99) {
                    sheet = 1;
                    sprite = 57;
                } else {
                    sheet = 1;
                    sprite = 62;
                }
                // In modes other than 0, or when the count is low, the counter always shows.
                // Otherwise it blinks (5 of 8 frames) while startTimer is 40 or less, and is hidden
                // once startTimer passes 40.
                if (GameSaveData.currentMode != 0 || displayScore <= baseFrame * 5 || startTimer <= 40 && startTimer % 8 < 5) {
                    GameSaveData.drawSprite(sheet, sprite, GameSaveData.viewLeft + 2.0F, 4.0F);
                    GameSaveData.drawNumber(1, 31, displayScore,
                            GameSaveData.viewLeft + gridData[sheet][sprite][2] / 2 + 2.0F + 2.0F, 2.0F, 0);
                }
                GameManager.viewState.setColor(255, 255, 255, 255);
                // Top-left back button during play and pause.
                if (GameSaveData.menuIndex == 1 || GameSaveData.menuIndex == 2) {
                    GameSaveData.drawSprite(0, 19, GameSaveData.viewLeft, 20.0F);
                }
                // Score right-aligned at the top right.
                GameSaveData.drawOutlinedNumber(GameSaveData.score, GameSaveData.viewRight - 1.0F, GameSaveData.viewTop + 1.0F,
                        0, 0, 0, 255, 1);
            } else if (GameSaveData.frameCount % 8 <= 5) {
                // In the demo a prompt blinks, shown 6 of every 8 frames.
                GameManager.viewState.setColor(255, 255, 255, 255);
                GameSaveData.drawSprite(0, 46, 1.0F - GameSaveData.insetX, 1.0F);
            }
            if (GameSaveData.currentMode == 0 && deathStage == 0 || gameEnded) {
                if (GameSaveData.currentMode == 0 && (GameSaveData.currentMode != 0 || displayScore <= baseFrame * 5
                        || startTimer <= 40 && startTimer % 8 < 5)) {
                    if (bladeAngle == 0) {
                        GameManager.viewState.setColor(0, 0, 0, 255);
                    } else {
                        GameManager.viewState.setColor(255, 255, 0, 255);
                    }
                    // Places the multiplier after the count digits: viewLeft + icon width + 4 + one
                    // digit width per character.
                    work = ("" + displayScore).length();
                    // Icon 57 or 62 matches the counter icon chosen above, so the multiplier
                    // follows the right icon width.
                    sprite = 57;
                    if (displayScore > baseFrame * 5) {
                        sprite = 62;
                    }
                    GameSaveData.drawSprite(5, 37,
                            GameSaveData.viewLeft + gridData[1][sprite][2] / 2 + 2.0F + 2.0F + gridData[1][31][2] / 2 * work,
                            4.0F);
                    GameSaveData.drawNumber(5, 38, bonusValue2,
                            GameSaveData.viewLeft + gridData[1][sprite][2] / 2 + 2.0F + 2.0F + gridData[1][31][2] / 2 * work
                                    + gridData[1][31][2] / 2,
                            3.0F, 0);
                }
                // The star counter shows only at 30 or fewer remaining. When blinkMode is 1,
                // it blinks (hidden 3 of 8 frames) from 26 to 45 frames after bonusBase.
                if ((blinkMode != 1 || GameSaveData.frameCount <= bonusBase + 25 || GameSaveData.frameCount > bonusBase + 45
                        || (GameSaveData.frameCount + 2) % 8 < 5) && displayScore <= 30) {
                    GameManager.viewState.setColor(255, 255, 255, (int) (alphaBGMnow * 0.8F));
                    sheet = 6;
                    sprite = GameSaveData.frameCount % 24;
                    // Star size from 7.5% of the ring cell width.
                    ratio = gridData[sheet][sprite][2] * 0.075F;
                    // Each extra digit of comboBonus moves the star left by half a digit width.
                    shiftX = (("" + comboBonus).length() + 1) * gridData[5][38][2] / 2 / 2;
                    shiftY = 26;
                    float[] quad2 = {GameSaveData.viewLeft + 64.0F - shiftX - ratio, shiftY + ratio / 2.0F - ratio,
                            GameSaveData.viewLeft + 64.0F - shiftX - ratio, shiftY + ratio / 2.0F + ratio,
                            GameSaveData.viewLeft + 64.0F - shiftX + ratio, shiftY + ratio / 2.0F + ratio,
                            GameSaveData.viewLeft + 64.0F - shiftX + ratio, shiftY + ratio / 2.0F - ratio};
                    // The star turns 0.04 rad per frame, or 0.16 while gameEnded, wrapped within
                    // 3.14.
                    if (!gameEnded) {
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
                    GameManager.saveStorage.rotatePoints(quad2, GameSaveData.viewLeft + 64.0F - shiftX, shiftY + ratio / 2.0F,
                            starAngle);
                    GameManager.viewState.drawQuad(frames[sheet], quad2, gridData[sheet][sprite][0],
                            gridData[sheet][sprite][1], gridData[sheet][sprite][2],
                            gridData[sheet][sprite][3]);
                    if (gameEnded) {
                        GameManager.viewState.setBlendMode(1);
                        if (GameSaveData.currentMode == 0 && bladeAngle == 0) {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaBGMnow * 0.5F));
                        } else {
                            GameManager.viewState.setColor(255, 255, 255, (int) (alphaBGMnow * 0.8F));
                        }
                        sheet = 5;
                        sprite = 21;
                        extentX = gridData[sheet][sprite][2] / 2 * 0.15F;
                        extentY = gridData[sheet][sprite][3] / 2 * 0.15F;
                        shiftY = 32;
                        float[] quad3 = {GameSaveData.viewLeft + 64.0F - shiftX - extentX, shiftY - extentY,
                                GameSaveData.viewLeft + 64.0F - shiftX - extentX, shiftY + extentY,
                                GameSaveData.viewLeft + 64.0F - shiftX + extentX, shiftY + extentY,
                                GameSaveData.viewLeft + 64.0F - shiftX + extentX, shiftY - extentY};
                        GameManager.saveStorage.rotatePoints(quad3, GameSaveData.viewLeft + 64.0F - shiftX, shiftY, starAngle);
                        // In that state the glow flashes on one frame in 13.
                        if (!gameEnded || GameSaveData.frameCount % 13 == 0) {
                            GameManager.viewState.drawQuad(frames[sheet], quad3,
                                    gridData[sheet][sprite][0], gridData[sheet][sprite][1],
                                    gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
                        }
                        GameManager.viewState.setBlendMode(0);
                    }
                    // The star count shows while play goes on; otherwise a pulsing mark replaces
                    // it.
                    if (!gameEnded) {
                        if (bladeAngle == 0) {
                            GameManager.viewState.setColor(0, 0, 0, (int) (alphaBGMnow * 0.8F));
                        } else {
                            GameManager.viewState.setColor(255, 255, 0, (int) (alphaBGMnow * 0.8));
                        }
                        GameSaveData.drawSprite(1, 42,
                                GameSaveData.viewLeft + 64.0F - shiftX + gridData[5][38][2] / 2 - 2.0F, shiftY + 1,
                                gridData[1][42][2] * 0.4F, gridData[1][42][3] * 0.4F);
                        GameSaveData.drawNumber(5, 38, comboBonus,
                                GameSaveData.viewLeft + 64.0F - shiftX + gridData[5][38][2] / 2 * 2 + 2.0F, shiftY, 0);
                    } else {
                        if (blinkCounter < 50.0F) {
                            ratio = 0.2F + 0.8F * (blinkCounter / 50.0F);
                        } else {
                            ratio = 0.2F + 0.8F * (50.0F - (blinkCounter - 50.0F)) / 50.0F;
                        }
                        if (bladeAngle == 0) {
                            GameManager.viewState.setColor(0, 0, 0, (int) (alphaBGMnow * 0.8F * ratio));
                        } else {
                            GameManager.viewState.setColor(255, 255, 0, (int) (alphaBGMnow * 0.8 * ratio));
                        }
                        GameSaveData.drawSprite(5, 49, GameSaveData.viewLeft + 68.0F, 29.0F);
                    }
                }
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
            sheet = 0;
            sprite = 27;
            GameManager.viewState.setColor(0, 0, 0, 255);
            // Wipe panel: its edge sprite, a black fill to its right over the full logical width,
            // and a mirrored edge beyond that.
            GameSaveData.drawSprite(sheet, sprite, airSpeedRef2, 0.0F);
            GameManager.viewState.fillRect(airSpeedRef2 + gridData[sheet][sprite][2] / 2, 0.0F, GameConfig.logicalWidth,
                    320.0F);
            GameManager.viewState.setFlip(2);
            GameSaveData.drawSprite(sheet, sprite, airSpeedRef2 + gridData[sheet][sprite][2] / 2 + GameConfig.logicalWidth,
                    0.0F);
            GameManager.viewState.setFlip(0);
            GameManager.viewState.setColor(255, 255, 255, 255);
            // Demo pointer, drawn only while the demo runs.
            if (deathStage == 1) {
                // The cursor sprite is 60 + frame, offset so that the pointer tip lands on
                // cloudCount and cloudDelay.
                GameSaveData.drawSprite(1, centerX + 60, cloudCount - 18, cloudDelay - 17);
            }
        }
        // 水面の表示（テクスチャマッピング）
        if (GameSaveData.menuIndex != 0) {
            // Water scrolls only in game, wrapping after 480.
            if (GameSaveData.menuIndex == 1) {
                waterScroll++;
            }
            if (waterScroll > 480) {
                waterScroll = 0;
            }
            sheet = 2;
            sprite = 7;
            // Band height is half the sprite height times stageTarget percent; for example, 64
            // texels at 50% gives 16 px.
            work = (int) (gridData[sheet][sprite][3] / 2 * stageTarget / 100.0F);
            loopIndex = 0;
            while (loopIndex < arrayLength(backdropRows) - 1) {
                GameManager.viewState.setColor(0, 0, 0, 255);
                // Black fill from 1 px above each ground segment to 100 px below it.
                float[] quad = {backdropRows[loopIndex][0] + itemSlot, backdropRows[loopIndex][1] - 1.0F,
                        backdropRows[loopIndex][0] + itemSlot, backdropRows[loopIndex][1] + 100.0F,
                        backdropRows[loopIndex + 1][0] + itemSlot, backdropRows[loopIndex + 1][1] + 100.0F,
                        backdropRows[loopIndex + 1][0] + itemSlot, backdropRows[loopIndex + 1][1] - 1.0F};
                GameManager.viewState.fillPolygon(quad, 4);
                // Water band of work pixels above each segment.
                float[] quad2 = {backdropRows[loopIndex][0] + itemSlot, backdropRows[loopIndex][1] - work,
                        backdropRows[loopIndex][0] + itemSlot, backdropRows[loopIndex][1],
                        backdropRows[loopIndex + 1][0] + itemSlot, backdropRows[loopIndex + 1][1],
                        backdropRows[loopIndex + 1][0] + itemSlot, backdropRows[loopIndex + 1][1] - work};
                // Texture starts at the segment phase times 2 plus scroll mod 240, and spans twice
                // the segment's pixel width.
                GameManager.viewState.drawQuad(frames[sheet], quad2,
                        (int) (gridData[sheet][sprite][0] + backdropRows[loopIndex][2] * 2.0F + waterScroll % 240),
                        gridData[sheet][sprite][1],
                        (int) ((backdropRows[loopIndex + 1][0] - backdropRows[loopIndex][0]) * 2.0F),
                        (int) (gridData[sheet][sprite][3] * stageTarget / 100.0F));
                loopIndex++;
            }
        }
        if (GameSaveData.blinkOn) {
            // コンボ・ボーナス表示
            if (sceneState == 30 && airSpeedRef2 + gridData[0][27][2] / 2 > 0.0F && deathStage == 0) {
                // Top margin below the score: half a digit height plus 5.
                auxValue = gridData[1][43][3] / 2 + 5;
                // With a multiplier, the landing points move left by two half-digit widths minus 2
                // to leave room for the multiplier.
                if (this.itemIndex >= 2) {
                    sheet = gridData[1][31][2] / 2 * 2 - 2;
                } else {
                    sheet = 0;
                }
                // Landing points right-aligned, sliding in by bonusWidthMax.
                drawNumber(baseScore, GameSaveData.viewRight - 4.0F + bonusWidthMax - sheet, auxValue + 12, 1, 0.8F, 0, 0, 0,
                        alphaValue);
                sprite = ("" + baseScore).length() + 1;
                GameManager.viewState.setBlendMode(1);
                GameManager.viewState.setColor(255, 255, 255, alphaValue);
                GameSaveData.drawSprite(1, 53,
                        GameSaveData.viewRight - 4.0F - 2.0F - sprite * gridData[1][43][2] / 2 * 0.8F + bonusWidthMax - sheet,
                        auxValue + 12, gridData[1][53][2] / 2 * 0.8F, gridData[1][53][3] / 2 * 0.8F);
                GameManager.viewState.setBlendMode(0);
                GameManager.viewState.setColor(0, 0, 0, alphaValue);
                GameSaveData.drawSprite(1, 41,
                        GameSaveData.viewRight - 4.0F - 2.0F - sprite * gridData[1][43][2] / 2 * 0.8F + bonusWidthMax - sheet + 1.0F,
                        auxValue + 13, gridData[1][41][2] / 2 * 0.8F, gridData[1][41][3] / 2 * 0.8F);
                int red = 0;
                int green = 0;
                int blue = 0;
                if (this.itemIndex == 2) {
                    work = 8;
                    red = 255;
                    green = 0;
                    blue = 0;
                }
                if (this.itemIndex == 3) {
                    work = 7;
                    red = 0;
                    green = 0;
                    blue = 255;
                }
                if (this.itemIndex == 4) {
                    work = 6;
                    red = 255;
                    green = 255;
                    blue = 0;
                }
                if (this.itemIndex == 5) {
                    work = 5;
                    red = colorR;
                    green = colorG;
                    blue = colorB;
                }
                // Multiplier blinks faster when higher: hidden the first 2 frames of every 8, 7, 6
                // or 5 frames for multipliers 2 to 5.
                if (this.itemIndex >= 2 && GameSaveData.frameCount % work >= 2) {
                    drawNumber(this.itemIndex, GameSaveData.viewRight - 4.0F + bonusWidthMax, auxValue + 12, 1, 0.8F, red,
                            green, blue, alphaValue);
                    GameManager.viewState.setBlendMode(1);
                    GameManager.viewState.setColor(255, 255, 255, alphaValue);
                    GameSaveData.drawSprite(1, 54,
                            GameSaveData.viewRight - 4.0F + bonusWidthMax - gridData[1][43][2] / 2 * 2 * 0.8F, auxValue + 12,
                            gridData[1][54][2] / 2 * 0.8F, gridData[1][54][3] / 2 * 0.8F);
                    GameManager.viewState.setBlendMode(0);
                    GameManager.viewState.setColor(red, green, blue, alphaValue);
                    GameSaveData.drawSprite(1, 42,
                            GameSaveData.viewRight - 4.0F + bonusWidthMax - gridData[1][43][2] / 2 * 2 * 0.8F + 1.0F,
                            auxValue + 13, gridData[1][42][2] / 2 * 0.8F, 0.8F * (gridData[1][42][3] / 2));
                }
                GameManager.viewState.setColor(255, 255, 255, 255);
                // Bonus lines start at y 60 when a bonus row is present and at 37 otherwise. They
                // are 18 px apart, right-aligned by digit count, and each slides by its own
                // offset. At most 10 lines fit.
                if (this.combo > 0) {
                    shiftX = 60;
                } else {
                    shiftX = 37;
                }
                loopIndex = 0;
                while (loopIndex < missCount) {
                    work = ("" + hitFlags[loopIndex]).length();
                    drawNumber(hitFlags[loopIndex],
                            GameSaveData.viewRight - 3.0F - work * gridData[1][43][2] / 2 * 0.8F + bonusWidths[loopIndex],
                            shiftX + loopIndex * 18 + auxValue, 0, 0.8F, colorR, colorG, colorB, alphaValue);
                    GameManager.viewState.setBlendMode(1);
                    GameManager.viewState.setColor(255, 255, 255, alphaValue);
                    GameSaveData.drawSprite(1, 53,
                            GameSaveData.viewRight - 3.0F - work * gridData[1][43][2] / 2 * 0.8F
                                    - gridData[1][43][2] / 2 * 0.8F + bonusWidths[loopIndex],
                            shiftX + loopIndex * 18 + auxValue, gridData[1][53][2] / 2 * 0.8F,
                            gridData[1][53][3] / 2 * 0.8F);
                    GameManager.viewState.setBlendMode(0);
                    GameManager.viewState.setColor(colorR, colorG, colorB, alphaValue);
                    GameSaveData.drawSprite(1, 41,
                            GameSaveData.viewRight - 3.0F - work * gridData[1][43][2] / 2 * 0.8F
                                    - gridData[1][43][2] / 2 * 0.8F + bonusWidths[loopIndex] + 1.0F,
                            shiftX + loopIndex * 18 + 1 + auxValue, gridData[1][41][2] / 2 * 0.8F,
                            gridData[1][41][3] / 2 * 0.8F);
                    loopIndex++;
                }
                GameManager.viewState.setColor(255, 255, 255, 255);
                if (this.combo > 0) {
                    int levelRed;
                    int levelGreen;
                    int levelBlue;
                    if (comboLevel == 5) {
                        levelRed = colorR;
                        levelGreen = colorG;
                        levelBlue = colorB;
                    } else {
                        levelRed = rankColors[comboLevel - 1][0];
                        levelGreen = rankColors[comboLevel - 1][1];
                        levelBlue = rankColors[comboLevel - 1][2];
                    }
                    // Combo points, in the level colour, below the landing line.
                    drawNumber(this.combo, GameSaveData.viewRight - 4.0F + comboBarWidth,
                            gridData[1][43][3] / 2 + 2 + 18 + auxValue, 1, 0.75F, levelRed, levelGreen, levelBlue,
                            alphaValue);
                    GameManager.viewState.setBlendMode(1);
                    work = ("" + this.combo).length() + 1;
                    GameManager.viewState.setColor(255, 255, 255, alphaValue);
                    GameSaveData.drawSprite(1, 53,
                            GameSaveData.viewRight - 4.0F - 2.0F - work * gridData[1][43][2] / 2 * 0.75F + comboBarWidth,
                            gridData[1][43][3] / 2 + 15 + 5 + auxValue, gridData[1][53][2] / 2 * 0.75F,
                            gridData[1][53][3] / 2 * 0.75F);
                    GameManager.viewState.setBlendMode(0);
                    GameManager.viewState.setColor(levelRed, levelGreen, levelBlue, alphaValue);
                    GameSaveData.drawSprite(1, 41,
                            GameSaveData.viewRight - 4.0F - 2.0F - work * gridData[1][43][2] / 2 * 0.75F + comboBarWidth + 1.0F,
                            gridData[1][43][3] / 2 + 16 + 5 + auxValue, gridData[1][41][2] / 2 * 0.75F,
                            gridData[1][41][3] / 2 * 0.75F);
                    GameManager.viewState.setBlendMode(1);
                    GameManager.viewState.setColor(255, 255, 255, alphaValue);
                    GameSaveData.drawSprite(5, 29,
                            GameSaveData.viewRight - 4.0F - 2.0F - work * gridData[1][43][2] / 2 * 0.75F
                                    - gridData[5][29][2] / 2 + comboBarWidth,
                            gridData[1][53][3] / 2 + 2 + 12 + auxValue);
                    GameManager.viewState.setBlendMode(0);
                    GameManager.viewState.setColor(levelRed, levelGreen, levelBlue, alphaValue);
                    GameSaveData.drawSprite(5, 27,
                            GameSaveData.viewRight - 4.0F - 2.0F - work * gridData[1][43][2] / 2 * 0.75F
                                    - gridData[5][27][2] / 2 + comboBarWidth - 1.0F,
                            gridData[1][53][3] / 2 + 2 + 12 + 1 + auxValue);
                }
                GameManager.viewState.setColor(255, 255, 255, 255);
                // Total banner at y blinkFrames with alpha beamIndex; the total is right-aligned
                // under it.
                GameManager.viewState.setColor(255, 255, 255, beamIndex);
                GameSaveData.drawSprite(5, 35, GameSaveData.viewRight - gridData[5][35][2] / 2 - 6.0F, blinkFrames);
                GameManager.viewState.setColor(48, 48, 48, beamIndex);
                GameSaveData.drawSprite(5, 48, GameSaveData.viewRight - gridData[5][35][2] / 2 - 6.0F, blinkFrames);
                // Width of the total in digits at 69% scale.
                distanceWidth = (int) (("" + bonusBarWidth).length() * gridData[1][43][2] / 2 * 0.69F);
                drawNumber(bonusBarWidth, GameSaveData.viewRight - 6.0F, blinkFrames + gridData[5][35][3] / 2 + 2, 1,
                        0.69F, 48, 48, 48, beamIndex);
            }
            GameManager.viewState.setColor(255, 255, 255, 255);
        }
        // 結果画面の揺れるアイコン
        if (GameSaveData.menuIndex == 3 && GameSaveData.resultType == 2) {
            sheet = 5;
            sprite = 36;
            work = 30;
            shiftX = 4;
            shiftY = 2;
            // Wobble over a 30-frame cycle: the sine in extentX narrows the icon by up to 4 px
            // while it grows taller by the same, and nudges x and y by 2 px.
            extentX = (float) Math.sin(2 * (float) Math.PI * (GameSaveData.frameCount % work) / work - (float) Math.PI);
            extentY = (float) Math.sin(2 * (float) Math.PI * ((GameSaveData.frameCount - work / 4) % work) / work - (float) Math.PI);
            GameManager.viewState.setColor(flashBlue, flashRed, flashGreen, 255);
            GameManager.viewState.drawSpriteRect(frames[sheet],
                    GameConfig.screenWidth / 2 - gridData[sheet][sprite][2] / 2 / 2 + extentX / 2.0F * shiftX,
                    GameConfig.screenHeight / 2 - gridData[sheet][sprite][3] / 2 / 2 - 20 - extentX * shiftY,
                    gridData[sheet][sprite][2] / 2 - extentX * shiftX,
                    gridData[sheet][sprite][3] / 2 + extentX * shiftX, gridData[sheet][sprite][0],
                    gridData[sheet][sprite][1], gridData[sheet][sprite][2], gridData[sheet][sprite][3]);
        }
        GameManager.viewState.setColor(255, 255, 255, 255);
        GameManager.viewState.setColor(255, 255, 0, 255);
    }

	// Sets the share message with the best score of the current mode, in the device's language.
	@Override
	public void buildShareText() {
		// Japanese is checked first, then Korean, then English; each builds the text from the best
		// score of the current mode, 0, 1 or 2.
		if(GameManager.isJapanese)
		{
			if (GameSaveData.currentMode==0) {	GameManager.saveStorage.buildWebSiteText("飛べぇぇ！ヒーロー\n[ﾊｲｽｺｱ ﾉｰﾏﾙ "+GameSaveData.bestScoreNormal+"点]\n\n大砲でぶっ飛べ！\n無料 Android ゲーム！"); }
			if (GameSaveData.currentMode==1) {	GameManager.saveStorage.buildWebSiteText("飛べぇぇ！ヒーロー\n[ｼﾞｺﾞｸ "+GameSaveData.bestScoreHell+"点]\n\n地獄好き集まれ～^o^／\n無料 Android ゲーム！"); }
			if (GameSaveData.currentMode==2) {	GameManager.saveStorage.buildWebSiteText("飛べぇぇ！ヒーロー\n[S.ｼﾞｺﾞｸ "+GameSaveData.bestScoreSHell+"点]\n\n飛びゲーマーへの挑戦状!\n無料 Android ゲーム！"); }
		}else{
			if (GameManager.isKorean) {
				if (GameSaveData.currentMode==0) {	GameManager.saveStorage.buildWebSiteText("Flyyy!Hero\n[Hi-Score "+GameSaveData.bestScoreNormal+"점]\n\n대포로 힘차게 날아!\n\n무료 Android 게임!"); }
				if (GameSaveData.currentMode==1) {	GameManager.saveStorage.buildWebSiteText("Flyyy!Hero\n[HELL MODE "+GameSaveData.bestScoreHell+"점]\n\n게임 고수들 모여라～^o^／\n\n무료 Android 게임!"); }
				if (GameSaveData.currentMode==2) {	GameManager.saveStorage.buildWebSiteText("Flyyy!Hero\n[S.HELL MODE "+GameSaveData.bestScoreSHell+"점]\n\n날아오르는 게임을 즐기는 고수들에게 도전장!!\n\n무료 Android 게임!"); }
			}else{
				if (GameSaveData.currentMode==0) {	GameManager.saveStorage.buildWebSiteText("Flyyy!Hero\n[Hi-Score "+GameSaveData.bestScoreNormal+"pts]\n\nFlying and landing!!\nFree Android Game!"); }
				if (GameSaveData.currentMode==1) {	GameManager.saveStorage.buildWebSiteText("Flyyy!Hero\n[HELL MODE "+GameSaveData.bestScoreHell+"pts]\n\nGet together, HELL lovers!!\nFree Android Game!"); }
				if (GameSaveData.currentMode==2) {	GameManager.saveStorage.buildWebSiteText("Flyyy!Hero\n[S.HELL MODE "+GameSaveData.bestScoreSHell+"pts]\n\nTher challenge to Gamers!!\nFree Android Game!"); }
			}
		}
	}

	/**
	 * Only going back calls GameSaveData.reset(); restart and focus call onPause and onResume
	 * instead.
	 */
	@Override
	public void onBack() {
		GameSaveData.reset();
	}
	@Override
	public void onRestart() {
		GameSaveData.onPause();
	}
	@Override
	public void onFocus() {
		GameSaveData.onResume();
	}
}
