/*
 * Robolectric tests of ImageDoodle opened from the hub, of ImageAddFont opened from the doodle
 * screen, and of MoveImageView. They place a pattern by touching the picture and build a text
 * bubble in a chosen colour and size. They also check how the pattern view follows a finger and
 * where it settles.
 */
package cn.edu.drasarix;

import static cn.edu.drasarix.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;

import com.example.imagedevgui.R;
import com.ixvimex.view.MoveImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The doodle screen, its text bubble screen and its views. */
@RunWith(RobolectricTestRunner.class)
public class ImageDoodleTest {
	/**
	 * The colour the asserts expect inside the cloud placed by doodle01.
	 */
	static final int CLOUD = 0xFFDCE8F5;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CrapImage hub;
	ImageDoodle doodle;

	@Before
	public void openDoodle() throws Exception {
		hub = hub(pictureFile(folder.getRoot()));
		doodle = open(hub, R.id.memu_scrawl, ImageDoodle.class);
	}

	@Test
	public void theCloudLandsWhereThePictureIsTouched() {
		click(doodle, R.id.doodle01);
		// The picture is fitted into the view: the touch on its pixel (100, 50) is in the view's own
		// coordinates.
		float[] point = { 100, 50 };
		// Maps the picture pixel into view coordinates, so the cloud lands at the expected spot
		// only if the touch is mapped back to picture pixels.
		doodle.imageView.getImageMatrix().mapPoints(point);
		touch(doodle.imageView, MotionEvent.ACTION_DOWN, point[0], point[1]);
		touch(doodle.imageView, MotionEvent.ACTION_UP, point[0], point[1]);
		click(doodle, R.id.doodle_ok);
		assertEquals(ImageDoodle.RESULTCODO_DOODLE, shadowOf(doodle).getResultCode());
		Bitmap merged = ChangeBitmapOrByte.Bytes2Bitmap(shadowOf(doodle).getResultIntent().getByteArrayExtra("ImageByte"));
		// The 60x40 cloud hangs centred below the touched point.
		assertEquals(CLOUD, merged.getPixel(100, 70));
		assertEquals(doodle.imageBitmap.getPixel(20, 140), merged.getPixel(20, 140));
		handBack(hub, doodle);
		assertArrayEquals(pixels(merged), pixels(shown(hub.imageView)));
	}

	@Test
	public void okWithNoPatternClosesWithNoResult() {
		click(doodle, R.id.doodle_ok);
		assertTrue(doodle.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(doodle).getResultCode());
	}

	@Test
	public void textInAColourComesBackOnABubbleAsThePattern() {
		ImageAddFont font = open(doodle, R.id.addFont, ImageAddFont.class);
		// The second effect button shows only the second of the three horizontal rows.
		click(font, R.id.btn_effect2);
		assertEquals(View.VISIBLE, font.horizontal2.getVisibility());
		assertEquals(View.GONE, font.horizontal1.getVisibility());
		assertEquals(View.GONE, font.horizontal3.getVisibility());
		((EditText) font.findViewById(R.id.editText)).setText("你好 Hi");
		click(font, R.id.blue);
		click(font, R.id.paopao_ok);
		assertEquals(ImageAddFont.RESULTCODE_FONT, shadowOf(font).getResultCode());
		// The bubble comes back under "imageByte123". More than 100 pure blue pixels show the text
		// was drawn in the chosen colour.
		Bitmap bubble = ChangeBitmapOrByte.Bytes2Bitmap(shadowOf(font).getResultIntent().getByteArrayExtra("imageByte123"));
		int blue = 0;
		for (int pixel : pixels(bubble)) {
			blue += pixel == Color.BLUE ? 1 : 0;
		}
		assertTrue("the text is drawn in blue", blue > 100);
		handBack(doodle, font);
		// Back on the doodle screen, the bubble becomes the pattern shown in patternView.
		assertArrayEquals(pixels(bubble), pixels(shown(doodle.patternView)));
	}

	@Test
	public void theTextIsDrawnAtTheSizeTheBarGives() {
		ImageAddFont font = open(doodle, R.id.addFont, ImageAddFont.class);
		((EditText) font.findViewById(R.id.editText)).setText("你好 Hi");
		font.seek.setProgress(5);
		click(font, R.id.paopao_ok);
		Bitmap bubble = ChangeBitmapOrByte.Bytes2Bitmap(shadowOf(font).getResultIntent().getByteArrayExtra("imageByte123"));
		int left = bubble.getWidth(), right = -1;
		for (int y = 0; y < bubble.getHeight(); y++) {
			for (int x = 0; x < bubble.getWidth(); x++) {
				// Pixels with red below 100 are taken as text, and their leftmost and rightmost
				// columns give its width.
				if (Color.red(bubble.getPixel(x, y)) < 100) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		// Five on the bar is 20 px text, about 65 px wide; at 80 px it would be about 260.
		assertTrue(left + ".." + right, right >= left && right - left < 100);
	}

	@Test
	public void thePatternFollowsOneFingerAndComesBackBelowTheTop() {
		click(doodle, R.id.doodle01);
		View pattern = doodle.patternView;
		int left = pattern.getLeft();
		// The asserts expect the left edge to shift by 20 and the top to reach -10 while the
		// finger is down. After the finger lifts, the top must settle at 0 even though the finger
		// went higher.
		touch(pattern, MotionEvent.ACTION_DOWN, 30, 30);
		touch(pattern, MotionEvent.ACTION_MOVE, 50, 20);
		touch(pattern, MotionEvent.ACTION_MOVE, 60, -10);
		assertEquals(left + 20, pattern.getLeft());
		assertEquals(-10, pattern.getTop());
		touch(pattern, MotionEvent.ACTION_MOVE, 60, -40);
		touch(pattern, MotionEvent.ACTION_UP, 60, -40);
		assertEquals(0, pattern.getTop());
	}

	@Test
	public void moveImageViewIsPlacedByItsBottomEdgeAndFollowsTheTouch() {
		MoveImageView view = new MoveImageView(doodle);
		view.layout(0, 0, 40, 30);
		// setLocation takes the left and the bottom, so (10, 100) with a height of 30 puts the top
		// at 70.
		view.setLocation(10, 100);
		assertEquals(10, view.getLeft());
		assertEquals(70, view.getTop());
		assertEquals(100, view.getBottom());
		// After a press at (20, 90) and a move to (50, 120), the view's left must be at the
		// finger's x and its bottom at the finger's y.
		view.autoMouse(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 90, 0));
		assertTrue(view.autoMouse(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 120, 0)));
		assertEquals(50, view.getLeft());
		assertEquals(120, view.getBottom());
	}
}
