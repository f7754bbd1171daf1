package com.valredor.yundimember.activity.tips;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.activity.myhealthservice.ServiceJobs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A tips tab in a pager: its view is destroyed and made again, as a pager does with a page out of reach. */
public class TipFragmentTest extends AppTestBase {

    @Test
    public void articlesArrivingWhileTheViewIsGoneAreListedOnItsReturn() throws Exception {
        ServiceJobs.login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TipFragment tips = new TipFragment();
        Bundle args = new Bundle();
        args.putString("text", "Diet");
        args.putString("cateId", "11");
        tips.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tips).commitNow();
        // the page leaves the pager's reach before its articles arrive
        host.getSupportFragmentManager().beginTransaction().detach(tips).commitNow();
        ServiceJobs.waitUntil("articles answered", new ServiceJobs.Condition() {
            public boolean met() {
                return tips.mAdapter != null;
            }
        });
        host.getSupportFragmentManager().beginTransaction().attach(tips).commitNow();
        ServiceJobs.waitUntil("the category's articles listed", new ServiceJobs.Condition() {
            public boolean met() {
                return tips.mListView.getAdapter() != null && tips.mListView.getAdapter().getCount() > 0;
            }
        });
    }
}
