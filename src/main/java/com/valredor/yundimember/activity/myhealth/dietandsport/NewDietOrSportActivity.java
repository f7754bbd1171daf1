/*
 * Builds one diet or sport forum topic from a form and sends it, with a subclass fixing the
 * variant through four hooks. onCreate binds the views. initWidget reads the user and ties the
 * adapter to mItemList, and then startInvoke attaches the handlers; that order matters because
 * startInvoke sets the delete listener on the adapter that initWidget creates. Items picked in the
 * selection screen come back through onActivityResult and are appended to mItemList, which the
 * adapter displays and submitTopic later converts. submitTopic checks the form, copies it into an
 * SCSubmitDietOrSportModel and posts it server-only, keeping a progress dialog up until a callback
 * ends the request.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportExtension;
import com.valredor.sdk.model.dietandsport.SCDietOrSportItemModel;
import com.valredor.sdk.model.dietandsport.SCSubmitDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;
import com.valredor.yundimember.activity.myhealth.dietandsport.adapter.AddFoodListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食与运动－发布页 (the screens NewDietActivity and NewSportActivity). The user writes a title and
 * a text, may pick the items (foods or sports) in SelectDietOrSportActivity, and for a diet the
 * meal; the topic is sent with ValredorAPIImpl.submitDietOrSportTopic. On success the
 * "BROADCAST_FORUM_REFRESH_TOPICS" broadcast (EXTRA_FORUM_CATE_ID, no topic id) makes the lists of
 * that category reload, and the screen closes.
 */
public abstract class NewDietOrSportActivity extends BaseActivity {

    /**
     * Pairs the startActivityForResult call for the selection screen with its check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_ITEM = 1;

    private TextView mHeaderBackTv;
    private TextView mHeaderTitleTv;
    private TextView mHeaderSubmitTv;
    private EditText mTitleEt;
    private EditText mContentEt;
    private TextView mMealTypeTv;
    private TextView mAddItemTv;
    private ListView mItemLv;

    private AddFoodListAdapter mItemAdapter;
    /**
     * The one list that the adapter shows, the delete handler edits and submitTopic reads. Each
     * returned selection is appended, so picking the same item twice lists it twice.
     */
    private List<SCDietOrSportItemModel> mItemList = new ArrayList<>();
    /**
     * Read once in initWidget; submitTopic takes the uid from it.
     */
    private SCUserModel mScUserModel;
    /** Index into R.array.diet_meal_type; -1 until a meal is chosen. */
    private int mMealType = -1;

    /** The forum category the topic is posted in (the cateId the list screen reads). */
    protected abstract String getForumCateId();

    /** The EXTRA_DIET_OR_SPORT_TYPE given to SelectDietOrSportActivity. */
    protected abstract String getSelectType();

    /** Whether the topic has a meal type (diet only). */
    protected abstract boolean hasMealType();

