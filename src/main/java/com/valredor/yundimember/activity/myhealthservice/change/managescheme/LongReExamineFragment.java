/*
 * Shows the newest long-term re-examination scheme of one user inside a fragment, fetched from the
 * server rather than passed in. The host must call setScUserModel before the view is created,
 * because onCreate runs initWidget, which requests the list with that user's id straight away. On
 * success, the first entry fills the cycle text, the studio, the creation date and a two-level
 * item tree. An empty list or a failed request shows the empty layout instead. startInvoke wires
 * the more link to the list screen and hands over the same user model.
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

public class LongReExamineFragment extends BaseFragment {

    private static final String TAG = LongReExamineFragment.class.getSimpleName();

    private Context mContext;

    private RelativeLayout mEmptyRl;
    private LinearLayout mNormalRl;
    private TextView mReExamineTimeTv,mMoreTv,mStudioTv,mCreateTimeTv;
    private SCReExamineModel mReExamineModel;
    private RelativeLayout mContentRl;
    private AndroidTreeView mTreeView;

    private SCUserModel mScUserModel; //用户model 用于获取用户Id

    /**
     * This must be set before the fragment's view is created, because getReExamineList
     * dereferences the model without a null check.
     */
    public void setScUserModel(SCUserModel scUserModel) {
        mScUserModel = scUserModel;
    }

    @Override
    protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_re_examine, container, false);
        // mContext is the host activity and is used to get the API instance.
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
        // The first load passes false, so the content container is not cleared before the tree is
        // added.
        getReExamineList(false);
    }

    private void startInvoke() {
        mMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list screen receives the user under the key user_info_name and the type flag
                // "1" under BUNDLE_RE_EXAMINE_TYPE.
                bundle.putSerializable("user_info_name",mScUserModel);
                bundle.putString("BUNDLE_RE_EXAMINE_TYPE","1");
                openActivity(ReExamineListActivity.class,bundle);
            }
        });
    }

    /**
     * 获取复查列表
     * @param isRefresh 是否刷新内容
     */
    private void getReExamineList(final boolean isRefresh) {
        // The request uses SERVERONLY, so the data comes from the server. The callbacks below are
        // the only place the scheme views are updated.
        ValredorAPIImpl.getInstance(mContext).getReExamineList(1,1,
                "1",
                null,
                mScUserModel.getUserId(),
                new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                        // The response can arrive after the fragment has been detached. Returning
                        // here keeps the code from touching the resources and views of a fragment
                        // that is no longer added.
                        if (!isAdded()) return;
                        // A null result leaves the views as they are.
                        if (t != null) {
                            List<SCReExamineModel> list = (List<SCReExamineModel>) t;
                            if (list.size() > 0) {
                                mNormalRl.setVisibility(View.VISIBLE);
                                mEmptyRl.setVisibility(View.GONE);

                                // Only the first scheme in the returned list is shown.
                                mReExamineModel = list.get(0);
                                if (mReExamineModel != null) {
                                    String cycleType = "";
                                    // equals is called on getCycleType(), so it must not be null.
                                    // For example, type "1" with cycle 2 gives "每2个" followed by
                                    // the month string. Codes other than "0" and "1" leave the
                                    // unit blank.
                                    if (mReExamineModel.getCycleType().equals("0")) {
                                        cycleType = getResources().getString(R.string.week);
                                    } else if (mReExamineModel.getCycleType().equals("1")) {
                                        cycleType = getResources().getString(R.string.month);
                                    }
                                    mReExamineTimeTv.setText("每" + mReExamineModel.getCycle() + "个" + cycleType);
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
                        // Any failure shows the empty layout, the same as an empty list.
                        mNormalRl.setVisibility(View.GONE);
                        mEmptyRl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {

                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {

                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    /**
     * 初始化树视图
     * @param itemList
     */
    private void initTreeView(List<SCReExamineItemModel> itemList, boolean isRefresh) {
        // The tree has the same two-level shape as the activity's: top-level items under an
        // invisible root, and their getChildModels() entries as unselectable level-2 children.
        // Both lists must be non-null.
        TreeNode root = TreeNode.root();
        for (SCReExamineItemModel level1ItemModel : itemList) {
            TreeNode parentTreeNode = new TreeNode(level1ItemModel).setViewHolder(new SelectableLevel1Holder(getActivity()));
            parentTreeNode.setSelectable(false);
            for (SCReExamineItemModel level2ItemModel : level1ItemModel.getChildModels()) {
                TreeNode childTreeNode = new TreeNode(level2ItemModel).setViewHolder(new SelectableLevel2Holder(getActivity()));
                childTreeNode.setSelectable(false);

                parentTreeNode.addChild(childTreeNode);
            }

            root.addChildren(parentTreeNode);
        }
        // getActivity() supplies the context for the holders and the tree view, so this must run
        // while the fragment is attached. The isAdded check in the success callback ensures that.
        mTreeView = new AndroidTreeView(getActivity(), root);
        mTreeView.setDefaultAnimation(false);
        // On refresh, the previous tree is removed first. Without this, each call would stack
        // another tree view in mContentRl.
        if (isRefresh) {
            mContentRl.removeAllViews();
        }

        mContentRl.addView(mTreeView.getView());
    }
}
