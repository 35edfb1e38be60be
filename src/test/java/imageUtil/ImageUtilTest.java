/*
 * Checks the picture effects against small made-up bitmaps: the sketch, the point light, the
 * old-photo tone and the two frame adders. Each test reads single pixels at known places, and two
 * of them also check that the input bitmap is left as it was.
 */
package imageUtil;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.imagedevgui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the frames and effects rest on. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {
	/** Dark grey on the left half, light grey on the right. */
	static Bitmap halves() {
		// 40x30 with the split at x = 20, so columns 19 and 20 meet at the only edge.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.rgb(200, 200, 200));
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 20; x++) {
				bitmap.setPixel(x, y, Color.rgb(60, 60, 60));
			}
		}
		return bitmap;
	}

	@Test
	public void sketchIsGreyLinesOnWhite() {
		Bitmap sketch = ImageSketch.createPencli(halves());
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 40; x++) {
				int c = sketch.getPixel(x, y);
				assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
			}
		}
		assertEquals(Color.WHITE, sketch.getPixel(5, 15));
		assertEquals(Color.WHITE, sketch.getPixel(35, 15));
		// Column 19 is the dark side of the edge, where the sketch must draw a line.
		assertTrue(Color.red(sketch.getPixel(19, 15)) < 128);
	}

	@Test
	public void lightIsStrongestAtItsCentreAndLeavesTheInput() {
		Bitmap gray = Bitmap.createBitmap(40, 30, Bitmap.Config.RGB_565);
		gray.eraseColor(Color.rgb(100, 100, 100));
		int before = gray.getPixel(30, 10);
		Bitmap lit = ImageUtil.sunshine(gray, 30, 10);
		int centre = Color.red(lit.getPixel(30, 10));
		assertTrue(centre > Color.red(lit.getPixel(25, 10)));
		// From the centre at x = 30 these pixels are 0, 5 and 12 away, so brightness must fall
		// with distance.
		assertTrue(Color.red(lit.getPixel(25, 10)) > Color.red(lit.getPixel(18, 10)));
		// The far corner must keep its grey exactly.
		assertEquals(gray.getPixel(0, 29), lit.getPixel(0, 29));
		assertEquals(before, gray.getPixel(30, 10));
	}

	@Test
	public void oldPhotoTurnsGreySepia() {
		int old = ImageUtil.oldRemeber(halves()).getPixel(5, 5);
		assertTrue(Color.red(old) > Color.green(old) && Color.green(old) > Color.blue(old));
	}

	@Test
	public void framesLeaveTheInputAndSurviveTheCacheBeingCleared() {
		ImageFrameAdder adder = new ImageFrameAdder(RuntimeEnvironment.getApplication());
		Bitmap picture = halves();
		int before = picture.getPixel(0, 0);
		adder.addSmallFrame(picture, 6);
		adder.addBigFrame(picture, R.drawable.mtxx);
		assertEquals(before, picture.getPixel(0, 0));
		// A repeat call after the cache is cleared must still draw the frame, with its corner in
		// the expected frame colour instead of the picture's dark grey.
		ImageCache.clear();
		assertEquals(0xFF4E342E, adder.addSmallFrame(picture, 6).getPixel(0, 0));
	}
}
