/*
 * A static toolbox with a private constructor. User lookups query the local user and staff tables
 * through SCDBHelper's DAO session. Settings come from the manifest meta-data bundle. Devices,
 * family care, reminders and meter counts live in separate private preference files as strings,
 * ints or Gson JSON. The rest converts codes to Chinese labels and parses, shifts and formats
 * dates. All date reading goes through parse, which tries date-time, then minutes, then day only;
 * many getters fall back to the raw input or to now when parsing fails.
 */
package com.valredor.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBoundDeviceModel;
import com.valredor.sdk.model.SCDeviceModel;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCPressureControlModel;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureMonitorSchemeModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCStaffModelDao;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;
import com.valredor.yundimember.R;
import com.valredor.yundimember.model.MeasureResultModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * App-wide helpers: the logged-in user from the local tables, app settings from the manifest
 * meta-data, small values kept in shared preferences, and date, number and text formats.
 */
public class Utils {

    /** Date-time form used by records and queries, e.g. "2020-01-05 08:30:00". */
    public static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * Minute-precision form, the second pattern parse tries.
     */
    public static final String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    /**
     * Day-only form, the last pattern parse tries and the form every date getter here writes.
     */
    public static final String FORMAT_YMD = "yyyy-MM-dd";

    /**
     * Each SHARE_ name is its own preferences file; clearBindDeviceInfo empties or trims three of
     * them.
     */
    private static final String SHARE_BIND_DEVICE = "bleDeviceInfo";
    private static final String SHARE_SUPPORT_DEVICES = "bleSupportDevices";
    private static final String SHARE_FAMILY_CARE = "familyCareInfo";
    private static final String SHARE_REMINDE = "remindeInfo";
    private static final String SHARE_MAC = "bleMacAddress";
    private static final String SHARE_ISENS = "iSensBGNumber";

    /**
     * Indexed by the measure-type code, so "0", "1" and "2" pick the glucose, pressure and BMI key
     * prefixes; the array length is the bound for valid codes.
     */
    private static final String[] BIND_DEVICE_PREFIX = {"bleBG", "bleBP", "bleBMI"};

    // ------------------------------------------------------------------ user

