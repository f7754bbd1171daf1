/*
 * Binds exams to SCHealthDataBase: the SCExamModel table, keyed by its Id turned into a string
 * through keyOf, with no time column.
 */
package com.valredor.sdk.api;

import android.content.Context;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCExamModel;
import com.valredor.sdk.model.SCExamModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Exams, read only: server collection "exam", local table of SCExamModel.
 */
public class SCExam extends SCHealthDataBase<SCExamModel> {

	public SCExam(Context context) {
		super(context, SCExamModel.class, "exam", false);
	}

	@Override
	protected AbstractDao<SCExamModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCExamModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCExamModelDao.Properties.Id;
	}

	@Override
	protected String getKey(SCExamModel model) {
		return keyOf(model.getId());
	}

	@Override
	protected Property getTimeProperty() {
		return null;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// A null search adds no filter. Any other search must be an SCExamModel, whose userNo goes
		// to both the server parameters and the local UserNo condition.
		if (search != null) {
			filter.add("userNo", SCExamModelDao.Properties.UserNo, ((SCExamModel) search).getUserNo());
		}
	}
}
