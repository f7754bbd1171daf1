package com.valredor.yundimember.ble;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCDeviceDetailModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.thirdlibcovertstation.sybercarelog.ValredorLogUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.AppTestBase;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.LoginActivity;
import com.valredor.yundimember.activity.myhealth.bloodglucose.MyUserRocheBGFragment;
import com.valredor.yundimember.activity.myhealth.bloodpressure.MyUserBPFragmentChange;
import com.valredor.yundimember.activity.myhealth.bmi.MyUserBmiFragmentChange;
import com.valredor.yundimember.activity.tencent.MyUserTencentBGFragmentChange;
import com.valredor.yundimember.activity.usercenter.binddevice.BindDeviceStepActivity;
import com.valredor.yundimember.activity.usercenter.binddevice.MyDeviceChangeActivity;
import com.valredor.yundimember.activity.usercenter.binddevice.SelectDeviceActivity;
import com.valredor.yundimember.activity.usercenter.mydevice.DeviceDetailActivity;
import com.valredor.yundimember.activity.usercenter.mydevice.DeviceWiFiSettingNewActivity;
import com.valredor.yundimember.blemanage.SCUUID;
import com.zentetix.easyble.BleCenterManager;
import com.zentetix.easyble.BleConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device jobs as the user does them: binding from My devices through the guided steps with a
 * stand-in meter, then renaming and unbinding on the device's detail screen; a reading from a
 * bound meter or monitor on the measure page, shown and uploaded; a weighing from the stand-in scale on
 * the weight page, shown and uploaded with the BMI the app works out; a serial-port meter's frame
 * with a stored reading, and the other serial meter's frame, on the glucose page of the TENCENT build; a bound
 * gateway's Wi-Fi set up from its detail screen, which sends it the network and the server address.
 */
public class DeviceJobTest extends AppTestBase {

