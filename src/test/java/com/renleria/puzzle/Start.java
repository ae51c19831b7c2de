/*
 * Starts PuzzleActivity as a plain launch with no Uri, so it uses the placeholder picture. It
 * idles the main looper so the posted board setup runs. It then measures and lays out the whole
 * window at exactly 480x800, draws it into a bitmap and saves that as a PNG under target, relative
 * to the working directory. The absolute path is printed so the screenshot can be found after the
 * run.
 */
package com.renleria.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q test -Dtest=Start): starts the launcher activity as Android does and
 * writes a screenshot of its window at 480x800 to target/puzzle.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// Measuring and laying out the decor view at exact sizes fixes the area drawn into the
		// 480x800 bitmap.
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File file = new File("target/puzzle.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file);
	}
}
