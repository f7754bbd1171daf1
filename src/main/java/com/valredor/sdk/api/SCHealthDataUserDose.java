/*
 * Adapts the shared health-data flow of SCHealthDataBase to dose records. Rows are keyed by the
 * dose id rather than the row id, sorted and ranged by dose time, and every read is narrowed to
 * one user. The base class calls these hooks. checkValue runs the base checks first and then adds
 * the user and time rules.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCUserDoseModel;
import com.valredor.sdk.model.SCUserDoseModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Doses taken: server collection "userDose", local table of SCUserDoseModel, newest doseTime first.
 */
public class SCHealthDataUserDose extends SCHealthDataBase<SCUserDoseModel> {

	public SCHealthDataUserDose(Context context) {
		super(context, SCUserDoseModel.class, "userDose", true);
	}

	@Override
	protected AbstractDao<SCUserDoseModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCUserDoseModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCUserDoseModelDao.Properties.DoseId;
	}

	@Override
	protected String getKey(SCUserDoseModel model) {
		// getKeyProperty and getKey must both name DoseId, so the column the base class queries
		// and the value it compares come from the same field.
		return model.getDoseId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCUserDoseModelDao.Properties.DoseTime;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// A search that is itself a dose record supplies its own userId, and any other model goes
		// through userIdOf. Either way the id passes through requireUserId before it becomes both
		// the server parameter and the local UserId condition.
		String userId = search instanceof SCUserDoseModel ? ((SCUserDoseModel) search).getUserId() : userIdOf(search);
		filter.add("userId", SCUserDoseModelDao.Properties.UserId, requireUserId(userId));
	}

	@Override
	protected void checkValue(SCBaseModel model) throws SCException {
		super.checkValue(model);
		SCUserDoseModel dose = (SCUserDoseModel) model;
		requireUserId(dose.getUserId());
		// a medicine record of the app carries its period (beginTime) instead of one dose time
		if (TextUtils.isEmpty(dose.getDoseTime()) && TextUtils.isEmpty(dose.getBeginTime())) {
			// Example: a record whose doseTime and beginTime are both null or empty ends here with
			// 1015, while one with only beginTime set passes.
			throw error(1015);
		}
	}
}
