package com.renleria.puzzle;

import qualevel.gallery.pretty.girls.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The Class ImageUtils for dealing with pictures
 * 
 */
public final class ImageUtils {
	
    /** The number of milliseconds per second **/
	static long MS_PER_SECOND = 1000;
	/** The number of milliseconds per minute	 **/
    static long MS_PER_MINUTE = 60 * 1000;
    /** The number of milliseconds per hour **/
    static long MS_PER_HOUR = 60 * 60 * 1000;
    /** The number of milliseconds per day **/
    static long MS_PER_DAY = 24 * 60 * 60 * 1000;

	/** Currently unused. */
	private static boolean enabled = true;
	/** The image error resource id. */
	private static int lastErrorResId = 0;
	/** Try to suppress duplicate error toasts. */
	private static Toast errorToast = null;
	
	/**
	 * Display an error message toast. Try to suppress
	 * duplicate error messages.
	 * 
	 * @param context 			The context used to create the toast.
	 */
	public static void showImageError(Context context) {
		// Only create or update the toast when the message changed.
		if (R.string.str_image_error != lastErrorResId) {
			lastErrorResId = R.string.str_image_error;
			if (errorToast == null)
				errorToast = Toast.makeText(context, R.string.str_image_error, Toast.LENGTH_LONG);
			else
				errorToast.setText(R.string.str_image_error);
		}
		errorToast.show();
	}
	
	/**
	 * Decodes an bitmap, scaling down the image size if necessary.
	 * 
	 * @param pathName the path to the image file
	 * @param reqWidth the desired width of the returned bitmap
	 * @param reqHeight the desired height of the returned bitmap
	 * @return a decoded (and perhaps scaled) bitmap, or null if unable to decode.
	 * 
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {

		Bitmap returnBitmap = null;
		FileInputStream fis = null;

		try {

			File src = new File(pathName);
			if (!src.exists())
				return returnBitmap;

			/*
			 * First decode with inJustDecodeBounds=true to check dimensions
			 */
			final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;

			fis = new FileInputStream(src);
			// With inJustDecodeBounds no bitmap is returned; only outWidth and outHeight are
			// filled. This read uses up the stream, so a fresh stream is opened for the real
			// decode.
			BitmapFactory.decodeStream(fis, null, options);
			int width = options.outWidth;
			int height = options.outHeight;

		    // Calculate inSampleSize (how many times to zoom out of an image).
		    int inSampleSize = 1;

		    // Picks the largest power of two that keeps both sides at or above the request. E.g.
		    // 4000x3000 with a request of 1000x700: 2000x1500, then 1000x750, and 500x375 fails,
		    // so inSampleSize is 4.
		    while (((width / 2) >= reqWidth) && ((height / 2) >= reqHeight)) {
		        width /= 2;
		        height /= 2;
		        inSampleSize *= 2;
		    }
		    
		    // Decode bitmap with inSampleSize set.
		    final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		    decodeOptions.inSampleSize = inSampleSize;
		    fis.close();
		    fis = new FileInputStream(src);
		    returnBitmap = BitmapFactory.decodeStream(fis, null, decodeOptions);
		    
		    return returnBitmap;

		} catch (IOException e) {
			// Falls through and returns null.
		} finally {

			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return returnBitmap;
	}

	/**
	 * Retrieve the file path of the selected image.
	 * 
	 * @param selectedImage the Uri of the selected image
	 * @param con the activity from which to retrieve the file path
	 * @return the path to the file
	 */
	public static String getPathFromUri(Uri selectedImage, WeakReference<Activity> con)
	{
		// Assumes the query returns at least one row and that the reference still holds the
		// activity. Returns the file path from the DATA column of the first row.
		String [] projection = {MediaStore.Images.Media.DATA};
		@SuppressWarnings("deprecation") // managedQuery is deprecated.
		Cursor cursor = con.get().managedQuery(selectedImage, projection, null, null, null);
		int	column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	/**
	 * Loads a bitmap image for use in game.
	 * 
	 * @param context Activity for loading app resources.
	 * @param pathName the path name of the image to load
	 * @param defaultResId default image to load if image matching pathName is not found
	 * @return the bitmap, or null if it was not possible to load either pathName or defaultResId.
	 */
	public static Bitmap loadBitmap(Context context, String pathName, int defaultResId)
	{
		Bitmap bitmap = null;
		
		// Load from the file if it exists, otherwise load the default bitmap.
		if (new File(pathName).exists())
		{
			try
			{
				bitmap = BitmapFactory.decodeFile(pathName);
			}
			catch (Exception e)
			{
				bitmap = null;
			}
		}
		else
		{
			// The default resource must be a BitmapDrawable. Any other drawable throws, is caught
			// and gives null.
			Resources r = context.getApplicationContext().getResources();
			try
			{
				bitmap = ((BitmapDrawable) r.getDrawable(defaultResId)).getBitmap();
			}
			catch (Exception e)
			{
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	/**
	 * Formats a time delta as days, hours, minutes, and seconds
	 * 
	 * @param elapsed The elapsed time (difference) in milliseconds
	 * @return a formatted string representing the time value (excluding milliseconds)
	 */
	public static String formatDuration(long elapsed) {
		
		// E.g. 3,725,000 ms gives "1h - 2m - 5s". Leading zero hours and days are left out, days
		// print without a unit, and leftover milliseconds are dropped.
		String durationString = "";
		long elapsedDays = elapsed / MS_PER_DAY;
		elapsed = elapsed % MS_PER_DAY;
		long elapsedHours = elapsed / MS_PER_HOUR;
		elapsed = elapsed % MS_PER_HOUR;
		long elapsedMinutes = elapsed / MS_PER_MINUTE;
		elapsed = elapsed % MS_PER_MINUTE;
		long elapsedSeconds = elapsed / MS_PER_SECOND;
		
		if(elapsedHours == 0 && elapsedDays == 0)
			durationString = String.format("%dm - %ds", elapsedMinutes, elapsedSeconds);
		else if(elapsedDays == 0)
			durationString = String.format("%dh - %dm - %ds", elapsedHours, elapsedMinutes, elapsedSeconds);
		else
			durationString = String.format("%d - %dh - %dm - %ds", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);
		
		return durationString;
	}
}
