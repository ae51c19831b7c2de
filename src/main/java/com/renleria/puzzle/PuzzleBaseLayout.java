package com.renleria.puzzle;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * Holds the board's tiles as child views and lays each one out at its current rect.
 */
public class PuzzleBaseLayout extends ViewGroup {

	protected int width = 0;
	protected int height = 0;
	protected int tileWidth = 0;
	protected int tileHeight = 0;
	protected PuzzleTile[][] tiles = null;
	protected OnPuzzleSolvedListener listener = null;

	public PuzzleBaseLayout(Context context) {
		super(context);
		// A ViewGroup skips onDraw unless told otherwise; the board draws its grid there.
		setWillNotDraw(false);
	}

	public final void setOnPuzzleSolvedListener(OnPuzzleSolvedListener listener) {
		this.listener = listener;
	}

	/**
	 * Uses each tile's current rect and ignores the given bounds, so rects must be in board
	 * coordinates.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			PuzzleTile tile = (PuzzleTile) getChildAt(i);
			Rect rect = tile.getCurrentRect();
			tile.layout(rect.left, rect.top, rect.right, rect.bottom);
		}
	}
}
