/*
 * Tests how Utils finds users in the local user table through SCDBHelper's DAO session. It finds
 * the logged-in user, and also the cared-for user chosen by a family-care list stored with
 * putFamilyCareHashMapToShared. Each test first empties the table, since rows left by another test
 * would change which user is found.
 */
package com.valredor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.SCUserModelDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The screens take their user from the local user table. */
@RunWith(RobolectricTestRunner.class)
public class UtilsUserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an unsaved user whose name is derived from its id; isLogin marks which row counts as
     * logged in.
     */
    private SCUserModel user(String userId, boolean isLogin) {
        SCUserModel user = new SCUserModel();
        user.setUserId(userId);
        user.setName("name-" + userId);
        user.setIsLogin(isLogin);
        return user;
    }

    @Test
    public void getUserInfoReturnsTheUserThatLoggedIn() {
        SCUserModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCUserModelDao();
        dao.deleteAll();
        // An empty table gives null rather than an exception.
        assertNull(Utils.getUserInfo(context));

        dao.insert(user("other", false));
        dao.insert(user("me", true));

        assertEquals("me", Utils.getUserInfo(context).getUserId());
        // Without a family member chosen, the cared-for user is the logged-in one.
        assertEquals("me", Utils.getUserCareUserInfo(context).getUserId());
    }

    @Test
    public void chosenFamilyMemberIsTheCaredForUser() {
        SCUserModelDao dao = SCDBHelper.getmInstance(context).getmDaoSession().getSCUserModelDao();
        dao.deleteAll();
        dao.insert(user("me", true));
        dao.insert(user("mother", false));
        // One care entry links the logged-in user (userId and mainUserId) to the chosen member in
        // bondUserId; storing the list makes that member the cared-for user.
        List<HashMap<String, Object>> care = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userId", "me");
        map.put("mainUserId", "me");
        map.put("bondUserId", "mother");
        care.add(map);
        Utils.putFamilyCareHashMapToShared(care, context);

        assertEquals("mother", Utils.getUserCareUserInfo(context).getUserId());
    }
}
