/*
 * Runs the app's main screen for inspection, not assertion. Once the servers are up, it waits for
 * MainActivity's content or its error view and gives images a fixed three seconds. It then dumps
 * the visible texts and a PNG for the home tab, and again for the more tab after switching to it.
 */
package com.obsanix.sjtpsq.app.screencast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obsanix.sjtpsq.app.screencast.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: the start command): with the stand-in
 * server and renderer running, launches MainActivity, prints the texts on screen and saves a PNG
 * of each tab under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Both are started before the activity is built, so any request made during setup()
        // already finds them listening.
        StandIns.server();
        StandIns.renderer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Either an attached adapter or a visible error view ends the wait, so the dump also runs
        // when loading fails.
        StandIns.waitFor(() -> pager.getAdapter() != null || activity.findViewById(R.id.ll_error).isShown(), 20);
        // A fixed three seconds of wall-clock time, during which waitFor keeps running the main
        // looper; its 10-second limit cannot be reached first.
        long imagesLoaded = System.currentTimeMillis() + 3000;
        StandIns.waitFor(() -> System.currentTimeMillis() > imagesLoaded, 10);
        show(activity, "home");
        activity.findViewById(R.id.tab_more).performClick();
        // Runs the work the tab click posted, so the second dump shows the more tab.
        shadowOf(Looper.getMainLooper()).idle();
        show(activity, "more");
    }

    private static void show(MainActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " ===");
        print(root);
        // Sized to the decor view's laid-out size and drawn under the native graphics mode the
        // class selects.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen-" + name + ".png");
    }

    private static void print(View view) {
        // A hidden view prunes its whole subtree, so texts of a tab that is not on screen are left
        // out; empty texts are skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
