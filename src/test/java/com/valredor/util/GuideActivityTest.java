package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.GuideActivity;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.guide.FirstGuideFragment;
import com.valredor.yundimember.activity.guide.LastGuideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The guide opens on its first page, pages through all five and leaves for the login screen. */
public class GuideActivityTest extends AppTestBase {

    @Test
    public void guideStartsOnTheFirstPageAndSkipOpensLogin() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_container);

        assertEquals(0, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FirstGuideFragment);
        pager.setCurrentItem(4, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof LastGuideFragment);

        activity.findViewById(R.id.btn_skip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
