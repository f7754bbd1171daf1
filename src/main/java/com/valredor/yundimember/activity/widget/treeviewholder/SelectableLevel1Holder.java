/*
 * Builds the view for a first-level tree node, showing the item name, an expand arrow and a
 * selection checkbox. Checking or unchecking it passes the selection down to its children through
 * the tree view's selectNode. SelectableLevel2Holder pushes selection back up from children, so
 * the two holders together keep a parent and its children consistent.
 */
package com.valredor.yundimember.activity.widget.treeviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCReExamineItemModel;
import com.valredor.yundimember.R;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableLevel1Holder extends TreeNode.BaseNodeViewHolder<SCReExamineItemModel> {
    private TextView tvValue;
    private CheckBox nodeSelector;
    private ImageView arrowView;

    public SelectableLevel1Holder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, SCReExamineItemModel value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_selectable_level_1, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.getCheckItemName());

        arrowView = (ImageView) view.findViewById(R.id.arrow_icon);

        // A leaf node has nothing to expand, so its arrow is hidden.
        if (node.isLeaf()) {
            arrowView.setVisibility(View.GONE);
        }
        nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);
        // The listener is attached before the initial setChecked below. So a node that is already
        // selected runs this logic once while its view is being created.
        nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                node.setSelected(isChecked);
                if (isChecked) {
                    // When this node is checked and at least one child is already selected, the
                    // children are left as they are. All children are selected only when none is.
                    // For example, with A selected and B not, checking leaves B unselected; with
                    // neither selected, both become selected. This lets a parent stay checked with
                    // only some children chosen.
                    boolean isChildSelect = false;
                    for (TreeNode n : node.getChildren()) {
                        if (n.isSelected()) {
                            isChildSelect = true;
                        }
                    }
                    if (!isChildSelect) {
                        for (TreeNode n : node.getChildren()) {
                            getTreeView().selectNode(n, isChecked);
                        }
                    }
                } else {
                    //取消 1 列 以及他的子
                    for (TreeNode n : node.getChildren()) {
                        getTreeView().selectNode(n, isChecked);
                    }
                }
            }
        });
        nodeSelector.setChecked(node.isSelected());
        nodeSelector.setVisibility(node.isSelectable() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // The arrow points up while the node is expanded and down while it is collapsed.
        arrowView.setImageResource(active ? R.drawable.icon_theme_arrow_up : R.drawable.icon_theme_arrow_down);
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        // This resyncs the checkbox with the node's stored selection whenever the mode changes.
        nodeSelector.setChecked(mNode.isSelected());
    }
}
