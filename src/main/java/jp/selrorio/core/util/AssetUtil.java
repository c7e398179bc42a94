package jp.selrorio.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

	/** "file:///android_asset/" プレフィックス */
	static String assetPrefix = "/android_asset/";

	/**
	 * アセットを開く
	 * 
	 * @param context
	 *            コンテキスト
	 * @param uri
	 *            URI
	 * @return 入力ストリーム
	 * @throws IOException
	 */
	public static InputStream openAsset(Context context, Uri uri)
			throws IOException {
		// A null context gives null instead of a stream, so callers must check the result.
		if (context == null) {
			return null;
		}
		String path = getAssetPath(uri);
		AssetManager am = context.getAssets();
		return am.open(path);
	}

	/**
	 * アセットURLの場合TRUE
	 * 
	 * @param uri
	 * @return boolean
	 */
	public static boolean isAssetUri(Uri uri) {
		String scheme = uri.getScheme();
		// Only the file scheme under /android_asset/ counts.
		if ("file".equals(scheme) && uri.getPath().startsWith(assetPrefix)) {
			return true;
		}
		return false;
	}

	/**
	 * アセットURLの場合TRUE
	 * 
	 * @param url
	 *            : String URL
	 * @return boolean
	 */
	public static boolean isAssetUrl(String url) {
		if (url == null)
			return false;
		return isAssetUri(Uri.parse(url));
	}

	static String getAssetPath(Uri uri) {
		if (!isAssetUri(uri)) {
			return null;
		} else {
			return uri.getPath().substring(assetPrefix.length());
		}
	}
}
