/*
 * Holds one grid cell's on/off check state, where only the value 1 counts as checked.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

public class MonitorState {
	public static final int CHECK_STATE_OFF = 0;
	public static final int CHECK_STATE_ON = 1;

	public MonitorState() {

	}

	public MonitorState(int checkState) {
		mCheckState = checkState;
	}

	private int mTime;
	private int mCheckState = CHECK_STATE_OFF;

	public boolean isCheck() {
		return (mCheckState == CHECK_STATE_ON);
	}

	public int getCheckState() {
		return mCheckState;
	}

	/**
	 * Any state other than 1, not just 0, flips to 1.
	 */
	public void reverse() {
		if (mCheckState == CHECK_STATE_ON) {
			mCheckState = CHECK_STATE_OFF;
		} else {
			mCheckState = CHECK_STATE_ON;
		}
	}
}
