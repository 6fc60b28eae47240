package games.privates.diamond;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.alvovel.mobile.AppGlobals;
import com.alvovel.mobile.TaskScheduler;
import com.alvovel.mobile.opengl.FrameDriver;
import com.alvovel.mobile.widget.Stage;
import net.syvania.gad.fishing.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as a phone runs it: the launcher, the game activity it starts, and the GL thread's
 * part done by the frame driver. Taps are MotionEvents on the GL view.
 */
public final class GameRun {
	public final MainActivity launcher;
	public final ActivityController<ComJunerKingDiamondActivity> controller;
	public final ComJunerKingDiamondActivity game;
	public final FrameDriver frames;

	public GameRun() {
		launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		controller = Robolectric.buildActivity(ComJunerKingDiamondActivity.class, started).setup();
		game = controller.get();
		frames = new FrameDriver(game, () -> shadowOf(Looper.getMainLooper()).idle());
		frames.createSurface(480, 800);
	}

	/** A private field of the app's, read as the app holds it. */
	public static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public DiamondGameManager manager() {
		return (DiamondGameManager) field(game, "overlay");
	}

	public Stage screen() {
		return manager().currentScreen;
	}

	/** Frames until the loading worker is done, then 100 more for the first screen to settle. */
	public boolean load() {
		long end = System.currentTimeMillis() + 30000;
		boolean loaded;
		do {
			// The loading worker is a real thread: give it real time between frames.
			loaded = frames.runUntil(() -> !TaskScheduler.isWorkerRunning() && screen() != null, 10);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (!loaded && System.currentTimeMillis() < end);
		frames.runUntil(() -> false, 100);
		return loaded;
	}

	/** A tap at world (x, y): the world is the 480x800 screen. */
	public void tap(float x, float y) {
		View view = AppGlobals.glSurface.getView();
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frames.frame();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		frames.frame();
	}
}
