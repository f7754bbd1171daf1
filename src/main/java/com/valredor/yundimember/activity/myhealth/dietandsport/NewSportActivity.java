/*
 * Fills in the four hooks of NewDietOrSportActivity for a sport topic: category "0", data bank
 * type "2", no meal picker, and the sport title. All the posting logic lives in the parent.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import com.valredor.yundimember.R;

/**
 * 运动－发布页: a sport topic (forum category "0", the one SportActivity lists) with the sports
 * picked from the sport data bank (type "2").
 */
public class NewSportActivity extends NewDietOrSportActivity {

    @Override
    protected String getForumCateId() {
        return "0";
    }

    @Override
    protected String getSelectType() {
        return "2";
    }

    @Override
    protected boolean hasMealType() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.new_sport_title;
    }
}
