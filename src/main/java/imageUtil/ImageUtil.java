/*
 * Pixel effects that read a bitmap into an ARGB int array, change each pixel's red, green and
 * blue, and build a new ARGB_8888 bitmap. The input is left as it was. Every output pixel is fully
 * opaque, and clamp keeps each channel between 0 and 255.
 */
package imageUtil;

import android.graphics.Bitmap;

/** 光照、怀旧等图片效果 */
public class ImageUtil {
	/** Light centred on (x, y): strongest there, fading to nothing at half the shorter side. */
	public static Bitmap sunshine(Bitmap bmp, int x, int y) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		float radius = Math.min(width, height) / 2f;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				float distance = (float) Math.hypot(i - x, j - y);
				if (distance < radius) {
					// Light falls off linearly from the centre. It adds 150 at the centre, 75
					// halfway out, and nothing at the radius, which is 80 on a 200x160 picture.
					int light = (int) (150 * (1 - distance / radius));
					int c = pixels[j * width + i];
					pixels[j * width + i] = 0xff000000 | (clamp(((c >> 16) & 0xff) + light) << 16)
							| (clamp(((c >> 8) & 0xff) + light) << 8) | clamp((c & 0xff) + light);
				}
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/** 怀旧:old-photo sepia tones. */
	public static Bitmap oldRemeber(Bitmap bmp) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int r = (pixels[i] >> 16) & 0xff;
			int g = (pixels[i] >> 8) & 0xff;
			int b = pixels[i] & 0xff;
			// The weights add up to more than 1, so white gives about 344 for red; the clamp is
			// needed to keep it at 255.
			pixels[i] = 0xff000000 | (clamp((int) (0.393 * r + 0.769 * g + 0.189 * b)) << 16)
					| (clamp((int) (0.349 * r + 0.686 * g + 0.168 * b)) << 8)
					| clamp((int) (0.272 * r + 0.534 * g + 0.131 * b));
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}
}
