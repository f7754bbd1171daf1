/*
 * Shows a checklist of chronic conditions, fills it from a semicolon-separated string passed in
 * the launching intent, and hands the edited choice back to the caller. The kidney-stage and
 * heart-grade groups act as single-choice groups, enforced by hand in onClick, and the save path
 * reads them straight from the check state. The other boxes are multi-select, and each one mirrors
 * its state into a fixed slot of the getPersonalString array, which is the only source the save
 * path reads for them. The extras must be read before initWidget runs, because initWidget parses
 * them to set the initial checks and slots. On save, the parts are joined into one string, each
 * part ending in ';', and put with the free text into an AddMyUserInformationModel returned under
 * result code 101.
 */
package com.valredor.yundimember.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.model.AddMyUserInformationModel;
import com.umeng.analytics.MobclickAgent;

import java.util.StringTokenizer;

/**
 * Acts as its own click listener for every checkbox, so all selection rules live in onClick rather
 * than in per-box listeners.
 */
public class UserSelectPersonalIllnessActivity extends TitleActivity {

	/**
	 * Kidney group: "No" plus five stages. At most one box is left checked after any click, and
	 * the save path takes the first checked stage in declaration order.
	 */
	private CheckBox mKidneyDiseaseCheckBoxNo, mKidneyDiseaseCheckBoxOne, mKidneyDiseaseCheckBoxTwo, mKidneyDiseaseCheckBoxThree, mKidneyDiseaseCheckBoxFour, mKidneyDiseaseCheckBoxFive;
	/**
	 * Heart group: "No" plus four grades, kept single-choice the same way as the kidney group.
	 */
	private CheckBox mHeartFunctionNo, mHeartFunctionOne, mHeartFunctionTwo, mHeartFunctionThree, mHeartFunctionFour;
	/**
	 * Multi-select boxes mapped in order to array slots 0 through 13; the save output follows this
	 * slot order, not the order of clicking.
	 */
	private CheckBox mPersonalCheckBoxOne, mPersonalCheckBoxThree, mPersonalCheckBoxFour, mPersonalCheckBoxFive, mPersonalCheckBoxSix, mPersonalCheckBoxSeven, mPersonalCheckBoxEight, mPersonalCheckBoxNine, mPersonalCheckBoxTen, mPersonalCheckBoxEleven, mPersonalCheckBoxTwelve, mPersonalCheckBoxThirteen, mPersonalCheckBoxFourteen, mPersonalCheckBoxFifteen;
	/**
	 * Further multi-select boxes, mapped to slots 14, 15 and 16 of the same array.
	 */
	private CheckBox mMalignantTumorOne, mMalignantTumorTwo, mMalignantTumorThree;
	private EditText mPersonalEditText;

	private Intent mIntent;
	private Bundle mBundle;
	/**
	 * Sent as the result code in place of RESULT_OK, so the calling screen has to match 101 to
	 * pick up the returned model.
	 */
	private final int CODE_MODIFY = 101;
	private SCUserModel mScUserModel;
	/**
	 * Holds the label text of each checked multi-select box by slot, or null when that box is
	 * unchecked. The shown code writes indices 0 to 16, and null entries are skipped when the
	 * result string is built.
	 */
	private String[] getPersonalString = new String[18];
	/**
	 * Rebuilt from scratch on every save attempt.
	 */
	private String personalString = new String();

	// 获取传递的数据
	private String chronicDiseaseStr = "", chronicDiseaseOtherStr = "";

	// 创建我的类，接受传递数据
	private AddMyUserInformationModel addMyUserInformationModel = new AddMyUserInformationModel();

