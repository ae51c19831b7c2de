package com.renleria.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * One piece of the board: its place in the grid, its home index, the rect it sits at, the rect it
 * came from, and its slice of the picture.
 */
public class PuzzleTile extends View {

	private int row = 0;
	private int column = 0;
	private int correctIndex = 0;
	private Rect currentRect = new Rect();
	private Rect targetRect = new Rect();
	private Bitmap bitmap = null;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public PuzzleTile(Context context) {
		super(context);
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setCorrectIndex(int correctIndex) {
		this.correctIndex = correctIndex;
	}

	/**
	 * Returns the live rect, so a caller that changes it changes the tile's rect.
	 */
	public Rect getCurrentRect() {
		return currentRect;
	}

	/** Keeps the given rect and moves the view there at once. */
	public void setCurrentRect(Rect rect) {
		// The rect is kept by reference, not copied. Later edits to it reach the view only at the
		// next layout.
		currentRect = rect;
		layout(rect.left, rect.top, rect.right, rect.bottom);
	}

	public Rect getTargetRect() {
		return targetRect;
	}

	public void setTargetRect(Rect rect) {
		targetRect = rect;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Without a bitmap nothing is drawn. The bitmap is stretched to the view's full size.
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
	}
}
