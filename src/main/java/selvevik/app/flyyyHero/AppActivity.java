/*
 * Hosts the game: it fills GameConfig via AppConfig, installs a FlyingHeroScene on the shared
 * GameManager, and forwards lifecycle and key events to it. Dialog 0 takes its title and message
 * from GameManager.saveStorage, and both of its listeners remove it and clear the visible flag.
 * Pause and resume call GameManager before super, start and stop after it.
 */
package selvevik.app.flyyyHero;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.obdeTia.GameConfig;
import jp.obdeTia.GameManager;

public class AppActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configure global settings
        AppConfig.initConfig();

        // setup game manager
        GameManager.activityClass = AppActivity.class;
        // Both static fields are set before attachActivity is called.
        GameManager.scene = new FlyingHeroScene();
        GameManager.attachActivity(this);
    }

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = super.onCreateDialog(id);
        // Only id 0 is built here; other ids fall back to the framework result.
        switch (id) {
        case 0:
            return new AlertDialog.Builder(this)
                    .setTitle(GameManager.saveStorage.title)
                    .setMessage(GameManager.saveStorage.message)
                    .setPositiveButton(getString(GameConfig.pushCancelRes),
                            new DialogPositiveListener(this))
                    .setOnCancelListener(new DialogCancelListener(this)).create();
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clean up game manager
        GameManager.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, is passed on; the returned boolean decides whether the
        // event counts as handled.
        return GameManager.onBackKey(keyCode, event);
    }

    @Override
    protected void onPause() {
        GameManager.pauseGame();
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        GameManager.resumeGame();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GameManager.restoreState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameManager.suspendGame();
    }

}
