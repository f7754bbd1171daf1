/*
 * Adds, modifies, deletes and reads a user's control targets, matched on DataId and ordered
 * locally newest CreateTime first. Reads need an SCUserModel search with a user id, which narrows
 * both the local and the server rows.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCTargetModel;
import com.valredor.sdk.model.SCTargetModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Control targets: server collection "target" keyed by dataId, local table of SCTargetModel.
 */
public class SCHealthDataTarget extends SCHealthDataBase<SCTargetModel> {

	public SCHealthDataTarget(Context context) {
		super(context, SCTargetModel.class, "target", true);
	}

	@Override
	protected AbstractDao<SCTargetModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCTargetModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCTargetModelDao.Properties.DataId;
	}

	@Override
	protected String getKey(SCTargetModel model) {
		// A null or empty DataId makes modify and delete fail with 1014.
		return model.getDataId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCTargetModelDao.Properties.CreateTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		filter.add("userId", SCTargetModelDao.Properties.UserId, requireUserId(userIdOf(search)));
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCTargetModel target = (SCTargetModel) model;
		// Only the user id is checked; the other fields go to the server without checks.
		requireUserId(target.getUserId());
	}
}
