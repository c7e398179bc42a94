package jp.selrorio;

import android.view.View;

import java.util.ArrayList;

/** An ad view and its listeners; listener tells each of them. */
public class AdViewAdapter {

    protected View view;
    private final ArrayList<AdListener2> listeners = new ArrayList<AdListener2>();

    final AdListener2 listener = new AdListener2() {
        @Override
        public void onReceiveAd(AdRequest2 adRequest) {
            for (AdListener2 l : new ArrayList<AdListener2>(listeners)) l.onReceiveAd(adRequest);
        }

        @Override
        public void onFailedToReceiveAd(AdRequest2 adRequest) {
            for (AdListener2 l : new ArrayList<AdListener2>(listeners)) l.onFailedToReceiveAd(adRequest);
        }
    };

    public AdViewAdapter(View view) {
        this.view = view;
    }

    public void addAdListener(AdListener2 l) {
        listeners.add(l);
    }

    public void removeAdListener(AdListener2 l) {
        listeners.remove(l);
    }

    public View getView() {
        return view;
    }

    public void destroy() {
    }
}
