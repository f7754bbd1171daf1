/*
 * Checks feedback submission. Pressing the title menu button with an empty box gives the
 * empty-feedback toast. Padded text is sent, and the screen finishes with the success toast. The
 * backend's feedback collection, read through reflection, must then hold a record with the trimmed
 * text and the user's id.
 */
package com.valredor.yundimember.activity.usercenter;

import android.widget.EditText;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback written in the user centre reaches the server under the user; empty feedback is refused. */
public class FeedbackJobTest extends UserCenterJobBase {

    @Test
    public void feedbackIsSentAndEmptyRefused() throws Exception {
        SCUserModel user = registerAndLogin(newPhone(), "secret1107");
        final UserCenterFeedbackActivity feedback = Robolectric.buildActivity(UserCenterFeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        // There is no wait here: the toast is expected right after the click, before any request
        // is made.
        assertEquals(feedback.getString(R.string.feedback_submit_failed_feedback_is_null), toast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("  The chart is hard to read.  ");
        feedback.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        assertTrue("sent: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return feedback.isFinishing();
            }
        }));
        assertEquals(feedback.getString(R.string.feedback_submit_successful), toast());
        Method coll = Class.forName("backend.BackendServer").getDeclaredMethod("coll", String.class);
        coll.setAccessible(true);
        boolean stored = false;
        for (Object rec : (List<?>) coll.invoke(null, "feedback")) {
            // A quote right after the period means the stored JSON string ends there, so the
            // trailing spaces were trimmed. Both the text and the user id must appear in the same
            // record, and |= keeps stored true once any record matches.
            stored |= rec.toString().contains("The chart is hard to read.\"") && rec.toString().contains(user.getUserId());
        }
        assertTrue("stored on the server", stored);
    }
}
