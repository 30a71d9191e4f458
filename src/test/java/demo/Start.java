/*
 * Renders one screenshot of the launched app rather than asserting anything. The activity is built
 * from the package's launch intent in landscape with native graphics, so drawing yields real
 * pixels. The activity, the splash and the agreement dialog are separate windows, so each decor
 * view is drawn onto one canvas in that order. The agreement is centred by translating the canvas
 * by half the size difference.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches MainActivity under Robolectric as the launcher intent does and saves what
 * the screen then shows (the splash with the agreement dialog) as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the activity window's size, so anything the dialogs draw beyond it is
		// cut off.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		MainActivity.mSplashDialog.getWindow().getDecorView().draw(canvas);
		View agreement = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		canvas.translate((screen.getWidth() - agreement.getWidth()) / 2f, (screen.getHeight() - agreement.getHeight()) / 2f);
		agreement.draw(canvas);
		// PNG is lossless and ignores the quality of 100; the target folder must already exist, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/screen.png");
	}
}
