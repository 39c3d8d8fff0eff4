/*
 * Counts down on a TextView for a resend-code button, showing the remaining seconds on each tick
 * and restoring the send label when it finishes. isStart is true from the first tick until the
 * finish.
 */
package com.dordevik.digitalcard.util;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountUtils extends CountDownTimer {

    private TextView sendTv;
    private boolean isStart = false;

    public TimeCountUtils(long millisInFuture, long countDownInterval, TextView sendTv) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.sendTv = sendTv;
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isStart = true;
        if (sendTv != null) {
            // Integer division drops the remainder, so 59 999 ms shows 59.
            sendTv.setText(String.format("%ss后重试", millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        isStart = false;
        if (sendTv != null) {
            sendTv.setText("发送验证码");
        }
    }

}
