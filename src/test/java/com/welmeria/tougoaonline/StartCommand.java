/*
 * Runs the app inside Robolectric against BackendServer and walks it by polling. Each pass sleeps
 * in real time, advances the main looper's clock and takes the next intent the application
 * started. A started intent with a component becomes a new activity, whose texts and picture are
 * recorded and numbered in order of appearance. The server is stopped after the deadline.
 */
package com.welmeria.tougoaonline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeria.tougoaonline.retro.RetroInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; left out of the normal test run): starts the stand-in
 * backend on 127.0.0.1, launches the manifest's launcher activity in Robolectric with the real
 * MyApp, runs the main looper, and for each screen reached prints its activity and visible texts
 * and writes target/screens/NN-Activity.png. -Dstart.seconds sets how long it runs (default 20).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartCommand {

    @Test
    public void run() throws Exception {
        BackendServer server = new BackendServer();
        // The start.port system property picks the port; the default of 0 lets the server choose.
        // Whatever start returns becomes the API host before any screen runs.
        RetroInterface.setApiHost(server.start(Integer.getInteger("start.port", 0)));
        // A relative path, so the images land under the working directory; mkdirs leaves an
        // existing directory as it is.
        File dir = new File("target/screens");
        dir.mkdirs();
        // The application's own launch intent, which names its launcher activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through creation and resume, so the first screen is laid out
        // before it is captured.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        int screen = 0;
        show(activity, ++screen, dir);
        // With the default of 20, the loop runs until 20 000 ms after this point.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50); // the server's replies come on other threads
            // Advancing the looper's clock by 100 ms lets delayed posts on the main thread fall
            // due and run.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // Each started intent is consumed when read, so one new screen is handled per pass and
            // none twice.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are skipped.
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                // Runs the work the new activity posted during setup before it is captured.
                shadowOf(Looper.getMainLooper()).idle();
                show(activity, ++screen, dir);
            }
        }
        server.stop();
    }

    /**
     * Prints the screen's texts and saves its decor view as a PNG. Screen 3 on LoginActivity, for
     * instance, becomes 03-LoginActivity.png.
     */
    private static void show(Activity activity, int n, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + n + ": " + activity.getClass().getName() + " " + texts);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and the list keeps tree order, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
