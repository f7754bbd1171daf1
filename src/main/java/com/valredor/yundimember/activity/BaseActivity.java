/*
 * Shared base for the app's FragmentActivity screens. Each instance registers itself in the
 * YunDiApplication activity list in onCreate and removes itself in onDestroy. Between those calls,
 * subclasses use the protected helpers for toasts, a single reusable progress dialog,
 * soft-keyboard control, intent launching and a network-error dialog. notifyNewMessage turns an
 * incoming chat message into a status-bar notification that opens MainActivity. The two Umeng
 * update listeners share mResponse: the update listener stores the response on status 0 and
 * installs the button listener, which later reads that response.
 */
package com.valredor.yundimember.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.widget.dialog.NetworkErrorDialog;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public abstract class BaseActivity extends FragmentActivity {
	
	protected ProgressDialog mProgressDialog;
	protected Bundle mBundle;
	
    private File mFile = null;
    private boolean mIsIgnore = false;
    private UpdateResponse mResponse = null;
    private NetworkErrorDialog mNetworkErrorDialog;
    private String mUpdateContent;
	/**
	 * Serves as both the notification id and the PendingIntent request code, so every message
	 * notification reuses the same slot.
	 */
	private static final int notifiId = 11;
    protected NotificationManager notificationManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy undoes this registration, so the two calls stay paired for the activity's
		// lifetime.
		YunDiApplication.getInstance().pushActivity(this);
		// Ensures mBundle is non-null once onCreate has run; a subclass that later assigns
		// getIntent().getExtras() to it can still make it null.
		if (mBundle == null){
			mBundle = new Bundle();
		}
        // Cached here for notifyNewMessage, so that method needs onCreate to have run first.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * Print a bottom tip short time.
	 * 
	 * @param context
	 * @param text Indicate the printed test.
	 */
	protected static void toastPrintShort(Context context, String text){
    	Utils.toastPrint(context, text, 0);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	   /**
     * 当应用在前台时，在状态栏提示新消息
     * @param message
     */
    protected void notifyNewMessage(EMMessage message) {
    	// Notifies only while the app is in the foreground; otherwise the message is dropped here
    	// without any notification.
    	if(EasyUtils.isAppRunningForeground(this)){
    		//send notification
    		
    		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(getApplicationInfo().icon)
			.setWhen(System.currentTimeMillis())
			.setAutoCancel(true);
    		String ticker = EaseCommonUtils.getMessageDigest(message, this);
    		String st = getResources().getString(R.string.expression);
    		if (message.getType() == EMMessage.Type.TXT){
    			// Replaces every bracketed token of two or three characters with the
    			// R.string.expression text: "ok [ab] bye" becomes "ok " + that text + " bye",
    			// while "[a]" or "[abcd]" is kept as is.
    			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
    		}
    		try {
				// The ticker is prefixed with the usernick attribute when present, else with the
				// sender id; if reading the attribute throws, the notification is built without a
				// ticker.
				mBuilder.setTicker((message.getStringAttribute("usernick")==null?message.getFrom():message.getStringAttribute("usernick").toString())+": "+ticker);
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
    		Intent intent = new Intent(this, MainActivity.class);
    		// NEW_TASK is set because the intent may start from outside an activity stack; with
    		// FLAG_ONE_SHOT the pending intent can fire only once.
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		
    		PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent,
    				PendingIntent.FLAG_ONE_SHOT);
    		mBuilder.setContentIntent(pendingIntent);
    		Notification notification = mBuilder.build();
    		// The notification is posted and then cancelled under the same id right away, so its
    		// entry does not remain in the status bar.
    		notificationManager.notify(notifiId, notification);
			notificationManager.cancel(notifiId);
    	}
        
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YunDiApplication.getInstance().removeActivity(this);
	}
	

    protected void showProgressDialog(String msg)
	{	
		// All show variants reuse one lazily created ProgressDialog, so dismissProgressDialog
		// closes whichever was shown last. Settings a variant does not touch, cancelable or
		// cancel-on-touch-outside, carry over from earlier calls.
		mProgressDialog = ( mProgressDialog == null ) ? new ProgressDialog(this) : mProgressDialog;
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
	}
	
	 /**
     * show process dialog
     * 
     * @param boolean cancleable, is user can cancle
     */
    protected void showCancelableProgressDialog(String msg, boolean cancleable)
	{	
		mProgressDialog = ( mProgressDialog == null ) ? new ProgressDialog(this) : mProgressDialog;
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancleable);
        mProgressDialog.show();
	}
	
	 /**
     * show process dialog
     * 
     * @param boolean cancleable, is user can cancle
     */
    protected void showCanceledOnTouchOutsideProgressDialog(String msg, boolean cancleable)
	{	
		mProgressDialog = ( mProgressDialog == null ) ? new ProgressDialog(this) : mProgressDialog;
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCanceledOnTouchOutside(cancleable);
        mProgressDialog.show();
	}
	
	/**
     * show process dialog
     * 
     */
    protected void showProgressDialog()
	{	
		// The no-argument variants pass the fixed "请稍等..." message to the matching two-argument
		// method.
		this.showProgressDialog("请稍等...");
	}
	
	/**
     * show process dialog
     * 
     * @param boolean cancleable, is user can cancle
     */
    protected void showCancelableProgressDialog(boolean cancleable)
	{	
		this.showCancelableProgressDialog("请稍等...", cancleable);
	}
	
	/**
     * show process dialog
     * 
     * @param boolean cancleable, is user can cancle
     */
    protected void showCanceledOnTouchOutsideProgressDialog(boolean cancleable)
	{	
		this.showCanceledOnTouchOutsideProgressDialog("请稍等...", cancleable);
	}
	
	/**
     * dismiss process dialog
     * 
     */
    protected void dismissProgressDialog()
	{	
    	// Does nothing when no dialog was ever created or it is already hidden.
    	if(mProgressDialog != null && mProgressDialog.isShowing()){
    		mProgressDialog.dismiss();	
    	}
	}
    
    /**
     * Print a bottom tip short time.
     * 
     * @param context
     * @param resId The resource id of the printed string.
     */
    protected void toastPrintShort(final Context context, final int resId){
    	Utils.toastPrint(context, getString(resId), 0);
    }

    /**
     * Hidden soft boar at activity.
     */
    protected void hiddenKeyboart() {
		// peekDecorView returns null before the window has a decor view, and in that case nothing
		// is hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
    
    /**
     * show the keyboard of the indicated editText.
     * 
     * @param editText The editText to be indicated.
     */
    protected void showKeyboart(EditText editText){
    	// The input service is taken from the EditText's own context rather than from this
    	// activity.
    	InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(editText, 0);
    }
    
    /**
     * Handles the update dialog buttons. Cases 6 and 7 read mResponse, which showUpdateListener
     * sets just before installing this listener, so that is the order the two listeners rely on.
     */
    final UmengDialogButtonListener selectUpdateListner = new UmengDialogButtonListener() {

        @Override
        public void onClick(int status) {
            switch (status) {
            case 5:
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.umeng_common_action_info_exist), Toast.LENGTH_SHORT).show();
                break;
            case 6:
            	// Compares the part after the last dot: version "2.4.1" yields "1" and finishes
            	// every tracked activity, while "2.4.10" yields "10" and does nothing.
            	if (mResponse.version.substring(mResponse.version.lastIndexOf(".")+1).equals("1")){
            		//强制升级
            		YunDiApplication.getInstance().finishAllActivity();
            	}
            	break;
            case 7:
                UmengUpdateAgent.isIgnore(getApplicationContext(), mResponse);
                break;
            default:
                break;
            }
        }
    };
    /*
     * Update the version 
     */
    final UmengUpdateListener showUpdateListener = new UmengUpdateListener() {
        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            switch (updateStatus) {
            // Status 0 keeps the response and wires the button listener; any other status changes
            // nothing and leaves an earlier mResponse in place.
            case 0: {
                mResponse = updateInfo;
                UmengUpdateAgent.setDialogListener(selectUpdateListner);
            }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Open activity
     * 
     * @param pClass An activity object to be opened.
     */
    protected void openActivity(final Class<?> pClass) {
        openActivity(pClass, null);
    }
    
    /**
     * Open activity
     * 
     * @param pClass An activity object to be opened.
     * @param pBundle The arguments for the activity to be opened.
     */
    protected void openActivity(final Class<?> pClass, final Bundle pBundle) {
        // pBundle is optional; a null bundle starts the target with no extras.
        final Intent intent = new Intent(BaseActivity.this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }


    /**
     * Open activity with action description.
     * 
     * @param pAction Used to trigger the relative activity.
     */
    protected void openActivity(final String pAction){
    	openActivity(pAction, null);
    }
    
    /**
     * Open activity with action description.
     * 
     * @param pAction Used to trigger the relative activity.
     * @param pBundle The arguments for the activity to be opened.
     */
    protected void openActivity(final String pAction, final Bundle pBundle) {
    	// Implicit intent resolved by action alone; startActivity throws ActivityNotFoundException
    	// when no activity handles pAction.
    	final Intent intent = new Intent(pAction);
    	if (pBundle != null){
    		intent.putExtras(pBundle);
    	}
    	startActivity(intent);
    }
    
    protected void openActivityForResult(final Class<?> pClass, final Bundle pBundle, final int requestCode) {
        final Intent intent = new Intent(BaseActivity.this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // requestCode is handed back to this activity's onActivityResult together with the result.
        startActivityForResult(intent, requestCode);
    }
    
    protected void openActivityForResult(final Class<?> pClass, final int requestCode)
    {
    	openActivityForResult(pClass, null, requestCode);
    }
    
    @Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		
    	super.onActivityResult(requestCode, resultCode, data);
	}

    protected void showNetworkErrorDialog() {
        if(mNetworkErrorDialog == null) {
            mNetworkErrorDialog = new NetworkErrorDialog();
        }
        // One NetworkErrorDialog instance is kept and shown again through the support fragment
        // manager on every call.
        mNetworkErrorDialog.showDialog(getSupportFragmentManager());
    }
    
}
