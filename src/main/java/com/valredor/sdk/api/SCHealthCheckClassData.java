/*
 * Reads hospital check results for one user, and every write is refused because the class passes
 * false for writable. Reads need an SCUserModel search that carries a user id. Local rows come
 * newest CheckTime first, and stored server rows are matched on CheckId.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCCheckSecondModel;
import com.valredor.sdk.model.SCCheckSecondModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Hospital check results, read only: server collection "checkSecond", local table of SCCheckSecondModel.
 */
public class SCHealthCheckClassData extends SCHealthDataBase<SCCheckSecondModel> {

	public SCHealthCheckClassData(Context context) {
		super(context, SCCheckSecondModel.class, "checkSecond", false);
	}

	@Override
	protected AbstractDao<SCCheckSecondModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCCheckSecondModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCCheckSecondModelDao.Properties.CheckId;
	}

	@Override
	protected String getKey(SCCheckSecondModel model) {
		return model.getCheckId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCCheckSecondModelDao.Properties.CheckTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// The null property means the user id narrows only the server query, so a local read
		// returns every stored check row whatever its user.
		filter.add("userId", null, requireUserId(userIdOf(search)));
	}
}
