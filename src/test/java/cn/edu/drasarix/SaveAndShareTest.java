/*
 * Drives the save screen from start to finish: a 200x160 PNG written to a temporary folder is
 * opened in CrapImage, whose save button starts SaveAndShare. The test then checks the files under
 * the relative folder mnt/sdcard/picture. Before each test mnt/sdcard is made, and afterwards the
 * saved files and the three folders are removed, so each run starts with no picture folder.
 */
package cn.edu.drasarix;

import static cn.edu.drasarix.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.example.imagedevgui.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveAndShareTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * A relative path, so it resolves against the working directory the tests run in.
	 */
	File pictures = new File("mnt/sdcard/picture");

	@Before
	public void storage() {
		// The device's storage: SaveAndShare makes only the last folder.
		new File("mnt/sdcard").mkdirs();
	}

	@After
	public void clean() {
		for (File file : pictures.listFiles()) {
			file.delete();
		}
		pictures.delete();
		new File("mnt/sdcard").delete();
		new File("mnt").delete();
	}

	@Test
	public void savesThePictureOnOpeningAndSaveAsUnderATypedName() throws Exception {
		SaveAndShare save = open(hub(pictureFile(folder.getRoot())), R.id.saveandshare, SaveAndShare.class);
		String shownPath = ((TextView) save.findViewById(R.id.picturesavepath)).getText().toString();
		File[] saved = pictures.listFiles();
		assertEquals(1, saved.length);
		// Opening the screen alone saves exactly one file, named by fourteen digits plus .jpg.
		assertTrue(saved[0].getName().matches("\\d{14}\\.jpg"));
		assertTrue(shownPath.endsWith("mnt/sdcard/picture/" + saved[0].getName()));
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		// 200 is the width of the picture that Screens.pictureFile writes, so the JPEG keeps its
		// full width.
		assertEquals(200, jpeg.getWidth());

		saveAs(save, "mine", DialogInterface.BUTTON_POSITIVE);
		assertTrue(new File(pictures, "mine.jpg").exists());
		saveAs(save, "other", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(new File(pictures, "other.jpg").exists());
		// Two files: the one saved on opening plus mine.jpg, since the cancelled name added none.
		assertEquals(2, pictures.listFiles().length);
	}

	/**
	 * Idles after the button so that work the dialog posts runs before the caller checks the
	 * folder.
	 */
	private void saveAs(SaveAndShare save, String name, int button) {
		click(save, R.id.saveButton);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.filename)).setText(name);
		dialog.getButton(button).performClick();
		idle();
	}
}
