/*
 * Adapts the shared health-data flow to staff study records. Rows are keyed by their numeric row
 * id and ordered and ranged by record date. Both reads and writes are tied to one staff person id.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCStudyRecordModel;
import com.valredor.sdk.model.SCStudyRecordModelDao;
import com.valredor.sdk.model.SCStaffModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Staff study records: server collection "studyRecord" (the server id is the row id), local table of SCStudyRecordModel.
 */
public class SCStudyRecord extends SCHealthDataBase<SCStudyRecordModel> {

	public SCStudyRecord(Context context) {
		super(context, SCStudyRecordModel.class, "studyRecord", true);
	}

	@Override
	protected AbstractDao<SCStudyRecordModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCStudyRecordModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCStudyRecordModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCStudyRecordModel model) {
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		return SCStudyRecordModelDao.Properties.RecordDate;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// Only an SCStaffModel search supplies a person id. Any other model type, or a staff model
		// whose person id is null or empty, ends in error 1006 before any filter is added.
		String personId = search instanceof SCStaffModel ? ((SCStaffModel) search).getPersonID() : null;
		if (TextUtils.isEmpty(personId)) {
			throw error(1006);
		}
		// The person id narrows the server read under the name "personId" and the local table
		// through its PersonId column.
		filter.add("personId", SCStudyRecordModelDao.Properties.PersonId, personId);
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCStudyRecordModel record = (SCStudyRecordModel) model;
		// Written records need a personId of their own as well, so a record without one fails with
		// 1006 after the base checks have passed.
		if (TextUtils.isEmpty(record.getPersonId())) {
			throw error(1006);
		}
	}
}
