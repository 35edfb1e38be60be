package imageUtil;

import android.graphics.Bitmap;

/** 素描效果 */
public class ImageSketch {
	/** A pencil sketch: grey lines where the brightness changes, white elsewhere. */
	public static Bitmap createPencli(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] gray = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			gray[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = y * width + x;
				// The change towards the right and lower neighbours darkens the line.
				int right = x + 1 < width ? gray[i + 1] : gray[i];
				int below = y + 1 < height ? gray[i + width] : gray[i];
				int v = 255 - Math.min(255, 2 * (Math.abs(gray[i] - right) + Math.abs(gray[i] - below)));
				pixels[i] = 0xff000000 | (v << 16) | (v << 8) | v;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
