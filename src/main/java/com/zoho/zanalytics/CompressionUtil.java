/*
 * Encodes Android bitmaps to JPEG in memory and can shrink them by decoding that JPEG again with a
 * sample size and re-encoding it. Each overload either is, or ends in, one of the two
 * getCompressedBitmap methods that take a quality and a flag. The convenience overloads only
 * choose the quality and the sample size. A sample count of zero means a single encode with no
 * resampling.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public enum CompressionUtil {
	INSTANCE;

	public interface CompressionCallback {

		public void onCompressionComplete(ByteArrayOutputStream baos);

	}

	/**
	 * When sample is set, the JPEG is decoded at 1/numbOfTimes of its width and height and encoded
	 * again at the same quality, so the result is compressed twice.
	 */
	public ByteArrayOutputStream getCompressedBitmap(Bitmap bitmap, int quality, boolean sample, int numbOfTimes) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		if (sample) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = numbOfTimes;
			Bitmap resized = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), options);
			baos = new ByteArrayOutputStream();
			resized.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	public ByteArrayOutputStream getCompressedBitmap(Bitmap bitmap, int quality, boolean checkOverSize) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int MAX_W = 1600, MAX_H = 1200;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		if (checkOverSize) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// Reads only the dimensions into outWidth and outHeight, without allocating pixels, so
			// the sample size can be worked out cheaply.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), opt);
			int inSampleSize = calculateInSampleSize(opt, MAX_W, MAX_H);
			opt = new BitmapFactory.Options();
			opt.inSampleSize = inSampleSize;
			Bitmap resized = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), opt);
			baos = new ByteArrayOutputStream();
			resized.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	/**
	 * The flag is passed on as the sample argument, so true gives quality 70 and false gives 40;
	 * no resampling happens.
	 */
	public ByteArrayOutputStream getCompressedBitmap(Bitmap bitmap, boolean isLowSizeImageNeeded) {
		return getUltraCompressedBitmap(bitmap, isLowSizeImageNeeded, 0);
	}

	public ByteArrayOutputStream getCompressedBitmap(Bitmap bitmap, int quality) {
		return getUltraCompressedBitmap(bitmap, quality, 0);
	}

	/**
	 * Always resamples at quality 70, by 2 when a low size is wanted and by 3 otherwise.
	 */
	public ByteArrayOutputStream getUltraCompressedBitmap(Bitmap bitmap, boolean isLowSizeImageNeeded) {
		boolean sample = true;
		int sampleSize = isLowSizeImageNeeded ? 2 : 3;
		return getUltraCompressedBitmap(bitmap, sample, sampleSize);
	}

	public ByteArrayOutputStream getUltraCompressedBitmap(Bitmap bitmap, int quality, int numbOfTimes) {
		if (numbOfTimes == 0)
			return getCompressedBitmap(bitmap, quality, false, numbOfTimes);
		return getCompressedBitmap(bitmap, quality, true, numbOfTimes);
	}

	public ByteArrayOutputStream getUltraCompressedBitmap(Bitmap bitmap, boolean sample, int numbOfTimes) {
		int quality = sample ? 70 : 40;
		if (numbOfTimes == 0)
			return getCompressedBitmap(bitmap, quality, false, numbOfTimes);
		return getCompressedBitmap(bitmap, quality, true, numbOfTimes);
	}

	/**
	 * Doubles the sample size while both halved dimensions stay at or above the target, so the
	 * sampled image never falls below it. For example, 4000x3000 against 1600x1200 stops at 2,
	 * which gives 2000x1500.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

}
