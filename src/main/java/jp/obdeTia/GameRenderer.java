/*
 * Renders each GL frame at the rate set by setFps. onDrawFrame waits out the frame interval, hides
 * ads, then draws the loading, paused or running scene through GameManager's shared state.
 * onSurfaceCreated reloads every texture the scene, view state and card scene hold, since a new GL
 * context starts without them, and reapplies the frame rate. onSurfaceChanged resets the viewport
 * and view state, and resumes sound when rendering is allowed.
 */
package jp.obdeTia;

import android.opengl.GLSurfaceView;

import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GameRenderer implements GLSurfaceView.Renderer {
	long lastFrameNanos = 0;
	/**
	 * Nanoseconds per frame, set only by setFps; it is zero until onSurfaceCreated calls it, so
	 * earlier frames never wait.
	 */
	long frameIntervalNanos;
	
	long nowNanos;
	long elapsedNanos;
	long waitRemainingNanos;
	
	@Override
	public void onDrawFrame(GL10 gl) {
		//フレーム間隔が経過するまで待機
		do{
			try {
				TimeUnit.NANOSECONDS.sleep(50);
			}
			catch (InterruptedException ie){
					
			}
			nowNanos = System.nanoTime();
			elapsedNanos = nowNanos - lastFrameNanos;
			waitRemainingNanos = frameIntervalNanos - elapsedNanos;
		}while(waitRemainingNanos > 0);
		// The timestamp is taken after the wait, so each interval is measured from the end of one
		// wait to the end of the next.
		lastFrameNanos = System.nanoTime();
		if(GameManager.adController != null)GameManager.adController.hideAds();
		
		if(GameManager.scene.isLoading){  //読み込み中の描画
			GameManager.scene.drawLoading();
		}
		else if(GameManager.canRender){
			GameManager.scene.update();
			if(GameManager.scene.isPaused) {
				GameManager.scene.drawPaused();
			}
			else {
				GameManager.scene.draw();
				GameManager.cardScene.update();
				GameManager.scene.drawOverlay();
				////////境界線描画
				GameManager.viewState.setColor(0, 0, 0, 255);
				// Black bars cover the margins around the screen area: top, right, bottom
				// (overlapping its last 10 pixels) and left.
				GameManager.viewState.fillRect(-100, -100, GameConfig.screenWidth+200, 100);
				GameManager.viewState.fillRect(GameConfig.screenWidth, -100, 100, GameConfig.screenHeight+200);
				GameManager.viewState.fillRect(-100, GameConfig.screenHeight-10, GameConfig.screenWidth + 200, 100);
				GameManager.viewState.fillRect(-100, -100, 100, GameConfig.screenHeight+200);
				///////
			}
		}
		else {
			GameManager.viewState.setColor(255, 255, 255, 255);
			// When rendering is not allowed, the whole area plus a 100-pixel margin is filled
			// white.
			GameManager.viewState.fillRect(-100,-100, GameConfig.screenWidth+200, GameConfig.screenHeight+200);
		}
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GameManager.gl11 = (GL11) gl;
		GameManager.surfaceWidth = width;
		GameManager.surfaceHeight = height;
		GameManager.gl11.glViewport(0, 0, width, height);
		GameManager.viewState.setup();
		if(GameManager.soundManager != null){
			if(GameManager.canRender){
				GameManager.soundManager.resume();
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GameManager.gl11 = (GL11) gl;
		if(GameManager.scene.backgroundImage != null){
			GameManager.scene.backgroundImage.reload(GameManager.activity.getResources()); //テクスチャの読み込み
		}
		if(GameManager.scene.rankingBanner != null){
			GameManager.scene.rankingBanner.reload(GameManager.activity.getResources());
		}
		if(GameManager.scene.fingerImage != null){
			GameManager.scene.fingerImage.reload(GameManager.activity.getResources());
		}
		if(GameManager.scene.introImage != null){
			GameManager.scene.introImage.reload(GameManager.activity.getResources());
		}
		if(GameManager.scene.frames != null){
			for(int i = 0; i < GameManager.scene.frames.length; i++){
				if(GameManager.scene.frames[i] != null)GameManager.scene.frames[i].reload(GameManager.activity.getResources());
			}
		}
		
		if(GameManager.viewState.bitmap != null){
			GameManager.viewState.reloadBitmap();
		}
		if((GameManager.cardScene.cardTexture != null)|(GameManager.cardScene.buttonTexture != null)){
			GameManager.cardScene.reload();
		}
		
		setFps(GameConfig.frameRate);
	}

	public void setFps(int fps) {
		GameConfig.frameRate = fps;
		// For example, 60 fps gives 1,000,000,000 / 60 = 16,666,666.67, floored to 16,666,666 ns.
		frameIntervalNanos =(long)Math.floor((double)TimeUnit.SECONDS.toNanos(1L)/GameConfig.frameRate);
	}
}
