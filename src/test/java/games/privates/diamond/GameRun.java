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
		// A new process: no game-center settings from an earlier test's app.
		try {
			// Clears the game-center singleton, so settings never carry over from an earlier test.
			java.lang.reflect.Field settings = com.doodlemobile.gamecenter.DoodleMobileSettings.class.getDeclaredField("instance");
			settings.setAccessible(true);
			settings.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// The host device plays any sound file it is given.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
		// The game activity is built from the intent the launcher started, as a phone would start
		// it.
		launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		controller = Robolectric.buildActivity(ComJunerKingDiamondActivity.class, started).setup();
		game = controller.get();
		// Each frame idles the main looper, so work posted to handlers runs between frames.
		frames = new FrameDriver(game, () -> shadowOf(Looper.getMainLooper()).idle());
		// 480x800 matches the world that taps are given in.
		frames.createSurface(480, 800);
	}

	/** A private field of the app's, read as the app holds it. */
	public static Object field(Object owner, String name) {
		// Walks up from the runtime class to the first class that declares name. If none does, the
		// search ends at Object and the read fails with an AssertionError.
		Class<?> type = owner.getClass();
		while (type.getSuperclass() != null) {
			try {
				type.getDeclaredField(name);
				break;
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
		return field(owner, type, name);
	}

	/**
	 * Looks only at the runtime class itself, not its superclasses.
	 */
	public static void setField(Object owner, String name, Object value) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static Object field(Object owner, Class<?> type, String name) {
		try {
			java.lang.reflect.Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public DiamondGameManager manager() {
		return (DiamondGameManager) field(game, "gameManager");
	}

	public Stage screen() {
		return manager().currentScreen;
	}

	/** Frames until the loading worker is done, then 100 more for the first screen to settle. */
	public boolean load() {
		// A 30-second real-time cap; returns false if loading never finishes within it.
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

	/** A tap on the centre of a button where the screen last put it. */
	public void tapButton(Object button) {
		// bounds is read from Button, where the field is declared.
		Object bounds = field(button, com.alvovel.mobile.widget.Button.class, "bounds");
		tap((Float) field(bounds, "x") + (Float) field(bounds, "width") / 2,
				(Float) field(bounds, "y") + (Float) field(bounds, "height") / 2);
	}

	/** The menu's level sub-menu, its first-run help list closed. */
	public void openLevelMenu() {
		tap(240, 430);
		frames.runUntil(() -> false, 60);
		// shopOpen means the first-run help list is showing; the tap at (430, 112) closes it.
		if ((Boolean) field(screen(), "shopOpen")) {
			tap(430, 112);
			frames.runUntil(() -> false, 30);
		}
	}

	/** From the menu into a time (mode 0) or level (mode 1, new) game, played until the board takes taps. */
	public void play(int mode) {
		if (mode == 0) {
			tap(240, 320);
		} else {
			openLevelMenu();
			tapButton(field(screen(), "shopButtonOne"));
		}
		frames.runUntil(() -> screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		frames.runUntil(() -> false, 60);
		if ((Boolean) field(screen(), "helpShown")) {
			tapButton("closeButton");
			frames.runUntil(() -> false, 30);
		}
		// Only the lobby (state 0) needs startButton.
		if (state() == 0) {
			tapButton("startButton");
		}
		frames.runUntil(() -> state() == 3 && (Boolean) field(board(), "running"), 600);
	}

	/** A tap on the centre of a button of the current screen, named by its field. */
	public void tapButton(String name) {
		tapButton(screen(), name);
	}

	/** A tap on the centre of a button held by owner; in a layer (TouchGroup), where the layer shows it. */
	public void tapButton(Object owner, String name) {
		Object bounds = field(field(owner, name), "bounds");
		float dx = 0, dy = 0;
		if (owner instanceof com.alvovel.mobile.widget.TouchGroup) {
			dx = (Float) field(owner, com.alvovel.mobile.widget.TouchGroup.class, "offsetX");
			dy = (Float) field(owner, com.alvovel.mobile.widget.TouchGroup.class, "offsetY");
		}
		tap(dx + (Float) field(bounds, "x") + (Float) field(bounds, "width") / 2,
				dy + (Float) field(bounds, "y") + (Float) field(bounds, "height") / 2);
	}

	/** Ends the activity as leaving the app does, releasing what the engine and the sound hold. */
	public void finish() {
		game.finish();
		// Runs the lifecycle in the order a device would: pause, stop, destroy.
		controller.pause().stop().destroy();
		// Releases the sound so the next run starts without it.
		games.privates.diamond.sound.SoundManager.release();
	}

	public games.privates.diamond.board.Board board() {
		return (games.privates.diamond.board.Board) field(screen(), "gameModel");
	}

	/** The game screen's state: 0 lobby, 1 slide in, 2 upgrades, 3 play, 4 paused, 5 game over, 7 time up, 8 level up, 9 coin shop. */
	public int state() {
		return (Integer) field(screen(), "state");
	}

	/** A cell of a settled group of exactly size same tiles (3 means 3 or more), as {row, col}, or null. */
	public int[] findGroup(int size) {
		games.privates.diamond.effects.Token[][] cells = board().cells;
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				int found = groupSize(cells, r, c, new boolean[8][7]);
				// Sizes of 3 or more match any group of at least 3; smaller sizes must match
				// exactly.
				if (size >= 3 ? found >= 3 : found == size) {
					return new int[] {r, c};
				}
			}
		}
		return null;
	}

	private static int groupSize(games.privates.diamond.effects.Token[][] cells, int r, int c, boolean[][] seen) {
		games.privates.diamond.effects.Token t = cells[r][c];
		// Counts only tiles in state 4, leaving out variants 3 and 6, which are tapped on their
		// own. seen stops any cell from being counted twice.
		if (t == null || t.getState() != 4 || t.getVariant() == 3 || t.getVariant() == 6 || seen[r][c]) {
			return 0;
		}
		seen[r][c] = true;
		int size = 1;
		int[][] around = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int[] d : around) {
			int nr = r + d[0], nc = c + d[1];
			if (nr >= 0 && nr < 8 && nc >= 0 && nc < 7 && cells[nr][nc] != null
					&& cells[nr][nc].getKind() == t.getKind()) {
				size += groupSize(cells, nr, nc, seen);
			}
		}
		return size;
	}

	/** A tap on the board cell at row, col. */
	public void tapCell(int row, int col) {
		// Cells are 68 wide from (2, 93), and +34 hits the centre; row 3, col 3 lands on (240,
		// 331).
		tap(2 + col * 68 + 34, 93 + row * 68 + 34);
	}

	/** The Back key, as the activity gets it. */
	public void back() {
		// Down, then up, then one frame so the game handles the key.
		game.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		frames.frame();
	}

	/** A tap at world (x, y): the world is the 480x800 screen. */
	public void tap(float x, float y) {
		View view = AppGlobals.glSurface.getView();
		long now = android.os.SystemClock.uptimeMillis();
		// Down and up 50 ms apart, with a frame after each, so the game sees each of them.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frames.frame();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		frames.frame();
	}
}
