/*
 * Starts the manifest's launcher activity under Robolectric with native graphics, then checks that
 * its window shows some text and that drawing it fills a PNG file.
 */
package com.valredor.yundimember.start;

import android.app.Activity;

import com.valredor.yundimember.AppTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start as start.sh runs it: the manifest's launcher opens, shows texts, and draws into a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
    @Test
    public void launcherOpensAndDraws() throws Exception {
        Activity activity = AppStart.launch(null);
        assertFalse(AppStart.texts(activity.getWindow().getDecorView()).isEmpty());
        // createTempFile leaves the file empty, so the length check passes only if writePng
        // actually wrote image bytes into it.
        File png = File.createTempFile("screen", ".png");
        AppStart.writePng(activity, png);
        assertTrue(png.length() > 0);
    }
}
