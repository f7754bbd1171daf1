/*
 * Uses the same guide layout as the other guide fragments, here with the new_guide_bg4 image. The
 * skip bar stays visible, the entry bar is gone, and skipping calls entryApp on the host activity.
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

public class FourthGuideFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_guide_entry, container, false);
		((ImageView) parentView.findViewById(R.id.iv_guide)).setImageResource(R.drawable.new_guide_bg4);
		parentView.findViewById(R.id.rl_skip).setVisibility(View.VISIBLE);
		parentView.findViewById(R.id.rl_entry).setVisibility(View.GONE);
		parentView.findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires a GuideActivity host, because any other activity makes this cast throw
				// when the button is tapped.
				GuideActivity activity = (GuideActivity) getActivity();
				activity.entryApp();
			}
		});
		return parentView;
	}

}
