/*
 * The launcher class is resolved from the manifest's launch intent rather than named in code.
 * FleetBackend serves the app's domain until the finally block stops it. The settled screen is
 * drawn through its decor view into a bitmap, and the walk over visible texts is depth-first.
 */
package br.com.quaterix.frota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.backend.FleetBackend;

/**
 * The README's start: the backend stand-in with its shipped data, then the app under Robolectric as
 * Android starts it (the manifest's Application, then its launcher activity); leaves
 * target/launcher.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.service_domain)).getPort();
        FleetBackend backend = FleetBackend.start(port, Paths.get("stubs/backend/data.json"));
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // Class.forName plus asSubclass fails at once if the launch component is not an
            // Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, as a launch would.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Idling runs the work the first screen posted, so the picture shows the settled
            // screen.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes this drawing produce real pixels. The decor view's size
            // sets the bitmap's size.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The target folder must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                // PNG is lossless, so the quality value 100 is ignored.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName() + ":");
            printTexts(screen);
        } finally {
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // Buttons and fields are TextViews too, so they print. A text counts only when it is shown
        // and at least partly on screen.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
