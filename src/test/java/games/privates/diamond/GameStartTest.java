/*
 * Checks start-up and the menu, each test on its own GameRun. Loading must be under way or already
 * drawing right after construction. Once load() finishes, the menu texture and score font must be
 * uploaded, and each further frame must add glDrawElements calls on the stub GL. Menu taps start a
 * time game, open the level sub-menu, toggle the two mutes, and Back finishes the activity.
 */
package games.privates.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvovel.mobile.TaskScheduler;
import com.alvovel.mobile.font.BitmapFont;
import com.alvovel.mobile.opengl.StubGL;
import com.alvovel.mobile.sprite.TextureCache;
import games.privates.diamond.board.DiamondGameScreen;
import games.privates.diamond.board.MenuScreen;
import games.privates.diamond.sound.SoundManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void loadingScreenRunsUntilTexturesAreUploadedThenTheMenuDraws() {
		GameRun run = new GameRun();
		int loadingDraws = StubGL.calls(run.frames.getGl(), "glDrawElements");
		// Straight after construction, either the loading worker is still running or loading has
		// already drawn.
		assertTrue(TaskScheduler.isWorkerRunning() || loadingDraws > 0);

		assertTrue(run.load());

		assertTrue(run.screen() instanceof MenuScreen);
		assertTrue(TextureCache.getInstance().getTextureByName("main_menu.png").isUploaded());
		assertTrue(BitmapFont.getFont(net.syvania.gad.fishing.R.drawable.font_score).texture.isUploaded());
		int draws = StubGL.calls(run.frames.getGl(), "glDrawElements");
		// One more frame must add glDrawElements calls, which shows the menu is drawing.
		run.frames.frame();
		assertTrue(StubGL.calls(run.frames.getGl(), "glDrawElements") > draws);
	}

	@Test
	public void timeModeButtonStartsATimeGame() {
		GameRun run = new GameRun();
		run.load();

		run.tap(240, 320);
		run.frames.runUntil(() -> run.screen() instanceof DiamondGameScreen, 200);

		assertTrue(run.screen() instanceof DiamondGameScreen);
		assertTrue(((games.privates.diamond.board.Board) GameRun.field(run.screen(), "gameModel")).isTimeMode());
	}

	@Test
	public void levelButtonOpensTheSubMenuWhoseNewButtonStartsALevelGame() {
		GameRun run = new GameRun();
		run.load();

		MenuScreen menu = (MenuScreen) run.screen();
		run.tap(240, 430);
		run.frames.runUntil(() -> false, 60);
		// The level button leaves the menu busy. (430, 112) closes its first-run help, and (240,
		// 350) starts a new level game.
		assertTrue(menu.isBusy());
		run.tap(430, 112);
		run.frames.runUntil(() -> false, 30);
		run.tap(240, 350);
		run.frames.runUntil(() -> run.screen() instanceof DiamondGameScreen, 200);

		assertTrue(run.screen() instanceof DiamondGameScreen);
		assertFalse(((games.privates.diamond.board.Board) GameRun.field(run.screen(), "gameModel")).isTimeMode());
	}

	@Test
	public void musicAndSoundTogglesChangeTheMutes() {
		GameRun run = new GameRun();
		run.load();
		SoundManager sound = SoundManager.getInstance();
		boolean music = sound.refreshMusicMuted();
		boolean effects = sound.isSoundMuted();

		// (285, 625) toggles the music and (380, 625) the sound, and each must flip its mute.
		run.tap(285, 625);
		run.tap(380, 625);

		assertEquals(!music, sound.refreshMusicMuted());
		assertEquals(!effects, sound.isSoundMuted());
	}

	@Test
	public void backOnTheMenuLeavesTheActivity() {
		GameRun run = new GameRun();
		run.load();

		run.back();

		assertTrue(run.game.isFinishing());
	}
}
