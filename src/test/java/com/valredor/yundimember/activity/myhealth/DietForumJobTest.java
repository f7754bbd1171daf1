package com.valredor.yundimember.activity.myhealth;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.sdk.model.dietandsport.SCDietOrSportTopicModel;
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
        assertTrue(waitToast("请输入内容或添加项目"));                          // nothing entered
        ((EditText) post.findViewById(R.id.et_activity_new_diet_or_sport_content)).setText("Oatmeal with two eggs");
        post.findViewById(R.id.tv_activity_new_diet_or_sport_header_submit).performClick();
        assertTrue(waitToast("发布成功"));

        final DietActivity list = open(DietActivity.class, null);
        assertTrue(screen(list), waitFor(() -> screen(list).contains("Oatmeal with two eggs")));
        Field f = DietActivity.class.getDeclaredField("mForumTopicList");
        f.setAccessible(true);
        String tid = ((List<SCDietOrSportTopicModel>) f.get(list)).get(0).getTid();
        list.findViewById(R.id.ll_list_item_diet_share).performClick();   // a topic without images is shared too
        shadowOf(getMainLooper()).idle();
        assertTrue(list.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") instanceof ShareBottomDialog);

        Intent withTid = new Intent(RuntimeEnvironment.getApplication(), NewDietAndSportCommentActivity.class).putExtra("EXTRA_FORUM_TID", tid);
        NewDietAndSportCommentActivity comment = Robolectric.buildActivity(NewDietAndSportCommentActivity.class, withTid).setup().get();
        ((EditText) comment.findViewById(R.id.et_activity_new_diet_and_sport_comment_content)).setText("Nice");
        comment.findViewById(R.id.iv_activity_new_diet_and_sport_comment_header_submit).performClick();
        assertTrue(waitToast("评论内容过短"));                                  // under five characters
        ((EditText) comment.findViewById(R.id.et_activity_new_diet_and_sport_comment_content)).setText("Looks like a good breakfast");
        comment.findViewById(R.id.iv_activity_new_diet_and_sport_comment_header_submit).performClick();
        assertTrue(waitToast("评论成功"));

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DietOrSportDetailActivity.class)
                .putExtra("EXTRA_FORUM_TID", tid).putExtra("EXTRA_DIET_OR_SPORT_TYPE", "1");
        final DietOrSportDetailActivity detail = Robolectric.buildActivity(DietOrSportDetailActivity.class, detailIntent).setup().get();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_activity_diet_or_sport_detail);
        assertTrue(screen(detail), waitFor(() -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);   // the comments sit below the topic
            return screen(detail).contains("Looks like a good breakfast");
        }));
        final TextView likes = (TextView) detail.findViewById(R.id.tv_activity_diet_or_sport_detail_zan);
        assertTrue(waitFor(() -> "0".equals(likes.getText().toString())));   // the topic itself has loaded too
        detail.findViewById(R.id.ll_activity_diet_or_sport_detail_zan).performClick();
        assertTrue(likes.getText().toString(), waitFor(() -> "1".equals(likes.getText().toString())));
    }

    @Test
    public void commentPastedPastTheLimitIsCutBackTo2000() {
        NewDietAndSportCommentActivity comment = Robolectric.buildActivity(NewDietAndSportCommentActivity.class).setup().get();
        EditText content = (EditText) comment.findViewById(R.id.et_activity_new_diet_and_sport_comment_content);
        content.setText(new String(new char[1900]).replace('\0', 'a'));
        content.setSelection(0);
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
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TodayStepService.class),
                Robolectric.buildService(TodayStepService.class).create().get().onBind(null));
        open(DietActivity.class, null);
        open(SportActivity.class, null);
        open(DietOrSportActivity.class, null);
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("BROADCAST_FORUM_REFRESH_TOPICS")) {
                assertEquals(w.broadcastReceiver.toString(), Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        }
        assertEquals(4, receivers);
    }
}
