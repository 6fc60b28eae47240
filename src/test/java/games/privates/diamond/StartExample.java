package games.privates.diamond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): mvn -q test -Dtest=StartExample -Dtaps="240,320;..."
 * Launches the launcher, follows it into the game, loads, then taps the given world points
 * (480x800), letting -Dframes frames (default 60) run after each, and prints the app's log and
 * the screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() {
		// Robolectric's ShadowLog copies android.util.Log output to this stream; without it the
		// app's log would not be printed.
		ShadowLog.stream = System.out;
		GameRun run = new GameRun();
		System.out.println(">>> launcher started " + run.game.getClass().getSimpleName());
		System.out.println(">>> loaded: " + run.load() + ", screen " + describe(run));
		int frames = Integer.getInteger("frames", 60);
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(";")) {
			// An empty -Dtaps still splits into one empty entry, which is skipped, so the run only
			// loads.
			if (tap.trim().isEmpty()) {
				continue;
			}
			String[] xy = tap.split(",");
			run.tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
			// The condition never holds, so exactly frames frames are drawn before the screen is
			// described.
			run.frames.runUntil(() -> false, frames);
			System.out.println(">>> tap " + tap.trim() + ": screen " + describe(run));
		}
		System.out.println(">>> " + run.frames.getFrames() + " frames drawn");
	}

	private static String describe(GameRun run) {
		Object screen = run.screen();
		String text = screen.getClass().getSimpleName();
		if (screen instanceof games.privates.diamond.board.DiamondGameScreen) {
			games.privates.diamond.board.Board board = (games.privates.diamond.board.Board) GameRun.field(screen, "gameModel");
			text += " state " + GameRun.field(screen, "state") + ", time mode " + board.isTimeMode() + ", score "
					+ board.score + ", time left " + board.timeLeft + ", progress " + board.progress + ", moves " + board.moves;
		}
		return text + ", coins " + GameSettings.getCoins() + ", level " + GameSettings.getLevel();
	}
}
