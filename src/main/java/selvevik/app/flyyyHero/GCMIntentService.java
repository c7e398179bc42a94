/*
 * Receives push messages for the app: each message goes to PushData.onPushReceived, and the three
 * callbacks below log what they get, with only a also registering the token.
 */
package selvevik.app.flyyyHero;

import android.content.Context;
import android.content.Intent;

import jp.selvevik.PushData;
import jp.obdeTia.Logger;

public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService {

    public GCMIntentService() {
        // Passed to the base class as the sender id.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        PushData.onPushReceived(context, intent);
    }

    @Override
    public void a(Context context, String registration) {
        // Logs the id and hands it to PushData.registerToken.
        Logger.log("  registration id:  " + registration);
        PushData.registerToken(registration);
    }

    @Override
    protected void b(Context context, String registration) {
        // Only logs; the registration string is not used.
        Logger.log("  C2DM Unregistered  ");
    }

    @Override
    public void c(Context context, String errorId) {
        Logger.log("err:" + errorId);
    }

}
