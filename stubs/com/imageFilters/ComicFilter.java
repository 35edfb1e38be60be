/*
 * Stand-in for the outside com.imageFilters library's comic filter: flat colours in four steps a
 * channel, inked black where the brightness changes sharply.
 */
package com.imageFilters;

import android.graphics.Bitmap;

public class ComicFilter {
	private final Image image;

	public ComicFilter(Bitmap bitmap) {
		image = new Image(bitmap);
	}

	public Image imageProcess() {
		int w = image.width;
		int[] p = image.pixels;
		int[] gray = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			gray[i] = Image.gray(p[i]);
		}
		for (int i = 0; i < p.length; i++) {
			int right = (i + 1) % w != 0 ? gray[i + 1] : gray[i];
			int below = i + w < p.length ? gray[i + w] : gray[i];
			if (Math.abs(gray[i] - right) + Math.abs(gray[i] - below) > 48) {
				p[i] = 0xff000000;
			} else {
				p[i] = Image.rgb(flat(p[i] >> 16), flat(p[i] >> 8), flat(p[i]));
			}
		}
		return image;
	}

	/** One of 0, 85, 170, 255. */
	private static int flat(int c) {
		return (c & 0xff) / 64 * 85;
	}
}
