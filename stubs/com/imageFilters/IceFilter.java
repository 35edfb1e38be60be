/*
 * Stand-in for the outside com.imageFilters library's ice filter: a cold, icy look, the
 * picture's brightness carried into pale blues.
 */
package com.imageFilters;

import android.graphics.Bitmap;

public class IceFilter {
	private final Image image;

	public IceFilter(Bitmap bitmap) {
		image = new Image(bitmap);
	}

	public Image imageProcess() {
		int[] p = image.pixels;
		for (int i = 0; i < p.length; i++) {
			int gray = Image.gray(p[i]);
			p[i] = Image.rgb(gray * 4 / 5, gray * 9 / 10 + 25, gray * 3 / 5 + 102);
		}
		return image;
	}
}
