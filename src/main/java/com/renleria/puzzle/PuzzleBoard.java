/*
 * Cuts a picture into a grid of tiles and runs a sliding puzzle on them, with the tile at index 0
 * serving as the blank. setupBoard must run first to fill the tiles grid and the layout sizes that
 * every other method reads. A release of a touch picks the tile under the finger, and slideToward
 * moves every tile between it and the blank one step toward the blank by swapping positions. The
 * moved tiles are collected in movingTiles, then animated and cleared. The same path drives
 * shuffle, and onTouchEvent also checks for a solve and counts moves.
 */
package com.renleria.puzzle;

import qualevel.gallery.pretty.girls.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.Random;

public final class PuzzleBoard extends PuzzleBaseLayout {
	
	private int columns = 0;
	private int rows = 0;

	private PuzzleTile blankTile = null;
	
	/**
	 * Filled by slideToward through swaps and emptied by animateMovingTiles, so it only holds the
	 * tiles of the latest slide.
	 */
	private ArrayList<PuzzleTile> movingTiles = new ArrayList<PuzzleTile>();
	
	private MediaPlayer titleSound = null;
	private MediaPlayer winSound = null;
	
	/**
	 * Set by swapTiles and cleared only when a move is counted in onTouchEvent. Swaps made during
	 * shuffle leave it set too.
	 */
	private boolean hasMoved = false;
	
	public boolean soundEnabled = false;
	/**
	 * Starts at -1. This way the first counted release after a shuffle or reset brings it to 0.
	 */
	public int moveCount = -1;
	public long elapsedTime = 0;

	public PuzzleBoard(Context context) {
		super(context);
	}
	
	/**
	 * Levels 1, 2 and 3 choose a 3x3, 4x4 or 5x5 grid; any other value keeps the previous grid size.
	 * The tile size leaves a 1 px gap on every side, e.g. width 301 with 3 columns gives (301 - 4)
	 * / 3 = 99. Returns false when the picture is null or smaller than the board.
	 */
	public final boolean setupBoard(int level, int pWidth, int pHeight, Bitmap picture, boolean showNumbers) {
		
		// Tiles are separated by a 1 pixel gap.
		switch(level) {
			case 1:
				columns = 3;
				rows = 3;
				width = pWidth;
				height = pHeight;
				tileWidth = (width-((columns+1)*1))/columns;
				tileHeight = (height-((rows+1)*1))/rows;
				break;
				
			case 2:
				columns = 4;
				rows = 4;
				width = pWidth;
				height = pHeight;
				tileWidth = (width-((columns+1)*1))/columns;
				tileHeight = (height-((rows+1)*1))/rows;
				break;
				
			case 3:
				columns = 5;
				rows = 5;
				width = pWidth;
				height = pHeight;
				tileWidth = (width-((columns+1)*1))/columns;
				tileHeight = (height-((rows+1)*1))/rows;
				break;
		}
		// Each tile keeps its own array slot for good. Only its row, column and rectangles change,
		// so a slot index is the tile's solved position.
		tiles = new PuzzleTile[rows][columns];

		if(soundEnabled) {
			if(titleSound==null) {
				titleSound = MediaPlayer.create(getContext(), R.raw.title);
				winSound = MediaPlayer.create(getContext(), R.raw.win);
			}
		}
		
		if (null == picture)
			return false;
		
		int pictureWidth = picture.getWidth();
		int pictureHeight = picture.getHeight();
		
		if (pictureWidth < width || pictureHeight < height)
			return false;
		
		// Pieces are cut at picture scale, while the destination rectangles use the board's tile
		// size.
		int pieceWidth = pictureWidth/columns;
		int pieceHeight = pictureHeight/rows;

		for (int y=0; y<rows; y++) {
			for (int x=0; x<columns; x++) {
				int correctIndex = y*rows + x;
				
				if (correctIndex > columns * rows)
					return false;

				Rect destination = new Rect();
				// Each tile is offset by one gap pixel per preceding column. For example, x = 1
				// with tileWidth 99 gives l = 99 + 2 = 101.
				int l = x * tileWidth + (x + 1) * 1;
				int t = y * tileHeight + (y + 1) * 1;
				destination.set(l, t, (l+tileWidth), (t+tileHeight));
				
				if (correctIndex == 0) {
					BlankTile btile = new BlankTile(getContext());
					btile.setColumn(x);
					btile.setRow(y);
					btile.setCorrectIndex(correctIndex);
					btile.setCurrentRect(destination);
					tiles[y][x] = btile;
					btile.setBitmap(Bitmap.createBitmap(picture, x * pieceWidth, y * pieceHeight, pieceWidth, pieceHeight));
					blankTile = btile;
					this.addView(btile);
					continue;
				}
				
				ImageTile itile;
				if(showNumbers)
					itile = new ImageTile(getContext(), correctIndex);
				else
					itile = new ImageTile(getContext(), 0);
				itile.setColumn(x);
				itile.setRow(y);
				itile.setCorrectIndex(correctIndex);
				itile.setCurrentRect(destination);
				tiles[y][x] = itile;
				itile.setBitmap(Bitmap.createBitmap(picture, x * pieceWidth, y * pieceHeight, pieceWidth, pieceHeight));
				this.addView(itile);
			}
		}
		return true;
	}

