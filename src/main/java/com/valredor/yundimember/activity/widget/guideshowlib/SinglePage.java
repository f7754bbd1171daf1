/*
 * Holds one guide page: its element list, a background drawable, and an optional custom fragment.
 * The list starts empty.
 */
package com.valredor.yundimember.activity.widget.guideshowlib;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SinglePage {
    public List<SingleElement> mElementsList;//元素列表
    public Drawable mBackground;//页面背景
    public Fragment mCustomFragment;//自定义的页面

    public SinglePage() {
        mElementsList = new ArrayList<>();
    }
}
