package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.tencent.MyUserTencentBGFragmentChange;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 11: a reading the serial-port meter sends (as MainActivity's reader broadcasts it) shows on the Tencent glucose screen and is uploaded. */
public class TencentSerialGlucoseJobTest extends UserCenterJobBase {

    /** Hosts the screen the way the health tab does: as a fragment of a BaseActivity. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.llyt_main_fragment_content);
            setContentView(content);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.llyt_main_fragment_content, MyUserTencentBGFragmentChange.newInstance("bg", 0)).commitNow();
        }
    }

    @Test
    public void meterReadingIsShownAndUploaded() throws Exception {
        final SCUserModel user = registerAndLogin(newPhone(), "secret1108");
        final Host host = Robolectric.buildActivity(Host.class).setup().get();

        byte[] frame = new byte[64];
        byte[] text = "OE15.6\r".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, frame, 0, text.length);
        host.sendBroadcast(new Intent("BROADCAST_SERIALPORT").putExtra("SERIALPORT_VALUE", frame).putExtra("SERIALPORT_SIZE", text.length));

        final Method coll = Class.forName("backend.BackendServer").getDeclaredMethod("coll", String.class);
        coll.setAccessible(true);
        assertTrue("uploaded: " + toast(), waitFor(new Check() {
            public boolean ok() throws Exception {
                for (Object rec : (List<?>) coll.invoke(null, "glucose")) {
                    if (rec.toString().contains(user.getUserId()) && rec.toString().contains("\"5.6\"")) return true;
                }
                return false;
            }
        }));
        assertEquals("5.6", ((TextView) host.findViewById(R.id.tv_fragment_my_user_bg_value)).getText().toString());
    }
}
