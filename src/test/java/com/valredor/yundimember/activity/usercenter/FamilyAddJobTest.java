/*
 * Covers adding a family member through the screens. A first account reads its family code off its
 * own family screen and logs out. A second account opens the family list from MainActivity's user
 * centre and adds the first by phone and code. A wrong code must be refused before the right one
 * is accepted, the reloaded list must show both rows, and tapping the member's row must change
 * whom the user centre shows. A second test places a route that answers an empty array ahead of
 * the server's routes through reflection, under the backend's LOCK, and removes it in a finally
 * block.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user adds a family member by phone and sees the member in the family list;
 * choosing the member switches to them, and the user centre shows whom it looks after;
 * the member's family code (亲情码), read on their own family screen, is needed to add them.
 */
public class FamilyAddJobTest extends UserCenterJobBase {

    /**
     * Asks the adapter for a fresh view of every row and collects its texts, so rows that are not
     * laid out are still read.
     */
    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    @Test
    public void addedMemberIsListedAndChosen() throws Exception {
        final String member = newPhone();
        registerAndLogin(member, "secret1103");
        String own = ((TextView) Robolectric.buildActivity(UserCenterFamilyCareActivity.class).setup().get()
                .findViewById(R.id.my_family_friendnumber_tv)).getText().toString();
        assertTrue(own, own.matches("亲情码: \\d+"));
        // The label is the family-code prefix, a colon and a space, then digits. Stripping that
        // prefix leaves only the digits as the code.
        String code = own.substring("亲情码: ".length());
        com.valredor.yundimember.YunDiApplication.getInstance().AllLogout(mApp);
        // Logging out completes later, so the test waits until no user info is stored before
        // registering the second account.
        assertTrue(waitFor(() -> com.valredor.util.Utils.getUserInfo(mApp) == null));
        registerAndLogin(newPhone(), "secret1104");

        // user centre tab → 家人关注
        bindStepService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment centre = userCentre(main);
        TextView caredFor = (TextView) centre.getView().findViewById(R.id.tv_user_center_family_care_info_name);
        // Before any switch, the user centre shows 我 as the one cared for.
        assertEquals("我", caredFor.getText().toString());
        centre.getView().findViewById(R.id.btn_user_center_family_care_info).performClick();
        Intent familyIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterFamilyCareActivity.class.getName(), familyIntent.getComponent().getClassName());

        ActivityController<UserCenterFamilyCareActivity> controller = Robolectric.buildActivity(UserCenterFamilyCareActivity.class, familyIntent).setup();
        final UserCenterFamilyCareActivity family = controller.get();
        family.findViewById(R.id.btn_activity_title_layout_menu).performClick();
        Intent next = shadowOf(family).getNextStartedActivity();
        assertEquals(UserCenterAddMyFamilyActivity.class.getName(), next.getComponent().getClassName());

        final UserCenterAddMyFamilyActivity add = Robolectric.buildActivity(UserCenterAddMyFamilyActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.add_my_family_phone_number_et)).setText(member);
        ((EditText) add.findViewById(R.id.add_my_family_number_et)).setText(code + "9");
        // The code with a 9 appended is wrong. The first press must be refused with
        // add_my_family_number_erreo and leave the screen open.
        add.findViewById(R.id.add_my_family_btn).performClick();
        assertTrue("refused: " + toast(), waitFor(() -> add.getString(R.string.add_my_family_number_erreo).equals(toast())));
        assertTrue(!add.isFinishing());
        ((EditText) add.findViewById(R.id.add_my_family_number_et)).setText(code);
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
                // Two rows are expected: the user's own, shown as 我, and the added member.
                return list.getAdapter().getCount() == 2;
            }
        }));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(rowTexts(list).toString(), rowTexts(list).contains("我") && rowTexts(list).contains(member));

        // tapping the member's row switches to them
        int row = texts(list.getAdapter().getView(0, null, list)).contains(member) ? 0 : 1;
        android.view.View memberRow = list.getAdapter().getView(row, null, list);
        List<String> chosen = texts(memberRow);
        // The click goes to the row's inner layout, not to the list item, and must toast 切换成功.
        memberRow.findViewById(R.id.rlly_familycare_info_list_item).performClick();
        assertEquals("切换成功", toast());
        family.onBackPressed();
        // Result code 1016 for the family intent is handed to MainActivity. After that, the
        // user-centre name must be one of the chosen row's texts and not 我.
        shadowOf(main).receiveResult(familyIntent, 1016, null);
        String shown = caredFor.getText().toString();
        assertTrue(chosen + " shown: " + shown, chosen.contains(shown) && !"我".equals(shown));
    }

    /** The server takes the add but its reply lists nobody: the wait ends, the screen stays and says the add failed. */
    @Test
    public void emptyAddReplyEndsTheWaitAndTellsTheFailure() throws Exception {
        registerAndLogin(newPhone(), "secret1105");
        Class<?> handler = Class.forName("backend.BackendServer$Handler");
        // A dynamic proxy implements the backend's Handler interface and answers every call with
        // an empty JsonArray.
        Object empty = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, (p, m, a) -> new com.google.gson.JsonArray());
        // Route's constructor takes a method, a path, a boolean and the handler. setAccessible
        // lets the test call it from outside its package.
        Constructor<?> route = Class.forName("backend.Routes$Route").getDeclaredConstructor(String.class, String.class, boolean.class, handler);
        route.setAccessible(true);
        Field routesField = Class.forName("backend.Routes").getDeclaredField("ROUTES");
        routesField.setAccessible(true);
        Field lock = Class.forName("backend.BackendServer").getDeclaredField("LOCK");
        lock.setAccessible(true);
        @SuppressWarnings("unchecked") List<Object> routes = (List<Object>) routesField.get(null);
        // The route is inserted at index 0, ahead of every existing route, while holding the
        // server's LOCK.
        synchronized (lock.get(null)) {
            routes.add(0, route.newInstance("POST", "userMap/bond", false, empty));
        }
        try {
            final UserCenterAddMyFamilyActivity add = Robolectric.buildActivity(UserCenterAddMyFamilyActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.add_my_family_phone_number_et)).setText(newPhone());
            ((EditText) add.findViewById(R.id.add_my_family_number_et)).setText("123456");
            add.findViewById(R.id.add_my_family_btn).performClick();
            // The add_fail toast must appear, no dialog may still be showing, and the add screen
            // must stay open.
            assertTrue("told: " + toast(), waitFor(() -> add.getString(R.string.add_fail).equals(toast())));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertFalse(add.isFinishing());
        } finally {
            // Index 0 is removed under the same lock even when an assertion fails, so later tests
            // do not get the empty reply.
            synchronized (lock.get(null)) {
                routes.remove(0);
            }
        }
    }
}
