/*
 * Lets the user pick one of five diabetes types with radio buttons on a guide page, writes the
 * matching code string into an SCUserModel, and saves it to the server. onCreate loads the model
 * from Utils.getUserInfo and defaults a missing type. It presets the buttons, and getUserData then
 * syncs them to the stored code. Each radio click writes its code and keeps only its own button
 * checked. Next submits the model through userInfoModify and, on success, broadcasts step 4 so
 * GuideInfoActivity moves its pager; previous broadcasts step 2, and skip asks before jumping to
 * MainActivity.
 */
package com.valredor.yundimember.activity.myinfoguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.BaseFragment;
import com.valredor.yundimember.activity.MainActivity;
import com.valredor.yundimember.common.ErrorOperation;

public class FourthGuideFragment extends BaseFragment implements View.OnClickListener{

	private Button mPreviewBtn, mNextBtn, mSkipBtn;
	private RadioButton mDosageIRadioBtn, mDosageIIRadioBtn, mDosageSpecialRadioBtn, mDosageMixRadioBtn, mDosagePregnancyRadioBtn;
	private String mValue;
	/**
	 * Holds the code being edited; it is shared by onCreate, getUserData, the radio clicks and the
	 * save call, which submits this same object.
	 */
	private SCUserModel mScUserModel;

	public FourthGuideFragment() {
		// Required empty public constructor
	}

	public static FourthGuideFragment newInstance(String param1, int param2) {
		FourthGuideFragment fragment = new FourthGuideFragment();
		return fragment;
	}

	/**
	 * A model set here before the view is built is overwritten by the reload in onCreate; one set
	 * afterwards is what Next submits.
	 */
	public void setUserModel (SCUserModel scUserModel) {
		mScUserModel = scUserModel;
	}
	
	@Override
	protected View onCreate(BaseActivity baseActivity, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fourth_guide, container, false);
		// The Tencent layout must declare the same view ids as the default one, since every lookup
		// below is used without a null check.
		if(Utils.getAppType(getActivity()).equals("TENCENT")){
			view = inflater.inflate(R.layout.fragment_fourth_guide_tencent, container, false);
		}
		
		// A null result is tolerated only until the type check below, which dereferences the model
		// before getUserData replaces a null with an empty one.
		mScUserModel = Utils.getUserInfo(getActivity());
		
		mPreviewBtn = (Button) view.findViewById(R.id.preview_btn);
		mNextBtn = (Button) view.findViewById(R.id.next_btn);
		mSkipBtn = (Button) view.findViewById(R.id.skip_btn);
		mDosageIRadioBtn = (RadioButton) view.findViewById(R.id.dosage_i_radiobtn);
		mDosageIIRadioBtn = (RadioButton) view.findViewById(R.id.dosage_ii_radiobtn);
		mDosageSpecialRadioBtn = (RadioButton) view.findViewById(R.id.dosage_special_radiobtn);
		mDosageMixRadioBtn = (RadioButton) view.findViewById(R.id.dosage_mix_radiobtn);
		mDosagePregnancyRadioBtn = (RadioButton) view.findViewById(R.id.dosage_pregnancy_radiobtn);

		mSkipBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		mPreviewBtn.setOnClickListener(this);
		mDosageIRadioBtn.setOnClickListener(this);
		mDosageIIRadioBtn.setOnClickListener(this);
		mDosageSpecialRadioBtn.setOnClickListener(this);
		mDosageMixRadioBtn.setOnClickListener(this);
		mDosagePregnancyRadioBtn.setOnClickListener(this);

		// This writes type "1" when no diabetes type is stored (empty, "4" healthy or "9" unknown),
		// and checks the type-2 button before getUserData sets the buttons from the model. As a
		// result getUserData always finds a non-empty type, and a stored type stays shown.
		String storedType = mScUserModel.getGlucoseDiseaseType();
		if (Utils.isEmpty(storedType) || "4".equals(storedType) || "9".equals(storedType)) {
			mScUserModel.setGlucoseDiseaseType("1");
		}
		mDosageIRadioBtn.setChecked(false);
		mDosageIIRadioBtn.setChecked(true);
		mDosagePregnancyRadioBtn.setChecked(false);
		mDosageSpecialRadioBtn.setChecked(false);
		mDosageMixRadioBtn.setChecked(false);
		
