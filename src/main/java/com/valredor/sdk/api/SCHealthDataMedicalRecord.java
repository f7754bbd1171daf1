/*
 * Reads a user's medical records, read only, with local rows ordered newest RecordDate first.
 * Stored server rows are matched on MedicalRecordId, and the user id filters both the local table
 * and the server query.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCMedicalRecordModel;
import com.valredor.sdk.model.SCMedicalRecordModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Medical records, read only: server collection "medicalRecord", local table of SCMedicalRecordModel, newest recordDate first.
 */
public class SCHealthDataMedicalRecord extends SCHealthDataBase<SCMedicalRecordModel> {

	public SCHealthDataMedicalRecord(Context context) {
		super(context, SCMedicalRecordModel.class, "medicalRecord", false);
	}

	@Override
	protected AbstractDao<SCMedicalRecordModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalRecordModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCMedicalRecordModelDao.Properties.MedicalRecordId;
	}

	@Override
	protected String getKey(SCMedicalRecordModel model) {
		// A null MedicalRecordId turns a stored server row into a plain insert instead of a
		// replacement.
		return model.getMedicalRecordId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCMedicalRecordModelDao.Properties.RecordDate;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// The user id comes from a medical record search or from an SCUserModel; any other search,
		// or null, has none and fails with 1012.
		String userId = search instanceof SCMedicalRecordModel ? ((SCMedicalRecordModel) search).getUserId() : userIdOf(search);
		filter.add("userId", SCMedicalRecordModelDao.Properties.UserId, requireUserId(userId));
	}
}
