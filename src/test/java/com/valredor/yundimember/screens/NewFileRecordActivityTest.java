/*
 * Drives the hospital check screen against the test backend. The saving test picks a date, writes
 * two real PNG files, returns their paths as the image selector would, saves, and waits for the
 * refresh broadcast. It then checks that the screen closes and that the server holds one record of
 * type "1" with that date, input status "1" and two attachments. The other test saves with a date
 * but no photo and expects a toast and no stored record.
 */
package com.valredor.yundimember.screens;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCFileRecordModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.change.healthfile.NewHospitalCheckFileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new health file (here a hospital check) uploads its photos, is stored with its date and type, and the list reloads. */
@Config(instrumentedPackages = "com.valredor.util") // its copies then read the paused test clock
public class NewFileRecordActivityTest extends ScreenTestBase {

    /**
     * Lists the user's records of the given type from the server only, skipping any cached copy.
     */
    private List<SCFileRecordModel> records(String type) throws Exception {
        Result read = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getFileRecordList(mUser.getUserId(), type, read, SCEnum.STYLE_GETDATA.SERVERONLY);
        return (List<SCFileRecordModel>) ok(read).data;
    }

    private NewHospitalCheckFileActivity open() {
        // The user travels in the "user_info_name" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHospitalCheckFileActivity.class).putExtra("user_info_name", mUser);
        return Robolectric.buildActivity(NewHospitalCheckFileActivity.class, intent).setup().get();
    }

    @Test
    public void photosAndDateAreStoredAsAHospitalCheck() throws Exception {
        NewHospitalCheckFileActivity activity = open();
        activity.findViewById(R.id.tv_activity_new_file_record_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 10 is the eleventh month, which the startsWith
        // check below expects.
        dialog.updateDate(2026, 10, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending tasks lets the screen act on the picked date before
        // the test goes on.
        shadowOf(getMainLooper()).idle();

        ArrayList<String> paths = new ArrayList<String>();
        // Real 40 by 30 PNG files in the cache folder, so the upload has readable images to send.
        for (String name : new String[]{"report.png", "scan.png"}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(photo.getAbsolutePath());
        }
        activity.findViewById(R.id.tv_activity_new_file_record_add_image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands back the paths as the multi-image selector returns its result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));

        // The title bar's menu button saves the record.
        activity.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        // Saving runs asynchronously; the first broadcast marks its end.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0;
            }
        });

        assertEquals("BROADCAST_HOSPITAL_CHECK_FILE_REFRESH", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
        List<SCFileRecordModel> list = records("1");
        // Exactly one record expects the user to have no other record of this type on the server.
        assertEquals(1, list.size());
        assertTrue(list.get(0).getFileTime().startsWith("2026-11-03"));
        assertEquals("1", list.get(0).getInputStatus());
        assertEquals(2, list.get(0).getFileRecordAttachList().size());
    }

    @Test
    public void recordNeedsAPhoto() throws Exception {
        NewHospitalCheckFileActivity activity = open();
        activity.findViewById(R.id.tv_activity_new_file_record_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.btn_activity_title_layout_menu).performClick();

        assertEquals(activity.getString(R.string.new_file_record_no_image), ShadowToast.getTextOfLatestToast());
        // The check for a photo stops the save before anything reaches the server.
        assertTrue(records("1").isEmpty());
    }
}
