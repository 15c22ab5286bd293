/*
 * Turns the button into a 60-second resend countdown: startTimer disables it and shows the
 * remaining seconds on each tick, and onFinish restores the saved text, re-enables the button and
 * clears mTimer.
 */
package com.yx.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startTimer 后60秒内不可点并显示剩余秒数，结束后恢复原文字
 */
public class CountDownTimerButton extends Button {

    private static final int SECONDS = 60;
    private CharSequence mText;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            // The text is captured only when no timer exists, because during a countdown getText()
            // already returns the countdown label.
            mText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,001 ms left shows 60 and 1 ms left shows 1.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setText(mText);
                setEnabled(true);
                mTimer = null;
            }
        }.start();
    }

}
