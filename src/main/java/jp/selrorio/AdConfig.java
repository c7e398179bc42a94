/*
 * Holds one shared settings map and hands out the single AdProvider; getProvider ignores its
 * context.
 */
package jp.selrorio;

import android.content.Context;

import java.util.HashMap;

/** The library's settings ("url": the ad network's address) and the provider of its ad views. */
public class AdConfig {

    private static final AdConfig instance = new AdConfig();
    private final HashMap<String, String> settings = new HashMap<String, String>();

    public static AdConfig getInstance() {
        return instance;
    }

    /**
     * Returns the live field, so callers change the settings by putting into the map.
     */
    public HashMap<String, String> getSettings() {
        return settings;
    }

    public AdProvider getProvider(Context context) {
        return AdProvider.instance;
    }
}
