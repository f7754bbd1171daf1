/*
 * Sets the new_guide_bg3 image on the shared guide layout, makes rl_skip visible and rl_entry
 * gone, and routes a skip tap to the host activity's entryApp.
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

public class ThirdGuideFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_guide_entry, container, false);
		((ImageView) parentView.findViewById(R.id.iv_guide)).setImageResource(R.drawable.new_guide_bg3);
		parentView.findViewById(R.id.rl_skip).setVisibility(View.VISIBLE);
		parentView.findViewById(R.id.rl_entry).setVisibility(View.GONE);
		parentView.findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host must be a GuideActivity, or this cast throws ClassCastException when
				// the skip button is pressed.
				GuideActivity activity = (GuideActivity) getActivity();
				activity.entryApp();
			}
		});
		return parentView;
	}
}
