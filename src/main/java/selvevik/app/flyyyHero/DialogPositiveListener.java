/*
 * Positive-button handler for dialog 0, doing the same as the cancel path: the dialog is removed,
 * so onCreateDialog rebuilds it on next show, and dialogVisible is cleared.
 */
package selvevik.app.flyyyHero;

import android.content.DialogInterface;

import jp.obdeTia.GameManager;

class DialogPositiveListener implements DialogInterface.OnClickListener {

    final AppActivity activity;

    DialogPositiveListener(AppActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(0);
        GameManager.saveStorage.dialogVisible = false;
    }

}
