/*
 * Fills the shared guide layout with the new_guide_bg2 image and keeps only the skip bar visible.
 * Its button hands control to GuideActivity.entryApp, so leaving the guide is decided by the
 * activity and not by this page.
 */
package com.valredor.yundimember.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.GuideActivity;

public class SecondGuideFragment extends Fragment{
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View parentView = inflater.inflate(R.layout.fragment_guide_entry, container, false);
		((ImageView) parentView.findViewById(R.id.iv_guide)).setImageResource(R.drawable.new_guide_bg2);
		parentView.findViewById(R.id.rl_skip).setVisibility(View.VISIBLE);
		parentView.findViewById(R.id.rl_entry).setVisibility(View.GONE);
		parentView.findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast works only while the fragment sits in a GuideActivity, and a different
				// host throws ClassCastException here.
				GuideActivity activity = (GuideActivity) getActivity();
				activity.entryApp();
			}
		});
		
		return parentView;
    }

}
