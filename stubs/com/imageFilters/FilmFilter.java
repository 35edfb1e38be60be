/*
 * Stand-in for the outside com.imageFilters library's film filter: faded blacks and film grain,
 * the grain up to strength levels either way.
 */
package com.imageFilters;

import android.graphics.Bitmap;

import java.util.Random;

public class FilmFilter {
	private final Image image;
	private final float strength;

	public FilmFilter(Bitmap bitmap, float strength) {
		image = new Image(bitmap);
		this.strength = strength;
	}

	public Image imageProcess() {
		int[] p = image.pixels;
		// A fixed seed gives the same grain for the same picture.
		Random random = new Random(p.length);
		for (int i = 0; i < p.length; i++) {
			int grain = (int) ((random.nextFloat() - 0.5f) * 2 * strength);
			p[i] = Image.rgb(fade(p[i] >> 16) + grain, fade(p[i] >> 8) + grain, fade(p[i]) + grain);
		}
		return image;
	}

	/** Lifts the blacks: 0 becomes 32, 255 stays. */
	private static int fade(int c) {
		return 32 + (c & 0xff) * 223 / 255;
	}
}
