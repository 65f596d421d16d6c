/*
 * Walks the app's first screens in one Robolectric run, with native graphics so each screen can be
 * drawn to a bitmap. Each step opens the next screen from the Intent the previous one started:
 * main from the splash, and posters and settings from main. Because of that chain, the steps must
 * run in this order. show dumps every screen's texts and picture along the way.
 */
package activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensazo.qsy.R;
import com.fensazo.qsy.TestVideos;
import com.fensazo.qsy.picedit.poster.PosterListActivity;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the backend stand-in and the app as a phone would: the splash with its agreement
 * dialog, agree, the main screen (video tools), its photo tools, posters and "mine" entries. Prints each screen's visible texts and writes a PNG of it under target/screens/.
 * Run with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        show("splash", splash.getWindow().getDecorView());
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("agreement", agreement.getWindow().getDecorView());

        agreement.findViewById(R.id.sa_agree).performClick();
        // The splash starts the main screen only after a delay, so the main looper is advanced 1.5
        // seconds before the started Intent is read; read earlier, getNextStartedActivity would
        // still be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        show("main", main.getWindow().getDecorView());

        main.findViewById(R.id.tab_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        show("photo", main.getWindow().getDecorView());

        // Drops Intents queued by earlier clicks, so the next getNextStartedActivity returns the
        // one the poster tab starts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tab_poster).performClick();
        Activity posters = Robolectric.buildActivity(PosterListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView grid = posters.findViewById(R.id.sticker_recycler);
        // The poster grid fills in later, so the screenshot waits until its first cell has a
        // picture.
        TestVideos.waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_poster)).getDrawable() != null);
        show("posters", posters.getWindow().getDecorView());

        // Waits until the fetched update data is in DataSaveUtils, so the settings screen is built
        // and drawn with it.
        TestVideos.waitFor(() -> DataSaveUtils.getInstance().getUpdate() != null);
        main.findViewById(R.id.tab_mine).performClick();
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        show("setting", setting.getWindow().getDecorView());
    }

    /**
     * Prints the name and the visible texts, then draws the root at its laid-out size into an ARGB
     * bitmap and writes target/screens/<name>.png, replacing a file of that name. A root with zero
     * width or height makes createBitmap throw.
     */
    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first in child order and prints every non-empty TextView text, which
     * includes buttons and edit fields. A hidden view ends the walk for its whole subtree, since
     * isShown is false for it and for every descendant.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
