/*
 * Works the diet and sport forum screens through the open, screen, waitFor, waitToast and ok
 * helpers and the mUser field. The tests cover posting with its input-check toasts, listing,
 * sharing, commenting and liking, rows reused after a topic without items, the 2000-character
 * comment cap, and the receivers the lists register. Topics are posted either through the posting
 * screens or straight through the API with SERVERONLY, and lists are checked by polling their
 * rendered text until the new content shows up. Any test that opens SportActivity first registers
 * the binder of TodayStepService with the application shadow, since that screen binds the step
 * service.
 */
package com.valredor.yundimember.activity.myhealth;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
import com.valredor.sdk.model.dietandsport.SCSubmitDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietOrSportActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.DietOrSportDetailActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.NewDietActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.NewDietAndSportCommentActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.NewSportActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.SportActivity;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;
import com.today.step.lib.TodayStepService;

import android.content.ComponentName;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A diet topic is posted, listed, commented and liked; empty and too short input get the screens' messages. */
public class DietForumJobTest extends MyHealthTestBase {

    @Test
    public void dietTopicIsPostedCommentedAndLiked() throws Exception {
        NewDietActivity post = open(NewDietActivity.class, null);
        post.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();
        // Submitting with no text and no items must give the empty-input toast before anything is
        // posted.
        assertTrue(waitToast("请输入内容或添加项目"));                          // nothing entered
        ((EditText) post.findViewById(R.id.et_activity_new_diet_or_sport_content)).setText("Oatmeal with two eggs");
        post.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();
        assertTrue(waitToast("发布成功"));

        final DietActivity list = open(DietActivity.class, null);
        assertTrue(screen(list), waitFor(() -> screen(list).contains("Oatmeal with two eggs")));
        Field f = DietActivity.class.getDeclaredField("mForumTopicList");
        f.setAccessible(true);
        // mForumTopicList is private; the tid of its first entry is passed as EXTRA_FORUM_TID to
        // the comment and detail screens below.
        String tid = ((List<SCDietOrSportTopicModel>) f.get(list)).get(0).getTid();
        // findViewById returns the first matching share view in the list, here the row of the new
        // topic.
        list.findViewById(R.id.ll_list_item_diet_share).performClick();   // a topic without images is shared too
        shadowOf(getMainLooper()).idle();
        assertTrue(list.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") instanceof ShareBottomDialog);

        Intent withTid = new Intent(RuntimeEnvironment.getApplication(), NewDietAndSportCommentActivity.class).putExtra("EXTRA_FORUM_TID", tid);
        NewDietAndSportCommentActivity comment = Robolectric.buildActivity(NewDietAndSportCommentActivity.class, withTid).setup().get();
        ((EditText) comment.findViewById(R.id.et_activity_new_diet_and_sport_comment_content)).setText("Nice");
        comment.findViewById(R.id.iv_activity_new_diet_and_sport_comment_header_submit).performClick();
        // The comment screen is built directly with the tid, and "Nice" is rejected before the
        // longer comment is accepted.
        assertTrue(waitToast("评论内容过短"));                                  // under five characters
        ((EditText) comment.findViewById(R.id.et_activity_new_diet_and_sport_comment_content)).setText("Looks like a good breakfast");
        comment.findViewById(R.id.iv_activity_new_diet_and_sport_comment_header_submit).performClick();
        assertTrue(waitToast("评论成功"));

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DietOrSportDetailActivity.class)
                .putExtra("EXTRA_FORUM_TID", tid).putExtra("EXTRA_DIET_OR_SPORT_TYPE", "1");
        final DietOrSportDetailActivity detail = Robolectric.buildActivity(DietOrSportDetailActivity.class, detailIntent).setup().get();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_activity_diet_or_sport_detail);
        assertTrue(screen(detail), waitFor(() -> {
            // The scroll is repeated on each poll because the item count grows as the topic and
            // its comments arrive.
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);   // the comments sit below the topic
            return screen(detail).contains("Looks like a good breakfast");
        }));
        final TextView likes = (TextView) detail.findViewById(R.id.tv_activity_diet_or_sport_detail_zan);
        assertTrue(waitFor(() -> "0".equals(likes.getText().toString())));   // the topic itself has loaded too
        detail.findViewById(R.id.ll_activity_diet_or_sport_detail_zan).performClick();
        // On failure the message shows the like count as it stood, which tells a like that did not
        // count from one that counted twice.
        assertTrue(likes.getText().toString(), waitFor(() -> "1".equals(likes.getText().toString())));
    }

    /** Posts a topic of the forum with one item, then opens the list that shows it. */
    private <T extends android.app.Activity> T listWithItemTopic(String cateId, String content, Class<T> type) throws Exception {
        SCDietOrSportExtension item = new SCDietOrSportExtension();
        // One item, cate type "1", named "Rice" with number "30", gives the topic the item block
        // that the reused row must later hide.
        item.setCateTypeId("1");
        item.setName("Rice");
        item.setNumber("30");
        SCSubmitDietOrSportModel topic = new SCSubmitDietOrSportModel();
        topic.setUid(mUser.getUserId());
        topic.setCateId(cateId);
        topic.setContent(content);
        topic.setExtension(Collections.singletonList(item));
        Result posted = new Result();
        // Posted through the API for the logged-in user and checked with ok before the list is
        // opened, so the list loads with the topic already on the server.
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).submitDietOrSportTopic(topic, posted, SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(posted);
        final T list = open(type, null);
        assertTrue(screen(list), waitFor(() -> screen(list).contains(content)));
        return list;
    }

    /** Posts a topic without items on the screen of the type; its broadcast reloads the list, where it takes the first row after the header. */
    private static View firstRowAfterPosting(Class<? extends android.app.Activity> type, final RecyclerView rows, int contentId) throws Exception {
        // "Just water" is posted with no items; the wait ends only when row position 1, the first
        // row after the header, shows that text in contentId. The row is fetched again for the
        // caller.
        android.app.Activity post = open(type, null);
        ((EditText) post.findViewById(R.id.et_activity_new_diet_or_sport_content)).setText("Just water");
        post.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();
        assertTrue(waitFor(() -> {
            View row = rows.getLayoutManager().findViewByPosition(1);
            return row != null && "Just water".equals(((TextView) row.findViewById(contentId)).getText().toString());
        }));
        return rows.getLayoutManager().findViewByPosition(1);
    }

    @Test
    public void dietTopicWithoutItemsShowsNoItemsInTheRowThatHeldOne() throws Exception {
        DietActivity list = listWithItemTopic("1", "Rice for lunch", DietActivity.class);
        // The row at position 1 showed the item topic before the reload, so this checks that a
        // reused row hides its diet item block for a topic without items.
        View row = firstRowAfterPosting(NewDietActivity.class, (RecyclerView) list.findViewById(R.id.rv_activity_diet), R.id.tv_list_item_diet_default_content);
        assertEquals(View.GONE, row.findViewById(R.id.ll_list_item_diet_default_diet).getVisibility());
    }

    @Test
    public void sportTopicWithoutItemsShowsNoItemInTheRowThatHeldOne() throws Exception {
        // Registered before SportActivity opens, since that screen binds the step service as it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        SportActivity list = listWithItemTopic("0", "Ran for half an hour", SportActivity.class);
        View row = firstRowAfterPosting(NewSportActivity.class, (RecyclerView) list.findViewById(R.id.rv_activity_sport), R.id.tv_list_item_sport_default_content);
        // For the sport row, the type text must be empty and the spend-time view GONE rather than
        // left with the earlier topic's values.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_list_item_sport_default_type)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_list_item_sport_default_sport_spend_time).getVisibility());
    }

    @Test
    public void commentPastedPastTheLimitIsCutBackTo2000() {
        NewDietAndSportCommentActivity comment = Robolectric.buildActivity(NewDietAndSportCommentActivity.class).setup().get();
        EditText content = (EditText) comment.findViewById(R.id.et_activity_new_diet_and_sport_comment_content);
        // 1900 'a' characters, built by replacing the NUL characters of a new char array, with the
        // cursor moved to the start.
        content.setText(new String(new char[1900]).replace('\0', 'a'));
        content.setSelection(0);
        // Text goes in through an input connection, as a keyboard or a paste would, so the
        // screen's limit handling runs as for real input. 1900 plus 300 is 2200, 200 over the
        // limit, so 100 of the 'b' characters are kept and the cursor ends at 100.
        content.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                .commitText(new String(new char[300]).replace('\0', 'b'), 1);   // pasted at the start, 200 past the limit
        assertEquals(2000, content.length());
        assertEquals(100, content.getSelectionStart());   // after the part of the block that is kept
    }

    @Test
    public void sportTopicIsListedOnTheSportScreen() throws Exception {
        NewSportActivity post = open(NewSportActivity.class, null);
        ((EditText) post.findViewById(R.id.et_activity_new_diet_or_sport_content)).setText("Ran five km today");
        post.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();
        assertTrue(waitToast("发布成功"));

        // the sport screen binds the step service; Robolectric hands out the binder registered for it
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        final SportActivity list = open(SportActivity.class, null);
        assertTrue(screen(list), waitFor(() -> screen(list).contains("Ran five km today")));
    }

    /** The diet and sport lists and their two tabs take their refresh broadcast from this app only. */
    @Test
    public void forumListsTakeTheirRefreshFromThisAppOnly() throws Exception {
        // SportActivity is opened below, so its step service binder has to be registered first.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        open(DietActivity.class, null);
        open(SportActivity.class, null);
        open(DietOrSportActivity.class, null);
        int receivers = 0;
        // Every receiver registered on the application with the refresh action is checked,
        // whichever screen registered it.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("BROADCAST_FORUM_REFRESH_TOPICS")) {
                // Each such receiver must have RECEIVER_NOT_EXPORTED among its flags; the message
                // names the receiver that lacks it.
                assertEquals(w.broadcastReceiver.toString(), Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        }
        // Exactly four: one each for the diet and sport lists and two for the tabs of
        // DietOrSportActivity, so a receiver missing or registered twice fails the test.
        assertEquals(4, receivers);
    }
}
