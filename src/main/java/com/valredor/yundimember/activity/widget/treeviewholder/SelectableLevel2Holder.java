/*
 * Builds the view for a second-level tree node, showing the item name and a selection checkbox.
 * Checking a child selects its parent. Unchecking clears the parent only when no sibling is still
 * selected, which mirrors the downward rules in SelectableLevel1Holder.
 */
package com.valredor.yundimember.activity.widget.treeviewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valredor.sdk.model.SCReExamineItemModel;
import com.valredor.yundimember.R;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableLevel2Holder extends TreeNode.BaseNodeViewHolder<SCReExamineItemModel> {
    private TextView tvValue;
    private CheckBox nodeSelector;

    public SelectableLevel2Holder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(final TreeNode node, SCReExamineItemModel value) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.view_selectable_level_2, null, false);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.getCheckItemName());
        nodeSelector = (CheckBox) view.findViewById(R.id.node_selector);

        // Each node view is assumed to have a parent, since getParent is used without a check.
        nodeSelector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The node's own state is set before the sibling scan, so after an uncheck the
                // loop already sees this node as unselected.
                node.setSelected(isChecked);
                if (isChecked) {
                    getTreeView().selectNode(node.getParent(), isChecked);
                } else {
                    //如果没有子项被选中 ，那么第一级不被选中
                    boolean isChildSelect = false;
                    // For example, with siblings A and B both selected, unchecking A leaves B
                    // selected and the parent stays selected. Unchecking B afterwards finds none
                    // selected and clears the parent.
                    for (TreeNode n : node.getParent().getChildren()) {
                        if (n.isSelected()) {
                            isChildSelect = true;
                        }
                    }
                    if (!isChildSelect) {
                        getTreeView().selectNode(node.getParent(), isChecked);
                    }
                }
            }
        });
        // The listener is already attached, so restoring a selected node here also runs the check
        // branch and selects its parent.
        nodeSelector.setChecked(node.isSelected());
        nodeSelector.setVisibility(node.isSelectable() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
        nodeSelector.setVisibility(editModeEnabled ? View.VISIBLE : View.GONE);
        // This syncs the checkbox with the node's stored selection when the edit mode toggles.
        nodeSelector.setChecked(mNode.isSelected());
    }

}
