/*
 * Keeps one CountDownTimer in mTimer; every path that starts, finishes, stops or detaches clears
 * it, so at most one countdown drives the button text. The label from before startTimer is
 * restored only when the count runs out; stopTimer sets the text it is given.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.valredor.yundimember.R;

/**
 * Button for asking a verification code: startTimer counts down a minute second by second on the
 * button, which stays disabled until the count ends or stopTimer is called.
 */
public class TimeButton extends Button {

    /** Length of the countdown in milliseconds. */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    private CountDownTimer mTimer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        // Cancels a running count, so repeated taps never run two timers at once.
        cancelTimer();
        setEnabled(false);
        // Captured before the text changes, so onFinish can put the label back.
        final String text = getText().toString();
        mTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,400 ms left gives (59400 + 999) / 1000 = 60, and
                // 58,990 ms gives 59.
                setText(getContext().getString(R.string.time_button_count_util, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared so a later cancelTimer does not act on a finished timer.
                mTimer = null;
                setEnabled(true);
                setText(text);
            }
        };
        // Shows the full 60 at once, before the first tick.
        setText(getContext().getString(R.string.time_button_count_util, COUNT_DOWN_MILLIS / 1000));
        mTimer.start();
    }

    /** Ends the countdown at once and shows text on the enabled button. */
    public void stopTimer(String text) {
        cancelTimer();
        setEnabled(true);
        setText(text);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticks from updating a button that has left the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
