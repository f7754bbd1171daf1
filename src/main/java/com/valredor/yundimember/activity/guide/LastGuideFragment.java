/*
 * Builds the last guide page from its layout, sets the fifth background image and attaches a click
 * handler to the enter button. That handler calls back into the host activity to leave the guide.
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

/**
 * The last guide page: the fifth background image and an enter button that leaves the guide
 * through GuideActivity.entryApp().
 */
public class LastGuideFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.fragment_guide_last, container, false);
		((ImageView) parentView.findViewById(R.id.iv_guide)).setImageResource(R.drawable.new_guide_bg5);
		parentView.findViewById(R.id.btn_entry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Casts the host without checking, so this fragment only works inside
				// GuideActivity. It also needs to be attached, because getActivity() is null
				// otherwise.
				GuideActivity activity = (GuideActivity) getActivity();
				activity.entryApp();
			}
		});
		return parentView;
	}

}
