/*
 * Opens the clause and help activities after login and checks the URL each loads into its WebView.
 * Each must be a local test server address ending in the protocol or help page path. loaded polls
 * the WebView shadow until a URL is recorded and returns it.
 */
package com.valredor.yundimember.activity.usercenter;

import android.app.Activity;
import android.webkit.WebView;

import com.valredor.yundimember.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre's clause and help pages show the pages the platform configuration names. */
public class ClauseAndHelpPagesJobTest extends UserCenterJobBase {

    private static String loaded(Activity page) throws Exception {
        final WebView web = (WebView) page.findViewById(R.id.service_info_webview);
        // waitFor's result is ignored here. If no URL is ever loaded, null is returned and the
        // caller's assertion fails with it.
        waitFor(new Check() {
            public boolean ok() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void clauseAndHelpPagesLoadThePlatformPages() throws Exception {
        registerAndLogin(newPhone(), "secret1110");
        String clause = loaded(Robolectric.buildActivity(UserCenterClauseInfoActivity.class).setup().get());
        assertTrue(clause, clause != null && clause.startsWith("http://localhost:") && clause.endsWith("/files/protocol.html"));
        String help = loaded(Robolectric.buildActivity(UserCenterUseHelpInfoActivity.class).setup().get());
        assertTrue(help, help != null && help.startsWith("http://localhost:") && help.endsWith("/files/help.html"));
    }
}
