/*
 * Adds, modifies, deletes and reads glucose readings, matched on GlucoseId and ordered newest
 * MeasureTime first. A read accepts either a glucose row or an SCUserModel as the search. Writes
 * must carry their own user id, measure time and value.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCGlucoseModel;
import com.valredor.sdk.model.SCGlucoseModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Glucose readings: server collection "glucose", local table of SCGlucoseModel, newest measureTime first.
 */
public class SCHealthDataGlucose extends SCHealthDataBase<SCGlucoseModel> {

	public SCHealthDataGlucose(Context context) {
		super(context, SCGlucoseModel.class, "glucose", true);
	}

	@Override
	protected AbstractDao<SCGlucoseModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCGlucoseModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCGlucoseModelDao.Properties.GlucoseId;
	}

	@Override
	protected String getKey(SCGlucoseModel model) {
		return model.getGlucoseId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCGlucoseModelDao.Properties.MeasureTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		if (search instanceof SCGlucoseModel) {
			// A glucose search supplies its own user id and can also name one GlucoseId. An empty
			// GlucoseId adds no filter, so the read then covers all of that user's rows.
			filter.add("userId", SCGlucoseModelDao.Properties.UserId, requireUserId(((SCGlucoseModel) search).getUserId()));
			filter.add("glucoseId", SCGlucoseModelDao.Properties.GlucoseId, ((SCGlucoseModel) search).getGlucoseId());
		} else {
			filter.add("userId", SCGlucoseModelDao.Properties.UserId, requireUserId(userIdOf(search)));
		}
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCGlucoseModel glucose = (SCGlucoseModel) model;
		requireUserId(glucose.getUserId());
		// Once the user id has passed, an empty measure time gives 1015 and an empty value gives
		// 1025.
		if (TextUtils.isEmpty(glucose.getMeasureTime())) {
			throw error(1015);
		}
		if (TextUtils.isEmpty(glucose.getValue())) {
			throw error(1025);
		}
	}
}
