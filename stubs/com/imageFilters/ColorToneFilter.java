/*
 * Stand-in for the outside com.imageFilters library's colour tone filter: the picture's
 * brightness carried into the tone colour (black stays black, white stays white, the middle
 * greys take the tone), mixed in by level out of 255.
 */
package com.imageFilters;

import android.graphics.Bitmap;

public class ColorToneFilter {
	private final Image image;
	private final int tone;
	private final int level;

	public ColorToneFilter(Bitmap bitmap, int tone, int level) {
		image = new Image(bitmap);
		this.tone = tone;
		this.level = level;
	}

	public Image imageProcess() {
		int[] p = image.pixels;
		for (int i = 0; i < p.length; i++) {
			int gray = Image.gray(p[i]);
			p[i] = Image.rgb(mix(p[i] >> 16, toned(gray, tone >> 16)), mix(p[i] >> 8, toned(gray, tone >> 8)),
					mix(p[i], toned(gray, tone)));
		}
		return image;
	}

	private static int toned(int gray, int t) {
		t &= 0xff;
		return gray < 128 ? 2 * gray * t / 255 : 255 - 2 * (255 - gray) * (255 - t) / 255;
	}

	private int mix(int c, int toned) {
		c &= 0xff;
		return c + (toned - c) * level / 255;
	}
}
