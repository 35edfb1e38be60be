/*
 * Robolectric tests that open EditImage_Activity from a hub CrapImage showing a picture file,
 * press its buttons, and check the bitmap it builds and returns. The asserts expect the picture to
 * be 200 by 160. Frames and scenes are checked by sampling pixels that should show the frame
 * colour and pixels that should still show the picture. Effects are checked by comparing whole
 * pixel arrays.
 */
package cn.edu.drasarix;

import static cn.edu.drasarix.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;

import com.example.imagedevgui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Frames, scenes and effects, each opened from the hub. */
@RunWith(RobolectricTestRunner.class)
public class EditImageTest {
	/**
	 * Solid colours the asserts expect on frame01, frame04 and the scene shown by changj02.
	 */
	static final int FRAME1 = 0xFFC62828, FRAME4 = 0xFF2E7D32, SCENE_07 = 0xFF283593;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CrapImage hub;

	@Before
	public void openHub() throws Exception {
		hub = hub(pictureFile(folder.getRoot()));
	}

	/**
	 * Confirm must set RESULTCODE_EFFECTS; the picture comes back as PNG bytes under "effectByte".
	 */
	Bitmap confirm(EditImage_Activity edit) {
		click(edit, R.id.confirm);
		assertEquals(EditImage_Activity.RESULTCODE_EFFECTS, shadowOf(edit).getResultCode());
		return ChangeBitmapOrByte.Bytes2Bitmap(shadowOf(edit).getResultIntent().getByteArrayExtra("effectByte"));
	}

	@Test
	public void frameComesBackAroundThePictureAndTheHubShowsIt() {
		EditImage_Activity edit = open(hub, R.id.memu_frame, EditImage_Activity.class);
		click(edit, R.id.frame04);
		Bitmap framed = confirm(edit);
		assertEquals(200, framed.getWidth());
		assertEquals(160, framed.getHeight());
		// Points in the corners and along the top, left and right sides must all show the frame
		// colour.
		for (int[] border : new int[][] { { 0, 0 }, { 100, 15 }, { 5, 80 }, { 199, 159 }, { 190, 100 } }) {
			assertEquals(FRAME4, framed.getPixel(border[0], border[1]));
		}
		assertEquals(edit.imageBitmap.getPixel(100, 80), framed.getPixel(100, 80));
		// (16, 16) lies just inside a 16 px frame, so it must still show the picture; this pins
		// the frame's thickness.
		assertEquals(edit.imageBitmap.getPixel(16, 16), framed.getPixel(16, 16));
		handBack(hub, edit);
		assertArrayEquals(pixels(framed), pixels(shown(hub.imageView)));
	}

	@Test
	public void aSecondFrameReplacesTheFirst() {
		EditImage_Activity edit = open(hub, R.id.memu_frame, EditImage_Activity.class);
		click(edit, R.id.frame04);
		click(edit, R.id.frame01);
		// frame04 is 16 pixels thick, frame01 10.
		assertEquals(FRAME1, edit.tempBitmap.getPixel(5, 80));
		assertEquals(edit.imageBitmap.getPixel(12, 80), edit.tempBitmap.getPixel(12, 80));
	}

	@Test
	public void sceneLiesOverThePictureAndBackReturnsNothing() {
		EditImage_Activity edit = open(hub, R.id.memu_scene, EditImage_Activity.class);
		click(edit, R.id.changj02);
		// The scene covers the corners and edges while the centre still shows the picture.
		assertEquals(SCENE_07, edit.tempBitmap.getPixel(0, 0));
		assertEquals(SCENE_07, edit.tempBitmap.getPixel(199, 80));
		assertEquals(edit.imageBitmap.getPixel(100, 80), edit.tempBitmap.getPixel(100, 80));
		click(edit, R.id.Is_Back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	@Test
	public void confirmWithNothingChosenReturnsNothing() {
		EditImage_Activity edit = open(hub, R.id.memu_frame, EditImage_Activity.class);
		// With no frame chosen, confirm closes with RESULT_CANCELED instead of returning an
		// unchanged picture.
		click(edit, R.id.confirm);
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	@Test
	public void anUnreadablePictureClosesTheEditor() {
		// Three bytes that BitmapFactory can't decode make Bytes2Bitmap return null; the editor
		// must then finish instead of showing nothing.
		ActivityController<EditImage_Activity> edit = Robolectric.buildActivity(EditImage_Activity.class,
				new Intent().putExtra("imageByte", new byte[] { 1, 2, 3 }).putExtra("Id", R.id.editlayout2)).setup();
		assertTrue(edit.get().isFinishing());
		edit.destroy();
	}

	@Test
	public void leavingWhileAnEffectRunsLeavesItsPictureAndClosesTheDialog() throws Exception {
		click(hub, R.id.memu_effects);
		ActivityController<EditImage_Activity> controller = Robolectric.buildActivity(EditImage_Activity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		EditImage_Activity edit = controller.get();
		edit.findViewById(R.id.ice).performClick();
		Dialog dialog = edit.dialog;
		controller.destroy();
		// Destroying the screen while ice runs must not recycle the source picture and must
		// dismiss the dialog.
		assertFalse(edit.imageBitmap.isRecycled());
		assertFalse(dialog.isShowing());
		// Waits up to about ten seconds (2000 × 5 ms) for the worker to set tempBitmap. It then
		// runs the main looper so any late message is handled, and the dialog must stay closed.
		for (int wait = 0; edit.tempBitmap == null && wait < 2000; wait++) {
			Thread.sleep(5);
		}
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachEffectComputesItsOwnPictureAndConfirmReturnsTheLast() throws Exception {
		EditImage_Activity edit = open(hub, R.id.memu_effects, EditImage_Activity.class);
		List<int[]> seen = new ArrayList<int[]>();
		seen.add(pixels(edit.imageBitmap));
		for (int button : new int[] { R.id.ice, R.id.sumiao, R.id.manhua, R.id.minghong, R.id.film, R.id.fugu,
				R.id.guangzhao, R.id.huaijiu }) {
			click(edit, button);
			// Sleeps and drains the main looper until dialog is cleared, for at most about ten
			// seconds.
			for (int wait = 0; edit.dialog != null && wait < 2000; wait++) {
				Thread.sleep(5);
				idle();
			}
			assertNull("the worker's message closes the dialog", edit.dialog);
			Bitmap shown = shown(edit.imageView);
			assertEquals(200, shown.getWidth());
			assertEquals(160, shown.getHeight());
			// Each effect's picture must differ from the original and from every effect before it.
			for (int[] other : seen) {
				assertFalse(Arrays.equals(other, pixels(shown)));
			}
			seen.add(pixels(shown));
		}
		// With the original at index 0, index 8 is the last effect; confirm returns that picture
		// alone.
		assertArrayEquals(seen.get(8), pixels(confirm(edit)));
	}
}
