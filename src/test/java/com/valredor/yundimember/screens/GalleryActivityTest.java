/*
 * Opens GalleryActivity on a list of image paths and checks what it hands back after a delete:
 * RESULT_OK, the remaining paths and the same list type as it was given.
 */
package com.valredor.yundimember.screens;

import android.app.Activity;
import android.content.Intent;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The symptom record's image preview removes the image shown and gives the edited group back. */
public class GalleryActivityTest extends AppTestBase {

    /**
     * position goes in as the string "1", which selects the second path, the one the delete test
     * expects to disappear; urllist_type 2 is expected back unchanged in the result.
     */
    private Intent open(String... paths) {
        return new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("position", "1").putExtra("ID", 1).putExtra("urllist_type", 2)
                .putStringArrayListExtra("urllist", new ArrayList<String>(Arrays.asList(paths)));
    }

    @Test
    public void deleteRemovesTheImageShown() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, open("/a.jpg", "/b.jpg", "/c.jpg")).setup().get();
        // The title bar's menu button deletes the image shown.
        activity.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        // The result is checked only after back is pressed.
        activity.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"), result.getStringArrayListExtra("urllist"));
        assertEquals(2, result.getIntExtra("urllist_type", -1));
    }

    @Test
    public void deletingTheLastImageCloses() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, open("/a.jpg")).setup().get();
        // With a single image, deleting it empties the list and the activity finishes with no back
        // press.
        activity.findViewById(R.id.btn_activity_title_layout_menu).performClick();

        assertEquals(true, activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultIntent().getStringArrayListExtra("urllist").size());
    }
}