    private static final String PASSWORD = "abc12345";

    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        StandInMeter.resetManager();
        app = RuntimeEnvironment.getApplication();
        ValredorLogUtils.getInstance().init();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // what the application does at start (YunDiApplication.initBLEManager)
        BleCenterManager.getInstance().init(app, new BleConfig.BleConfigBuilder()
                .setStopScanAfterConnected(true).setStartScanAfterDisconnected(true).createBleConfig());
    }

    @Test
    public void glucoseAndPressureMetersAreBoundThenRenamedAndUnbound() throws Exception {
        SCUserModel me = appLogin(register("Bea"));
        MyDeviceChangeActivity myDevices = openMyDevices();

        bind(myDevices, "Glucose meter", new StandInMeter("SCGM5000 Meter One", "00:11:22:33:55:01",
                UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"), false,
                UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb")));
        bind(myDevices, "Blood pressure monitor", new StandInMeter("eBlood-Pressure Cuff Two", "00:11:22:33:55:02",
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"), false,
                UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb")));
        final SCBoundDeviceModel meter = find(boundDevices(me), "SCGM5000 Meter One");
        final SCBoundDeviceModel monitor = find(boundDevices(me), "eBlood-Pressure Cuff Two");
        assertNotNull(meter);
        assertNotNull(monitor);

        // My devices lists both, each under its own type
        waitUntil("both bound in My devices", new Callable<Boolean>() {
            public Boolean call() {
                return "SCGM5000 Meter One".equals(boundNameInMyDevices("Glucose meter"))
                        && "eBlood-Pressure Cuff Two".equals(boundNameInMyDevices("Blood pressure monitor"));
            }
        });

        // rename the meter on its detail screen
        DeviceDetailActivity meterScreen = open(Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(app, DeviceDetailActivity.class).putExtra("device_bound_model_name", meter)));
        meterScreen.findViewById(R.id.usercenter_mydevice_change_alias).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.device_alias_edt)).setText("Kitchen meter");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final SCUserModel user = me;
        waitUntil("alias on server", new Callable<Boolean>() {
            public Boolean call() {
                SCBoundDeviceModel d = find(boundDevices(user), "SCGM5000 Meter One");
                return d != null && "Kitchen meter".equals(d.getDeviceAlias());
            }
        });

        // unbind the monitor on its detail screen; the meter stays bound
        final DeviceDetailActivity monitorScreen = open(Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(app, DeviceDetailActivity.class).putExtra("device_bound_model_name", monitor)));
        monitorScreen.findViewById(R.id.usercenter_mydevice_unbound).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("unbound", new Callable<Boolean>() {
            public Boolean call() {
                return monitorScreen.isFinishing() && find(boundDevices(user), "eBlood-Pressure Cuff Two") == null;
            }
        });
        SCBoundDeviceModel left = find(boundDevices(me), "SCGM5000 Meter One");
        assertNotNull(left);
        assertEquals("Kitchen meter", left.getDeviceAlias());
    }

    /** The scanned name of the device My devices shows as bound under a type, or null. */
    private String boundNameInMyDevices(String typeName) {
        ListView types = myDevicesList(myDevicesRef);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            SCDeviceModel type = (SCDeviceModel) types.getAdapter().getItem(i);
            if (typeName.equals(type.getTypeName()) && type.getBoundDeviceModel() != null) {
                return type.getBoundDeviceModel().getDeviceScanedName();
            }
        }
        return null;
    }

    @Test
    public void bindStepsOfAModelWithoutCodeCloseWithoutCrash() {
        // a model listed without its code: the steps page's set-up stops there, and the user leaves
        BindDeviceStepActivity steps = open(Robolectric.buildActivity(BindDeviceStepActivity.class,
                new Intent(app, BindDeviceStepActivity.class).putExtra("EXTRA_SELECT_DEVICE", new SCDeviceDetailModel())));
        close(steps);
    }

    @Test
    public void pressureReadingShowsOnMeasureScreenAndIsUploaded() throws Exception {
        final SCUserModel me = appLogin(register("Cai"));
        final StandInMeter meter = new StandInMeter("eBlood-Pressure Cuff Two", "00:11:22:33:55:03",
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb"), false,
                UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb"));
        // what the bind screen records for a bound blood pressure monitor
        Utils.saveBindDeviceInfoToShare(app, "1002", "1", "eBlood-Pressure Cuff Two", "00:11:22:33:55:03");

        final MeasureHost host = open(Robolectric.buildActivity(MeasureHost.class));
        waitUntil("scan and connection", new Callable<Boolean>() {
            boolean seen;

            public Boolean call() {
                seen |= meter.advertise();
                return seen && meter.acceptConnection();
            }
        });
        Thread.sleep(500);
        idle();
        meter.send(new byte[]{0x00, (byte) 150});
        meter.send(new byte[]{0, 0, (byte) 128, 0, 82, 0, 0, 0, 71, 0, 0, 0});
        waitUntil("reading on screen", new Callable<Boolean>() {
            public Boolean call() {
                return "128".equals(text(host, R.id.tv_fragment_my_user_bp_sys_value));
            }
        });
        assertEquals("82", text(host, R.id.tv_fragment_my_user_bp_dia_value));
        assertEquals("71", text(host, R.id.tv_fragment_my_user_bp_hr_value));

        waitUntil("upload", () -> {
            List<?> rows = onServer(into -> SCSDKOpenAPI.getInstance(app).getPressureData(me, into, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY));
            SCPressureModel p = rows.isEmpty() ? null : (SCPressureModel) rows.get(0);
            return p != null && "128".equals(p.getSystolic()) && "82".equals(p.getDiastolic()) && "71".equals(p.getPluse());
        });
    }

    @Test
    public void glucoseReadingShowsOnMeasureScreenAndIsUploaded() throws Exception {
        final SCUserModel me = appLogin(register("Dan"));
        final StandInMeter meter = new StandInMeter("Accu-Chek Guide", "00:11:22:33:55:04",
                UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"), false,
                UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb"));
        // what the bind screen records for a bound glucose meter, paired with the phone
        Utils.saveBindDeviceInfoToShare(app, "GM1", "0", "Accu-Chek Guide", "00:11:22:33:55:04");
        Utils.saveMacAdress(app, "00:11:22:33:55:04");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(meter.device));

        final GlucoseHost host = open(Robolectric.buildActivity(GlucoseHost.class));
        waitUntil("connection", new Callable<Boolean>() {
            public Boolean call() {
                return meter.acceptConnection();
            }
        });
        waitUntil("subscription", new Callable<Boolean>() {
            public Boolean call() {
                return meter.subscribed();
            }
        });
        // record 5, 2024-05-06 07:08:09, 99 mg/dL (SFLOAT 99e-5 kg/L); the meter answers the page's record
        // request again until the page takes it (the app's stream starts just after the subscription)
        final byte[] record = {0x03, 5, 0, (byte) 0xE8, 0x07, 5, 6, 7, 8, 9, 0, 0, 0x63, (byte) 0xB0, 0x11};
        final long[] sent = {0};
        waitUntil("reading on screen", () -> {
            if (System.currentTimeMillis() - sent[0] > 500) {
                meter.send(record);
                sent[0] = System.currentTimeMillis();
            }
            return "5.5".equals(text(host, R.id.tv_fragment_my_user_bg_value));
        });

        waitUntil("upload", () -> {
            List<?> rows = onServer(into -> SCSDKOpenAPI.getInstance(app).getGlucoseData(me, into, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY));
            return !rows.isEmpty() && "5.5".equals(((SCGlucoseModel) rows.get(0)).getValue());
        });
    }

    @Test
    public void weighingShowsOnWeightPageAndIsUploaded() throws Exception {
        final SCUserModel me = appLogin(register("Eve"));
        // the profile the weight page needs for BMI (height 170 cm)
        me.setHeight("170");
        me.setGender("0");
        me.setBirth("1990-1-1");
        final Result modified = new Result();
        SCSDKOpenAPI.getInstance(app).userInfoModify(me, modified, SCEnum.STYLE_GETDATA.SERVERONLY);
        waitUntil("profile", new Callable<Boolean>() {
            public Boolean call() {
                SCUserModel local = Utils.getUserCareUserInfo(app);
                return modified.done && local != null && "170".equals(local.getHeight());
            }
        });
        final StandInMeter scale = new StandInMeter("QN-Scale", "00:11:22:33:55:05",
                UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), false);
        Utils.saveBindDeviceInfoToShare(app, "2001", "2", "QN-Scale", "00:11:22:33:55:05");

        final WeightHost host = open(Robolectric.buildActivity(WeightHost.class));
        waitUntil("scan and connection", new Callable<Boolean>() {
            boolean seen;

            public Boolean call() {
                seen |= scale.advertise();
                return seen && scale.acceptConnection();
            }
        });
        Thread.sleep(500);
        idle();
        // 65.40 kg, final, body fat 22.5 %
        scale.send(new byte[]{0x10, (byte) 0x8C, 0x19, 1, (byte) 0xE1, 0x00});
        waitUntil("weight on screen", new Callable<Boolean>() {
            public Boolean call() {
                return text(host, R.id.tv_fragment_my_user_bmi_weight_value).contains("65.4");
            }
        });
        waitUntil("upload", () -> {
            List<?> rows = onServer(into -> SCSDKOpenAPI.getInstance(app).getBMIData(me, into, SCEnum.STYLE_GETDATA.SERVERONLY, 1, 10));
            SCBMIModel b = rows.isEmpty() ? null : (SCBMIModel) rows.get(0);
            // BMI worked out by the app from the weighing and the user's height: 65.4 / 1.7^2
            return b != null && b.getWeight() != null && b.getWeight().startsWith("65.4") && "22.6".equals(b.getBmi());
        });
    }

    @Test
    public void serialMeterFrameWithStoredReadingIsShownAndBothUploaded() throws Exception {
        final SCUserModel me = appLogin(register("Fay"));
        final TencentHost host = open(Robolectric.buildActivity(TencentHost.class));
        // what MainActivity's serial reader broadcasts: a 64-byte read holding the meter's frame,
        // the new reading (108 mg/dL) and one stored reading (126 mg/dL, 09-13-26 20:45)
        byte[] text = "&DZ 2 \u001e0914260830 108 \u001e0913262045 126 \u001e\r".getBytes("US-ASCII");
        byte[] read = new byte[64];
        System.arraycopy(text, 0, read, 0, text.length);
        host.sendBroadcast(new Intent("BROADCAST_SERIALPORT").putExtra("SERIALPORT_VALUE", read).putExtra("SERIALPORT_SIZE", text.length));
        idle();
        assertEquals("6.0", text(host, R.id.tv_fragment_my_user_bg_value));

        waitUntil("upload of both readings", () -> {
            boolean now = false, stored = false;
            for (Object o : onServer(into -> SCSDKOpenAPI.getInstance(app).getGlucoseData(me, into, 1, 10, SCEnum.STYLE_GETDATA.SERVERONLY))) {
                SCGlucoseModel g = (SCGlucoseModel) o;
                now |= "6.0".equals(g.getValue());
                stored |= "7.0".equals(g.getValue()) && "2026-09-13 20:45:00".equals(g.getMeasureTime());
            }
            return now && stored;
        });

        // the other serial meter's frames begin with 'O' and go to its own parser
        text = "OE15.6\r".getBytes("US-ASCII");
        read = new byte[64];
        System.arraycopy(text, 0, read, 0, text.length);
        host.sendBroadcast(new Intent("BROADCAST_SERIALPORT").putExtra("SERIALPORT_VALUE", read).putExtra("SERIALPORT_SIZE", text.length));
        idle();
        assertEquals("5.6", text(host, R.id.tv_fragment_my_user_bg_value));
    }

    @Test
    public void gatewayWifiSettingSendsTheServerAddress() throws Exception {
        appLogin(register("Gus"));
        final StandInMeter gateway = new StandInMeter("SCGW GW0042", "00:11:22:33:55:06",
                UUID.fromString("8ac32d3f-5cb9-4d44-bec2-ee689169f625"),
                SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_NOTIFY_UUID, false, SCUUID.BLE_VALREDOR_GATEWAY_CHARACTERISTIC_WRITE_UUID);
        SCBoundDeviceModel bound = new SCBoundDeviceModel();   // as My devices hands a bound gateway on
        bound.setDeviceType("3");
        bound.setDeviceSn("GW0042");
        DeviceDetailActivity detail = open(Robolectric.buildActivity(DeviceDetailActivity.class,
                new Intent(app, DeviceDetailActivity.class).putExtra("device_bound_model_name", bound)));
        detail.findViewById(R.id.usercenter_mydevice_change_wifi_setting).performClick();
        final DeviceWiFiSettingNewActivity wifi = open(Robolectric.buildActivity(DeviceWiFiSettingNewActivity.class,
                shadowOf(detail).getNextStartedActivity()));
        waitUntil("scan and connection", new Callable<Boolean>() {
            boolean seen;

            public Boolean call() {
                seen |= gateway.advertise();
                return seen && gateway.acceptConnection();
            }
        });
        waitUntil("connected", () -> text(wifi, R.id.wifi_device_name).contains("SCGW GW0042"));
        ((EditText) wifi.findViewById(R.id.clearet_wifi_ssid)).setText("Home");
        ((EditText) wifi.findViewById(R.id.clearet_wifi_pwd)).setText("secret99");
        wifi.findViewById(R.id.btn_setting_submit).performClick();
        // the packets carry the setting after their two header bytes; each address goes as type, length, text
        final String url = "http://localhost:" + Integer.getInteger("backend.port", 18080);
        final String server = "\u0001" + (char) url.length() + url;
        waitUntil("server address sent", () -> {
            StringBuilder payload = new StringBuilder();
            for (byte[] packet : new ArrayList<byte[]>(gateway.written)) {
                payload.append(new String(packet, 2, packet.length - 2, "ISO-8859-1"));
            }
            return payload.toString().contains("\u0004Home\u0008secret99") && payload.toString().contains(server);
        });
        gateway.send(new byte[]{0x01, 0x04, 0x09, 0x00});   // the gateway is on the network
        waitUntil("done", wifi::isFinishing);
    }

    /** Hosts a measure page as the health tab does. */
    public abstract static class PageHost extends BaseActivity {
        abstract android.support.v4.app.Fragment page();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, page()).commitNow();
        }
    }

    /** The glucose page of the serial-port (TENCENT) build. */
    public static class TencentHost extends PageHost {
        android.support.v4.app.Fragment page() {
            return MyUserTencentBGFragmentChange.newInstance("bg", 0);
        }
    }

    public static class WeightHost extends PageHost {
        android.support.v4.app.Fragment page() {
            return new MyUserBmiFragmentChange();
        }
    }

    /** The glucose page the health tab chooses for a bound Accu-Chek meter. */
    public static class GlucoseHost extends PageHost {
        android.support.v4.app.Fragment page() {
            return MyUserRocheBGFragment.newInstance("bg", 0);
        }
    }

    /** The blood pressure measure page. */
    public static class MeasureHost extends PageHost {
        android.support.v4.app.Fragment page() {
            return new MyUserBPFragmentChange();
        }
    }

    private <T extends Activity> T open(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /**
     * Destroys a finished screen, as the system does: a finished bind screen left alive would
     * still hear the next binding's broadcasts and connections.
     */
    private void close(Activity finished) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == finished) {
                screen.pause().stop().destroy();
                screens.remove(screen);
                return;
            }
        }
    }

    /** Closes the screens (they leave the BLE manager) and logs out, as the app does on leaving. */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        YunDiApplication.getInstance().AllLogout(app);
        waitUntil("logout", new Callable<Boolean>() {
            public Boolean call() {
                return Utils.getUserInfo(app) == null;
            }
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ------------------------------------------------------------------ steps

    private MyDeviceChangeActivity myDevicesRef;

    /** What the user centre's device button opens (UserCenterFragment, request 2018). */
    private MyDeviceChangeActivity openMyDevices() throws Exception {
        myDevicesRef = open(Robolectric.buildActivity(MyDeviceChangeActivity.class, new Intent(app, MyDeviceChangeActivity.class)));
        waitUntil("device types", new Callable<Boolean>() {
            public Boolean call() {
                return myDevicesList(myDevicesRef).getAdapter().getCount() >= 2;
            }
        });
        return myDevicesRef;
    }

    private static ListView myDevicesList(Activity a) {
        return (ListView) a.findViewById(R.id.lv_activity_my_device);
    }

    private void bind(MyDeviceChangeActivity myDevices, String typeName, final StandInMeter meter) throws Exception {
        ListView types = myDevicesList(myDevices);
        int position = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (typeName.equals(((SCDeviceModel) types.getAdapter().getItem(i)).getTypeName())) {
                position = i;
            }
        }
        types.performItemClick(null, position, position);
        Intent toSelect = shadowOf(myDevices).getNextStartedActivity();
        SelectDeviceActivity select = open(Robolectric.buildActivity(SelectDeviceActivity.class, toSelect));
        ListView models = (ListView) select.findViewById(R.id.lv_activity_select_device);
        models.performItemClick(null, 0, 0);
        Intent toSteps = shadowOf(select).getNextStartedActivity();
        final BindDeviceStepActivity steps = open(Robolectric.buildActivity(BindDeviceStepActivity.class, toSteps));
        idle();

        steps.findViewById(R.id.tv_fragment_bind_device_step_1_next).performClick();
        waitUntil("scan and connection", new Callable<Boolean>() {
            boolean seen;

            public Boolean call() {
                seen |= meter.advertise();
                return seen && meter.acceptConnection();
            }
        });
        waitUntil("step 3", new Callable<Boolean>() {
            public Boolean call() {
                // the screen turns to the last step once the meter is connected
                return ((ViewPager) steps.findViewById(R.id.nsvp_activity_bind_device_step)).getCurrentItem() == 2;
            }
        });
        steps.findViewById(R.id.tv_fragment_bind_device_step_3_confirm).performClick();
        idle();
        waitUntil("bound", new Callable<Boolean>() {
            public Boolean call() {
                return steps.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(steps).getResultCode());
        close(steps);
        shadowOf(select).receiveResult(toSteps, Activity.RESULT_OK, shadowOf(steps).getResultIntent());
        assertTrue(select.isFinishing());
        close(select);
        shadowOf(myDevices).receiveResult(toSelect, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        idle();
    }

    // ------------------------------------------------------------------ app calls

    private List<SCBoundDeviceModel> boundDevices(SCUserModel me) {
        Result out = new Result();
        ValredorAPIImpl.getInstance(app).getBoundDeviceList(me.getUserId(), out, SCEnum.STYLE_GETDATA.SERVERONLY);
        try {
            await(out);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return out.data instanceof List ? (List<SCBoundDeviceModel>) out.data : new ArrayList<SCBoundDeviceModel>();
    }

    private static SCBoundDeviceModel find(List<SCBoundDeviceModel> list, String scannedName) {
        for (SCBoundDeviceModel d : list) {
            if (scannedName.equals(d.getDeviceScanedName())) {
                return d;
            }
        }
        return null;
    }

    private String register(String name) throws Exception {
        String phone = "138" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        registerAccount(phone, PASSWORD, name);
        return phone;
    }

    private SCUserModel appLogin(final String phone) throws Exception {
        LoginActivity login = open(Robolectric.buildActivity(LoginActivity.class));
        ((EditText) login.findViewById(R.id.clearet_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.clearet_login_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_submit).performClick();
        waitUntil("login", new Callable<Boolean>() {
            public Boolean call() {
                SCUserModel user = Utils.getUserInfo(app);
                return user != null && phone.equals(user.getPhone());
            }
        });
        login.finish();
        return Utils.getUserInfo(app);
    }

    interface ServerRead {
        void read(SCResultInterface into);
    }

    /** The records a read through the app's SDK answers from the server (empty while it has none). */
    private static List<?> onServer(ServerRead read) throws Exception {
        Result out = new Result();
        read.read(out);
        return await(out).data instanceof List ? (List<?>) out.data : new ArrayList<Object>();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }
}
