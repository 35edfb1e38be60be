package cn.edu.drasarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.example.imagedevgui.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test: mvn -q test -Dtest=Launch -Dpicture=FILE. It starts the launcher
 * as Android's launcher does, answers its picture request with FILE as the gallery would, starts
 * the screen that the launcher asks for, and prints which screen shows and its picture's size, or
 * that the screen closed and why.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		MainActivity launcher = Screens.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		Intent pick = shadowOf(launcher).getNextStartedActivity();
		Uri picture = Uri.fromFile(new File(System.getProperty("picture")));
		shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		if (next == null) {
			System.out.println("no screen was started");
			return;
		}
		Activity screen = Screens.start(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next);
		if (screen.isFinishing()) {
			System.out.println(screen.getClass().getSimpleName() + " closed: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		Drawable shown = ((ImageView) screen.findViewById(R.id.editView)).getDrawable();
		System.out.println("showing " + screen.getClass().getSimpleName() + (shown == null ? " with no picture"
				: " with a picture of " + shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight()));
	}
}
