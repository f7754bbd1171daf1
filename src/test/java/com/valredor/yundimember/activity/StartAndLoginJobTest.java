/*
 * Tests the app's entry path, from the guide pages and the login screen's fields, links and
 * validation order to registration and login onto the home tab. The same static helpers are used
 * by the other job tests. prepareHost resets the host before each test, register drives
 * RegisterActivity and returns its result, and login drives LoginActivity and returns the intent
 * it starts. The result's "mobile" and "password" extras feed login, and the intent login returns
 * is used to build MainActivity. Network replies arrive on other threads, so every wait for them
 * goes through waitFor, which idles the main looper between checks.
 */
package com.valredor.yundimember.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.start.AppStart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start, the guide leads to login, a registered user logs in and lands on the home tab. */
public class StartAndLoginJobTest extends AppTestBase {

    @org.junit.Before
    public void prepare() throws Exception {
        // Must run before any activity is built, because LoginActivity and MainActivity depend on
        // the permissions and the service binder it sets up.
        prepareHost();
    }

    /**
     * What the device grants and binds: the permissions LoginActivity asks for and the step service's binder. The SDK's
     * database is a singleton that outlives a test, so an account a test left logged in is logged out as the app does.
     */
    static void prepareHost() throws Exception {
        // Runs only when a user is still stored. Both the app and the chat helper are logged out,
        // and the wait must see the stored user info cleared; if that never happens the test fails
        // here rather than at a later login.
        final android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        if (com.valredor.util.Utils.getUserInfo(context) != null) {
            com.valredor.yundimember.YunDiApplication.getInstance().AllLogout(context);
            com.valredor.hyphenate.chatui.DemoHelper.getInstance().logout(true, null);
            assertTrue(waitFor(new Check() {
                public boolean ok() {
                    return com.valredor.util.Utils.getUserInfo(context) == null;
                }
            }));
        }
        // The permissions are granted in advance, so the permission requests made by the screens
        // succeed without a prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The host binds MainActivity to the step counter service: Robolectric hands over the service's own binder.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The service is created for real, and its own onBind binder is registered for this
        // intent, so a bindService with an equal intent receives it.
        Intent step = new Intent(app, com.today.step.lib.TodayStepService.class);
        com.today.step.lib.TodayStepService service = Robolectric.buildService(com.today.step.lib.TodayStepService.class, step).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(step, step.getComponent(), service.onBind(step));
    }

    /** Runs the main looper until the condition holds (network replies come on other threads), at most 15 s. */
    static boolean waitFor(Check check) throws Exception {
        // 300 tries with 50 ms between them give the 15 s limit. The looper is idled before each
        // check so callbacks posted from network threads have run. On timeout it returns false,
        // and each caller decides whether that fails the test. An exception thrown by a check is
        // passed on.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * ok() may throw, so checks can use reflection or assertions inside the poll.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    static String toast() {
        // Returns null when no toast has been shown since the last reset, so a comparison with
        // null can prove that no message appeared.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    static String codeFor(String phone) throws Exception {
        // Reads the code the backend keeps for each phone in its static CODES map, through
        // reflection. The result stays null until a code has been requested for that number.
        Field f = Class.forName("backend.BackendServer").getDeclaredField("CODES");
        f.setAccessible(true);
        return ((Map<String, String>) f.get(null)).get(phone);
    }

