package com.valredor.yundimember.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.valredor.yundimember.R;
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

/** Issue 11: a check for updates (CheckUpdate) finds the newer version on the backend replacement and downloads its file. */
public class UpdateCheckJobTest extends UserCenterJobBase {

    @Test
    public void newerVersionIsOfferedAndItsFileDownloaded() throws Exception {
        registerAndLogin(newPhone(), "secret1102");
        // the installed app is version 1.0.0 (the manifest of the run names none)
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionName = "1.0.0";
        // the user centre's "version update" row opens UpdateVersionActivity, which checks at once
        Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        assertTrue("update dialog: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) decor(dialog).findViewById(R.id.content_textview)).getText().toString();
        assertTrue(content, content.contains("9.9.0"));
        // an optional update: its buttons show, the forced update's button does not
        assertTrue(decor(dialog).findViewById(R.id.confirm_btn).isShown());
        assertFalse(decor(dialog).findViewById(R.id.must_update_btn).isShown());

        decor(dialog).findViewById(R.id.confirm_btn).performClick();
        Intent download = shadowOf(mApp).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        String url = download.getStringExtra("apkDownloadUrl");
        assertTrue(url, url.startsWith("http://localhost:"));

        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        final File apk = new File(mApp.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertTrue("file downloaded", waitFor(new Check() {
            public boolean ok() {
                return shadowOf(mApp).peekNextStartedActivity() != null;
            }
        }));
        assertEquals("update package 9.9.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
