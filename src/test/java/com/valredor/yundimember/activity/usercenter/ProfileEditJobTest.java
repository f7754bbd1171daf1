/*
 * Checks that a profile edit survives a reload. It opens PatientInfoActivity and waits for its
 * name to load. It changes the name through two chained edit activities and the height and weight
 * through picker dialogs, then opens a new instance and checks that all three come back. The
 * helpers share the base-information ListView: pick uses row to turn a key into a list position
 * and rowTexts to see the saved value.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.baseinfo.EditAvatarOrTabActivity;
import com.valredor.yundimember.activity.usercenter.baseinfo.EditTextInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user edits name, height and weight in the profile and sees them again after reopening it. */
public class ProfileEditJobTest extends UserCenterJobBase {

    /**
     * The activity counts as loaded once the name TextView exists and shows text. An empty name is
     * treated as "not loaded yet", and the polling runs until waitFor gives up after about 15 s.
     */
    static PatientInfoActivity open() throws Exception {
        final PatientInfoActivity info = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        assertTrue("profile loaded", waitFor(new Check() {
            public boolean ok() {
                TextView name = (TextView) info.findViewById(R.id.tv_fragment_patient_base_info_name);
                return name != null && name.getText().length() > 0;
            }
        }));
        return info;
    }

    /** The texts of the base information rows as the list's adapter draws them. */
    static List<String> rowTexts(PatientInfoActivity info) {
        ListView list = (ListView) info.findViewById(R.id.lvfsv_fragment_patient_base_info);
        List<String> out = new ArrayList<>();
        // getView is called with a null convert view, so each row is built fresh from the
        // adapter's data, including rows that are off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * Maps a row key such as "height" to its list position. It reads private fields through
     * reflection and calls getKey reflectively on each entry, so the position is the entry's index
     * in mBasicInfoList. An unknown key ends in an AssertionError rather than a returned -1.
     */
    private static int row(PatientInfoActivity info, String key) throws Exception {
        Object fragment = field(info, "mPatientBaseInfoFragment");
        List<?> rows = (List<?>) field(fragment, "mBasicInfoList");
        for (int i = 0; i < rows.size(); i++) {
            if (key.equals(rows.get(i).getClass().getMethod("getKey").invoke(rows.get(i)))) return i;
        }
        throw new AssertionError("no row " + key);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so a
        // field declared in a parent class raises NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Clicks the row, sets the number on the picker dialog it opens and confirms it. */
    private static void pick(final PatientInfoActivity info, String key, int value, final String expected) throws Exception {
        ListView list = (ListView) info.findViewById(R.id.lvfsv_fragment_patient_base_info);
        // Only the position matters here: the view passed is null and the id is 0.
        list.performItemClick(null, row(info, key), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first NumberPicker found depth-first in the dialog's window is the one that gets
        // set.
        find(decor(dialog), NumberPicker.class).setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure message carries the latest toast and the rows currently drawn, so a timeout
        // shows what the screen held instead.
        assertTrue(key + " saved: " + toast() + " " + rowTexts(info), waitFor(new Check() {
            public boolean ok() {
                return rowTexts(info).contains(expected);
            }
        }));
    }

    @Test
    public void nameHeightAndWeightAreShownAgainAfterReopening() throws Exception {
        registerAndLogin(newPhone(), "secret1101");
        PatientInfoActivity info = open();

        // name: the avatar/name row opens EditAvatarOrTabActivity, its name row EditTextInfoActivity
        info.findViewById(R.id.ll_fragment_patient_base_info_avatar_name_tabs).performClick();
        // Robolectric records the started activity but does not run it, so the test builds each
        // next screen itself from the captured intent.
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(EditAvatarOrTabActivity.class.getName(), edit.getComponent().getClassName());
        EditAvatarOrTabActivity avatar = Robolectric.buildActivity(EditAvatarOrTabActivity.class, edit).setup().get();
        avatar.findViewById(R.id.ll_activity_edit_avatar_or_tab_name).performClick();
        Intent text = shadowOf(avatar).getNextStartedActivity();
        final EditTextInfoActivity name = Robolectric.buildActivity(EditTextInfoActivity.class, text).setup().get();
        ((EditText) name.findViewById(R.id.cet_activity_edit_text_info)).setText("Zhang San");
        ((com.valredor.yundimember.activity.widget.HeaderView) name.findViewById(R.id.hv_activity_edit_text_info)).getRightView().performClick();
        // The name counts as saved only once the edit screen finishes itself after the header's
        // right button is clicked.
        assertTrue("name saved: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return name.isFinishing();
            }
        }));

        // For example, the height picker is set to 178, and the row must then read "178cm".
        pick(info, "height", 178, "178cm");
        pick(info, "weight", 72, "72kg");

        // A new activity instance reloads everything, so the assertions below cannot be satisfied
        // by views left over from the first instance.
        PatientInfoActivity again = open();
        assertEquals("Zhang San", ((TextView) again.findViewById(R.id.tv_fragment_patient_base_info_name)).getText().toString());
        List<String> rows = rowTexts(again);
        assertTrue(rows.toString(), rows.contains("178cm") && rows.contains("72kg"));
    }
}
