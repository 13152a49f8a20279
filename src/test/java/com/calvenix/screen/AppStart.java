package com.calvenix.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: `mvn test -Dtest=AppStart`. Brings up the servers' stand-in, launches
 * the manifest's launcher as a device would, runs the main looper in real time, follows every
 * activity that opens, prints its name and saves a screenshot of each screen under target/start/.
 * It ends once no new screen has opened for ten seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = AppRun.boot(Long.toHexString(new Random().nextLong()));
        System.out.println("Application " + app.getClass().getName() + ", device id " + CalveNix.imei);
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        int screens = 0;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 10000) {
            if (next != null && next.getComponent() == null) {
                System.out.println("Opened outside the app: " + next.getAction());
            } else if (next != null) {
                if (shown != null) {
                    screenshot(shown, ++screens);
                }
                System.out.println("Activity " + next.getComponent().getClassName());
                shown = AppRun.open(next);
                quietSince = System.currentTimeMillis();
            }
            AppRun.idle(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        screenshot(shown, ++screens);
    }

    static void screenshot(Activity activity, int number) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start", number + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + file);
    }
}
