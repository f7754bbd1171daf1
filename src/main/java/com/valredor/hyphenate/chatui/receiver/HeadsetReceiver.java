/*
 * Logs each headset broadcast it receives, turning the intent's integer "state" and "microphone"
 * extras into two flags and writing them to the debug log.
 */
package com.valredor.hyphenate.chatui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A missing extra defaults to 0 and reads as false; any nonzero value counts as true.
		int headSetState = intent.getIntExtra("state", 0);
		boolean headsetPlugged = headSetState == 0 ? false : true;
		int microPhoneState = intent.getIntExtra("microphone", 0);
		boolean hasMicrophone =  microPhoneState == 0 ? false : true;
		String headsetName = intent.getStringExtra("name");
		
		String broadCastText = String.format("耳机插入: %b, 有麦克风: %b", 
				headsetPlugged, hasMicrophone);
		
		EMLog.d("HeadsetReceiver", broadCastText);
	}

}
