/*
 * Runs the account and side screens end to end against the test backend: password reset, the links
 * on the login page, studio search and the studio page, the offline article page, the
 * removed-account dialog and the step notification. Each test clicks the real views and takes the
 * intent the click started from the Robolectric shadow. It then builds the next activity from that
 * intent, so the extras carry over. Network answers arrive asynchronously, so conditions are
 * polled with waitFor, and the last toast is added to each failure message. Registration, login,
 * code lookup and host setup come from StartAndLoginJobTest.
 */
package com.valredor.yundimember.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.receiver.StepCounterReceiver;

import org.junit.Before;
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

/** The account and side screens of the activity package, each opened as the app opens it. */
public class AccountScreensJobTest extends AppTestBase {

    @Before
    public void prepare() throws Exception {
        prepareHost();
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        // Each test uses its own phone number, so the accounts made by tests in this file do not
        // collide.
        register("13900000811", "oldpass811");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget_password).performClick();
        // The click only queues the intent; building the activity from it passes its extras on.
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), open.getComponent().getClassName());
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, open).setup().get();
        ((EditText) forget.findViewById(R.id.et_usercenter_forget_password_phone)).setText("13900000811");
        forget.findViewById(R.id.timebtn_usercenter_forget_password_get_verifycode).performClick();
        // codeFor returns the code the backend holds for this number, and the wait ends once one
        // exists.
        assertTrue("code sent: " + toast(), waitFor(new Check() {
            public boolean ok() throws Exception {
                return codeFor("13900000811") != null;
            }
        }));
        ((EditText) forget.findViewById(R.id.et_usercenter_forget_password_verifycode)).setText(codeFor("13900000811"));
        ((EditText) forget.findViewById(R.id.et_usercenter_forget_password_new_password)).setText("newpass811");
        forget.findViewById(R.id.btn_usercenter_forget_password_submit).performClick();
        // A successful reset finishes the screen, so isFinishing shows the server accepted the new
        // password.
        assertTrue("reset: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return forget.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        // The result hands the phone number back under the mobile extra.
        assertEquals("13900000811", shadowOf(forget).getResultIntent().getStringExtra("mobile"));
        // Logging in with the new password must reach MainActivity, which shows the reset took
        // effect.
        assertEquals(MainActivity.class.getName(), login("13900000811", "newpass811").getComponent().getClassName());
    }

    @Test
    public void loginLinksOpenRegisterAndTheClausePage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_usercenter_login_account_license).performClick();
        Intent clause = shadowOf(login).getNextStartedActivity();
        // The clause page's class is read from the intent and built by reflection, so the test
        // never names it.
        Activity page = Robolectric.buildActivity(Class.forName(clause.getComponent().getClassName()).asSubclass(Activity.class), clause).setup().get();
        assertNotNull(page.getWindow().getDecorView());
        PrivacyStatementActivity privacy = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().get();
        assertEquals(privacy.getString(R.string.privacy_statement), ((TextView) privacy.findViewById(R.id.tv_activity_title_layout_title)).getText().toString());
    }

    @Test
    public void companySearchFindsTheStudioAndOpensIt() throws Exception {
        register("13900000812", "secret812");
        login("13900000812", "secret812");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class).putExtra("activity_name", "UserCenterInformation");
        final CompanyListActivity list = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        EditText search = (EditText) list.findViewById(R.id.search_edittext);
        search.setText("Hillview");
        // Sends the keyboard's search action, as pressing search on the soft keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.ptf_lv_company_list)).getRefreshableView();
        assertTrue("search result: " + toast(), waitFor(new Check() {
            public boolean ok() {
                // Two rows, with Hillview present and Riverside absent, show the list was filtered
                // by the query rather than left with every studio.
                return lv.getAdapter().getCount() == 2 && texts(lv).contains("Hillview Health Centre") && !texts(lv).contains("Riverside Care Studio");
            }
        }));
        // Row 1 is the studio row whose logo is checked and which is clicked below; getView builds
        // a fresh row each time.
        final android.widget.ImageView logo = (android.widget.ImageView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.img_company_icon);
        assertTrue("studio logo loaded", waitFor(new Check() {
            public boolean ok() {
                return logo.getDrawable() != null;   // the loader got a well-formed address of the backend's file
            }
        }));
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), next.getComponent().getClassName());
        // setup alone checks that the studio page builds from that intent without throwing.
        Robolectric.buildActivity(OrganizationActivity.class, next).setup();
    }

    /** A member of a studio sees its name on the home page and opens its page from More services. */
    @Test
    public void studioMemberOpensTheStudioFromMoreServices() throws Exception {
        register("13900000813", "secret813");
        // BackendServer.find is private, so reflection is used to fetch the stored account by its
        // phone field. serviceComCode is added to the object it returns, and the login below
        // relies on that object being the stored record.
        java.lang.reflect.Method find = Class.forName("backend.BackendServer").getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        ((com.google.gson.JsonObject) find.invoke(null, "account", "phone", "13900000813")).addProperty("serviceComCode", "C001");   // the studio takes the member in
        // login returns the intent it started, so MainActivity is built as it would be after a
        // real login.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13900000813", "secret813")).setup().get();
        final TextView studio = (TextView) main.findViewById(R.id.tv_fragment_home_page_doctor_studio_title);
        assertTrue(studio.getText().toString(), waitFor(new Check() {
            public boolean ok() {
                return "Riverside Care Studio".equals(studio.getText().toString());
            }
        }));
        main.findViewById(R.id.ll_fragment_home_page_more_service).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity takes intents from a queue in start order, so earlier intents are
        // skipped until the More services screen's intent comes up.
        while (!more.getComponent().getClassName().endsWith("MoreServiceActivity")) {
            more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();   // what the start-up queued before
        }
        Activity services = Robolectric.buildActivity(Class.forName(more.getComponent().getClassName()).asSubclass(Activity.class), more).setup().get();
        android.widget.GridView grid = (android.widget.GridView) services.findViewById(R.id.gvfsv_activity_more_service_top);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);   // 医生工作室
        Intent page = shadowOf(services).getNextStartedActivity();
        assertEquals(OrganizationActivity.class.getName(), page.getComponent().getClassName());
        // Built from the backend.port system property, or 18080 when it is unset, so the expected
        // help page address follows the port the run configures.
        String url = "http://localhost:" + Integer.getInteger("backend.port", 18080) + "/files/help.html";
        assertEquals(url, page.getStringExtra("website_url"));
        OrganizationActivity organization = Robolectric.buildActivity(OrganizationActivity.class, page).setup().get();
        // The WebView shadow records the last URL passed to loadUrl, which shows the page loaded
        // the address from the extra.
        assertEquals(url, shadowOf((android.webkit.WebView) organization.findViewById(R.id.wv_shoppingmall)).getLastLoadedUrl());
    }

    /**
     * Gathers the text of every row by building each row with getView and reading it through
     * AppStart.texts, in row order.
     */
    static java.util.List<String> texts(ListView lv) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.addAll(com.valredor.yundimember.start.AppStart.texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    @Test
    public void extensionShowsTheOfflinePageWithoutNetwork() throws Exception {
        // Marks Robolectric's active network as disconnected before the activity is created, so
        // the screen finds no network from the start.
        shadowOf(((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtensionActivity.class).putExtra("article_info", "http://localhost/x");
        ExtensionActivity extension = Robolectric.buildActivity(ExtensionActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) extension.findViewById(R.id.article_info_webview);
        assertEquals("file:///android_asset/404error.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset throws an IOException if 404error.html is missing, so the fallback URL
        // must point at a real file.
        RuntimeEnvironment.getApplication().getAssets().open("404error.html").close();
    }

    @Test
    public void accountRemovedDialogLeadsToLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("account_removed", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Drains the main looper so that anything MainActivity posted during start-up, the dialog
        // included, has run.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.em_user_remove), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stepNotificationClickOpensMainWhenInBackground() throws Exception {
        // No activity is built in this test, so the app is in the background, and the receiver's
        // start is recorded on the application.
        new StepCounterReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
