// Stand-in for the device that runs the game (a host program that can't be had here): Robolectric
// launches AppActivity as the launcher would, and this class plays the GL thread with a GL that
// draws nothing, the touch screen, the keys and the media decoder, and prints what a player would
// read: the dialogs, toasts, started activities and opened URLs, and the text each frame draws.
package jp.obdeTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.android.vending.billing.PlayStoreStandIn;

import gameserver.GameServerStandIn;

import twitterserver.TwitterStandIn;

import selvevik.app.flyyyHero.AppActivity;

public class GameHost {

	public static final int WIDTH = 960, HEIGHT = 640;

	public final ActivityController<AppActivity> controller;
	final PrintStream out;
	/** The texts and numbers drawn in the last frame, in order; one drawn again close by (a shadow) counts once. */
	public final List<String> frameText = new ArrayList<String>();
	/** Where each of them was drawn: x, y. */
	private final List<float[]> textAt = new ArrayList<float[]>();
	private List<String> shownText = new ArrayList<String>(), shownPanel = new ArrayList<String>();
	private String shownBanner = "none";
	private Dialog shownDialog;
	private Toast shownToast;
	private int textures;
	/** The atlas digits drawn in this frame: y, x, width, digit. */
	private final List<float[]> digits = new ArrayList<float[]>();
	/** The atlas sheets that hold digit glyphs, and the first glyph of each run of ten. */
	private static final int[][] DIGIT_GLYPHS = {{1, 21}, {1, 31}, {1, 43}, {3, 11}, {5, 38}};
	public int frame;
	public final PlayStoreStandIn store;
	/** The activities and URLs the game opened, in order. */
	public final List<Intent> opened = new ArrayList<Intent>();
	/** The game's servers, on this machine; null when the "server" setting is "off". */
	public GameServerStandIn server;

