/*
 * Checks that an update is offered and downloaded. The user centre shows the installed version,
 * and its version row starts UpdateVersionActivity, which checks for updates as soon as it is set
 * up. The test waits for the UpdateDialog offering 9.9.0, confirms it and takes the
 * DownloadService intent that the click starts. It then runs that service by hand and waits for
 * the install screen to be requested, by which time the APK must be on disk with the served bytes.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.widget.UpdateDialog;
import com.valredor.yundimember.update.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A check for updates (CheckUpdate) finds the newer version on the backend replacement and downloads its file;
 * also from the user centre, which shows the installed version.
 */
public class UpdateCheckJobTest extends UserCenterJobBase {

    @Test
    public void newerVersionIsOfferedAndItsFileDownloaded() throws Exception {
        registerAndLogin(newPhone(), "secret1102");
        // the user centre shows the installed version, 1.0.0 (the manifest's), and its "version
        // update" row opens UpdateVersionActivity, which checks at once
        bindStepService();
        // The main screen is built only after bindStepService, because it binds the step counter
        // while being set up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment centre = userCentre(main);
        assertEquals("1.0.0", ((TextView) centre.getView().findViewById(R.id.tv_user_center_version_info)).getText().toString());
        centre.getView().findViewById(R.id.btn_user_center_version_info).performClick();
        Intent check = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateVersionActivity.class.getName(), check.getComponent().getClassName());
        // The built activity is not kept: only the dialog it shows matters.
        Robolectric.buildActivity(UpdateVersionActivity.class, check).setup().get();
        assertTrue("update dialog: " + toast(), waitFor(new Check() {
            public boolean ok() {
                // Both conditions are needed: the latest dialog must be an UpdateDialog and must
                // actually be showing.
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) decor(dialog).findViewById(R.id.content_textview)).getText().toString();
        assertTrue(content, content.contains("9.9.0"));
        // an optional update: its buttons show, the forced update's button does not
        assertTrue(decor(dialog).findViewById(R.id.confirm_btn).isShown());
        assertFalse(decor(dialog).findViewById(R.id.must_update_btn).isShown());

        // Clearing the recorded services first makes the next started service the one caused by
        // the confirm click, not the step counter started earlier.
        shadowOf(mApp).clearStartedServices();   // the main screen's step counter
        decor(dialog).findViewById(R.id.confirm_btn).performClick();
        Intent download = shadowOf(mApp).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra("apkDownloadUrl");
        assertTrue(url, url.startsWith("http://localhost:"));

        // The service is started by hand with flags 0 and start id 1, because Robolectric only
        // records the started-service intent.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        final File apk = new File(mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        // An activity started on the application marks the end of the download. peek leaves that
        // intent in place so it can be fetched below.
        assertTrue("file downloaded", waitFor(new Check() {
            public boolean ok() {
                return shadowOf(mApp).peekNextStartedActivity() != null;
            }
        }));
        // The downloaded file must hold exactly the bytes served as the 9.9.0 package.
        assertEquals("update package 9.9.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(mApp).getNextStartedActivity();
        // The install request is an ACTION_VIEW intent with the Android package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
