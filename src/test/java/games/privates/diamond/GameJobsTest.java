package games.privates.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.doodlemobile.gamecenter.ads.AdController;
import com.doodlemobile.inapp.StoreService;
import games.privates.diamond.board.Board;
import games.privates.diamond.board.MenuScreen;
import games.privates.diamond.effects.ShopItemCard;
import games.privates.diamond.effects.Token;
import games.privates.diamond.sound.SoundManager;
import games.privates.diamond.sound.SoundPoolManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	private GameRun run;

	@Before
	public void start() {
		run = new GameRun();
		run.load();
	}

	@After
	public void finish() {
		run.finish();
	}

	private Object screenField(String name) {
		return GameRun.field(run.screen(), name);
	}

	@Test
	public void timeGameScoresGroupsRefillsAndEndsInTheHighScores() {
		run.play(0);
		Board board = run.board();
		int[] group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		run.frames.runUntil(() -> false, 80);
		assertTrue(board.score > 0);
		for (Token[] row : board.cells) {
			for (Token cell : row) {
				assertNotNull(cell);
			}
		}

		int[] pair = run.findGroup(2);
		board.moves = 10;
		run.tapCell(pair[0], pair[1]);
		assertEquals(8, board.moves);

		board.timeLeft = 300;
		run.frames.runUntil(() -> run.state() == 7, 100);
		run.frames.runUntil(() -> run.state() == 5, 300);
		assertEquals(5, run.state());
		assertEquals(board.score, GameSettings.getTopScore());
		assertTrue(GameSettings.getScoreText(0).replace(",", "").contains(String.valueOf(board.score)));
	}

	@Test
	public void levelGoalLevelsUpAddsTheLevelsCoinsAndSavesTheLevel() {
		run.play(1);
		Board board = run.board();
		int coins = GameSettings.getCoins();
		board.progress = board.progressGoal;
		int[] group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		run.frames.runUntil(() -> run.state() == 8, 200);

		assertEquals(8, run.state());
		assertEquals(2, board.level);
		assertEquals(2, GameSettings.getLevel());
		assertTrue(GameSettings.getCoins() > coins);
	}

	@Test
	public void continueResumesTheSavedLevelAndNewStartsAgain() {
		GameSettings.saveProgress(3, 40, 10);
		run.openLevelMenu();
		run.tapButton(screenField("shopButtonTwo"));
		run.frames.runUntil(() -> run.screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		assertEquals(3, run.board().level);
		assertEquals(40, run.board().progress);

		run.frames.runUntil(() -> run.state() == 3 && (Boolean) GameRun.field(run.board(), "running"), 600);
		run.back();
		run.frames.runUntil(() -> false, 60);
		assertEquals(4, run.state());
		run.tapButton(screenField("toggles"), "restartButton");
		run.frames.runUntil(() -> run.screen() instanceof MenuScreen, 300);
		run.frames.runUntil(() -> false, 60);
		run.openLevelMenu();
		run.tapButton(screenField("shopButtonOne"));
		run.frames.runUntil(() -> run.screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		assertEquals(1, run.board().level);
		assertEquals(0, run.board().progress);
	}

	@Test
	public void pauseResumesRestartsLeavesAndItsSlidersSetTheMutes() {
		run.play(0);
		Object pauseMenu = screenField("toggles");
		run.tapButton(pauseMenu, "soundButton");
		run.frames.runUntil(() -> false, 60);
		assertEquals(4, run.state());
		assertFalse((Boolean) GameRun.field(run.board(), "running"));

		games.privates.diamond.effects.DraggableSlider slider =
				(games.privates.diamond.effects.DraggableSlider) GameRun.field(pauseMenu, "leftSlider");
		float dy = (Float) GameRun.field(pauseMenu, com.alvovel.mobile.widget.TouchGroup.class, "offsetY");
		run.tap(slider.bounds.x + slider.bounds.width - 2, dy + slider.bounds.y + slider.bounds.height / 2);
		assertTrue(SoundManager.getInstance().refreshMusicMuted());
		run.tap(slider.bounds.x + 2, dy + slider.bounds.y + slider.bounds.height / 2);
		assertFalse(SoundManager.getInstance().refreshMusicMuted());

		run.tapButton(pauseMenu, "soundButton");
		run.frames.runUntil(() -> run.state() == 3 && (Boolean) GameRun.field(run.board(), "running"), 300);
		assertEquals(3, run.state());

		run.tapButton(pauseMenu, "soundButton");
		run.frames.runUntil(() -> false, 60);
		run.tapButton(pauseMenu, "menuButton");
		run.frames.runUntil(() -> run.state() == 3 && (Boolean) GameRun.field(run.board(), "running"), 300);
		assertEquals(Board.timeLimit, run.board().timeLeft, 1000);

		run.tapButton(pauseMenu, "soundButton");
		run.frames.runUntil(() -> false, 60);
		run.tapButton(pauseMenu, "restartButton");
		run.frames.runUntil(() -> run.screen() instanceof MenuScreen, 300);
		assertTrue(run.screen() instanceof MenuScreen);
	}
}
