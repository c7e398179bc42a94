/*
 * Returns a plain empty view and makes resume and pause do nothing, so no ad page is ever
 * requested.
 */
package jp.selrorio;

import android.content.Context;
import android.view.View;

/** In a layout editor: an empty view in place of the ad. */
public class PreviewAdProvider extends AdProvider {

    @Override
    public AdViewAdapter createAdView(Context context) {
        return new AdViewAdapter(new View(context));
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
