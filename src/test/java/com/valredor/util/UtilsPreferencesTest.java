package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Values kept in shared preferences come back under the names the screens read. */
@RunWith(RobolectricTestRunner.class)
public class UtilsPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void boundDeviceIsStoredWhereTheMeasureScreensLook() {
        Utils.saveBindDeviceInfoToShare(context, "1001", "1", "HEM-9200L", "AA:BB:CC:DD:EE:FF");

        SharedPreferences prefs = context.getSharedPreferences("bleDeviceInfo", Context.MODE_PRIVATE);
        assertEquals("HEM-9200L", prefs.getString("bleBPDeviceName", ""));
        assertEquals("1001", prefs.getString("bleBPDeviceCode", ""));
        assertTrue(Utils.isBindDevice(context, "1"));
        assertFalse(Utils.isBindDevice(context, "0"));

        Utils.clearBindDeviceInfo(context);
        assertFalse(Utils.isBindDevice(context, "1"));
    }

    @Test
    public void familyCareChoiceRoundTrip() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", "u1");
        map.put("bondUserId", "u2");
        list.add(map);
        Utils.putFamilyCareHashMapToShared(list, context);

        List<HashMap<String, Object>> read = Utils.getFamilyCareHashMapFromShared(context);
        assertEquals(1, read.size());
        assertEquals("u2", read.get(0).get("bondUserId"));
    }

    @Test
    public void reminderIdsAndMallInfo() {
        Utils.saveRemindeToShare(context, "r1");
        assertTrue(Utils.isRemindeInShare(context, "r1"));
        Utils.removeRemindeToShare(context, "r1");
        assertFalse(Utils.isRemindeInShare(context, "r1"));

        SharePreferenceUtils.saveAccountMallInfo(context, "token", "http://localhost:18080/mall");
        assertEquals("token", SharePreferenceUtils.getAccountMallToken(context));
        assertEquals("http://localhost:18080/mall", SharePreferenceUtils.getAccountMallUrl(context));
    }
}
