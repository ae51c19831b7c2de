/*
 * Robolectric tests of PuzzleActivity, run with native graphics so that the drawn tile pixels can
 * be read back. Each test starts the activity through an intent and drains the main looper so the
 * posted setup runs. It then checks the board, its tiles, the toast or the solved dialog. The
 * Images provider lets a content Uri resolve to a PNG file that a test has just written. The last
 * two tests call ImageUtils directly for sampled decoding and duration formatting.
 */
package com.renleria.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import qualevel.gallery.pretty.girls.R;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleActivityTest {

	/** Answers the media query with the path that a test stores. */
	public static class Images extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider instance itself; each test
		 * sets it before starting the activity.
		 */
		static String path;

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single row carries the stored path under the media DATA column, whatever the query
			// asks.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private final Context context = RuntimeEnvironment.getApplication();

	private ActivityController<PuzzleActivity> start(Uri image) {
		Intent intent = new Intent(context, PuzzleActivity.class).setData(image);
		ActivityController<PuzzleActivity> controller = Robolectric.buildActivity(PuzzleActivity.class, intent).setup();
		// Idling runs the runnable that onCreate posted, so the board is set up and shuffled
		// before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static PuzzleBoard board(ActivityController<PuzzleActivity> controller) {
		// The board is the only child of the window's content frame.
		return (PuzzleBoard) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The tile is drawn into an offscreen bitmap and a pixel 3 px inside its bottom-right corner
	 * is read, away from the number drawn near the top left.
	 */
	private static int bottomRightPixel(PuzzleTile tile) {
		Bitmap shown = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
		tile.draw(new Canvas(shown));
		return shown.getPixel(tile.getWidth() - 3, tile.getHeight() - 3);
	}

	/**
	 * Writes a solid-colour PNG of the given size to a temporary file and returns its path.
	 */
	private static String savePicture(int width, int height, int color) throws IOException {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		File file = File.createTempFile("picture", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Test
	public void startsAShuffledBoardAtTheStoredLevelAndATapMovesATile() {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("level", 2).commit();
		PuzzleBoard board = board(start(null));
		assertEquals(4, board.tiles.length);
		// A fresh shuffle leaves moveCount at -1 and puts the blank tile, tiles[0][0], at the
		// top-left slot.
		assertEquals(-1, board.moveCount);
		PuzzleTile blank = board.tiles[0][0];
		assertEquals(0, blank.getColumn() + blank.getRow());

		PuzzleTile below = null;
		for (PuzzleTile[] row : board.tiles)
			for (PuzzleTile tile : row)
				if (tile.getColumn() == 0 && tile.getRow() == 1)
					below = tile;
		// Tapping the tile directly below the blank slides it up, so the two swap rows.
		PuzzleBoardTest.touch(board, below.getCurrentRect().centerX(), below.getCurrentRect().centerY());
		assertEquals(0, below.getRow());
		assertEquals(1, blank.getRow());
	}

	@Test
	public void thePictureComesFromTheImageUriOrElseThePlaceholder() throws IOException {
		// The provider is registered under the test.images authority, so the content Uris below
		// resolve to it.
		Robolectric.setupContentProvider(Images.class, "test.images");
		Images.path = savePicture(1000, 1000, Color.RED);
		PuzzleBoard board = board(start(Uri.parse("content://test.images/1")));
		// With a solid red picture, every tile shows red at any pixel outside the number.
		assertEquals(Color.RED, bottomRightPixel(board.tiles[1][1]));

		board = board(start(null));
		// With no Uri, the tile shows the colour of the placeholder drawable.
		assertEquals(Color.rgb(250, 200, 40), bottomRightPixel(board.tiles[1][1]));
	}

	@Test
	public void anUnreadablePictureShowsTheImageError() {
		Robolectric.setupContentProvider(Images.class, "test.images");
		Images.path = "/no/such/picture.png";
		// An unreadable file leaves the board with no tiles and raises the image error toast.
		assertEquals(0, board(start(Uri.parse("content://test.images/2"))).getChildCount());
		assertEquals(context.getString(R.string.str_image_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSolvedDialogShowsMovesAndPlayingTimeAndReplays() {
		ActivityController<PuzzleActivity> controller = start(null);
		PuzzleBoard board = board(controller);
		// The 65 s before the pause are counted and the 10 minutes paused are not, which gives "1m
		// - 5s".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		controller.resume();
		// The move count is set and onPuzzleSolved is called directly, instead of solving by taps.
		board.moveCount = 12;
		controller.get().onPuzzleSolved();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Puzzle solved!", shadowOf(dialog).getTitle());
		assertEquals("Total moves: 12\nTotal time: 1m - 5s", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Replay shuffles again, which resets both counters.
		assertEquals(-1, board.moveCount);
		assertEquals(0, board.elapsedTime);
	}

	@Test
	public void decodeSampledBitmapHalvesWhileBothSidesStayAtTheRequest() throws IOException {
		// 400x300 halves to 200x150 and then 100x75; one more halving, to 50x37, would fall below
		// both 100 and 70, so decoding stops at 100x75.
		Bitmap decoded = ImageUtils.decodeSampledBitmap(savePicture(400, 300, Color.BLUE), 100, 70);
		assertEquals(100, decoded.getWidth());
		assertEquals(75, decoded.getHeight());
		assertNull(ImageUtils.decodeSampledBitmap("/no/such/picture.png", 100, 70));
	}

	@Test
	public void formatDurationLeavesOutLeadingZeroHoursAndDays() {
		// 65999 ms drops its leftover 999 ms. Zero days and hours are left out, while days, once
		// present, show without a unit and keep the zero fields after them.
		assertEquals("1m - 5s", ImageUtils.formatDuration(65999));
		assertEquals("1h - 2m - 5s", ImageUtils.formatDuration(3725000));
		assertEquals("2 - 0h - 0m - 1s", ImageUtils.formatDuration(2 * 86400000L + 1000));
	}
}
