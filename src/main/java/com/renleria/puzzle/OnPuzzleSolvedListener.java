package com.renleria.puzzle;

/**
 * Told by the board when a move brings every tile home.
 */
public interface OnPuzzleSolvedListener {
	/**
	 * PuzzleActivity adds the playing time here before it reads the board's move count and time.
	 */
	void onPuzzleSolved();
}
