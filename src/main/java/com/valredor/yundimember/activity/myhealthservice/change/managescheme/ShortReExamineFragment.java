/*
 * Loads the member's latest short-term re-examination plan from the server and shows it as the
 * stand-alone screen does, with a link to the full list. The caller must pass the user through
 * setScUserModel before the view is created. onCreate inflates the layout, binds the views, and
 * then calls initWidget, which requests the list with that user's id. The success callback fills
 * the fields from the first returned plan and builds the item tree; an empty list or a failure
 * shows the empty layout instead. startInvoke wires the "more" link to open ReExamineListActivity.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCReExamineItemModel;
import com.valredor.sdk.model.SCReExamineModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.widget.treeviewholder.SelectableLevel1Holder;
import com.valredor.yundimember.activity.widget.treeviewholder.SelectableLevel2Holder;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

public class ShortReExamineFragment extends BaseFragment {

    private static final String TAG = ShortReExamineFragment.class.getSimpleName();

    private Context mContext;

    /**
     * Also forwarded to the list screen under the "user_info_name" key when the "more" link is
     * tapped.
     */
    private SCUserModel mScUserModel;

    private RelativeLayout mEmptyRl;

    private LinearLayout mNormalRl;

    private TextView mReExamineTimeTv;

    private TextView mMoreTv;

    private TextView mStudioTv;

    private TextView mCreateTimeTv;

    private RelativeLayout mContentRl;

    private AndroidTreeView mTreeView;

    /**
     * Holds the first plan of the latest non-empty response and is replaced on each such load.
     */
    private SCReExamineModel mReExamineModel;

    public void setScUserModel(SCUserModel scUserModel) {
        mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_re_examine, container, false);
        // The host activity serves as the context for the API client.
        mContext = getActivity();

        mEmptyRl = (RelativeLayout) view.findViewById(R.id.rl_fragment_re_examine_empty);
        mNormalRl = (LinearLayout) view.findViewById(R.id.ll_fragment_re_examine_normal);
        mReExamineTimeTv = (TextView) view.findViewById(R.id.tv_fragment_re_examine_time);
        mMoreTv = (TextView) view.findViewById(R.id.tv_fragment_re_examine_more);
        mStudioTv = (TextView) view.findViewById(R.id.tv_fragment_re_examine_studio);
        mCreateTimeTv = (TextView) view.findViewById(R.id.tv_fragment_re_examine_create_time);
        mContentRl = (RelativeLayout) view.findViewById(R.id.rl_fragment_re_examine_content);

        initWidget();
        startInvoke();
        return view;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initWidget() {
        // The first load passes false because the content container is still empty, so there is no
        // old tree to remove.
        getReExamineList(false);
    }

    private void startInvoke() {
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user and type "0" go to ReExamineListActivity in a bundle; "0" is the same
                // string passed as the third request argument below.
                bundle.putSerializable("user_info_name", mScUserModel);
                bundle.putString("BUNDLE_RE_EXAMINE_TYPE", "0");
                openActivity(ReExamineListActivity.class, bundle);
            }
        });
    }

    private void getReExamineList(boolean isRefresh) {
        // The request is served by the server only, per the SERVERONLY style, and the result
        // arrives in this callback; only element 0 of the returned list is displayed.
        ValredorAPIImpl.getInstance(mContext).getReExamineList(1, 1, "0", null, mScUserModel.getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                // isAdded is false once the fragment has left its activity; returning here keeps
                // getResources and the view updates from running on a detached fragment.
                if (!isAdded()) return;
                // A null payload changes nothing, so whichever layout was visible stays as it is.
                if (t != null) {
                    List<SCReExamineModel> list = (List<SCReExamineModel>) t;

                    // An empty list is treated like a failure and shows the empty layout.
                    if (list.size() > 0) {
                        mNormalRl.setVisibility(View.VISIBLE);
                        mEmptyRl.setVisibility(View.GONE);
                        mReExamineModel = list.get(0);
                        if (mReExamineModel != null) {
                            String cycleType = "";
                            // Same mapping as the activity: for example, cycle 3 with type "1"
                            // gives "3", the month string and the suffix; other types add no unit.
                            if (mReExamineModel.getCycleType().equals("0")) {
                                cycleType = getResources().getString(R.string.week);
                            } else if (mReExamineModel.getCycleType().equals("1")) {
                                cycleType = getResources().getString(R.string.month);
                            }
                            mReExamineTimeTv.setText(mReExamineModel.getCycle() + cycleType + "后");
                            mStudioTv.setText(mReExamineModel.getComCName());
                            mCreateTimeTv.setText(Utils.getYMDDate(mReExamineModel.getCreateTime()));
                            initTreeView(mReExamineModel.getItemTree(), isRefresh);
                        }
                    } else {
                        mNormalRl.setVisibility(View.GONE);
                        mEmptyRl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                // Any failure hides the plan and shows the empty layout, whatever was displayed
                // before.
                mNormalRl.setVisibility(View.GONE);
                mEmptyRl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish(SCSuccess scInformation, SCError scError) {

            }

            @Override
            public void onCancle(SCSuccess scInformation, SCError scError) {

            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * Init TreeView
     */
    private void initTreeView(List<SCReExamineItemModel> itemList, boolean isRefresh) {
        // Same two-level mapping as the activity. Level-0 items are only walked through; their
        // children become root entries with the level-1 holder, and grandchildren get the level-2
        // holder. All nodes are non-selectable.
        TreeNode root = TreeNode.root();
        for (SCReExamineItemModel level0ItemModel : itemList) {
            for (SCReExamineItemModel level1ItemModel : level0ItemModel.getChildModels()) {
                TreeNode parentTreeNode = new TreeNode(level1ItemModel).setViewHolder(new SelectableLevel1Holder(getActivity()));
                parentTreeNode.setSelectable(false);
                for (SCReExamineItemModel level2ItemModel : level1ItemModel.getChildModels()) {
                    TreeNode childTreeNode = new TreeNode(level2ItemModel).setViewHolder(new SelectableLevel2Holder(getActivity()));
                    childTreeNode.setSelectable(false);
                    parentTreeNode.addChild(childTreeNode);
                }
                root.addChildren(parentTreeNode);
            }
        }

        mTreeView = new AndroidTreeView(getActivity(), root);
        mTreeView.setDefaultAnimation(false);
        // On refresh, the previous tree view is cleared first, so a reload replaces the tree
        // instead of stacking a second one beneath it.
        if (isRefresh) {
            mContentRl.removeAllViews();
        }
        mContentRl.addView(mTreeView.getView());
    }
}
