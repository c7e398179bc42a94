/*
 * Holds the game's shared globals and runs its lifecycle and touch input. attachActivity builds a
 * black FrameLayout with the GL view under a transparent overlay, plus storage, scenes, stroke
 * slots, ads and sound, and then calls loadUserIdentity to read or create the stored id and flags.
 * queueTouchEvent converts raw touches to logical points and appends them to eventQueue.
 * handleTouchEvent takes one such event, keeps one stroke per pointer, and feeds pressButtons and
 * the scene. suspendGame, restoreState, pauseGame and resumeGame toggle canRender, and gameStarted
 * links suspendGame to the delayed task it posts.
 */
package jp.obdeTia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL11;

import play_billing.purchase.PurchaseManager;

/**
 * Process-wide static state shared by the activity, GL view, renderer and dialogs. attachActivity
 * must run first, since most fields stay null until it does.
 */
public class GameManager {

	public static String packageName="";
	
	public static boolean gameStarted;
	
	public static int wipeFrame = -1;
	public static String tweetImageName= "";

	public static int frameCounter=0;
	
	public static LinkedHashMap pendingValues=new LinkedHashMap();
	
	public static Activity activity;
	public static AlertDialog exitDialog=null;
	public static FrameLayout rootLayout=null;
	public static GLSurfaceView glView;
	public static GameRenderer renderer;
	public static LinearLayout overlayLayout;
	/**
	 * pauseGame, suspendGame and onBackKey's exit path clear this flag. attachActivity, resumeGame
	 * and restoreState set it again.
	 */
	public static boolean canRender=true;

	public static int stage = 0;
	
	public static String[] gameTitles = {"avoooidHero","flyyyHero","catCare","killMosquito"};

	/**
	 * Slot i holds the stroke of pointer index i. handleTouchEvent shifts all three arrays
	 * together so a slot's stroke, count and step stay aligned.
	 */
	public static Stroke[] strokes;
	public static int[] strokeCounts;
	public static int[] strokeSteps;

	/**
	 * Set when scaledDensity is at most 1. ViewTransform then halves the source rectangles of
	 * resource sprites.
	 */
	public static boolean lowDensity=false;
	public static float density;
	public static int touchState=0;
	public static int menuIndex=0;

	public static boolean isPortrait;
	public static boolean isLandscape;
	public static CardGameScene cardScene;
	public static AppNoticeManager saveStorage;
	public static boolean serverDown = false;
	public static boolean isPaused = false;
	public static ViewTransform viewState;
	public static GL11 gl11;
	public static int surfaceWidth;
	public static int surfaceHeight;
	public static boolean wipeArmed, isWiping;
	public static SoundManager soundManager = null;
	public static boolean isJapanese;
	public static boolean isKorean;
	public static boolean gcmRegistered = false;
	public static boolean testMode;
	public static boolean canSendScore = false;
	public static int sdkVersion;
	public static PurchaseManager billing =null;
	public static boolean connectionError = false;
	public static boolean isGuest;
	/**
	 * The stored id as concatenated decimal values, not in the dashed UUID form.
	 */
	public static String uuid;
	public static boolean ready=true;
	public static String userName="";
	public static String bootTime="";
	public static boolean registrationIdInit=false;
	public static AdController adController = null;
	public static GameScene scene;
	public static String tweetText;
	public static Class activityClass;

	/**
	 * A raw list of the TouchEvent objects that queueTouchEvent appends.
	 */
	public static ArrayList eventQueue= new ArrayList();
	/**
	 * pressButtons casts every element to TouchRegion, so only regions may be linked in.
	 */
	public static ObjectList touchList = new ObjectList();
	
