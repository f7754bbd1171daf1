/*
 * Reads the user and patient form definitions from asset JSON with JsonFileReader, takes one
 * section by name, and checks the rows that screens depend on; it also turns a user model into a
 * string map. getJson returns the file text and setInfoListData parses one section key out of it,
 * so every assertion here depends on the assets bundled with the test application.
 */
package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.yundimember.model.UserListInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user-information forms are read from the asset JSON and filled from the user model. */
@RunWith(RobolectricTestRunner.class)
public class JsonFileReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void healthFormRowsSitWhereTheEditScreenOpensTheirPickers() {
        String json = JsonFileReader.getJson(context, "UserListInfo.json");
        // A section name selects one array of rows, and the list keeps the file's order, which is
        // why the fixed indices below can match the positions the edit screen uses.
        List<UserListInfoModel> health = JsonFileReader.setInfoListData(json, "healthInfo");

        // EditUserInfoActivity opens the illness, allergy and family-history pickers by position.
        assertEquals("chronicDisease", health.get(3).getKey());
        assertEquals("ruleDrugContraindication", health.get(5).getKey());
        assertEquals("ruleFamilyHistory", health.get(6).getKey());

        // Choice codes and labels keep the file's order, so index i of both describes one option.
        UserListInfoModel type = health.get(0);
        // Row 0 is a choice row whose option map must keep insertion order: a hash-ordered map
        // would not reliably put code 0 first and code 9 last.
        assertEquals("3", type.getType());
        List<String> codes = new ArrayList<String>(type.getOptionValueMap().keySet());
        assertEquals("0", codes.get(0));
        assertEquals("9", codes.get(codes.size() - 1));
        assertEquals("1型糖尿病", type.getOptionValueMap().get("0"));

        // An unknown section yields an empty list rather than null or an exception.
        assertTrue(JsonFileReader.setInfoListData(json, "noSuchSection").isEmpty());
    }

    @Test
    public void everyPatientSectionIsPresent() {
        String json = JsonFileReader.getJson(context, "PatientListInfo.json");
        assertTrue(JsonFileReader.setInfoListData(json, "basicInfo").size() > 0);
        assertEquals("glucoseDiseaseType", JsonFileReader.setInfoListData(json, "glucoseInfo").get(0).getKey());
        assertEquals("isHighBloodPressure", JsonFileReader.setInfoListData(json, "pressureInfo").get(0).getKey());
    }

    @Test
    public void userFieldsBecomeTextWithEmptyForUnset() {
        SCUserModel user = new SCUserModel();
        user.setName("张三");
        // Only the name is set, and it appears under the field name "name".
        Map<String, String> map = JsonFileReader.toMap(user);

        assertEquals("张三", map.get("name"));
        // Date rows read their value with toString(), so an unset field must be "" rather than absent.
        assertEquals("", map.get("birth"));
    }
}
