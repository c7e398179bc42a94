/*
 * Runs a rank-card reward screen. When a finished score places the player within a top-percentage
 * band, a card image is built for that band, recorded in storage, saved as a PNG file and shown in
 * a popup with sparks, glow and particles. The caller places card slots with setCardPosition,
 * hands in a result with selectCard, then calls update once per frame; update first settles the
 * pending result through checkRank, then advances the state machine and draws everything. onTouch
 * only records the latest press, which update reads and clears in the same frame. Tapping a stored
 * card reopens it, and the popup's buttons either pass the card file to openTwitter or close the
 * popup.
 */
package jp.obdeTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps one slot per card; every per-card array shares the same card index in 0..cardCount-1.
 */
public class CardGameScene {
	/**
	 * Frames since the current popup or close animation began; reset to 0 on each state change so
	 * the 7-frame touch guard and the animations restart.
	 */
	int				frameCount;
	int				touchParam;
	boolean			isAnnounce;
	/**
	 * Four corners reused for every rotated quad: (0,1) left-top, (2,3) left-bottom, (4,5)
	 * right-bottom, (6,7) right-top.
	 */
	float[]		quad = new float[8];
	Sprite[]	cardSprites = new Sprite [GameConfig.cardCount];
	Sprite		cardTexture = null;
	Sprite		buttonTexture = null;

	/**
	 * Rotation is in degrees; update converts it with π/180.
	 */
	float[][]		cardPos = new float[GameConfig.cardCount][3];//x,y,rot
	String[]		scoreLabels = {GameConfig.scoreLabel0, GameConfig.scoreLabel1, GameConfig.scoreLabel2};
	/**
	 * Rank band 0..5, where 5 is the top 1% and 0 the top 50%; -1 means no card is stored.
	 */
	int[]			cardRank = new int[GameConfig.cardCount];
	int[]			pendingScore = new int[GameConfig.cardCount];
	int[]			cardScore = new int[GameConfig.cardCount];
	int[]			pendingTotal = new int[GameConfig.cardCount];
	Particle[]		particles = new Particle[10];
	Spark[]			sparks = new Spark[30];
	/**
	 * -1 idle, 1 new-card popup, 2 closing animation back to the slot, 3 viewing a stored card
	 * picked by touch.
	 */
	int				state;
	int				selectedCard;
	int				pickedCard;
	boolean			touched, popupTouched;
	PointF		touchPoint;
	/**
	 * pendingCheck makes the next update call checkRank once for the selected card.
	 */
	boolean			enabled, pendingCheck;
	int				cardSoundId;
	// atlas rects: x, y, width, height
	int[][]		atlas = {
		{1,1,494,317},
		{1,319,494,317},
		{1,637,494,317},
		{496,1,494,317},
		{496,319,494,317},
		{496,637,494,317},
		{1,955,70,68},
		{72,955,489,68},
		{1,1,131,101},
		{1,103,131,101},
		{133,1,82,82}     //close
	};

	/**
	 * Starts idle with nothing selected or picked, and stays disabled until a position or
	 * selection arrives.
	 */
	public CardGameScene ()	{
		touched = false;
		popupTouched = false;
		touchPoint = new PointF (0, 0);
		enabled = pendingCheck = false;

		state = -1;
		cardSoundId = -1;
		selectedCard = -1;
		pickedCard = -1;
	}