    /** The user that logged in (isLogin row of the local user table), or null. */
    public static SCUserModel getUserInfo(Context context) {
        // Any database error is printed and treated as no user, so callers only ever see a model
        // or null.
        try {
            SCUserModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCUserModelDao();
            // Filters on the isLogin flag; if several rows carry it, the first row returned wins.
            List<SCUserModel> list = dao.queryBuilder().where(SCUserModelDao.Properties.IsLogin.eq(true)).list();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isLogin(Context context) {
        // Runs a database query on every call rather than reading a cached flag.
        return getUserInfo(context) != null;
    }

    /**
     * The family member the logged-in user currently looks after (chosen in the family-care list),
     * read from the local user table; the logged-in user when none is chosen or cached.
     */
    public static SCUserModel getUserCareUserInfo(Context context) {
        SCUserModel loginUser = getUserInfo(context);
        if (loginUser == null) {
            return null;
        }
        // The list was saved as JSON by putFamilyCareHashMapToShared, so map values come back
        // typed as Object and are compared through equals and toString.
        List<HashMap<String, Object>> careList = getFamilyCareHashMapFromShared(context);
        if (careList != null) {
            for (Map<String, Object> map : careList) {
                // A row counts only if it belongs to the logged-in user, names a non-blank
                // bondUserId, and that id is someone other than the logged-in user.
                Object bondUserId = map.get("bondUserId");
                if (loginUser.getUserId() != null && loginUser.getUserId().equals(map.get("userId"))
                        && bondUserId != null && !isEmpty(bondUserId.toString())
                        && !bondUserId.toString().equals(loginUser.getUserId())) {
                    // A chosen member with no local row is skipped and the search continues; if no
                    // row matches, the logged-in user is returned below.
                    SCUserModel careUser = getLocalUser(context, bondUserId.toString());
                    if (careUser != null) {
                        return careUser;
                    }
                }
            }
        }
        return loginUser;
    }

    /**
     * Same lookup as getUserInfo but by id; errors count as not found.
     */
    private static SCUserModel getLocalUser(Context context, String userId) {
        try {
            SCUserModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCUserModelDao();
            List<SCUserModel> list = dao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(userId)).list();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The staff (doctor) the logged-in user is served by, from the local staff table. */
    public static SCStaffModel getCurrentUserBelongStaffInfo(Context context) {
        SCUserModel user = getUserInfo(context);
        SCStaffModel staff = null;
        // Without a service person id no query runs, and the placeholder below is returned.
        if (user != null && !isEmpty(user.getServicePersonId())) {
            try {
                SCStaffModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCStaffModelDao();
                List<SCStaffModel> list = dao.queryBuilder().where(SCStaffModelDao.Properties.PersonID.eq(user.getServicePersonId())).list();
                if (list != null && !list.isEmpty()) {
                    staff = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Never returns null: a blank staff model comes back, carrying the user's service company
        // code when there is a user.
        if (staff == null) {
            staff = new SCStaffModel();
            if (user != null) {
                staff.setComCode(user.getServiceComCode());
            }
        }
        return staff;
    }

    /** Writes the new avatar url into the local row of the given user. */
    public static void updateLoginUserAvatar(Context context, String userId, String url) {
        try {
            SCUserModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCUserModelDao();
            // Every row with that id receives the url; when no row matches, nothing changes.
            List<SCUserModel> list = dao.queryBuilder().where(SCUserModelDao.Properties.UserId.eq(userId)).list();
            if (list != null) {
                for (SCUserModel user : list) {
                    user.setAvatar(url);
                    dao.update(user);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the logged-in user has an Easemob (chat) account. */
    public static boolean isHaveEase(Context context) {
        SCUserModel user = getUserInfo(context);
        // A blank or "null" account name counts as none, through isEmpty.
        return user != null && !isEmpty(user.getEase_user());
    }

    // ------------------------------------------------------------------ app settings

    private static Bundle getMetaData(Context context) {
        // GET_META_DATA is required, or metaData stays null; any lookup failure also gives null.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    private static String getMetaString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // A missing bundle and a missing key both read as "". Bundle values keep their parsed type
        // (for example an Integer for a numeric value), hence String.valueOf.
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        return String.valueOf(metaData.get(key));
    }

    /** App flavour from the APP_TYPE meta-data (YUNDI, CHINAJAPAN, HUASHAN, ESHCHL, MIDIAB, TENCENT...). */
    public static String getAppType(Context context) {
        return getMetaString(context, "APP_TYPE");
    }

    /** The VALREDOR_APPKEY meta-data up to its "#", the key the mall pages put into their addresses. */
    public static String getAppKey(Context context) {
        // split always yields at least one element, so text without "#" comes back whole, and
        // "abc#def" gives "abc".
        return getMetaString(context, "VALREDOR_APPKEY").split("#")[0];
    }

    /** Mall address for the environment named by VALREDOR_ENVIRONMENT_KEY ("test" or "product"). */
    public static String getShoppingUrl(Context context) {
        // Any value other than exactly "test", including a missing one, selects the product
        // address.
        if ("test".equals(getMetaString(context, "VALREDOR_ENVIRONMENT_KEY"))) {
            return getMetaString(context, "VALREDOR_SHOPPINGMALL_TEST_URL_KEY");
        }
        return getMetaString(context, "VALREDOR_SHOPPINGMALL_PRODUCT_URL_KEY");
    }

    /** Extra word that marks a mall page (VALREDOR_MALL_KEYWORD meta-data), "" when not set. */
    public static String getMallKeyword(Context context) {
        return getMetaString(context, "VALREDOR_MALL_KEYWORD");
    }

    /** VERSIONNAME, VERSIONCODE, PACKAGENAME, APPUPDATEKEY, APPPLATFORM and CHANNEL of this app. */
    public static HashMap<String, String> getCurrentAppInfo(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // The two version keys are added only when the package lookup succeeds; the other four
            // keys are always present.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("VERSIONNAME", info.versionName);
            map.put("VERSIONCODE", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("PACKAGENAME", context.getPackageName());
        map.put("APPUPDATEKEY", getAppKey(context));
        map.put("APPPLATFORM", "android");
        // CHANNEL is "" when the manifest lacks that key.
        map.put("CHANNEL", getMetaString(context, "UMENG_CHANNEL"));
        return map;
    }

    /** Class name of the activity on top of this app's task. */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the front task; an empty result or a missing top activity gives "".
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            if (top != null) {
                return top.getClassName();
            }
        }
        return "";
    }

    public static boolean isNetWorkConnected(Context context) {
        // A null context reads as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both mean offline; a network that is still
        // connecting also gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasSdcard() {
        // Only read-write mounting counts; a card mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExitsSdcard() {
        // Same answer as hasSdcard.
        return hasSdcard();
    }

    public static void toastPrint(Context context, String text, int duration) {
        // Like any Toast, it must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }

    public static void toastPrint(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    // ------------------------------------------------------------------ devices

    public static void saveSupportBleDevices(Context context, List<SCDeviceModel> devices) {
        // The whole list is stored as one JSON string, so each save replaces the previous list.
        context.getSharedPreferences(SHARE_SUPPORT_DEVICES, Context.MODE_PRIVATE).edit()
                .putString("supportDevices", new Gson().toJson(devices)).commit();
    }

    public static List<SCDeviceModel> getSupportBleDevices(Context context) {
        String json = context.getSharedPreferences(SHARE_SUPPORT_DEVICES, Context.MODE_PRIVATE).getString("supportDevices", "");
        // Blank text skips Gson; a stored JSON null also ends up as an empty list below.
        List<SCDeviceModel> list = isEmpty(json) ? null
                : new Gson().<List<SCDeviceModel>>fromJson(json, new TypeToken<List<SCDeviceModel>>() {
        }.getType());
        return list == null ? new ArrayList<SCDeviceModel>() : list;
    }

    public static void saveBoundBleDevices(Context context, List<SCBoundDeviceModel> devices) {
        // Same file as the supported list but under its own key, so each list is saved and removed
        // on its own.
        context.getSharedPreferences(SHARE_SUPPORT_DEVICES, Context.MODE_PRIVATE).edit()
                .putString("boundDevices", new Gson().toJson(devices)).commit();
    }

    public static List<SCBoundDeviceModel> getBoundBleDevices(Context context) {
        String json = context.getSharedPreferences(SHARE_SUPPORT_DEVICES, Context.MODE_PRIVATE).getString("boundDevices", "");
        List<SCBoundDeviceModel> list = isEmpty(json) ? null
                : new Gson().<List<SCBoundDeviceModel>>fromJson(json, new TypeToken<List<SCBoundDeviceModel>>() {
        }.getType());
        return list == null ? new ArrayList<SCBoundDeviceModel>() : list;
    }

    /**
     * Keeps the device bound for a measure type ("0" glucose, "1" pressure, "2" BMI) in the
     * bleDeviceInfo preferences: ble{BG,BP,BMI}Device{Code,Name,Address}.
     */
    public static void saveBindDeviceInfoToShare(Context context, String deviceModelCode, String deviceType,
                                                 String deviceName, String deviceAddress) {
        // Codes that are not numbers or lie outside 0..2 are ignored, and nothing is written.
        int type = SafeParseInt(deviceType, -1);
        if (type < 0 || type >= BIND_DEVICE_PREFIX.length) {
            return;
        }
        String prefix = BIND_DEVICE_PREFIX[type];
        // Keys are the prefix plus a field name: type "1" writes bleBPDeviceCode, bleBPDeviceName
        // and bleBPDeviceAddress in one commit.
        context.getSharedPreferences(SHARE_BIND_DEVICE, Context.MODE_PRIVATE).edit()
                .putString(prefix + "DeviceCode", deviceModelCode)
                .putString(prefix + "DeviceName", deviceName)
                .putString(prefix + "DeviceAddress", deviceAddress)
                .commit();
    }

    public static boolean isBindDevice(Context context, String deviceType) {
        int type = SafeParseInt(deviceType, -1);
        if (type < 0 || type >= BIND_DEVICE_PREFIX.length) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SHARE_BIND_DEVICE, Context.MODE_PRIVATE);
        // Bound means a non-blank saved name; the code and address are not checked.
        return !isEmpty(sp.getString(BIND_DEVICE_PREFIX[type] + "DeviceName", ""));
    }

    /** Forgets the bound devices (on logout): the per-type entries, the bound list and the saved address. */
    public static void clearBindDeviceInfo(Context context) {
        // clear wipes every per-type key and the saved address, while only boundDevices is removed
        // from the shared device file, so the supported-device list survives.
        context.getSharedPreferences(SHARE_BIND_DEVICE, Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences(SHARE_SUPPORT_DEVICES, Context.MODE_PRIVATE).edit().remove("boundDevices").commit();
        context.getSharedPreferences(SHARE_MAC, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static void saveMacAdress(Context context, String macAddress) {
        // A single address for the whole app, not one per measure type.
        context.getSharedPreferences(SHARE_MAC, Context.MODE_PRIVATE).edit().putString("macAddress", macAddress).commit();
    }

    public static String getMacAdress(Context context) {
        return context.getSharedPreferences(SHARE_MAC, Context.MODE_PRIVATE).getString("macAddress", "");
    }

    /** Count of records already read from an i-SENS meter, kept per device name. */
    public static void saveISensBGNumber(Context context, int number, String deviceName) {
        // The device name is the key, so meters with different names keep separate counts.
        context.getSharedPreferences(SHARE_ISENS, Context.MODE_PRIVATE).edit().putInt(deviceName, number).commit();
    }

    public static int getISensBGNumber(Context context, String deviceName) {
        // Returns 0 for a device name that was never saved.
        return context.getSharedPreferences(SHARE_ISENS, Context.MODE_PRIVATE).getInt(deviceName, 0);
    }

    /** Name shown for a scanned meter; "" when it has none. */
    public static String convertDeviceName(Context context, String deviceName) {
        // Blank and "null" names both become ""; any other name comes back unchanged.
        if (isEmpty(deviceName)) {
            return "";
        }
        return deviceName;
    }

    // ------------------------------------------------------------------ shared preferences

    public static void putFamilyCareHashMapToShared(List<HashMap<String, Object>> list, Context context) {
        // Values pass through Gson: strings come back as strings, but numbers come back as Double.
        context.getSharedPreferences(SHARE_FAMILY_CARE, Context.MODE_PRIVATE).edit()
                .putString("familyCare", new Gson().toJson(list)).commit();
    }

    /** The family-care choices saved by putFamilyCareHashMapToShared; null when none were saved. */
    public static List<HashMap<String, Object>> getFamilyCareHashMapFromShared(Context context) {
        String json = context.getSharedPreferences(SHARE_FAMILY_CARE, Context.MODE_PRIVATE).getString("familyCare", "");
        // Returns null, not an empty list, when nothing is saved, so callers must check.
        return isEmpty(json) ? null
                : new Gson().<List<HashMap<String, Object>>>fromJson(json, new TypeToken<List<HashMap<String, Object>>>() {
        }.getType());
    }

    /** Reminder ids whose alarms are set. */
    public static void saveRemindeToShare(Context context, String remindeId) {
        // The id is both key and value, so the file works as a set of ids.
        context.getSharedPreferences(SHARE_REMINDE, Context.MODE_PRIVATE).edit().putString(remindeId, remindeId).commit();
    }

    public static boolean isRemindeInShare(Context context, String remindeId) {
        // contains checks only the key; the stored value does not matter.
        return context.getSharedPreferences(SHARE_REMINDE, Context.MODE_PRIVATE).contains(remindeId);
    }

    public static void removeRemindeToShare(Context context, String remindeId) {
        context.getSharedPreferences(SHARE_REMINDE, Context.MODE_PRIVATE).edit().remove(remindeId).commit();
    }

    public static Map<String, ?> getAllInSharedPreferences(Context context) {
        // Despite the general name, only the reminder file is read, mapping id to id.
        return context.getSharedPreferences(SHARE_REMINDE, Context.MODE_PRIVATE).getAll();
    }

    public static void removeAllInSharedPreferences(Context context) {
        // Likewise, only the reminder file is cleared.
        context.getSharedPreferences(SHARE_REMINDE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    // ------------------------------------------------------------------ text and numbers

    public static boolean isEmpty(String str) {
        // Whitespace-only text and the word "null" in any case count as empty, so " NULL " is
        // empty; many helpers here rely on this.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** Empty, or a number equal to zero. */
    public static boolean isEmptyOrZero(String str) {
        if (isEmpty(str)) {
            return true;
        }
        try {
            // "0.00" counts as zero, while non-numeric text such as "abc" is neither empty nor
            // zero, so false.
            return Float.parseFloat(str.trim()) == 0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String convertNull(String str) {
        // Only null is replaced; "" and "null" pass through unchanged, unlike in
        // convertEmptyOrNull.
        return str == null ? "" : str;
    }

    public static String convertNullString(String str, String defaultValue) {
        return str == null ? defaultValue : str;
    }

    public static String convertEmptyOrNull(String str, String defaultValue) {
        // Uses isEmpty, so "  " and "null" also take the default.
        return isEmpty(str) ? defaultValue : str;
    }

    public static int SafeParseInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, but decimals fail: "12.0" gives the default.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The first length characters (all of them when shorter). */
    public static String getLimitSubstring(String str, int length) {
        if (str == null) {
            return "";
        }
        // A negative length throws from substring, because every string is longer than it.
        return str.length() > length ? str.substring(0, length) : str;
    }

    /** Rounds half up to the given number of decimals, e.g. ("5.55", 1) gives "5.6". */
    public static String formatDecimal(String value, int scale) {
        if (isEmpty(value)) {
            return "";
        }
        try {
            // BigDecimal built from the text avoids float error, so "2.675" with scale 2 gives
            // "2.68"; toPlainString never uses exponent form.
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Non-numeric text is returned exactly as given.
            return value;
        }
    }

    /** Mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isChinaMobilePhoneNumber(String phone) {
        // matches requires the whole string to fit, so spaces or a country prefix make it fail.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /** Any phone-like number: optional '+', 5 to 20 digits. */
    public static boolean isMobilePhoneNumberLoose(String phone) {
        // No spaces, dashes or brackets are allowed; a single optional + may appear only at the
        // start.
        return phone != null && Pattern.matches("^\\+?\\d{5,20}$", phone);
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // Counts as emoji: the pictograph planes from U+1F000 to U+1FAFF, miscellaneous symbols
        // and dingbats (U+2600 to U+27BF), variation selectors, and the zero-width joiner.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F) || codePoint == 0x200D;
    }

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        // Steps by code point, not by char, so a surrogate pair such as U+1F600 is tested as one
        // value; its two halves alone lie outside every range.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    public static String deleteEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Every other code point is copied whole, surrogate pairs included; joiners and selectors
        // are dropped as well, so a joined emoji sequence vanishes entirely.
        for (int i = 0; i < source.length(); ) {
            int codePoint = source.codePointAt(i);
            if (!isEmojiCodePoint(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /** Joins ids with commas, e.g. [a, b] gives "a,b". */
    public static String generateIds(List<String> ids) {
        // A null or empty list gives ""; a null entry is appended as "null".
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(id);
            }
        }
        return sb.toString();
    }

    /** Upper-case hex of the bytes, colon between them (MAC form), e.g. {0x0A, 0xFF} gives "0A:FF". */
    public static String byte2HexStr(byte[] bytes) {
        return byte2hex(bytes, ":");
    }

    /** Upper-case hex of the bytes with separator between them, e.g. ({0x0A, 0xFF}, " ") gives "0A FF". */
    public static String byte2hex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (int i = 0; i < bytes.length; i++) {
                // The separator goes only between bytes; a null separator joins them with nothing.
                if (i > 0 && separator != null) {
                    sb.append(separator);
                }
                // & 0xFF turns the signed byte into 0..255, so -1 prints "FF" and not "FFFFFFFF".
                sb.append(String.format(Locale.US, "%02X", bytes[i] & 0xFF));
            }
        }
        return sb.toString();
    }

    /** Text whose characters are given as hex byte pairs, e.g. "4142" gives "AB". */
    public static String hexStr2Str(String hex) {
        if (hex == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Reads two hex digits at a time. An odd final digit is dropped, and a non-hex pair throws
        // NumberFormatException. Each pair becomes one char in 0..255, so multi-byte UTF-8 text is
        // not rebuilt.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /** The low byte of an int. */
    public static byte intToByte(int value) {
        // Keeps bits 0-7: 300 gives 44, and 200 gives -56 as a signed byte.
        return (byte) (value & 0xFF);
    }

    // ------------------------------------------------------------------ code tables

    private static String pick(String[] labels, String code) {
        // Codes are array indexes; non-numbers and out-of-range codes give "".
        int index = SafeParseInt(code, -1);
        return index >= 0 && index < labels.length ? labels[index] : "";
    }

    /** Gender code: "0" man, "1" woman. */
    public static String praserSex(String code) {
        // Only the exact texts "0" and "1" match; anything else, including " 0", gives "".
        if ("0".equals(code)) {
            return "男";
        } else if ("1".equals(code)) {
            return "女";
        }
        return "";
    }

    /**
     * Reverse of praserSex for the same two labels; any other text gives "".
     */
    public static String decodeSex(String label) {
        if ("男".equals(label)) {
            return "0";
        } else if ("女".equals(label)) {
            return "1";
        }
        return "";
    }

    public static String praserIsChronic(String code) {
        // Here 0 means "否" and 1 means "是", the opposite order from praserIsMedicalInsurance.
        return pick(new String[]{"否", "是"}, code);
    }

    public static String praserIsMedicalInsurance(String code) {
        // Here 0 means "是" and 1 means "否".
        return pick(new String[]{"是", "否"}, code);
    }

    public static String praserDegree(String code) {
        // Codes 0 to 5 run from primary school up to master's degree or above.
        return pick(new String[]{"小学", "初中", "高中", "大专", "本科", "硕士及以上"}, code);
    }

    /** Diabetes type: 0 type 1, 1 type 2, 2 gestational, 3 special type, 4 none, 5 pre-diabetes, 9 unknown. */
    public static String praserDiabetes(String code) {
        // Code 9 is handled separately because the array covers only 0..5.
        if ("9".equals(code)) {
            return "不详";
        }
        return pick(new String[]{"1型糖尿病", "2型糖尿病", "妊娠糖尿病", "特殊类型糖尿病", "无", "糖尿病前期"}, code);
    }

    /**
     * Codes 0 to 4 mean A, B, AB, O and other.
     */
    public static String praserBooldType(String code) {
        return pick(new String[]{"A型", "B型", "AB型", "O型", "其他"}, code);
    }

    public static String praserCountryCode(String code) {
        if (isEmpty(code)) {
            return "";
        }
        // Adds a single leading plus: "86" gives "+86", and "+86" is kept as is.
        return code.startsWith("+") ? code : "+" + code;
    }

    public static String praserPregnancyStatus(String code) {
        return pick(new String[]{"未孕", "备孕", "孕期", "哺乳期"}, code);
    }

    /** Drinking: 0 never, 1 sometimes, 2 often, 3 daily, 4 given up, 9 unknown. */
    public static String praserDrink(String code) {
        return "9".equals(code) ? "不详" : pick(new String[]{"不饮酒", "偶尔", "经常", "每天", "已戒酒"}, code);
    }

    /** Smoking: 0 never, 1 sometimes, 2 often, 3 daily, 4 given up, 9 unknown. */
    public static String praserSomke(String code) {
        return "9".equals(code) ? "不详" : pick(new String[]{"不吸烟", "偶尔", "经常", "每天", "已戒烟"}, code);
    }

    public static String praserSleep(String code) {
        // Codes 0 to 2 mean good, fair and poor.
        return pick(new String[]{"良好", "一般", "较差"}, code);
    }

    public static String praserTime(String code) {
        // Codes 0 to 3 are duration bands: under 1 year, 1-5, 5-10, and over 10 years.
        return pick(new String[]{"1年以下", "1-5年", "5-10年", "10年以上"}, code);
    }

    /** Day number 1..7 to its label, 1 = Monday. */
    public static String praserWeek(String day) {
        // Index 0 holds "", so the day number is used directly as the index; 0 and 8 both give "".
        return pick(new String[]{"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"}, day);
    }

    /** Scheme status code to its number (0 submitted, 1 verified, 2 running, 3 ended, 4 refused); -1 when unknown. */
    public static int praserScheduleStatusType(String status) {
        // Only the parsed number; codes are not checked against the 0..4 range.
        return SafeParseInt(status, -1);
    }

    /**
     * Evaluation to its colour resource: a glucose evaluation (text) is 0 normal, 1 high, 2 low; a
     * blood-pressure record's (a number) is a level as PressureRecordAdapter shows it, above 0 high
     * and below 0 low, with 4 (high normal), -5 and 99 (invalid) not marked.
     */
    public static int praserMeasureResultColor(Object evaluation) {
        if (evaluation instanceof Integer) {
            int level = (Integer) evaluation;
            // For Integer evaluations, 0, 4, -5 and 99 show as normal; any other positive value is
            // high and any other negative value is low, so 2 is high and -1 is low.
            return level == 4 || level == -5 || level == 99 || level == 0 ? R.color.value_normal
                    : level > 0 ? R.color.value_high : R.color.value_low;
        }
        // Values that are not Integer, including null and other number types, are compared as
        // text, so a String "1" or a Long 1 both mean high.
        String code = evaluation == null ? null : String.valueOf(evaluation);
        if ("1".equals(code)) {
            return R.color.value_high;
        } else if ("2".equals(code)) {
            return R.color.value_low;
        }
        return R.color.value_normal;
    }

    public static int gMeasureResultColor(Object evaluation) {
        // Same result as praserMeasureResultColor.
        return praserMeasureResultColor(evaluation);
    }

    /** Result summary for a glucose (type 1) or blood-pressure (type 2) reading. */
    public static MeasureResultModel praserMeasureResult(int type, Object record) {
        Object evaluation = null;
        String value = "";
        // A record of the wrong class, or a type other than 1 or 2, leaves evaluation null and the
        // value blank, so the summary reads normal.
        if (type == 1 && record instanceof SCGlucoseModel) {
            SCGlucoseModel glucose = (SCGlucoseModel) record;
            evaluation = glucose.getEvaluation();
            value = convertNull(glucose.getValue()) + "mmol/L";
        } else if (type == 2 && record instanceof SCPressureModel) {
            SCPressureModel pressure = (SCPressureModel) record;
            evaluation = pressure.getEvaluation();
            // Systolic 150 and diastolic 95 give "150/95mmHg".
            value = convertNull(pressure.getSystolic()) + "/" + convertNull(pressure.getDiastolic()) + "mmHg";
        }
        MeasureResultModel model = new MeasureResultModel();
        // The title, background and advice all follow from the colour, so the colour rules above
        // decide all three.
        int color = praserMeasureResultColor(evaluation);
        model.setTitleColor(color);
        if (color == R.color.value_high) {
            model.setTitle("偏高");
            model.setBackground(R.drawable.measure_result_high_util);
            model.setContent("本次测量值" + value + "偏高，请注意控制。");
        } else if (color == R.color.value_low) {
            model.setTitle("偏低");
            model.setBackground(R.drawable.measure_result_low_util);
            model.setContent("本次测量值" + value + "偏低，请注意补充。");
        } else {
            model.setTitle("正常");
            model.setBackground(R.drawable.measure_result_normal_util);
            model.setContent("本次测量值" + value + "正常，请继续保持。");
        }
        return model;
    }

    /** Pressure time status by the hour now: 0 morning (5-10), 1 noon (11-14), 2 bedtime (19-23), 8 other. */
    public static int getCurrentPressureStatus() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 15-18 and 0-4 fall through to 8, so 16:30 gives 8.
        if (hour >= 5 && hour <= 10) {
            return 0;
        } else if (hour >= 11 && hour <= 14) {
            return 1;
        } else if (hour >= 19 && hour <= 23) {
            return 2;
        }
        return 8;
    }

    private static String schemeAbstract(String name, String startDate, String endDate) {
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(name)) {
            // The name and its trailing space are left out when the name is blank.
            sb.append(name).append(' ');
        }
        // Both dates are cut to yyyy-MM-dd and joined by " ~ "; unparseable dates stay as given.
        sb.append(getYMDDate(startDate)).append(" ~ ").append(getYMDDate(endDate));
        return sb.toString();
    }

    public static String getGlucoseMonitorSchemeAbstract(SCMonitorSchemeModel model) {
        // Monitor schemes show the nick name, while the control schemes below show the person
        // name.
        return schemeAbstract(model.getNickName(), model.getStartDate(), model.getEndDate());
    }

    public static String getPressureMonitorSchemeAbstract(SCPressureMonitorSchemeModel model) {
        return schemeAbstract(model.getNickName(), model.getStartDate(), model.getEndDate());
    }

    public static String getGlucoseControlSchemeAbstract(SCGlucoseControlModel model) {
        return schemeAbstract(model.getPersonName(), model.getStartDate(), model.getEndDate());
    }

    public static String getPressureControlSchemeAbstract(SCPressureControlModel model) {
        return schemeAbstract(model.getPersonName(), model.getStartDate(), model.getEndDate());
    }

    // ------------------------------------------------------------------ body values

    /** weight / (height in metres)^2 with one decimal, e.g. (170, 65) gives "22.5"; "0" without a height. */
    public static String calBmi(float height, float weight) {
        if (height <= 0) {
            // A zero or negative height would divide by zero, so "0" comes back instead.
            return "0";
        }
        float metre = height / 100f;
        // For 170 cm and 65 kg: 65 / 1.7^2 = 22.49..., rounded half up to "22.5". The float result
        // goes through the double BigDecimal constructor, so rounding acts on the float's exact
        // binary value.
        return new BigDecimal(weight / (metre * metre)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** BMI class: 0 thin (< 18.5), 1 normal (< 24), 2 overweight (< 28), 3 obese. */
    public static int calBmiType(SCBMIModel model) {
        float bmi;
        try {
            // A null model, a missing BMI or non-numeric text all throw here and count as normal.
            bmi = Float.parseFloat(model.getBmi());
        } catch (Exception e) {
            return 1;
        }
        // Each bound belongs to the class above it: 24.0 and 27.9 are both overweight.
        if (bmi < 18.5f) {
            return 0;
        } else if (bmi < 24f) {
            return 1;
        } else if (bmi < 28f) {
            return 2;
        }
        return 3;
    }

    public static String calBmiResult(SCBMIModel model) {
        // Turns the class number into a label; any unexpected class reads as normal.
        switch (calBmiType(model)) {
            case 0:
                return "偏瘦";
            case 2:
                return "超重";
            case 3:
                return "肥胖";
            default:
                return "正常";
        }
    }

    /** Body age: the age moved one year for each BMI point away from 22, "" without an age. */
    public static String calBodyAge(String age, String bmi) {
        // An age of 0, a negative age or unparseable text gives "".
        int years = SafeParseInt(age, 0);
        if (years <= 0) {
            return "";
        }
        try {
            float value = Float.parseFloat(bmi);
            // Age 40 with BMI 25.5 gives 40 + 3.5 = 43.5, rounded to 44. A BMI below 22 also adds
            // years because the distance is absolute, and the result is at least 1.
            return String.valueOf(Math.max(1, Math.round(years + (Math.abs(value - 22f)))));
        } catch (Exception e) {
            // An unparseable BMI leaves the age unchanged.
            return String.valueOf(years);
        }
    }

    // ------------------------------------------------------------------ dates

    private static SimpleDateFormat format(String pattern) {
        // A new formatter for each use, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    private static Date parse(String time) {
        if (isEmpty(time)) {
            return null;
        }
        // Longest pattern first: parse accepts a match at the start of the text and ignores what
        // follows, so trying the day-only pattern first would silently drop the time from a full
        // date-time.
        String[] patterns = {FORMAT_YMDHMS, FORMAT_YMDHM, FORMAT_YMD};
        for (String pattern : patterns) {
            try {
                // Parsing is lenient by default, so out-of-range fields roll over instead of
                // failing; month 13 becomes January of the next year.
                return format(pattern).parse(time.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String addDays(String time, int days) {
        Date date = parse(time);
        if (date == null) {
            // Unparseable input comes back unchanged, not shifted.
            return time;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // Always written as a full date-time, so a day-only input gains 00:00:00.
        return format(FORMAT_YMDHMS).format(calendar.getTime());
    }

    public static String getCurrentTime() {
        return format(FORMAT_YMDHMS).format(new Date());
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /** End of today, "yyyy-MM-dd 23:59:59". */
    public static String getCurrentDayTime() {
        // Today's day part followed by a fixed end-of-day time.
        return format(FORMAT_YMD).format(new Date()) + " 23:59:59";
    }

    /** End of the day of the given time, "yyyy-MM-dd 23:59:59". */
    public static String getCurrentDayTime(String time) {
        Date date = parse(time);
        // An unparseable time falls back to today.
        return format(FORMAT_YMD).format(date == null ? new Date() : date) + " 23:59:59";
    }

    /** Start of the 7-day window ending today: six days ago at 00:00:00. */
    public static String lastWeek() {
        Calendar calendar = Calendar.getInstance();
        // Six days back, not seven: today plus the six days before it make seven.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        return format(FORMAT_YMD).format(calendar.getTime()) + " 00:00:00";
    }

    public static String getPreviousDay(String time) {
        return addDays(time, -1);
    }

    public static String getNextDay(String time) {
        return addDays(time, 1);
    }

    /** Six days earlier: the other end of a 7-day window. */
    public static String getPreviousWeek(String time) {
        return addDays(time, -6);
    }

    public static String getNextWeek(String time) {
        return addDays(time, 6);
    }

    /** 29 days earlier: the other end of a 30-day window. */
    public static String getPreviousThirtyDays(String time) {
        return addDays(time, -29);
    }

    public static String getNextThirtyDays(String time) {
        return addDays(time, 29);
    }

    /** The 7 ("weekType") or 30 ("monthType") days starting on the day of startTime. */
    public static ArrayList<Date> getWeekOrMonthShowStr(String type, String startTime) throws ParseException {
        ArrayList<Date> dates = new ArrayList<Date>();
        Date start = parse(startTime);
        if (start == null) {
            // Unlike the other helpers, this one throws, reporting offset 0.
            throw new ParseException("Unparseable date: " + startTime, 0);
        }
        // Any type other than "monthType" gives 7 days.
        int count = "monthType".equals(type) ? 30 : 7;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        for (int i = 0; i < count; i++) {
            // getTime returns a new Date on each call, so the list holds separate values even
            // though the Calendar is reused.
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /** Re-formats a time string from one pattern to another; the input when it does not parse. */
    public static String StringPattern(String time, String fromPattern, String toPattern) {
        if (isEmpty(time)) {
            return "";
        }
        try {
            // Only fromPattern is tried, unlike in parse; text left after a match is ignored.
            return format(toPattern).format(format(fromPattern).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** A time in milliseconds in the given pattern. */
    public static String StringPattern(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /** "yyyy-MM-dd" part of a time. */
    public static String getYMDDate(String time) {
        Date date = parse(time);
        // Unparseable text is returned as is, with null becoming "", so callers may get back a
        // string that is not a date.
        return date == null ? convertNull(time) : format(FORMAT_YMD).format(date);
    }

    /**
     * Same result as getYMDDate.
     */
    public static String getYMDDatePart(String time) {
        return getYMDDate(time);
    }

    public static String getDateFormat(String time) {
        return getYMDDate(time);
    }

    /** "yyyy-MM-dd HH:mm" of a time. */
    public static String getYMDHMDate(String time) {
        Date date = parse(time);
        return date == null ? convertNull(time) : format(FORMAT_YMDHM).format(date);
    }

    public static String getYMDHMDate(long millis) {
        return format(FORMAT_YMDHM).format(new Date(millis));
    }

    /** "MM-dd HH:mm" for this year, "yyyy-MM-dd HH:mm" for other years. */
    public static String formatDisplayDateAndTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return convertNull(time);
        }
        String year = format("yyyy").format(new Date());
        // Compared against the current calendar year, so a time from any other year keeps its year
        // in the output.
        return format("yyyy").format(date).equals(year) ? format("MM-dd HH:mm").format(date) : format(FORMAT_YMDHM).format(date);
    }

    public static Date strToDate(String time) {
        // Returns null when unparseable; the two methods below fall back to now instead.
        return parse(time);
    }

    public static Date strToYMDHMSDate(String time) {
        Date date = parse(time);
        return date == null ? new Date() : date;
    }

    public static Date strToYMDHMDate(String time) {
        Date date = parse(time);
        return date == null ? new Date() : date;
    }

    /** "HH:mm" to minutes after midnight, e.g. "08:30" gives 510; 0 when it does not parse. */
    public static int strToConvertTimeHM(String time) {
        if (isEmpty(time)) {
            return 0;
        }
        // split also accepts "08:30:15" and uses only hours and minutes; "8:5" gives 485.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return 0;
        }
        int hour = SafeParseInt(parts[0], -1);
        int minute = SafeParseInt(parts[1], -1);
        // Out-of-range parts give 0, the same as midnight, so a 0 result does not tell a bad value
        // from "00:00".
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            return 0;
        }
        return hour * 60 + minute;
    }

    public static String getStringDate(long millis) {
        return format(FORMAT_YMD).format(new Date(millis));
    }

    public static String getStringDateTime(long millis) {
        return format(FORMAT_YMDHMS).format(new Date(millis));
    }

    /** Milliseconds of a "yyyy-MM-dd" date; now when it does not parse. */
    public static long getLongBirthday(String date) {
        Date d = parse(date);
        // The fallback is the current time, not 0.
        return d == null ? System.currentTimeMillis() : d.getTime();
    }

    public static long converYMDStrToTime(String date) {
        return getLongBirthday(date);
    }

    /** The date the given number of years before today. */
    public static Date getBeforeDate(int years) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves a leap-day result to the 28th in a non-leap year.
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTime();
    }

    /** Whole years from a "yyyy-MM-dd" date until today, "" when empty or unparseable. */
    public static String birthToAge(String birth) {
        Date date = parse(birth);
        if (date == null) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(date);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one if this year's birthday is still ahead by day of year: born on day 200 and
        // today is day 150 means the year is not yet complete.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // A future birth date gives "0" instead of a negative age.
        return String.valueOf(Math.max(age, 0));
    }

    /** Years since the date, as shown for a course of disease; "" for an empty date. */
    public static String getYear(String date) {
        return birthToAge(date);
    }

    /** The birth date for an age: the old birth's month and day in the year age years ago. */
    public static String ageToBirth(String age, String oldBirth) {
        // A non-numeric age counts as 0, which gives a date in this year.
        int years = SafeParseInt(age, 0);
        Calendar calendar = Calendar.getInstance();
        Date old = parse(oldBirth);
        if (old != null) {
            Calendar oldCalendar = Calendar.getInstance();
            oldCalendar.setTime(old);
            // Keeps the old month and day so only the year changes; without an old birth, today's
            // month and day are used.
            calendar.set(Calendar.MONTH, oldCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, oldCalendar.get(Calendar.DAY_OF_MONTH));
        }
        // A leap-day birth moves to the 28th when the target year is not a leap year.
        calendar.add(Calendar.YEAR, -years);
        return format(FORMAT_YMD).format(calendar.getTime());
    }

    /** How long ago: "刚刚", "n分钟前", "n小时前", "n天前", then the date. */
    public static String getTimeDiff(Date date) {
        if (date == null) {
            return "";
        }
        // A future date gives a negative difference, which lands in the first branch as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        long minute = 60 * 1000L;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < 60 * minute) {
            // Integer division truncates: 119 seconds gives 1 minute.
            return diff / minute + "分钟前";
        } else if (diff < 24 * 60 * minute) {
            return diff / (60 * minute) + "小时前";
        } else if (diff < 30 * 24 * 60 * minute) {
            // Up to 29 days is shown in days; 30 days or more shows the date.
            return diff / (24 * 60 * minute) + "天前";
        }
        return format(FORMAT_YMD).format(date);
    }

    // ------------------------------------------------------------------ images

    /**
     * Scales the image at path to at most 1280 px on its long side, saves it as JPEG in the cache
     * folder and returns the new path; the original path when it cannot be read.
     */
    public static String compressBitmap(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        // Width and height stay at or below 0 when the file is missing or not an image, so the
        // path is returned untouched.
        if (longSide <= 0) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size, keeping it a power of two, which the decoder uses as given. A
        // 4000 px side needs 4 to reach 1000, because 2 still leaves 2000, which is over 1280.
        while (longSide / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        FileOutputStream fos = null;
        try {
            // Each call creates a uniquely named file in the cache folder, so earlier results are
            // not overwritten.
            File out = File.createTempFile("compress_", ".jpg", context.getCacheDir());
            fos = new FileOutputStream(out);
            // Any input becomes JPEG at quality 80, so transparent areas do not survive.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            // If the file cannot be created or written, the original path is returned.
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private Utils() {
    }
}
