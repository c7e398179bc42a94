// The README's example of jp.selrorio (for the start command and its test): an ad view in an
// activity, listening for its result.
package adnetwork;

import android.app.Activity;

import jp.selrorio.AdConfig;
import jp.selrorio.AdContainerView;
import jp.selrorio.AdListener;

public class AdViewExample {

	public static AdContainerView show(Activity activity, String network, String publisher, AdListener listener) {
		AdConfig.getInstance().getSettings().put("url", network);
		AdContainerView ad = new AdContainerView(activity);
		activity.setContentView(ad);
		ad.setAdListener(listener);
		ad.setKeywords("game hero");
		ad.setPublisherID(publisher);
		return ad;
	}
}
