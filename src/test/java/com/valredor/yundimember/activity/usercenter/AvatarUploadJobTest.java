/*
 * Tests the avatar flow under Robolectric with native graphics, so Bitmap encoding produces real
 * image files. One test goes from the edit screen's picture button through the image selector and
 * crop screen to the upload, then checks the stored avatar URL. Both screen results are faked with
 * receiveResult, and the upload is awaited with waitFor. The other test has the profile page save
 * a large noisy picture and checks the size of the written file.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.baseinfo.EditAvatarOrTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A picture chosen for the avatar is cropped, uploaded, and becomes the user's avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadJobTest extends UserCenterJobBase {

    @Test
    public void croppedPictureBecomesTheAvatar() throws Exception {
        final SCUserModel user = registerAndLogin(newPhone(), "secret1109");
        shadowOf(mApp).grantPermissions(android.Manifest.permission.CAMERA);
        Intent edit = new Intent(mApp, EditAvatarOrTabActivity.class).putExtra("user_info_name", user);
        final EditAvatarOrTabActivity avatar = Robolectric.buildActivity(EditAvatarOrTabActivity.class, edit).setup().get();

        avatar.findViewById(R.id.ll_activity_edit_avatar_or_tab_head_pic).performClick();
        Intent pick = shadowOf(avatar).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A real 300×200 PNG is written to the cache directory, so the selector's result points at
        // a file that exists.
        File picture = new File(mApp.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The faked selector result lists that one path under the selector's own EXTRA_RESULT key.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));

        // the crop screen answers with its square output
        Intent crop = shadowOf(avatar).getNextStartedActivity();
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes a 200×200 PNG to
        // that path and returns the same Uri, as the crop screen would.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // Success means the edit screen has set RESULT_OK. If the wait fails, the latest toast is
        // included in the message.
        assertTrue("uploaded: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return shadowOf(avatar).getResultCode() == Activity.RESULT_OK;
            }
        }));
        String url = Utils.getUserInfo(mApp).getAvatar();
        // The avatar stored in the user info must be a URL with the prefix checked here. A null
        // value fails with the message "null".
        assertTrue(url, url != null && url.startsWith("http://localhost:"));
    }

    @Test
    public void aLargeCroppedHeadPictureIsSavedWithinOneMebibyteOnTheProfilePage() throws Exception {
        registerAndLogin(newPhone(), "secret1110");
        final UserCenterInformationActivity page = Robolectric.buildActivity(UserCenterInformationActivity.class).setup().get();
        page.findViewById(R.id.criv_user_avatar).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.change_by_select_image).performClick();

        // a crop returned at the photo's own size, with a file of several MiB on the first save
        int[] pixels = new int[1200 * 1200];
        // The fixed seed 7 gives the same pixels on every run. Random colours compress poorly, so
        // a 1200×1200 picture yields a large file.
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // 0xff000000 makes each pixel fully opaque, and the low 24 bits are a random RGB
            // colour.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        final Bitmap photo = Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888);
        Thread save = new Thread(new Runnable() {
            public void run() {
                page.zoomOutImage(photo);
            }
        });
        // zoomOutImage runs on a daemon thread joined for at most 30 s. A save that never ends
        // fails the assertion instead of hanging the run.
        save.setDaemon(true);
        save.start();
        save.join(30000);
        assertFalse("the picture is saved", save.isAlive());
        File head = new File(android.os.Environment.getExternalStorageDirectory(), "faceImage.jpg");
        // 1024 * 1024 = 1,048,576 bytes, one MiB. An empty or missing file also fails.
        assertTrue(head.length() + " bytes", head.length() > 0 && head.length() <= 1024 * 1024);
    }
}
