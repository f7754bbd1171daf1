/*
 * Checks how MeasureResultDialog shows a blood-pressure record. The first test builds the dialog
 * from the result Utils.praserMeasureResult makes for a record. It checks that the title's text
 * and colour follow the record's evaluation level. The second builds the dialog from plain values
 * and checks that the title still appears.
 */
package com.valredor.yundimember.activity.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.valredor.sdk.model.SCPressureModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The result dialog of a blood-pressure record, built as the record screens build it (Utils.praserMeasureResult). */
@RunWith(RobolectricTestRunner.class)
public class MeasureResultDialogTest {

    /** A record's evaluation is a level (PressureRecordAdapter: 2 "中度偏高", -1 "轻度偏低"), not the 0/1/2 of glucose. */
    @Test
    public void pressureLevelsShowTheirDirection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three arrays are matched by index: level i must give title i in colour i.
        int[] levels = {2, -1};
        String[] titles = {"偏高", "偏低"};
        int[] colors = {R.color.value_high, R.color.value_low};
        for (int i = 0; i < levels.length; i++) {
            SCPressureModel pressure = new SCPressureModel();
            pressure.setSystolic("165");
            // The readings stay the same in both rounds, so any difference in title or colour
            // comes from the evaluation alone.
            pressure.setDiastolic("102");
            pressure.setEvaluation(levels[i]);
            // The dialog is built from what Utils.praserMeasureResult returns for the record, as
            // the record screens do, and not from hand-picked values.
            MeasureResultDialog dialog = new MeasureResultDialog(activity, Utils.praserMeasureResult(2, pressure), null, null,
                    MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
            dialog.show();
            TextView title = (TextView) dialog.findViewById(R.id.measure_result_title_tv);
            assertEquals(titles[i], title.getText().toString());
            // The resolved colour integer is compared, so a colour resource with the same value
            // would also pass.
            assertEquals(activity.getResources().getColor(colors[i]), title.getCurrentTextColor());
        }
    }

    /** The value constructor takes no title colour; the dialog still shows its title. */
    @Test
    public void dialogBuiltFromValuesShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the title is checked here; the reading "165/102" is passed in but not asserted.
        MeasureResultDialog dialog = new MeasureResultDialog(activity, 0, "偏高", "165/102", null, null,
                MeasureResultDialog.OprateBtnType.ONLY_CONFIRM, R.style.measur_result_dialog_style);
        dialog.show();
        assertEquals("偏高", ((TextView) dialog.findViewById(R.id.measure_result_title_tv)).getText().toString());
    }
}
