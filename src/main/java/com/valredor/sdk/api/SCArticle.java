/*
 * Binds articles to SCHealthDataBase: the SCArticleModel greenDAO table, ArticleId as key,
 * Postdate as time column, and a filter by category and type taken from the search model.
 */
package com.valredor.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.base.SCBaseModel;
import com.valredor.sdk.db.SCDBHelper;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.model.SCArticleModelDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/**
 * Staff articles of one category, read only: server collection "article", local table of SCArticleModel.
 */
public class SCArticle extends SCHealthDataBase<SCArticleModel> {

	public SCArticle(Context context) {
		super(context, SCArticleModel.class, "article", false);
	}

	@Override
	protected AbstractDao<SCArticleModel, Long> getDao() {
		return SCDBHelper.getmInstance(mContext).getmDaoSession().getSCArticleModelDao();
	}

	@Override
	protected Property getKeyProperty() {
		return SCArticleModelDao.Properties.ArticleId;
	}

	@Override
	protected String getKey(SCArticleModel model) {
		return model.getArticleId();
	}

	@Override
	protected Property getTimeProperty() {
		return SCArticleModelDao.Properties.Postdate;
	}

	@Override
	protected void putFilters(SCBaseModel search, Filter filter) throws SCException {
		// The search must be an SCArticleModel. Any other model type fails this cast with
		// ClassCastException before the category check.
		SCArticleModel article = (SCArticleModel) search;
		// A null search or an empty category throws error 1120, so no read runs across all
		// categories.
		if (article == null || TextUtils.isEmpty(article.getCateId())) {
			throw error(1120);
		}
		filter.add("cateId", SCArticleModelDao.Properties.CateId, article.getCateId());
		// The type is added as given, even when it is null.
		filter.add("type", SCArticleModelDao.Properties.Type, article.getType());
	}
}