	/**
	 * Every GL call does nothing and answers 0, false, 0f or null, so nothing is drawn and no
	 * error is reported, unlike a device's GL. Only glGenTextures fills in names, counting up for
	 * this host: after one earlier texture, glGenTextures(2, ids, 0) gives ids[0] = 2 and ids[1] =
	 * 3.
	 */
	final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class[] {GL11.class, GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glGenTextures")) {
					int[] ids = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = ++textures;
				}
				Class<?> type = method.getReturnType();
				return type == int.class ? 0 : type == boolean.class ? false : type == float.class ? 0f : null;
			});

	/** The classes whose static fields hold the game's process-wide state. */
	private static final String[] STATE = {"jp.obdeTia.GameManager", "jp.obdeTia.GameConfig", "jp.obdeTia.GameScene",
			"jp.selvevik.shop.GameSaveData", "jp.selvevik.PushData", "play_billing.purchase.BillingService",
			"play_billing.purchase.PurchaseDispatcher", "play_billing.purchase.PurchaseSecurity"};
	private static final Map<Field, Object> INITIAL = new HashMap<Field, Object>();

	/** Each launch starts in a fresh process, with the static state as the classes first hold it. */
	static void freshProcess() throws ReflectiveOperationException {
		// Unlike a new process, which reruns each class's static initialisers, only the listed
		// classes' non-final static fields are set back, to the values they held at the first
		// call. A final static field keeps whatever was put into it, and a collection or map is
		// copied one level deep, so its elements are shared.
		if (INITIAL.isEmpty()) {
			for (String name : STATE) {
				for (Field field : Class.forName(name).getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
					field.setAccessible(true);
					INITIAL.put(field, copy(field.get(null)));
				}
			}
		}
		for (Map.Entry<Field, Object> e : INITIAL.entrySet()) e.getKey().set(null, copy(e.getValue()));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object copy(Object value) throws ReflectiveOperationException {
		if (value != null && value.getClass().isArray()) {
			int n = Array.getLength(value);
			Object copy = Array.newInstance(value.getClass().getComponentType(), n);
			for (int i = 0; i < n; i++) Array.set(copy, i, copy(Array.get(value, i)));
			return copy;
		}
		if (value instanceof Collection) {
			Collection copy = (Collection) value.getClass().getDeclaredConstructor().newInstance();
			copy.addAll((Collection) value);
			return copy;
		}
		if (value instanceof Map) {
			Map copy = (Map) value.getClass().getDeclaredConstructor().newInstance();
			copy.putAll((Map) value);
			return copy;
		}
		return value;
	}

	public GameHost(PrintStream out) {
		this(out, null);
	}

	/** Launches the game anew; with a server, the game keeps talking to that one. */
	public GameHost(PrintStream out, GameServerStandIn running) {
		this.out = out;
		try {
			if (System.getProperty("twitter4j.restBaseURL") == null) twitter.start(0);
			// The last launch's requests may still be answering: they finish in its process.
			java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
			for (int i = 0; i < 300 && pool.getActiveCount() > 0; i++) Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			freshProcess();
		} catch (ReflectiveOperationException | java.io.IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// What an earlier launch left on screen is not this one's.
		shownToast = ShadowToast.getLatestToast();
		shownDialog = ShadowDialog.getLatestDialog();
		// Every media file reports a length of 600000 ms and prepares at once, where a device
		// reads the real length from the file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		if (running != null) {
			server = running;
		} else if ("off".equals(System.getProperty("server"))) {
			server = null;
			System.clearProperty("game.server");
		} else {
			server = new GameServerStandIn(out);
			try {
				server.start();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Map<String, String> prices = new HashMap<String, String>();
		for (int i = 1; i <= 16; i++) prices.put(String.format("id%02d", i), i <= 8 ? "¥100" : "¥200");
		store = new PlayStoreStandIn(prices);
		store.register(RuntimeEnvironment.getApplication());
		// The device's browser and store app open the game's links.
		browse(RuntimeEnvironment.getApplication(), new ComponentName("com.android.browser", "Browser"), "http", "https");
		browse(RuntimeEnvironment.getApplication(), new ComponentName("com.android.vending", "Store"), "market");
		// The game's activity is landscape, as its manifest asks.
		RuntimeEnvironment.setQualifiers("w480dp-h320dp-land-xhdpi");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		controller = Robolectric.buildActivity(AppActivity.class, launcher).create().start().resume().visible();
		GameManager.viewState = new ViewTransform() {
			@Override
			public float drawString(String text, float x, float y) {
				shown(text, x, y);
				return super.drawString(text, x, y);
			}

			@Override
			public float drawInt(int value, float x, float y, int advance) {
				shown(Integer.toString(value), x, y);
				return super.drawInt(value, x, y, advance);
			}

			@Override
			public void drawSpriteRect(Sprite sprite, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
				int digit = digit(sprite, sx, sy, sw);
				if (digit >= 0) digits.add(new float[] {y, x, w, digit});
				super.drawSpriteRect(sprite, x, y, w, h, sx, sy, sw, sh);
			}
		};
		GameManager.renderer.onSurfaceCreated(gl, null);
		GameManager.renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		report();
	}

	private int digit(Sprite sprite, float sx, float sy, float sw) {
		GameScene scene = GameManager.scene;
		if (scene.frames == null || scene.gridData == null) return -1;
		for (int[] glyphs : DIGIT_GLYPHS) {
			if (sprite != scene.frames[glyphs[0]] || scene.gridData[glyphs[0]] == null) continue;
			for (int d = 0; d < 10; d++) {
				int[] r = scene.gridData[glyphs[0]][glyphs[1] + d];
				if (r[0] == sx && r[1] == sy && Math.abs(r[2] - sw) <= 1) return d;
			}
		}
		return -1;
	}

	/**
	 * Joins the frame's atlas digits into the numbers a player reads: the digits of a row, each
	 * glyph once (an outline draws it again a pixel or two away), numbers in reading order.
	 */
	private void readNumbers() {
		// Rows of 8 pixels, each read left to right.
		digits.sort((a, b) -> (int) a[0] / 8 != (int) b[0] / 8 ? Float.compare(a[0], b[0]) : Float.compare(a[1], b[1]));
		StringBuilder number = new StringBuilder();
		float[] first = null, last = null;
		for (float[] d : digits) {
			if (last != null && ((int) d[0] / 8 != (int) last[0] / 8 || d[1] - last[1] > last[2] * 1.5f)) {
				shown(number.toString(), first[1], first[0]);
				number.setLength(0);
			}
			if (number.length() == 0 || d[1] - last[1] > last[2] / 2) {
				if (number.length() == 0) first = d;
				number.append((int) d[3]);
				last = d;
			}
		}
		if (number.length() > 0) shown(number.toString(), first[1], first[0]);
		digits.clear();
	}

	private void shown(String text, float x, float y) {
		for (int i = 0; i < frameText.size(); i++) {
			if (frameText.get(i).equals(text) && Math.abs(textAt.get(i)[0] - x) <= 4 && Math.abs(textAt.get(i)[1] - y) <= 4) return;
		}
		frameText.add(text);
		textAt.add(new float[] {x, y});
	}

	private static void browse(Application app, ComponentName component, String... schemes) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : schemes) filter.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	public AppActivity activity() {
		return controller.get();
	}

	/** Runs n frames as the GL thread does, letting the UI thread run between them. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frameText.clear();
			textAt.clear();
			GameManager.renderer.lastFrameNanos = 0;
			// A finished game draws no more.
			if (!finished) GameManager.renderer.onDrawFrame(gl);
			readNumbers();
			frame++;
			idle();
		}
		report();
	}

	/** Runs frames until the condition holds, for at most 1000; true if it came. */
	public boolean until(java.util.function.BooleanSupplier done) {
		boolean reached = done.getAsBoolean();
		for (int i = 0; i < 1000 && !reached; i++) {
			frames(1);
			reached = done.getAsBoolean();
		}
		return reached;
	}

	public void idle() {
		SystemClock.sleep(1000 / GameConfig.frameRate);
		try {
			// The game's own threads (network, billing) get a moment of real time each frame.
			Thread.sleep(2);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, y);
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/** Presses at (x1, y1), moves to (x2, y2) over n frames and releases there. */
	public void drag(float x1, float y1, float x2, float y2, int n) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= n; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	public void back() {
		// Only the key-down of Back is sent, where a device sends a down and then an up.
		activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	private boolean stopped, finished;

	/** Ends the game's activity as the device does: its pause, stop and destroy run. */
	public void close() {
		if (finished) return;
		finished = true;
		if (!stopped) controller.pause().stop();
		controller.destroy();
		out.println("finished: " + activity().getClass().getSimpleName());
	}

	public void stop() {
		stopped = true;
		controller.pause().stop();
		idle();
		report();
	}

	public void start() {
		stopped = false;
		controller.restart().resume();
		GameManager.renderer.onSurfaceCreated(gl, null);
		GameManager.renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(1);
	}

	/** Presses a button (positive, negative or neutral) of the dialog on screen. */
	public void button(String which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			out.println("button: no dialog on screen");
			return;
		}
		int id = which.equals("positive") ? AlertDialog.BUTTON_POSITIVE
				: which.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
		((AlertDialog) dialog).getButton(id).performClick();
		idle();
		frames(1);
	}

	/** Types into the text field of the dialog on screen. */
	public void type(String text) {
		android.widget.EditText field = findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		field.setText(text);
	}

	/** The first text field in the view or below it. */
	public static android.widget.EditText findEditText(android.view.View view) {
		if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The texts of the views shown over the game, such as the new-app panel. */
	private static void shownTexts(android.view.View view, List<String> texts) {
		if (view.getVisibility() != android.view.View.VISIBLE) return;
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				shownTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The game's own activities that it started, running as the device runs them. */
	public final List<Activity> others = new ArrayList<Activity>();
	private final Map<String, ActivityController<? extends Activity>> running = new HashMap<String, ActivityController<? extends Activity>>();

	/** Twitter's API, on this machine for the whole run: twitter4j reads its addresses once. */
	public static final TwitterStandIn twitter = new TwitterStandIn(System.out);

	private void launch(Intent intent) {
		// Unlike a device, only the game's own activities are started here. A data intent without
		// a component goes to the browser below, and any other app's activity opens nothing.
		if (intent.getData() != null && intent.getComponent() == null) {
			browse(intent.getData().toString());
			return;
		}
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity().getPackageName())) return;
		ActivityController<? extends Activity> task = running.get(intent.getComponent().getClassName());
		// Any of the game's activities that is still running gets the intent, whatever its launch
		// mode, where a device makes a new instance of a standard activity.
		if (task != null && !task.get().isFinishing()) {
			// A single-task activity that is already running gets the intent.
			task.newIntent(intent);
			idle();
			return;
		}
		if (intent.getComponent().getClassName().equals(activity().getClass().getName())) {
			// A new task for the game's activity brings its running task back to the front.
			if (stopped) start();
			return;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			running.put(type.getName(), controller);
			others.add(controller.get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		idle();
	}

	/**
	 * The browser: a page of the Twitter stand-in is fetched, and where it redirects to an address
	 * the game handles, the game gets it, as a browser link to an app does.
	 */
	private void browse(String url) {
		if (!url.startsWith("http://127.0.0.1:" + twitter.port() + "/")) return;
		try {
			java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			page.setInstanceFollowRedirects(false);
			String location = page.getHeaderField("Location");
			page.disconnect();
			if (location == null) return;
			Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
			List<android.content.pm.ResolveInfo> apps = activity().getPackageManager().queryIntentActivities(link, 0);
			if (apps.isEmpty()) return;
			out.println("browser: " + location);
			link.setClassName(apps.get(0).activityInfo.packageName, apps.get(0).activityInfo.name);
			launch(link);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs a service the game started, as the device does, and waits for it to finish. */
	private void runService(Intent intent) {
		// Only the game's own services run here. Each is built anew, and the host waits at most
		// about five seconds for it (500 waits of 10 ms), where a device runs a started service
		// without the caller waiting.
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(activity().getPackageName())) return;
		try {
			Class<? extends android.app.Service> type =
					Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
			android.app.Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			// An intent service works on its own thread, in real time.
			for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) Thread.sleep(10);
		} catch (ClassNotFoundException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle();
	}

	/** A push message ("text~url~payload~") reaching the game's GCM service. */
	public void push(String message) {
		runService(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setClassName(activity(), activity().getPackageName() + ".GCMIntentService").putExtra("message", message));
		frames(1);
	}

	/** Prints what changed on screen since the last report. */
	void report() {
		for (Intent started; (started = shadowOf(activity().getApplication()).getNextStartedActivity()) != null;) {
			opened.add(started);
			out.println("opened: " + (started.getData() != null ? started.getData()
					: started.getComponent() != null ? started.getComponent().getShortClassName() : started.getAction()));
			launch(started);
		}
		for (Activity other : others) store.answerPurchase(other);
		if (activity().isFinishing()) close();
		for (Intent service; (service = shadowOf(activity().getApplication()).getNextStartedService()) != null;) {
			runService(service);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != shownDialog && dialog != null && dialog.isShowing()) {
			shownDialog = dialog;
			StringBuilder s = new StringBuilder("dialog:");
			TextView title = dialog.findViewById(android.R.id.title), message = dialog.findViewById(android.R.id.message);
			if (dialog instanceof AlertDialog) {
				if (title == null) title = dialog.findViewById(dialog.getContext().getResources().getIdentifier("alertTitle", "id", "android"));
				if (title != null) s.append(" [").append(title.getText()).append(']');
				if (message != null) s.append(' ').append(message.getText());
				android.widget.EditText field = findEditText(dialog.getWindow().getDecorView());
				if (field != null) s.append(" \u00ab").append(field.getText()).append('\u00bb');
				for (int id : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
					Button b = ((AlertDialog) dialog).getButton(id);
					if (b != null && b.getVisibility() == android.view.View.VISIBLE) s.append(" <").append(b.getText()).append('>');
				}
			}
			out.println(s);
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != shownToast) {
			shownToast = toast;
			out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		android.view.View ad = GameManager.adController == null ? null : GameManager.adController.adView;
		String banner = ad == null ? "none" : ad.getClass().getSimpleName() + (ad.isShown() ? " shown" : " waiting")
				+ (GameManager.adController.adHidden ? ", slid away" : "");
		if (!banner.equals(shownBanner)) {
			shownBanner = banner;
			out.println("ad: " + banner);
		}
		List<String> panel = new ArrayList<String>();
		shownTexts(GameManager.overlayLayout.getRootView(), panel);
		if (!panel.equals(shownPanel)) {
			shownPanel = panel;
			if (!panel.isEmpty()) out.println("panel: " + String.join(" | ", panel));
		}
		List<String> text = new ArrayList<String>(frameText);
		if (!text.equals(shownText) && !text.isEmpty()) {
			shownText = text;
			out.println("frame " + frame + ": " + String.join(" | ", text));
		}
	}
}
