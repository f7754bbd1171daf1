/*
 * Adds, modifies, deletes and reads the measuring units a user has chosen, matched on DataId.
 * Reads need an SCUserModel search with a user id, and writes need only a user id in the row.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCUnitModel;
import com.valredor.sdk.model.SCUnitModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Measuring units chosen by the user: server collection "unit" keyed by dataId, local table of SCUnitModel.
 */
public class SCHealthDataUnit extends SCHealthDataBase<SCUnitModel> {

	public SCHealthDataUnit(Context context) {
		super(context, SCUnitModel.class, "unit", true);
	}

	@Override
	protected AbstractDao<SCUnitModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUnitModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCUnitModelDao.Properties.DataId;
	}

	@Override
	protected String getKey(SCUnitModel model) {
		return model.getDataId();
	}

	@Override
	protected Property getTimeProperty() {
		// With no time column, local rows come by DataId descending, and the start and end times
		// of a read filter only the server query.
		return null;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		filter.add("userId", SCUnitModelDao.Properties.UserId, requireUserId(userIdOf(search)));
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCUnitModel unit = (SCUnitModel) model;
		requireUserId(unit.getUserId());
	}
}
