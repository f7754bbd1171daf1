/*
 * Binds drugs to SCHealthDataBase: the SCDrugModel table keyed by DrugId, with no time column and
 * a server filter by staff member or by user.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCDrugModel;
import com.valredor.sdk.model.SCDrugModelDao;
import com.valredor.sdk.model.SCStaffModel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Drugs, read only: server collection "drug" for a user or a staff member, local table of SCDrugModel.
 */
public class SCHealtDataDrug extends SCHealthDataBase<SCDrugModel> {

	public SCHealtDataDrug(Context context) {
		super(context, SCDrugModel.class, "drug", false);
	}

	@Override
	protected AbstractDao<SCDrugModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCDrugModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCDrugModelDao.Properties.DrugId;
	}

	@Override
	protected String getKey(SCDrugModel model) {
		return model.getDrugId();
	}

	@Override
	protected Property getTimeProperty() {
		return null;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// The drug table has no user column: the user or staff id only narrows the server read.
		if (search instanceof SCStaffModel) {
			// A staff search is sent as personId only; no user id is added.
			filter.add("personId", null, ((SCStaffModel) search).getPersonID());
		} else {
			// Any other search, including null, goes through userIdOf. Unlike SCExtension, no
			// requireUserId check is applied here.
			filter.add("userId", null, userIdOf(search));
		}
	}
}
