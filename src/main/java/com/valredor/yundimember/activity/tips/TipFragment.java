/*
 * Lists the articles of one category and opens the tapped one in ArticleInfoActivity. onCreate
 * inflates the list and marks the fragment prepared. lazyLoad, once the fragment is both prepared
 * and visible, reads the category from the arguments and requests the list from the SDK with the
 * LOCALANDSERVER style. Each successful ArrayList result replaces scArticleModels and posts
 * SET_NEWSLIST to the handler, which refreshes the adapter and sets the click listener. mAdapter
 * is dropped in onDestroyView and rebuilt by the next onCreate or handler message.
 */
package com.valredor.yundimember.activity.tips;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCArticleModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.adapter.TipsArticleListViewAdapter;

import java.util.ArrayList;

public class TipFragment extends BaseFragment {

	private final static String TAG = "TipFragment";
	/**
	 * Set by onCreate and cleared after the request in lazyLoad, so the list is requested once per
	 * created view.
	 */
	private boolean mIsPrepared;
	TipsArticleListViewAdapter mAdapter;

	ListView mListView;
	String cateName;
	String cateId;
	ArrayList<SCArticleModel> scArticleModels = new ArrayList<SCArticleModel>();

	private TextView notify_view_text;
	private RelativeLayout notify_view;
	public final static int SET_NEWSLIST = 0;

	/**
	 * Created with the fragment and bound to the thread that constructs it; the SDK callback posts
	 * here so that list updates run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// With no activity attached, the message is consumed by the return below without
				// reaching super.
				if (getActivity() != null) {
					if (mAdapter == null) {
						mAdapter = new TipsArticleListViewAdapter(null, getActivity());
					}
					// An adapter created here, after the view was destroyed, is attached to the
					// list by the next onCreate.
					mAdapter.refreshListView(scArticleModels);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Bundle bundle = new Bundle();
							// These keys are the ones ArticleInfoActivity reads. position indexes
							// scArticleModels directly, so the adapter has to show that same list
							// in the same order.
							bundle.putSerializable("BUNDLE_ARTICLE_ID", scArticleModels.get(position).getArticleId());
							bundle.putSerializable("BUNDLE_ARTICLE_TITLE", scArticleModels.get(position).getTitle());
							Intent intent = new Intent(getActivity(), ArticleInfoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					});
					break;
				}
				return;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected View onCreate(BaseActivity activityContext, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tip, container, false);
		mListView = (ListView) view.findViewById(R.id.article_lv);
		mIsPrepared = true;
		if (mAdapter == null) {
			mAdapter = new TipsArticleListViewAdapter(null, getActivity());
		}
		mListView.setAdapter(mAdapter);
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!mIsPrepared || !mIsVisible) {
			return;
		}
		Bundle args = getArguments();
		// Without arguments the name is empty and the id falls back to a fixed value.
		cateName = args != null ? args.getString("text") : "";
		cateId = args != null ? args.getString("cateId") : "42";
		initData();
		mIsPrepared = false;
	}

	private void initData() {
		SCArticleModel scArticleModel = new SCArticleModel();
		scArticleModel.setCateId(cateId);
		scArticleModel.setType("0");
		SCSDKOpenAPI.getInstance(getActivity()).getUserArticleData(scArticleModel, getArticleList(),
				SCEnum.STYLE_GETDATA.LOCALANDSERVER);
	}

	private SCResultInterface getArticleList() {
		return new SCResultInterface() {
			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				// Only a value whose runtime class is exactly ArrayList is taken; null, other
				// types and subclasses are ignored.
				if ((t != null) && (t.getClass().equals(new ArrayList<SCArticleModel>().getClass()))) {
					scArticleModels = (ArrayList<SCArticleModel>) t;
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				// On failure the previous list stays on screen and the error is only printed.
				System.out.println(scError);
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}
		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the next view builds a fresh adapter for its activity in onCreate.
		mAdapter = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
