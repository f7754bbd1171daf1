/* Stand-in for the AndroidTreeView library, which is not served here: only the members this app calls, written from its callers. */
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A node of a tree: a value, its children, and whether it is selected and expanded. */
public class TreeNode {
    private final Object mValue;
    private TreeNode mParent;
    private final List<TreeNode> mChildren = new ArrayList<TreeNode>();
    private BaseNodeViewHolder mViewHolder;
    private boolean mSelectable = true;
    private boolean mSelected;
    private boolean mExpanded;

    public TreeNode(Object value) {
        mValue = value;
    }

    /** A node without a value to hang the top-level nodes on. */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.setSelectable(false);
        return root;
    }

    public TreeNode addChild(TreeNode child) {
        child.mParent = this;
        mChildren.add(child);
        return this;
    }

    public TreeNode addChildren(TreeNode... nodes) {
        for (TreeNode node : nodes) {
            addChild(node);
        }
        return this;
    }

    public List<TreeNode> getChildren() {
        return Collections.unmodifiableList(mChildren);
    }

    public TreeNode getParent() {
        return mParent;
    }

    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public Object getValue() {
        return mValue;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder viewHolder) {
        mViewHolder = viewHolder;
        if (viewHolder != null) {
            viewHolder.mNode = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return mViewHolder;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    public boolean isSelectable() {
        return mSelectable;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isSelected() {
        return mSelectable && mSelected;
    }

    public TreeNode setExpanded(boolean expanded) {
        mExpanded = expanded;
        return this;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Makes the view of one node and holds it. */
    public abstract static class BaseNodeViewHolder<E> {
        protected AndroidTreeView tView;
        protected TreeNode mNode;
        protected Context context;
        private View mView;
        private LinearLayout mNodeItems;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        /** The node's own view with a box for its children's views under it. */
        @SuppressWarnings("unchecked")
        public View getView() {
            if (mView != null) {
                return mView;
            }
            // A plain vertical LinearLayout holds the node view and its children's box here; the
            // library puts them in its own wrapper view, styled by the tree view.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            View nodeView = createNodeView(mNode, (E) mNode.getValue());
            layout.addView(nodeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mNodeItems = new LinearLayout(context);
            mNodeItems.setOrientation(LinearLayout.VERTICAL);
            mNodeItems.setVisibility(View.GONE);
            layout.addView(mNodeItems, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mView = layout;
            return mView;
        }

        public ViewGroup getNodeItemsView() {
            getView();
            return mNodeItems;
        }

        public boolean isInitialized() {
            return mView != null;
        }

        public void setTreeViev(AndroidTreeView treeView) {
            tView = treeView;
        }

        public AndroidTreeView getTreeView() {
            return tView;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** The node was expanded (true) or collapsed. */
        public void toggle(boolean active) {
        }

        /** Selection mode was switched on or off. */
        public void toggleSelectionMode(boolean editModeEnabled) {
        }
    }
}
