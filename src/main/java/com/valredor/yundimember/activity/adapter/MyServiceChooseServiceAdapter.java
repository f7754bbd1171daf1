/*
 * Supplies grid cells for a list of service models. Each cell is inflated from one layout and
 * reused through a holder stored in the view's tag. A model is either a placeholder, drawn as an
 * empty grey cell with icon and name hidden, or a real service, drawn with its name, a grid
 * background and, for three fixed product names, a matching icon drawable. The list is set once at
 * construction, where null becomes an empty list, and refreshData swaps it wholesale.
 */
package com.valredor.yundimember.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valredor.sdk.model.SCServiceModel;
import com.valredor.yundimember.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义adapter类，实现动态添加list元素的视图
 * 
 * 
 */
public class MyServiceChooseServiceAdapter extends BaseAdapter
{

	private List<SCServiceModel> mMyServiceModelList;

	private LayoutInflater mInflater;

	private Context mContext;

	public MyServiceChooseServiceAdapter(Context context, List<SCServiceModel> datas)
	{
		mContext = context;
		mMyServiceModelList = datas;
		// A null list becomes an empty one, so getCount and getItem can read mMyServiceModelList
		// without a null check.
		if (mMyServiceModelList == null)
		{
			mMyServiceModelList = new ArrayList<SCServiceModel>();
		}

		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount()
	{
		return mMyServiceModelList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mMyServiceModelList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so they do not follow an item when refreshData changes the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 用于返回要显示的视图对象
		MyStaffServiceClassifyHolder holder = null;

		// 如果缓存convertView为空，则需要创建View
		if (convertView == null)
		{
			// 根据自定义的Item布局加载布局
			convertView = mInflater.inflate(R.layout.fragment_myhealth_service_grid_body_item, null);
			// The holder is built only when a view is first inflated; recycled views bring it back
			// through getTag, so findViewById runs once per cell view.
			holder = new MyStaffServiceClassifyHolder();
			holder.myStaffClassifyIcon = (ImageView) convertView.findViewById(R.id.iv_service_image);
			holder.myStaffClassifyTitle = (TextView) convertView.findViewById(R.id.tv_service_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (MyStaffServiceClassifyHolder) convertView.getTag();
		}

		
		SCServiceModel data = mMyServiceModelList.get(position);
		// Recycled cells can switch between placeholder and real service, so each branch sets
		// visibility and background itself rather than relying on the view's previous state.
		if (data.isPlaceholder())// 占位项，不显示图标和名称
		{
			holder.scServiceModel = data;
			holder.myStaffClassifyIcon.setBackground(null);
			holder.myStaffClassifyTitle.setText(null);
			holder.myStaffClassifyIcon.setVisibility(View.GONE);
			holder.myStaffClassifyTitle.setVisibility(View.GONE);
			convertView.setTag(holder);
			convertView.setBackgroundResource(R.drawable.lightgrey_divider_normal_bg);// 此处占位
		}
		else
		{

			holder.scServiceModel = data;
			
			// Only these three names pick an icon, compared ignoring case. getServiceProductName
			// must be non-null here.
			if(holder.scServiceModel.getServiceProductName().equalsIgnoreCase("按摩推拿"))
			{
				holder.myStaffClassifyIcon.setBackgroundResource(R.drawable.service_massage);
			}
			
			if(holder.scServiceModel.getServiceProductName().equalsIgnoreCase("绿色通道"))
			{
				holder.myStaffClassifyIcon.setBackgroundResource(R.drawable.service_green_channel);
			}
			
			if(holder.scServiceModel.getServiceProductName().equalsIgnoreCase("专家上门"))
			{
				holder.myStaffClassifyIcon.setBackgroundResource(R.drawable.service_expert_atdoor);
			}
			
			holder.myStaffClassifyTitle.setText(data.getServiceProductName());
			holder.myStaffClassifyIcon.setVisibility(View.VISIBLE);
			holder.myStaffClassifyTitle.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
			convertView.setBackgroundResource(R.drawable.mainpage_grid_bg);
		}

		return convertView;
	}

	// 刷新列表
	public void refreshData(List<SCServiceModel> data)
	{
		// The list is taken by reference. notifyDataSetChanged makes the attached view call
		// getCount and getView again.
		this.mMyServiceModelList = data;
		notifyDataSetChanged();
	}

	/**
	 * 综合服务分类数据holder
	 *
	 */
	public static class MyStaffServiceClassifyHolder
	{
		/**
		 * The model last bound to this cell, replaced on every getView.
		 */
		public SCServiceModel scServiceModel;

		public ImageView myStaffClassifyIcon;

		public TextView myStaffClassifyTitle;

	}

}
