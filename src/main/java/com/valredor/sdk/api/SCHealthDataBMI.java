/*
 * Adds, modifies, deletes and reads weight and BMI rows of one user. Reads take the user id from
 * an SCUserModel search, and writes take it from the row itself. checkValue runs before any
 * request, so a row without a user id, measure time or weight never reaches the server.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCBMIModel;
import com.valredor.sdk.model.SCBMIModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Weight and BMI readings: server collection "bmi", local table of SCBMIModel, newest measureTime first.
 */
public class SCHealthDataBMI extends SCHealthDataBase<SCBMIModel> {

	public SCHealthDataBMI(Context context) {
		super(context, SCBMIModel.class, "bmi", true);
	}

	@Override
	protected AbstractDao<SCBMIModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCBMIModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCBMIModelDao.Properties.BmiId;
	}

	@Override
	protected String getKey(SCBMIModel model) {
		// A null or empty BmiId makes modify and delete fail with 1014, and it makes a stored
		// server row a plain insert.
		return model.getBmiId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCBMIModelDao.Properties.MeasureTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		filter.add("userId", SCBMIModelDao.Properties.UserId, requireUserId(userIdOf(search)));
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		// The checks run in order, so a row lacking both user id and weight fails with 1012, not
		// 1025. The cast assumes the row is an SCBMIModel.
		super.checkValue(model);
		SCBMIModel bmi = (SCBMIModel) model;
		requireUserId(bmi.getUserId());
		if (TextUtils.isEmpty(bmi.getMeasureTime())) {
			throw error(1015);
		}
		if (TextUtils.isEmpty(bmi.getWeight())) {
			throw error(1025);
		}
	}
}