	/**
	 * Inflates the layout and copies the passed strings into fields before calling initWidget,
	 * which needs them for its parsing. When getIntent returns null the fields keep their
	 * empty-string defaults, and the parser then finds no tokens.
	 */
	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_myuser_add_personal_illness);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			chronicDiseaseStr = bundle.getString("chronicDiseaseInfo");
			chronicDiseaseOtherStr = bundle.getString("chronicDiseaseOther");
		}

		initWidget();
	}

	@Override
	protected void setChangeTitleText() throws Exception {
		// Switches the title bar to its save-button layout and wires that button to
		// addPersonalIllness.
		displayTitleLayout(4);
		mTopTitleTextView.setText(R.string.personal_illness_text);
		mTopMenuBtn.setText(R.string.button_save);
		mTopMenuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addPersonalIllness();
			}
		});
	}

	/**
	 * Binds every view, sets the "No" defaults, registers click handling, then replays the passed
	 * string onto the boxes. The defaults must come before the parsing loop, because a matched
	 * stage or grade clears the matching "No" box.
	 */
	protected void initWidget() {
		mKidneyDiseaseCheckBoxNo = (CheckBox) findViewById(R.id.personal_kidney_disease_checkbox_no);
		mKidneyDiseaseCheckBoxOne = (CheckBox) findViewById(R.id.personal_kidney_disease_checkbox_one);
		mKidneyDiseaseCheckBoxTwo = (CheckBox) findViewById(R.id.personal_kidney_disease_checkbox_two);
		mKidneyDiseaseCheckBoxThree = (CheckBox) findViewById(R.id.personal_kidney_disease_checkbox_three);
		mKidneyDiseaseCheckBoxFour = (CheckBox) findViewById(R.id.personal_kidney_disease_checkbox_four);
		mKidneyDiseaseCheckBoxFive = (CheckBox) findViewById(R.id.personal_kidney_disease_checkbox_five);
		
		mHeartFunctionNo = (CheckBox) findViewById(R.id.personal_heart_function_checkbox_no);
		mHeartFunctionOne = (CheckBox) findViewById(R.id.personal_heart_function_checkbox_one);
		mHeartFunctionTwo = (CheckBox) findViewById(R.id.personal_heart_function_checkbox_two);
		mHeartFunctionThree = (CheckBox) findViewById(R.id.personal_heart_function_checkbox_three);
		mHeartFunctionFour = (CheckBox) findViewById(R.id.personal_heart_function_checkbox_four);

		mPersonalCheckBoxOne = (CheckBox) findViewById(R.id.personal_illness_checkbox_one);
		mPersonalCheckBoxThree = (CheckBox) findViewById(R.id.personal_illness_checkbox_three);
		mPersonalCheckBoxFour = (CheckBox) findViewById(R.id.personal_illness_checkbox_four);
		mPersonalCheckBoxFive = (CheckBox) findViewById(R.id.personal_illness_checkbox_five);
		mPersonalCheckBoxSix = (CheckBox) findViewById(R.id.personal_illness_checkbox_six);
		mPersonalCheckBoxSeven = (CheckBox) findViewById(R.id.personal_illness_checkbox_seven);
		mPersonalCheckBoxEight = (CheckBox) findViewById(R.id.personal_illness_checkbox_eight);
		mPersonalCheckBoxNine = (CheckBox) findViewById(R.id.personal_illness_checkbox_nine);
		mPersonalCheckBoxTen = (CheckBox) findViewById(R.id.personal_illness_checkbox_ten);
		mPersonalCheckBoxEleven = (CheckBox) findViewById(R.id.personal_illness_checkbox_eleven);
		mPersonalCheckBoxTwelve = (CheckBox) findViewById(R.id.personal_illness_checkbox_twelve);
		mPersonalCheckBoxThirteen = (CheckBox) findViewById(R.id.personal_illness_checkbox_thirteen);
		mPersonalCheckBoxFourteen = (CheckBox) findViewById(R.id.personal_illness_checkbox_fourteen);
		mPersonalCheckBoxFifteen = (CheckBox) findViewById(R.id.personal_illness_checkbox_fifteen);

		mMalignantTumorOne = (CheckBox) findViewById(R.id.malignant_tumor_checkbox_one);
		mMalignantTumorTwo = (CheckBox) findViewById(R.id.malignant_tumor_checkbox_two);
		mMalignantTumorThree = (CheckBox) findViewById(R.id.malignant_tumor_checkbox_three);
		mPersonalEditText = (EditText) findViewById(R.id.personal_illness_edittext);
		
		// 默认选中“无”
		mKidneyDiseaseCheckBoxNo.setChecked(true);
		mHeartFunctionNo.setChecked(true);
				
		// Programmatic setChecked calls below do not fire these click listeners. That is why the
		// parsing loop writes array slots itself instead of relying on onClick.
		mKidneyDiseaseCheckBoxNo.setOnClickListener(this);
		mKidneyDiseaseCheckBoxOne.setOnClickListener(this);
		mKidneyDiseaseCheckBoxTwo.setOnClickListener(this);
		mKidneyDiseaseCheckBoxThree.setOnClickListener(this);
		mKidneyDiseaseCheckBoxFour.setOnClickListener(this);
		mKidneyDiseaseCheckBoxFive.setOnClickListener(this);
		
		mHeartFunctionNo.setOnClickListener(this);
		mHeartFunctionOne.setOnClickListener(this);
		mHeartFunctionTwo.setOnClickListener(this);
		mHeartFunctionThree.setOnClickListener(this);
		mHeartFunctionFour.setOnClickListener(this);
		
		mPersonalCheckBoxOne.setOnClickListener(this);
		mPersonalCheckBoxThree.setOnClickListener(this);
		mPersonalCheckBoxFour.setOnClickListener(this);
		mPersonalCheckBoxFive.setOnClickListener(this);
		mPersonalCheckBoxSix.setOnClickListener(this);
		mPersonalCheckBoxSeven.setOnClickListener(this);
		mPersonalCheckBoxEight.setOnClickListener(this);
		mPersonalCheckBoxNine.setOnClickListener(this);
		mPersonalCheckBoxTen.setOnClickListener(this);
		mPersonalCheckBoxEleven.setOnClickListener(this);
		mPersonalCheckBoxTwelve.setOnClickListener(this);
		mPersonalCheckBoxThirteen.setOnClickListener(this);
		mPersonalCheckBoxFourteen.setOnClickListener(this);
		mPersonalCheckBoxFifteen.setOnClickListener(this);

		mMalignantTumorOne.setOnClickListener(this);
		mMalignantTumorTwo.setOnClickListener(this);
		mMalignantTumorThree.setOnClickListener(this);

		// Splits the stored string on ';'. For example, a string holding a stage-2 kidney entry
		// and the first listed illness gives two tokens: the first checks
		// mKidneyDiseaseCheckBoxTwo and clears the kidney "No" box, and the second checks
		// mPersonalCheckBoxOne and fills slot 0. Tokens that match no literal are ignored, so they
		// disappear on the next save.
		StringTokenizer strToken = new StringTokenizer(chronicDiseaseStr, ";");
		String str;
		while (strToken.hasMoreTokens()) {
			str = strToken.nextToken();
			if (str == null || str.isEmpty()) {
				continue;
			}
			// Stage and grade tokens only change check state, because the save path reads those
			// groups from the boxes. If the string holds two stages, both stay checked and the
			// earlier one in the save chain wins.
			if ("慢性肾病1期".equals(str)) {
				mKidneyDiseaseCheckBoxOne.setChecked(true);
				mKidneyDiseaseCheckBoxNo.setChecked(false);
			} else if ("慢性肾病2期".equals(str)) {
				mKidneyDiseaseCheckBoxTwo.setChecked(true);
				mKidneyDiseaseCheckBoxNo.setChecked(false);
			} else if ("慢性肾病3a期".equals(str)) {
				mKidneyDiseaseCheckBoxThree.setChecked(true);
				mKidneyDiseaseCheckBoxNo.setChecked(false);
			} else if ("慢性肾病3b期".equals(str)) {
				mKidneyDiseaseCheckBoxFour.setChecked(true);
				mKidneyDiseaseCheckBoxNo.setChecked(false);
			} else if ("慢性肾病4期".equals(str)) {
				mKidneyDiseaseCheckBoxFive.setChecked(true);
				mKidneyDiseaseCheckBoxNo.setChecked(false);
			} else if ("心功能I级".equals(str)) {
				mHeartFunctionOne.setChecked(true);
				mHeartFunctionNo.setChecked(false);
			} else if ("心功能II级".equals(str)) {
				mHeartFunctionTwo.setChecked(true);
				mHeartFunctionNo.setChecked(false);
			} else if ("心功能III级".equals(str)) {
				mHeartFunctionThree.setChecked(true);
				mHeartFunctionNo.setChecked(false);
			} else if ("心功能IV级".equals(str)) {
				mHeartFunctionFour.setChecked(true);
				mHeartFunctionNo.setChecked(false);
			} else if ("冠心病".equals(str)) {
				mPersonalCheckBoxOne.setChecked(true);
				// Stores the box's on-screen label, not the token, so the saved text follows the
				// layout's label strings.
				getPersonalString(0, mPersonalCheckBoxOne.getText().toString());
			} else if ("高脂血症".equals(str)) {
				mPersonalCheckBoxThree.setChecked(true);
				getPersonalString(1, mPersonalCheckBoxThree.getText().toString());
			} else if ("结核病".equals(str)) {
				mPersonalCheckBoxFour.setChecked(true);
				getPersonalString(2, mPersonalCheckBoxFour.getText().toString());
			} else if ("肝炎".equals(str)) {
				mPersonalCheckBoxFive.setChecked(true);
				getPersonalString(3, mPersonalCheckBoxFive.getText().toString());
			} else if ("肝功能不全".equals(str)) {
				mPersonalCheckBoxSix.setChecked(true);
				getPersonalString(4, mPersonalCheckBoxSix.getText().toString());
			} else if ("睡眠呼吸阻塞综合症".equals(str)) {
				mPersonalCheckBoxSeven.setChecked(true);
				getPersonalString(5, mPersonalCheckBoxSeven.getText().toString());
			} else if ("心力衰竭".equals(str)) {
				mPersonalCheckBoxEight.setChecked(true);
				getPersonalString(6, mPersonalCheckBoxEight.getText().toString());
			} else if ("急性心梗".equals(str)) {
				mPersonalCheckBoxNine.setChecked(true);
				getPersonalString(7, mPersonalCheckBoxNine.getText().toString());
			} else if ("肺病".equals(str)) {
				mPersonalCheckBoxTen.setChecked(true);
				getPersonalString(8, mPersonalCheckBoxTen.getText().toString());
			} else if ("消化道溃疡".equals(str)) {
				mPersonalCheckBoxEleven.setChecked(true);
				getPersonalString(9, mPersonalCheckBoxEleven.getText().toString());
			} else if ("肠梗阻".equals(str)) {
				mPersonalCheckBoxTwelve.setChecked(true);
				getPersonalString(10, mPersonalCheckBoxTwelve.getText().toString());
			} else if ("腹部手术史".equals(str)) {
				mPersonalCheckBoxThirteen.setChecked(true);
				getPersonalString(11, mPersonalCheckBoxThirteen.getText().toString());
			} else if ("骨质疏松".equals(str)) {
				mPersonalCheckBoxFourteen.setChecked(true);
				getPersonalString(12, mPersonalCheckBoxFourteen.getText().toString());
			} else if ("感染".equals(str)) {
				mPersonalCheckBoxFifteen.setChecked(true);
				getPersonalString(13, mPersonalCheckBoxFifteen.getText().toString());
			} else if ("膀胱癌".equals(str)) {
				mMalignantTumorOne.setChecked(true);
				getPersonalString(14, mMalignantTumorOne.getText().toString());
			} else if ("肺癌".equals(str)) {
				mMalignantTumorTwo.setChecked(true);
				getPersonalString(15, mMalignantTumorTwo.getText().toString());
			} else if ("其他".equals(str)) {
				mMalignantTumorThree.setChecked(true);
				getPersonalString(16, mMalignantTumorThree.getText().toString());
			}
		}

		// The free-text box is filled only when the passed text is non-empty; otherwise the
		// layout's default content stays.
		if (!Utils.isEmpty(chronicDiseaseOtherStr)) {
			mPersonalEditText.setText(chronicDiseaseOtherStr);
		}
	}

	/**
	 * Builds the result and finishes, unless the free text is over the length limit, in which case
	 * it only shows a toast and the screen stays open with nothing returned.
	 */
	private void addPersonalIllness() {
		mIntent = new Intent();
		mBundle = new Bundle();
		AddMyUserInformationModel.CustomObject co = new AddMyUserInformationModel.CustomObject();
		co.chronicDisease = "";
		co.chronicDiseaseOther = "";

		String chronicDiseaseCheckBoxOne = "";
		String chronicDiseaseCheckBoxTwo = "";
		String chronicDiseaseCheckBoxThree = "";
		
		// When "No" is unchecked, the first checked stage in the order one to five is taken. If no
		// box in the group is checked at all, which onClick allows, the kidney part stays empty.
		if (mKidneyDiseaseCheckBoxNo.isChecked()) {
			chronicDiseaseCheckBoxOne = "";
		}else{
			if (mKidneyDiseaseCheckBoxOne.isChecked()) {
				chronicDiseaseCheckBoxOne = (String) mKidneyDiseaseCheckBoxOne.getText();
			} else if (mKidneyDiseaseCheckBoxTwo.isChecked()) {
				chronicDiseaseCheckBoxOne = (String) mKidneyDiseaseCheckBoxTwo.getText();
			} else if (mKidneyDiseaseCheckBoxThree.isChecked()) {
				chronicDiseaseCheckBoxOne = (String) mKidneyDiseaseCheckBoxThree.getText();
			} else if (mKidneyDiseaseCheckBoxFour.isChecked()) {
				chronicDiseaseCheckBoxOne = (String) mKidneyDiseaseCheckBoxFour.getText();
			} else if (mKidneyDiseaseCheckBoxFive.isChecked()) {
				chronicDiseaseCheckBoxOne = (String) mKidneyDiseaseCheckBoxFive.getText();
			}
		}
		
		// Same rule for the heart group: "No" or an empty group gives an empty part; otherwise the
		// first checked grade from one to four is used.
		if (mHeartFunctionNo.isChecked()) {
			chronicDiseaseCheckBoxTwo = "";
		}else{
			if (mHeartFunctionOne.isChecked()) {
				chronicDiseaseCheckBoxTwo = (String) mHeartFunctionOne.getText();
			} else if (mHeartFunctionTwo.isChecked()) {
				chronicDiseaseCheckBoxTwo = (String) mHeartFunctionTwo.getText();
			} else if (mHeartFunctionThree.isChecked()) {
				chronicDiseaseCheckBoxTwo = (String) mHeartFunctionThree.getText();
			} else if (mHeartFunctionFour.isChecked()) {
				chronicDiseaseCheckBoxTwo = (String) mHeartFunctionFour.getText();
			}
		}

		// Reset before the loop so that a second tap on save after a rejected attempt does not
		// append the slots twice.
		personalString = "";
		// Walks the slots in index order and appends each non-null label followed by ';'. For
		// example, with slots 0 and 2 set to labels A and C, the result is "A;C;", whichever was
		// clicked first.
		for(int i = 0; i < getPersonalString.length; i++){
			if(getPersonalString[i] != null){
				personalString += getPersonalString[i] + ";";
				personalString = personalString.replace("null", "");
				// Reassigned after each append, so it ends up holding the full joined text, or
				// stays "" when every slot is null.
				chronicDiseaseCheckBoxThree = personalString;
			}
		}

		// The 200-character limit applies to the trimmed text, so leading and trailing spaces do
		// not count toward it.
		if (mPersonalEditText.getText().toString().trim().length() > 200)
			Toast.makeText(getApplicationContext(), R.string.error_maxlength_basicsymptoms, Toast.LENGTH_SHORT).show();
		else{
			// the personal illness part already ends with ';'
			String chronicDiseaseInfo = (chronicDiseaseCheckBoxOne.isEmpty() ? "" : (chronicDiseaseCheckBoxOne + ";")) + 
					(chronicDiseaseCheckBoxTwo.isEmpty() ? "" : (chronicDiseaseCheckBoxTwo + ";")) + 
					chronicDiseaseCheckBoxThree;
			// Trimmed the same way as the length check, so the stored text is exactly what was
			// measured.
			String chronicDiseaseOtherInfo = mPersonalEditText.getText().toString().trim();
			
			
			// For example, kidney "K", heart empty and slots "A;C;" give "K;A;C;". An all-empty
			// selection gives "", never a lone ';'.
			co.chronicDisease = chronicDiseaseInfo;
			co.chronicDiseaseOther = chronicDiseaseOtherInfo;
			
			// Tags the reused model instance with the SPECIALINFO list type before attaching the
			// filled object, so the receiver can tell which kind of entry came back.
			addMyUserInformationModel.setListType(AddMyUserInformationModel.MYUSERINFO.SPECIALINFO);
			addMyUserInformationModel.setCustomValue(co);
	
			// The caller has to read the returned model from the result extras under this key.
			mBundle.putSerializable("user_info_name", addMyUserInformationModel);
			mIntent.putExtras(mBundle);
			// Result and keyboard handling happen before finish so the result is in place when the
			// activity closes.
			setResult(CODE_MODIFY, mIntent);
			hiddenKeyboart();
			finish();
		}
	}

	/**
	 * Analytics session tracking; this pause call is paired with the onResume call below.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Runs after the CheckBox has already toggled itself, so isChecked shows the new state.
	 * Single-choice groups clear their siblings, and multi-select boxes write or null their slot.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Clears every stage but does not force "No" itself to stay checked. Tapping an
			// already checked "No" therefore leaves the whole group unchecked, which saves as an
			// empty part.
			case R.id.personal_kidney_disease_checkbox_no:
				mKidneyDiseaseCheckBoxOne.setChecked(false);
				mKidneyDiseaseCheckBoxTwo.setChecked(false);
				mKidneyDiseaseCheckBoxThree.setChecked(false);
				mKidneyDiseaseCheckBoxFour.setChecked(false);
				mKidneyDiseaseCheckBoxFive.setChecked(false);
				break;
				
			// Picking a stage clears "No" and the other stages. Tapping the same checked stage
			// again unchecks it and leaves the group empty.
			case R.id.personal_kidney_disease_checkbox_one:
				mKidneyDiseaseCheckBoxNo.setChecked(false);
				mKidneyDiseaseCheckBoxTwo.setChecked(false);
				mKidneyDiseaseCheckBoxThree.setChecked(false);
				mKidneyDiseaseCheckBoxFour.setChecked(false);
				mKidneyDiseaseCheckBoxFive.setChecked(false);
				break;
			
			case R.id.personal_kidney_disease_checkbox_two:
				mKidneyDiseaseCheckBoxNo.setChecked(false);
				mKidneyDiseaseCheckBoxOne.setChecked(false);
				mKidneyDiseaseCheckBoxThree.setChecked(false);
				mKidneyDiseaseCheckBoxFour.setChecked(false);
				mKidneyDiseaseCheckBoxFive.setChecked(false);
				break;
				
			case R.id.personal_kidney_disease_checkbox_three:
				mKidneyDiseaseCheckBoxNo.setChecked(false);
				mKidneyDiseaseCheckBoxOne.setChecked(false);
				mKidneyDiseaseCheckBoxTwo.setChecked(false);
				mKidneyDiseaseCheckBoxFour.setChecked(false);
				mKidneyDiseaseCheckBoxFive.setChecked(false);
				break;
			
			case R.id.personal_kidney_disease_checkbox_four:
				mKidneyDiseaseCheckBoxNo.setChecked(false);
				mKidneyDiseaseCheckBoxOne.setChecked(false);
				mKidneyDiseaseCheckBoxTwo.setChecked(false);
				mKidneyDiseaseCheckBoxThree.setChecked(false);
				mKidneyDiseaseCheckBoxFive.setChecked(false);
				break;
			
			case R.id.personal_kidney_disease_checkbox_five:
				mKidneyDiseaseCheckBoxNo.setChecked(false);
				mKidneyDiseaseCheckBoxOne.setChecked(false);
				mKidneyDiseaseCheckBoxTwo.setChecked(false);
				mKidneyDiseaseCheckBoxThree.setChecked(false);
				mKidneyDiseaseCheckBoxFour.setChecked(false);
				break;

			// Heart "No" clears the grades with the same caveat as kidney "No": the group can end
			// up with nothing checked.
			case R.id.personal_heart_function_checkbox_no:
				mHeartFunctionOne.setChecked(false);
				mHeartFunctionTwo.setChecked(false);
				mHeartFunctionThree.setChecked(false);
				mHeartFunctionFour.setChecked(false);
				break;
				
			case R.id.personal_heart_function_checkbox_one:
				mHeartFunctionNo.setChecked(false);
				mHeartFunctionTwo.setChecked(false);
				mHeartFunctionThree.setChecked(false);
				mHeartFunctionFour.setChecked(false);
				break;
			
			case R.id.personal_heart_function_checkbox_two:
				mHeartFunctionNo.setChecked(false);
				mHeartFunctionOne.setChecked(false);
				mHeartFunctionThree.setChecked(false);
				mHeartFunctionFour.setChecked(false);
				break;
				
			case R.id.personal_heart_function_checkbox_three:
				mHeartFunctionNo.setChecked(false);
				mHeartFunctionOne.setChecked(false);
				mHeartFunctionTwo.setChecked(false);
				mHeartFunctionFour.setChecked(false);
				break;
			
			case R.id.personal_heart_function_checkbox_four:
				mHeartFunctionNo.setChecked(false);
				mHeartFunctionOne.setChecked(false);
				mHeartFunctionTwo.setChecked(false);
				mHeartFunctionThree.setChecked(false);
				break;
	
			// From here on, each multi-select case keeps its slot in step with the box: the label
			// when checked, null when unchecked. The slot numbers must match those used in
			// initWidget's parsing.
			case R.id.personal_illness_checkbox_one:
				if (mPersonalCheckBoxOne.isChecked())
					getPersonalString(0, mPersonalCheckBoxOne.getText().toString());
				else
					getPersonalString(0, null);
				break;
	
			case R.id.personal_illness_checkbox_three:
				if (mPersonalCheckBoxThree.isChecked())
					getPersonalString(1, mPersonalCheckBoxThree.getText().toString());
				else
					getPersonalString(1, null);
				break;
	
			case R.id.personal_illness_checkbox_four:
				if (mPersonalCheckBoxFour.isChecked())
					getPersonalString(2, mPersonalCheckBoxFour.getText().toString());
				else
					getPersonalString(2, null);
				break;
	
			case R.id.personal_illness_checkbox_five:
				if (mPersonalCheckBoxFive.isChecked())
					getPersonalString(3, mPersonalCheckBoxFive.getText().toString());
				else
					getPersonalString(3, null);
				break;
	
			case R.id.personal_illness_checkbox_six:
				if (mPersonalCheckBoxSix.isChecked())
					getPersonalString(4, mPersonalCheckBoxSix.getText().toString());
				else
					getPersonalString(4, null);
				break;
	
			case R.id.personal_illness_checkbox_seven:
				if (mPersonalCheckBoxSeven.isChecked())
					getPersonalString(5, mPersonalCheckBoxSeven.getText().toString());
				else
					getPersonalString(5, null);
				break;
	
			case R.id.personal_illness_checkbox_eight:
				if (mPersonalCheckBoxEight.isChecked())
					getPersonalString(6, mPersonalCheckBoxEight.getText().toString());
				else
					getPersonalString(6, null);
				break;
	
			case R.id.personal_illness_checkbox_nine:
				if (mPersonalCheckBoxNine.isChecked())
					getPersonalString(7, mPersonalCheckBoxNine.getText().toString());
				else
					getPersonalString(7, null);
				break;
	
			case R.id.personal_illness_checkbox_ten:
				if (mPersonalCheckBoxTen.isChecked())
					getPersonalString(8, mPersonalCheckBoxTen.getText().toString());
				else
					getPersonalString(8, null);
				break;
	
			case R.id.personal_illness_checkbox_eleven:
				if (mPersonalCheckBoxEleven.isChecked())
					getPersonalString(9, mPersonalCheckBoxEleven.getText().toString());
				else
					getPersonalString(9, null);
				break;
	
			case R.id.personal_illness_checkbox_twelve:
				if (mPersonalCheckBoxTwelve.isChecked())
					getPersonalString(10, mPersonalCheckBoxTwelve.getText().toString());
				else
					getPersonalString(10, null);
				break;
	
			case R.id.personal_illness_checkbox_thirteen:
				if (mPersonalCheckBoxThirteen.isChecked())
					getPersonalString(11, mPersonalCheckBoxThirteen.getText().toString());
				else
					getPersonalString(11, null);
				break;
	
			case R.id.personal_illness_checkbox_fourteen:
				if (mPersonalCheckBoxFourteen.isChecked())
					getPersonalString(12, mPersonalCheckBoxFourteen.getText().toString());
				else
					getPersonalString(12, null);
				break;
	
			case R.id.personal_illness_checkbox_fifteen:
				if (mPersonalCheckBoxFifteen.isChecked())
					getPersonalString(13, mPersonalCheckBoxFifteen.getText().toString());
				else
					getPersonalString(13, null);
				break;
	
			case R.id.malignant_tumor_checkbox_one:
				if (mMalignantTumorOne.isChecked())
					getPersonalString(14, mMalignantTumorOne.getText().toString());
				else
					getPersonalString(14, null);
				break;
	
			case R.id.malignant_tumor_checkbox_two:
				if (mMalignantTumorTwo.isChecked())
					getPersonalString(15, mMalignantTumorTwo.getText().toString());
				else
					getPersonalString(15, null);
				break;
	
			case R.id.malignant_tumor_checkbox_three:
				if (mMalignantTumorThree.isChecked())
					getPersonalString(16, mMalignantTumorThree.getText().toString());
				else
					getPersonalString(16, null);
				break;
	
			// The title bar's back button closes without calling setResult, so the caller gets no
			// model and no code 101.
			case R.id.btn_activity_title_layout_back:
				finish();
				break;	
	
			}
		}

	/**
	 * Writes one slot and returns the shared array; the shown callers ignore the return value. The
	 * index must be between 0 and 17, or the array access throws.
	 */
	private String[] getPersonalString(int index, String mString) {
		getPersonalString[index] = mString;

		return getPersonalString;
	}

}
