package com.renleria.puzzle;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The empty slot: it keeps its slice of the picture but draws nothing.
 */
public class BlankTile extends PuzzleTile {

	public BlankTile(Context context) {
		super(context);
	}

	/**
	 * Draws nothing even when a bitmap is set, so the slot looks empty.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}
}
