/*
 * Main game activity that creates a DiamondGameManager, starts the engine with it, and ties
 * settings, the helper, sound and analytics to Android lifecycle callbacks. Music follows window
 * focus: it plays when focus is gained and the activity global is set, and the player is released
 * on pause or focus loss. Analytics sessions open in onStart and close in onStop, while
 * DoodleHelper is set up in onCreate and released in onDestroy.
 */
package games.privates.diamond;

import android.os.Bundle;
import android.view.KeyEvent;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.flurry.android.FlurryAgent;
import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.DoodleActivity;
import com.alvovel.mobile.RenderConfig;
import com.alvovel.mobile.game.GameEngine;

import games.privates.diamond.sound.MusicPlayer;
import games.privates.diamond.sound.SoundManager;

/**
 * Main activity; ties the game manager, sound and analytics sessions to the activity lifecycle.
 */
public class ComJunerKingDiamondActivity extends DoodleActivity {
	private DiamondGameManager gameManager;
	/**
	 * Latest value from onWindowFocusChanged; starts false, so a resume before the first focus
	 * event plays no music.
	 */
	protected boolean windowFocused = false;

	@Override
	protected final void initialize(GameEngine engine, RenderConfig config) {
		super.initialize(engine, config);
	}

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		gameManager = new DiamondGameManager();
		// Starts the engine with the game manager; the loading screen is the lifecycle listener.
		start(gameManager);
		this.setListener(new LoadingScreen());

		GameSettings.loadSettings(this);

		DoodleHelper.init(this);
		DoodleMobileSettings.getInstance(this);
		DoodleMobileAnaylise.init(this);
	}

	@Override
	protected void onDestroy() {
		DoodleHelper.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handed to the game unless the menu is showing
			if (gameManager == null || !gameManager.isMenuShowing()) {
				// Even with no input bridge, true is returned, so Back is consumed and the
				// activity stays open.
				if (AppGlobals.inputBridge != null) {
					AppGlobals.inputBridge.dispatchKey(event);
				}
				return true;
			}
			// The menu is showing here, so Back gets the base activity's default handling.
			used = super.onKeyDown(keyCode, event);
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	@Override
	public void onPause() {
		super.onPause();
		syncGlobals();
		MusicPlayer.release();
		if (DoodleHelper.getInstance() != null) {
			DoodleHelper.getInstance().hideIconView(true);
			DoodleHelper.getInstance().hideIconView(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resume alone does not start music unless the window already had focus; otherwise
		// onWindowFocusChanged starts it later.
		if (windowFocused && AppGlobals.activity != null) {
			SoundManager.getInstance().playMusic(null);
		}
		syncGlobals();

		if (DoodleHelper.getInstance() != null) {
			DoodleHelper.getInstance().scheduleDelayedActions();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		getString(net.syvania.gad.fishing.R.color.common_signin_btn_dark_text_pressed);
		DoodleMobile.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		DoodleMobile.onStop();
		DoodleMobileAnaylise.endSession();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		syncGlobals();
		// Stored after syncGlobals so that onResume sees this focus state on the next resume.
		windowFocused = hasFocus;
		if (AppGlobals.activity != null) {
			if (windowFocused) {
				SoundManager.getInstance().playMusic(null);
			} else {
				MusicPlayer.release();
			}
		}
	}

}
