package selvevik.app.flyyyHero;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;
import jp.obdeTia.GameScene;
import jp.selvevik.shop.GameSaveData;

public class FlyingHeroScene extends GameScene {

	int countdown;
	int eventCount;
	int maxHp;
	int eventIndex;
	float flyDistance;
	int comboCount;
	int elapsedFrames;
	boolean eventActive;
	float flagY;
	int alphaValue;
	float powerRatio;
	float powerDelta;
	float flagW;
	float flagH;
	float flagX;
	boolean powerCharging;
	boolean collided;
	int frameCounter;
	int sceneState;
	int bonusBase;
	boolean boosting;
	float bonusValue;
	int displayScore;
	int baseScore;
	int endFrameCount;
	int count;
	float airSpeed;
	float landingY;
	float bossLeft;
	float bonusScore;
	float bossTop;
	int combo;
	int hChangeMax;
	int missCount;
	int hitCount;
	int comboBonus;
	int prevSeedX;
	float fadeAlpha;
	float angleCosP;
	float angleCos;
	float angleCosU;
	float bonusCoeff;
	float fuelRate;
	float lastBoostY;
	int altitudeScore;
	float alphaLimit;
	float targetSpeed;
	int maxAltitude;
	float cloudX;
	float cloudY;
	int bonusCursor;
	int skillCount;
	int heightLimit;
	int kickTimer;
	int spriteIndex;
	int itemIndex;
	int quietStreak;
	boolean bossMode;
	int rotX;
	int rotY;
	int rotAngle;
	int rotSpeed;
	int rotDist;
	int holdCount;
	float heroY;
	int boostTime;
	float heroSpeedX;
	float heroSpeedY;
	int bannerTimer;
	int cloudTimer;
	int goalCount;
	int skillTimer;
	int cloudCooldown;
	int bossTimer;
	int trailTimer;
	int jump;
	int earthTimer;
	float flagRatio;
	float cameraY;
	float carSpeed;
	int cloudCount;
	int cloudDelay;
	int centerX;
	int aimMode;
	int coinValue;
	float cameraX;
	int[] spawnQueue;
	boolean clearedFlag;
	float goalX;
	float goalY;
	float goalZ;
	float goalScale;
	int earthMax;
	int hChange;
	int goalSum;
	float inertia;
	int maxVerticalSpeed;
	int spawnCount;
	int spawnMax;
	int bezierCounter;
	int aimCount;
	int aimRotation;
	int trailStep;
	int heroSize = 8;
	int cursorIndex = 0;
	int kickDelay = 30;
	int lifeCount = 15;
	int maxLives = 5;
	int speedLevel = 2;
	int[] hitFlags = new int[10];
	int[] ammoSlots = new int[10];
	int[] eventFlags = new int[10];
	int[] stageTargets = {0,20,40,60,80,100,120,140,40,110,80,105,94,100};
	float[][] effectSprites = new float[2][6];
	/**
	 * Magnitudes are triangular numbers, n(n+1)/2 for n = 1 to 9 (9*10/2 = 45). They run negative
	 * up to -45, then positive back down to 1.
	 */
	int[] itemOrder = {-1,-3,-6,-10,-15,-21,-28,-36,-45, 45,36,28,21,15,10,6,3,1};

	int colorR = 0xFF;
	int colorG = 0;
	int colorB = 0;
	int fadeStep = 0;
	int fadeSpeed = 24;
	int flashAlpha = 0xFF;
	int flashRed = 0x60;
	int flashGreen = 0x60;
	int bannerId = 0;
	int flashSpeed = 16;
	int aimRange = 80;
	int aimDelay = 8;

