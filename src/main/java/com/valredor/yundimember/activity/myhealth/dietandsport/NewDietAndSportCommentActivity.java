/*
 * Lets the signed-in user write and send a reply to one diet-and-sport post, whose id arrives in
 * the launching intent. onCreate binds the header views and text box, loads the user record, then
 * wires the listeners: back hides the keyboard and closes, and submit checks the text and posts it
 * through the SDK. A text watcher cuts input back to 2000 characters after each edit. When the
 * server returns a reply list, the post count and post id go back to the caller as an OK result
 * and the screen closes.
 */
package com.valredor.yundimember.activity.myhealth.dietandsport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.model.dietandsport.SCDietOrSportReplyModel;
import com.valredor.sdk.model.dietandsport.SCReplyDietOrSportModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食与运动－评论活动页
 */
public class NewDietAndSportCommentActivity extends BaseActivity {

    private static final String TAG = NewDietAndSportCommentActivity.class.getSimpleName();

    /** UI Views Start */
    private TextView mHeaderBackTv;
    private ImageView mHeaderSubIv;
    private EditText mContentEt;
    /** UI Views End */

    // 当前用户账户信息
    private SCUserModel mScUserModel;

    // 贴子ID
    private String mTid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_diet_and_sport_comment);

        mHeaderBackTv = (TextView) findViewById(R.id.tv_activity_new_diet_and_sport_comment_header_back);
        mHeaderSubIv = (ImageView) findViewById(R.id.iv_activity_new_diet_and_sport_comment_header_submit);
        mContentEt = (EditText) findViewById(R.id.et_activity_new_diet_and_sport_comment_content);

        // The post id comes only from this extra. When it is missing or empty, submit just hides
        // the keyboard and sends nothing.
        mTid = getIntent().getStringExtra("EXTRA_FORUM_TID");
        initWidget();
        startInvoke();
    }

    /**
     * 初始化控件
     */
	private void initWidget() {
        // The user record read here supplies the uid for the request, so it must be loaded before
        // submit can run. onCreate does this before it wires the listeners.
        mScUserModel = Utils.getUserInfo(NewDietAndSportCommentActivity.this);
    }

    /**
     * 开启调用
     */
    private void startInvoke() {
        mHeaderBackTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	hiddenKeyboart();
            	
                finish();
            }
        });
        
        mHeaderSubIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	hiddenKeyboart();
            	
                if (!Utils.isEmpty(mTid)) {
                    replyTopic();
                }
            }
        });
        
        mContentEt.addTextChangedListener(new TextWatcher() {

            // Holds the latest text seen by onTextChanged, which afterTextChanged then measures.
            private CharSequence temp;//当前文本
            
            private int editStart;//光标开始位置
            
            private int editEnd;//光标结束位置
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                editStart = mContentEt.getSelectionStart();
                editEnd = mContentEt.getSelectionEnd();
                
                // The check runs after every edit, so the limit holds for any size of insertion.
                if (temp.length() > 2000) {
                	Toast.makeText(NewDietAndSportCommentActivity.this, getResources().getString(R.string.input_content_exceed), Toast.LENGTH_SHORT).show();
                    // Deletes all characters past the limit just before the cursor in one pass,
                    // so a typed or pasted block is cut back to 2000 at once.
                    int excess = s.length() - 2000;
                    // Example: pasting 10 characters at the end of 1995 leaves 2005, with the
                    // cursor at 2005. Excess is 5, so the range from 2000 to 2005 is removed.
                    int tempSelection = editStart - excess;
                    s.delete(tempSelection, editEnd);
                    // Setting the text moves the cursor, so the position saved before the call is
                    // restored on the next line. The saved position is where the deleted
                    // characters began, so it stays within the shortened text.
                    mContentEt.setText(s);
                    // The setText above runs this watcher again. The text is then exactly 2000
                    // long, so the nested call fails the length check and changes nothing.
                    mContentEt.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 回复评论
     */
    private void replyTopic() {
        // Checks run in order: empty, fewer than 5 characters, then emoji. The first failure shows
        // its toast and returns before any dialog or request, so "abcd" stops at the length check.
        String content = mContentEt.getText().toString();

        if (Utils.isEmpty(content)) {
        	Toast.makeText(NewDietAndSportCommentActivity.this, getResources().getString(R.string.please_input_comment_content), Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (content.length() < 5) {
        	Toast.makeText(NewDietAndSportCommentActivity.this, getResources().getString(R.string.comment_content_must_more_than), Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (Utils.containsEmoji(content)) {
        	Toast.makeText(NewDietAndSportCommentActivity.this, getResources().getString(R.string.input_content_only_text), Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog stays up until a callback closes it. onSuccess closes it only when the result
        // is an ArrayList, while onFailure closes it every time.
        showProgressDialog();

        SCReplyDietOrSportModel scReplyDietOrSportModel = new SCReplyDietOrSportModel();
        scReplyDietOrSportModel.setUid(mScUserModel.getUserId());
        scReplyDietOrSportModel.setTid(mTid);
        scReplyDietOrSportModel.setContent(content);

        // The request is asynchronous, so replyTopic returns at once and the callbacks below
        // finish the flow.
        ValredorAPIImpl.getInstance(NewDietAndSportCommentActivity.this).replyDietOrSport(scReplyDietOrSportModel, new SCResultInterface() {

            @Override
            public <T> void onSuccess(T result, SCSuccess scSuccess, SCError scError) {
                // Generic types are erased, so this compares only against ArrayList. A list of any
                // element type passes, and its first element is then read as a reply model.
                if (null != result && result.getClass().equals(new ArrayList<SCDietOrSportReplyModel>().getClass())) {
                	dismissProgressDialog();
                	
                	List<SCDietOrSportReplyModel> resultList = (ArrayList<SCDietOrSportReplyModel>) result;
                    // An empty list closes the dialog but leaves the screen open with no message.
                    if (resultList.size() > 0) {
                        SCDietOrSportReplyModel scDietOrSportReplyModel = resultList.get(0);
                        Toast.makeText(NewDietAndSportCommentActivity.this, getResources().getString(R.string.submit_comment_success), Toast.LENGTH_SHORT).show();
                        
                        Intent intent = new Intent();
                        // The caller gets the post count from the first reply, plus the same post
                        // id that came in under the tid key.
                        intent.putExtra("EXTRA_FORUM_POST_NUM", scDietOrSportReplyModel.getPostNum());
                        intent.putExtra("EXTRA_FORUM_TID", mTid);
                        setResult(RESULT_OK, intent);
                        
                        finish();
                    }
                }
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // Failure only closes the dialog. No message is shown, and the typed text stays in
                // the box for another try.
                dismissProgressDialog();
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
