/*
 * Turns the topic's ImageInfo list into the string extras that the parent image viewer reads, then
 * lets the parent build the screen.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.content.Intent;
import android.os.Bundle;

import com.lzy.ninegrid.ImageInfo;
import com.valredor.yundimember.activity.myhealth.ImageViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The big images of a diet or sport topic: the "imageInfoList" (ImageInfo) opened at the 1-based
 * "currentPosition", shown by the image viewer (ImageViewPagerActivity, its "urllist" and
 * "startindex").
 */
public class SportBigimgshowActivity extends ImageViewPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        ArrayList<String> urlList = new ArrayList<String>();
        List<ImageInfo> imageInfoList = (List<ImageInfo>) intent.getSerializableExtra("imageInfoList");
        // With no list the viewer gets an empty URL list.
        if (imageInfoList != null) {
            for (ImageInfo imageInfo : imageInfoList) {
                urlList.add(imageInfo.getBigImageUrl());
            }
        }
        intent.putStringArrayListExtra("urllist", urlList);
        // currentPosition counts from 1, so 3 gives startindex 2; when the extra is missing the
        // default 1 gives 0.
        intent.putExtra("startindex", intent.getIntExtra("currentPosition", 1) - 1);
        // Called last because the parent reads the extras just put on this same Intent.
        super.onCreate(savedInstanceState);
    }
}
