/*
 * Checks the time-mode board's match rules through GameRun, which drives the real activity. Setup
 * deals a pattern with no matches, and group() and paint() then set exactly the tiles a test
 * needs. Each test taps with tapCell() and reads cells, score, moves, time or the private combo
 * field. A frame wait whose condition is always false simply spends its whole frame count, so
 * falls, refills and score updates can finish.
 */
package games.privates.diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import games.privates.diamond.board.Board;
import games.privates.diamond.effects.Token;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The board's rules, played on a time-mode board painted so that only the groups made here match. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	private GameRun run;
	private Board board;

	@Before
	public void start() {
		run = new GameRun();
		run.load();
		run.play(0);
		board = run.board();
		// Neighbours differ by 1 (vertically) or 2 (horizontally) mod 5: no two touching tiles match.
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				// Kinds run from 1 to 5. For example, (0,0) is 1, (1,0) is 2 and (0,1) is 3.
				// Setting variant 0 replaces whatever the board dealt, so only the variants a test
				// sets are in play.
				board.cells[r][c].setKind(1 + (r + 2 * c) % 5);
				board.cells[r][c].setVariant(0);
			}
		}
	}

	@After
	public void finish() {
		run.finish();
	}

	/**
	 * Makes the cells one group of kind, and row 7's last three cells a spare group of another kind
	 * that no test taps, so the board always has a move and never paints one of its own over
	 * these; touching tiles of either kind change to a kind that matches nothing.
	 */
	private void group(int kind, int[]... cells) {
		// Both paint calls share this array, so the spare group's pass leaves the tapped group's
		// cells alone.
		boolean[][] in = new boolean[8][7];
		paint(kind, in, cells);
		// kind % 5 + 1 is always a different kind in 1..5: 4 gives 5, and 5 gives 1.
		paint(kind % 5 + 1, in, new int[] {7, 4}, new int[] {7, 5}, new int[] {7, 6});
	}

	private void paint(int kind, boolean[][] in, int[]... cells) {
		for (int[] cell : cells) {
			in[cell[0]][cell[1]] = true;
			board.cells[cell[0]][cell[1]].setKind(kind);
		}
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				// Every unmarked cell of this kind, whether it touches the group or not, tries
				// kinds 1 to 5 in turn, and the loop ends as soon as its kind changes. A cell
				// whose neighbours already hold all four other kinds keeps this kind.
				for (int k = 1; !in[r][c] && board.cells[r][c].getKind() == kind && k <= 5; k++) {
					if (k != kind && !touches(r, c, k)) {
						board.cells[r][c].setKind(k);
					}
				}
			}
		}
	}

	private boolean touches(int r, int c, int kind) {
		int[][] around = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int[] d : around) {
			int nr = r + d[0], nc = c + d[1];
			if (nr >= 0 && nr < 8 && nc >= 0 && nc < 7 && board.cells[nr][nc].getKind() == kind) {
				return true;
			}
		}
		return false;
	}

	private boolean cleared(int r, int c) {
		Token cell = board.cells[r][c];
		// A tile counts as cleared once it is holding or done.
		return cell.isHolding() || cell.isDone();
	}

	@Test
	public void aGroupOfThreeClearsExactlyItsTilesAndScoresByKindWhileAPairOnlyCostsMoves() {
		group(4, new int[] {3, 2}, new int[] {3, 3}, new int[] {3, 4});
		int score = board.score;
		run.tapCell(3, 3);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 7; c++) {
				assertEquals("cell " + r + "," + c, r == 3 && c >= 2 && c <= 4, cleared(r, c));
			}
		}
		run.frames.runUntil(() -> false, 60);
		// Three tiles times (kind 4 + 1) times 20 is 300.
		assertEquals(score + 3 * (4 + 1) * 20, board.score);

		// This is a vertical pair of kind 2, so the spare group is repainted as kind 3. Tapping
		// the pair clears nothing and takes moves from 5 down to 3.
		group(2, new int[] {6, 0}, new int[] {7, 0});
		board.moves = 5;
		run.tapCell(7, 0);
		assertFalse(cleared(7, 0));
		assertEquals(3, board.moves);
	}

	@Test
	public void aGroupOfFiveAddsASizeBonus() {
		group(2, new int[] {3, 1}, new int[] {3, 2}, new int[] {3, 3}, new int[] {3, 4}, new int[] {3, 5});
		int score = board.score;
		run.tapCell(3, 3);
		run.frames.runUntil(() -> false, 60);
		// The size bonus is (5 - 3) * 5 * 10 * (2 + 1) = 300, and the base is 5 * (2 + 1) * 20 =
		// 300, so 600 in all.
		assertEquals(score + (5 - 3) * 5 * 10 * (2 + 1) + 5 * (2 + 1) * 20, board.score);
	}

	private void bombReach(int variant, int[][] reached, int[][] spared) {
		group(3, new int[] {3, 2}, new int[] {3, 3}, new int[] {3, 4});
		// The bomb sits in the middle of the group and goes off when the end (3,2) is tapped, so
		// its reach is measured from (3,3).
		board.cells[3][3].setVariant(variant);
		run.tapCell(3, 2);
		for (int[] cell : reached) {
			assertTrue("reached " + cell[0] + "," + cell[1], cleared(cell[0], cell[1]));
		}
		for (int[] cell : spared) {
			assertFalse("spared " + cell[0] + "," + cell[1], cleared(cell[0], cell[1]));
		}
	}

	@Test
	public void aLevelOneBombBlastsItsFourNeighbours() {
		// Only straight neighbours are reached: not the diagonal (2,2), and not (1,3) two rows up.
		bombReach(1, new int[][] {{2, 3}, {4, 3}}, new int[][] {{2, 2}, {1, 3}});
	}

	@Test
	public void aLevelTwoBombBlastsTheSquareAroundIt() {
		bombReach(4, new int[][] {{2, 3}, {4, 3}, {2, 2}, {4, 4}}, new int[][] {{1, 3}, {5, 3}});
	}

	@Test
	public void aLevelThreeBombAlsoReachesTwoCellsAway() {
		bombReach(5, new int[][] {{2, 2}, {1, 3}, {5, 3}, {3, 1}, {3, 5}}, new int[][] {{1, 2}, {5, 5}});
	}

	@Test
	public void aThunderboltClearsItsRowAndColumnLeavingHeldTilesAlone() {
		group(1, new int[] {0, 5}, new int[] {0, 6}, new int[] {1, 6});
		// Variant 3 is on a lone tile, so the tap alone must clear all of column 2 and all of row
		// 4.
		board.cells[4][2].setVariant(3);
		board.cells[1][2].setStage(16, 5f);
		run.tapCell(4, 2);
		assertEquals(0, board.cells[1][2].getEffect());
		for (int i = 0; i < 8; i++) {
			assertTrue(cleared(i, 2));
		}
		for (int i = 0; i < 7; i++) {
			assertTrue(cleared(4, i));
		}
		assertFalse(cleared(3, 3));
	}

	@Test
	public void aTimeGemInAGroupAddsFiveSeconds() {
		group(5, new int[] {3, 2}, new int[] {3, 3}, new int[] {3, 4});
		board.cells[3][4].setVariant(2);
		board.timeLeft = 30000;
		run.tapCell(3, 2);
		// 30000 plus five seconds is 35000. The 34000 bound leaves room for the time the tap's
		// frames use.
		assertTrue(board.timeLeft > 34000);
	}

	@Test
	public void clearedTilesFallAndTheColumnRefillsFromAbove() {
		group(1, new int[] {3, 2}, new int[] {3, 3}, new int[] {3, 4});
		Token above = board.cells[2][3];
		Token top = board.cells[0][3];
		run.tapCell(3, 3);
		run.frames.runUntil(() -> false, 120);
		// Column 3 lost one tile, so each tile above drops one row: (2,3) moves to (3,3) and (0,3)
		// to (1,3).
		assertSame(above, board.cells[3][3]);
		assertSame(top, board.cells[1][3]);
		for (Token[] row : board.cells) {
			for (Token cell : row) {
				assertNotNull(cell);
			}
		}
	}

	@Test
	public void aLuckyStarSendsFlyersThatClearTheTilesTheyHit() {
		group(3, new int[] {0, 5}, new int[] {0, 6}, new int[] {1, 6});
		board.cells[4][3].setVariant(6);
		int moves = board.moves;
		run.tapCell(4, 3);
		assertTrue(cleared(4, 3));
		// Waits until both flyers and settled report head -1, then 60 more frames.
		run.frames.runUntil(() -> board.flyers.head == -1 && board.settled.head == -1, 300);
		run.frames.runUntil(() -> false, 60);
		assertTrue(board.moves - moves >= 2);
	}

	@Test
	public void quickGroupsBuildAComboWhichTheEighthTurnsIntoAFrenzyAndASmallGroupBreaks() {
		group(1, new int[] {5, 0}, new int[] {6, 0}, new int[] {7, 0});
		// A fresh mark array means this pass protects only these three cells.
		paint(2, new boolean[8][7], new int[] {5, 2}, new int[] {6, 2}, new int[] {7, 2});
		run.tapCell(6, 0);
		run.tapCell(6, 2);
		assertEquals(2, GameRun.field(board, "combo"));

		// Setting combo to 7 makes the next group tapped the eighth.
		GameRun.setField(board, "combo", 7);
		run.frames.runUntil(() -> run.findGroup(3) != null, 100);
		int[] group = run.findGroup(3);
		run.tapCell(group[0], group[1]);
		assertTrue(board.frenzy);

		run.frames.runUntil(() -> run.findGroup(2) != null, 100);
		int[] pair = run.findGroup(2);
		run.tapCell(pair[0], pair[1]);
		assertEquals(0, GameRun.field(board, "combo"));
	}
}