	public static PointF newTouchPoint(float x,float y){
		return new PointF(x,y);
	}
	/**
	 * Locale, platform and SDK level are sent only for users who are neither in test mode nor
	 * guests. GCM registration runs only in test mode and only while the id is not yet
	 * initialised.
	 */
	public static void reportLocaleAndRegister() {
		// The values are sent as key-value pairs: the language code, the platform and the SDK
		// level as text.
		if ( !testMode && !isGuest) {
			saveStorage.uploadPlayerData("local", activity.getResources().getConfiguration().locale.getLanguage(),
					"platform", "android", "os", "" + Build.VERSION.SDK_INT);
		}
		if(testMode && GameConfig.gcmEnabled && !registrationIdInit){
			// Below API 8 registration is skipped but marked as initialised, so later restores do
			// not try again.
			if (Build.VERSION.SDK_INT >= 8) {
				com.google.android.gcm.GCMRegistrar.register(activity,
						"YOUR_GCM_SENDER_ID");
				// Recording the registration lets shutdown make its matching GCMRegistrar call.
				gcmRegistered = true;
			} else {
				// GCM needs API level 8
				registrationIdInit = true;
			}
		}
	}

	
	/**
	 * @param type
	 *            0 for press, 1 for hold, 2 for release.
	 */
	public static void pressButtons(int type, int x, int y) {
		// touchList is circular, so the walk stops when next wraps back to head. Bounds are
		// strict: a region with x=10 and width=20 is hit only for x from 11 to 29.
		TouchRegion item = (TouchRegion) touchList.head;
		// An empty list with a null head skips the walk. A null next ends it, as does a return to
		// head.
		while (item != null) {
			if (item.enabled) {
				if (item.x < x && x < item.x + item.width) {
					if (item.y < y && y < item.y + item.height) {
						// state is reset on every region under the touch, even on those whose code
						// does not match.
						item.state = 0;
						item.actionId = type;
						// Every region under the touch records the action, but only one whose
						// actionCode equals this type and whose mode is 0 fires.
						if (item.actionCode == type) {
							if (item.mode == 0) {
								item.fired = true;
							}
						}
					}
				}
			}
			item = (TouchRegion) item.next;
			if (item == touchList.head) {
				break;
			}
		}
	}
	
