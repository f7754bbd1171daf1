/*
 * Checks that the greenDAO session of SCDBHelper stores the login flag and can query by it. One
 * logged-out user and one logged-in user are inserted. Then the identity-scope cache is cleared,
 * so the query builds its entities from the stored rows.
 */
package com.valredor.sdk.model;

import static org.junit.Assert.assertEquals;

import com.valredor.sdk.db.SCDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The signed-in user is found in the "valredor" database by the IsLogin column.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUserQueryTest {

    @Test
    public void onlyTheLoggedInUserMatchesIsLogin() {
        DaoSession session = new SCDBHelper(RuntimeEnvironment.getApplication()).getmDaoSession();
        SCUserModelDao dao = session.getSCUserModelDao();
        SCUserModel loggedOut = new SCUserModel();
        loggedOut.setUserId("u1");
        loggedOut.setIsLogin(false);
        SCUserModel loggedIn = new SCUserModel();
        loggedIn.setUserId("u2");
        loggedIn.setIsLogin(true);
        dao.insert(loggedOut);
        dao.insert(loggedIn);
        // After clear, the query cannot hand back the inserted objects from the session cache; the
        // rows must round-trip through the database.
        session.clear();

        // Only rows with IsLogin stored as true match. The flag reads back as Boolean.TRUE.
        List<SCUserModel> list = dao.queryBuilder().where(SCUserModelDao.Properties.IsLogin.eq(true)).list();

        assertEquals(1, list.size());
        assertEquals("u2", list.get(0).getUserId());
        assertEquals(Boolean.TRUE, list.get(0).getIsLogin());
    }
}
