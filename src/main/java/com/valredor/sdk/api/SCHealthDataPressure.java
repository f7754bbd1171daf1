/*
 * Adds, modifies, deletes and reads a user's blood pressure readings, ordered newest MeasureTime
 * first. Reads take the user id from an SCUserModel search. Writes need a user id, a measure time
 * and both systolic and diastolic values.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCPressureModel;
import com.valredor.sdk.model.SCPressureModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Blood pressure readings: server collection "pressure", local table of SCPressureModel, newest measureTime first.
 */
public class SCHealthDataPressure extends SCHealthDataBase<SCPressureModel> {

	public SCHealthDataPressure(Context context) {
		super(context, SCPressureModel.class, "pressure", true);
	}

	@Override
	protected AbstractDao<SCPressureModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCPressureModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCPressureModelDao.Properties.PressureId;
	}

	@Override
	protected String getKey(SCPressureModel model) {
		// A PressureId of 0 counts as no key: modify and delete then fail with 1014, and a stored
		// server row is inserted without replacing older rows. For example, an id of 42 becomes
		// the key "42".
		return model.getPressureId() == 0 ? null : String.valueOf(model.getPressureId());
	}

	@Override
	protected Property getTimeProperty() {
		return SCPressureModelDao.Properties.MeasureTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		filter.add("userId", SCPressureModelDao.Properties.UserId, requireUserId(userIdOf(search)));
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCPressureModel pressure = (SCPressureModel) model;
		requireUserId(pressure.getUserId());
		if (TextUtils.isEmpty(pressure.getMeasureTime())) {
			throw error(1015);
		}
		// Systolic and diastolic must both be present, and a missing one gives the same 1025
		// either way.
		if (TextUtils.isEmpty(pressure.getSystolic())) {
			throw error(1025);
		}
		if (TextUtils.isEmpty(pressure.getDiastolic())) {
			throw error(1025);
		}
	}
}
