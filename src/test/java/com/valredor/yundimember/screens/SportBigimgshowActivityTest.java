/*
 * Builds the big-image activity with three images and a 1-based starting position. It checks that
 * the pager holds all three and opens on the matching 0-based page. The URLs point at the local
 * backend port, but only the pager's state is asserted, not any loaded image.
 */
package com.valredor.yundimember.screens;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lzy.ninegrid.ImageInfo;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportBigimgshowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** A tapped post image opens the big images at that image (the callers count from 1). */
public class SportBigimgshowActivityTest extends AppTestBase {

    @Test
    public void opensAtTheTappedImage() {
        ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
        for (String name : new String[]{"a", "b", "c"}) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl("http://localhost:" + Integer.getInteger("backend.port", 18080) + "/files/" + name + "?w=200");
            info.setBigImageUrl("http://localhost:" + Integer.getInteger("backend.port", 18080) + "/files/" + name);
            images.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportBigimgshowActivity.class)
                .putExtra("imageInfoList", images).putExtra("currentPosition", 2);
        SportBigimgshowActivity activity = Robolectric.buildActivity(SportBigimgshowActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_image_gallery_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The caller's position 2 becomes pager index 1, the second of three pages.
        assertEquals(1, pager.getCurrentItem());
    }
}
