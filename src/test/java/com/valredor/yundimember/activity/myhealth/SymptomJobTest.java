/*
 * Drives the add-symptom screen through two saves. The first has nothing entered, so the menu
 * button must only show the screen's prompt toast. The second has a picked photo and free text,
 * and must end in the upload-success toast. The photo is a real PNG written to the cache directory
 * and handed back as the image picker's result, so the screen takes the same path as after a real
 * selection.
 */
package com.valredor.yundimember.activity.myhealth;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A symptom with a medical-record photo is uploaded and saved; an empty one gets the screen's message. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SymptomJobTest extends MyHealthTestBase {

    @Test
    public void symptomWithImageIsSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before open() so the screen starts with both permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        MyUserAddSymptomActivity add = open(MyUserAddSymptomActivity.class, null);
        ShadowActivity shadow = shadowOf(add);

        // With no symptom chosen and no text entered, the title menu button must refuse to save
        // and show its prompt instead.
        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        assertTrue(waitToast("请选择症状"));

        // the image picker answers with one photo
        File photo = new File(app.getCacheDir(), "record.png");
        // A small opaque 40x30 bitmap gives a decodable PNG file; the solid fill makes the pixels
        // real image data rather than transparent zeros.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        add.findViewById(R.id.myuser_medical_record_add).performClick();
        // The click must have started the picker; passing that same intent to receiveResult routes
        // the result to the screen's pending request.
        Intent picker = shadow.getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The path goes in as a one-item string list under the selector's EXTRA_RESULT key, the
        // shape the selector's own result uses.
        shadow.receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(me.nereo.multi_image_selector.MultiImageSelectorActivity.EXTRA_RESULT, picked));
        // Runs whatever the result handling posted to the main looper before the text is typed and
        // the save is pressed.
        shadowOf(getMainLooper()).idle();

        ((EditText) add.findViewById(R.id.et_activity_add_symptom_other)).setText("Headache since morning");
        add.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        // The assertion message carries the latest toast text, so a failed upload reports what the
        // screen actually said.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), waitToast("上传成功"));
    }
}
