/*
 * Shows a measurement result as a dialog: an image, a title, content text, and either a
 * cancel/confirm pair or a single confirm button. Both constructors only store values. The views
 * are inflated and filled in init, which onCreate calls, so nothing is bound until the dialog is
 * first created. Every button tap goes through one private listener that routes by view id to the
 * ClickListenerInterface set through setClicklistener.
 */
package com.valredor.yundimember.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;
import com.valredor.yundimember.model.MeasureResultModel;

public class MeasureResultDialog extends Dialog {
	private ImageView mMeasureResultTitleIv;
	private TextView mMeasureResultTitleTv;
	private TextView mMeasureResultContentTv;
	private Button mCancleBtn;
	private Button mConfirmBtn;
	private Button mOnlyConfirmBtn;
	private LinearLayout mCancleConfirmBtnLlyt;
	private LinearLayout mOnlyConfirmBtnLlyt;
	
	private Context mContext;
	/**
	 * Drawable resource id passed straight to the title ImageView in init.
	 */
	private int mMeasureResultBg;
	/**
	 * Color resource id, not an ARGB value. It stays 0 unless the model constructor sets it, and 0
	 * means the layout's own title color is kept.
	 */
	private int mMeasureResultTitleColor;
	private String mMeasureResultTitle;
	private String mMeasureResultContent;
	private String mConfirmBtnText;
	private String mCancelBtnText;
	private OprateBtnType mOprateBtnType;

	
	/**
	 * Stores the arguments as given. The title color is never set here, so the title keeps its
	 * layout color.
	 */
	public MeasureResultDialog(Context context, int measureResultBg, String measureResultTitle, String measureResultContent, 
								String confirmBtnText, String cancelBtnText, OprateBtnType oprateBtnType, int theme){
		super(context, theme);
		this.mContext = context;
		this.mMeasureResultBg = measureResultBg;
		this.mMeasureResultTitle = measureResultTitle;
		this.mMeasureResultContent = measureResultContent;
		this.mConfirmBtnText = confirmBtnText;
		this.mCancelBtnText = cancelBtnText;
		this.mOprateBtnType = oprateBtnType;
	}
	
	/**
	 * With a null model, title and content stay null and the background stays 0; with a model,
	 * null title or content becomes "". Null button texts leave the fields null, so init keeps the
	 * layout's button labels.
	 */
	public MeasureResultDialog(Context context, MeasureResultModel measureResultModel, String confirmBtnText, String cancelBtnText, OprateBtnType oprateBtnType, int theme){
		super(context, theme);
		this.mContext = context;
		if (measureResultModel != null) {
			this.mMeasureResultTitleColor = measureResultModel.getTitleColor();
			this.mMeasureResultBg = measureResultModel.getBackground();
			this.mMeasureResultTitle = measureResultModel.getTitle() == null ? "" : measureResultModel.getTitle();
			this.mMeasureResultContent = measureResultModel.getContent() == null ? "" : measureResultModel.getContent();
		}
		if (confirmBtnText != null) {
			this.mConfirmBtnText = confirmBtnText;
		}
		if (cancelBtnText != null) {
			this.mCancelBtnText = cancelBtnText;
		}
		this.mOprateBtnType = oprateBtnType;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Needs mContext from a constructor. Each call inflates a fresh view and replaces the dialog
	 * content, then rebinds every field.
	 */
	public void init(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_measure_result, null);
		setContentView(view);
		
		mMeasureResultTitleIv = (ImageView) view.findViewById(R.id.measure_result_title_iv);
		mMeasureResultTitleTv = (TextView) view.findViewById(R.id.measure_result_title_tv);
		mMeasureResultContentTv = (TextView) view.findViewById(R.id.measure_result_content_tv);
		mCancleBtn = (Button) view.findViewById(R.id.cancle_btn);
		mConfirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		mOnlyConfirmBtn = (Button) view.findViewById(R.id.only_confirm_btn);
		mCancleConfirmBtnLlyt = (LinearLayout) view.findViewById(R.id.cancle_confirm_btn_llyt);
		mOnlyConfirmBtnLlyt = (LinearLayout) view.findViewById(R.id.only_confirm_btn_llyt);
		
		// Any type other than CANCLE_CONFIRM, null included, shows the single confirm row instead
		// of the pair.
		if(mOprateBtnType == OprateBtnType.CANCLE_CONFIRM){
			mOnlyConfirmBtnLlyt.setVisibility(View.GONE);
			mCancleConfirmBtnLlyt.setVisibility(View.VISIBLE);
		}else{
			mOnlyConfirmBtnLlyt.setVisibility(View.VISIBLE);
			mCancleConfirmBtnLlyt.setVisibility(View.GONE);
		}
		
		// Only an exact match on this one title literal gets the smaller size; every other title,
		// empty or null too, gets 35. The values are scaled pixels.
		if(!TextUtils.isEmpty(mMeasureResultTitle) &&  "收缩压正常/舒张压低".equals(mMeasureResultTitle)){
			mMeasureResultTitleTv.setTextSize(25);
		}else{
			mMeasureResultTitleTv.setTextSize(35);
		}
		mMeasureResultTitleTv.setText(mMeasureResultTitle);
		// A value of 0 counts as "no color". Any other value is resolved as a resource id, so an
		// ARGB int here would fail the lookup.
		if(mMeasureResultTitleColor != 0){
			mMeasureResultTitleTv.setTextColor(mContext.getResources().getColor(mMeasureResultTitleColor));
		}
		mMeasureResultContentTv.setText(mMeasureResultContent);
		if(mCancelBtnText != null){
			mCancleBtn.setText(mCancelBtnText);
		}if(mConfirmBtnText != null){
			mConfirmBtn.setText(mConfirmBtnText);
			mOnlyConfirmBtn.setText(mConfirmBtnText);
		}
		mMeasureResultTitleIv.setImageResource(mMeasureResultBg);
		
		// All three buttons share the same dispatch logic. Each listener decides what to do from
		// the tapped view's id.
		mCancleBtn.setOnClickListener(new clickListener());
		mConfirmBtn.setOnClickListener(new clickListener());
		mOnlyConfirmBtn.setOnClickListener(new clickListener());

		// Pins the window to the top centre, 80% of the screen width and 100 px down. On a 1080 px
		// wide screen, 1080 * 0.8 = 864 px wide.
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8);
        lp.y = 100;
        dialogWindow.setAttributes(lp);
		
	}
	
	
	private class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Reads mClickListenerInterface at tap time without a null check, so setClicklistener
			// must be called before the user can tap. The two confirm ids both lead to doConfirm.
			int id=v.getId();
			switch (id) {
			case R.id.cancle_btn:
				mClickListenerInterface.doCancel();
				break;
			case R.id.confirm_btn:
				mClickListenerInterface.doConfirm();
				break;
			case R.id.only_confirm_btn:
				mClickListenerInterface.doConfirm();
				break;
			}
		}
		
	}
	
	/**
	 * The dialog never dismisses itself on a tap; the implementation decides whether to call
	 * dismiss.
	 */
	public interface ClickListenerInterface{
		public void doConfirm();
		public void doCancel();
	}
	
	private ClickListenerInterface mClickListenerInterface;
	public void setClicklistener(ClickListenerInterface clickListenerInterface){
		this.mClickListenerInterface = clickListenerInterface;
	}
	
	public enum OprateBtnType {
		CANCLE_CONFIRM, ONLY_CONFIRM;
	}
}
