/*
 * Lists staff members from a search, showing name, role, address and avatar, plus a bind button
 * that is hidden for the staff member the stored user is already bound to. Pressing bind stores
 * that row's model in mScStaffModel and opens a confirm dialog. Confirming shows a progress
 * dialog, writes the staff id and name into the user model and sends it with userInfoModify in
 * server-only style. On success the context is cast to SearchMyStaffActivity and finished with the
 * chosen model; on failure the progress dialog closes and the error is printed. mList stays null
 * until a non-null list is given, and until then nothing is shown.
 */
package com.valredor.yundimember.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCCompanyModel;
import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.myhealthservice.SearchMyStaffActivity;
import com.valredor.yundimember.activity.widget.CircleImageView;
import com.valredor.yundimember.activity.widget.ConfirmCancelDialog;

import java.util.List;

/**
 * 查询我的专员 类
 * 
 *
 */
public class MyStaffInfoAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;

	private List<SCStaffModel> mList;

	private Context mContext;

	private SCCompanyModel mScCompanyModel;

	/**
	 * Created in doConfirm and dismissed by the result callbacks, so the two share it through this
	 * field.
	 */
	ProgressDialog pd;

	/**
	 * Replaced by a new dialog on each bind click.
	 */
	private ConfirmCancelDialog mBindDialog;

	// 待绑定的专员model
	private SCStaffModel mScStaffModel;

	public MyStaffInfoAdapter(List<SCStaffModel> list, Context context)
	{
		// A null list leaves mList null, and getCount then reports zero rows.
		if (list != null)
		{
			this.mList = list;
		}
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 搜索专员页面使用的构造方法 **/
	public MyStaffInfoAdapter(SearchMyStaffActivity context)
	{
		// This constructor sets no list. Rows appear only after refreshListView supplies one.
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 带机构信息的构造方法 **/
	public MyStaffInfoAdapter(List<SCStaffModel> list, Context context, SCCompanyModel scCompanyModel)
	{
		if (list != null)
		{
			this.mList = list;
		}
		// A null company is replaced with a new empty model, so mScCompanyModel is non-null after
		// this constructor.
		if (scCompanyModel != null)
		{
			this.mScCompanyModel = scCompanyModel;
		}
		else
		{
			this.mScCompanyModel = new SCCompanyModel();
		}

		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		int count = 0;
		if (mList != null)
		{
			count = mList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		SCStaffModel scStaffModel = new SCStaffModel();

		// The size check means an empty list also yields the fresh model instead of calling get.
		if (mList != null && mList.size() > 0)
		{
			scStaffModel = mList.get(position);

		}

		return scStaffModel;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		if (mList != null)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.activity_mystaff_search_mystaff_list_item_style, null);
				viewHolder = new ViewHolder();
				viewHolder.mTvMyStaffName = (TextView) convertView.findViewById(R.id.tv_mystaff_name);
				viewHolder.mTvMyStaffRole = (TextView) convertView.findViewById(R.id.tv_mystaff_role);
				viewHolder.mTvMyStaffAddress = (TextView) convertView.findViewById(R.id.tv_mystaff_address);
				viewHolder.mBtnMyStaffBind = (Button) convertView.findViewById(R.id.btn_mystaff_bind);
				viewHolder.mCrivMyStaffAvatar = (CircleImageView) convertView.findViewById(R.id.criv_mystaff_avatar);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 用户model
			SCUserModel scUserModel = Utils.getUserInfo(mContext);

			final SCStaffModel scStaffModel = mList.get(position);

			// The listener is set on every bind so a recycled button acts for its current row. It
			// reads mList at click time, not the model captured above.
			viewHolder.mBtnMyStaffBind.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mScStaffModel = mList.get(position);
					mBindDialog = new ConfirmCancelDialog(mContext,"\u786e\u8ba4\u7ed1\u5b9a\u5417\uff1f",
							 "\u786e\u5b9a\u7ed1\u5b9a\u610f\u5473\u7740\u5c06\u89e3\u7ed1\u539f\u6765\u7684\u4e13\u5458", "\u7ed1\u5b9a", "\u53d6\u6d88", true,R.style.update_dialog);
					// The listener is attached after show, and it is tied to this particular
					// dialog instance.
					mBindDialog.show();
					mBindDialog.setClicklistener(confimUpdate(mBindDialog));
				}
			});

			if (scStaffModel != null)
			{
				viewHolder.mTvMyStaffName.setText(scStaffModel.getPersonName() == null ? "" : scStaffModel.getPersonName());
				viewHolder.mTvMyStaffRole.setText(scStaffModel.getRoleName() == null ? "" : scStaffModel.getRoleName());
				viewHolder.mTvMyStaffAddress
						.setText(scStaffModel.getAddresscname() == null ? "" : scStaffModel.getAddresscname());

				// Without an avatar no load starts, so a recycled row keeps its previous image.
				if (null != scStaffModel.getAvatar())
				{
					SCSDKOpenAPI.getInstance(mContext).imageLoader(scStaffModel.getAvatar(), viewHolder.mCrivMyStaffAvatar, null);
				}
				// 当前已绑定的专员不显示绑定按钮
				if (scUserModel.getServicePersonId().equals(scStaffModel.getPersonID()))
				{
					// Both branches set visibility, because a recycled row may come from the bound
					// staff member or from another one.
					viewHolder.mBtnMyStaffBind.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.mBtnMyStaffBind.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	// 绑定确认对话框的按钮监听
	private ConfirmCancelDialog.ClickListenerInterface confimUpdate(final ConfirmCancelDialog downDialog)
	{
		return new ConfirmCancelDialog.ClickListenerInterface()
		{
			@Override
			public void doConfirm()
			{
				// The confirm dialog closes before the progress dialog opens. The progress dialog
				// is only closed by the result callbacks of the request below.
				downDialog.dismiss();
				pd = new ProgressDialog(mContext);
				pd.setMessage("\u5207\u6362\u4e2d\uff0c\u8bf7\u60a8\u7a0d\u7b49\uff01");
				pd.show();
				if (mScStaffModel != null)
				{
					// The user model is re-read, and its service person name and id are
					// overwritten with the chosen staff, using empty strings for nulls, before it
					// is sent to the server.
					SCUserModel scUserModel = Utils.getUserInfo(mContext);
					scUserModel.setServicePersonName(mScStaffModel.getPersonName() == null ? "" : mScStaffModel.getPersonName());
					scUserModel.setServicePersonId(mScStaffModel.getPersonID() == null ? "" : mScStaffModel.getPersonID());
					SCSDKOpenAPI.getInstance(mContext).userInfoModify(scUserModel, userModifyInfo(),
							SCEnum.STYLE_GETDATA.SERVERONLY);
				}
			}

			@Override
			public void doCancel()
			{
				downDialog.dismiss();
			}
		};

	}

	// 更改专员信息结果
	private SCResultInterface userModifyInfo()
	{

		// Only onSuccess and onFailure act. onFinish and onCancle are empty.
		SCResultInterface resultInterface = new SCResultInterface()
		{
			@Override
			public <T> void onSuccess(T model, SCSuccess success, SCError error)
			{
				// The cast requires the adapter to have been built with a SearchMyStaffActivity
				// context. mScStaffModel still holds the staff member chosen at the last bind
				// click.
				pd.dismiss();
				((SearchMyStaffActivity) mContext).finishActivity(mScStaffModel);

			}

			@Override
			public void onFinish(SCSuccess success, SCError error)
			{

			}

			@Override
			public void onFailure(SCSuccess success, SCError error, Throwable throwable)
			{
				// pd is checked before dismiss here, unlike in onSuccess.
				if (pd != null)
				{
					pd.dismiss();
				}
				// The error goes only to standard error; the user stays on the search page with
				// the dialog closed.
				System.err.println(error);
			}

			@Override
			public void onCancle(SCSuccess success, SCError error)
			{

			}
		};

		return resultInterface;

	}

	private static class ViewHolder
	{
		private CircleImageView mCrivMyStaffAvatar;

		private TextView mTvMyStaffName;

		private TextView mTvMyStaffRole;

		private TextView mTvMyStaffAddress;

		private Button mBtnMyStaffBind;
	}

	public void refreshListView(List<SCStaffModel> list)
	{
		// A null list is stored as given, and getCount then hides every row.
		this.mList = list;
		this.notifyDataSetChanged();
	}
}
