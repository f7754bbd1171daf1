/*
 * Runs DownloadService's intent handler against a path on the local test backend that serves no
 * file, then checks that nothing was saved to the app's download folder and no installer activity
 * was started.
 */
package com.valredor.yundimember.screens;

import android.content.Intent;
import android.os.Environment;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.update.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download (CheckUpdate starts DownloadService with the apk's URL) saves the file and opens the installer. */
public class DownloadServiceTest extends AppTestBase {

    private static File downloaded(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void missingFileLeavesNothingBehind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)
                .putExtra("apkDownloadUrl", "http://localhost:" + Integer.getInteger("backend.port", 18080) + "/files/none.apk");
        // handleIntent runs the service's work on the test thread, so the download attempt has
        // ended before the assertions run.
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();

        assertFalse(downloaded("none.apk").exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
