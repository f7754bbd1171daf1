/*
 * Adds, modifies, deletes and reads a user's measurement records, optionally limited to one
 * dataType. The server id is the table Id, so a stored server row replaces the local row with that
 * Id. Local rows and time bounds use RecordDate, newest first, and writes need only a user id.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCMeasurementModel;
import com.valredor.sdk.model.SCMeasurementModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Measurement records: server collection "measurement" (the server id is the row id), local table of SCMeasurementModel.
 */
public class SCHealthDataMeasurement extends SCHealthDataBase<SCMeasurementModel> {

	public SCHealthDataMeasurement(Context context) {
		super(context, SCMeasurementModel.class, "measurement", true);
	}

	@Override
	protected AbstractDao<SCMeasurementModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMeasurementModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCMeasurementModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCMeasurementModel model) {
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		return SCMeasurementModelDao.Properties.RecordDate;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		SCMeasurementModel measurement = (SCMeasurementModel) search;
		// A null search gives a null user id and fails with 1012 before dataType is read.
		filter.add("userId", SCMeasurementModelDao.Properties.UserId, requireUserId(measurement == null ? null : measurement.getUserId()));
		// An empty dataType adds no filter, so the read then covers every type.
		filter.add("dataType", SCMeasurementModelDao.Properties.DataType, measurement.getDataType());
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCMeasurementModel measurement = (SCMeasurementModel) model;
		requireUserId(measurement.getUserId());
	}
}
