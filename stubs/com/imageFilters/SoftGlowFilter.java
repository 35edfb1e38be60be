/*
 * Stand-in for the outside com.imageFilters library's soft glow filter: the picture screened
 * with a copy of itself blurred over blurRadius pixels, mixed in by glow, then lifted by light.
 */
package com.imageFilters;

import android.graphics.Bitmap;

public class SoftGlowFilter {
	private final Image image;
	private final int blurRadius;
	private final float glow;
	private final float light;

	public SoftGlowFilter(Bitmap bitmap, int blurRadius, float glow, float light) {
		image = new Image(bitmap);
		this.blurRadius = blurRadius;
		this.glow = glow;
		this.light = light;
	}

	public Image imageProcess() {
		int[] p = image.pixels;
		int[] rows = blur(p, image.height, image.width, 1, image.width);
		int[] blurred = blur(rows, image.width, image.height, image.width, 1);
		for (int i = 0; i < p.length; i++) {
			int[] c = new int[3];
			for (int k = 0; k < 3; k++) {
				int a = (p[i] >> (16 - 8 * k)) & 0xff;
				int b = (blurred[i] >> (16 - 8 * k)) & 0xff;
				int screen = 255 - (255 - a) * (255 - b) / 255;
				c[k] = (int) (a + (screen - a) * glow + 255 * light);
			}
			p[i] = Image.rgb(c[0], c[1], c[2]);
		}
		return image;
	}

	/**
	 * Box blur along rows or columns: lines of length pixels, step apart within a line,
	 * lineStep apart from one line to the next.
	 */
	private int[] blur(int[] src, int lines, int length, int step, int lineStep) {
		int[] dst = new int[src.length];
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int from = Math.max(0, i - blurRadius);
				int to = Math.min(length - 1, i + blurRadius);
				int r = 0, g = 0, b = 0;
				for (int j = from; j <= to; j++) {
					int c = src[start + j * step];
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				int n = to - from + 1;
				dst[start + i * step] = Image.rgb(r / n, g / n, b / n);
			}
		}
		return dst;
	}
}
