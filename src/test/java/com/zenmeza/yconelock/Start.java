/*
 * Boots the launcher activity under Robolectric and captures two screens in order: the home list,
 * then the grid shown after a tab click. For each screen, show drains main-thread work, prints
 * every laid-out row's visible text via the recursive collect, and saves the window as a PNG.
 */
package com.zenmeza.yconelock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as the launcher does: prints what each of the
 * two screens shows and saves each as a PNG under target/. Not part of the test run; README says
 * how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and visible; visible attaches the window, so the
        // decor view has a real size by the time it is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        show(activity, R.id.id_listview, "home");
        // The tab's listener runs at once. Work it posts runs in the next show's idle rounds, and
        // that work must leave the grid in the layout.
        activity.findViewById(R.id.id_tab_dao).performClick();
        show(activity, R.id.id_gridview, "countdowns");
    }

    private static void show(MainActivity activity, int listId, String name) throws Exception {
        // idle() runs only what is already queued, so short sleeps between rounds give other
        // threads about a second to post their results.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + name + " ==");
        AdapterView<?> list = activity.findViewById(listId);
        // The children of an AdapterView are only the rows laid out now, so off-screen rows are
        // not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            System.out.println(texts.isEmpty() ? "[+ add]" : String.join(" | ", texts));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ must already exist, since FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty TextViews are leaves. Children are visited in index order, so texts print in
        // layout order.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
