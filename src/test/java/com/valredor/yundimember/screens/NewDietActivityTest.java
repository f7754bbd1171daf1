/*
 * Exercises the diet and sport post screens against the test backend. The diet test takes the item
 * picker's request, returns one item as the picker would, fills title and content, submits, and
 * waits for a broadcast. It then checks that the broadcast asks category "1" to reload, that the
 * screen closes, and that the server's topic list grew by one with the new post first. The sport
 * test submits an empty form and expects only a toast.
 */
package com.valredor.yundimember.screens;

import android.content.Intent;
import android.widget.EditText;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.NewDietActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.NewSportActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.SelectDietOrSportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new diet or sport post is sent to the forum category its list shows, and that list is told to reload. */
public class NewDietActivityTest extends ScreenTestBase {

    /**
     * Reads page 1, up to 50 topics of the category, from the server only, so a cached list cannot
     * hide the new post.
     */
    private List<SCDietOrSportTopicModel> topics(String cateId) throws Exception {
        Result read = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getDietOrSportTopics(1, 50, cateId, mUser.getUserId(), null, read, SCEnum.STYLE_GETDATA.SERVERONLY);
        return (List<SCDietOrSportTopicModel>) ok(read).data;
    }

    @Test
    public void dietPostWithPickedFoodReachesTheDietList() throws Exception {
        NewDietActivity activity = Robolectric.buildActivity(NewDietActivity.class).setup().get();
        activity.findViewById(R.id.tv_activity_new_diet_or_sport_add_item).performClick();
        // The add button starts the selection screen for a result, with type "1" for a diet.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectDietOrSportActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1", pick.getStringExtra("EXTRA_DIET_OR_SPORT_TYPE"));
        ArrayList<SCDietOrSportItemModel> items = new ArrayList<SCDietOrSportItemModel>();
        items.add(new SCDietOrSportItemModel());
        // One item is returned as if the picker had supplied it; it comes back as the stored
        // topic's single extension.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM_LIST", (Serializable) items));

        ((EditText) activity.findViewById(R.id.et_activity_new_diet_or_sport_title)).setText("Lunch");
        ((EditText) activity.findViewById(R.id.et_activity_new_diet_or_sport_content)).setText("Rice and fish");
        // Counted before submitting, so the check holds even when the category already has posts.
        int before = topics("1").size();
        activity.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();
        // Sending runs asynchronously, and the first recorded broadcast is taken as a sign that it
        // finished.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > 0;
            }
        });

        // Taken as the refresh broadcast because nothing else in this test broadcasts.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("BROADCAST_FORUM_REFRESH_TOPICS", refresh.getAction());
        assertEquals("1", refresh.getStringExtra("EXTRA_FORUM_CATE_ID"));
        assertTrue(activity.isFinishing());
        List<SCDietOrSportTopicModel> after = topics("1");
        assertEquals(before + 1, after.size());
        // Index 0 is expected to be the new post, which means the server returns the newest topics
        // first.
        assertEquals("Lunch", after.get(0).getTitle());
        assertEquals(1, after.get(0).getExtension().size());
    }

    @Test
    public void emptySportPostIsNotSent() {
        NewSportActivity activity = Robolectric.buildActivity(NewSportActivity.class).setup().get();
        // Submitting with no title, content or item.
        activity.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();

        assertEquals(activity.getString(R.string.new_diet_or_sport_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No broadcast means no list was told to reload.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
