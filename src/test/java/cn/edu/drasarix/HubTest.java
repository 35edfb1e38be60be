/*
 * Robolectric tests of the launcher MainActivity and the hub CrapImage. They follow a picture from
 * the picker's result to the "path" extra, into the hub's image view, out to an editor as bytes,
 * and back from the editor's result. They also check that unreadable pictures and unreadable
 * results close or leave the hub without an exception.
 */
package cn.edu.drasarix;

import static cn.edu.drasarix.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.edu.drasarix.ByteToBitmap.ChangeBitmapOrByte;

import com.example.imagedevgui.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void launcherOpensTheChosenPictureInTheHub() throws Exception {
		File file = pictureFile(folder.getRoot());
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent pick = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A file Uri is returned, so the launcher must use its path as it is without asking
		// MediaStore.
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(CrapImage.class.getName(), started.getComponent().getClassName());
		// The path reaches the hub unchanged, and the launcher has finished itself.
		assertEquals(file.getPath(), started.getStringExtra("path"));
		assertTrue(launcher.isFinishing());

		CrapImage hub = start(CrapImage.class, started);
		assertEquals(200, shown(hub.imageView).getWidth());
		assertEquals(160, shown(hub.imageView).getHeight());
	}

	@Test
	public void launcherLooksUpTheFilePathOfAGalleryPicture() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "seven.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting into MediaStore gives a content Uri, so the launcher has to query the DATA
		// column to get a path.
		Uri gallery = launcher.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent pick = shadowOf(launcher).getNextStartedActivity();
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(gallery));
		String path = shadowOf(launcher).getNextStartedActivity().getStringExtra("path");
		// MediaStore's file for the picture, not the Uri's own path.
		assertTrue(path, path.matches("/.*/seven.*\\.jpg"));
	}

	@Test
	public void launcherClosesWhenNoPictureIsChosen() {
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent pick = shadowOf(launcher).getNextStartedActivity();
		// A cancel with no data must start nothing and still finish the launcher.
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void anUnreadablePictureClosesTheHubAndAnUnreadableResultLeavesItClosable() throws Exception {
		// The file has a picture's name but holds text, so decoding fails and the hub must finish.
		File text = folder.newFile("note.png");
		java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
		ActivityController<CrapImage> unread = Robolectric.buildActivity(CrapImage.class,
				new Intent().putExtra("path", text.getPath())).setup();
		assertTrue(unread.get().isFinishing());
		unread.destroy();

		ActivityController<CrapImage> hub = Robolectric.buildActivity(CrapImage.class,
				new Intent().putExtra("path", pictureFile(folder.getRoot()).getPath())).setup();
		click(hub.get(), R.id.memu_cut);
		// Hands the hub a crop result whose bytes can't be decoded; neither this nor the destroy
		// that follows may throw.
		shadowOf(hub.get()).receiveResult(shadowOf(hub.get()).getNextStartedActivity(), ImageCrop.RESULTCODE_CROP,
				new Intent().putExtra("imageByte", new byte[] { 1, 2, 3 }));
		hub.destroy();
	}

	@Test
	public void hubShowsPictureBytesAndPassesAnEditorsResultOn() {
		// The hub can start from PNG bytes under "byte" instead of a path.
		byte[] bytes = ChangeBitmapOrByte.Bitmap2Bytes(picture(120, 90));
		CrapImage hub = start(CrapImage.class, new Intent().putExtra("byte", bytes));
		assertEquals(120, shown(hub.imageView).getWidth());

		// An editor hands a new picture back; the hub shows it and sends it to the next editor.
		EditImage_Activity frames = open(hub, R.id.memu_frame, EditImage_Activity.class);
		// The editor is sent exactly the bytes the hub started with.
		assertArrayEquals(bytes, frames.getIntent().getByteArrayExtra("imageByte"));
		Bitmap edited = picture(60, 40);
		byte[] editedBytes = ChangeBitmapOrByte.Bitmap2Bytes(edited);
		// A 60 by 40 result replaces the shown picture. The next editor opened, crop here, must be
		// sent these new bytes, not the original ones.
		shadowOf(hub).receiveResult(frames.getIntent(), EditImage_Activity.RESULTCODE_EFFECTS,
				new Intent().putExtra("effectByte", editedBytes));
		assertTrue(Arrays.equals(pixels(edited), pixels(shown(hub.imageView))));
		click(hub, R.id.memu_cut);
		assertArrayEquals(editedBytes, shadowOf(hub).getNextStartedActivity().getByteArrayExtra("imageByte"));
	}
}
