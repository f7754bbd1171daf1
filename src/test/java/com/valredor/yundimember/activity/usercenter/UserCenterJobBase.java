/*
 * Shared base for the user-centre tests. Before each test it captures the application, and it
 * offers helpers that poll the main looper for conditions that complete on other threads. It also
 * makes phone numbers for new accounts, binds the step service before MainActivity needs it, opens
 * the user-centre tab and walks view trees for widgets and visible texts. The static helpers hold
 * no state, so subclasses call them from anonymous Check instances and static helper methods.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Base of the user centre jobs: a fresh process per test, a user registered and logged in through the SDK as the app does. */
public abstract class UserCenterJobBase extends AppTestBase {

    /**
     * Set before every test, so the services and activities recorded on it belong to the current
     * test only.
     */
    protected Application mApp;

    @Before
    public void freshProcess() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * ok may throw, which lets checks use reflection or other calls that throw checked exceptions.
     */
    interface Check {
        boolean ok() throws Exception;
    }

    /** Runs the main looper until the condition holds (network replies come on other threads), at most 15 s. */
    static boolean waitFor(Check check) throws Exception {
        // With 300 rounds of 50 ms, the sleeps add up to at most 15 s. The check runs right after
        // each idle, so a condition already true after the first idle returns without sleeping. On
        // a timeout it returns false and leaves the assertion to the caller.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idle();
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static String toast() {
        // Gives null when no toast has been shown, so failure messages can include it without a
        // null check.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    static String newPhone() {
        // nextInt(89999999) gives 0 to 89999998, so the suffix runs from 10000000 to 99999998.
        // That is always eight digits, which makes an eleven-character number. The number is
        // random, not unique, so two tests could draw the same one.
        return "137" + (10000000 + new Random().nextInt(89999999));
    }

    /** MainActivity binds the step counter service: Robolectric hands over the service's own binder. */
    protected void bindStepService() {
        android.content.Intent step = new android.content.Intent(mApp, com.today.step.lib.TodayStepService.class);
        // The service is created so that its own onBind binder can be registered. A later
        // bindService for this intent then connects to that binder directly.
        com.today.step.lib.TodayStepService service = org.robolectric.Robolectric.buildService(com.today.step.lib.TodayStepService.class, step).create().get();
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(step, step.getComponent(), service.onBind(step));
    }

    /** The user centre tab of the main screen, as the logged-in user opens it. */
    protected android.support.v4.app.Fragment userCentre(com.valredor.yundimember.activity.MainActivity main) {
        ((android.widget.RadioButton) main.findViewById(R.id.home_page_rbtn_main_usercenter_tab)).performClick();
        // Idling lets the fragment transaction started by the tab click commit before the fragment
        // is looked up.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.llyt_main_fragment_content);
    }

    /** Registers a new account (as on another phone: nobody logs in here). */
    protected void register(String phone, String password) throws Exception {
        // Every account made this way gets the same nickname, "Tester".
        registerAccount(phone, password, "Tester");
    }

    /** The first view of the given type under root, or null. */
    static <V extends View> V find(View root, Class<V> type) {
        // The search is depth-first and checks the root itself first, so the first match in view
        // order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown under view, in view order. */
    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // An invisible or gone view skips its whole subtree, and TextViews with empty text add
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}
