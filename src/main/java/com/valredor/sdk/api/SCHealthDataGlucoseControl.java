/*
 * Reads a user's glucose control plans, read only, so every add, modify or delete fails before a
 * request is sent. The user id from an SCUserModel search filters both local and server rows, and
 * stored rows are matched on GlucoseControlId. Local results and time bounds use RecordDate,
 * newest first.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCGlucoseControlModel;
import com.valredor.sdk.model.SCGlucoseControlModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Glucose control plans, read only: server collection "glucoseControl", local table of SCGlucoseControlModel.
 */
public class SCHealthDataGlucoseControl extends SCHealthDataBase<SCGlucoseControlModel> {

	public SCHealthDataGlucoseControl(Context context) {
		super(context, SCGlucoseControlModel.class, "glucoseControl", false);
	}

	@Override
	protected AbstractDao<SCGlucoseControlModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCGlucoseControlModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCGlucoseControlModelDao.Properties.GlucoseControlId;
	}

	@Override
	protected String getKey(SCGlucoseControlModel model) {
		return model.getGlucoseControlId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCGlucoseControlModelDao.Properties.RecordDate;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// A null search, or one that is not an SCUserModel, has no user id and fails with 1012.
		filter.add("userId", SCGlucoseControlModelDao.Properties.UserId, requireUserId(userIdOf(search)));
	}
}
