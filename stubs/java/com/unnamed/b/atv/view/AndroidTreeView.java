/* Stand-in for the AndroidTreeView library, which is not served here: only the members this app calls, written from its callers. */
package com.unnamed.b.atv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.unnamed.b.atv.model.TreeNode;

/**
 * Shows a tree of nodes in a scroll view: the top-level nodes, each expanding to show its
 * children (indented) when its view is tapped and collapsing on the next tap.
 */
public class AndroidTreeView {
    private final Context mContext;
    private final TreeNode mRoot;
    private boolean mUseDefaultAnimation;
    private boolean mSelectionModeEnabled;

    public AndroidTreeView(Context context, TreeNode root) {
        mContext = context;
        mRoot = root;
    }

    /**
     * Kept but not read here; the library animates expanding and collapsing when this is on.
     */
    public void setDefaultAnimation(boolean defaultAnimation) {
        mUseDefaultAnimation = defaultAnimation;
    }

    public View getView() {
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        for (TreeNode node : mRoot.getChildren()) {
            addNode(container, node, 0);
        }
        return scrollView;
    }

    private void addNode(ViewGroup container, final TreeNode node, int depth) {
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder == null) {
            return;
        }
        holder.setTreeViev(this);
        View view = holder.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        ViewGroup children = holder.getNodeItemsView();
        children.removeAllViews();
        int indent = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        children.setPadding(indent, 0, 0, 0);
        for (TreeNode child : node.getChildren()) {
            addNode(children, child, depth + 1);
        }
        children.setVisibility(node.isExpanded() ? View.VISIBLE : View.GONE);
        ((ViewGroup) view).getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNode(node);
            }
        });
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            holder.getNodeItemsView().setVisibility(View.VISIBLE);
            holder.toggle(true);
        }
    }

    public void collapseNode(TreeNode node) {
        node.setExpanded(false);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (holder != null && holder.isInitialized()) {
            holder.getNodeItemsView().setVisibility(View.GONE);
            holder.toggle(false);
        }
    }

    public void setSelectionModeEnabled(boolean selectionModeEnabled) {
        mSelectionModeEnabled = selectionModeEnabled;
    }

    /** Marks the node selected or not; in selection mode its view shows the change. */
    public void selectNode(TreeNode node, boolean selected) {
        node.setSelected(selected);
        TreeNode.BaseNodeViewHolder holder = node.getViewHolder();
        if (mSelectionModeEnabled && holder != null && holder.isInitialized()) {
            holder.toggleSelectionMode(true);
        }
    }
}
