package cn.edu.drasarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Does the host's part between the app's screens, as Android does. */
class Screens {
	/** A picture whose colour changes with x and y, small enough to be read at full size. */
	static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, 128));
			}
		}
		return bitmap;
	}

	static File pictureFile(File dir) throws Exception {
		File file = new File(dir, "picture.png");
		FileOutputStream out = new FileOutputStream(file);
		picture(200, 160).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static CrapImage hub(File picture) {
		return start(CrapImage.class, new Intent().putExtra("path", picture.getPath()));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Clicks a button that starts another screen, and starts that screen as Android would. */
	static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		click(from, button);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	/** Finishes a screen's job: hands its result back to the screen that started it. */
	static void handBack(Activity caller, Activity screen) {
		ShadowActivity result = shadowOf(screen);
		shadowOf(caller).receiveResult(screen.getIntent(), result.getResultCode(), result.getResultIntent());
		idle();
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static int[] pixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}
}
