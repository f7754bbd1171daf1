/*
 * Lists symptoms for selection, mixing placeholder rows that cannot be selected with checkbox
 * rows. Selection state lives in selectedMap, keyed by list position and seeded with false for
 * every position at construction. The checkbox listener writes into the map and getView reads it
 * back, so checks survive row recycling. Callers read the choices through getSelectedMap.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.SymptomItem;

import java.util.HashMap;
import java.util.List;

/**
 * fun:症状选择列表
 */
public class MyUserChooseSymptomListViewAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The two view types let the list recycle placeholder rows and checkbox rows separately, so
	 * getView can cast a recycled view's tag by the type of its position.
	 */
	private static final int VIEW_TYPE_PLACEHOLDER = 0;  
	private static final int VIEW_TYPE_ITEM = 1;  
    private Context mContext;
    private List<SymptomItem> mSymptomList; 
    private LayoutInflater mInflater; 
    /**
     * Keys are positions, not items. refreshListView keeps this map, so after a list swap old
     * entries stay on the same indexes, and new indexes read as null, which getView shows as
     * unchecked.
     */
    private HashMap<Integer, Boolean> selectedMap = null;
    
    public MyUserChooseSymptomListViewAdapter(List<SymptomItem> symptomList, Context context)
    {
        mContext = context;
        mSymptomList = symptomList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initSelectMap();
    }

	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Placeholder rows are disabled so they cannot be selected or clicked.
		return !mSymptomList.get(position).isPlaceHolder();
	}
	
	@Override
	public int getItemViewType(int position) {
		return mSymptomList.get(position).isPlaceHolder() ? VIEW_TYPE_PLACEHOLDER : VIEW_TYPE_ITEM;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	public HashMap<Integer, Boolean> getSelectedMap()
	{
		return selectedMap;
	}
	
	private void initSelectMap()
	{
		selectedMap = new HashMap<Integer, Boolean>(mSymptomList.size());
		for(int i = 0; i < mSymptomList.size(); i++)
		{
			selectedMap.put(i, false);
		}
	}
	
    @Override
	public int getCount() 
    {
		int count = 0;
		if(mSymptomList != null)
		{
			count = mSymptomList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) 
	{
		return mSymptomList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if(mSymptomList != null)
		{
			if (convertView == null) {
				if (getItemViewType(position) == VIEW_TYPE_PLACEHOLDER) {
					convertView = mInflater.inflate(R.layout.activity_myuser_addsyptom_listview_placeholder, null);
					ViewHolderPlaceHolder viewHolder = new ViewHolderPlaceHolder();
					viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.myuser_syptom_description_textview);
					convertView.setTag(viewHolder);
				} else {
					convertView = mInflater.inflate(R.layout.activity_myuser_addsyptom_listview_item, null);
					ViewHolderItem viewHolder = new ViewHolderItem();
					viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.myuser_syptom_description_textview);
					viewHolder.selectCheckbox = (CheckBox) convertView.findViewById(R.id.myuser_syptom_description_radiobutton);
					// The adapter itself is the single listener for every checkbox, and it finds
					// the row from the checkbox tag.
					viewHolder.selectCheckbox.setOnCheckedChangeListener(this);
					convertView.setTag(viewHolder);
				}
			}

			if (getItemViewType(position) == VIEW_TYPE_PLACEHOLDER) {
				ViewHolderPlaceHolder viewHolder = (ViewHolderPlaceHolder) convertView.getTag();
				if (viewHolder != null) {
					SymptomItem symptomModel = mSymptomList.get(position);
					viewHolder.descriptionTextView.setText(symptomModel.description);
				}
			} else {
				ViewHolderItem viewHolder = (ViewHolderItem) convertView.getTag();
				if (viewHolder != null) {
					SymptomItem symptomModel = mSymptomList.get(position);
					viewHolder.descriptionTextView.setText(symptomModel.description);
					// The tag is set before any checkbox state would change, so onCheckedChanged
					// maps a recycled checkbox to its current position; the checked state itself
					// is then restored from selectedMap.
					viewHolder.selectCheckbox.setTag(position);
					// Boolean.TRUE.equals treats a missing entry as unchecked. setChecked fires
					// onCheckedChanged, which writes the same value back under the tagged
					// position.
					viewHolder.selectCheckbox.setChecked(Boolean.TRUE.equals(selectedMap.get(position)));
				}
			}
		}

		return convertView;
	}
	
	public void refreshListView(List<SymptomItem> symptomList)
	{
		mSymptomList = symptomList;				
		notifyDataSetChanged();
	}
	
	public static class ViewHolderItem
	{
		public TextView descriptionTextView;
		public CheckBox selectCheckbox;
	}

	public static class ViewHolderPlaceHolder
	{
		public TextView descriptionTextView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		int position = (Integer) buttonView.getTag();
		// Placeholder positions stay false, since their rows have no checkbox.
		selectedMap.put(position, isChecked);
	}
}