    /**
     * The string resource shown as the header title.
     */
    protected abstract int getTitleResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_diet_or_sport);

        mHeaderBackTv = (TextView) findViewById(R.id.tv_activity_new_diet_or_sport_header_back);
        mHeaderTitleTv = (TextView) findViewById(R.id.tv_activity_new_diet_or_sport_header_title);
        mHeaderSubmitTv = (TextView) findViewById(R.id.tv_activity_new_diet_or_sport_header_submit);
        mTitleEt = (EditText) findViewById(R.id.et_activity_new_diet_or_sport_title);
        mContentEt = (EditText) findViewById(R.id.et_activity_new_diet_or_sport_content);
        mMealTypeTv = (TextView) findViewById(R.id.tv_activity_new_diet_or_sport_meal_type);
        mAddItemTv = (TextView) findViewById(R.id.tv_activity_new_diet_or_sport_add_item);
        mItemLv = (ListView) findViewById(R.id.lv_activity_new_diet_or_sport_items);

        initWidget();
        startInvoke();
    }

    private void initWidget() {
        // The user is read once here, so the uid sent later is the one from when the screen
        // opened.
        mScUserModel = Utils.getUserInfo(this);
        mHeaderTitleTv.setText(getTitleResId());
        // GONE lets the layout close the gap for sport topics, and with the view gone the meal
        // dialog can't be opened.
        mMealTypeTv.setVisibility(hasMealType() ? View.VISIBLE : View.GONE);
        // The adapter is built over mItemList itself, so changes to that list are what it renders
        // after updateList.
        mItemAdapter = new AddFoodListAdapter(this, mItemList);
        mItemLv.setAdapter(mItemAdapter);
    }

    private void startInvoke() {
        mHeaderBackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before leaving; nothing typed is kept.
                hiddenKeyboart();
                finish();
            }
        });
        mHeaderSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenKeyboart();
                submitTopic();
            }
        });
        mMealTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists the entries of R.array.diet_meal_type. The tapped index is
                // stored, and its text is shown on the picker.
                final String[] mealTypes = getResources().getStringArray(R.array.diet_meal_type);
                new AlertDialog.Builder(NewDietOrSportActivity.this)
                        .setItems(mealTypes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the 0-based row, so tapping the second entry stores 1,
                                // and that number is what submitTopic sends.
                                mMealType = which;
                                mMealTypeTv.setText(mealTypes[which]);
                            }
                        })
                        .show();
            }
        });
        mAddItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDietOrSportActivity.this, SelectDietOrSportActivity.class);
                // Tells the selection screen which data bank to list: diet passes "1" and sport
                // passes "2".
                intent.putExtra("EXTRA_DIET_OR_SPORT_TYPE", getSelectType());
                startActivityForResult(intent, REQUEST_CODE_SELECT_ITEM);
            }
        });
        mItemAdapter.setOnItemClickListener(new AddFoodListAdapter.OnItemClickListener() {
            @Override
            public void onItemDeleteClick(int position) {
                // Removes the item at the row position the adapter reports, then asks the adapter
                // to redraw.
                mItemList.remove(position);
                mItemAdapter.updateList(mItemList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed selection that carries data counts; a cancelled selection leaves the
        // list as it was.
        if (requestCode == REQUEST_CODE_SELECT_ITEM && resultCode == RESULT_OK && data != null) {
            // The extra is read as a Serializable and cast without a check; a null result is
            // ignored below.
            List<SCDietOrSportItemModel> items = (List<SCDietOrSportItemModel>) data.getSerializableExtra("EXTRA_SELECT_DIET_OR_SPORT_ITEM_LIST");
            if (items != null) {
                // Appends rather than replaces, so several trips to the selection screen add up.
                mItemList.addAll(items);
                mItemAdapter.updateList(mItemList);
            }
        }
    }

    private void submitTopic() {
        // Both fields are trimmed, so text made only of spaces counts as empty; the title itself
        // is never required.
        String title = mTitleEt.getText().toString().trim();
        String content = mContentEt.getText().toString().trim();
        // A topic needs either some text or at least one item, so a title on its own is refused.
        if (Utils.isEmpty(content) && mItemList.isEmpty()) {
            Toast.makeText(this, R.string.new_diet_or_sport_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The limit counts trimmed chars, so 2000 passes and 2001 is refused.
        if (content.length() > 2000) {
            Toast.makeText(this, R.string.input_content_exceed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Emoji in either field stops the send. Each check returns early, so one tap shows at most
        // one toast.
        if (Utils.containsEmoji(title) || Utils.containsEmoji(content)) {
            Toast.makeText(this, R.string.input_content_only_text, Toast.LENGTH_SHORT).show();
            return;
        }

        SCSubmitDietOrSportModel model = new SCSubmitDietOrSportModel();
        model.setUid(mScUserModel.getUserId());
        model.setCateId(getForumCateId());
        model.setTitle(title);
        model.setContent(content);
        // Only diet topics carry a meal. If no meal was chosen, mMealType is still -1 and the
        // string "-1" is sent; choosing the first entry sends "0".
        if (hasMealType()) {
            model.setMealType(String.valueOf(mMealType));
        }
        // The action time is taken at the moment of sending, not when the screen opened.
        model.setDothingsTime(Utils.getCurrentTime());
        List<SCDietOrSportExtension> extensions = new ArrayList<>();
        // Each picked item becomes one extension, in list order, keeping its category id, name,
        // entered amount and unit. With no items an empty extension list is sent.
        for (SCDietOrSportItemModel item : mItemList) {
            SCDietOrSportExtension extension = new SCDietOrSportExtension();
            extension.setCateTypeId(item.getCateId());
            extension.setName(item.getItemName());
            extension.setNumber(item.getItemInputNum());
            extension.setUnit(item.getItemUnit());
            extensions.add(extension);
        }
        model.setExtension(extensions);

        // The dialog stays up until success, failure or cancel dismisses it; onFinish leaves it
        // alone.
        showProgressDialog();
        ValredorAPIImpl.getInstance(this).submitDietOrSportTopic(model, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
                Toast.makeText(NewDietOrSportActivity.this, R.string.new_diet_or_sport_success, Toast.LENGTH_SHORT).show();
                // The list screens of this category reload on this broadcast, and the category id
                // tells them which list is meant.
                Intent intent = new Intent("BROADCAST_FORUM_REFRESH_TOPICS");
                intent.putExtra("EXTRA_FORUM_CATE_ID", getForumCateId());
                sendBroadcast(intent);
                // The broadcast goes out before closing, so the list has already been asked to
                // reload when it comes back into view.
                finish();
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // On failure the screen stays open with the form intact, so the user can tap
                // submit again.
                Toast.makeText(NewDietOrSportActivity.this, R.string.new_diet_or_sport_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
