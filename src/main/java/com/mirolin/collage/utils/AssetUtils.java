package com.mirolin.collage.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to load files from assets
 */
public class AssetUtils {

	/**
	 * Get bitmap from Assets
	 * 
	 * @param context
	 *            Context
	 * @param sourcePath
	 *            Path of image relative in assets folder
	 * @return Bitmap from file
	 */
	public static Bitmap getBitmapFromAsset(Context context, String sourcePath) {
		AssetManager assetManager = context.getAssets();

		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(sourcePath);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			// On a missing or unreadable asset the error is only printed and null is returned, so
			// callers must check for null.
			ThrowableExtension.printStackTrace(e);
		}

		return bitmap;
	}

	/**
	 * List all files in asset folder
	 * 
	 * @param context
	 *            Context
	 * @param rootPath
	 *            Root Path (ext "images")
	 * @return String[] of files
	 */
	public static String[] listFiles(Context context, String rootPath) {
		String[] imageNames = null;
		try {
			// Returns null, not an empty array, when listing fails.
			imageNames = context.getAssets().list(rootPath);
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return imageNames;
	}

	/**
	 * Get bitmap from Assets
	 * 
	 * @param context
	 *            Context
	 * @param opts
	 *            BitmapFactory.Options
	 * @param sourcePath
	 *            Path of image relative in assets folder
	 * @return Bitmap from file
	 */
	public static Bitmap getBitmapFromAsset(Context context, BitmapFactory.Options opts, String sourcePath) {
		AssetManager assetManager = context.getAssets();

		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(sourcePath);
			// Same as the two-argument overload, but decoding follows opts, so a caller can sample
			// down or only read bounds.
			bitmap = BitmapFactory.decodeStream(istr, null, opts);
			istr.close();
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return bitmap;
	}
}
