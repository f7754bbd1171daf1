/*
 * Shows one short-term re-examination plan passed in through the launching intent as a
 * serializable extra. onCreate binds the views and then initWidget fills them. With a model, the
 * normal layout shows the cycle text, studio name, creation date and an item tree. Without one,
 * only the empty layout is visible. initTreeView turns the model's nested item lists into a
 * two-level, non-selectable tree and adds its view to the content container.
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

public class ShortReExamineActivity extends BaseActivity {

    private static final String TAG = ShortReExamineActivity.class.getSimpleName();

    private Context mContext;

    private HeaderView mHeaderView;

    private SCReExamineModel mReExamineModel;

    private RelativeLayout mEmptyRl;

    private LinearLayout mNormalRl;

    private TextView mReExamineTimeTv;

    private TextView mStudioTv;

    private TextView mCreateTimeTv;

    private RelativeLayout mContentRl;

    private AndroidTreeView mTreeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_examine);
        mContext = this;

        // Read before the views are bound so that initWidget, called right after, can branch on
        // it; a missing extra yields null and leads to the empty layout.
        mReExamineModel = (SCReExamineModel) getIntent().getSerializableExtra("EXTRA_RE_EXAMINE_MODEL");

        mHeaderView = (HeaderView) findViewById(R.id.hv_activity_re_examine);
        mEmptyRl = (RelativeLayout) findViewById(R.id.rl_activity_re_examine_empty);
        mNormalRl = (LinearLayout) findViewById(R.id.ll_activity_re_examine_normal);
        mReExamineTimeTv = (TextView) findViewById(R.id.tv_activity_re_examine_time);
        mStudioTv = (TextView) findViewById(R.id.tv_activity_re_examine_studio);
        mCreateTimeTv = (TextView) findViewById(R.id.tv_activity_re_examine_create_time);
        mContentRl = (RelativeLayout) findViewById(R.id.rl_activity_re_examine_content);

        // initWidget must run after every findViewById above, because both of its branches change
        // the visibility of the bound layouts and fill the bound text views.
        initWidget();
        startInvoke();
    }

    private void initWidget() {
        mHeaderView.setMidText(getResources().getString(R.string.activity_short_re_examine_title));
        if (mReExamineModel != null) {
            mNormalRl.setVisibility(View.VISIBLE);
            mEmptyRl.setVisibility(View.GONE);

            // Cycle type "0" maps to the week string and "1" to the month string; any other value
            // leaves the unit empty, so only the number and the fixed suffix are shown.
            String cycleType = "";
            if (mReExamineModel.getCycleType().equals("0")) {
                cycleType = getResources().getString(R.string.week);
            } else if (mReExamineModel.getCycleType().equals("1")) {
                cycleType = getResources().getString(R.string.month);
            }

            // For example, cycle 2 with type "0" gives "2", the week string and the suffix joined
            // with no spaces.
            mReExamineTimeTv.setText(mReExamineModel.getCycle() + cycleType + "后");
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
     * Init TreeView
     */
    private void initTreeView(List<SCReExamineItemModel> itemList) {
        // Top-level items produce no node themselves. Only their children become root entries, and
        // the grandchildren hang below those, so the tree shows two levels. Every node is marked
        // non-selectable.
        TreeNode root = TreeNode.root();
        for (SCReExamineItemModel level0ItemModel : itemList) {
            for (SCReExamineItemModel level1ItemModel : level0ItemModel.getChildModels()) {
                TreeNode parentTreeNode = new TreeNode(level1ItemModel).setViewHolder(new SelectableLevel1Holder(mContext));
                parentTreeNode.setSelectable(false);
                for (SCReExamineItemModel level2ItemModel : level1ItemModel.getChildModels()) {
                    TreeNode childTreeNode = new TreeNode(level2ItemModel).setViewHolder(new SelectableLevel2Holder(mContext));
                    childTreeNode.setSelectable(false);
                    parentTreeNode.addChild(childTreeNode);
                }
                root.addChildren(parentTreeNode);
            }
        }

        // The tree view is built once and appended to the container; nothing here clears the
        // container, which works because initTreeView is reached only once, from onCreate.
        mTreeView = new AndroidTreeView(mContext, root);
        mTreeView.setDefaultAnimation(false);
        mContentRl.addView(mTreeView.getView());

    }
}
