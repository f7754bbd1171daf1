package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the user adds a family member by phone and sees the member in the family list. */
public class FamilyAddJobTest extends UserCenterJobBase {

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void addedMemberIsListed() throws Exception {
        final String member = newPhone();
        register(member, "secret1103");
        registerAndLogin(newPhone(), "secret1104");

        ActivityController<UserCenterFamilyCareActivity> controller = Robolectric.buildActivity(UserCenterFamilyCareActivity.class).setup();
        final UserCenterFamilyCareActivity family = controller.get();
        family.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        Intent next = shadowOf(family).getNextStartedActivity();
        assertEquals(UserCenterAddMyFamilyActivity.class.getName(), next.getComponent().getClassName());

        final UserCenterAddMyFamilyActivity add = Robolectric.buildActivity(UserCenterAddMyFamilyActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.add_my_family_phone_number_et)).setText(member);
        ((EditText) add.findViewById(R.id.add_my_family_number_et)).setText("Mother");
        add.findViewById(R.id.add_my_family_btn).performClick();
        assertTrue("added: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return add.isFinishing();
            }
        }));
        assertEquals(add.getString(R.string.add_success), toast());

        controller.pause().resume(); // back on the family list, which reloads on resume
        final ListView list = (ListView) family.findViewById(R.id.lv_family_care);
        assertTrue("member listed: " + rowTexts(list) + toast(), waitFor(new Check() {
            public boolean ok() {
                return list.getAdapter().getCount() == 2;
            }
        }));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("我") && rowTexts(list).contains(member));
    }
}
