/*
 * Robolectric tests of PuzzleBoard on a 3x3 board built from a blank 301x301 bitmap and laid out
 * at 301x301. The tests drive the board only with down/up touch pairs and then check each tile's
 * grid position, its view bounds and animation, moveCount, the listener count and the sound
 * players.
 */
package com.renleria.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PuzzleBoardTest {

	private PuzzleBoard board;
	private int solved = 0;

	@Before
	public void setUp() {
		board = new PuzzleBoard(RuntimeEnvironment.getApplication());
		board.setOnPuzzleSolvedListener(() -> solved++);
		// At level 1 and 301 px, tiles sit on a 100 px pitch: the top-right tile starts at x 201,
		// y 1 and is 99 px wide.
		assertTrue(board.setupBoard(1, 301, 301, Bitmap.createBitmap(301, 301, Bitmap.Config.ARGB_8888), true));
		board.measure(View.MeasureSpec.makeMeasureSpec(301, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(301, View.MeasureSpec.EXACTLY));
		board.layout(0, 0, 301, 301);
	}

	/** Touches the middle of the slot at the given column and row. */
	private static void tap(View board, int column, int row) {
		// Aims at the centre of a slot on the 100 px pitch.
		touch(board, column * 100 + 50, row * 100 + 50);
	}

	static void touch(View board, float x, float y) {
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tilesShowAtTheirRectsAndSlideAlongTheBlanksRow() {
		assertEquals(3, board.tiles.length);
		// Before any shuffle, the board is in solved order with the blank at (0,0). Tapping (2,0)
		// slides the whole row left: the blank goes to column 2 and the others shift one slot.
		// That counts as one move, taking moveCount from -1 to 0.
		PuzzleTile right = board.tiles[0][2];
		assertEquals(201, right.getLeft());
		assertEquals(1, right.getTop());
		assertEquals(99, right.getWidth());

		tap(board, 2, 0);
		assertEquals(2, board.tiles[0][0].getColumn());
		assertEquals(0, board.tiles[0][1].getColumn());
		assertEquals(1, right.getColumn());
		assertEquals(101, right.getLeft());
		assertTrue(right.getAnimation() instanceof TranslateAnimation);
		assertEquals(0, board.moveCount);
	}

	@Test
	public void anUnalignedTapMovesNothingAndAColumnSlides() {
		// (1,1) is diagonal to the blank, so the tap moves nothing and isn't counted.
		tap(board, 1, 1);
		assertEquals(0, board.tiles[0][0].getRow());
		assertEquals(0, board.tiles[0][0].getColumn());
		assertEquals(-1, board.moveCount);

		tap(board, 0, 2);
		assertEquals(2, board.tiles[0][0].getRow());
		assertEquals(0, board.tiles[1][0].getRow());
		assertEquals(1, board.tiles[2][0].getRow());
	}

	@Test
	public void solvingTellsTheListenerWithTheWinSoundAndIsNotCounted() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Each created player needs media info for its source; enabling sound creates two players,
		// and the second one is the one that starts on a win.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		board.setSoundEnabled(true);
		assertEquals(2, players.size());

		// The first tap leaves the blank at (1,0) and unsolved; the tap back solves the board,
		// calls the listener once and leaves moveCount at 0.
		tap(board, 1, 0);
		assertEquals(0, solved);
		tap(board, 0, 0);
		assertEquals(1, solved);
		assertEquals(0, board.moveCount);
		assertSame(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void shuffleLeavesASolvableBoardWithTheBlankTopLeft() {
		board.shuffle();
		assertEquals(0, board.tiles[0][0].getColumn());
		assertEquals(0, board.tiles[0][0].getRow());
		// Legal moves keep the number of inversions even on an odd-width board.
		int[] homeAt = new int[9];
		for (int y = 0; y < 3; y++)
			for (int x = 0; x < 3; x++)
				homeAt[board.tiles[y][x].getRow() * 3 + board.tiles[y][x].getColumn()] = y * 3 + x + 1;
		int inversions = 0;
		for (int i = 1; i < 9; i++) {
			assertTrue(homeAt[i] > 1);
			for (int j = i + 1; j < 9; j++)
				if (homeAt[i] > homeAt[j])
					inversions++;
		}
		assertEquals(0, inversions % 2);
		assertEquals(-1, board.moveCount);
	}

	@Test
	public void setupBoardRefusesAMissingOrTooSmallPicture() {
		PuzzleBoard other = new PuzzleBoard(RuntimeEnvironment.getApplication());
		// A null picture, or one a pixel narrower than the board, is refused, yet the grid array
		// is still sized for the level (4 or 5) and no tile views are added.
		assertFalse(other.setupBoard(2, 300, 300, null, true));
		assertEquals(4, other.tiles.length);
		assertFalse(other.setupBoard(3, 300, 300, Bitmap.createBitmap(299, 300, Bitmap.Config.ARGB_8888), true));
		assertEquals(5, other.tiles.length);
		assertEquals(0, other.getChildCount());
	}
}