		getUserData();
		return view;
	}

	@Override
	protected void lazyLoad() {

	}

	private void getUserData() {
		mScUserModel = (mScUserModel == null) ? new SCUserModel() : mScUserModel;

		// Worked cases: a stored "5" keeps its code, so onCreate checks type-2 and this switch
		// then moves the check to the mix button; a stored "4" was rewritten to "1" and ends on
		// type-2; an unlisted code such as "7" reaches default, which clears all five buttons
		// while the model still carries "7" into the save.
		if (!Utils.isEmpty(mScUserModel.getGlucoseDiseaseType())) {

			switch (mScUserModel.getGlucoseDiseaseType()) {
				case "0":  //1型
					mDosageIRadioBtn.setChecked(true);
					mDosageIIRadioBtn.setChecked(false);
					mDosagePregnancyRadioBtn.setChecked(false);
					mDosageSpecialRadioBtn.setChecked(false);
					mDosageMixRadioBtn.setChecked(false);
					break;
				case "1":  //2型
					mDosageIRadioBtn.setChecked(false);
					mDosageIIRadioBtn.setChecked(true);
					mDosagePregnancyRadioBtn.setChecked(false);
					mDosageSpecialRadioBtn.setChecked(false);
					mDosageMixRadioBtn.setChecked(false);
					break;

				case "2":  //妊娠期糖尿病
					mDosageIRadioBtn.setChecked(false);
					mDosageIIRadioBtn.setChecked(false);
					mDosagePregnancyRadioBtn.setChecked(true);
					mDosageSpecialRadioBtn.setChecked(false);
					mDosageMixRadioBtn.setChecked(false);
					break;
				case "3":  //其他型
					mDosageIRadioBtn.setChecked(false);
					mDosageIIRadioBtn.setChecked(false);
					mDosagePregnancyRadioBtn.setChecked(false);
					mDosageSpecialRadioBtn.setChecked(true);
					mDosageMixRadioBtn.setChecked(false);
					break;
				case "5":  //混合型
					mDosageIRadioBtn.setChecked(false);
					mDosageIIRadioBtn.setChecked(false);
					mDosagePregnancyRadioBtn.setChecked(false);
					mDosageSpecialRadioBtn.setChecked(false);
					mDosageMixRadioBtn.setChecked(true);
					break;
				// Code "9" and every unlisted code show no button checked; the model's code is
				// left as it is here.
				case "9":
					mDosageIRadioBtn.setChecked(false);
					mDosageIIRadioBtn.setChecked(false);
					mDosagePregnancyRadioBtn.setChecked(false);
					mDosageSpecialRadioBtn.setChecked(false);
					mDosageMixRadioBtn.setChecked(false);
					break;

				default:
					mDosageIRadioBtn.setChecked(false);
					mDosageIIRadioBtn.setChecked(false);
					mDosagePregnancyRadioBtn.setChecked(false);
					mDosageSpecialRadioBtn.setChecked(false);
					mDosageMixRadioBtn.setChecked(false);
					break;
			}
		} else {
			// An empty type is recorded as "9", the code that the switch above shows with no
			// button checked.
			mScUserModel.setGlucoseDiseaseType("9");
			mDosageIRadioBtn.setChecked(false);
			mDosageIIRadioBtn.setChecked(false);
			mDosagePregnancyRadioBtn.setChecked(false);
			mDosageSpecialRadioBtn.setChecked(false);
			mDosageMixRadioBtn.setChecked(false);
		}
	}

	@Override
	public void onClick (View v) {

		// The radio buttons are wired one by one, so each radio case below writes its code and
		// unchecks the other four itself; dropping one setChecked(false) could leave two buttons
		// checked while the model holds only the last code.
		switch (v.getId()) {
			case R.id.skip_btn:
				showWarmingDialog();
				break;
			case R.id.next_btn:
				// The progress dialog opened here is closed only in onSuccess and onFailure of
				// userModifyInfo.
				showProgressDialog();
				// The whole model is submitted, not only the type code; the page advances only
				// from the success callback, so a failed save leaves the user here with the choice
				// still in mScUserModel.
				SCSDKOpenAPI.getInstance(getActivity()).userInfoModify(mScUserModel, userModifyInfo(), SCEnum.STYLE_GETDATA.SERVERONLY);
				break;
			case R.id.preview_btn:
				// Step 2 is the page index the ViewPager is set to in GuideInfoActivity: the third
				// page, the only one that leads here.
				getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 2));
				break;
			case R.id.dosage_i_radiobtn:
				// Codes written by the radio clicks match the cases in getUserData: "0" type 1,
				// "1" type 2, "2" pregnancy, "3" other, "5" mixed.
				mScUserModel.setGlucoseDiseaseType("0");
				mDosageIRadioBtn.setChecked(true);
				mDosageIIRadioBtn.setChecked(false);
				mDosagePregnancyRadioBtn.setChecked(false);
				mDosageSpecialRadioBtn.setChecked(false);
				mDosageMixRadioBtn.setChecked(false);
				break;

			case R.id.dosage_ii_radiobtn:
				mScUserModel.setGlucoseDiseaseType("1");
				mDosageIRadioBtn.setChecked(false);
				mDosageIIRadioBtn.setChecked(true);
				mDosagePregnancyRadioBtn.setChecked(false);
				mDosageSpecialRadioBtn.setChecked(false);
				mDosageMixRadioBtn.setChecked(false);
				break;

			case R.id.dosage_pregnancy_radiobtn:
				mScUserModel.setGlucoseDiseaseType("2");
				mDosageIRadioBtn.setChecked(false);
				mDosageIIRadioBtn.setChecked(false);
				mDosagePregnancyRadioBtn.setChecked(true);
				mDosageSpecialRadioBtn.setChecked(false);
				mDosageMixRadioBtn.setChecked(false);
				break;

			case R.id.dosage_mix_radiobtn:
				mScUserModel.setGlucoseDiseaseType("5");
				mDosageIRadioBtn.setChecked(false);
				mDosageIIRadioBtn.setChecked(false);
				mDosagePregnancyRadioBtn.setChecked(false);
				mDosageSpecialRadioBtn.setChecked(false);
				mDosageMixRadioBtn.setChecked(true);
				break;

			case R.id.dosage_special_radiobtn:
				mScUserModel.setGlucoseDiseaseType("3");
				mDosageIRadioBtn.setChecked(false);
				mDosageIIRadioBtn.setChecked(false);
				mDosagePregnancyRadioBtn.setChecked(false);
				mDosageSpecialRadioBtn.setChecked(true);
				mDosageMixRadioBtn.setChecked(false);
				break;

			default:
				break;
		}
	}

	/**
	 * The positive button carries the cancel text and only closes the dialog. Leaving happens on
	 * the negative, confirm-labelled button, which starts MainActivity before finishing all
	 * activities through the application, without saving the type chosen here.
	 */
	private void showWarmingDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.skip_dialog_title))
				.setMessage(getString(R.string.skip_dialog_text))
				.setPositiveButton(R.string.skip_cancle_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.skip_confirm_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openActivity(MainActivity.class);
						YunDiApplication.getInstance().finishAllActivity();
					}
				}).show();
	}

	/**
	 * Builds a new callback for each save. Only onSuccess and onFailure act, and both dismiss the
	 * progress dialog before any attachment check, so the dialog closes even after the fragment
	 * detaches.
	 */
	private SCResultInterface userModifyInfo () {
		return new SCResultInterface() {

			@Override
			public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
				dismissProgressDialog();
				// Step 4 is the pager index GuideInfoActivity switches to; the broadcast is
				// skipped when getActivity() returns null.
				if (getActivity() != null) {
					getActivity().sendBroadcast(new Intent().setAction("BROADCAST_GUIDE_INFO").putExtra("BUNDLE_GUIDE_INFO_STEP", 4));
				}
			}

			@Override
			public void onFinish(SCSuccess scInformation, SCError scError) {

			}

			@Override
			public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
				dismissProgressDialog();
				// Nothing is shown if the fragment has detached before the callback arrives.
				if (getActivity() == null) {
					return;
				}
				// ErrorOperation turns the SDK error into the text shown; the selection stays in
				// the model, so pressing Next again resends it.
				Toast.makeText(getActivity(), (ErrorOperation.getErrorMessage(scError, getActivity())), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancle(SCSuccess scInformation, SCError scError) {

			}

		};
	}
}
