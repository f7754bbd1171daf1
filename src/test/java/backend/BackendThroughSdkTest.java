package backend;

import android.content.Intent;
import android.os.Looper;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCGlucoseHistoryModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCHeaderModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backend replacement as the SDK reaches it: accounts and sessions, stored measurements, error statuses. */
public class BackendThroughSdkTest extends AppTestBase {

    static SCSDKOpenAPI sdk() {
        return SCSDKOpenAPI.getInstance(RuntimeEnvironment.getApplication());
    }

    static String phone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    @Test
    public void registerThenLoginOpensASession() throws Exception {
        SCUserModel user = registerAndLogin(phone(), "pass1234");
        assertNotNull(user.getUserId());
        Result info = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfoData(user.getUserId(), info,
                SCEnum.STYLE_GETDATA.SERVERONLY);
        await(info);
        assertTrue("session not accepted: " + info.error, info.error == null);
    }

    @Test
    public void addedGlucoseComesBackInTheHistory() throws Exception {
        SCUserModel user = registerAndLogin(phone(), "pass1234");
        SCGlucoseModel glucose = new SCGlucoseModel();
        glucose.setUserId(user.getUserId());
        glucose.setValue("6.7");
        glucose.setStatus("1");
        glucose.setDatasource("1");
        glucose.setMeasureTime("2026-05-04 07:30:00");
        Result add = new Result();
        sdk().addGlucoseData(glucose, add, SCEnum.STYLE_GETDATA.SERVERONLY);
        await(add);
        assertTrue("add failed: " + add.error, add.error == null);

        Result history = new Result();
        ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication()).getGlucoseHistoryData(user.getUserId(), 1, 10,
                null, null, "2", history, SCEnum.STYLE_GETDATA.SERVERONLY);
        await(history);
        List<SCGlucoseHistoryModel> days = (List<SCGlucoseHistoryModel>) history.data;
        assertEquals(1, days.size());
        assertEquals("2026-05-04", days.get(0).getMeasureDate());
        assertEquals("6.7", days.get(0).getmScGlucoseHistoryDetailsModel().get(0).getValue());
    }

    @Test
    public void wrongPasswordGivesAnErrorStatus() throws Exception {
        String phone = phone();
        registerAndLogin(phone, "pass1234");
        Result login = new Result();
        sdk().userLogin(phone, "wrong-pass", login);
        await(login);
        assertNotNull(login.error);
        assertEquals(1008, login.error.getErrorCode());
    }

    @Test
    public void unknownSessionTokenSendsTheLogoutBroadcast() throws Exception {
        SCUserModel user = registerAndLogin(phone(), "pass1234");
        SCHeaderModel stale = new SCHeaderModel();
        stale.setSyb_sessionToken("no-such-token");
        ValredorAPIImpl api = ValredorAPIImpl.getInstance(RuntimeEnvironment.getApplication());
        api.setHeader(stale);
        api.getUserInfoData(user.getUserId(), new Result(), SCEnum.STYLE_GETDATA.SERVERONLY);
        boolean loggedOut = false;
        for (int i = 0; i < 500 && !loggedOut; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                loggedOut |= "BROADCAST_RECEIVER_LOGOUT".equals(intent.getAction());
            }
            Thread.sleep(20);
        }
        assertTrue(loggedOut);
    }
}
