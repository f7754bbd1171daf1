/*
 * Reads medicine effects, read only, with no user filter; a search can narrow them to one
 * MedicalEffectClass. Stored server rows are matched on MedicalEffectId. With no time column,
 * local rows come by MedicalEffectId descending, and start and end times reach only the server.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCMedicalEffectModel;
import com.valredor.sdk.model.SCMedicalEffectModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Medicine effects, read only: server collection "medicalEffect", local table of SCMedicalEffectModel; a null search reads all.
 */
public class SCHealthDataMedicalEffect extends SCHealthDataBase<SCMedicalEffectModel> {

	public SCHealthDataMedicalEffect(Context context) {
		super(context, SCMedicalEffectModel.class, "medicalEffect", false);
	}

	@Override
	protected AbstractDao<SCMedicalEffectModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCMedicalEffectModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCMedicalEffectModelDao.Properties.MedicalEffectId;
	}

	@Override
	protected String getKey(SCMedicalEffectModel model) {
		// A null MedicalEffectId turns a stored server row into a plain insert instead of a
		// replacement.
		return model.getMedicalEffectId();
	}

	@Override
	protected Property getTimeProperty() {
		return null;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		if (search != null) {
			// The cast assumes the search is an SCMedicalEffectModel; an empty class adds no
			// filter.
			filter.add("medicalEffectClass", SCMedicalEffectModelDao.Properties.MedicalEffectClass, ((SCMedicalEffectModel) search).getMedicalEffectClass());
		}
	}
}
