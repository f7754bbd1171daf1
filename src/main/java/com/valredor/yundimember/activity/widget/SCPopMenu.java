/*
 * A text-only dropdown popup built on EasyDialog. Row labels are added with addItem or addItems,
 * and a parallel list of click listeners is matched to rows by index. The constructor loads the
 * layout and attaches an adapter that reads both lists each time a row is drawn. Rows and
 * listeners should therefore be added before showAsDropDown displays the popup.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.easydialog.EasyDialog;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

public class SCPopMenu extends EasyDialog {

	private List<String> mArrayList;
	/**
	 * Listener i goes to row i's text view. If this list is null or shorter than the item list,
	 * the later rows get no listener from it.
	 */
	private List<View.OnClickListener> mClickListeners;
	private ListView mListView;
	
	private EasyDialog dialog;
	public SCPopMenu(Context context) {
		super(context);
		initPopMenu();
	}
	
	public void initPopMenu(){
		mArrayList = new ArrayList<String>();
		setLayoutResourceId(R.layout.popmenu);
		mListView = (ListView) contentView.findViewById(R.id.listView);
		// The adapter has no copy of the items; getCount and getView read mArrayList directly.
		mListView.setAdapter(new PopAdapter());
		setBackgroundColor(context.getResources().getColor(R.color.background_color_black)).setTouchOutsideDismiss(true).setMatchParent(false)
		      .setMarginLeftAndRight(10, 10).setOutsideColor(context.getResources().getColor(R.color.outside_color_trans));
		mListView.setFocusable(true);
		mListView.setFocusableInTouchMode(true);
	}
	
	public void setOnItemClickListener(List<View.OnClickListener> clickListeners){
		this.mClickListeners = clickListeners;
	}
	
	private class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// The holder is tagged before its field is filled. This works because the tag
				// refers to the same object.
				convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The bounds checks let the label and listener lists differ in length without indexing
			// past either one.
			if (null != mArrayList && position < mArrayList.size()) {
				holder.groupItem.setText(mArrayList.get(position));
			}
			if (null != mClickListeners && position < mClickListeners.size()) {
				holder.groupItem.setOnClickListener(mClickListeners.get(position));
			}
			return convertView;
		}
		
		private final class ViewHolder {
			TextView groupItem;

		}

	}
	
	public void addItems(String[] items){
		for(String s : items){
			mArrayList.add(s);
		}
	}
	
	/**
	 * Returns the largest text bound at an 18 px paint size; it does not change the popup. For
	 * example, bounds of 30 and 64 give 64, and an empty array gives 0.
	 */
	public int setPopWidth(String[] items){
		//确定item 宽度
		Paint pFont = new Paint();
		pFont.setTextSize(18);
		int width = 0;
		Rect rect =new Rect();
		for (int i = 0; i < items.length; i++)
		{
			String str = items[i];
			pFont.getTextBounds(str, 0, str.length(), rect);
			if (width < rect.width())
			{
				width = rect.width();
			}
		}

		return width;
	}
	
	public void addItem(String item){
		mArrayList.add(item);
	}
	
	/**
	 * Attaches to the anchor, keeps wrap width, then shows the popup with the items added so far.
	 */
	public void showAsDropDown(View parent) {
		setLocationByAttachedView(parent);
        setGravity(1);
        setMatchParent(false);
		show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
