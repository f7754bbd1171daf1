/*
 * Displays the new_guide_bg1 image in the shared guide layout, shows the skip bar, hides the entry
 * bar, and passes a tap on the skip button to entryApp on the host GuideActivity.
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

public class FirstGuideFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_guide_entry, container, false);
		((ImageView) parentView.findViewById(R.id.iv_guide)).setImageResource(R.drawable.new_guide_bg1);
		parentView.findViewById(R.id.rl_skip).setVisibility(View.VISIBLE);
		parentView.findViewById(R.id.rl_entry).setVisibility(View.GONE);
		parentView.findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast throws ClassCastException unless the host is a GuideActivity, so this
				// fragment may only be added to that activity.
				GuideActivity activity = (GuideActivity) getActivity();
				activity.entryApp();
			}
		});
		return parentView;
	}

}
