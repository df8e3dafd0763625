/*
 * Starts the app as its launcher would and records each screen it reaches. The test resolves the
 * launcher activity from the manifest and hands it to run twice. run builds each activity,
 * advances the main looper until that activity starts another one or three seconds pass, then has
 * save render the window to a PNG before following the next intent. The screens list is shared by
 * run and save and gets one name per saved image, so the test can check how many screens the two
 * runs reached.
 */
package com.example.fivesky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start command: runs the manifest's launcher activity with the server stand-in up, lets
 * its timers run, follows each screen it opens and saves a PNG of it to target/screens/. It starts
 * the app twice: a first run (splash, guide) and then a returning run (splash, home).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends ServerTest {
    /**
     * Names of saved images in the order they were written; each test instance has its own list.
     */
    private final List<String> screens = new ArrayList<>();

    @Test
    public void startsFromTheLauncherActivity() throws Exception {
        // An implicit launcher intent limited to the app's package, so the class comes from the
        // manifest; get(0) throws if nothing matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.fivesky");
        String launcherClass = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        run("first", launcherClass);
        // Started from the same class; the first run's effects are still in place, so the app
        // takes its returning path.
        run("returning", launcherClass);
        System.out.println("screens: " + screens);
        // Fewer than four means a run stopped at its first screen; the list text becomes the
        // failure message.
        assertTrue(screens.toString(), screens.size() >= 4);
    }

    private void run(String name, String activityClass) throws Exception {
        Intent intent = new Intent().setClassName("com.example.fivesky", activityClass);
        // At most three screens per run, so an activity that keeps starting others cannot loop
        // forever; a null intent ends the run.
        for (int step = 0; intent != null && step < 3; step++) {
            // asSubclass fails at once if the intent names a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // One-element array so the loop can fill it.
            Intent[] next = new Intent[1];
            // Each pass advances looper time and real time, so splash timers and background work
            // both get to finish.
            long deadline = System.currentTimeMillis() + 3000;
            while (next[0] == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
                Intent started = shadowOf(activity).getNextStartedActivity();
                // Intents without a component name no activity to build next, so the wait goes on
                // past them.
                if (started != null && started.getComponent() != null) {
                    next[0] = started;
                }
            }
            // Saved after the wait, so the image shows the screen after its timers ran.
            save(name + "-" + step + "-" + type.getSimpleName(), activity);
            intent = next[0];
        }
    }

    private void save(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out exactly 480 by 800, the bitmap's size, so nothing is clipped or
        // left blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only because the class runs in NATIVE graphics mode.
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Added only after the file is written, so a failed save throws before it is counted.
        screens.add(name);
    }
}
