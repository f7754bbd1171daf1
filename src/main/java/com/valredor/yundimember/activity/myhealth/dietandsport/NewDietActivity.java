/*
 * Fills in the four hooks of NewDietOrSportActivity for a diet topic: category "1", data bank type
 * "1", the meal picker shown, and the diet title. All the posting logic lives in the parent.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 饮食－发布页: a diet topic (forum category "1", the one DietActivity lists) with its meal and the
 * foods picked from the diet data bank (type "1").
 */
public class NewDietActivity extends NewDietOrSportActivity {

    @Override
    protected String getForumCateId() {
        return "1";
    }

    @Override
    protected String getSelectType() {
        return "1";
    }

    @Override
    protected boolean hasMealType() {
        return true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.new_diet_title;
    }
}