	private void animateMovingTiles() {
		for (int i = 0; i < movingTiles.size(); i++) {
			PuzzleTile tile = movingTiles.get(i);
			Rect target = tile.getTargetRect();
			Rect origin = tile.getCurrentRect();
			
			// The animation starts offset by the old position minus the new one and ends at zero.
			// For example, a tile moving from left 1 to left 101 starts at -100.
			TranslateAnimation animation = new TranslateAnimation((target.left-origin.left), 0, (target.top-origin.top), 0);
			animation.setDuration(350);
			tile.startAnimation(animation);
		}
		movingTiles.clear();
	}
	
	/**
	 * Only acts when the tile shares a row or column with the blank. Touching the blank itself, or
	 * a tile in neither line, changes nothing.
	 */
	private void slideToward(PuzzleTile tile) {
		
		if (blankTile == null || tile == null)
			return;
		
		int row = blankTile.getRow();
		int col = blankTile.getColumn();

		PuzzleTile movingTile;
		
		// Same column as the blank tile: slide the tiles in that column.
		if (blankTile.getColumn() == tile.getColumn()) {
			// The tiles nearest the blank are swapped first, so the blank steps one cell at a
			// time. For example, with the blank at row 3 and the tile at row 1, row 2 is swapped
			// and then row 1.
			if (row > tile.getRow()) {
				row -= 1;
				while (row >= tile.getRow()) {
					movingTile = findTileAt(col, row);
					movingTiles.add(movingTile);
					swapTiles(movingTile, blankTile);
					row -= 1;
				}
			} else if (row < tile.getRow()) {
				row += 1;
				while (row <= tile.getRow()) {
					movingTile = findTileAt(col, row);
					movingTiles.add(movingTile);
					swapTiles(movingTile, blankTile);
					row += 1;
				}
			}
		} else if (blankTile.getRow() == tile.getRow()) { // Same row: slide the tiles in that row.
			if (col > tile.getColumn()) {
				col -= 1;
				while (col >= tile.getColumn()) {
					movingTile = findTileAt(col, row);
					movingTiles.add(movingTile);
					swapTiles(movingTile, blankTile);
					col -= 1;
				}
			} else if (col < tile.getColumn()) {
				col += 1;
				while (col <= tile.getColumn()) {
					movingTile = findTileAt(col, row);
					movingTiles.add(movingTile);
					swapTiles(movingTile, blankTile);
					col += 1;
				}
			}
		}
	}
	
