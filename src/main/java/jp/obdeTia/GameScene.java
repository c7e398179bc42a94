/*
 * Base scene that plays an opening sequence, then a ranking screen, then the scene's own frame,
 * drawing everything through GameManager's shared GL and viewState objects. update() drains the
 * shared touch queue once a frame. draw() then picks one path: the intro (onDraw) while
 * introActive holds, the ranking (drawRanking) while rankingShown holds, and otherwise init() once
 * followed by onFrame(). On the ranking screen, onTouch opens the name dialog on the UI thread or
 * calls finishRanking. finishRanking hands over to cardScene or restores the ad on a new thread.
 * Most callbacks are empty in this class.
 */
package jp.obdeTia;

import android.graphics.Typeface;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

//========================================================================================================================
// シーンベースクラス
// ・onTouchってのがタッチイベントを処理するメソッド。
//========================================================================================================================
public class GameScene
{
	//------------------------------------------------------------------------------------------------------------------------
	// onTouch( int index ,int x1, int y1 )
	// onDrag( int index, int x1, int y1 )
	// onRelease( int index, int x1, int y1 )
	// タッチイベント用コールバック関数
	// x1,y1 には仮想スクリーン座標が入る
	//------------------------------------------------------------------------------------------------------------------------
	public void onInit(){};
	/**
	 * Acts only while the ranking is shown. The first test's numbers line up with the name panel
	 * that drawRanking paints (300 by 80 at offsetX+10, offsetY). The second test's numbers
	 * enclose the "back" label position, which is 210,290 in landscape and 130,400 in portrait.
	 */
	public void onTouch(int index, int x1, int y1)
	{
		if( rankingShown )
		{
			if( (GameManager.isLandscape && GameManager.sessionState.hitTest(x1, y1, 150, 0, 480, 70))
			|| (GameManager.isPortrait && GameManager.sessionState.hitTest(x1, y1, 0, 30, 320, 100)) )
			{
					showNameDialog();
			}
			// This test runs even when the first one matched. finishRanking clears rankingShown,
			// so later touches are ignored until the flag is set again.
			if( (GameManager.isLandscape && GameManager.sessionState.hitTest(x1, y1, 160, 260, 160+160-20, 260+60))
			|| (GameManager.sessionState.hitTest(x1, y1, 100, 380, 100+100, 380+90)) )
			{
				finishRanking();
			}
		}
	}
	public void onDrag(int index, int x1, int y1){}
	public void onRelease(int index, int x1, int y1){}
	public int touchCount = 0;
	
	//------------------------------------------------------------------------------------------------------------------------
	// onEvent(String action,int id)
	// onEvent(String action,String name)
	// イベント用コールバック関数
	//------------------------------------------------------------------------------------------------------------------------
	public void onEvent(String action,int id){}
	public void onEvent(String action,String name){}
	
	//------------------------------------------------------------------------------------------------------------------------
	// onUpdate()
	// onDraw()
	// ループ処理と描画処理のコールバック関数
	//------------------------------------------------------------------------------------------------------------------------
	public void onUpdate(){}
	public void markIntroDone(){ introDone = true; }
	public void refreshState(){}
	public void onRankingClosed(){}
	public void onFrame(){}
	public void buildShareText(){}
	public void drawGame(){}
	public void onIntroFinished(){}
	public void onBack(){}
	public void advanceFrame(){}
	public void init(){}
	public void onFocus(){}
	public void onRestart(){}

	public boolean isLoading, isPaused;
	public boolean inGame, dirty, pendingReset;
	/**
	 * Guards the one-time init() call in draw() and stays false until the first game frame.
	 */
	boolean initialized = false;

	/** Once a frame, before draw: handles the queued touches. */
	public void update()
	{
		processEvents();
	}

	/** The intro while it runs, the ranking while shown, otherwise the game's frame (onFrame). */
	public void draw()
	{
		if( introActive )
			onDraw();
		else if( rankingShown )
			drawRanking();
		else
		{
			// init runs once, before the first game frame; it ends in the one-time load.
			if( !initialized )
			{
				// The flag is set before init() runs, so init() is not called again even if it
				// throws.
				initialized = true;
				init();
			}
			onFrame();
		}
	}

