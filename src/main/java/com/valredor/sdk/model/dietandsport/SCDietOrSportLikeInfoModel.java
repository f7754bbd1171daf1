/*
 * Read-only holder of one name string: the class has a getter for persionName and no setter.
 */
package com.valredor.sdk.model.dietandsport;

import com.valredor.sdk.base.SCBaseModel;

/**
 * One person who liked a diet or sport post.
 */
public class SCDietOrSportLikeInfoModel extends SCBaseModel {
    private String persionName;

    public String getPersionName() {
        return persionName;
    }
}
