/*
 * Drives MainActivity under Robolectric after registering and logging in a fresh phone number with
 * the statically imported register and login helpers. It checks tab switching, logout, the double
 * back press, the conflict and promotion dialogs, home shortcuts, the tab sets of other APP_TYPE
 * flavours, sign-in and the contact badge. loggedInMain and shown are the shared helpers: the
 * first returns a set-up activity with the main looper drained, and the second finds the visible
 * fragment in the main content container. Several tests overwrite the APP_TYPE meta-data before
 * logging in, so restoreAppType puts YUNDI back after every test. Each test registers its own
 * phone number.
 */
package com.valredor.yundimember.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.usercenter.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static com.valredor.yundimember.activity.StartAndLoginJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs, dialogs, back and logout, after a real login against the backend replacement. */
public class MainTabsJobTest extends AppTestBase {

    @org.junit.Before
    public void prepare() throws Exception {
        prepareHost();
    }

    /** The manifest's flavour again for the next test (tests below switch APP_TYPE). */
    @org.junit.After
    public void restoreAppType() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Writes into the mutable PackageInfo meta-data, the same map the flavour tests overwrite
        // before logging in, so a test's MIDIAB, HUASHAN or CHINAJAPAN value never reaches the
        // next test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("APP_TYPE", "YUNDI");
    }


    /**
     * Returns a MainActivity built from the very intent the login produced, so that intent's
     * extras reach the activity; idling the main looper afterwards runs the posted start-up work
     * before callers look at views or dialogs.
     */
    static MainActivity loggedInMain(String phone) throws Exception {
        // The password is "secret" plus the phone from index 8 on, so 13900000802 gives
        // "secret802"; a phone shorter than 8 characters would make substring throw. The login
        // then uses the password the registration result hands back.
        Intent result = register(phone, "secret" + phone.substring(8));
        Intent next = login(phone, result.getStringExtra("password"));
        // Fails here, not later, when the login forwards anywhere but MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * Walks the fragment manager's list and returns the first fragment that is added, not hidden
     * and placed in llyt_main_fragment_content, or null when none matches. Hidden fragments in the
     * same container are skipped, so only the visible tab counts.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.llyt_main_fragment_content) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        MainActivity main = loggedInMain("13900000802");
        // tabs and fragments are parallel arrays: clicking tabs[i] must leave the fragment with
        // the simple name fragments[i] showing.
        int[] tabs = {R.id.home_page_rbtn_main_myhome_tab, R.id.home_page_rbtn_main_health_survey_tab,
                R.id.home_page_rbtn_main_group_tab, R.id.home_page_rbtn_main_usercenter_tab};
        String[] fragments = {"MyHomePageChangeFragment", "HealthMeasureFragment", "GroupFragment", "UserCenterFragment"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) main.findViewById(tabs[i])).performClick();
            // The click's fragment work runs on the main looper, so it is drained before looking
            // for the shown fragment.
            shadowOf(getMainLooper()).idle();
            Fragment f = shown(main);
            assertNotNull(fragments[i], f);
            assertEquals(fragments[i], f.getClass().getSimpleName());
            // A non-null view proves the fragment got past view creation, not just that it was
            // added.
            assertNotNull(f.getView());
        }
    }

    @Test
    public void logoutFromUserCentreReturnsToLogin() throws Exception {
        MainActivity main = loggedInMain("13900000803");
        ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_usercenter_tab)).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserCenterFragment);
        // The logout button is looked up inside the user centre fragment's own view.
        shown(main).getView().findViewById(R.id.btn_user_center_login_out).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is handed the phone of the user who logged out under user_info_name,
        // and MainActivity must be finishing.
        assertEquals("13900000803", next.getStringExtra("user_info_name"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = loggedInMain("13900000804");
        main.onBackPressed();
        // The first back press only shows the exit toast and leaves the activity running; the
        // second finishes it.
        assertEquals(main.getString(R.string.main_activity_back_exit_text), toast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutBroadcastShowsConflictDialogThatLeadsToLogin() throws Exception {
        // The logout action is limited to this app's package. No activity has been built in this
        // test, so the start it causes is read from the application's shadow.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("BROADCAST_RECEIVER_LOGOUT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("conflict", false));
        // Building MainActivity from that intent, with conflict set to true, makes it show the
        // conflict dialog whose positive button leads to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.connect_conflict), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promotionDialogOpensTheExtensionPage() throws Exception {
        // The promotion record has status "1", a description, a picture and a page path; the page
        // path is what the extension page must end up opening.
        com.google.gson.JsonObject promotion = new com.google.gson.JsonObject();
        promotion.addProperty("status", "1");
        promotion.addProperty("activityDescription", "Spring walking week");
        promotion.addProperty("picUrl", "files/green.png");
        promotion.addProperty("url", "files/help.html");
        // Routes.insert is private and static (it is invoked with a null receiver), so it is
        // reached by reflection to add the record to the extension collection.
        java.lang.reflect.Method insert = Class.forName("backend.Routes").getDeclaredMethod("insert", String.class, com.google.gson.JsonObject.class);
        insert.setAccessible(true);
        insert.invoke(null, "extension", promotion);
        // The finally block removes the same object from the list that coll("extension") returns,
        // even when an assertion fails, so later logins show no promotion dialog.
        try {
            promotionShownAndOpened();
        } finally {   // the other tests' main screens have no promotion
            java.lang.reflect.Method coll = Class.forName("backend.BackendServer").getDeclaredMethod("coll", String.class);
            coll.setAccessible(true);
            ((java.util.List<?>) coll.invoke(null, "extension")).remove(promotion);
        }
    }

    private void promotionShownAndOpened() throws Exception {
        final MainActivity main = loggedInMain("13900000805");
        // A one-element array lets the anonymous Check store the dialog it found for use after the
        // wait.
        final AlertDialog[] shown = new AlertDialog[1];
        assertTrue("promotion dialog", waitFor(new Check() {
            public boolean ok() {
                shown[0] = ShadowAlertDialog.getLatestAlertDialog();
                // Requiring the description view keeps another alert dialog without that view from
                // ending the wait.
                return shown[0] != null && shown[0].isShowing() && shown[0].findViewById(R.id.textview_description) != null;
            }
        }));
        assertEquals("Spring walking week", ((android.widget.TextView) shown[0].findViewById(R.id.textview_description)).getText().toString());
        shown[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExtensionActivity.class.getName(), next.getComponent().getClassName());
        // Only the end of article_info is checked, since the path is sent on with something put
        // before it.
        assertTrue(next.getStringExtra("article_info").endsWith("/files/help.html"));
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities and returns its
     * class name, or null once the queue is empty.
     */
    static String nextStarted(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeServiceShortcutsOpenMessagesAndServices() throws Exception {
        MainActivity main = loggedInMain("13900000806");
        // Each call removes one queued start, so the loop empties the queue and later calls see
        // only the starts caused by the clicks below.
        while (nextStarted(main) != null) {
            // what the start-up queued before
        }
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.gvfsv_fragment_home_page_service);
        // The service grid must hold exactly three entries; position 0 must open the message
        // centre and position 1 the service screen. The id passed to performItemClick equals the
        // position.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        String first = nextStarted(main);
        assertTrue(first, first.endsWith(".MessageCenterAcvitity"));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        String second = nextStarted(main);
        assertTrue(second, second.endsWith(".MyServiceChangeActivity"));
    }

    @Test
    public void anotherAppTypeHasNoShopTabAndUserCentreIsTheFourthFragment() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The MIDIAB flavour is set before login, so MainActivity reads it as it is created: the
        // shop tab is gone, the health survey tab gets its own label, and the user centre tab
        // still opens UserCenterFragment.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("APP_TYPE", "MIDIAB");
        MainActivity main = loggedInMain("13900000807");
        assertEquals(android.view.View.GONE, main.findViewById(R.id.home_page_rbtn_main_shop_tab).getVisibility());
        assertEquals(main.getString(R.string.home_btn_tab_health_surveytext),
                ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_health_survey_tab)).getText().toString());
        ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_usercenter_tab)).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserCenterFragment);
    }

    @Test
    public void huashanHasHomeAndUserCentreTabs() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // HUASHAN is set before login; switching to the user centre and back must show
        // MyHomePageChangeFragment again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("APP_TYPE", "HUASHAN");
        MainActivity main = loggedInMain("13900000891");
        ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_usercenter_tab)).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserCenterFragment);
        ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_myhome_tab)).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("MyHomePageChangeFragment", shown(main).getClass().getSimpleName());
    }

    /** The studio's phone list comes back empty after a studio change; online consult still opens the chat. */
    @Test
    public void onlineConsultOpensTheChatAfterTheStudioPhoneListEmptied() throws Exception {
        final MainActivity main = loggedInMain("13900000893");
        com.valredor.sdk.model.SCUserModel user = com.valredor.util.Utils.getUserInfo(main);
        // The chain company code is changed to C009 on the server only, and ok(modify) is checked
        // before the home fragment is read.
        user.setChainComCode("C009");
        Result modify = new Result();
        com.valredor.sdk.openapi.SCSDKOpenAPI.getInstance(main).userInfoModify(user, modify, com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(modify);
        final Fragment home = shown(main);
        // mScTelePhoneModels is private, so it is read by reflection on each poll.
        final java.lang.reflect.Field phones = home.getClass().getDeclaredField("mScTelePhoneModels");
        phones.setAccessible(true);
        // The organisation update broadcast makes the home fragment read the phone list again; the
        // wait ends once that list is empty.
        main.sendBroadcast(new Intent("com.valredor.broadcast.updateorganization"));
        assertTrue("phone list read again", waitFor(new Check() {
            public boolean ok() {
                try {
                    return ((java.util.List<?>) phones.get(home)).isEmpty();
                } catch (IllegalAccessException e) {
                    // The checked reflection exception becomes an AssertionError, so it fails the
                    // test instead of being lost.
                    throw new AssertionError(e);
                }
            }
        }));
        while (nextStarted(main) != null) {
            // what the start-up queued before
        }
        home.getView().findViewById(R.id.ll_fragment_home_page_consulting_online).performClick();
        // Even with the phone list empty, online consult must start ChatActivity and nothing else
        // first.
        assertEquals(com.valredor.hyphenate.chatui.ui.ChatActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void chinaJapanHomeSignsIn() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With CHINAJAPAN set before login, the home fragment must be MyHomePageCJFragment.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("APP_TYPE", "CHINAJAPAN");
        final MainActivity main = loggedInMain("13900000809");
        Fragment home = shown(main);
        assertEquals("MyHomePageCJFragment", home.getClass().getSimpleName());
        while (nextStarted(main) != null) {
            // what the start-up queued before
        }
        home.getView().findViewById(R.id.iv_fragment_home_page_cj_sign_in).performClick();
        final Intent[] next = new Intent[1];
        // The sign-in button starts SignInActivity only after the sign-in state is read, so the
        // test polls for the started intent instead of idling once.
        assertTrue("sign-in state read", waitFor(new Check() {
            public boolean ok() {
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null;
            }
        }));
        assertEquals(com.valredor.yundimember.activity.myhealthservice.change.SignInActivity.class.getName(), next[0].getComponent().getClassName());
        final com.valredor.yundimember.activity.myhealthservice.change.SignInActivity signIn =
                Robolectric.buildActivity(com.valredor.yundimember.activity.myhealthservice.change.SignInActivity.class, next[0]).setup().get();
        assertTrue("signed in today", waitFor(new Check() {
            public boolean ok() {
                return signIn.findViewById(R.id.ll_activity_sign_in_signed).getVisibility() == android.view.View.VISIBLE;
            }
        }));
        // After signing in on a fresh account the total is "1" day and the day's points read "+5".
        assertEquals("1", ((android.widget.TextView) signIn.findViewById(R.id.tv_activity_sign_in_total_days)).getText().toString());
        assertEquals("+5", ((android.widget.TextView) signIn.findViewById(R.id.tv_activity_sign_in_today_point)).getText().toString());   // the day's points
    }

    /** A friend invitation from the chat engine is saved and counted on the badge of the medical-circle tab. */
    @Test
    public void chatInvitationCountsOnTheTabBadge() throws Exception {
        MainActivity main = loggedInMain("13900000810");
        // The badge and the contact listener are private fields of MainActivity, read by
        // reflection so the invitation can reach the listener directly.
        java.lang.reflect.Field badgeField = MainActivity.class.getDeclaredField("mMedicalCirclesBadgeView");
        badgeField.setAccessible(true);
        TextView badge = (TextView) badgeField.get(main);
        assertEquals("0", badge.getText().toString());
        java.lang.reflect.Field listenerField = MainActivity.class.getDeclaredField("mMyContactListener");
        listenerField.setAccessible(true);
        ((com.hyphenate.EMContactListener) listenerField.get(main)).onContactInvited("u4242", "please add me");
        shadowOf(getMainLooper()).idle();
        assertEquals("1", badge.getText().toString());
        assertEquals(android.view.View.VISIBLE, badge.getVisibility());
    }

    /** The sign-in result, with its points, is still shown after the page is re-created (a turn of the phone). */
    @Test
    public void signInResultOutlivesARecreate() throws Exception {
        registerAndLogin("13900000820", "secret820");
        com.valredor.sdk.model.SCSignInModel notSigned = new com.valredor.sdk.model.SCSignInModel();
        // An isSign of "0" marks the user as not signed in yet, so opening the page signs in and
        // shows the result dialog under the tag SignInResultDialog.
        notSigned.setIsSign("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valredor.yundimember.activity.myhealthservice.change.SignInActivity.class)
                .putExtra("BUNDLE_SIGN_IN_MODEL", notSigned);
        final org.robolectric.android.controller.ActivityController<com.valredor.yundimember.activity.myhealthservice.change.SignInActivity> page =
                Robolectric.buildActivity(com.valredor.yundimember.activity.myhealthservice.change.SignInActivity.class, intent).setup();
        assertTrue("result shown", waitFor(new Check() {
            public boolean ok() {
                return page.get().getSupportFragmentManager().findFragmentByTag("SignInResultDialog") != null;
            }
        }));
        // recreate replaces the activity, so page.get() now returns the new instance; the dialog
        // fragment is looked up there and must still show "+5".
        page.recreate();
        android.support.v4.app.DialogFragment result = (android.support.v4.app.DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("SignInResultDialog");
        assertEquals("+5", ((TextView) result.getDialog().findViewById(R.id.tv_dialog_sign_in_result)).getText().toString());
    }
}
