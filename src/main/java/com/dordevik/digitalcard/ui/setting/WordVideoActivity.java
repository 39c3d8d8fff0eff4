/*
 * Plays an introductory mnemonic video and explains where to keep the words. A single button
 * toggles play and pause, and the first play records the starting position. When the user moves on
 * after playing, the watch data goes to an analytics event before SecretWordActivity opens and
 * this screen finishes. initData colours the keyword inside the explanatory text.
 */
package com.dordevik.digitalcard.ui.setting;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dordevik.common.base.BaseActivity;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcActivityWordVideoBinding;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 助记词视频
 */
public class WordVideoActivity extends BaseActivity<DcActivityWordVideoBinding> {
    /**
     * Set on the first play and never cleared; it gates both the startPosition capture and the
     * analytics event.
     */
    private boolean isWatchVideo;
    /**
     * Playback position in milliseconds when the user first pressed play.
     */
    private int startPosition;
    /**
     * Stays "partial" unless the completion listener switches it to "completed".
     */
    private String watchStatus = "partial";

    @Override
    public void init() {
        initToolBar(R.color.color_primary, true,
                R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar,
                null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.playIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(mBinding.descVv.isPlaying()){
                    mBinding.descVv.pause();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_play);
                }else{
                    // Only the first play records the position, so resuming after a pause keeps
                    // the original baseline.
                    if(!isWatchVideo){
                        startPosition = mBinding.descVv.getCurrentPosition();
                    }
                    isWatchVideo = true;
                    mBinding.descVv.start();
                    mBinding.playIv.setImageResource(R.drawable.dc_icon_video_stop);
                    // Hides the still cover image once playback starts.
                    mBinding.frameIv.setVisibility(View.GONE);
                }
            }
        });
        mBinding.descVv.setVideoPath("https://media.example:36002/credential/media/intro.mp4");

        mBinding.descVv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion only updates the status and icon; isWatchVideo and startPosition are
                // left as they are.
                watchStatus = "completed";
                mBinding.playIv.setImageResource(R.drawable.dc_icon_video_play);
            }
        });

        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(isWatchVideo){
                    int currentPosition;
                    int watchDuration;
                    // A positive position is used as is; otherwise the full duration stands in as
                    // the end point. Example: start 5000, position 20000 gives 15000 ms watched;
                    // start 5000, position 0, duration 60000 gives 55000.
                    if(mBinding.descVv.getCurrentPosition() > 0){
                        currentPosition = mBinding.descVv.getCurrentPosition();
                        watchDuration = currentPosition-startPosition;
                    }else{
                        currentPosition = mBinding.descVv.getDuration();
                        watchDuration = currentPosition-startPosition;
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("playback_position", startPosition);
                    map.put("watch_status", watchStatus);
                    map.put("watch_duration", watchDuration);
                    MobclickAgent.onEventObject(WordVideoActivity.this, "event_video_view", map);
                }


                // Moves on whether or not the video was played; the event is sent only if it was.
                startActivity(SecretWordActivity.class);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String info = "在信任的地点保存您的  助记词  ，以此来保护您的卡包。如果您被应用锁定或换新设备，这个是找回卡包的唯一途径。";

        SpannableString spannableString = new SpannableString(info);

        int color = Color.parseColor("#024EFB");
        // indexOf finds the first occurrence of the keyword, and the span covers exactly its three
        // characters, coloured #024EFB.
        int startIndex = info.indexOf("助记词");

        // 创建一个颜色跨度
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        // 设置颜色跨度到特定的文本
        spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + "助记词".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBinding.infoTv.setText(spannableString);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses playback if it is still running while the activity is destroyed.
        if(mBinding.descVv.isPlaying()){
            mBinding.descVv.pause();
        }
    }
}
