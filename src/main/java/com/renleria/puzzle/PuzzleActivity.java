/*
 * Runs one puzzle game, with a PuzzleBoard as the whole content view. The setup waits for the
 * board's first layout to learn its size, then loads the picture from the intent's Uri or the
 * placeholder resource. It sizes the picture to the board and calls setupBoard with the stored
 * settings; on success it shuffles and starts the clock, and on failure it shows the image error.
 * Playing time goes to the board in slices: clockStart is reset on resume and on play, and each
 * pause or solve adds the time since clockStart, so time spent paused is never counted.
 */
package com.renleria.puzzle;

import qualevel.gallery.pretty.girls.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Plays the puzzle with the picture it was opened with, or the placeholder picture. Its options
 * come from the "settings" preferences: "level" (1, 2 or 3), "numbers" and "sound".
 */
public class PuzzleActivity extends Activity implements OnPuzzleSolvedListener {

	private PuzzleBoard board;
	/** When the playing time was last added to the board. */
	private long clockStart = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		board = new PuzzleBoard(this);
		board.setOnPuzzleSolvedListener(this);
		setContentView(board);
		// Runs after the first layout, when the board has its size.
		board.post(new Runnable() {
			public void run() {
				start(board.getWidth(), board.getHeight());
			}
		});
	}

	private void start(int width, int height) {
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		board.setSoundEnabled(settings.getBoolean("sound", true));
		Uri image = getIntent().getData();
		Bitmap picture;
		// The content Uri is turned into a file path and decoded at roughly the board size; the
		// activity is passed inside a WeakReference.
		if (image != null)
			picture = ImageUtils.decodeSampledBitmap(ImageUtils.getPathFromUri(image, new WeakReference<Activity>(this)), width, height);
		else
			picture = ImageUtils.loadBitmap(this, "", R.drawable.i1);
		// Either source may give null; scaling is then skipped and setupBoard receives null, which
		// it refuses. Scaling stretches the picture to exactly width by height without keeping its
		// aspect ratio.
		if (picture != null)
			picture = Bitmap.createScaledBitmap(picture, width, height, true);
		// The level defaults to 1 and the numbers default to shown.
		if (board.setupBoard(settings.getInt("level", 1), width, height, picture, settings.getBoolean("numbers", true)))
			play();
		else
			ImageUtils.showImageError(this);
	}

	private void play() {
		board.shuffle();
		clockStart = SystemClock.elapsedRealtime();
	}

	/**
	 * Moving clockStart to now means the same interval is never added twice; for example, 65 s of
	 * play followed by a pause adds 65000 ms.
	 */
	private void addPlayingTime() {
		long now = SystemClock.elapsedRealtime();
		board.addElapsedTime(now - clockStart);
		clockStart = now;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs before the posted start on launch; play resets the clock again at
		// that point.
		clockStart = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		addPlayingTime();
	}

	public void onPuzzleSolved() {
		// The time up to the solving move is added first, so the dialog reads a current
		// elapsedTime.
		addPlayingTime();
		new AlertDialog.Builder(this)
			.setTitle(R.string.level_completed)
			.setMessage(getString(R.string.total_moves) + " " + board.moveCount + "\n"
					+ getString(R.string.total_time) + " " + ImageUtils.formatDuration(board.elapsedTime))
			.setPositiveButton(R.string.replay, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					play();
				}
			})
			.show();
	}
}
