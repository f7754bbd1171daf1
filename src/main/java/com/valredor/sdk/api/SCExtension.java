/*
 * Binds extension entries to SCHealthDataBase: the SCExtensionModel table keyed by Id through
 * keyOf, with no time column and a required user id filter.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCExtensionModel;
import com.valredor.sdk.model.SCExtensionModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Extension (activity) entries, read only: server collection "extension", local table of SCExtensionModel.
 */
public class SCExtension extends SCHealthDataBase<SCExtensionModel> {

	public SCExtension(Context context) {
		super(context, SCExtensionModel.class, "extension", false);
	}

	@Override
	protected AbstractDao<SCExtensionModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCExtensionModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCExtensionModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCExtensionModel model) {
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		return null;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// The user id must pass requireUserId. It is added with no local property, so local rows
		// are not narrowed by user.
		filter.add("userId", null, requireUserId(userIdOf(search)));
	}
}
