/*
 * Reads check project names, read only, and can narrow them to one check by its checkSecondId. The
 * server id is the table Id, so a stored server row replaces the local row with the same Id. With
 * no time column, local rows come by Id descending, and start and end times reach only the server.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCCheckProjectNameModel;
import com.valredor.sdk.model.SCCheckProjectNameModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Check project names, read only: server collection "checkProjectName", local table of SCCheckProjectNameModel.
 */
public class SCHealthCheckProjectData extends SCHealthDataBase<SCCheckProjectNameModel> {

	public SCHealthCheckProjectData(Context context) {
		super(context, SCCheckProjectNameModel.class, "checkProjectName", false);
	}

	@Override
	protected AbstractDao<SCCheckProjectNameModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCCheckProjectNameModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCCheckProjectNameModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCCheckProjectNameModel model) {
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		return null;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// Any other search, null included, adds no filter, so the read returns every project name.
		if (search instanceof SCCheckProjectNameModel) {
			filter.add("checkSecondId", SCCheckProjectNameModelDao.Properties.CheckSecondId, ((SCCheckProjectNameModel) search).getCheckSecondId());
		}
	}
}
