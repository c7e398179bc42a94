/*
 * Handles cancel of dialog 0: removes it from the activity so it is rebuilt next time, and clears
 * the shared dialogVisible flag.
 */
package selvevik.app.flyyyHero;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final AppActivity activity;

    DialogCancelListener(AppActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(0);
        GameManager.saveStorage.dialogVisible = false;
    }

}
