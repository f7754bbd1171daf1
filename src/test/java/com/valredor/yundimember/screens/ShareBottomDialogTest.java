/*
 * Shows the share dialog on a bare FragmentActivity, checks that its grid offers two targets with
 * WeChat first, and clicks that one. WeChat is not installed under Robolectric, so the click must
 * show the uninstalled-WeChat toast instead of sharing.
 */
package com.valredor.yundimember.screens;

import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.ShareBottomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet of a diet or sport post offers WeChat friends and Moments; without WeChat it says so. */
public class ShareBottomDialogTest extends AppTestBase {

    @Test
    public void sharingWithoutWeChatTellsTheUser() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareBottomDialog dialog = new ShareBottomDialog();
        dialog.setShareTitle("Lunch");
        // The port comes from the backend.port system property, falling back to 18080.
        dialog.setShareUrl("http://localhost:" + Integer.getInteger("backend.port", 18080) + "/page/topic");
        dialog.showDialog(activity.getSupportFragmentManager());
        // Idling lets the dialog fragment transaction commit and create the dialog before its
        // views are read.
        shadowOf(getMainLooper()).idle();

        GridView grid = (GridView) dialog.getDialog().findViewById(R.id.gv_dialog_share_bottom);
        assertEquals(2, grid.getAdapter().getCount());
        // The cell is taken from the adapter rather than from the grid's children, so the test
        // does not depend on the grid having been laid out.
        android.view.View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("微信", ((TextView) first.findViewById(R.id.tv_grid_item_share)).getText().toString());
        first.findViewById(R.id.ll_grid_item_share_root).performClick();

        // The latest toast must be exactly the app's uninstalled-WeChat string.
        assertEquals(activity.getString(R.string.uninstalled_wechat), ShadowToast.getTextOfLatestToast());
    }
}
