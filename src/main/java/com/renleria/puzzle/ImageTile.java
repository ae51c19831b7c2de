package com.renleria.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A tile with a picture, and its number over it unless the number is 0.
 */
public class ImageTile extends PuzzleTile {

	private final int number;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageTile(Context context, int number) {
		super(context);
		this.number = number;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (number == 0)
			return;
		// A dark outline under light text keeps the number readable on any picture.
		String text = String.valueOf(number);
		// The text size is a third of the tile height. On a 99 px tile that is 33 px, drawn at x
		// 11 on a baseline of 33.
		float size = getHeight() / 3f;
		textPaint.setTextSize(size);
		// The stroke pass must come first, so that the fill pass covers the inner half of the
		// outline.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(size / 8);
		textPaint.setColor(Color.BLACK);
		canvas.drawText(text, size / 3, size, textPaint);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		canvas.drawText(text, size / 3, size, textPaint);
	}
}
