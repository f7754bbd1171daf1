/*
 * Checks that the widgets map their custom XML attributes to the right settings. Each test builds
 * an AttributeSet with Robolectric and passes it to the widget's two-argument constructor, as
 * layout inflation would. It then checks the resulting hint, input type, focusability or step
 * colours.
 */
package com.valredor.yundimember.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valredor.yundimember.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The widgets read their styleables by raw index: the attrs declared in res must land on the right settings. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAttrsTest {

    @Test
    public void searchEditViewAppliesHintPhoneTypeAndReadOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three attributes are set together, so a widget that reads one of them in another's
        // place fails at least one of the checks below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sev_hint, "医生姓名")
                .addAttribute(R.attr.sev_isPhone, "true")
                .addAttribute(R.attr.sev_canEdit, "false")
                .build();
        SearchEditView view = new SearchEditView(activity, attrs);

        assertEquals("医生姓名", view.getEditText().getHint().toString());
        // The equality is exact: a phone-style field must be plain TYPE_CLASS_NUMBER with no
        // variation flags.
        assertEquals(InputType.TYPE_CLASS_NUMBER, view.getEditText().getInputType());
        // Setting sev_canEdit to "false" has to show up as an EditText that cannot take focus.
        assertFalse(view.getEditText().isFocusable());
    }

    @Test
    public void bindDeviceStepViewHighlightsTheConnectStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A step value of "1" must highlight the connect step.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.bdsv_step, "1").build();
        BindDeviceStepView view = new BindDeviceStepView(activity, attrs);

        int on = activity.getResources().getColor(R.color.app_bind_device_step);
        int off = activity.getResources().getColor(R.color.color_888888);
        // Exactly one label is highlighted: connect takes the step colour, while select and bound
        // keep the grey.
        assertEquals(on, ((TextView) view.findViewById(R.id.tv_view_bind_device_step_connect)).getCurrentTextColor());
        assertEquals(off, ((TextView) view.findViewById(R.id.tv_view_bind_device_step_select)).getCurrentTextColor());
        assertEquals(off, ((TextView) view.findViewById(R.id.tv_view_bind_device_step_bound)).getCurrentTextColor());
    }
}
