/*
 * Finds the launcher through the package manager's launch intent instead of naming a class, and
 * builds it with that intent. It then waits twice: first for rows in the category list, then for
 * every attached row's icon, which loads after the row appears. Native graphics mode makes the
 * decor view draw real pixels into the bitmap.
 */
package com.telnoza.goodday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the backend stand-in, then the launcher activity started as the host starts
 * it; prints what the home screen lists and writes target/home.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in on port " + Host.backend().port());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        final RecyclerView list = (RecyclerView) home.findViewById(R.id.category_rev);
        Host.waitFor(() -> Host.rows(list) > 0);
        Host.waitFor(() -> {
            for (int i = 0; i < Host.rows(list); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.cat_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        System.out.println(launcher.getSimpleName() + " lists:");
        // Only rows that the RecyclerView has attached as children are printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.lable_list)).getText());
        }

        View screen = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup laid it out. The quality argument of
        // 100 has no effect, because PNG is lossless.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
