/*
 * Backs a list of cared-for family members, each row showing avatar, name and phone plus a radio
 * button marking the member currently selected for the signed-in user. The selection is stored as
 * a list of maps with keys userId, mainUserId, bondUserId and name, read and written through
 * Utils.getFamilyCareHashMapFromShared and putFamilyCareHashMapToShared. getView copies that
 * stored list into a working list, decides each row's checked state and records it in a per-model
 * state map. Tapping a row replaces the signed-in user's entry with one pointing at the tapped
 * member, saves it, reloads the stored list and redraws, so the next getView pass checks the new
 * row.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.file.SCImageLoader;
import com.valredor.sdk.model.SCCareUserModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterFamilyCareAdapter extends BaseAdapter
{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SCCareUserModel> mList;
    /**
     * Checked state per row, keyed by the model object taken from mList; getView fills in false
     * for any row not already true, and the click handler resets every entry to false before a
     * redraw.
     */
    private HashMap<SCCareUserModel, Boolean> mFamilyCareStates = new HashMap<SCCareUserModel, Boolean>();
    /**
     * Working copy of the stored selection entries, rebuilt from mScUserCareHashMap on every
     * getView call; the click handler and checkMySelf edit it and write it back.
     */
    private List<HashMap<String, Object>> mFamilyCareDataMapList = new ArrayList<HashMap<String, Object>>();
    /**
     * Selection entries as last read from storage; loaded in the constructor and again after each
     * click saves a change.
     */
    private List<HashMap<String, Object>> mScUserCareHashMap;
    /**
     * Signed-in user's id as a string (empty when the model has no id), refreshed at the start of
     * each row binding.
     */
    private String mUserId;
    private SharedPreferences mySharedPreferences;
    private SCUserModel mScUserModel;
    /**
     * Set once a row is found to be the selected member or the signed-in user; nothing in this
     * class sets it back to false, and the click handler only saves a new selection while it is
     * true.
     */
    private boolean isCareSelf = false;

    /**
     * Caches a row's child views on the row's tag so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder
    {
        public RelativeLayout rllyFmailyCareInfo;
        public CircleImageView crivCareUserAvatar;
        public TextView tvCareUserName;
        public TextView tvCareUserPhone;
        public RadioButton rbtnCareState;
    }

    /**
     * A null list or user model leaves that field unset; with a null list getCount reports zero
     * rows. The stored selection is loaded once here.
     */
    public UserCenterFamilyCareAdapter(List<SCCareUserModel> sccareusermodelslist, Context context, SCUserModel scUserModel)
    {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (sccareusermodelslist != null)
        {
            this.mList = sccareusermodelslist;
        }
        if (scUserModel != null)
        {
            this.mScUserModel = scUserModel;
        }

        mScUserCareHashMap = Utils.getFamilyCareHashMapFromShared(this.mContext);
    }

    @Override
    public int getCount()
    {
        int count = 0;
        if (this.mList != null)
        {
            count = this.mList.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position)
    {

        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (this.mList != null)
        {
            ViewHolder viewHolder = null;
            // Views are inflated and looked up only for a new row; a recycled convertView already
            // carries its ViewHolder in its tag.
            if (convertView == null)
            {
                convertView = this.mInflater.inflate(R.layout.activity_usercenter_family_care_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.rllyFmailyCareInfo = (RelativeLayout) convertView.findViewById(R.id.rlly_familycare_info_list_item);
                viewHolder.crivCareUserAvatar = (CircleImageView) convertView.findViewById(R.id.criv_care_user_avatar);
                viewHolder.tvCareUserName = (TextView) convertView.findViewById(R.id.tv_care_user_name);
                viewHolder.tvCareUserPhone = (TextView) convertView.findViewById(R.id.tv_care_user_phone);
                viewHolder.rbtnCareState = (RadioButton) convertView.findViewById(R.id.rbtn_care_user_state);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null)
            {
                final SCCareUserModel scCareUserModel = this.mList.get(position);

                this.mUserId = this.mScUserModel.getUserId() == null ? "" : this.mScUserModel.getUserId().toString();

                if (scCareUserModel != null)
                {
                    String avatar = scCareUserModel.getAvatar() == null ? "" : scCareUserModel.getAvatar();
                    SCImageLoader.getInstance().displayAvatar(this.mContext, avatar, viewHolder.crivCareUserAvatar, R.drawable.default_avatar);
                    String name = scCareUserModel.getName() == null ? "" : scCareUserModel.getName();
                    String phone = scCareUserModel.getPhone() == null ? "" : scCareUserModel.getPhone();
                    final String bondUserId = scCareUserModel.getUserId() == null ? "" : scCareUserModel.getUserId();
                    viewHolder.tvCareUserName.setText(name);
                    viewHolder.tvCareUserPhone.setText(phone);
                    // A fresh copy per row, so edits left by a previous click or checkMySelf are
                    // replaced by what is currently stored.
                    mFamilyCareDataMapList = new ArrayList<HashMap<String, Object>>();
                    if (this.mScUserCareHashMap != null)
                    {
                        for (HashMap<String, Object> sc : this.mScUserCareHashMap)
                        {
                            mFamilyCareDataMapList.add(sc);
                        }
                        if (mFamilyCareDataMapList != null && !mFamilyCareDataMapList.isEmpty())
                        {
                            // Only the first entry whose userId matches the signed-in user is
                            // considered; the break fires whether or not its bondUserId matches
                            // this row. Example: an entry with userId 7 and bondUserId 12 checks
                            // the row whose user id is 12 and leaves every other row to the state
                            // map.
                            for (HashMap<String, Object> map : mFamilyCareDataMapList)
                            {
                                // Each stored entry needs a non-null userId value, otherwise this
                                // equals call throws.
                                if (map.get("userId").equals(this.mUserId))
                                {
                                    if (bondUserId.equals(map.get("bondUserId") == null ? "" : map.get("bondUserId").toString()))
                                    {
                                        this.mFamilyCareStates.put((SCCareUserModel) this.getItem(position), true);
                                        this.isCareSelf = true;
                                    }
                                    break;
                                }
                            }
                            // When no stored entry has selected a member yet, the signed-in user's
                            // own row becomes the default selection through checkMySelf.
                            if (!this.isCareSelf && this.mList.get((position)).getUserId().equals(this.mUserId))
                            {
                                this.isCareSelf = true;
                                this.checkMySelf(position);
                            }
                        }
                    }
                    else
                    {
                        // With no stored list at all the same default applies, and checkMySelf
                        // writes into the empty working list.
                        if (!this.isCareSelf && this.mUserId.equals(this.mList.get(position).getUserId()))
                        {
                            this.isCareSelf = true;
                            this.checkMySelf(position);
                        }
                    }
                    viewHolder.rllyFmailyCareInfo.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Dropping the tapped row's state first means that, after the loop
                            // below sets the rest to false, the redraw finds no entry for it and
                            // the stored bondUserId match marks it checked.
                            if (isCareSelf)
                            {
                                mFamilyCareStates.remove((SCCareUserModel) UserCenterFamilyCareAdapter.this.getItem(position));
                            }
                            for (SCCareUserModel scCareUserModel : mFamilyCareStates.keySet())
                            {
                                mFamilyCareStates.put(scCareUserModel, false);
                            }
                            if (mFamilyCareDataMapList != null && !mFamilyCareDataMapList.isEmpty())
                            {
                                // Removes the signed-in user's old entry; the break right after
                                // remove stops the loop before its iterator advances again, which
                                // would otherwise throw ConcurrentModificationException.
                                for (Map<String, Object> map : mFamilyCareDataMapList)
                                {
                                    if (map.get("userId").equals(mUserId))
                                    {
                                        mFamilyCareDataMapList.remove(map);
                                        break;
                                    }
                                }
                            }
                            String mainUserId = scCareUserModel.getMainUserId() == null ? "" : scCareUserModel.getMainUserId().toString();
                            String bondUserId = scCareUserModel.getUserId() == null ? "" : scCareUserModel.getUserId().toString();
                            String bondUserName = scCareUserModel.getName() == null ? "" : scCareUserModel.getName().toString();
                            // The signed-in user's own row is saved under the fixed self label
                            // instead of the model's name, matching the entry checkMySelf creates.
                            if (bondUserId.equals(mUserId))
                            {
                                bondUserName = "我";
                            }
                            // Saves the new entry, reloads the stored list so later getView copies
                            // see it, and redraws every row.
                            if (isCareSelf)
                            {
                                Toast.makeText(mContext, "切换成功", Toast.LENGTH_SHORT).show();
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("userId", mUserId);
                                map.put("mainUserId", mainUserId);
                                map.put("bondUserId", bondUserId);
                                map.put("name", bondUserName);
                                mFamilyCareDataMapList.add(map);
                                Utils.putFamilyCareHashMapToShared(mFamilyCareDataMapList, mContext);
                                mScUserCareHashMap = Utils.getFamilyCareHashMapFromShared(mContext);
                                UserCenterFamilyCareAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    // A row with no state or a false state is stored as false, so every displayed
                    // row ends up in the map that the click handler resets.
                    boolean checked = false;
                    if (this.mFamilyCareStates.get(this.getItem(position)) != null && this.mFamilyCareStates.get(this.getItem(position)).booleanValue())
                    {
                        checked = true;
                    }
                    else
                    {
                        checked = false;
                        this.mFamilyCareStates.put((SCCareUserModel) this.getItem(position), false);
                    }
                    viewHolder.rbtnCareState.setChecked(checked);
                }
            }
        }
        return convertView;
    }

    /**
     * Creates the default selection when the row at position is the signed-in user and no entry
     * for that user exists: an entry bound to the user themselves under the self label, saved at
     * once, with the row marked checked. If an entry already exists nothing changes.
     */
    private void checkMySelf(int position)
    {
        boolean isHaveCare = false;
        if (this.mList.get((position)).getUserId().equals(this.mUserId))
        {
            if (this.mFamilyCareDataMapList != null)
            {
                for (HashMap<String, Object> map : this.mFamilyCareDataMapList)
                {
                    if (map.get("userId").equals(this.mUserId))
                    {
                        isHaveCare = true;
                        break;
                    }
                }

                if (!isHaveCare)
                {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("userId", mUserId);
                    map.put("mainUserId", mUserId);
                    map.put("bondUserId", mUserId);
                    map.put("name", "我");
                    mFamilyCareDataMapList.add(map);
                    Utils.putFamilyCareHashMapToShared(mFamilyCareDataMapList, mContext);
                    mFamilyCareStates.put((SCCareUserModel) this.getItem(position), true);
                }
            }
        }
    }

    /**
     * Replaces the row list reference and redraws; states recorded for models of the old list stay
     * in mFamilyCareStates.
     */
    public void refreshListView(List<SCCareUserModel> list)
    {
        this.mList = list;
        notifyDataSetChanged();
    }

}
