/*
 * Application subclass that loads two typefaces from assets into static fields at process start
 * and releases the shared sound manager when the application terminates.
 */
package games.privates.diamond;

import android.app.Application;
import android.graphics.Typeface;

import games.privates.diamond.sound.SoundManager;

public class DiamondApp extends Application {
	public static Typeface titleFont;
	public static Typeface bodyFont;

	@Override
	public void onCreate() {
		// 加载字库
		titleFont = Typeface.createFromAsset(getAssets(), "font/Rockwell_Extra_Bold.ttf");
		bodyFont = Typeface.createFromAsset(getAssets(), "font/sylfaen_0.ttf");
	}

	// 应用结束时执行
	@Override
	public void onTerminate() {
		SoundManager.release();

	}
}