	/**
	 * Builds all globals and the view tree. saveStorage must exist before versionCode is written
	 * and before loadUserIdentity, and the stroke arrays must exist before any touch is handled.
	 */
	public static void attachActivity(Activity act){
		activity = act;
		  // Detect SDK version
		sdkVersion = Build.VERSION.SDK_INT;
		Logger.log("aaa");
		final DisplayMetrics metrics = new DisplayMetrics();
		GameManager.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// scaledDensity includes the user's font scale, so a larger font setting can lift a device
		// out of low density.
		density = metrics.scaledDensity;
		// A scaledDensity of 1.0 or less counts as low density.
		if (density <= 1) {
			GameManager.lowDensity = true;
		}
		
		packageName = GameManager.activity.getPackageName();
		
		// Reset on each attach. The billing checks in restoreState, suspendGame and shutdown skip
		// their calls while this is null.
		billing = null;
		
		saveStorage = new AppNoticeManager();
		
		// These helpers are rebuilt on every attach, so whatever the old instances held is
		// dropped.
		sessionState = new SessionState();
		GameManager.viewState = new ViewTransform();
	
		cardScene = new CardGameScene();

		exitDialog = null;

		gcmRegistered = false;

		isGuest = false;
		testMode = false;
		registrationIdInit=false;
		
		// If the package is not found, versionCode is simply not written.
		try {
			PackageInfo info = act.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			if (info != null) {
				saveStorage.writeScore("versionCode",info.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// The logical screen is fixed at 480x320 in landscape or 320x480 in portrait, whatever the
		// physical pixels. viewState maps touches into this space.
		if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			GameConfig.screenWidth = 480;
			GameConfig.logicalWidth = 480;
			GameConfig.screenHeight = 320;
			GameConfig.logicalHeight = 320;
			isLandscape = true;
			isPortrait = false;
		} else {
			GameConfig.screenWidth = 320;
			GameConfig.logicalWidth = 320;
			GameConfig.screenHeight = 480;
			GameConfig.logicalHeight = 480;
			isLandscape = false;
			isPortrait = true;
		}
		Logger.log("kkk",rootLayout,glView,renderer);
		
		// A fresh root replaces the activity's content view on each attach, so views from an
		// earlier attach are no longer shown.
		rootLayout = new FrameLayout(act);
		rootLayout.setBackgroundColor(Color.rgb(0, 0, 0));
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		act.setContentView(rootLayout);
		
	
		
		renderer = new GameRenderer();
		
		glView = new GameSurfaceView(act);
		// GLSurfaceView needs setRenderer once before the view is attached to a window, which is
		// why the renderer is made first and the view is added to the root only afterwards.
		glView.setRenderer(renderer);
		glView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
		// The FrameLayout draws later children on top, so the GL view sits under the overlay.
		rootLayout.addView(glView);
		
		// AdController.addAdView later places the ad container inside this overlay.
		overlayLayout = new LinearLayout(act);
		// Alpha 0 keeps the overlay fully transparent above the GL view.
		overlayLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		rootLayout.addView(overlayLayout);

		// The screen stays on during play, and the volume keys act on the music stream.
		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		act.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		isKorean = false;
		isJapanese = false;
		// Only Japanese and Korean get their own texts. Every other language falls back to
		// English, as in onBackKey.
		if (activity.getResources().getConfiguration().locale.getLanguage()
				.equals("ja")) {
			isJapanese = true;
		} else if (activity.getResources().getConfiguration().locale
				.getLanguage().equals("ko")) {
			isKorean = true;
		}

		// There is one stroke slot per pointer, up to GameConfig.maxTouches. Pointers beyond that get
		// no slot.
		strokes = new Stroke[GameConfig.maxTouches];
		strokeCounts = new int[GameConfig.maxTouches];
		strokeSteps = new int[GameConfig.maxTouches];

		// Every slot gets a Stroke up front so handleTouchEvent can clear and add without null
		// checks.
		for (int i = 0; i < GameConfig.maxTouches; i++) {
			strokes[i] = new Stroke();
		}

		// This may set testMode, isGuest and registrationIdInit, overriding the defaults assigned
		// above.
		loadUserIdentity();
		
		Logger.log("ttt");

		// The AdController constructor posts to activity.runOnUiThread, so it must come after
		// activity is set.
		GameManager.adController = new AdController();
		
		soundManager = new SoundManager();
	
		GameManager.canRender = true;
	}
	
	/**
	 * Converts raw pixels into logical coordinates by dividing by scale and then subtracting the
	 * offset. With scale 2, offsetX 40 and raw x 200, the result is 60. Only the first maxTouches
	 * pointers are copied, and an event with no points is never queued.
	 */
	public static void queueTouchEvent(MotionEvent event) {
		final TouchEvent action = new TouchEvent();
		// pointerCount stays unclipped even when there are more pointers than maxTouches.
		// handleTouchEvent clamps again when it walks the points.
		action.pointerCount = event.getPointerCount();
		// The raw action keeps the pointer index in its high bits, which handleTouchEvent
		// extracts.
		action.action = event.getAction();
		

		for (int i = 0; i < action.pointerCount && i < GameConfig.maxTouches; i++) {
			// Both results are cast to int before they are stored as floats, so fractions are cut
			// toward zero: 60.7 becomes 60.
			action.items.add(i,newTouchPoint( (int) ((event.getX(i) / viewState.scale) - viewState.centerOffsetX),
					(int) ((event.getY(i) / viewState.scale) - viewState.centerOffsetY)));
		}
		if (action.items.size() > 0) {
			eventQueue.add(action);
		}
	}
	/**
	 * Stroke slots follow pointer-index order: a pointer down opens a slot at its index, and a
	 * pointer up removes that slot and shifts higher slots down.
	 */
	public static void handleTouchEvent(TouchEvent action) {
		
		final int maskedEvent = action.action
				& MotionEvent.ACTION_MASK;
		// The pointer index comes from the high bits of the action. An index at or above
		// maxTouches drops the whole event.
		final int pointerIndex = (action.action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		final int pointerCount = action.pointerCount;
		if ( pointerIndex < GameConfig.maxTouches) {
			// The card scene receives every event whose pointer index fits, before the popup check
			// below.
			GameManager.cardScene.onTouch(action);

			if (GameManager.cardScene.popupTouched) {
				// This compares the unmasked action (1 is up, 6 is pointer-up for index 0), and
				// only with one pointer left. While dragging, no scene callbacks run.
				if ((action.action == 1 || action.action == 6) && pointerCount == 1) {
					GameManager.cardScene.popupTouched = false;
				}
			} else {
				switch (maskedEvent) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					if (maskedEvent == MotionEvent.ACTION_POINTER_DOWN) {
						// shift the strokes above the new pointer
						for (int i = GameConfig.maxTouches - 2; i >= pointerIndex; i--) {
							// A new Stroke is copied so that the clear below empties only the new
							// pointer's slot, not the shifted copy.
							strokes[i + 1] = new Stroke(strokes[i]);
							strokeCounts[i + 1] = strokeCounts[i];
							strokeSteps[i + 1] = strokeSteps[i];
						}
						// The new pointer's slot starts empty before its first point is added.
						strokes[pointerIndex].clear();
						strokeCounts[pointerIndex] = 0;
						strokeSteps[pointerIndex] = 0;
					}
					// items holds at most maxTouches points, so pointerIndex must be below its
					// size.
					PointF item = (PointF)action.items.get(pointerIndex);
					if(item == null){
						return;
					}
					strokes[pointerIndex].add(new StrokePoint(item.xPos, item.yPos));
					strokeCounts[pointerIndex]++;
					strokeSteps[pointerIndex]++;

					// pressButtons types are 0 for down, 1 for each pointer during a move and 2
					// for release.
					GameManager.pressButtons(0, (int) item.xPos,
							(int) item.yPos);
					GameManager.scene.onTouch(pointerIndex,  (int) item.xPos, (int) item.yPos);
					break;

				case MotionEvent.ACTION_MOVE:
					// A null point ends the whole method, not just this loop.
					for (int i = 0; i < pointerCount && i < GameConfig.maxTouches; i++) {
					   item = (PointF)action.items.get(i);
					   if(item == null){
							return;
						}
					   strokes[i].add(new StrokePoint(item.xPos, item.yPos));
					   strokeCounts[i]++;
					   strokeSteps[i]++;
					   GameManager.pressButtons(1, (int) item.xPos, (int) item.yPos);
					   GameManager.scene.onDrag(i,  (int) item.xPos, (int) item.yPos);
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					item = (PointF)action.items.get(pointerIndex);
					if(item == null){
						return;
					}
					GameManager.pressButtons(2, (int) item.xPos, (int) item.yPos);
					GameManager.scene.onRelease(pointerIndex,  (int) item.xPos, (int) item.yPos);

					// With maxTouches 3 and pointer 0 lifted, slot 1 moves to 0, slot 2 moves to
					// 1, and slot 2 is cleared.
					int i = pointerIndex;
					for (; i < GameConfig.maxTouches - 1; i++) {
						// Copying rather than sharing keeps the final clear from emptying the slot
						// just below the last one.
						strokes[i] = new Stroke(strokes[i + 1]);
						strokeCounts[i] = strokeCounts[i + 1];
						strokeSteps[i] = strokeSteps[i + 1];
					}
					strokes[i].clear();
					strokeCounts[i] = 0;
					strokeSteps[i] = 0;

					break;
				}
			}
		}

	}
	
	/**
	 * Back first closes the ranking, then ends a server wait by marking it connected. Otherwise it
	 * pauses ads and rendering and shows a localised exit dialog on the UI thread. Returns true
	 * only for the back key.
	 */
	public static boolean onBackKey(final int keyCode, KeyEvent event) {
		boolean isProcessed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// pushed 'back' key

			if (GameManager.scene.rankingShown == true) {
				GameManager.scene.finishRanking();
				isProcessed = true;
			} else if (GameManager.scene.waitingServer) {
				GameManager.scene.connected = true;
				isProcessed = true;
			} else {

				// Sound pauses and rendering stops before the dialog appears.
				if (soundManager != null) {
					soundManager.pause();
				}
				GameManager.canRender = false;
				final String s = isJapanese ? "アプリを終了しますか？"
						: (isKorean ? "어플을 종료합니까?" : "Do you want to close this game?");

				activity.runOnUiThread(new ShowExitDialogTask(s));
				isProcessed = true;
			}
		}
		return isProcessed;
	}

	public static SessionState sessionState;

	/**
	 * The locale is re-read because it can change while the app is paused. Clearing gameStarted
	 * makes a pending DelayedResumeTask do nothing.
	 */
	public static void restoreState() {
		
			isKorean = false;
			isJapanese = false;
			if (activity.getResources().getConfiguration().locale
					.getLanguage().equals("ja")) {
				isJapanese = true;
			} else if (activity.getResources().getConfiguration().locale
					.getLanguage().equals("ko")) {
				isKorean = true;
			}
			// Billing is asked to check its cancel state only when a PurchaseManager is set.
			if (billing != null) {
				billing.checkCancelState();
			}
			if(adController != null) {
				// Ads are resumed when they are paused or when no ad view exists yet.
				if(adController.isPaused || adController.adView==null ) {
				adController.setAdPaused(false);
				}
			}
			
			reportLocaleAndRegister();
			saveStorage.recordBootTime();
			if (!saveStorage.isIconVisible()) {
				saveStorage.hideNewAppIcon();
			}
		
		canRender = true;
		gameStarted = false;
		
		// scene must already exist, since onFocus is called without a check.
		scene.onFocus();

	}

	public static void returnToMenu() {
		menuIndex = 0;
	}

	public static void resumeGame() {
		// GLSurfaceView needs onResume and onPause forwarded from the activity to restart and stop
		// its render thread.
		glView.onResume();

		canRender = true;
	}
	
	public static void pauseGame() {
		glView.onPause();
		canRender = false;
	}
	/**
	 * After 10 s, DelayedResumeTask removes the ads unless restoreState has cleared gameStarted in
	 * the meantime.
	 */
	public static void suspendGame() {
		
		if (soundManager != null) {
			soundManager.pause();
		}
		if (billing != null) {
			billing.stopBilling();
		}
		// new Handler() binds to the calling thread's Looper, so suspendGame must run on a thread
		// that has one, such as the UI thread.
		Handler h = new Handler();
		h.postDelayed(new DelayedResumeTask(), 10000);

		if (!isGuest) {
			// Registered players only: the boot time goes out as a key-value pair.
			saveStorage.fetchPlayData(new String[]{"bootTime", bootTime});
		}
		scene.onRestart();
		// remove dialog
		activity.runOnUiThread(new DismissDialogTask());

		// remove progress
		saveStorage.dismissProgress();

		canRender = false;
		gameStarted = true;

		
	}
	
	public static void shutdown() {
		if (billing != null) {
			billing.releaseBilling();
		}
		if (soundManager != null) {
			soundManager.release();
		}
		// This call happens only if registration was made during this run.
		if (gcmRegistered) {
			com.google.android.gcm.GCMRegistrar.a(GameManager.activity);
		}
	}
	
	/**
	 * The stored UUID is a sequence of ints whose decimal forms are concatenated. A null read ends
	 * the loop, and isGuest is set if the file is corrupted.
	 */
	private static void loadUserIdentity() {
		if(GameConfig.isDebug)
			Toast.makeText(activity, "DEBUG USER", Toast.LENGTH_LONG).show();
		uuid = "";
		// When the stored id opens, its ints are read back one by one. Otherwise a new id is
		// generated and written.
		if (saveStorage.openInput("UUID"))
		{
			
			while (true) {
				Number num = saveStorage.readScore();
				if (num == null) {
					isGuest = saveStorage.isCorrupted();
					break;
				}else {
					uuid += num.intValue();
				}
			}
			saveStorage.closeStreams();
		} else {
			// For a new id, dashes are dropped. Digits are stored as their value and letters as
			// the offset from 'A' plus 10. UUID.toString is lowercase, so 'a' becomes 42, and "1a"
			// is stored as 1, 42 and read back as "142".
			uuid = UUID.randomUUID().toString();
			
			// In debug mode the id is fixed at 999999. It is stored as six 9s and read back
			// unchanged.
			if(GameConfig.isDebug)uuid = "999999";
			
			saveStorage.openOutput("UUID");
			String str = "";
			
			for (int i = 0; i < uuid.length(); i++) {
				String n = uuid.substring(i, i + 1);
				// Skipping dashes keeps Integer.valueOf from getting "-".
				if(!n.equals("-")){
				char cn = n.toCharArray()[0];
				
				
				// Digits '0' to '9' lie below 'A', so c is negative and Integer.valueOf gives the
				// digit itself: '7' is stored as 7.
				int c = cn - 'A';
				int d;
				if (c < 0) {
					d = Integer.valueOf(n);
				} else {
					d = c + 10;
				}
				saveStorage.writeIntValue(d);
				
				
				
				// str is built from the stored values, so the in-memory uuid equals what a later
				// launch reads back.
				str+=d;
				
				}

			}
			
			saveStorage.closeStreams();
			uuid = str;
			// reset registerationId
			saveStorage.writeScore("testdaze", 0);
			// A fresh id resets the registration flag to 0 as well.
			saveStorage.writeScore("isRegistrationIdInit", 0);
		}

		// Only a stored value of exactly 1 enables each flag. A missing file or any other value
		// keeps the default.
		Number num = saveStorage.readScoreFile("testdaze");
		if (num != null) {
			if (num.intValue() == 1) {
				testMode = true;
			}
		}
		
		num = saveStorage.readScoreFile("isRegistrationIdInit");
		if (num != null) {
			if (num.intValue() == 1) {
				registrationIdInit = true;
			}
		}
		
		// A stored user name replaces the empty default. A missing one leaves the default in
		// place.
		String name = saveStorage.readStringFile("userName");
		if(name!=null){
			userName = name;
		}
	}
}
