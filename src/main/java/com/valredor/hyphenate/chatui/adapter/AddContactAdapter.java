/*
 * List adapter over searched user profiles, with each row showing an avatar, a display name and a
 * check box. Checked profiles are kept in a set separate from the list, so the selection survives
 * refreshListView and is cleared only by removeAllCheck. toAddFriendEaseModels reads the selection
 * back in list order.
 */
package com.valredor.hyphenate.chatui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.valredor.mdmember.R;
import com.valredor.sdk.model.SCEaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索到的用户列表，可勾选要加为好友的用户
 */
public class AddContactAdapter extends BaseAdapter {
    private List<SCEaseModel> list;
    private Context context;
    /**
     * Set membership uses the models' equals and hashCode, so it depends on how SCEaseModel
     * defines them.
     */
    private Set<SCEaseModel> checked = new HashSet<SCEaseModel>();

    public AddContactAdapter(List<SCEaseModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * 勾选的用户
     */
    public List<SCEaseModel> toAddFriendEaseModels() {
        // Walks the current list rather than the set, so results follow list order and checked
        // models no longer in the list are left out. With nothing checked, the result is empty.
        List<SCEaseModel> result = new ArrayList<SCEaseModel>();
        for (SCEaseModel model : list) {
            if (checked.contains(model)) {
                result.add(model);
            }
        }
        return result;
    }

    public void refreshListView(List<SCEaseModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void removeAllCheck() {
        checked.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SCEaseModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_add_contact, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.add_contact_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.add_contact_name);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.add_contact_check);

        final SCEaseModel model = getItem(position);
        // Falls back to the plain name when the nickname is null or empty.
        name.setText(TextUtils.isEmpty(model.getNickName()) ? model.getName() : model.getNickName());
        EaseUserUtils.setUserAvatarUrl(context, model.getAvatar(), avatar);
        // Rows are recycled, so the old listener is detached first. Otherwise setChecked would
        // fire it and add or remove the model of the row this view showed before.
        check.setOnCheckedChangeListener(null);
        check.setChecked(checked.contains(model));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.add(model);
                } else {
                    checked.remove(model);
                }
            }
        });
        return convertView;
    }
}
