/*
 * A demo screen that starts a dots progress view and a voice wave view on launch, and runs a wave
 * animation with one of two setups when its buttons are tapped.
 */
package com.example.templateJava.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.example.templateJava.R;
import com.example.templateJava.base.BaseActivity;
import com.example.templateJava.utils.DensityUtils;
import com.example.templateJava.view.DotsProgressView;
import com.example.templateJava.view.VoiceWaveView;
import com.example.templateJava.view.WaveView;

public class TestActivity extends BaseActivity {

    /**
     * Launch helper that puts the given string under the ticket extra.
     */
    public static void start(Activity mContext, String ticket) {
        Intent starter = new Intent(mContext, TestActivity.class);
        starter.putExtra("ticket", ticket);
        mContext.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_details;
    }

    WaveView mWaveView;
    Button btn1;
    Button btn2;

    @Override
    public void init() {
        mWaveView = (WaveView) findViewById(R.id.v_wave);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        // Both views are started once in init and are not kept in fields.
        DotsProgressView dpv = (DotsProgressView) findViewById(R.id.dpv);
        dpv.startProgress();
        VoiceWaveView alv = (VoiceWaveView) findViewById(R.id.alv);
        alv.init();
        alv.start();
    }

    @Override
    public void initListener() {
        registerOnClickListener(mWaveView, btn1, btn2);
    }

    @Override
    public void onButtonClick(View v) {
        if (v.getId() == R.id.v_wave) {

        } else if (v.getId() == R.id.btn1) {
            start1();
        } else if (v.getId() == R.id.btn2) {
            start2();
        }
    }

    /**
     * Full setup: radius from 48dp to 63dp converted to pixels, plus duration, fill style, speed,
     * the main color and a linear interpolator, then start.
     */
    private void start1() {
        mWaveView.setInitialRadius(DensityUtils.dp2px(this, 48));
        mWaveView.setMaxRadius(DensityUtils.dp2px(this, 63));
        mWaveView.setDuration(800);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setSpeed(400);
        mWaveView.setColor(getResources().getColor(R.color.color_main));
        mWaveView.setInterpolator(new LinearInterpolator());
        mWaveView.start();
    }

    /**
     * Sets only duration, style, color and interpolator. Radius and speed keep whatever start1 or
     * the view's defaults left, so the result depends on whether btn1 was tapped first.
     */
    private void start2() {
        mWaveView.setDuration(5000);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.parseColor("#ff0000"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        mWaveView.start();
    }
}
