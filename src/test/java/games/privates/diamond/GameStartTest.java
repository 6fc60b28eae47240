package games.privates.diamond;

import static org.junit.Assert.assertTrue;

import games.privates.diamond.board.MenuScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@Test
	public void loadingEndsOnTheMenu() {
		ShadowLog.stream = System.out;
		GameRun run = new GameRun();
		assertTrue(run.load());
		assertTrue(run.screen() instanceof MenuScreen);
		run.tap(240, 350);
		run.frames.runUntil(() -> run.screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		System.out.println("SCREEN " + run.screen() + " frames " + run.frames.getFrames());
	}
}
