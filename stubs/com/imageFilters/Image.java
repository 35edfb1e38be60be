/*
 * Stand-in for the outside com.imageFilters library, which no registry serves: the picture that
 * a filter works on, as ARGB pixels row by row, and the filter's result.
 */
package com.imageFilters;

import android.graphics.Bitmap;

public class Image {
	final int width;
	final int height;
	final int[] pixels;

	Image(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	/** A new bitmap of the filtered pixels. */
	public Bitmap getDstBitmap() {
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}

	static int rgb(int r, int g, int b) {
		return 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	static int gray(int c) {
		return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
	}
}
