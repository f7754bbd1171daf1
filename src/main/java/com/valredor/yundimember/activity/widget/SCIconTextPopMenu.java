/*
 * Pops up a list of icon-and-title rows anchored to a view, built on EasyDialog. The constructor
 * stores the row list and calls initPopMenu, which loads the layout, binds the ListView to a
 * PopAdapter over that same list, and sets the popup's colours, margins and outside-touch
 * dismissal. A tap on a row reports the row's position to the OnItemClickListener. showAsDropDown
 * attaches the popup to an anchor view and shows it.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.michael.easydialog.EasyDialog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.model.SCIconTextPopMenuModel;

import java.util.ArrayList;
import java.util.List;

public class SCIconTextPopMenu extends EasyDialog {
	
	private Context mContext;
	private ListView mListView;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Replaced by the constructor argument before initPopMenu runs, so the adapter gets the
	 * caller's list.
	 */
	private List<SCIconTextPopMenuModel> mIconTextPopMenuList = new ArrayList<SCIconTextPopMenuModel>();
	private PopAdapter mPopAdapter;
	
	
	public SCIconTextPopMenu(Context context, List<SCIconTextPopMenuModel> iconTextPopMenuList){
		super(context);
		this.mContext = context;
		// The adapter keeps this same list object, so rows reflect that object's contents.
		this.mIconTextPopMenuList = iconTextPopMenuList;
		initPopMenu();
		
	}
	
	public void initPopMenu(){
		setLayoutResourceId(R.layout.view_icon_text_pop_menu);
		// contentView and context come from EasyDialog. The lookup comes after
		// setLayoutResourceId, so the ListView is searched in the loaded layout.
		mListView = (ListView) contentView.findViewById(R.id.lv_view_icon_text_pop_menu);
		mPopAdapter = new PopAdapter(mContext, mIconTextPopMenuList);
		mListView.setAdapter(mPopAdapter);
		setBackgroundColor(context.getResources().getColor(R.color.color_ffffff)).setTouchOutsideDismiss(true).setMatchParent(false)
	      .setMarginLeftAndRight(10, 10).setOutsideColor(context.getResources().getColor(R.color.outside_color_gray));
		mListView.setFocusable(true);
		mListView.setFocusableInTouchMode(true);
	}
	
	public void setIconTextPopMenuList(List<SCIconTextPopMenuModel> iconTextPopMenuList){
		this.mIconTextPopMenuList = iconTextPopMenuList;
	}
	
	
	/**
	 * Can be set any time before a tap, because each row's handler reads this field when clicked.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.mOnItemClickListener = onItemClickListener;
	}
	
	private class PopAdapter extends BaseAdapter {
		
		private List<SCIconTextPopMenuModel> mList;
		private Context mContext;
		
		
		public PopAdapter(Context context, List<SCIconTextPopMenuModel> list){
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_pop_menu_icon_text, null);
				holder.mRootLl = (LinearLayout) convertView.findViewById(R.id.ll_list_item_pop_menu_icon_text);
				holder.mIconIv = (ImageView) convertView.findViewById(R.id.iv_list_item_pop_menu_icon_text);
				holder.mTextIv = (TextView) convertView.findViewById(R.id.tv_list_item_pop_menu_icon_text);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			SCIconTextPopMenuModel item = mList.get(position);
			if (item != null) {
				holder.mIconIv.setImageResource(item.getIconId());
				holder.mTextIv.setText(item.getTitle());
				holder.mRootLl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (null != mOnItemClickListener) {
							mOnItemClickListener.onItemClick(position);
						}
					}
				});
			}
			return convertView;
		}
		
		private final class ViewHolder {
						
			LinearLayout mRootLl;
			ImageView mIconIv;
			TextView mTextIv;

		}

	}
	
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}


	/**
	 * Measures every string with an 18 px paint and returns the widest bound without storing it.
	 * For example, bounds of 40, 72 and 55 give 72, and an empty array gives 0.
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
	
	/**
	 * Anchors to the given view, keeps the popup at its own width rather than match-parent, then
	 * shows it.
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
