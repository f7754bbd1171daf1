/*
 * Drives the profile guide through Robolectric screens, with accounts made on the in-process
 * backend. A login whose account record is marked for first login must lead to GuideInfoActivity.
 * Each of the guide's six pager pages is found, filled where needed and advanced, until an
 * activity start leads to MainActivity with the home tab checked and 男 in the profile. The other
 * tests jump straight to a page by sending the guide's BROADCAST_GUIDE_INFO step broadcast and
 * idling the main looper, then check the back button, answers stored on the server and locally,
 * and the size of a saved head picture. Polling goes through waitFor and Check from
 * UserCenterJobBase.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.activity.myinfoguide.GuideInfoActivity;
import com.valredor.yundimember.activity.myinfoguide.SecondGuideFragment;
import com.valredor.yundimember.activity.widget.Graduation;
import com.valredor.yundimember.activity.widget.NoScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A first login (an account the service added) goes through the six-step profile guide to the home tab;
 * the 男 chosen there is 男 in the profile, and the height ruler is labelled in cm.
 */
public class FirstLoginGuideJobTest extends UserCenterJobBase {

    /**
     * Runs before every test, so each screen built later finds camera, coarse location and storage
     * read already granted on the application's shadow.
     */
    @Before
    public void hostSetUp() {
        shadowOf(mApp).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Comes from UserCenterJobBase and runs after the grants, so anything it starts sees them
        // too.
        bindStepService();
    }

    /** The labels the ruler draws. */
    private static java.util.List<String> labels(Graduation ruler) {
        // Filled by the anonymous Canvas below, which is why it must be final for the inner class
        // to reach it.
        final java.util.List<String> out = new java.util.ArrayList<>();
        // Gives the ruler a fixed 1080 by 400 box before drawing, so which labels fit depends on
        // this width and not on a size left from the screen.
        ruler.layout(0, 0, 1080, 400);
        // Only drawText is overridden: every text the ruler draws is recorded instead of rendered,
        // and lines and other shapes go to the plain Canvas.
        ruler.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    private static Intent started(android.app.Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so once a poll has
        // seen a start it is not seen again. A start is recorded on the activity when the activity
        // itself starts it, and on the application otherwise, so both are checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guideStepsEndOnTheHomeTab() throws Exception {
        String phone = newPhone();
        register(phone, "secret1105");
        // the account is one the service added for the user: its profile is completed at the first login
        Method find = Class.forName("backend.BackendServer").getDeclaredMethod("find", String.class, String.class, String.class);
        find.setAccessible(true);
        ((JsonObject) find.invoke(null, "account", "phone", phone)).addProperty("firstLogin", "0");

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.clearet_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.clearet_login_password)).setText("secret1105");
        login.findViewById(R.id.btn_login_submit).performClick();
        // A one-element array, so the anonymous Check can hand the started intent back out of the
        // poll.
        final Intent[] next = new Intent[1];
        // toast() is added to the message so that a failed login reports what the app showed the
        // user.
        assertTrue("login leads on: " + toast(), waitFor(new Check() {
            public boolean ok() {
                next[0] = started(login);
                return next[0] != null;
            }
        }));
        assertEquals(GuideInfoActivity.class.getName(), next[0].getComponent().getClassName());

