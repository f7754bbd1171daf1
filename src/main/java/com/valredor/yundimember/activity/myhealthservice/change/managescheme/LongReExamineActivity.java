/*
 * Shows one long-term re-examination scheme that the caller passes in through the intent extra
 * EXTRA_RE_EXAMINE_MODEL. onCreate binds the views and then runs initWidget. If a model arrived,
 * initWidget fills the header, the cycle text, the studio name and the creation date, and
 * initTreeView builds a two-level tree of the model's items inside the content container. If no
 * model arrived, it hides the details and shows the empty layout instead.
 */
package com.valredor.yundimember.activity.myhealthservice.change.managescheme;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.sdk.model.SCReExamineItemModel;
import com.valredor.sdk.model.SCReExamineModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.widget.HeaderView;
import com.valredor.yundimember.activity.widget.treeviewholder.SelectableLevel1Holder;
import com.valredor.yundimember.activity.widget.treeviewholder.SelectableLevel2Holder;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

public class LongReExamineActivity extends BaseActivity {

    private static final String TAG = LongReExamineActivity.class.getSimpleName();

    private Context mContext;
    private HeaderView mHeaderView;
    private RelativeLayout mEmptyRl;
    private LinearLayout mNormalRl;
    private TextView mReExamineTimeTv,mStudioTv,mCreateTimeTv;
    private SCReExamineModel mReExamineModel;
    private RelativeLayout mContentRl;
    private AndroidTreeView mTreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_examine);

        mContext = this;
        // The model is read before any view is filled. A missing extra gives null, and initWidget
        // turns that into the empty state.
        mReExamineModel = (SCReExamineModel) getIntent().getSerializableExtra("EXTRA_RE_EXAMINE_MODEL");
        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_re_examine);
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_re_examine_empty);
        mNormalRl = (LinearLayout) findViewById(R.id.ll_activity_re_examine_normal);
        mReExamineTimeTv = (TextView) findViewById(R.id.tv_activity_re_examine_time);
        mStudioTv = (TextView) findViewById(R.id.tv_activity_re_examine_studio);
        mCreateTimeTv = (TextView) findViewById(R.id.tv_activity_re_examine_create_time);
        mContentRl = (RelativeLayout) findViewById(R.id.rl_activity_re_examine_content);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mHeaderView.setMidText(getResources().getString(R.string.activity_long_re_examine_title));
        if (mReExamineModel != null) {
            mNormalRl.setVisibility(View.VISIBLE);
            mEmptyRl.setVisibility(View.GONE);
            String cycleType = "";
            // equals is called on getCycleType(), so it must not be null. "0" picks the week unit,
            // "1" picks the month unit, and any other code leaves the unit blank.
            if (mReExamineModel.getCycleType().equals("0")) {
                cycleType = getResources().getString(R.string.week);
            } else if (mReExamineModel.getCycleType().equals("1")) {
                cycleType = getResources().getString(R.string.month);
            }
            // For example, cycle 3 with type "0" gives "每3个" followed by the week string.
            mReExamineTimeTv.setText("每"+ mReExamineModel.getCycle() +"个" + cycleType);
            mStudioTv.setText(mReExamineModel.getComCName());
            mCreateTimeTv.setText(Utils.getYMDDate(mReExamineModel.getCreateTime()));

            initTreeView(mReExamineModel.getItemTree());
        } else {
            mNormalRl.setVisibility(View.GONE);
            mEmptyRl.setVisibility(View.VISIBLE);
        }
    }

    private void startInvoke() {

    }

    /**
     * 初始化树视图
     *
     * @param itemList
     */
    private void initTreeView(List<SCReExamineItemModel> itemList) {
        // The root is invisible. Each top-level item becomes a child of the root with a level-1
        // holder, and each entry of its getChildModels() becomes a level-2 child under it.
        // itemList and every child list must be non-null, because the for-each loops iterate them
        // directly.
        TreeNode root = TreeNode.root();
        for (SCReExamineItemModel level1ItemModel : itemList) {
            TreeNode parentTreeNode = new TreeNode(level1ItemModel).setViewHolder(new SelectableLevel1Holder(mContext));
            // Nodes are made unselectable, so the tree only displays the items.
            parentTreeNode.setSelectable(false);
            for (SCReExamineItemModel level2ItemModel : level1ItemModel.getChildModels()) {
                TreeNode childTreeNode = new TreeNode(level2ItemModel).setViewHolder(new SelectableLevel2Holder(mContext));
                childTreeNode.setSelectable(false);

                parentTreeNode.addChild(childTreeNode);
            }

            root.addChildren(parentTreeNode);
        }
        mTreeView = new AndroidTreeView(mContext, root);
        mTreeView.setDefaultAnimation(false);
        // The tree view is appended without clearing mContentRl first. That works here because
        // initWidget calls this method only once per creation.
        mContentRl.addView(mTreeView.getView());
    }
}
