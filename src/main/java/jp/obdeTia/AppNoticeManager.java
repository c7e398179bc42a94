/*
 * Runs the game's helper services around one shared manager: a promotional panel, score and string
 * files, ranking sessions, checks for installed apps, and hand-offs to the UI thread. The panel
 * path starts in startIconLoading, which rations loads with badgeCount and starts HeroPromoTask on
 * a new thread. showPage parses the panel data, gets the icon, builds the views into currentPage,
 * and clears loading on every exit so that the next load can start. The file helpers share the
 * output and input streams, so each use must run open, then write or read, then closeStreams, one
 * file at a time. Screen work is posted to the UI thread as Runnable tasks that read and change
 * this object's fields.
 */
package jp.obdeTia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import jp.obdeTia.http.SubstringFinder;

public class AppNoticeManager {
	
	/**
	 * Countdown for startIconLoading: a load starts only when this is zero or below, and the count
	 * then resets to 5; hideNewAppIcon takes 2 off it.
	 */
	int badgeCount = 0;
	/**
	 * Number of loads started so far; once it is nonzero, hiding or removing the icon triggers
	 * another load attempt.
	 */
	int loadCount = 0;
	
	FrameLayout iconLayout = null;
	
	
	boolean started = false;
	boolean finished = false;
	
	public boolean dialogVisible = false;
	public String title;
	public String message;
	
	/**
	 * Streams shared by every file helper, so only one file can be open at a time; closeStreams
	 * sets both back to null.
	 */
	public volatile DataOutputStream output = null;
	public volatile DataInputStream input = null;
	/**
	 * Set by readScore when a record fails its checksum or has a zero length; only a successful
	 * openInput resets it.
	 */
	public boolean corrupted;
	
	ProgressDialog progressDialog;
	
	String lastMode = null;
	/**
	 * Panel built by the latest successful showPage; clearPage sets it to null before each new
	 * parse.
	 */
	PanelState currentPage = null; 
	
	RankEntry[] items = new RankEntry[5];
	
