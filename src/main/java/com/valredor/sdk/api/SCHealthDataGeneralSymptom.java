/*
 * Reads the latest-readings overview rows of one user, read only. The search must be an
 * SCUserModel with a user id, which narrows both the local table and the server query. The server
 * id is the table Id, and local rows come newest MeasureTime first.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCGeneralSymptomsModel;
import com.valredor.sdk.model.SCGeneralSymptomsModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Latest readings overview, read only: server collection "generalSymptoms", local table of SCGeneralSymptomsModel.
 */
public class SCHealthDataGeneralSymptom extends SCHealthDataBase<SCGeneralSymptomsModel> {

	public SCHealthDataGeneralSymptom(Context context) {
		super(context, SCGeneralSymptomsModel.class, "generalSymptoms", false);
	}

	@Override
	protected AbstractDao<SCGeneralSymptomsModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCGeneralSymptomsModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCGeneralSymptomsModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCGeneralSymptomsModel model) {
		// A row without an Id gives a null key, so a stored server row is inserted without
		// replacing any earlier row.
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		return SCGeneralSymptomsModelDao.Properties.MeasureTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		filter.add("userId", SCGeneralSymptomsModelDao.Properties.UserId, requireUserId(userIdOf(search)));
	}
}
