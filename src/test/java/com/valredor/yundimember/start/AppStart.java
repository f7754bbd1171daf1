/*
 * Starts one screen of the app under Robolectric and reports it both as text and as an image.
 * launch resolves an activity, either the manifest's launcher or a named class, and builds it
 * through the full lifecycle. texts walks the view tree depth-first, collecting visible text, and
 * writePng lays out the decor view at a fixed size and draws it into a bitmap. The start test
 * calls them in that order, using the start.activity and start.png system properties. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.valredor.yundimember.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.yundimember.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README: start.sh): the backend replacement is up (AppTestBase), Robolectric has created the
 * Application named in the manifest, and this opens the launcher activity, or the activity named by
 * -Dstart.activity, prints the texts on its screen and writes a PNG of it (-Dstart.png, default target/screen.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    /** Opens the launcher activity of the manifest, or the named one, and lets its main looper run. */
    public static Activity launch(String activityClass) throws Exception {
        Intent intent;
        // A null or empty name selects the launcher activity of the application's own package.
        if (activityClass == null || activityClass.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first match is used; if no launcher activity exists, get(0) throws.
            intent = new Intent(main).setComponent(new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(activityClass));
        }
        // Both branches leave a component set, so its class name is read back here; a class that
        // is not an Activity makes asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work posted during creation, so the texts and the picture show the settled
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts shown on the screen, in view order; an empty field shows its hint. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Shown text takes priority over the hint; the hint is used only when the text is empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        else if (view instanceof TextView && ((TextView) view).getHint() != null) out.add(((TextView) view).getHint().toString());
        if (view instanceof ViewGroup) {
            // Each parent comes before its children, and the children are visited in index order,
            // which gives a depth-first list.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Draws the activity's window into a PNG file. */
    public static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window is always measured and laid out at exactly 1080 by 1920, whatever screen size
        // is emulated.
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // getAbsoluteFile gives a bare file name a parent directory, so getParentFile is not null;
        // missing directories are created.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch(System.getProperty("start.activity"));
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) System.out.println(text);
        // Without -Dstart.png, the image goes to target/screen.png, relative to the working
        // directory.
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        writePng(activity, png);
        System.out.println("== screen written to " + png.getAbsolutePath());
    }
}