	/**
	 * Builds a 494x317 bitmap by copying the rank's face from the "card" drawable, then writes the
	 * title, player name and score label as three lines. The source is decoded unscaled so that
	 * atlas pixel coordinates match, and it is recycled after drawing; the caller owns the
	 * returned bitmap.
	 */
	private Bitmap createCardBitmap (int score, int rank, int index) {
		Bitmap ret;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap source = BitmapFactory.decodeResource (GameManager.activity.getResources (), GameManager.activity.getResources ().getIdentifier ("card", "drawable", GameManager.activity.getPackageName()), options);
		// An empty user name becomes a localized default; index picks the score label, so it must
		// be 0..2.
		String[] texts = {
				"[" + (GameManager.isJapanese ? GameConfig.titleJapanese : GameConfig.titleEnglish) + "]",
				"Name：" + (GameManager.userName.equals("") ? (GameManager.isJapanese ? "ななしさん" : "No Name") : GameManager.userName),
				scoreLabels[index] + "：" + score	
		};
		// rank selects one of the six same-sized faces at atlas 0..5, so atlas[0] gives the output
		// size.
		int mx = atlas[rank][0]; 
		int my = atlas[rank][1];
		
		int cardx = atlas[0][2];
		int cardy = atlas[0][3];
		ret = Bitmap.createBitmap(
				cardx, 
				cardy,
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint ();
		Canvas canvas = new Canvas (ret);
		canvas.drawBitmap (source, new Rect(mx,my,mx+cardx,my+cardy), new Rect(0,0,cardx,cardy), null);

		paint.setAntiAlias (true);
		paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
		paint.setARGB(255, 255, 0, 0);
		
		// The title is fitted only when a Japanese target width is configured; the width used is
		// the one for the current language.
		if (GameConfig.titleWidthJapanese != 0) {
			float s = (GameManager.isJapanese ? GameConfig.titleWidthJapanese : GameConfig.titleWidthEnglish);

			// grow the title text until it reaches the target width, then shrink it back inside
			int text_size = 20;
			// Starting from 20, the size grows until the title reaches width s, then shrinks one
			// step at a time until it fits. For example, if sizes 20..26 measure below s and 27
			// exceeds it, growth stops at 27 and the second loop drops back to 26.
			paint.setTextSize (GameManager.viewState.scale * text_size);
			while (paint.measureText (texts[0]) < s)
				paint.setTextSize (GameManager.viewState.scale * (++text_size));

			while (paint.measureText (texts[0]) > s) {
				paint.setTextSize (GameManager.viewState.scale * (--text_size));
			}
		} else {
			// Otherwise a fixed size of 16 scaled units is used.
			paint.setTextSize (GameManager.viewState.scale * 16);
			
			Logger.log("sdasmasjaklsj  ", paint.measureText ("["+GameConfig.titleJapanese+"]"), paint.measureText ("["+GameConfig.titleEnglish+"]"));
		}
		
		
		// The score line's width and height place its right and bottom edges near 470 and 310
		// inside the 494x317 card.
		float rankwid = paint.measureText (texts [2]);
		float rankhei = paint.descent () - paint.ascent ();
		PointF[]	points = {
				GameManager.newTouchPoint (154, 170),
				GameManager.newTouchPoint (164, 220),
				GameManager.newTouchPoint (470 - rankwid, 310 - rankhei)
		};
		
		// 0: white text with black shadow, 1: black text with white shadow
		int colorTable[][] = {
				{0,0,0},
				{0,0,0},
				{0,0,0},
				{0,0,0},
				{1,1,1},
				{0,0,1}	};
		
		// Each line is drawn twice: first a copy offset one pixel right and down, then the text at
		// its point on top. Table value 0 makes the offset copy white and the top text black, and
		// 1 swaps them. Ranks 0 to 3 use 0 throughout; rank 4 uses 1 for all lines; rank 5 uses 1
		// only for the score line.
		for (int j = 0; j < 3; ++j) {
			if (colorTable[rank][j] == 0)
				paint.setARGB (255, 255, 255, 255);
			else
				paint.setARGB (255, 0, 0, 0);
			
			// drawText takes a baseline, so adding -ascent puts the top of the text at the point.
			canvas.drawText (texts [j], points [j].xPos+1, points [j].yPos+1+(int)-paint.ascent (), paint);
			if (colorTable[rank][j] == 0)
				paint.setARGB(255, 0, 0, 0);
			else
				paint.setARGB(255, 255, 255, 255);
			canvas.drawText (texts [j], points [j].xPos, points [j].yPos + (int)-paint.ascent (), paint);
		}
		if (source != null)
			source.recycle ();
				
		return ret;
	}

	/**
	 * Restores one card from the storage keys "rcR"+index and "rcS"+index. Rank and score stay -1
	 * unless both reads succeed, both values are non-negative and storage reports no corruption
	 * after either read.
	 */
	private void loadCard (int index) {
		cardRank[index] = -1;
		cardScore[index] = -1;

		Number crankobj = GameManager.saveStorage.readScoreFile("rcR" + index);
		boolean notReset = !GameManager.saveStorage.isCorrupted();
		Number scoreobj = GameManager.saveStorage.readScoreFile("rcS" + index);
		if (notReset && !GameManager.saveStorage.isCorrupted() && crankobj != null && crankobj.intValue () >= 0 && scoreobj != null && scoreobj.intValue () >= 0) {
			cardRank[index] = crankobj.intValue ();
			cardScore[index] = scoreobj.intValue ();
		}
	}

	/**
	 * Writes the bitmap as an app-private name.png at full quality; an IOException is printed and
	 * otherwise ignored, so the card still shows without the file.
	 */
	private void saveBitmap (String name, Bitmap bitmap) {
		try (OutputStream stream = GameManager.activity.openFileOutput (name + ".png", Context.MODE_PRIVATE)) {
			bitmap.compress (Bitmap.CompressFormat.PNG, 100, stream);
			stream.flush ();
		} 
		catch (IOException             e) { e.printStackTrace (); }
	}

	/**
	 * Decides whether score out of total earns a card for slot index. On success it stores rank
	 * and value, resets particles and sparks, builds, saves and shows the new card, and enters
	 * state 1. It returns false with no change when there is no band; outside debug it also
	 * returns false when the saved rank is higher or the saved value is at least value.
	 */
	private boolean checkRank (int score, int total, int value, int index) {
		boolean	ret = false;

		boolean debug = GameConfig.isDebug;

		if (score >= 0 && total >= 0) {
			// Percentage of total; score 12 of total 100 gives 12.0. A zero total yields infinity
			// or NaN, which matches no band.
			float rate = 100.0f * score / total;

			int rank_rate[] = {
					50,
					30,
					15,
					10,
					5,
					1,
					0
			};
			int i;
			// Finds i with rank_rate[i+1] < rate <= rank_rate[i]. For rate 12 the test fails at
			// i=0 (30 < 12 is false) and at i=1 (15 < 12 is false), then holds at i=2, the 15%
			// band. A rate above 50, or exactly 0, never matches and leaves i at 6.
			for (i = 0; i < rank_rate.length - 1; ++i) {
				if (rate <= rank_rate [i] && rank_rate [i + 1] < rate)
					break;
			}
			if (i == rank_rate.length - 1)
				i = -1;

			if (i != -1) {
				if (i > 5)
					i = 5;


				// スコアと上位ランクの大きい方を取る
				Number savedRank = GameManager.saveStorage.readScoreFile("rcR" + index);
				// A larger stored rank is a better band, so a weaker result does not overwrite it.
				if (savedRank != null && savedRank.intValue () > i)	{
					System.out.println ("cardRank cardRank " + savedRank.intValue ());
					if (!debug)
						return false;
				}
				Number scoredata = GameManager.saveStorage.readScoreFile("rcS" + index);
				// A stored value at least as high also keeps the old card; an equal value counts
				// as no improvement.
				if (scoredata != null && scoredata.intValue () >= value)	{
					System.out.println ("cardRank cardRank " + scoredata.intValue ());
					if (!debug)
						return false;
				}

				// Storage is written before the bitmap is built, so rank and value persist even if
				// the file save fails.
				GameManager.saveStorage.writeScore("rcR" + index, i);
				GameManager.saveStorage.writeScore("rcS" + index, value);

				// Resetting frameCount restarts the 7-frame touch guard and the particle timing
				// for the popup.
				frameCount = 0;
				cardRank [index] = i;
				state = 1;

				// Particles start inactive (life -1), and update spawns them one at a time.
				for (int j = 0; j < particles.length; ++j) {
					particles[j] = new Particle (this);
					particles[j].life = -1;
				}
				// startX serves as the spark's rotation angle in degrees, startY as its base
				// alpha, and velocityX and velocityY as the length and width scales of its streak.
				for (int j = 0; j < sparks.length; ++j) {
					sparks[j] = new Spark (this);
					sparks[j].startX = GameManager.saveStorage.randomInt (360);
					// This gives startY (the alpha) 20..84, velocityX 0.60..0.79 and velocityY 0.30..1.29.
					sparks[j].startY = GameManager.saveStorage.randomInt (65) + 20;
					sparks[j].velocityX = (GameManager.saveStorage.randomInt (20) + 60.0f) / 100.0f;
					sparks[j].velocityY = (GameManager.saveStorage.randomInt (100) + 30.0f) / 100.0f;
				}

				// Uses selectedCard, which selectCard set; the score line shows the value stored
				// in cardScore.
				Bitmap bitmap = createCardBitmap (cardScore[selectedCard], cardRank[selectedCard], selectedCard);
				// The card is saved as "gkc" + index, and update passes this same name to
				// openTwitter.
				saveBitmap ("gkc" + selectedCard, bitmap);
				// Replaces any earlier sprite for this slot so the idle grid shows the new card.
				cardSprites[selectedCard] = new Sprite (bitmap);
				if (GameManager.isLandscape)
					GameManager.adController.setAdHidden(true);

				// cardSoundId stays -1 until loadCardSound is called.
				if (cardSoundId != -1)
					GameManager.soundManager.playSound(cardSoundId);
				return true;
			}
		}

		return ret;
	}

	/**
	 * Builds sprites for every slot with a stored rank and score, then loads the card and button
	 * atlases used for effects and buttons; it must run before update draws.
	 */
	public void loadSprites () {
		for (int i = 0; i < GameConfig.cardCount; ++i) {
			if (cardRank [i] >= 0 && cardScore [i] >= 0)
				cardSprites [i] = new Sprite (createCardBitmap (cardScore [i], cardRank [i], i));
		}
		cardTexture = new Sprite (GameManager.activity.getResources (), GameManager.activity.getResources ().getIdentifier ("card", "drawable", GameManager.activity.getPackageName ()));
		buttonTexture = new Sprite (GameManager.activity.getResources (), GameManager.activity.getResources ().getIdentifier ("cardbutton", "drawable", GameManager.activity.getPackageName ()));
	}

	/**
	 * Rotation p is in degrees; the position is the card's centre, used both for drawing and for
	 * the 30-unit touch radius.
	 */
	public void setCardPosition (int index, float x, float y, float p) {
		cardPos [index][0] = x;
		cardPos [index][1] = y;
		cardPos [index][2] = p; // rotate
		enabled = true;
	}

	/**
	 * Only records the result. The rank check, storage write and popup happen on the next update,
	 * so update must run after this call for the card to appear. value is what gets stored and
	 * printed on the card.
	 */
	public void selectCard (int score, int total, int value, int index, boolean isAnnounce) {
		selectedCard = index;
		pendingScore [selectedCard] = score;
		cardScore [selectedCard] = value;
		pendingTotal[selectedCard] = total;
		this.isAnnounce = isAnnounce;
		pendingCheck = true;
		enabled = true;
	}

	/**
	 * Until this is called, cardSoundId is -1 and checkRank plays nothing.
	 */
	public void loadCardSound (String name, int soundId) {
		GameManager.soundManager.loadSound(name, soundId);
		cardSoundId = soundId;
	}

	/**
	 * Records only the position of the latest press; release codes read the point but change
	 * nothing. A press while a popup is open (state > 0) also sets popupTouched and touchParam.
	 */
	public void onTouch (TouchEvent st) {
		PointF	pt;
		// pointer index in bits 8-15, action in the low byte
		int			count = (st.action & 0xff00) >> 8;
		int			type = st.action & 0xff;

		// Pointer indexes at or above maxTouches are ignored.
		if (count < GameConfig.maxTouches) {
			switch (type) {
			case 0 :
			case 5 :
				pt = st.items.get (count);
				touchPoint.xPos = pt.xPos;
				touchPoint.yPos = pt.yPos;
				touched = true;
				if (state > 0) {
					touchParam = st.pointerCount;
					popupTouched = true;
				}
				break;
			case 1 :
			case 6 :
				pt = st.items.get (count);
				break;
			}
		}
	}

	public void setEnabled (boolean flag) {
		enabled = flag;
	}

	/**
	 * Drops all card sprites, rereads every slot from storage, and rebuilds the sprites and
	 * atlases.
	 */
	public void reload () {
		for (int i = 0; i < GameConfig.cardCount; ++i) {
			cardSprites [i] = null;
			loadCard(i);
		}

		loadSprites ();
	}

	/**
	 * Runs one frame: settles a pending selection, handles the touch recorded since the last
	 * frame, advances effects and states, then draws the slots, any open popup and its buttons.
	 * touched is cleared before drawing, so each press is used at most once.
	 */
	public void update () {
		if (!enabled)
			return ;

		// Vertical shift of the popup centre: landscape moves it up 30, portrait up 50.
		int yofs;
		if (GameManager.isLandscape)
			yofs = -30;
		else
			yofs = -50;


		if (pendingCheck) {
			pendingCheck = false;
			// A failed check clears the selection and brings back a hidden ad.
			if (!(checkRank (pendingScore[selectedCard], pendingTotal[selectedCard], cardScore[selectedCard], selectedCard))) {
				pendingScore[selectedCard] = -1;
				cardScore [selectedCard] = -1;
				pendingTotal[selectedCard] = -1;
				selectedCard = -1;

				if (GameManager.adController.adHidden)
					GameManager.adController.restoreAd();

			}

		}
		++frameCount;

		// A card popup is open, either a picked stored card or a new card in state 1.
		if ((pickedCard >= 0 || (selectedCard >= 0 && state == 1))) {
			int kk = (pickedCard >= 0 ? pickedCard : selectedCard);
			int rank = cardRank [kk];
			// Touches in the first 7 frames after opening are ignored.
			if (frameCount > 7 && touched) {

				// Tweet button box, matching the button drawn at half size below the card. With
				// the 131x101 button it starts at screenWidth/2 - 32 and is 65 wide and 50 high.
				int okxpos = GameConfig.screenWidth / 2 - atlas [8][2] / 4;
				int okypos = GameConfig.screenHeight / 2 + atlas[0][3]/4 + 10 + yofs;
				int okwidth = atlas [8][2] / 2;
				int okheight = atlas [8][3] / 2;
				if (okxpos <= touchPoint.xPos && touchPoint.xPos <= okxpos + okwidth &&
						okypos <= touchPoint.yPos && touchPoint.yPos <= okypos + okheight) {

					// rank indexes this list, so it must be 0..5.
					String[] rankname = {"50", "30", "15", "10", "5", "1"};
					if (GameManager.isJapanese)
						GameManager.tweetText = GameConfig.titleJapanese + " #" + GameConfig.projectName + "\n" + "ランク上位" + rankname[rank] + "%認定カード!\n\n無料ゲーム!iPhone/Android\nhttp://www.studio.example";
					else if (GameManager.isKorean)
						GameManager.tweetText = GameConfig.titleEnglish + " #" + GameConfig.projectName + "\n" + "순위 상위" + rankname[rank] + "%인증 CARD!\n\n무료 게임!iPhone/Android\nhttp://www.studio.example/k";
					else
						GameManager.tweetText = GameConfig.titleEnglish + " #" + GameConfig.projectName + "\n" + "RankTop" + rankname[rank] + "%CARD!\n\nFreeGame!iPhone/Android\nhttp://www.studio.example/e";

					// Passes the same name that saveBitmap used, without the .png extension.
					GameManager.saveStorage.openTwitter ("gkc" + kk);
				}
				// Close box at the card's top-right: x from screenWidth/2 + 113, y from
				// screenHeight/2 - 120 + yofs, 41 by 41. These come from 494/4 - 10 and 317/4 +
				// 82/2 with integer division.
				int closexpos = GameConfig.screenWidth / 2 + atlas [0][2]/4 - 10;
				int closeypos = GameConfig.screenHeight / 2 - atlas[0][3]/4 - atlas [10][3]/2 + yofs;
				int closewidth = atlas [10][2] / 2;
				int closeheight = atlas [10][3] / 2;

				if (closexpos <= touchPoint.xPos && touchPoint.xPos <= closexpos + closewidth &&
						closeypos <= touchPoint.yPos && touchPoint.yPos <= closeypos + closeheight) {
					GameManager.soundManager.playSound(100);
					frameCount = 0;
					if (GameManager.adController.adHidden)						GameManager.adController.restoreAd();

					if (isAnnounce)
						GameManager.saveStorage.showNewAppIcon();
					isAnnounce = false;
					// A new card animates back to its slot through state 2; a picked card simply
					// closes.
					if (selectedCard >= 0)
						state = 2;
					else {
						pickedCard = -1;
						state = -1;

					}
					touched = false;
				}
			}
		} else if (state < 0 && touched) {
			// In the idle state a press picks the first stored card whose centre lies within 30
			// units of the touch, comparing squared distances against 900.
			pickedCard = -1;
			for (int i = 0; i < GameConfig.cardCount; ++i) {
				if (cardRank [i] < 0)
					continue;
				float dis2 = (cardPos [i][0] - touchPoint.xPos) * (cardPos [i][0] - touchPoint.xPos) + (cardPos [i][1] - touchPoint.yPos) * (cardPos [i][1] - touchPoint.yPos);
				if (dis2 < 30.0f * 30.0f) {
					GameManager.soundManager.playSound(100);
					pickedCard = i;
					frameCount = 0;
					state = 3;
					if (GameManager.isLandscape)
						GameManager.adController.setAdHidden(true);

					// If the loading icon is showing, it is hidden and isAnnounce is set, so
					// closing the popup calls showNewAppIcon.
					if (GameManager.saveStorage.isIconVisible()) {
						GameManager.saveStorage.hideLoadingIcon();
						isAnnounce = true;
					}
					break;
				}
			}
		}



		// Spawns, turns and ages effects while state is at most 1; state 2 only waits out the
		// close animation.
		if (selectedCard >= 0) {
			if (state <= 1) {
				// A particle spawns every 10 - rank/2 frames with integer division: every 10
				// frames for ranks 0 and 1, every 8 for rank 5.
				if ((frameCount) % (10 - cardRank [selectedCard] / 2) == 0) {
					for (int i = 0; i < particles.length; ++i) {
						if (particles [i].life == -1) {
							particles [i].life = 0;
							// The spawn point is the screen centre plus 148.2 minus a random
							// amount scaled by 296.4, which is 1.2 times a half-size card width; y
							// is derived the same way from the card height.
							particles[i].posX = GameConfig.screenWidth / 2 + atlas [0][2] * 1.2f/4.0f - GameManager.saveStorage.randomFloatMod(atlas [0][2] * 1.2f / 2.0f);
							particles[i].posY = GameConfig.screenHeight / 2 + atlas [0][3] * 1.2f/4.0f - GameManager.saveStorage.randomFloatMod(atlas [0][3] * 1.2f / 2.0f);
							// Higher ranks allow larger particles: randomInt(150)+100 at rank 5
							// and randomInt(50)+100 at rank 0, read as a percent.
							particles [i].size = GameManager.saveStorage.randomInt (cardRank [selectedCard] * 20 + 50) + 100; // zoom
							// The colour index stays within 0..rank, so the six rows of acol cover
							// ranks up to 5.
							particles [i].colorIndex = GameManager.saveStorage.randomInt (cardRank [selectedCard] + 1);
							break;
						}
					}
				}

				// Each spark's angle turns by spacing*direction/100 degrees per frame.
				for (int i = 0; i < sparks.length; ++i) {
					sparks [i].startX += sparks[i].spacing * sparks[i].direction * 0.01f;
				}


				// A live particle ages by one each frame and returns to the free pool after life
				// 10.
				for (int i = 0; i < particles.length; ++i) {
					if (particles[i].life >= 0) {
						++particles[i].life;
						if (particles[i].life > 10)
							particles[i].life = -1;
					}
				}

			} else if (state == 2) {
				// The close animation draws on frames 1..7; at frame 8 the selection ends and the
				// slot grid draws the card again.
				if (frameCount > 7) {
					state = -1;
					selectedCard = -1;
				}
			}
		}
		touched = false;

		// ここからdraw
		GameManager.viewState.setOffset(0, 0);


		GameManager.viewState.setViewport(0, 0, 100, 100);
		GameManager.viewState.setColor(255, 255, 255, 255);



		// Draws each slot card at 13% size around its centre, skipping the card that the popup or
		// close animation draws.
		for (int i = 0; i < GameConfig.cardCount; ++i) {
			if ((state > 0 && i == selectedCard) || i == pickedCard)
				continue;
			// The half extents are 247*0.13 ≈ 32.1 and 158*0.13 ≈ 20.5, since 317/2 truncates to
			// 158.
			quad [0] = quad [2] = cardPos [i][0] - atlas [0][2] / 2 * 0.13f;
			quad [1] = quad [7] = cardPos [i][1] - atlas [0][3] / 2 * 0.13f;
			quad [4] = quad [6] = cardPos [i][0] + atlas [0][2] / 2 * 0.13f;
			quad [3] = quad [5] = cardPos [i][1] + atlas [0][3] / 2 * 0.13f;

			GameManager.saveStorage.rotatePoints(quad, cardPos [i][0], cardPos [i][1], cardPos [i][2] * (float) Math.PI / 180);
			if (cardSprites [i] != null)
				GameManager.viewState.drawQuad(cardSprites [i],
						quad,
						0, 0,
						atlas [0][2],
						atlas [0][3]
						);
		}

		// picking card
		if (pickedCard >= 0) {
			GameManager.viewState.setColor(0, 0, 0, 205);
			// While paused, the dim layer extends 44 units beyond each edge.
			if (GameManager.isPaused)
				GameManager.viewState.fillRect(-44, -44, GameConfig.screenWidth + 88, GameConfig.screenHeight + 88);
			else
				GameManager.viewState.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

			GameManager.viewState.setColor(255, 255, 255, 255);
			// Half size, centred: the card starts 494/4 = 123 left of the centre, about half of
			// 247.
			GameManager.viewState.drawScaled(cardSprites [pickedCard],
					GameConfig.screenWidth / 2 - atlas [0][2] / 4,
					GameConfig.screenHeight / 2 - atlas [0][3] / 4  + yofs,
					50, 50);
		} else if (selectedCard >= 0 && state > 0) { // selected card
			if (state <= 1) {

				GameManager.viewState.setColor(0, 0, 0, 205);
				if (GameManager.isPaused)
					GameManager.viewState.fillRect(-44, -44, GameConfig.screenWidth + 88, GameConfig.screenHeight + 88);
				else
					GameManager.viewState.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);

				GameManager.viewState.setBlendMode(1);

				// Additive streaks rotate about the popup centre; each alpha is its startY plus a
				// random jitter scaled by 1 + startY/8.
				for (int i = 0; i < sparks.length; ++i) {
					GameManager.viewState.setColor(255, 255, 255, (int) (sparks [i].startY + GameManager.saveStorage.randomFloatMod(1.0f + sparks [i].startY / 8.0f)));
					quad [0] = quad [2] = GameConfig.screenWidth / 2;
					// Each streak runs from the centre outward, 244*velocityX long and
					// 17*velocityY to either side, using the 489x68 atlas region.
					quad [1] = quad [7] = GameConfig.screenHeight / 2 - atlas[7][3]/4 * sparks [i].velocityY + yofs;
					quad [4] = quad [6] = GameConfig.screenWidth / 2 + atlas[7][2]/2 * sparks [i].velocityX;
					quad [3] = quad [5] = GameConfig.screenHeight / 2 + atlas[7][3]/4 * sparks [i].velocityY + yofs;

					GameManager.saveStorage.rotatePoints(quad, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 + yofs, sparks [i].startX * (float) Math.PI / 180f);
					GameManager.viewState.drawQuad(cardTexture,
							quad,
							atlas [7][0], atlas [7][1],
							atlas [7][2], atlas [7][3]
							);
				}

				GameManager.viewState.setBlendMode(0);


				GameManager.viewState.setColor(255, 255, 255, 255);
				GameManager.viewState.drawScaled(cardSprites [selectedCard],
						GameConfig.screenWidth / 2 - atlas [0][2] / 4,
						GameConfig.screenHeight / 2 - atlas [0][3] / 4 + yofs,
						50, 50);


				GameManager.viewState.setBlendMode(1);

				// The glow alpha pulses from 0 up to 5 and back every 80 frames, over six outlines
				// of atlas face 5 at 80% to 105% of the displayed size.
				GameManager.viewState.setColor(100, 255, 255, (int) (Math.sin (frameCount%80 * (float) Math.PI / 80) * 5));
				float[] kout = {105.0f, 102.0f, 101.0f, 95.0f, 92.0f, 80.0f};
				for (int i = 0; i < kout.length; ++i) {
					float klout = kout [i] / 100.0f;
					GameManager.viewState.drawSpriteRect(cardTexture,
							GameConfig.screenWidth / 2 - atlas [0][2] * klout/4,
							GameConfig.screenHeight / 2 - atlas [0][3] * klout/4 + yofs, 
							atlas [0][2] / 2 * klout,
							klout * (atlas [0][3] / 2),
							atlas [5][0], atlas [5][1],
							atlas [5][2], atlas [5][3]
							);
				}


				GameManager.viewState.setBlendMode(0);


				// str render
				GameManager.viewState.textSize = 16;
				// Eight black copies offset by one unit around the text, plus a white copy on top,
				// form an outline.
				int shadow[][] = {
						{-1,-1},
						{-1,1},
						{1,-1},
						{1,1},
						{1, 0},
						{0,1},
						{-1,0},
						{0,-1},
						{0,0}
				};
				int titleOfs = 0;
				if (GameManager.isLandscape)
					titleOfs = -70;
				for (int i = 0; i < 9; ++i) {
					if (i == 8)
						GameManager.viewState.setColor(255, 255, 255, 255);
					else
						GameManager.viewState.setColor(0, 0, 0, 255);
					if (GameManager.isJapanese) {
						GameManager.viewState.drawString("ランキング上位入選", GameConfig.screenWidth / 2 - 75 + shadow [i][0], 	shadow [i][1] + 110 + titleOfs	+ yofs);
						GameManager.viewState.drawString("おめでとうございます!!", GameConfig.screenWidth / 2 - 90 + shadow [i][0], shadow [i][1] + 130 + titleOfs	+ yofs);
					} else if (GameManager.isKorean) {
						GameManager.viewState.drawString("랭킹 상위 진입", GameConfig.screenWidth / 2 - 45 + shadow [i][0], 	shadow [i][1] + 110 + titleOfs	+ yofs);
						GameManager.viewState.drawString("축하드립니다!!", GameConfig.screenWidth / 2 - 45 + shadow [i][0], shadow [i][1] + 130 + titleOfs	+ yofs);
					} else {
						GameManager.viewState.drawString("Congratulations!", GameConfig.screenWidth / 2 - 60 + shadow [i][0], 	shadow [i][1] + 110 + titleOfs	+ yofs);
						GameManager.viewState.drawString("High score ranking!!", GameConfig.screenWidth / 2 - 75 + shadow [i][0], shadow [i][1] + 130 + titleOfs	+ yofs);
					}
				}

				GameManager.viewState.setBlendMode(1);
				int[][]	acol = {
						{255, 255, 255},
						{255, 255,   0},
						{255,   0, 255},
						{  0, 255, 255},
						{  0, 255,   0},
						{  0,   0, 255}
				};
				for (int i = 0; i < particles.length; ++i) {
					if (particles[i].life >= 0) {
						// Alpha fades linearly: 255 at life 0, 128 at life 5, 0 at life 10.
						GameManager.viewState.setColor(acol [particles [i].colorIndex][0], acol [particles [i].colorIndex][1], acol [particles [i].colorIndex][2], 255 - (particles [i].life * 255 / 10));
						GameManager.viewState.drawSpriteRect(cardTexture,
								particles[i].posX - atlas [6][2] / 2	* particles [i].size / 100.0f / 2,	
								particles[i].posY - atlas [6][3] / 2	* particles [i].size / 100.0f / 2 + yofs,
								atlas [6][2] / 2         	* particles [i].size / 100.0f,			
								atlas [6][3] / 2         	* particles [i].size / 100.0f,			
								atlas [6][0],
								atlas [6][1],
								atlas [6][2],
								atlas [6][3]
								);
					}				
				}

				GameManager.viewState.setBlendMode(0);

			} else if (state == 2) {
				// Dimming fades as 205/(frameCount+1): 102 at frame 1, 29 at frame 6.
				if (frameCount < 155) {
					GameManager.viewState.setColor(0, 0, 0, 205 / (frameCount + 1));
					if (GameManager.isPaused)
						GameManager.viewState.fillRect(-44, -44, GameConfig.screenWidth + 88, GameConfig.screenHeight + 88);
					else
						GameManager.viewState.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
				}

				GameManager.viewState.setColor(255, 255, 255, 255);

				// The card shrinks by 5% per frame from 50% down to the 13% slot size.
				float zoom = 50 - frameCount * 5;
				float rev = frameCount;
				if (zoom < 13)
					zoom = 13;
				if (rev > 8)
					rev = 8;
				// Rotation grows as sin(rev²π/128) times the slot rotation, which equals the slot
				// angle at rev 8.
				float rot = (float) (Math.sin ((rev * rev * (float) Math.PI) / 128) * (cardPos [selectedCard][2]));
				// 0 to 8
				float lo = (float) (10 - Math.sin (rev * (float) Math.PI / 16) * 10);
				// lo falls from 10 toward 0, moving the card from the popup centre back to its
				// slot; at frame 4 lo ≈ 2.93, so the card sits about 29% of the way from the slot
				// to the centre.
				float mx = cardPos [selectedCard][0] + (GameConfig.screenWidth / 2 - cardPos [selectedCard][0]) * lo / 10;
				float my = cardPos [selectedCard][1] + (GameConfig.screenHeight / 2 - cardPos [selectedCard][1] + yofs) * lo / 10;


				quad [0] = quad [2] = mx - atlas [0][2] / 2 * zoom / 100;
				quad [1] = quad [7] = my - atlas [0][3] / 2 * zoom / 100;
				quad [4] = quad [6] = mx + atlas [0][2] / 2 * zoom / 100;
				quad [3] = quad [5] = my + atlas [0][3] / 2 * zoom / 100;
				GameManager.saveStorage.rotatePoints(quad, mx, my, rot * (float) Math.PI / 180);

				GameManager.viewState.drawQuad(cardSprites [selectedCard],
						quad,
						0, 0,
						atlas [0][2],
						atlas [0][3]
						);
			}
		}

		// The tweet hint, the language-specific button and the close button are drawn at the same
		// boxes that update hit-tests.
		if (pickedCard >= 0 || (selectedCard >= 0 && state == 1)) {
			// tweet button

			GameManager.viewState.textSize = 12;
			int shadow[][] = {
					{-1,-1},
					{-1,1},
					{1,-1},
					{1,1},
					{1, 0},
					{0,1},
					{-1,0},
					{0,-1},
					{0,0}
			};
			for (int i = 0; i < 9; ++i) {
				if (i == 8)
					GameManager.viewState.setColor(255, 255, 255, 255);
				else
					GameManager.viewState.setColor(0, 0, 0, 255);
				if (GameManager.isJapanese)
					GameManager.viewState.drawString("(カードの画像つきでつぶやきます)", GameConfig.screenWidth / 2 - 90 + shadow[i][0], GameConfig.screenHeight / 2 + atlas [0][3]/4 + 10 + yofs + atlas [8][3]/2 + 5);
				else if (GameManager.isKorean)
					GameManager.viewState.drawString("(이미지 첨부해서 Tweet하기)", GameConfig.screenWidth / 2 - 70 + shadow[i][0], GameConfig.screenHeight / 2 + atlas [0][3]/4 + 10 + yofs + atlas [8][3]/2 + 5);
				else
					GameManager.viewState.drawString("<Tweet with the picture>", GameConfig.screenWidth / 2 - 67 + shadow[i][0], GameConfig.screenHeight / 2 + atlas [0][3]/4 + 10 + yofs + atlas [8][3]/2 + 5);
			}

			GameManager.viewState.setColor(255, 255, 255, 255);
			// Japanese uses atlas 8 and other languages atlas 9; both are 131x101, so one hit box
			// fits either.
			if (GameManager.isJapanese)
				GameManager.viewState.drawSpriteRect(buttonTexture,
						GameConfig.screenWidth / 2 - atlas [8][2] / 4,
						GameConfig.screenHeight / 2 + atlas [0][3]/4 + 10 + yofs,
						atlas [8][2] / 2,
						atlas [8][3] / 2,
						atlas [8][0],
						atlas [8][1],
						atlas [8][2],
						atlas [8][3]
						);		
			else
				GameManager.viewState.drawSpriteRect(buttonTexture,
						GameConfig.screenWidth / 2 - atlas [9][2] / 4,
						GameConfig.screenHeight / 2 + atlas [0][3]/4 + 10 + yofs,
						atlas [9][2] / 2,
						atlas [9][3] / 2,
						atlas [9][0],
						atlas [9][1],
						atlas [9][2],
						atlas [9][3]
						);
			
			
			// The close button, drawn at the close hit box.
			GameManager.viewState.drawSpriteRect(buttonTexture,
					GameConfig.screenWidth / 2 + atlas [0][2]/4 - 10,
					GameConfig.screenHeight / 2 - atlas[0][3]/4 - atlas [10][3]/2 + yofs,
					atlas [10][2] / 2,
					atlas [10][3] / 2,
					atlas [10][0],
					atlas [10][1],
					atlas [10][2],
					atlas [10][3]
					);
		}
	}
}