    /** Registers through RegisterActivity (code countdown, code from the backend replacement) and returns its result. */
    static Intent register(String phone, String password) throws Exception {
        // The steps follow the screen: the phone is entered, the code is requested and its success
        // toast awaited, the code is copied from the backend, then password, name and license are
        // filled in and the form is submitted.
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_usercenter_register_phone)).setText(phone);
        final TextView codeButton = (TextView) register.findViewById(R.id.timebtn_usercenter_register_get_verifycode);
        // The label is taken before the click, so a countdown can be seen as a change of text.
        String before = codeButton.getText().toString();
        codeButton.performClick();
        assertTrue("code requested: " + toast(), waitFor(new Check() {
            public boolean ok() {
                return register.getString(R.string.register_get_security_code_success).equals(toast());
            }
        }));
        assertTrue("countdown shows on the button", !before.equals(codeButton.getText().toString()));
        // Fails here if the backend stored no code for the phone, before an empty code is typed
        // in.
        assertNotNull(codeFor(phone));
        ((EditText) register.findViewById(R.id.et_usercenter_register_verifycode)).setText(codeFor(phone));
        ((EditText) register.findViewById(R.id.et_usercenter_register_password)).setText(password);
        ((EditText) register.findViewById(R.id.et_usercenter_register_username)).setText("Member " + phone.substring(8));
        ((CheckBox) register.findViewById(R.id.cb_usercenter_register_account_license)).setChecked(true);
        register.findViewById(R.id.btn_usercenter_register_submit).performClick();
        assertTrue("registered: " + toast(), waitFor(new Check() {
            public boolean ok() {
                // The activity finishes only after the server has accepted the registration, and
                // the toast is put in the failure message for diagnosis.
                return register.isFinishing();
            }
        }));
        ShadowActivity shadow = shadowOf(register);
        // The result must be RESULT_OK, and its intent carries the extras that callers pass on to
        // login.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    /** Logs in on LoginActivity and returns the intent it starts (MainActivity or the profile guide). */
    static Intent login(final String phone, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.clearet_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.clearet_login_password)).setText(password);
        login.findViewById(R.id.btn_login_submit).performClick();
        final Intent[] next = new Intent[1];
        assertTrue("login leads on: " + toast(), waitFor(new Check() {
            public boolean ok() {
                // Polls the queue of started activities, because the start happens in the reply to
                // the login request. The array hands the intent back out of the Check.
                next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        }));
        // After a successful login the user info stored on the device must belong to the phone
        // that was entered.
        assertEquals(phone, com.valredor.util.Utils.getUserInfo(login).getPhone());
        return next[0];
    }

    @Test
    public void guidePagesLeadToLogin() throws Exception {
        // AppStart.launch(null) must open the guide, and the guide must have five pages.
        Activity guide = AppStart.launch(null);
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_container);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps to the last page (index 4) and idles, so the pager lays out that page and its
        // button can be found.
        pager.setCurrentItem(4);
        shadowOf(getMainLooper()).idle();
        View entry = null;
        // Every child is searched because the pager also keeps neighbouring pages. Whichever child
        // holds btn_entry, the last match is kept.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View found = pager.getChildAt(i).findViewById(R.id.btn_entry);
            if (found != null) entry = found;
        }
        assertNotNull("last page has its enter button", entry);
        entry.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // the first page's skip leads to login as well
        Activity again = AppStart.launch(null);
        ViewPager first = (ViewPager) again.findViewById(R.id.guide_container);
        assertEquals(0, first.getCurrentItem());
        // A freshly launched guide is still on page 0, and the test takes its first child as that
        // page. The skip button's container must be visible there.
        View skip = first.getChildAt(0).findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, ((View) skip.getParent()).getVisibility());
        skip.performClick();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The login screen names its fields, masks the password, and its Register and Forgot password words lead on. */
    @Test
    public void loginScreenNamesItsFieldsAndLinks() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.phone_input), ((EditText) login.findViewById(R.id.clearet_login_phone)).getHint().toString());
        EditText password = (EditText) login.findViewById(R.id.clearet_login_password);
        assertEquals(login.getString(R.string.register_input_pwd), password.getHint().toString());
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        TextView register = (TextView) login.findViewById(R.id.tv_login_register);
        // Checks the literal Chinese text of the link, and the same is done for the
        // forgot-password link below.
        assertEquals("注册", register.getText().toString());
        register.performClick();
        // Each click queues one start, and this call takes it off the queue, so the
        // forgot-password check below sees only its own start.
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        TextView forget = (TextView) login.findViewById(R.id.tv_login_forget_password);
        assertEquals("忘记密码", forget.getText().toString());
        forget.performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPhoneShowsItsMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Submitting with nothing entered must show code_208 and start nothing.
        login.findViewById(R.id.btn_login_submit).performClick();
        assertEquals(login.getString(R.string.code_208), toast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registeredUserLogsInToHomeWithAdvertsAndArticles() throws Exception {
        // "mobile" in the result must be the phone that was registered, and login takes both phone
        // and password from the result.
        Intent result = register("13900000801", "secret801");
        assertEquals("13900000801", result.getStringExtra("mobile"));
        Intent next = login(result.getStringExtra("mobile"), result.getStringExtra("password"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue("home tab", ((android.widget.RadioButton) main.findViewById(R.id.home_page_rbtn_main_myhome_tab)).isChecked());
        // Waits until the text of any view on the screen contains "Balanced plates", which comes
        // from the backend's content.
        assertTrue("adverts and articles of the backend show", waitFor(new Check() {
            public boolean ok() {
                List<String> texts = AppStart.texts(main.getWindow().getDecorView());
                return texts.toString().contains("Balanced plates");
            }
        }));
        // the adverts banner holds the backend's adverts; a tap opens the advert's page in WebActivity
        final ViewGroup banner = (ViewGroup) main.findViewById(R.id.indicator_top_ad_circle);
        final ViewPager[] pages = new ViewPager[1];
        assertTrue("adverts banner filled", waitFor(new Check() {
            public boolean ok() {
                for (int i = 0; i < banner.getChildCount(); i++) {
                    if (banner.getChildAt(i) instanceof ViewPager) pages[0] = (ViewPager) banner.getChildAt(i);
                }
                return pages[0] != null && pages[0].getAdapter() != null && pages[0].getAdapter().getCount() > 0 && pages[0].getChildCount() > 0;
            }
        }));
        pages[0].getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The advert's address must contain "/files/help.html", and WebActivity must load exactly
        // the address it was given.
        assertTrue(web.getStringExtra("website_url"), web.getStringExtra("website_url").contains("/files/help.html"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("website_url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_web_util)).getLastLoadedUrl());
    }

    /** The login checks run in the code's order, the first failing one stops the login; a wrong password gets the server's message. */
    @Test
    public void loginChecksRunInTheCodesOrder() throws Exception {
        // Registers the account used for the wrong-password step. The toast reset drops register's
        // messages, so the no-toast check after the network step means something.
        register("13900000808", "secret808");
        ShadowToast.reset();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.clearet_login_phone);
        EditText password = (EditText) login.findViewById(R.id.clearet_login_password);
        View submit = login.findViewById(R.id.btn_login_submit);
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) login.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With the network down, submit must open a NetworkErrorDialog and show no toast, so the
        // network check comes before any field check.
        shadowOf(network).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        submit.performClick();
        shadowOf(getMainLooper()).idle();
        // When there are no fragments at all, null is passed, so the assertion fails with the
        // "network checked first" message.
        assertNotNull("network checked first", login.getSupportFragmentManager().getFragments().isEmpty() ? null
                : findDialog(login, com.valredor.yundimember.activity.widget.dialog.NetworkErrorDialog.class));
        assertEquals(null, toast());
        shadowOf(network).setConnectionStatus(android.net.NetworkInfo.State.CONNECTED);
        // "12-34" is not accepted as a phone number and gives error_code_301.
        phone.setText("12-34");
        submit.performClick();
        assertEquals(login.getString(R.string.error_code_301), toast());
        phone.setText("13900000808");
        submit.performClick();
        assertEquals(login.getString(R.string.code_208), toast());
        // With the phone valid, an empty password gives code_208, and the five-character "12345"
        // gives register_input_pwd_check.
        password.setText("12345");
        submit.performClick();
        assertEquals(login.getString(R.string.register_input_pwd_check), toast());
        // A password that passes the local checks reaches the server, whose message must show as a
        // toast, and no activity may start.
        password.setText("wrongpass808");
        submit.performClick();
        assertTrue(waitFor(new Check() {
            public boolean ok() {
                return "The account or password is wrong".equals(toast());
            }
        }));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    static Object findDialog(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        // Searches only the activity's top-level support fragments and returns the first one of
        // the given type, or null.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