	float[] cloudPositions = new float[480];
	float[] ballHeights = new float[480];
	float[] barTops = new float[480];
	float[] baseHeights = new float[480];
	float[][] bounceCurve = {
		{80f,110f},{90f,105f},{100f,100f},{103f,98f},{100f,100f}
	};
	/**
	 * Every pair lies between 56 and 210 and the sequence returns to {100,100} several times.
	 */
	float[][] stretchCurve = {
		{80f,120f},{200f,71f},{210f,62f},{100f,100f},{60f,125f},
		{56f,127f},{100f,100f},{136f,83f},{144f,76f},{100f,100f},{83f,110f},
		{78f,112f},{100f,100f}
	};
	/**
	 * Row 0 is all zeros; every row has 15 entries.
	 */
	int[][] laneTable = {
		new int[15],
		{4,4,7,7,7,7,7,7,7,7,7,7,7,7,7},
		{4,4,7,7,7,7,7,7,7,7,4,4,4,4,7},
		{4,4,7,7,7,7,7,7,4,4,4,4,4,4,7}
	};
	float[][] barSizes = new float[2][4];
	float heroDisplayY = 524.0f;
	/**
	 * 障害物の出現パラメータテーブル
	 */
	float[][] obstacles = {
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
	int[] slotOrder = new int[10];
	float[][] particles = new float[45][7];
	int trailLength = 20;
	int[] targetTypes = new int[9];
	int[] targetTimers = new int[9];
	float[][] goalPole = new float[9][10];
	float[][] goalInfo = new float[9][7];
	float[][][] goalParts = new float[9][8][6];
	float[][][] goalPartMotion = new float[9][8][9];
	int[][] tintColors = {
		{255,216,216},{216,255,216},{216,216,255},{255,255,216},{255,216,255},
		{216,255,255},{255,216,999},{216,255,999},{255,999,216},{216,999,255},{999,255,216},
		{999,216,255}
	};
	float[][][] goalTrails = new float[9][2][6];
	/**
	 * Starts and ends at 1.0, dipping to 0.6 and peaking at 1.2.
	 */
	float[] pulseScales = {1.0f,0.9f,0.8f,0.7f,0.6f,0.7f,0.8f,0.9f,1.0f,1.1f,1.2f,1.15f,1.1f,1.05f,1.0f};
	float[][] flashParams = new float[7][3];
	float[][] bannerParams = new float[6][4];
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
	float[] shotX = new float[2];
	float[] shotY = new float[2];
	float[] shotParams = new float[6];
	int[] shotStates = new int[2];
	float[] speedSteps = {0.1f,0.2f,0.35f,0.6f,0.9f};
	int mode = 0;
	int baseFrame = 6;
	int[][] levelThresholds = {{6,12,18,23,28,29,30},{8,16,23,28,33,37,40}};
	int[][] rankColors = {
		{0,128,255},
		{0,192,0},
		{255,128,0},
		{255,0,212}
	};
	int rankIndex = 0;
	float[][] sparkles = new float[10][5];
	int bonusTimer = 0;
	boolean bonusActive = false;
	int deathStage = 1;
	boolean hintShown = false;
	int[][] formations = {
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
	float formationAngle = 0.0f;

	public FlyingHeroScene() {
		super();
	}

	/**
	 * Draws the number's digits from the ones digit up, each at half its sprite size times scale.
	 * With a digit width of 40 and scale 1, a three-digit number puts the ones digit at +40, tens
	 * at +20 and hundreds at 0.
	 */
	float drawNumber(int from,float x,float y,int type ,float scale ,int r,int g ,int b ,int a) {
		int num = (""+from).length();
		int tmp2 = 0;
		int tmp = 0;
		// 1周目は白の縁取り、2周目は指定色で数字を描画する
		for(int z = 0; z < 2; z++) {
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
				if( i == 0) {
					tmp = from;
				}else{
					tmp /= 10;
				}
				if(type == 0) {
					// Type 0 lays digits to the right of x, from x to x + width*num/2*scale.
					tmp2 = (int)((num-i-1)*gridData[1][43][2]/2*scale);
				}
				if(type == 1) {
					// Type 1 shifts by the full run, so the last digit ends at x (right-aligned);
					// in the example offsets become -20, -40, -60.
					tmp2 = (int)((num-i-1)*gridData[1][43][2]/2*scale - gridData[1][43][2]*num/2*scale);
				}
				if(type == 2) {
					// Type 2 shifts by half the run, centring on x; in the example offsets become
					// 10, -10, -30.
					tmp2 = (int)((num-i-1)*gridData[1][43][2]/2*scale - gridData[1][43][2]*num/2/2*scale);
				}
				// tmp%10 picks the digit sprite from the pass's base image (43 or 31). The
				// coloured pass is drawn one scale unit right and down of the white pass.
				GameSaveData.drawSpriteSized(1, tmp%10 + img, tmp2+x+z*scale, z*scale+y,
						gridData[1][tmp%10+img][2]/2*scale,
						gridData[1][tmp%10+img][3]/2*scale);
			}
		}

		// Type 0 returns the unscaled run width and type 2 half of it; type 1 returns a value
		// built from the last digit's offset.
		if( type == 0) {
			return gridData[1][43][2]*num/2;
		}else if(type == 1) {
			return num*tmp2+x;
		}else{
			return gridData[1][43][2]*num/2/2;
		}
	}

	@Override
	public void onInit() {
		skillCount = bonusCursor = 0;
		heightLimit = 100;
		quietStreak = 0;
		bossMode = false;
		eventCount = 0;
		clearedFlag = false;
		fadeAlpha = 0f;
		// Outside mode 0, deathStage drops to 0 and is not restored here, so the cloud setup below
		// runs only in mode 0 while deathStage is still 1.
		if(GameSaveData.currentMode !=0 ) {
			deathStage = 0;
		}
		if(deathStage == 1) {
			cloudCount = 240;
			cloudDelay = 160;
			centerX =360;
			coinValue = aimMode= 0;
		}


		// A resumed game keeps displayScore and elapsedFrames and skips prepareStage. A fresh
		// start zeroes them and rebuilds the stage.
		if(GameSaveData.hasResumed){
			hitCount =	missCount = 0;
			comboBonus=prevSeedX;

			loopIndex = 0;
			// hChangeMax must not exceed 9, the length of goalPole.
			while(loopIndex < hChangeMax) {
				goalPole[loopIndex][0] = 1f;
				goalPole[loopIndex][9] = 0;
				loopIndex++;
			}
			comboCount = 0;
			flyDistance = 0;
			if(targetSpeed != 0f){
				GameManager.adManager.playSound(7);
			}
		}else{
			displayScore = elapsedFrames = comboBonus = 0;
			kickTimer = 30;
			prepareStage();
		}
		// Runs for both the resumed and the fresh path, before sceneState and heroDisplayY are
		// set.
		resetState();
		sceneState = 0;
		heroDisplayY = GameSaveData.baseX;
		GameManager.viewState.setOffset(0f,0f);
		// Track 0 is cued only in mode 0 with displayScore at most 30; every other case cues 98.
		// Both ids are loaded in onUpdate.
		if(GameSaveData.currentMode == 0){
			if(displayScore <=30){
				GameManager.adManager.cueTrack(0);
			}else{
				GameManager.adManager.cueTrack(98);
			}
		}else{
			GameManager.adManager.cueTrack(98);
		}

		GameManager.adManager.cueTrack(8);
		GameManager.adManager.cueTrack(9);

		if(mode == 0){
			baseFrame = 6;
		}else{
			baseFrame = 8;
		}
	}

	@Override
	public void onTouch(int x, int y, int z) {
		// Touches reach the base class only while the ranking is shown; otherwise this scene
		// ignores them.
		if(rankingShown) {
			super.onTouch(x, y, z);
		}
	}

	@Override
	public void showMessage(String s, int price) {
		GameSaveData.updateSelection(s, price);
	}

	@Override
	public void showMessageText(String obj, String value) {
		GameSaveData.restoreStartDate(obj, value);
	}

	@Override
	public void onUpdate() {

		// Every call rewrites these table values and reloads the audio below.
		GameSaveData.spriteIndices[0][0] = 500;
		GameSaveData.spriteIndices[0][1] = 1500;
		GameSaveData.spriteIndices[0][2] = 3000;
		GameSaveData.spriteIndices[0][3] = 5000;
		GameSaveData.spriteIndices[0][4] = 15000;

		GameSaveData.spriteIndices[1][0] = 1000;
		GameSaveData.spriteIndices[1][1] = 3000;
		GameSaveData.spriteIndices[1][2] = 5000;
		GameSaveData.spriteIndices[1][3] = 10000;
		GameSaveData.spriteIndices[1][4] = 30000;
		GameSaveData.spriteIndices[2][0] = 500;
		GameSaveData.spriteIndices[2][1] = 1000;
		GameSaveData.spriteIndices[2][2] = 2000;
		GameSaveData.spriteIndices[2][3] = 3000;
		GameSaveData.spriteIndices[2][4] = 10000;
		GameManager.adManager.loadMusic("bgm00008",0);
		GameManager.adManager.loadMusic("bgm00010",98);

		GameManager.adManager.loadSound("landing", 1);
		GameManager.adManager.loadSound("bazooka",2);
		GameManager.adManager.loadMusic("chikichiki", 3);
		GameManager.adManager.loadSound("jump", 4);
		GameManager.adManager.loadSound("supon", 5);
		GameManager.adManager.loadSound("toge_toujou", 6);
		GameManager.adManager.loadSound("uiiiin", 7);
		GameManager.adManager.loadMusic("wind", 8);
		GameManager.adManager.loadMusic("wind2", 9);
		// Ids 10 and 11 load the same clip, as do 20 and 21.
		GameManager.adManager.loadSound("bonus3",10);
		GameManager.adManager.loadSound("bonus3",11);
		GameManager.adManager.loadSound("bonus1_1",20);
		GameManager.adManager.loadSound("bonus1_1",21);
		GameManager.adManager.loadSound("hero_voice001",30);
		GameManager.adManager.loadSound("hero_voice003",31);
		GameManager.adManager.loadSound("hero_voice004",32);
		GameManager.adManager.loadSound("hero_voice005",33);
		GameManager.adManager.loadSound("hero_voice006",34);
		// ゲーム開始時にフラグを立てる
		if(GameSaveData.clearedCount==0) {
			GameSaveData.clearedCount = 1;
			GameManager.billing.unlocked[3] = true;
			GameManager.saveStorage.put("tmp"+GameConfig.itemKeys[3],GameConfig.itemValues[3]);
			GameManager.saveStorage.put("tmp"+GameConfig.itemKeys[3]+"tmp",2);
			GameSaveData.saveAll();
		}
		// Reset to 255, 255, 255 and 0 on every call.
		GameSaveData.gemCount = 0xFF;
		GameSaveData.keyCount = 0xFF;
		GameSaveData.coinCount = 0xFF;
		GameSaveData.cardCount = 0;

	}

	@Override
	public void onDrag(int fx, int ex, int fy) {
		GameSaveData.isRunning = true;
		GameSaveData.isVisible=true;
		GameManager.regInitPending =true;
	}

}
