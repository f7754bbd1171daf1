/*
 * Drives three widgets inside a bare Robolectric Activity: the height number-picker dialog, the
 * text field with a clear mark, and the countdown button. Each test goes through the widget's own
 * input path (a button click, a touch event or the timer). It then runs the main looper so that
 * posted work finishes before the assertions.
 */
package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.valredor.yundimember.activity.widget.ClearEditText;
import com.valredor.yundimember.activity.widget.TimeButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Pickers hand the chosen value back; the text field clears; the code button counts down. */
@RunWith(RobolectricTestRunner.class)
public class PickerAndWidgetTest {

    /**
     * Depth-first search that returns the first NumberPicker it meets, or null when the tree has
     * none; used to reach the wheel from the dialog's decor view.
     */
    private static NumberPicker findPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void heightPickerReturnsThePickedHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the anonymous listener can only write through an
        // effectively final variable; -1 shows the listener never ran.
        final int[] picked = {-1};
        HeightNumberPickerDialog dialog = new HeightNumberPickerDialog(activity, "");
        dialog.setOnNumberSetListener(new HeightNumberPickerDialog.OnNumberSetListener() {
            @Override
            public void OnNumberSet(AlertDialog dialog, int number) {
                picked[0] = number;
            }
        });
        dialog.show();
        NumberPicker picker = findPicker(dialog.getWindow().getDecorView());
        // An empty height opens the wheel on the default.
        assertEquals(170, picker.getValue());
        picker.setValue(182);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the picked value is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(182, picked[0]);
    }

    @Test
    public void clearEditTextEmptiesOnItsClearMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText editText = new ClearEditText(activity, null);
        LinearLayout root = new LinearLayout(activity);
        root.addView(editText, new LinearLayout.LayoutParams(400, 100));
        activity.setContentView(root);
        editText.requestFocus();
        editText.setText("13812345678");
        // An explicit 400 by 100 measure and layout give the field real bounds; an unmeasured view
        // has zero width, so no touch could fall near its right edge.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 100);

        // ACTION_UP at x = 400 - paddingRight - 2 lands two pixels left of where the right padding
        // starts, at the vertical middle (y = 50); with 20 px of right padding, for example, x is
        // 378.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400 - editText.getPaddingRight() - 2, 50, 0);
        editText.onTouchEvent(up);

        assertEquals("", editText.getText().toString());
    }

    @Test
    public void timeButtonCountsDownAndComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeButton button = new TimeButton(activity, null);
        button.setText("获取验证码");

        // startTimer disables the button and replaces its label with a count that starts at 60.
        button.startTimer();
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().startsWith("60"));
        // Ten seconds of virtual looper time bring the count to 50, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.getText().toString().startsWith("50"));
        // A further 51 seconds makes 61 in all, past the 60-second countdown, so the button is
        // enabled again and shows its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));

        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
