/*
 * Robolectric tests that open ImageCrop from a hub, drag the crop rectangle by touch, and compare
 * the confirmed region with the same area cut from the 200 by 160 picture.
 */
package cn.edu.drasarix;

import static cn.edu.drasarix.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;

import com.example.imagedevgui.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CrapImage hub;
	ImageCrop crop;

	@Before
	public void openCrop() throws Exception {
		hub = hub(pictureFile(folder.getRoot()));
		crop = open(hub, R.id.memu_cut, ImageCrop.class);
	}

	/** A finger drag between two points given in the picture's pixels. */
	void drag(float x0, float y0, float x1, float y1) {
		View view = crop.cropView;
		float[] points = { x0, y0, x1, y1 };
		crop.cropView.getImageMatrix().mapPoints(points);
		touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
		touch(view, MotionEvent.ACTION_MOVE, points[2], points[3]);
		touch(view, MotionEvent.ACTION_UP, points[2], points[3]);
	}

	Bitmap confirm() {
		click(crop, R.id.confirm);
		assertEquals(ImageCrop.RESULTCODE_CROP, shadowOf(crop).getResultCode());
		return ChangeBitmapOrByte.Bytes2Bitmap(shadowOf(crop).getResultIntent().getByteArrayExtra("imageByte"));
	}

	@Test
	public void returnsTheRegionMovedAndResizedByTouchAndTheHubShowsIt() {
		// The rectangle starts at (20, 16)-(180, 144) on the 200x160 picture.
		drag(100, 80, 90, 70);
		drag(170, 100, 130, 100);
		drag(70, 134, 70, 100);
		Bitmap region = confirm();
		assertArrayEquals(pixels(Bitmap.createBitmap(crop.imageBitmap, 10, 6, 120, 94)), pixels(region));
		handBack(hub, crop);
		assertArrayEquals(pixels(region), pixels(shown(hub.imageView)));
	}

	@Test
	public void dragsPastThePicturesEdgeStayInsideIt() {
		// Moving far up and left clamps the rectangle to (0, 0)-(160, 128). Dragging its right
		// edge to 500 stops it at the border, 200.
		drag(100, 80, -200, -200);
		drag(160, 60, 500, 60);
		Bitmap region = confirm();
		assertArrayEquals(pixels(Bitmap.createBitmap(crop.imageBitmap, 0, 0, 200, 128)), pixels(region));
	}

	@Test
	public void backReturnsNothingAndTheHubKeepsItsPicture() {
		Bitmap before = shown(hub.imageView);
		click(crop, R.id.Is_Back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		handBack(hub, crop);
		// The hub still shows the same bitmap instance, so a cancelled crop replaces nothing.
		assertSame(before, shown(hub.imageView));
	}
}