	/**
	 * Expects alternating keys and values separated by "~", e.g. "title~Foo~scale~80~...", and
	 * needs all seven keys listed below. A missing, empty or "-1" value, or a number that fails to
	 * parse, ends the call with no panel. Every early return clears loading, so the next
	 * startIconLoading call can run.
	 */
	void showPage(final String data, String mode, boolean shutdown) {
		// Drops the old panel and queues its layout removal before any parsing, so a failed parse
		// leaves no panel at all.
		clearPage();
		params.clear();
		int i;
		SubstringFinder sf = new SubstringFinder(data);
		String key;
		// A null key from readUntil ends the loop; a key that appears twice keeps its later value.
		for (;;) {
			key = sf.readUntil("~");
			Logger.log("??", key );
			if (key == null) break;
			params.put(key,sf.readUntil("~"));
		}
		String[] keys = {"url","iconName","title","disc","scale","count","size"};
		for (i=0;i<keys.length;i++) {
			String val = (String)params.get(keys[i]);
			Logger.log("=",val);
			if (val == null) { loading = false; return; }
			if (val.length() == 0) { loading=false; return; }
			if (val.equals("-1")) { loading=false; return; }
		}
		int pageSize;
		int pageScale;
		int pageCount;
		try {
			pageSize = Integer.parseInt((String)params.get("size"));
			pageScale = Integer.parseInt((String)params.get("scale"));
			pageCount = Integer.parseInt((String)params.get("count"));
		} catch (NumberFormatException e) {
			loading = false;
			return;
		}
		boolean drawIcon;
		boolean showShutdown;
		Drawable drawable = null;
		int resourceID = 0;
		// The icon name serverdown means no image: the panel shows text only, in dimmer colours,
		// with its counter preset to its threshold.
		if (((String)params.get("iconName")).equals("serverdown")) {
			drawIcon = false;
			showShutdown = true;
		} else {
			drawIcon = true;
			showShutdown = false;
			// When shutdown is set, the icon must be a drawable bundled with the app under the
			// same name, and an unknown name (id 0) aborts; otherwise the image is downloaded from
			// the studio server.
			if ( shutdown ) {
				resourceID = GameManager.activity.getResources().getIdentifier((String)params.get("iconName"), "drawable", GameManager.activity.getPackageName());
				if (resourceID==0) { loading = false; return; }
			}
			else {
				InputStream in;
				try {
					in = new URL("http://studio.example/php/newApp/"
						+ "icon/"
						+ (String)params.get("iconName")).openStream();
				} catch (MalformedURLException e) {
					loading = false;
					return;
				} catch (IOException e) {
					loading = false;
					return;
				}
				// The stream is closed whether or not decoding worked; if it does not decode to an
				// image, the panel is aborted.
				drawable = Drawable.createFromStream(in, "");
				try { in.close(); } catch (IOException e) { }
				if (drawable==null) { loading = false; return; }
			}
		}

		// Size is halved by integer division, e.g. 75 becomes 37.
		currentPage = new PanelState(this, 
			pageSize/2,
			pageScale,
			pageCount);
		
		if ( showShutdown ) {
			currentPage.tickCount = currentPage.threshold;
		}

		if (drawIcon) {
			currentPage.dataKey = (String)params.get("url");
			currentPage.icon = new ImageView(GameManager.activity);
			// Created invisible; nothing in this method makes it visible.
			currentPage.icon.setVisibility( View.INVISIBLE );
			if ( shutdown ) {
				currentPage.icon.setImageResource(resourceID);
			} else {
				currentPage.icon.setImageDrawable(drawable);
			}
			currentPage.icon.setScaleType(ScaleType.FIT_XY);		
		} else {
			currentPage.icon = null;
			currentPage.visible = false;
		}

		// scale arrives as a percentage: 80 gives 0.8, so the landscape title is 24 × 0.8 = 19.2
		// times the view scale, in pixels.
		float scale = currentPage.scale/100f;
		int fontSize;
		String cr; 
		// At 50 percent or less, each "@n" marker in the description becomes a full-width space
		// and the size is 20; larger panels break the line at each marker and use size 14.
		if (currentPage.scale<=50) {
			cr = "　";
			fontSize = 20;
		} else {
			cr = "\n";
			fontSize = 14;
		}
		currentPage.titleView = new TextView(GameManager.activity);
		currentPage.titleView.setText("[" + (String)params.get("title") + "]");
		currentPage.titleView.setTextColor( Color.rgb(0xff, 0xff, 0) );
		if (showShutdown) {
			currentPage.titleView.setTextColor( Color.rgb(0xc8, 0xaa, 0) );
		}
		if (GameManager.isLandscape) {
			currentPage.titleView.setTextSize( TypedValue.COMPLEX_UNIT_PX , 24*scale*GameManager.viewState.scale );
		} else {
			currentPage.titleView.setTextSize( TypedValue.COMPLEX_UNIT_PX , 20*scale*GameManager.viewState.scale );
		}
		currentPage.titleView.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.BOLD ));
			currentPage.descriptionView = new TextView(GameManager.activity);
			currentPage.descriptionView.setText( ((String)params.get("disc")).replaceAll("@n",cr) );
			currentPage.descriptionView.setTextColor( Color.rgb(0xff, 0xff, 0xff) );
			if (showShutdown) {
				currentPage.descriptionView.setTextColor( Color.rgb( 0xdc,0xdc, 0xdc ) );
			}
			currentPage.descriptionView.setTextSize(  TypedValue.COMPLEX_UNIT_PX , fontSize*scale*GameManager.viewState.scale );
			currentPage.descriptionView.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.BOLD ));
		
		currentPage.closeView = new TextView(GameManager.activity);
		if (showShutdown) {
			if (GameManager.isJapanese) {
				currentPage.closeView.setText("もう表示しない");			
			} else {
				currentPage.closeView.setText("NO MORE VIEW");	
			}
		} else {
			if (GameManager.isJapanese) {
				currentPage.closeView.setText("閉じる");			
			} else {
				currentPage.closeView.setText("CLOSE");	
			}
		}
		currentPage.closeView.setTextColor( Color.rgb(0x96, 0x96, 0x96) );
		currentPage.closeView.setTextSize( TypedValue.COMPLEX_UNIT_PX , 20*scale*GameManager.viewState.scale );
		currentPage.closeView.setTypeface( Typeface.create(Typeface.DEFAULT, Typeface.BOLD ));
		float r=3;
		float[] ary = { r, r, r, r, r, r, r, r};
		// A RoundRectShape with an inset and inner radii draws only a frame, so the label gets a
		// grey rounded border 2 pixels thick with 3-pixel corners; the padding keeps the text
		// clear of it.
		ShapeDrawable d = new ShapeDrawable(new RoundRectShape(
			ary, new RectF(2,2,2,2), ary ));
		d.getPaint().setColor(Color.rgb(0x96, 0x96, 0x96));
		d.setPadding( 7, 5, 7 , 5);
		currentPage.closeView.setBackgroundDrawable(d);
		
		// A touch on the icon uses OverlayHideListener; the close label always gets
		// AnimateOutTouchListener, on the text-only panel too.
		if (currentPage.icon != null) {
			currentPage.icon.setClickable(true);
			currentPage.icon.setOnTouchListener( new OverlayHideListener(this) );
		}

			currentPage.closeView.setClickable(true);
			currentPage.closeView.setOnTouchListener( new AnimateOutTouchListener(this) );

		
		// Reached only on success: loading is cleared and lastMode records the mode of the panel
		// now held.
		loading=false;
		lastMode = mode;
	}
	
	/**
	 * The reference is cleared at once, but the layout is removed later, when RemoveNewAppIconTask
	 * runs on the UI thread.
	 */
	final void clearPage() {
		currentPage = null;
		GameManager.activity.runOnUiThread( new RemoveNewAppIconTask(this) );
	}

	/**
	 * Truncates value toward zero and returns a random int from 0 up to, but not including, that
	 * number; 5.9 gives 0 to 4. Zero gives 0, because the remainder is NaN, which casts to 0.
	 */
	public int randomFloatMod(float value) {
		int i = (int)value;
		return (int)(Math.random()*i % i);
	}
	
	/**
	 * For a positive value the result is 0 to value − 1; zero gives 0 (NaN casts to 0), and a
	 * negative value gives a result from value + 1 to 0.
	 */
	public int randomInt(int value) {
		return (int)(Math.random()*value % value);
	}
	
	public void showProgress() {
		GameManager.activity.runOnUiThread( new ProgressDialogRunnable(this) );
	}
	
	/**
	 * Writes one record of seven ints per chunk: rank, sign marker, checksum, then four parts. A
	 * value of 10,000,000 or more in size is split first. For example, 123,456,789 writes 123 with
	 * rank 1, then 456,789 with rank 0; readScore sees the nonzero rank, reads the next record and
	 * rebuilds 123 × 1,000,000 + 456,789. Rank 0 always marks the last record.
	 */
	public void writeEncodedInt(int val,int rank) {
		int max = 1;
		try {
			if (val>=10000000||val<=-10000000) {
				writeEncodedInt(val/1000000,rank+1);
				val%=1000000;
			}
			output.writeInt(rank);
			int[] parts = new int[4];
			// The sign is stored as a marker: 10000 or more for negative values, a random number
			// below 10000 otherwise. The digits are always encoded from the absolute value.
			if (val<0)  {
				output.writeInt(10000+randomInt(10000));
				val*=-1;
			} else {
				output.writeInt(randomInt(10000));
			}
			// shift every decimal digit by a fixed offset
			int digits = parts[0] = Integer.toString(val).length();
			int mul = 1;
			int shifted = 0;
			for (int i=0;i<digits;i++) {
				// Each digit d becomes (d + digitShift) mod 10 and stays in the same place.
				shifted += (val%10+GameConfig.digitShift)%10*mul;
				val/=10;
				mul*=10;
			}
			int sum = shifted ^ GameConfig.xorKey;
			int sumLength = Integer.toString(sum).length();
			parts[1] = sumLength;
			// max ends as 10^(sumLength − 1), the place value of the leading digit of sum.
			for (int i=0;i<sumLength-1;i++) {
				max*=10;
			}
			// mix the low digits into the high half
			int mixed = 0;
			int rest = sum;
			// For the upper half of the digits, each new digit is the i-th digit from the left
			// plus the i-th digit from the right, mod 10, written at the left position; with an
			// odd length, the middle digit is not mixed.
			for (int i=0;i<sumLength/2;i++) {
				mixed += (rest%10 + sum/max%10)%10*max;
				rest/=10;
				max/=10;
			}
			// After the loop, max * 10 is the place value where the mixed half begins, so sum %
			// (max*10) keeps the unmixed low digits. parts[2] − parts[3] equals sum again, which
			// readScore relies on.
			int checkValue = sum%(max*10)+mixed+sum;
			parts[2] = sum+checkValue;
			parts[3] = checkValue;
        	// Weights the digits of the four parts joined as one decimal string: 3 for the
        	// rightmost digit and every second digit going left, 1 for the rest. For example,
        	// "12345" gives 5×3 + 4 + 3×3 + 2 + 1×3 = 33; readScore repeats this over the same
        	// four ints.
        	String r1 = "" + parts[0] + parts[1] + parts[2] + parts[3];
        	int len = r1.length();
        	int checksum = 0;
        	for(int r7=0;r7<len;r7++) {
        		if (r7%2==0) {
        			checksum += Integer.valueOf(r1.substring(len-r7-1,len-r7))*3;
        		} else {
        			checksum += Integer.valueOf(r1.substring(len-r7-1,len-r7));
        		}
        	}
			output.writeInt(checksum);
			for(int i=0;i<4;i++) {
				output.writeInt(parts[i]);
			}

		} catch(Exception e) { }

	}
	
	String pendingKey;

	/**
	 * Resets the ranking scene fields on every call. Only a call made while started is false
	 * clears items and posts RankingRunnable; later calls send no request until started is false
	 * again. When the server is marked down, nothing is sent and finished is set at once.
	 */
	public void startSession(final int rankTieBreak,final boolean autoSubmit,final String key,final int highScoreSeconds) {
		pendingKey = key;
		GameManager.saveStorage.dismissProgress();
		if (!GameManager.serverDown) GameManager.saveStorage.showProgress();
		GameManager.scene.drawFrame = 0;
		GameManager.scene.rankingShown = true;
		GameManager.scene.autoSubmit = autoSubmit;
		GameManager.scene.selectedRank = -1;
		GameManager.scene.rankTieBreak = rankTieBreak;
		GameManager.viewState.reset();
		GameManager.scene.rankingBanner = new Sprite( GameManager.activity.getResources(), GameManager.activity.getResources().getIdentifier("score", "drawable", GameManager.activity.getPackageName()) );
		if (!started ) {
			started = true;
			finished = false;
			for (int i=0;i<5;i++) items[i]=null;
			if (GameManager.serverDown) {
				dismissProgress();
				finished = true;
				// No request goes out, so a later ranking may try the server again.
				started = false;
			} else {
				GameManager.activity.runOnUiThread( new RankingRunnable( this,rankTieBreak,highScoreSeconds ) );
			}
		}
	}

	/**
	 * Builds the share text from the id, a hashtag of the project name and a blank line, then adds
	 * a site line chosen by server state and language: Japanese first, then Korean, otherwise the
	 * English page.
	 */
	public void buildWebSiteText(String hahenId) {
		GameManager.tweetText = hahenId + "\n#" + GameConfig.projectName + "\n\n";
		if (GameManager.serverDown) {					
			if (GameManager.isJapanese) {
				GameManager.tweetText += "ゲームスタジオ\nhttp://mirror.example/aj.html";		
			} else {
				if (GameManager.isKorean) {
					GameManager.tweetText += "WebSite\nhttp://mirror.example/ak.html";		
				} else {
					GameManager.tweetText += "WebSite\nhttp://mirror.example/ae.html";		
				}
			}
		} else {
			if (GameManager.isJapanese) {
				GameManager.tweetText += "ゲームスタジオ\nhttp://www.studio.example";	
			} else {
				if (GameManager.isKorean) {
					GameManager.tweetText += "WebSite\nhttp://www.studio.example/k";	
				} else {
					GameManager.tweetText += "WebSite\nhttp://www.studio.example/e";	
				}
			}
		}
	}
	
	/**
	 * Raw map filled by the latest showPage parse and cleared when it starts; keys and values are
	 * Strings.
	 */
	private HashMap params = new HashMap();
	boolean offline = false;
	
	Toast toast = null;
	
	/**
	 * FileOutputStream replaces any earlier contents, so the file holds exactly this one score.
	 */
	public void writeScore(String fileName,int score) {
		openOutput(fileName);
		writeIntValue(score);
		closeStreams();
	}
	
	public void showToast(String text, int duration, int gravity, int xOffset, int yOffset) {
		GameManager.activity.runOnUiThread( new ToastRunnable(this, text, duration, gravity, xOffset, yOffset) );
	}

	public void showNoticeDialog(String title, String subject) {
		GameManager.activity.runOnUiThread( new NoticeDialogTask(this, title, subject) );
	}

	/**
	 * Rotates four x,y pairs in place (pts needs at least 8 floats) about (cx, cy) by angle
	 * radians. Each point's angle is measured from the +y axis, so sin gives x and cos gives y;
	 * for example, (cx+1, cy) with angle π/2 ends at (cx, cy−1).
	 */
	public void rotatePoints(float[] pts,float cx, float cy,float angle) {
		for (int i=0;i<4;i++) {
			float theta = (float)Math.atan2( pts[i*2]-cx, pts[i*2+1]-cy)+angle;
			float d = (float)Math.sqrt( (pts[i*2]-cx)*(pts[i*2]-cx)+(pts[i*2+1]-cy)*(pts[i*2+1]-cy) );
			pts[i*2] = (float)Math.sin(theta)*d + cx;
			pts[i*2+1] = (float)Math.cos(theta)*d + cy;
		}
	}
	
	/**
	 * Fills the first length slots with 0 to length − 1, then swaps each slot with a random slot
	 * from itself to the end, so every order can occur; slots past length are left alone.
	 */
	public void shuffle(int[] list,int length) {
		int i,p,temp;
		for(i=0;i<length;i++) list[i] = i;
		for (i=0;i<length;i++) {
			temp = list[i];
			p = randomInt(length - i) + i;
			list[i] = list[p];
			list[p] = temp;
		}
	}
	
	/**
	 * Takes the name without the package prefix; returns true when findMissingApp reports nothing
	 * missing.
	 */
	public boolean isInstalled(String packageName) {
		ArrayList packageList = new ArrayList();
		packageList.add(packageName);
		final String findApp = findMissingApp(packageList);
		if (findApp==null) {
			return true;
		} else {
			return !findApp.equals(packageName);
		}
	}
	
	/**
	 * Collects only non-system apps whose package name contains a fixed prefix. A requested short
	 * name matches only the exact name formed by that prefix, a dot and the short name. Returns
	 * the first short name with no match, or null when all are present or the list is empty.
	 */
	String findMissingApp(final ArrayList packageList) {
		boolean appIsMissing;
		ArrayList installedLists = new ArrayList();
		final List<ApplicationInfo> info = GameManager.activity.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (final ApplicationInfo i : info) {
			if (i != null) {
				if ((i.flags&ApplicationInfo.FLAG_SYSTEM) > 0) {
					//System app
				} else {
					if (i.packageName.indexOf("selvevik.app")!= -1) {
						Logger.log(i.packageName);
						installedLists.add(i.packageName);
					}
				}
			}
		}
		for (final String app : (ArrayList<String>)packageList) {
				appIsMissing = true;
				for (final String installed : ((ArrayList<String>)installedLists)) {
						if (installed.equals("selvevik.app."+app)) {
							appIsMissing = false;
							break;
						}
				}
				if (appIsMissing) return app;
		}
		return null;
	}
	
	/**
	 * Does nothing while the server is marked down; otherwise passes the key/value arguments to
	 * PlayerDataUploadRunnable on the UI thread.
	 */
	public void uploadPlayerData(final String... keyValues) {
		if (!GameManager.serverDown)
			GameManager.activity.runOnUiThread( new PlayerDataUploadRunnable( this,keyValues ) );
	}
	
	/**
	 * With no dialog open, this only clears the field.
	 */
	public void dismissProgress() {
		if (progressDialog!=null) progressDialog.dismiss();
		progressDialog = null;
	}

	public void writeIntValue(int val) {
		writeEncodedInt(val, 0);
	}

	/**
	 * The image name is passed through a GameManager field, not through the intent.
	 */
	public void openTwitter(String imageName){
		GameManager.tweetImageName = imageName;
		Intent intent = new Intent(GameManager.activity, TwitterActivity.class);
		GameManager.activity.startActivity(intent);
	}
	
	/**
	 * The same open, write and close cycle as writeScore, for one length-prefixed string.
	 */
	public void writeStrings(String filename, String data) {
		openOutput(filename);
		writeString(data);
		closeStreams();
	}

	public void fetchPlayData(final String... keyValues) {
		if (!GameManager.serverDown)
			GameManager.activity.runOnUiThread( new PlayDataFetchRunnable( this,keyValues ) );
	}

	public void openHome() {
		openTwitter("");
	}

	public void openUrl(String url) {
		GameManager.activity.runOnUiThread( new OpenUrlRunnable( this,url ) );
	}

	public void updatePlayerData(final String... keyValues) {
		if (!GameManager.serverDown)
			GameManager.activity.runOnUiThread( new PlayerDataUpdateRunnable( this,keyValues ) );
	}

	/**
	 * Chooses the page like buildWebSiteText, with serverDown selecting the mirror host, and opens
	 * it through GameManager.saveStorage rather than this object.
	 */
	public void openWebSite() {
		if (GameManager.serverDown) {					
			if (GameManager.isJapanese) {
				GameManager.saveStorage.openUrl( "http://mirror.example/aj.html");		
			} else {
				if (GameManager.isKorean) {
					GameManager.saveStorage.openUrl( "http://mirror.example/ak.html");		
				} else {
					GameManager.saveStorage.openUrl( "http://mirror.example/ae.html");		
				}
			}
		} else {
			if (GameManager.isJapanese) {
				GameManager.saveStorage.openUrl("http://www.studio.example/aj.html");	
			} else {
				if (GameManager.isKorean) {
					GameManager.saveStorage.openUrl( "http://www.studio.example/ak.html");		
				} else {
					GameManager.saveStorage.openUrl("http://www.studio.example/ae.html");	
				}
			}
		}
		
	}
	
	/**
	 * The path is joined to the files directory as plain text, so it needs a leading separator;
	 * without one, the name is glued onto the directory name. If opening fails, output keeps its
	 * previous value, which is null after closeStreams.
	 */
	public void openOutput(String filePath) {
		try {
			output = new DataOutputStream(new FileOutputStream( GameManager.activity.getFilesDir()+filePath ));
		} catch(Exception e) {
		}
	}

	/**
	 * Reads one record in the layout writeEncodedInt writes, then undoes the mixing, the XOR and
	 * the digit shift. A checksum mismatch or a zero length only sets corrupted and a value is
	 * still returned, so callers must check isCorrupted. Any read error, including end of file or
	 * a null input, gives null.
	 */
	public Number readScore() {
		try {
    		int isSigma = input.readInt();
    		int mi = input.readInt();
    		int chk = input.readInt();
    		int n = input.readInt();
    		int s = input.readInt();
    		int a0 = input.readInt();
    		int a1 = input.readInt();
    		String r1 = "" + n + s + a0 + a1;
    		int r2 = r1.length();
    		int chk2 = 0;
        	for(int i=0;i<r2;i++) {
        		if (i%2==0) {
        			chk2 += Integer.valueOf(r1.substring(r2-i-1,r2-i))*3;
        		} else {
        			chk2 += Integer.valueOf(r1.substring(r2-i-1,r2-i));
        		}
        	}
    		if (!(chk==chk2) || s==0 || n==0) corrupted = true;
    		// a0 − a1 equals sum, so base = checkValue − sum, which is the unmixed low digits plus
    		// the mixed upper half.
    		int base = a1 - (a0 - a1);
    		int mixed = 0;
    		int max = 1;
    		for (int i=0;i<s-1;i++) {
    			max*=10;
    		}
    		// undo the digit mixing of writeEncodedInt
    		int rest = base;
    		for (int i=0;i<s/2;i++) {
    			// Subtracting the mirrored low digit mod 10 (10 − d keeps the result non-negative)
    			// turns each mixed digit back into the original.
    			mixed += (10 - rest%10 + base/max%10)%10*max;
    			rest/=10;
    			max/=10;
    		}
    		// The low digits plus the restored upper digits give sum back, and XOR with the same
    		// key gives the shifted digits.
    		int shifted = (base%(max*10)+mixed) ^ GameConfig.xorKey;
    		int result = 0;
    		int mul = 1;
    		// Loops n times rather than until the value reaches zero, so leading digits that
    		// shifted to 0 come back too; adding 10 − digitShift undoes the shift mod 10.
    		for (int i=0;i<n;i++) {
    			result = (shifted%10+(10-GameConfig.digitShift))%10*mul + result;
    			shifted/=10;
    			mul*=10;
    		}
    		if (mi>=10000) result*=-1;
    		// A nonzero rank means a lower chunk follows: result is scaled by 1,000,000 and the
    		// chunk added, and a null chunk makes the whole read null.
    		if ( isSigma!=0 ) {
    			Number nextResult = readScore();
    			if (nextResult==null) return null;
    			result = result*1000000 + nextResult.intValue();
    		}
    		return result;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * input is cleared first so that a failed open reports false instead of keeping an older
	 * stream; corrupted is reset only when the file opens.
	 */
	public boolean openInput(String filePath) {
		try {
			input = null;
			input = new DataInputStream(new FileInputStream(GameManager.activity.getFilesDir()+filePath));
			corrupted = false;
		} catch(Exception e) {
		}
		return input!=null;
	}

	public Number readScoreFile(String filename) {
		Number result;
		if (openInput(filename)) {
			result = readScore();
			closeStreams();
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Reads an int length, then that many chars, matching writeString; a length of 0 gives an
	 * empty string, and any error, such as running out of data, gives null.
	 */
	public String readString() {
		String result;
		try {
			int size = input.readInt();
			result = "";
			for (int i=0;i<size;i++) {
				result += input.readChar();
			}
			return result;
		} catch (Exception e) {
		}
		return null;
	}

	public String readStringFile(String filename) {
		String result;
		if (openInput(filename)) {
			result = readString();
			closeStreams();
		} else {
			result = null;
		}
		return result;
	}
	
	/**
	 * Closes output first, then input; both fields end null unless a close throws.
	 */
	public void closeStreams() {
		try {
			if (output!=null)output.close();
			if (input!=null)input.close();
			output = null;
			input = null;
		} catch(Exception e) {
		}
	}

	/**
	 * Writes the length as an int, then each char as two bytes through writeChars; errors,
	 * including a null output or str, are swallowed.
	 */
	public void writeString(String str) {
		try {
			output.writeInt(str.length());
			output.writeChars(str);
		} catch (Exception e) {
		}
	}

	public boolean isCorrupted() {
		return corrupted;
	}

	/**
	 * kk is the hour field numbered 1 to 24, so midnight is shown as 24; the time is always in the
	 * Tokyo zone, whatever the device setting.
	 */
	public void recordBootTime() {
		Date date=new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy/MM/dd.kk:mm" );
		simpleDateFormat.setTimeZone( TimeZone.getTimeZone( "Asia/Tokyo" ) );
		GameManager.bootTime = simpleDateFormat.format( date );
		Logger.log("bootTime ",GameManager.bootTime );
	}

	/**
	 * No active network gives false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm= (ConnectivityManager) GameManager.activity.getSystemService( "connectivity" );
		if( cm.getActiveNetworkInfo() != null ) {
				return cm.getActiveNetworkInfo().isConnected();
		}
		return false;
	}

	public void showNewAppIcon() {
		Logger.log("showNewAppIcon", currentPage, iconLayout);
		GameManager.activity.runOnUiThread( new PanelSlideInRunnable(this) );
	}
	
	
	public void hideLoadingIcon() {
		GameManager.activity.runOnUiThread( new HideNewAppIconTask(this) );
	}
	
	/**
	 * Set to true by the tasks that hide or remove the icon layout.
	 */
	boolean iconHidden = false;
	
	/**
	 * Takes 2 off the countdown, and startIconLoading takes one more. For example, 5 becomes 3,
	 * the check fails, and the count ends at 2, so the next load comes three calls sooner.
	 */
	public void hideNewAppIcon() {
		Logger.log("hideNewAppIcon_and_loading",badgeCount,loadCount);
		badgeCount-=2;
		if (loadCount!=0) startIconLoading();
	}

	public boolean isIconVisible() {
		if (iconLayout==null) 
			return false;
		return iconLayout.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * True from the start of a load until showPage returns, so loads never overlap.
	 */
	boolean loading = false;
	
	/**
	 * The countdown is tested before it is decremented. Starting at 0, the first call loads and
	 * sets the count to 5; with no hides, calls at 5, 4, 3, 2 and 1 pass, and the sixth call loads
	 * again.
	 */
	public void startIconLoading() {
		Logger.log("getNewAppIcon",offline,loading, badgeCount );
		if (offline) return;
		if (loading) return;
		if (badgeCount-- <= 0) {
			badgeCount = 5;
			loading = true;
			loadCount++;
			new Thread(new HeroPromoTask(this)).start();
		}
	}

}