        // Built with the intent the login sent, so the guide gets the same extras the app would
        // pass it.
        final GuideInfoActivity guide = Robolectric.buildActivity(GuideInfoActivity.class, next[0]).setup().get();
        final NoScrollViewPager pager = (NoScrollViewPager) guide.findViewById(R.id.nsvp_activity_guide_info);
        Intent home = null;
        int steps = 0;
        java.util.List<Integer> visited = new java.util.ArrayList<>();
        // steps++ < 8 allows eight rounds for six pages. Each round either moves the pager or
        // starts an activity, or else its waitFor assertion fails first.
        while (home == null && steps++ < 8) {
            // Kept final so the Check below compares against the page this round started on.
            final int page = pager.getCurrentItem();
            Fragment shown = null;
            // A fragment counts as shown only if it has a view, the adapter does not report it as
            // POSITION_NONE (-2), and its simple name is the one listed at the current index. If
            // several match, the last one wins. Index 5 is the highest the list holds.
            for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
                if (f != null && f.getView() != null && pager.getAdapter().getItemPosition(f) != -2
                        && f.getClass().getSimpleName().equals(new String[]{"FirstGuideFragment", "SecondGuideFragment",
                        "ThirdGuideFragment", "FourthGuideFragment", "FirthGuideFragment", "SixthGuideFragment"}[page])) {
                    shown = f;
                }
            }
            assertNotNull("page " + page + " shown", shown);
            visited.add(page);
            // Only page 2 has choices to check; every other page loops over an empty array.
            for (int choice : page == 2 ? new int[]{R.id.health_radiobtn, R.id.disease_dosage_radiobtn, R.id.disease_pressure_radiobtn} : new int[0]) {
                assertTrue("choice named", ((android.widget.TextView) shown.getView().findViewById(choice)).getText().length() > 0);
            }
            // Only pages that have a birth button wait. On the others birth is null and the ||
            // skips the wait. The placeholder text changing shows the loaded profile has filled
            // the page.
            final android.view.View birth = shown.getView().findViewById(R.id.birth_btn);
            // the first page saves the profile it has loaded from the server
            assertTrue("profile loaded", birth == null || waitFor(new Check() {
                public boolean ok() {
                    return !"出生日期".equals(((android.widget.TextView) birth).getText().toString());
                }
            }));
            if (page == 0) {
                ((RadioButton) shown.getView().findViewById(R.id.male_radiobtn)).setChecked(true);
            } else if (page == 1) {
                // Waits for the ruler to reach 170 before reading its labels, so the drawn labels
                // belong to the loaded value.
                final Graduation height = (Graduation) shown.getView().findViewById(R.id.height_grdt);
                assertTrue("height loaded", waitFor(new Check() {
                    public boolean ok() {
                        return height.getValue() == 170;
                    }
                }));
                // labels is called twice, once for the message and once for the check; each call
                // lays out and draws again into a new list.
                assertTrue(labels(height).toString(), labels(height).contains("170"));
            }
            // The last page has a finish button in place of next, so whichever exists is clicked.
            android.view.View button = shown.getView().findViewById(R.id.next_btn);
            (button != null ? button : shown.getView().findViewById(R.id.finish_btn)).performClick();
            final Intent[] main = new Intent[1];
            // A step counts as saved either when the pager leaves this page or when the guide
            // starts an activity. Only the second sets main, which ends the loop.
            assertTrue("step " + page + " saved: " + toast(), waitFor(new Check() {
                public boolean ok() {
                    main[0] = started(guide);
                    return main[0] != null || pager.getCurrentItem() != page;
                }
            }));
            home = main[0];
        }
        assertNotNull("the guide ends: " + visited, home);
        // The last page visited must be 5, so the guide ended from its sixth page and not earlier.
        assertEquals("first page to last", Integer.valueOf(5), visited.get(visited.size() - 1));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertTrue("home tab", ((RadioButton) main.findViewById(R.id.home_page_rbtn_main_myhome_tab)).isChecked());
        // Opens the profile screen as the profile edit tests do and reads its rows' texts.
        java.util.List<String> profile = ProfileEditJobTest.rowTexts(ProfileEditJobTest.open());
        assertTrue(profile.toString(), profile.contains("男"));
    }

    @Test
    public void previousOnTheGlucoseTypePageGoesBackToTheDiseasePage() throws Exception {
        registerAndLogin(newPhone(), "secret1106");
        GuideInfoActivity guide = Robolectric.buildActivity(GuideInfoActivity.class).setup().get();
        NoScrollViewPager pager = (NoScrollViewPager) guide.findViewById(R.id.nsvp_activity_guide_info);
        // the third page (disease) leads to the fourth (glucose type) when a dosage is ticked
        guide.sendBroadcast(new Intent("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 3));
        // Robolectric delivers a sent broadcast on the main looper, so the pager moves only after
        // idle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valredor.yundimember.activity.myinfoguide.FourthGuideFragment) {
                // Clicks the back button on every FourthGuideFragment the manager holds; the pager
                // must then be one step back.
                f.getView().findViewById(R.id.preview_btn).performClick();
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void storedDiseaseAnswersAreShownOnTheDiseasePages() throws Exception {
        com.valredor.sdk.model.SCUserModel me = registerAndLogin(newPhone(), "secret1107");
        me.setGlucoseDiseaseType("2");   // gestational diabetes
        me.setIsHighBloodPressure("1");
        // Result collects the SDK's answer; ok(saved) from the base class checks that the server
        // accepted the change.
        Result saved = new Result();
        com.valredor.sdk.openapi.SCSDKOpenAPI.getInstance(mApp).userInfoModify(me, saved, com.valredor.sdk.openapi.SCEnum.STYLE_GETDATA.SERVERONLY);
        ok(saved);
        // The same answers are written to the locally stored user row too, so the pages show them
        // whichever of the two copies they read.
        com.valredor.sdk.model.SCUserModel local = com.valredor.util.Utils.getUserInfo(mApp);
        local.setGlucoseDiseaseType("2");
        local.setIsHighBloodPressure("1");
        com.valredor.sdk.db.SCDBHelper.getmInstance(mApp).getmDaoSession().getSCUserModelDao().update(local);

        GuideInfoActivity guide = Robolectric.buildActivity(GuideInfoActivity.class).setup().get();
        // Step 2 brings both disease pages into the fragment manager, and both are checked.
        guide.sendBroadcast(new Intent("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 2));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int pages = 0;
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valredor.yundimember.activity.myinfoguide.ThirdGuideFragment) {
                pages++;
                assertFalse("healthy", ((android.widget.CheckBox) f.getView().findViewById(R.id.health_radiobtn)).isChecked());
                assertTrue("diabetes", ((android.widget.CheckBox) f.getView().findViewById(R.id.disease_dosage_radiobtn)).isChecked());
                assertTrue("high blood pressure", ((android.widget.CheckBox) f.getView().findViewById(R.id.disease_pressure_radiobtn)).isChecked());
            } else if (f instanceof com.valredor.yundimember.activity.myinfoguide.FourthGuideFragment) {
                pages++;
                assertTrue("gestational", ((RadioButton) f.getView().findViewById(R.id.dosage_pregnancy_radiobtn)).isChecked());
                assertFalse("type 2", ((RadioButton) f.getView().findViewById(R.id.dosage_ii_radiobtn)).isChecked());
            }
        }
        // Both pages must have been found and checked, so a page missing from the manager fails
        // here instead of passing by default.
        assertEquals(2, pages);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargeCroppedHeadPictureIsSavedWithinOneMebibyte() throws Exception {
        registerAndLogin(newPhone(), "secret1108");
        GuideInfoActivity guide = Robolectric.buildActivity(GuideInfoActivity.class).setup().get();
        guide.sendBroadcast(new Intent("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SecondGuideFragment page = null;
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecondGuideFragment) {
                page = (SecondGuideFragment) f;
            }
        }
        page.getView().findViewById(R.id.add_head_btn).performClick();
        // Picks "select image" in the dialog the head button opens, so the page is on its gallery
        // and crop path before the bitmap is passed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.change_by_select_image).performClick();

        // a crop returned at the photo's own size, with a file of several MiB on the first save
        int[] pixels = new int[1200 * 1200];
        // A fixed seed gives the same noise on every run. Opaque random colours on 1200 by 1200
        // pixels (1,440,000) compress poorly, so the first JPEG save is large.
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        final Bitmap photo = Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888);
        final SecondGuideFragment shown = page;
        // zoomOutImage runs on its own thread with a 30 second join, so a save that never gets
        // under the limit fails the test instead of hanging it. Being a daemon, a stuck thread
        // does not keep the JVM from exiting.
        Thread save = new Thread(new Runnable() {
            public void run() {
                shown.zoomOutImage(photo);
            }
        });
        save.setDaemon(true);
        save.start();
        save.join(30000);
        assertFalse("the picture is saved", save.isAlive());
        java.io.File head = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "faceImage.jpg");
        // The file must be non-empty and at most 1024 × 1024 = 1,048,576 bytes.
        assertTrue(head.length() + " bytes", head.length() > 0 && head.length() <= 1024 * 1024);
    }
}
