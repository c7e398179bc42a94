/*
 * Wraps one view and passes each ad result on to every registered listener through the shared
 * listener field.
 */
package jp.selrorio;

import android.view.View;

import java.util.ArrayList;

/** An ad view and its listeners; listener tells each of them. */
public class AdViewAdapter {

    protected View view;
    private final ArrayList<AdListener> listeners = new ArrayList<AdListener>();

    final AdListener listener = new AdListener() {
        @Override
        public void onReceiveAd(AdRequest adRequest) {
            // Iterates over a copy so a listener may add or remove listeners during the callback
            // without breaking the loop.
            for (AdListener l : new ArrayList<AdListener>(listeners)) l.onReceiveAd(adRequest);
        }

        @Override
        public void onFailedToReceiveAd(AdRequest adRequest) {
            for (AdListener l : new ArrayList<AdListener>(listeners)) l.onFailedToReceiveAd(adRequest);
        }
    };

    public AdViewAdapter(View view) {
        this.view = view;
    }

    /**
     * Duplicates are kept: a listener added twice hears each event twice, and one removal drops
     * only one entry.
     */
    public void addAdListener(AdListener l) {
        listeners.add(l);
    }

    public void removeAdListener(AdListener l) {
        listeners.remove(l);
    }

    public View getView() {
        return view;
    }

    public void destroy() {
    }
}
