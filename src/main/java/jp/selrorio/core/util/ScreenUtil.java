/*
 * Static helpers for screen and display facts, banner size by orientation, reading a stream to
 * text, MD5 hex digests and adding map entries as URI query parameters. isHighDensity builds on
 * getDensityDpi, and the rest stand alone.
 */
package jp.selrorio.core.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

public class ScreenUtil {

	/**
	 * densityDpi をリフレクションで取得する。取得できない場合は -1
	 * 
	 * @param context
	 * @return
	 */
	static float getDensityDpi(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The metrics are filled from the default display before the densityDpi field is read from
		// them.
		wm.getDefaultDisplay().getMetrics(metrics);
		try {
			// The field is looked up by reflection, and its absence or lack of access falls
			// through to -1.
			Field fld = DisplayMetrics.class.getField("densityDpi");
			if (fld != null) {
				return fld.getInt(metrics);
			}
		} catch (NoSuchFieldException e) {
			// 特に処理はありません
		} catch (IllegalAccessException e) {
			// 特に処理はありません
		}
		return -1;
	}

	/** 画面の向きを返す */
	public static int getOrientation(View v) {
		return v.getResources().getConfiguration().orientation;
	}

	/** 画面の向きの名前を返す */
	public static String getOrientationName(int orientation) {
		String colName = null;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			colName = "landscape";
			break;
		default:
			colName = "portrait";
		}
		return colName;
	}

	/** ストリームを全行読み込んで閉じる */
	public static String readStream(InputStream is) {
		InputStreamReader reader = new InputStreamReader(is);
		BufferedReader breader = new BufferedReader(reader);
		StringBuilder builder = new StringBuilder();
		try {
			while (true) {
				String line = breader.readLine();
				if (line == null) {
					break;
				}
				// Each line gets "\n" appended, so the text always ends with a newline and "\r\n"
				// endings come back as "\n".
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The stream is closed even after a read error, and whatever was read so far is returned.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/** MD5 ダイジェストを16進文字列で返す */
	public static final String md5Hex(String value) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// across devices.
			md.update(value.getBytes());
			byte[] bytes = md.digest();

			StringBuffer digest = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xff stops sign extension: byte -1 gives "ff", not "ffffffff", and
				// byte 10 gives "a", padded to "0a" below.
				String hex = Integer.toHexString(0xff & bytes[i]);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				digest.append(hex);
			}
			// The result is 32 hex characters, or "" if MD5 is unavailable.
			result = digest.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** マップの内容をクエリパラメータとして追加する */
	public static void appendQueryParams(Uri.Builder b, Map params) {
		if (params != null) {
			Set<Map.Entry> set = params.entrySet();
			for (Map.Entry entry : set) {
				// Keys and values are cast to String, so any other type throws ClassCastException.
				b.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
			}
		}
	}

	/** 画面の向きに応じたバナーの大きさを返す */
	public static Rect getBannerRect(int orientation) {
		Rect rect = null;
		switch (orientation) {
		// Landscape gives 480x32; every other value, undefined included, gives 320x50.
		case Configuration.ORIENTATION_LANDSCAPE:
			rect = new Rect(0, 0, 480, 32);
			break;

		default:
			rect = new Rect(0, 0, 320, 50);
		}
		return rect;
	}

	/** densityDpi が 240 以上なら true */
	public static boolean isHighDensity(Context context) {
		float densityDpi = ScreenUtil.getDensityDpi(context);

		// The -1 from a failed lookup is below 240, so it counts as not high density.
		if (densityDpi >= 240) {
			return true;
		}
		return false;
	}

	/** 画面の密度を返す */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
