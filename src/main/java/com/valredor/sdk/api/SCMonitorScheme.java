/*
 * Adapts the shared health-data flow to glucose monitoring schemes. Rows are keyed by their
 * numeric row id, ordered and ranged by start date, and every server read is narrowed to one user.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCMonitorSchemeModel;
import com.valredor.sdk.model.SCMonitorSchemeModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Glucose monitoring schemes: server collection "monitorScheme" (the server id is the row id), local table of SCMonitorSchemeModel.
 */
public class SCMonitorScheme extends SCHealthDataBase<SCMonitorSchemeModel> {

	public SCMonitorScheme(Context context) {
		super(context, SCMonitorSchemeModel.class, "monitorScheme", true);
	}

	@Override
	protected AbstractDao<SCMonitorSchemeModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMonitorSchemeModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCMonitorSchemeModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCMonitorSchemeModel model) {
		// getKeyProperty names Id, so the key string is built from the same Long the row is stored
		// under; keyOf gives the String form that getKey must return.
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		// StartDate is the column the base class sorts and ranges this table by.
		return SCMonitorSchemeModelDao.Properties.StartDate;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// The scheme table has no user column: the user id only narrows the server read.
		filter.add("userId", null, requireUserId(userIdOf(search)));
	}
}
