/*
 * Plays whole game jobs through GameRun: time and level games, continue and new, pause, the
 * upgrade and coin shops, the game-over panel, saved settings, sound, the rate link, icon views
 * and ads, and the helper's side messages. Screen states use the codes documented on
 * GameRun.state(), and private fields are reached with GameRun.field. A fresh run starts with 500
 * coins, and the shop checks count from that. Tests that need a completed purchase or a server
 * reply arrange it before tapping.
 */
package games.privates.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alvovel.mobile.util.Rectangle;
import com.doodlemobile.gamecenter.ads.AdController;
import com.doodlemobile.inapp.StoreService;
import games.privates.diamond.board.Board;
import games.privates.diamond.board.MenuScreen;
import games.privates.diamond.effects.NumberText;
import games.privates.diamond.effects.ShopItemCard;
import games.privates.diamond.effects.Token;
import games.privates.diamond.sound.MusicPlayer;
import games.privates.diamond.sound.SoundManager;
import games.privates.diamond.sound.SoundPoolManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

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
		// The screen is looked up again on each call, so the field is always read from the screen
		// currently shown.
		return GameRun.field(run.screen(), name);
	}

	@Test
	public void timeGameScoresGroupsRefillsAndEndsInTheHighScores() {
		run.play(0);
		Board board = run.board();
		// Taps a real group of three or more found on the dealt board.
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
		// Tapping a pair costs two moves, so 10 becomes 8.
		board.moves = 10;
		run.tapCell(pair[0], pair[1]);
		assertEquals(8, board.moves);

		// With 300 left, the clock runs out: first time up (7), then game over (5).
		board.timeLeft = 300;
		run.frames.runUntil(() -> run.state() == 7, 100);
		run.frames.runUntil(() -> run.state() == 5, 300);
		assertEquals(5, run.state());
		// With no earlier scores, this game is the top score. Score text 0 holds it once grouping
		// commas are removed, and index -1 gives an empty string.
		assertEquals(board.score, GameSettings.getTopScore());
		assertTrue(GameSettings.getScoreText(0).replace(",", "").contains(String.valueOf(board.score)));
		assertEquals("", GameSettings.getScoreText(-1));

		// The panel's numbers keep their sign, and show a value again once it changes back.
		NumberText total = (NumberText) screenField("totalText");
		total.setValue(-5);
		assertEquals(-5, total.getValue());
		total.setValue(5);
		// The digits are read from chars between start and index 20, so after 5 the text is
		// exactly "5" with no leftover minus sign.
		assertEquals("5", new String((char[]) GameRun.field(total, "chars"), (Integer) GameRun.field(total, "start"), 20 - (Integer) GameRun.field(total, "start")));
	}

	@Test
	public void levelGoalLevelsUpAddsTheLevelsCoinsAndSavesTheLevel() {
		run.play(1);
		Board board = run.board();
		int coins = GameSettings.getCoins();
		// Progress is set to its goal so that the next group completes the level.
		board.progress = board.progressGoal;
		int[] group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		// The droplets fill the bar (up to about 65 frames), then the board swirls away (about 132).
		run.frames.runUntil(() -> run.state() == 8, 300);

		assertEquals(8, run.state());
		assertEquals(2, board.level);
		assertEquals(2, GameSettings.getLevel());
		assertTrue(GameSettings.getCoins() > coins);
	}

	@Test
	public void continueResumesTheSavedLevelAndNewStartsAgain() {
		// Saves level 3 with 40 progress. Here shopButtonTwo loads this saved game, while
		// shopButtonOne later starts a new one.
		GameSettings.saveProgress(3, 40, 10);
		run.openLevelMenu();
		run.tapButton(screenField("shopButtonTwo"));
		run.frames.runUntil(() -> run.screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		assertEquals(3, run.board().level);
		assertEquals(40, run.board().progress);

		run.frames.runUntil(() -> run.state() == 3 && (Boolean) GameRun.field(run.board(), "running"), 600);
		// Back during play pauses the game (state 4). The pause layer's restartButton then returns
		// to the menu.
		run.back();
		run.frames.runUntil(() -> false, 60);
		assertEquals(4, run.state());
		run.tapButton(screenField("toggles"), "restartButton");
		run.frames.runUntil(() -> run.screen() instanceof MenuScreen, 300);
		run.frames.runUntil(() -> false, 60);
		run.openLevelMenu();
		run.tapButton(screenField("shopButtonOne"));
		run.frames.runUntil(() -> run.screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		// A new game starts at level 1 with no progress, whatever level is saved.
		assertEquals(1, run.board().level);
		assertEquals(0, run.board().progress);
	}

	@Test
	public void pauseResumesRestartsLeavesAndItsSlidersSetTheMutes() {
		run.play(0);
		Object pauseMenu = screenField("toggles");
		// In the pause layer, soundButton pauses: the state becomes 4 and the board stops running.
		// A second tap resumes play.
		run.tapButton(pauseMenu, "soundButton");
		run.frames.runUntil(() -> false, 60);
		assertEquals(4, run.state());
		assertFalse((Boolean) GameRun.field(run.board(), "running"));

		games.privates.diamond.effects.DraggableSlider slider =
				(games.privates.diamond.effects.DraggableSlider) GameRun.field(pauseMenu, "leftSlider");
		// The slider's bounds are relative to the layer, so its y is shifted by the layer's
		// offsetY. Tapping its right end mutes the music, and tapping its left end unmutes it.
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
		// menuButton restarts play with a full clock, within one second for the frames already
		// run.
		assertEquals(Board.timeLimit, run.board().timeLeft, 1000);

		run.tapButton(pauseMenu, "soundButton");
		run.frames.runUntil(() -> false, 60);
		run.tapButton(pauseMenu, "restartButton");
		run.frames.runUntil(() -> run.screen() instanceof MenuScreen, 300);
		assertTrue(run.screen() instanceof MenuScreen);
	}

	/** From the menu to the time game's lobby, its first-run help closed. */
	private void timeLobby() {
		run.tap(240, 320);
		run.frames.runUntil(() -> run.screen() instanceof games.privates.diamond.board.DiamondGameScreen, 200);
		run.frames.runUntil(() -> false, 60);
		run.tapButton("closeButton");
		run.frames.runUntil(() -> false, 30);
	}

	private ShopItemCard card(int index) {
		com.alvovel.mobile.widget.ScrollList list = (com.alvovel.mobile.widget.ScrollList) screenField("upgradeList");
		return (ShopItemCard) list.items[index];
	}

	@Test
	public void upgradeCardBuysItsItemWithCoinsAndOpensTheCoinShopWithout() {
		timeLobby();
		// In the lobby, shopButton opens the upgrades (state 2).
		run.tapButton("shopButton");
		run.frames.runUntil(() -> false, 60);
		assertEquals(2, run.state());

		// Card 0 is affordable from 500 coins: its price is taken and item 0 is set to its level.
		run.tapButton(card(0).content);
		assertEquals(500 - ShopItemCard.priceOf(0), GameSettings.getCoins());
		assertEquals(ShopItemCard.levelOf(0), GameSettings.getShopItems()[0]);

		// Card 1 cannot be bought with the coins left, so the tap opens the coin shop (9) and
		// charges nothing.
		run.tapButton(card(1).content);
		assertEquals(9, run.state());
		assertEquals(500 - ShopItemCard.priceOf(0), GameSettings.getCoins());

		run.back();
		run.frames.runUntil(() -> false, 30);
		run.tapButton("closeButton");
		run.frames.runUntil(() -> false, 30);
		run.tapButton("startButton");
		run.frames.runUntil(() -> run.state() == 3 && (Boolean) GameRun.field(run.board(), "running"), 600);
		// Once a game has started, slot 0 reads -1.
		assertEquals(-1, GameSettings.getShopItems()[0]);
	}

	@Test
	public void gameOverPanelSelectsOnTheFirstTapAndBuysOnTheSecond() {
		run.play(0);
		run.board().timeLeft = 300;
		run.frames.runUntil(() -> run.state() == 5, 400);
		run.frames.runUntil(() -> false, 60);
		// This is slot 0 of the game-over upgradeSelector. The first tap on its button only
		// selects, so coins stay at 500.
		Object slot = ((Object[]) GameRun.field(screenField("upgradeSelector"), "slots"))[0];
		Object button = GameRun.field(slot, "button");

		run.tapButton(button);
		assertEquals(500, GameSettings.getCoins());
		run.tapButton(button);
		assertEquals(500 - ShopItemCard.priceOf(0), GameSettings.getCoins());
		assertEquals(ShopItemCard.levelOf(0), GameSettings.getShopItems()[0]);

		// Too few coins for the next opens the coin shop; back at game over, the bought item stays where the purchase put it.
		Object next = GameRun.field(((Object[]) GameRun.field(screenField("upgradeSelector"), "slots"))[1], "button");
		// The first tap selects slot 1, and the second, with too few coins, opens the coin shop.
		run.tapButton(next);
		run.tapButton(next);
		assertEquals(9, run.state());
		run.back();
		assertEquals(5, run.state());
		// Back at game over, slot 0's position must equal its targetX to within 0.01.
		Rectangle placed = (Rectangle) GameRun.field(slot, "position");
		assertEquals((Float) GameRun.field(slot, "targetX"), placed.x, 0.01f);
	}

	@Test
	public void coinShopCreditsAPacksCoinsOnlyForACompletedPurchase() {
		timeLobby();
		assertTrue(DoodleHelper.getInstance().isBillingReady());
		run.tapButton("buyButton");
		run.frames.runUntil(() -> false, 60);
		assertEquals(9, run.state());
		com.alvovel.mobile.widget.ScrollList packs = (com.alvovel.mobile.widget.ScrollList) screenField("purchaseList");
		// The first pack's buy control is the progressBar field of its list item.
		Object pack = ((games.privates.diamond.effects.LevelSelectItem) packs.items[0]).progressBar;

		run.tapButton(pack);
		assertEquals(500, GameSettings.getCoins());
		assertFalse(GameSettings.isPurchased());

		// With one purchase completed, the pack adds 10 coins and marks the player as purchased.
		// The next tap adds none.
		StoreService.completeNextPurchase();
		run.tapButton(pack);
		assertEquals(510, GameSettings.getCoins());
		assertTrue(GameSettings.isPurchased());
		run.tapButton(pack);
		assertEquals(510, GameSettings.getCoins());
	}

	@Test
	public void settingsSurviveANewActivity() throws Exception {
		GameSettings.addCoins(77);
		GameSettings.saveProgress(4, 12, 30);
		GameSettings.addHighScore(4321);
		GameSettings.addShopItem(2);
		GameSettings.markNotFirstTime();
		SoundManager.getInstance().setSoundMuted(true);
		SoundManager.getInstance().setMusicMuted(true);
		run.finish();
		// Zeroing these static fields leaves the stored values as the only source. They reload as
		// 577 coins (500 + 77), level 4, energy 12 and super power 30.
		for (String name : new String[] {"coins", "level", "energy", "superPower"}) {
			java.lang.reflect.Field field = GameSettings.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(null, 0);
		}

		run = new GameRun();
		run.load();

		assertEquals(577, GameSettings.getCoins());
		assertEquals(4, GameSettings.getLevel());
		assertEquals(12, GameSettings.getEnergy());
		assertEquals(30, GameSettings.getSuperPower());
		assertEquals(4321, GameSettings.getTopScore());
		assertEquals(2, GameSettings.getShopItems()[0]);
		assertFalse(GameSettings.isFirstTime());
		assertTrue(SoundManager.getInstance().isSoundMuted());
		assertTrue(SoundManager.getInstance().refreshMusicMuted());
	}

	private int soundsPlayed() {
		// The shadow sound pool records each play in playedSounds, so its size counts the effects
		// played so far.
		Object pool = Shadow.extract(SoundPoolManager.instance.getPool());
		return ((List<?>) GameRun.field(pool, "playedSounds")).size();
	}

	@Test
	public void effectsAndMusicPlayUnlessMuted() {
		// Gaining window focus starts the music, which must be looping.
		run.game.onWindowFocusChanged(true);
		assertTrue(MusicPlayer.getPlayer().isLooping());
		assertTrue(MusicPlayer.getPlayer().isPlaying());
		run.play(0);
		int played = soundsPlayed();
		int[] group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		run.frames.runUntil(() -> false, 20);
		assertTrue(soundsPlayed() > played);

		// With both mutes set, tapping a new group plays no effect and the music is not playing.
		SoundManager.getInstance().setSoundMuted(true);
		SoundManager.getInstance().setMusicMuted(true);
		played = soundsPlayed();
		run.frames.runUntil(() -> run.findGroup(3) != null, 200);
		group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		run.frames.runUntil(() -> false, 20);
		assertEquals(played, soundsPlayed());
		assertFalse(MusicPlayer.getPlayer() != null
				&& MusicPlayer.getPlayer().isPlaying());

		// Released while music plays, the sound starts its music again when the game regains focus.
		SoundManager.getInstance().setMusicMuted(false);
		// EMULATE makes wrong-state calls on the shadow player behave as on a device instead of
		// failing the test, so release and the restart on focus can run.
		shadowOf(MusicPlayer.getPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		SoundManager.release();
		run.game.onWindowFocusChanged(true);
		assertTrue(MusicPlayer.getPlayer().isPlaying());
	}

	@Test
	public void rateIconViewsAndAdsFollowTheMenuAndThePurchase() {
		// The tap at (95, 625) opens the store page for this package.
		run.tap(95, 625);
		Intent market = shadowOf(run.game).getNextStartedActivity();
		assertEquals("market://details?id=" + run.game.getPackageName(), market.getDataString());

		View iconOne = (View) GameRun.field(DoodleHelper.getInstance(), "iconViewOne");
		assertEquals(View.VISIBLE, iconOne.getVisibility());
		// Entering the time game hides iconViewOne.
		run.tap(240, 320);
		run.frames.runUntil(() -> false, 5);
		assertEquals(View.GONE, iconOne.getVisibility());

		// After scheduleDelayedActions, an ad shows within 150 frames and hides again within 400.
		DoodleHelper.getInstance().scheduleDelayedActions();
		run.frames.runUntil(AdController::isShown, 150);
		assertTrue(AdController.isShown());
		run.frames.runUntil(() -> !AdController.isShown(), 400);
		assertFalse(AdController.isShown());

		// Once the player is marked purchased, the same schedule shows no ad.
		GameSettings.markPurchased();
		DoodleHelper.getInstance().scheduleDelayedActions();
		run.frames.runUntil(AdController::isShown, 150);
		assertFalse(AdController.isShown());
	}

	@Test
	public void sideMessagesSubmitTheScoreOpenTheLeaderboardAndPromote() throws Exception {
		// A local GameCenterServer receives the API requests through apiUrl, and the finally block
		// stops it.
		com.doodlemobile.gamecenter.server.GameCenterServer server = new com.doodlemobile.gamecenter.server.GameCenterServer(0);
		com.doodlemobile.gamecenter.request.ApiRequest.apiUrl = server.apiUrl();
		try {
			DoodleHelper helper = DoodleHelper.getInstance();
			helper.pendingScore = 900;
			// Message 10 submits pendingScore, after which the server holds 900 under "diamond"
			// for this user.
			helper.sendEmptyMessage(10);
			run.frames.runUntil(() -> "Submit Score Success.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 300);
			assertEquals("Submit Score Success.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			assertEquals(Long.valueOf(900), server.user(com.doodlemobile.gamecenter.data.UserPrefs.getUserId()).scores.get("diamond"));

			// Message 9 starts GameCenterActivity as the leaderboard.
			helper.sendEmptyMessage(9);
			run.frames.frame();
			Intent leaderboard = shadowOf(run.game).getNextStartedActivity();
			assertEquals(com.doodlemobile.gamecenter.GameCenterActivity.class.getName(), leaderboard.getComponent().getClassName());

			// The first message 7 is followed by a wait until GameSuitability reports available.
			// The second message 7 then shows a dialog.
			helper.sendEmptyMessage(7);
			assertTrue(run.frames.runUntil(() -> com.doodlemobile.gamecenter.task.GameSuitability.isAvailable(run.game), 300));
			helper.sendEmptyMessage(7);
			run.frames.frame();
			assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.stop();
		}
	}
}