	/**
	 * Only clears the color buffer; nothing else is drawn in the loading state.
	 */
	public void drawLoading()
	{
		GameManager.gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Same as drawLoading: a cleared screen and nothing more.
	 */
	public void drawPaused()
	{
		GameManager.gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * drawFinger draws only when a finger texture was loaded and strokes[0] has points.
	 */
	public void drawOverlay()
	{
		drawFinger();
	}
	
	/**
	 * All three queries answer false in this class.
	 */
	public boolean isTouchable() { return false; }
	public boolean canSkip() { return false; }
	public boolean isBusy(){ return false; }
	
	
	/**
	 * Each overload returns only the first dimension, so int[3][5] gives 3. A null array throws
	 * NullPointerException.
	 */
	public int  arrayLength(float tgt[])	{	return tgt.length;		}
	public int  arrayLength(int tgt[])		{	return tgt.length;		}	
	public int  arrayLength(Sprite[] tgt)	{	return tgt.length;		}
	public int  arrayLength(float tgt[][])	{	return tgt.length;		}
	public int  arrayLength(int tgt[][])	{	return tgt.length;		}
	public int  arrayLength(float tgt[][][]){	return tgt.length;		}

	/**
	 * Work variables of the scenes' loops and sums; their meaning changes from one use to the
	 * next. Static, so every scene instance shares them.
	 */
	protected static int i;
	protected static int j;
	protected static int viewWidth;
	protected static int viewHeight;
	protected static int cellSize;
	protected static int rowCount;
	protected static int columnCount;
	protected static int cellCount;
	protected static float gridX,gridY,scaleX,scaleY;
	protected static int loopIndex,innerIndex,work,sheet,sprite,shiftX,shiftY,auxValue;
	protected static float ratio,extentX,extentY,dx,dy,rotationDelta,cursorYDelta,viewScaleX;
	public Sprite backgroundImage;
	public Sprite[] frames;
	/**
	 * Drawn at the top of the ranking screen when it is not null; finishRanking releases and
	 * clears it.
	 */
	public Sprite rankingBanner;
	public int gridData[][][];
	/**
	 * onDraw loads it on its first call. It stays null when no "finger" drawable exists, and
	 * drawFinger then draws nothing.
	 */
	public Sprite fingerImage;
	/**
	 * rankingShown switches draw() to drawRanking and enables onTouch, and finishRanking clears
	 * it. autoSubmit is passed to cardScene.selectCard when a rank is selected.
	 */
	public boolean autoSubmit, rankingShown, waitingServer, connected, requestFailed;
	/**
	 * markIntroDone sets it near the end of the intro, and onDraw checks it so that the call
	 * happens only once.
	 */
	boolean introDone = false;
	/**
	 * selectedRank starts at -1, and drawRanking then skips the player panel and the world list. A
	 * value from 1 to 5 darkens that row of the top five. myRank is drawn with the score unit.
	 */
	public int myRank,selectedRank=-1,rankTotal,drawFrame,rankTieBreak;
	public Sprite introImage;
	/**
	 * Elements [0],[1] are passed as the source origin and [2],[3] as the source size. drawFinger
	 * draws the image at half size: 665/2 = 332 by 579/2 = 289 with integer division.
	 */
	public int[] fingerRect = new int[]{ 0,0,665,579};
	/**
	 * Becomes true only when onDraw finds the finger drawable.
	 */
	public boolean fingerVisible=false;
	public float[] pointerState = new float[8];

	/**
	 * Looks up drawables named "t00"+idx for idx below 10 and "t0"+idx from 10 on, so idx 3 gives
	 * t003, idx 12 gives t012 and idx 100 gives t0100. getIdentifier returns 0 for an unknown
	 * name, which leaves that slot null. sprites must hold at least count entries.
	 */
	public void loadFrames(Sprite[] sprites, int count)
	{
		for(int idx = 0; idx < count; idx++)
		{
			int resId = -1;
			if(idx < 10)
				resId = GameManager.activity.getResources().getIdentifier("t00" + idx, "drawable", GameManager.activity.getPackageName());
			else
				resId = GameManager.activity.getResources().getIdentifier("t0" + idx, "drawable", GameManager.activity.getPackageName());
			if(resId != 0)
				sprites[idx] = new Sprite(GameManager.activity.getResources(),resId);
			else
				sprites[idx] = null;
		}
	}

	//ーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーー-
	// onDraw
	// オープニング画面の描画
	//------------------------------------------------------------------------------------------------------------------------
	int introCountdown = -1;
	/**
	 * True from construction, so draw() shows the intro before anything else. onDraw clears it
	 * when the countdown runs out.
	 */
	boolean introActive = true;
	public void onDraw()
	{
		if( introCountdown < 0)
		{
			// The length scales with frameRate: 180 frames at 30 fps and 360 at 60. The value is
			// decremented before drawing, so the intro lasts exactly that many calls.
			introCountdown = (int)(180.0f*(GameConfig.frameRate/30.0f));
			// This writes GameManager.scene.introImage, while the drawing below reads
			// this.introImage. They are the same field only when this instance is
			// GameManager.scene.
			GameManager.scene.introImage = new Sprite(GameManager.activity.getResources(),GameManager.activity.getResources().getIdentifier("op2","drawable",GameManager.activity.getPackageName()));
			GameManager.cardScene.reload();
			int fingerResId = GameManager.activity.getResources().getIdentifier("finger", "drawable", GameManager.activity.getPackageName());
			if(fingerResId != 0)
			{
				fingerImage = new Sprite(GameManager.activity.getResources(),fingerResId);
				fingerVisible = true;
			}
			else
				fingerImage = null;
		}
		introCountdown--;
		GameManager.gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GameManager.gl11.glEnable(GL11.GL_TEXTURE_2D);
		GameManager.viewState.setColor(255, 255, 255, 255);

		// Full-screen background; the source rectangle is twice the screen size in each axis.
		GameManager.viewState.drawSpriteRect(introImage	,0,0,GameConfig.screenWidth,GameConfig.screenHeight
										,0.f,0.f
										,GameConfig.screenWidth*2,GameConfig.screenHeight*2);
		// Title fade-in step. At 30 fps, introStep = 120 - introCountdown clamped to 0..30, so it
		// stays 0 until the countdown reaches 120 and holds at 30 from 90 on.
		int introStep = (int)(120.0f*(GameConfig.frameRate/30.0f)-(float)introCountdown);
		if(introStep > 30.0f*(GameConfig.frameRate/30.0f))introStep = (int)(30.0f*(GameConfig.frameRate/30.0f));
		if(introStep<0) introStep=0;
		//-------------------------------------------------------------------------------------
		// タイトル表示
		//-------------------------------------------------------------------------------------
		GameManager.viewState.setColor(255,255,255,(int)(255*(introStep)/30/(GameConfig.frameRate/30.0f)));
		// The alpha set above is 255*introStep/30 in integer math, divided by frameRate/30. At 30
		// fps, step 15 gives 127; at 60 fps, step 60 gives 510/2 = 255. The three language
		// branches differ only in source y, which steps by 78, the same as the source height.
		if( GameManager.isJapanese )
			GameManager.viewState.drawSpriteRect(introImage,GameConfig.screenWidth/2-55,GameConfig.screenHeight/2-94+80,184.f,39.f,656,790,368.f,78.f);
		else if( GameManager.isKorean )
			GameManager.viewState.drawSpriteRect(introImage,GameConfig.screenWidth/2-55,GameConfig.screenHeight/2-94+80,184.f,39.f,656,868,368.f,78.f);
		else
			GameManager.viewState.drawSpriteRect(introImage,GameConfig.screenWidth/2-55,GameConfig.screenHeight/2-94+80,184.f,39.f,656,946,368.f,78.f);
		//-------------------------------------------------------------------------------------
		// introDone は markIntroDone() で true になる
		//-------------------------------------------------------------------------------------
		int nextCountdown = introCountdown-1;
		// This runs on the single frame where nextCountdown equals 10 scaled by frameRate/30,
		// which at 30 fps is when introCountdown is 11.
		if(nextCountdown==10.0f*(GameConfig.frameRate/30.0f) && !GameManager.scene.introDone)
		{
			GameManager.scene.markIntroDone();
		}
		
		if(nextCountdown<10.0f*(GameConfig.frameRate/30.0f))
		{
			int fadeStep = nextCountdown<0 ? 0 : nextCountdown;
			// Fade to black: at 30 fps the alpha is 255 - 255*sin(fadeStep*pi/20). That gives
			// about 3 at fadeStep 9 and 255 at 0, so the last intro frame is fully black.
			GameManager.viewState.setColor(0,0,0,(int)(255.0-255.0*Math.sin(fadeStep*(float) Math.PI/20.0f/(GameConfig.frameRate/30.0f))));
			GameManager.viewState.fillRect( 0 , 0 , GameConfig.screenWidth,GameConfig.screenHeight);
		}
		// End of intro: frees the texture, clears introActive and hands over through
		// saveStorage.startIconLoading.
		if(introCountdown<=0)
		{
			introActive=false;
			if( introImage != null ) introImage.release();
			introImage = null;
			GameManager.saveStorage.startIconLoading();
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// おまけ機能
	// これを呼び出すとイベントキューを全部処理して空にする
	//------------------------------------------------------------------------------------------------------------------------
	public void processEvents()
	{
		// The loop iterates over a copy, so handlers may add to eventQueue meanwhile, and events
		// added during the loop stay queued for the next call. Each item, null included, is
		// removed after handling. The loop variable i is a TouchEvent and hides the static int i.
		ArrayList<TouchEvent> tmp = new ArrayList<TouchEvent>(GameManager.eventQueue);
		for(TouchEvent i : tmp){
			if( i != null ) GameManager.handleTouchEvent(i);
			GameManager.eventQueue.remove(i);
		} 
	}
	/**
	 * Plays sound 100, frees the banner texture and leaves the ranking screen. The next draw()
	 * then goes down the game-frame path.
	 */
	public void finishRanking()
	{
		GameManager.soundManager.playSound(100);
		if( rankingBanner != null )
		{
			rankingBanner.release();
			rankingBanner=null;
		}
		rankingShown = false;
		GameManager.viewState.clearCache();
		// With a selected rank and a nonzero total, hands over to cardScene.selectCard. Otherwise it
		// notifies saveStorage only when autoSubmit is set, and restores the ad on a new thread if
		// it is hidden.
		if(selectedRank>=0 && rankTotal>0)
			GameManager.cardScene.selectCard(selectedRank,rankTotal,myRank,rankTieBreak,autoSubmit);
		else
		{	if( autoSubmit ) GameManager.saveStorage.showNewAppIcon();
			// NetworkRunnable runs the ad restore on a new thread, so this call returns at once.
			if( GameManager.adController.adHidden ) new Thread(new NetworkRunnable(this)).start();
		}
	}
	
	/**
	 * In landscape, hides a visible ad before drawing. Everything after the backdrop and banner
	 * depends on selectedRank >= 0: the player panel with rank, total, score and name, and then
	 * the world top five read from saveStorage.items.
	 */
	public void drawRanking()
	{
		if( GameManager.isLandscape && GameManager.adController != null && GameManager.adController.adView != null && GameManager.adController.adHidden == false )
		{
			GameManager.adController.setAdHidden(true);
		}
		GameManager.gl11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GameManager.gl11.glEnable(GL11.GL_TEXTURE_2D);
		drawFrame++;
		// drawFrame is incremented on every call. Starting from 0, calls 1 to 3 show only a black
		// screen, and the full drawing starts on the fourth call.
		if( drawFrame < 4 )
		{
			GameManager.viewState.setColor(0,0,0,255);
			GameManager.viewState.fillRect(0,0,GameConfig.screenWidth,GameConfig.screenHeight);
			return;
		}
		GameManager.viewState.setColor(40,160,100,255);
		GameManager.viewState.fillRect(0,0,GameConfig.screenWidth,GameConfig.screenHeight);
		GameManager.viewState.setColor(255, 255, 255, 255);
		if( rankingBanner != null )
		{
			if( GameManager.isLandscape )
			{
				GameManager.viewState.setColor(0, 110, 0, 255);
				GameManager.viewState.fillRect(0,0,GameConfig.screenWidth,107);
				GameManager.viewState.setColor(255, 255, 255, 255);
				GameManager.viewState.drawSpriteRect(rankingBanner,0,0,160,53,0,0,640,215);
			}
			else
			{
				GameManager.viewState.setColor(0, 110, 0, 255);
				GameManager.viewState.fillRect(0,-26,GameConfig.screenWidth,53);
				GameManager.viewState.setColor(255, 255, 255, 255);
				GameManager.viewState.drawSpriteRect(rankingBanner,0,-26,160,53,0,0,640,215);
			}
		}
		GameManager.viewState.textSize = 15;
		int offsetX,offsetY;
		// Landscape shifts the player panel 160 right and 20 down; portrait keeps it at x 0, y 30.
		if( GameManager.isLandscape ){offsetX=160;offsetY=20;}else{offsetY=30;offsetX=0;}
		GameManager.viewState.setColor(0, 100, 30, 255);
		GameManager.viewState.fillRect(offsetX+10,offsetY,300,80);
		GameManager.viewState.setColor(200, 200, 0, 255);
		GameManager.viewState.setColor(150, 150, 20, 255);
		GameManager.viewState.drawRectOutline(offsetX+10,offsetY 	 ,300,80);
		GameManager.viewState.drawRectOutline(offsetX+10,offsetY ,300,30);
		if( selectedRank >= 0 )
		{
			if( GameManager.isLandscape )
			{
				GameManager.viewState.setColor(0, 120, 50, 255);
				GameManager.viewState.setColor(255, 255, 255, 100);
				GameManager.viewState.drawString("<YOUR " + GameManager.saveStorage.pendingKey + " RANKING>", offsetX+10,offsetY-16);
			}
			else
			{
				GameManager.viewState.textSize = 26;
				GameManager.viewState.typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC); 
				GameManager.viewState.setColor(255, 255, 255, 100);
				GameManager.viewState.drawString(GameManager.saveStorage.pendingKey,170,offsetY-16-20-16);
				GameManager.viewState.drawString("RANKING"      ,190,offsetY-16-14);
				GameManager.viewState.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
			}
			GameManager.viewState.textSize = 15;
			GameManager.viewState.setColor(200, 200, 0, 255);
			// The value drawNumber returns is used as the x of the following text, so "/total
			// rank" sits right after the number.
			float x = GameManager.viewState.drawNumber(selectedRank, offsetX+15+10,offsetY+5);
			GameManager.viewState.setColor(200, 200, 0, 155);
			GameManager.viewState.drawString("/"+rankTotal+" rank", x, offsetY+10);
			GameManager.viewState.setColor(200, 200, 0, 255);
			x = GameManager.viewState.drawNumber(myRank, offsetX+50+10,offsetY+55);
			if( GameManager.isJapanese )
				GameManager.viewState.drawString(GameConfig.scoreUnitJa, x, offsetY+60);
			else
				GameManager.viewState.drawString(GameConfig.scoreUnit, x, offsetY+60);
			GameManager.viewState.setColor(255, 255, 255, 155);
			GameManager.viewState.fillRect(offsetX+32,offsetY+32,256,23);
			GameManager.viewState.setColor(0, 0, 0, 255);
			GameManager.viewState.drawRectOutline(offsetX+32,offsetY+32,256,23);
			GameManager.viewState.setColor(0, 0, 0, 255);
			{
				// An empty userName shows a localized prompt instead. userName must not be null
				// here, because length() is called on it.
				if(GameManager.userName.length() != 0)
					GameManager.viewState.drawString(GameManager.userName,offsetX+60,offsetY+35);
				else if(GameManager.isJapanese)
					GameManager.viewState.drawString("タッチして自分の名前を入力", offsetX+40,offsetY+35);
				else if(GameManager.isKorean)
					GameManager.viewState.drawString("터치해서 자기 이름을 입력", offsetX+40,offsetY+35);
				else
					GameManager.viewState.drawString("touch here and imput your name",offsetX+40,offsetY+35);
			}
			{
				GameManager.viewState.setColor(0, 120, 50, 255);
				if( GameManager.isLandscape )
					GameManager.viewState.drawString("<WORLD " + GameManager.saveStorage.pendingKey + " RANKING>", 10,114);
				else
					GameManager.viewState.drawString("<WORLD RANKING>", 10,124);
				if(GameManager.isLandscape)
				{
					// Five rows 25 high starting at y 130: row loop starts at 130+loop*25, so the
					// last row starts at 230.
					for(int loop =0;loop<5;loop++)
					{
						if(selectedRank==loop+1)
							GameManager.viewState.setColor(0, 60, 20, 255);
						else
							GameManager.viewState.setColor(0, 120, 50, 255);
						GameManager.viewState.fillRect(10,130+loop*25,460,25);
						GameManager.viewState.setColor(200, 200, 0, 255);
						GameManager.viewState.setColor(150, 150, 20, 255);
						GameManager.viewState.drawRectOutline(50,130+loop*25,420,25);
						GameManager.viewState.drawRectOutline(10,130+loop*25,40,25);
						// Entries are drawn only once loading has finished without failure.
						// saveStorage.items needs at least five slots, and a null slot leaves its row
						// empty.
						if( GameManager.saveStorage.started == false && GameManager.saveStorage.finished == false)
						if( GameManager.saveStorage.items[loop] != null )
						{
							// A row whose name equals GameManager.uuid belongs to this player.
							// Such a row is tinted white and shows userName with a localized "you"
							// suffix instead of the stored name.
							if( GameManager.saveStorage.items[loop].name != null && GameManager.saveStorage.items[loop].name.equals(GameManager.uuid) ) GameManager.viewState.setColor(255,255,255,155);
							else GameManager.viewState.setColor(10,70,30,255);
							GameManager.viewState.typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
							GameManager.viewState.textSize=20;
							GameManager.viewState.drawString(""+(loop+1),25,130+3+loop*25);
							GameManager.viewState.textSize=15;
							GameManager.viewState.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
							GameManager.viewState.setColor(200, 200, 0, 255);
							
							x = GameManager.viewState.drawNumber(GameManager.saveStorage.items[loop].rank, 60,130+3+loop*25);
							if( GameManager.isJapanese )
								GameManager.viewState.drawString(GameConfig.scoreUnitJa, x, 130+8+loop*25);
							else
								GameManager.viewState.drawString(GameConfig.scoreUnit, x, 130+8+loop*25);
							GameManager.viewState.setColor(80, 190, 130, 255);
							
							// A null or empty name prints a localized placeholder.
							if(GameManager.saveStorage.items[loop].name != null && GameManager.saveStorage.items[loop].name.length()>0)
							{
								if( GameManager.saveStorage.items[loop].name.equals(GameManager.uuid) )
								{
									GameManager.viewState.setColor(255, 255, 255, 255);
										
									if (GameManager.isJapanese)
										GameManager.viewState.drawString(GameManager.userName + "(あなた)",x+70,130+5+loop*25);
									else if(GameManager.isKorean)
										GameManager.viewState.drawString(GameManager.userName + "(당신)",x+70,130+5+loop*25);
									else
										GameManager.viewState.drawString(GameManager.userName + "(YOU)"	,x+70,130+5+loop*25);
								}
								else
									GameManager.viewState.drawString(GameManager.saveStorage.items[loop].name,x+70,130+5+loop*25);
							}
							else
							{
								if (GameManager.isJapanese)
									GameManager.viewState.drawString("ななしさん"	,x+70,130+5+loop*25);
								else if(GameManager.isKorean)
									GameManager.viewState.drawString("아무개 씨"	,x+70,130+5+loop*25);
								else
									GameManager.viewState.drawString("Anonymous"	,x+70,130+5+loop*25);
							}
						}
					}
				}
				else
				{
					// Same list as in landscape, but rows are 50 high from y 140 and 300 wide,
					// with the name above the score in each row.
					for(int loop =0;loop<5;loop++)
					{

						if(selectedRank==loop+1)
							GameManager.viewState.setColor(0, 60, 20, 255);
						else
							GameManager.viewState.setColor(0, 120, 50, 255);
						GameManager.viewState.fillRect(10,140+loop*50,300,50);
						GameManager.viewState.setColor(200, 200, 0, 255);
						GameManager.viewState.setColor(150, 150, 20, 255);
						GameManager.viewState.drawRectOutline(50,140+loop*50,260,50);
						GameManager.viewState.drawRectOutline(10,140+loop*50,40,50);
						if( GameManager.saveStorage.started == false && GameManager.saveStorage.finished == false)
						if( GameManager.saveStorage.items[loop] != null )
						{
							if( GameManager.saveStorage.items[loop].name != null && GameManager.saveStorage.items[loop].name.equals(GameManager.uuid) ) GameManager.viewState.setColor(255,255,255,155);
							else GameManager.viewState.setColor(10,70,30,255);
							GameManager.viewState.typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);

							GameManager.viewState.textSize=20;
							GameManager.viewState.drawString(""+(loop+1),25,155+loop*50);
							GameManager.viewState.textSize=15;
							GameManager.viewState.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
							GameManager.viewState.setColor(200, 200, 0, 255);
							
							x = GameManager.viewState.drawNumber(GameManager.saveStorage.items[loop].rank, 60,165+loop*50);
							if( GameManager.isJapanese )
								GameManager.viewState.drawString(GameConfig.scoreUnitJa, x, 170+loop*50);
							else
								GameManager.viewState.drawString(GameConfig.scoreUnit, x, 170+loop*50);
							GameManager.viewState.setColor(80, 190, 130, 255);
							if(GameManager.saveStorage.items[loop].name != null && GameManager.saveStorage.items[loop].name.length()>0)
							{
								if( GameManager.saveStorage.items[loop].name.equals(GameManager.uuid) )
								{
									GameManager.viewState.setColor(255, 255, 255, 255);
									
									if (GameManager.isJapanese)
										GameManager.viewState.drawString(GameManager.userName + "(あなた)",60,145+loop*50);
									else if(GameManager.isKorean)
										GameManager.viewState.drawString(GameManager.userName + "(당신)",60,145+loop*50);
									else
										GameManager.viewState.drawString(GameManager.userName + "(YOU)",60,145+loop*50);
								}
								else
									GameManager.viewState.drawString(GameManager.saveStorage.items[loop].name,60,145+loop*50);
							}
							else
							{
								if (GameManager.isJapanese)
									GameManager.viewState.drawString("ななしさん",60,145+loop*50);
								else if(GameManager.isKorean)
									GameManager.viewState.drawString("아무개 씨",60,145+loop*50);
								else
									GameManager.viewState.drawString("Anonymous",60,145+loop*50);
							}
				
				
						}
					}
				}
			}
		}
		GameManager.viewState.textSize = 20;
		GameManager.viewState.setColor(0, 0, 0, 255);
		if(GameManager.isLandscape)
			GameManager.viewState.drawString("back"		,210,290);
		else
			GameManager.viewState.drawString("back"		,130,400);

		// Failure band covers y 160 to 210. serverDown picks the maintenance text or the
		// try-later text, and only Japanese gets those extra lines.
		if( GameManager.saveStorage.finished )
		{
			GameManager.viewState.setColor(0, 0, 0, 200);
			GameManager.viewState.fillRect(0,160,GameConfig.screenWidth,50);
			GameManager.viewState.setColor(255, 255, 255, 255);
			if( GameManager.isLandscape )
			{
				if( GameManager.isJapanese )
					GameManager.viewState.drawStringAligned("データ取得に失敗しました",GameConfig.screenWidth/2,170,1);
				else if( GameManager.isKorean )
					GameManager.viewState.drawStringAligned("데이터 취득에 실패하였습니다",GameConfig.screenWidth/2,170,1);
				else
					GameManager.viewState.drawStringAligned("cannot conect network",GameConfig.screenWidth/2,170,1);
				if( GameManager.serverDown )
				{
					GameManager.viewState.setColor(0, 0, 0, 155);
					if( GameManager.isJapanese )
					{	GameManager.viewState.drawStringAligned("申し訳ございません、現在ｻｰﾊﾞｰﾒﾝﾃﾅﾝｽ中です",GameConfig.screenWidth/2,220,1);   
						GameManager.viewState.drawStringAligned("ﾒﾝﾃﾅﾝｽ終了まで今しばらくお待ちください。。。",GameConfig.screenWidth/2,240,1);}
				}
				else
				{
					GameManager.viewState.setColor(0, 0, 0, 155);
					if( GameManager.isJapanese )
					{	GameManager.viewState.drawStringAligned("申し訳ございません",GameConfig.screenWidth/2,220,1);
						GameManager.viewState.drawStringAligned("しばらく時間をあけてお試しください",GameConfig.screenWidth/2,240,1);}
				}
			}
			else
			{
				if( GameManager.isJapanese )
					GameManager.viewState.drawStringAligned("データ取得に失敗しました",GameConfig.screenWidth/2,170,1);
				else if( GameManager.isKorean )
					GameManager.viewState.drawStringAligned("데이터 취득에 실패하였습니다",GameConfig.screenWidth/2,170,1);
				else
					GameManager.viewState.drawStringAligned("cannot conect network",GameConfig.screenWidth/2,170,1);
				if( GameManager.serverDown )
				{
					GameManager.viewState.setColor(0, 0, 0, 155);
					if( GameManager.isJapanese )
					{	GameManager.viewState.drawStringAligned("申し訳ございません",GameConfig.screenWidth/2,220,1);   
						GameManager.viewState.drawStringAligned("現在ｻｰﾊﾞｰﾒﾝﾃﾅﾝｽ中です",GameConfig.screenWidth/2,240,1);
						GameManager.viewState.drawStringAligned("ﾒﾝﾃﾅﾝｽ終了まで",GameConfig.screenWidth/2,270,1);
						GameManager.viewState.drawStringAligned("今しばらくお待ちください。。。",GameConfig.screenWidth/2,290,1);}
				}
				else
				{
					GameManager.viewState.setColor(0, 0, 0, 155);
					if( GameManager.isJapanese )
					{	GameManager.viewState.drawStringAligned("申し訳ございません",GameConfig.screenWidth/2,220,1);
						GameManager.viewState.drawStringAligned("しばらく時間をあけて",GameConfig.screenWidth/2,240,1);
						GameManager.viewState.drawStringAligned("お試しください",GameConfig.screenWidth/2,270,1);}
				}
			}
		}
	}


	/**
	 * Posts the dialog to the UI thread with runOnUiThread, since Android views and dialogs are
	 * built there.
	 */
	public void showNameDialog()
	{
		GameManager.activity.runOnUiThread( new NameDialogRunnable(this) );
	}
	/**
	 * Draws only when fingerImage is loaded, fingerVisible is set and strokes[0] is non-empty. It
	 * resets the viewport and translation, then places the image 20 left of and 20 above the last
	 * point of strokes[0].
	 */
	public void drawFinger()
	{
		if(fingerImage!=null&&fingerVisible == true&&GameManager.strokes[0].size()!=0){
			float wx = 100;
			float wy = 100;
			GameManager.viewState.setViewport(0,0,wx,wy);
			GameManager.viewState.setTranslation(0,0);
			
			GameManager.viewState.setColor(255,255,255,255);
			GameManager.viewState.drawSpriteRect(fingerImage,GameManager.strokes[0].get(GameManager.strokes[0].size()-1).intX -20,GameManager.strokes[0].get(GameManager.strokes[0].size()-1).intY -20
				,fingerRect[2]/2,fingerRect[3]/2,fingerRect[0],fingerRect[1],fingerRect[2],fingerRect[3]);
		}
	}
}