	public final void shuffle() {
		
		moveCount = -1;
		elapsedTime = 0;
		
		int shuffleCount = 1000;

		Random randomGenerator = new Random();
		PuzzleTile touched;

		// A random point may land in a gap, return null and move nothing. Points outside the
		// blank's row and column are also ignored.
		for (int i = 0; i < shuffleCount; i++) {
			float x = randomGenerator.nextInt(width);
			float y = randomGenerator.nextInt(height);

			touched = findTileAtPoint(x, y);
			slideToward(touched);
			animateMovingTiles();
		}
		
		// Brings the blank to the top-left. It first slides along its row to column 0, then up
		// column 0 to row 0. An exception aborts the remaining steps.
		try {
			if (blankTile.getColumn() != 0 || blankTile.getRow() != 0) {
				if (blankTile.getColumn() != 0) {
					touched = findTileAt(0, blankTile.getRow());
					slideToward(touched);
					animateMovingTiles();
				}
				if (blankTile.getRow() != 0) {
					touched = findTileAt(blankTile.getColumn(), 0);
					slideToward(touched);
					animateMovingTiles();
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				PuzzleTile touched = findTileAtPoint(event.getX(), event.getY());

				slideToward(touched);
				boolean solvedNotified = false;
				if (movingTiles.size() > 0) {
					boolean boardSolved = true;
					// Check the board to see if the puzzle has been solved.
					for (int j = 0; j < rows; j++) {
						for (int i = 0; i < columns; i++) {
							PuzzleTile tile = tiles[j][i];
							if (tile != null) {
								if (tile.getColumn() != i || tile.getRow() != j) {
									boardSolved = false;
									break;
								}
							}
						}
						if (!boardSolved)
							break;
					}
					// Solved. Tell the listener, if there is one.
					if (boardSolved) {
						if (listener != null) {
							if(soundEnabled && winSound!=null)
								winSound.start();
							listener.onPuzzleSolved();
							solvedNotified = true;
						}
					}
				}
				// The move is not counted when the solve was reported.
				if(!solvedNotified && hasMoved) {
					hasMoved = false;
					moveCount++;
					if(soundEnabled && moveCount > 0 && titleSound!=null) {
						titleSound.start();
					}
				}
				animateMovingTiles();
				break;
		}
		postInvalidate();
		return true;
	}

	/**
	 * Each tile's target rectangle keeps where it was before the swap, which animateMovingTiles
	 * uses as the start point.
	 */
	private void swapTiles(PuzzleTile tile1, PuzzleTile tile2) {

		if (tile1 == null || tile2 == null)
			return;

		Rect rectTemp = tile1.getCurrentRect();
		int columnTemp = tile1.getColumn();
		int rowTemp = tile1.getRow();

		tile1.setTargetRect(rectTemp);
		tile1.setRow(tile2.getRow());
		tile1.setColumn(tile2.getColumn());
		tile1.setCurrentRect(tile2.getCurrentRect());

		tile2.setTargetRect(tile2.getCurrentRect());
		tile2.setRow(rowTemp);
		tile2.setColumn(columnTemp);
		tile2.setCurrentRect(rectTemp);

		if (tile1 != tile2) {
			hasMoved = true;
		}

	}

	/**
	 * Searches by current column and row, not by array slot. It returns null when nothing matches.
	 */
	private PuzzleTile findTileAt(int x, int y) {
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < columns; i++) {
				PuzzleTile tile = tiles[j][i];
				if (tile.getColumn() == x && tile.getRow() == y) {
					return tile;
				}
			}
		}
		return null;
	}

	/**
	 * Points on a gap pixel or outside the board hit no rectangle and return null.
	 */
	private PuzzleTile findTileAtPoint(float x, float y) {
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < columns; i++) {
				PuzzleTile tile = tiles[j][i];
				if (tile != null && tile.getCurrentRect().contains((int) x, (int) y)) {
					return tile;
				}
			}
		}
		return null;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setStrokeWidth(0);

		// Lines fall on the gap pixel before each tile, y * tileHeight + y. The last one is drawn
		// at the far edge.
		for (int y = 0; y <= rows; y++) {
			canvas.drawLine(0, (y * tileHeight) + (y * 1), width, (y * tileHeight) + (y * 1), paint);
		}
		for (int x = 0; x <= columns; x++) {
			canvas.drawLine((x * tileWidth) + (x * 1), 0, (x * tileWidth) + (x * 1), height, paint);
		}
	}

	/**
	 * The players are created the first time sound is turned on, and reused until the board
	 * leaves its window, which releases them.
	 */
	public final void setSoundEnabled(boolean status) {
		soundEnabled = status;
		if(status) {
			if(titleSound==null) {
				titleSound = MediaPlayer.create(getContext(), R.raw.title);
				winSound = MediaPlayer.create(getContext(), R.raw.win);
			}
		}
	}
	
	/**
	 * Releasing here means the players are created again if sound is later enabled.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(titleSound!=null) {
			titleSound.release();
			titleSound = null;
		}
		if(winSound!=null) {
			winSound.release();
			winSound = null;
		}
	}

	public final void resetMoves() {
		moveCount = -1;
	}
	
	public final void setElapsedTime(long value) {
		elapsedTime = value;
	}
	
	public final void addElapsedTime(long value) {
		elapsedTime += value;
	}
}
