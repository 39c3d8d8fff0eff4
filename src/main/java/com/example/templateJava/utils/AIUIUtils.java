/*
 * Wraps one AIUI agent for speech recognition and speech synthesis behind a lazily created
 * singleton. The caller must pass an Activity and a result listener to init before anything else.
 * init builds the agent from an asset config, and the start and stop methods send commands to it.
 * If the agent is missing, each of those methods except stopTTS tries to create it and returns
 * without acting. Agent events arrive in mAIUIListener: dictation words collect in resultSb
 * between the recording-start and recording-stop events and reach the caller through
 * ExtraAIUIListener. Synthesis audio goes to StreamNlpTtsHelper, whose onText callback feeds text
 * segments back into startIncTTS, so resultSb, isRecord and the TTS sid fields are shared between
 * the commands and the event callback.
 */
package com.example.templateJava.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.example.templateJava.dialog.PermissExplainDialog;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.aiui.AIUISetting;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIUIUtils {
    public static  String TAG = "AIUI_utils ";
    /**
     * Set by getAIUIParams from the config's wakeup_mode; when false, startVoiceNlp sends the
     * wakeup message itself before starting the recorder.
     */
    private boolean mIsWakeupEnable = false;
    /**
     * mCurTtsSid and mIsValidTTSAudioArrived track the current synthesis session, so the first
     * non-empty audio chunk of each sid is logged only once.
     */
    private String mCurTtsSid = "";
    private boolean mIsValidTTSAudioArrived = false;
    /**
     * Holds the last arg1 of a state event; only values 1, 2 and 3 get a log line, and nothing
     * else reads it.
     */
    private int mAIUIState = 1;
    /**
     * Filled by a successful upload command-return event and reset to empty when the upload fails.
     */
    private String mSyncSid = "";
    private Activity activity;
    private AIUIAgent mAIUIAgent;
    private ExtraAIUIListener extraAIUIListener;//回调语音结果
    /**
     * Collects recognised words for the current recording; it is cleared only when the
     * recording-start event arrives.
     */
    private StringBuilder resultSb = new StringBuilder();
    /**
     * True between the recording-start and recording-stop events, and decides whether iat results
     * are delivered at once or held until the stop event.
     */
    private boolean isRecord;

    private volatile static AIUIUtils instance = null;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance, but its fields stay null until init is called.
     */
    public static  AIUIUtils getInstance(){
        if (instance == null) {
            synchronized (AIUIUtils.class) {
                if (instance == null) {
                    instance = new AIUIUtils();
                }
            }
        }
        return instance;
    }

    private AIUIUtils() {}
    private StreamNlpTtsHelper mStreamNlpTtsHelper;
    /**
     * Must run before any other method, because activity is needed for asset reads, the device id
     * and the permission dialog. Calling it again replaces the activity, listener and helper but
     * keeps an already-created agent.
     */
    public  void init(Activity activity,ExtraAIUIListener extraAIUIListener){
        this.activity = activity;
        this.extraAIUIListener = extraAIUIListener;
        this.mStreamNlpTtsHelper = new StreamNlpTtsHelper(mStreamNlpTtsListener);
        mStreamNlpTtsHelper.setTextMinLimit( 20);
        createAgent();
    }


    /**
     * 创建AIUI代理
     */
    public void createAgent( ) {
        // If the native library cannot load, the agent stays null and later command methods call
        // createAgent again.
        try {
            if (mAIUIAgent == null) {
                Log.i(TAG, "createAgent");
                String deviceId = DeviceUtils.getAndroidId(activity);
                Log.i(TAG,"deviceId="+deviceId);
                AIUISetting.setNetLogLevel(AIUISetting.LogLevel.debug);
                AIUISetting.setSystemInfo("sn", deviceId);
                // getAIUIParams also sets mIsWakeupEnable as a side effect, so the wakeup flag is
                // only valid after this line has run.
                mAIUIAgent = AIUIAgent.createAgent(activity, getAIUIParams(), mAIUIListener);

            }
        } catch (UnsatisfiedLinkError e) {
            Log.d("AIUIUtils init ","模拟器初始化崩溃");
        }
        if (mAIUIAgent == null) {
            Log.e(TAG, "AIUIAgent已创建");
        } else
            Log.e(TAG,"AIUIAgent已创建");

    }


    /**
     * Sends one text segment for incremental synthesis. For example, a non-first segment tagged t1
     * produces the params "data_type=text,tag=t1,cancel_last=false".
     */
    public void startIncTTS(StreamNlpTtsHelper.OutTextSeg textSeg) {
        if(mAIUIAgent ==null) {
            Log.e(TAG, "AIUIAgent 为空，请先创建");
            // The segment is dropped when the agent had to be created here, so the caller must
            // send it again.
            createAgent();
            return;
        }
        try {
            final String param;
            String params = "data_type=text,tag=" + textSeg.getTag();
            if(!textSeg.isBegin()) {
                params += ",cancel_last=false";
            }

            param = params;
            byte[] textData = textSeg.mText.getBytes("utf-8");
            // 合成命令，开始合成
            AIUIMessage message = new AIUIMessage(27, 1, 0, param, textData);
            mAIUIAgent.sendMessage(message);
        } catch (UnsupportedEncodingException e) {
            LogUtils.loge(TAG+e.getMessage());
        }
    }

    /**
     * The grant result comes back to the Activity under request code 0x10, not to this class;
     * below Android M nothing is requested.
     */
    private void requestPermissions(String[] permissions) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this.activity, permissions, 0x10);

            }
        } catch (Exception e) {
            LogUtils.loge(TAG+e.getMessage());
        }
    }

    public void startVoiceNlp(){
        if(mAIUIAgent ==null) {
            Log.e(TAG, "AIUIAgent为空，请先创建");
            createAgent();
            return;
        }
        // A true result means the permission is missing and the explanation dialog has been shown,
        // so recording does not start and the user must trigger this method again after granting.
        if (checkAudioPermission()) return;
        Log.i(TAG,  "startVoiceNlp");
        // 先发送唤醒事件，后开启录音
        if(!mIsWakeupEnable){
            AIUIMessage startMessage = new AIUIMessage(7, 0, 0, "", null);
            mAIUIAgent.sendMessage(startMessage);
        }
        // 打开AIUI内部录音机，开始录音
        String params = "sample_rate=16000,data_type=audio,pers_param={\"uid\":\"\"},tag=audio-tag";
        AIUIMessage writeMessage = new AIUIMessage(22, 0, 0, params, null);
        mAIUIAgent.sendMessage(writeMessage);
    }

    /**
     * Returns true when recording is blocked, which is the opposite of "has permission"; with no
     * activity it returns false and lets the caller go ahead.
     */
    public boolean checkAudioPermission() {
        if (this.activity == null) return false;
        if(this.activity.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            new PermissExplainDialog.Builder(this.activity)
                    .setListener(() -> requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}))
                    .create()
                    .show();
            return true;
        }
        return false;
    }

    public void stopVoiceNlp(){
        if(mAIUIAgent ==null) {
            Log.e(TAG, "AIUIAgent 为空，请先创建");
            createAgent();
            return;
        }
        // 停止录音
        Log.i(TAG,  "stopVoiceNlp");
        // The accumulated text is delivered later, by the recording-stop event in mAIUIListener,
        // not by this call.
        String params = "sample_rate=16000,data_type=audio";
        AIUIMessage stopWriteMessage = new AIUIMessage(23, 0, 0, params, null);
        mAIUIAgent.sendMessage(stopWriteMessage);
    }

    /**
     * Reads text aloud only while AppManager reports the chat details screen. Asterisks become
     * spaces, so "**Hi**" is sent as "  Hi  ". text must not be null, because isEmpty would throw
     * outside the try block.
     */
    public void startTTS(String text){
        if(mAIUIAgent ==null) {
            Log.e(TAG, "AIUIAgent 为空，请先创建");
            createAgent();
            return;
        }
        //只有聊天界面才允许朗读
        if (!AppManager.getAppManager().isChatDetailsActivity()) return;
        try {
            //去除*
            String textStr;
            if (!text.isEmpty()) {
                textStr = text.replaceAll("\\*", " ");
            } else {
                textStr = text;
            }
            // 合成文本
            final String param = "vcn=x2_xiaojuan,volume=100,tag=tts-tag";
            byte[] textData = textStr.getBytes("utf-8");
            AIUIMessage startMessage = new AIUIMessage(27, 1, 0, param, textData);
            mAIUIAgent.sendMessage(startMessage);
        } catch (UnsupportedEncodingException e) {
            LogUtils.loge(TAG+e.getMessage());
        }

    }

    /**
     * Unlike the other commands, this one does not try to create a missing agent.
     */
    public void stopTTS() {
        if(mAIUIAgent ==null) {
            Log.e(TAG, "AIUIAgent 为空，请先创建");
            return;
        }
        // 取消合成
        AIUIMessage stopMessage = new AIUIMessage(27,4,0,"",null);
        mAIUIAgent.sendMessage(stopMessage);

    }


    /**
     * Returns the asset config, with mIsWakeupEnable set as a side effect. A missing or empty
     * wakeup_mode counts as enabled, and only "off" disables it. If parsing fails, the raw file
     * text is returned unchanged and the flag keeps its old value. The config must contain a
     * "speech" object, or the chained call throws a NullPointerException that is not caught here.
     */
    public String getAIUIParams() {
        String params = FucUtil.readAssetFile(activity, "cfg/aiui_phone.cfg", "utf-8");

        try {
            JSONObject paramsObject = new JSONObject(params);
            mIsWakeupEnable = !"off".equals(paramsObject.optJSONObject("speech").optString("wakeup_mode"));
            if (mIsWakeupEnable) {
                // Runs every time the params are built while wakeup is enabled.
                FucUtil.copyAssetFolder( activity,"ivw","/sdcard/AIUI/ivw");
            }

            params = paramsObject.toString();


        } catch (JSONException e) {
            LogUtils.loge(TAG+e.getMessage());
        }

        return params;
    }


    private final AIUIListener mAIUIListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {

            switch (event.eventType) {
                case 4:	// 唤醒事件
                    Log.i(TAG, "进入识别状态");
                    break;

                case 1:	// 结果事件
{
    try {
        Log.e(TAG,"EVENT_RESULT"+event.info);
        // Only data[0] and its content[0] are read. params.sub picks the handler, and cnt_id names
        // the key of the payload bytes in event.data.
        JSONObject bizParamJson = new JSONObject(event.info);

        JSONObject data = bizParamJson.getJSONArray("data").getJSONObject(0);
        JSONObject params = data.getJSONObject("params");
        JSONObject content = data.getJSONArray("content").getJSONObject(0);

        String sub = params.optString("sub");
        String sid = event.data.getString("sid");
        String tag = event.data.getString("tag");
// Non-tts results are decoded as UTF-8 JSON, but only "iat" is acted on; an empty payload returns
// from onEvent at once.
if (content.has("cnt_id") && !"tts".equals(sub)) {
                                        String cnt_id = content.getString("cnt_id");
                                        String cntStr = new String(event.data.getByteArray(cnt_id),"utf-8");
                                        long eosRslt = event.data.getLong("eos_rslt",-1);
                                        if (TextUtils.isEmpty(cntStr)) return;
                                        JSONObject cntJson = new JSONObject(cntStr);
                                        if("iat".equals(sub))
                                        {
                                            JSONObject text = cntJson.getJSONObject("text");
                                            JSONArray ws = text.getJSONArray("ws");
                                            // Every cw candidate of every ws entry is appended in
                                            // order; for example, ws
                                            // [{cw:[{w:"打"}]},{cw:[{w:"电话"}]}] adds "打电话".
                                            for (int i=0;i<ws.length();i++)
                                            {
                                                JSONObject cw = ws.getJSONObject(i);
                                                JSONArray cws = cw.getJSONArray("cw");
                                                for (int j=0;j<cws.length();j++)
                                                {
                                                    JSONObject jsonObject = cws.getJSONObject(j);
                                                    String w = jsonObject.getString("w");
                                                    //这里可能获取到的值是空的，需要过滤一下
                                                    if (!w.isEmpty()) {
                                                        resultSb.append(w);
                                                    }
                                                }
                                            }
                                            //如果当前未录音，而已有识别的内容，需要回调显示给UI
                                            if (!isRecord && extraAIUIListener != null ){
                                                LogUtils.loge("AIUI result == 2 :"+resultSb.toString());
                                                extraAIUIListener.onResult(resultSb.toString());
                                            }
                                        }

                                    }
                                    else if("tts".equals(sub)) {
                                        if(!mCurTtsSid.equals(sid)) {    // 新的音频
                                            mCurTtsSid = sid;
                                            mIsValidTTSAudioArrived = false;
                                        }
                                        int dts = content.getInt("dts");
                                        String cntId = content.getString("cnt_id");
                                        byte[] ttsData = event.data.getByteArray(cntId);
                                        // eos_rslt is logged only for the first non-empty chunk of
                                        // each sid.
                                        if(ttsData.length > 0 && !mIsValidTTSAudioArrived) {
                                            mIsValidTTSAudioArrived = true;
                                            long firstAudioTime = event.data.getLong("eos_rslt", -1);
                                            Log.i(TAG, sub + ":" + firstAudioTime + "ms");
                                        }

                                        if (mStreamNlpTtsHelper != null) {
                                            // Every tts chunk is forwarded, empty ones included,
                                            // together with its tag and the full event JSON.
                                            mStreamNlpTtsHelper.onOriginTtsData(tag, bizParamJson, ttsData);
                                        }
                                    }

                } catch (Throwable e) {
                    LogUtils.loge(TAG+e.getMessage());
                    //通知失败给UI
                    if (extraAIUIListener != null) extraAIUIListener.onError();
                }

            }
                    break;

                case 2: {	// 错误事件
                    Log.e( TAG,  "错误: " + event.arg1 + "\n" + event.info);
                    //通知失败给UI
                    if (extraAIUIListener != null) extraAIUIListener.onError();
                    // Buffered helper text is dropped only for errors whose info mentions tts;
                    // every error still reaches onError first.
                    if (!TextUtils.isEmpty(event.info)
                            && event.info.contains("tts") && mStreamNlpTtsHelper != null){
                        mStreamNlpTtsHelper.clear();
                    }

                }
                break;

                case 6: {	// VAD事件
                    // arg1 0 and 2 are logged as speech start and end; any other arg1 logs arg2
                    // instead.
                    if (0 == event.arg1) {
                        Log.i(TAG, "找到vad_bos");
                    } else if (2 == event.arg1) {
                        Log.i(TAG, "找到vad_eos");
                    } else {
                        Log.i(TAG, "" + event.arg2);
                    }

                }

                    break;

                case 11: {	// 开始录音事件
                    Log.i( TAG,  "已开始录音");
                    //开始录音，开始识别
                    resultSb.delete(0,resultSb.length());
                    isRecord = true;
                }

                    break;

                case 12: {	// 停止录音事件
                    Log.i( TAG,  "已停止录音");
                    //停止录音，停止识别
                    isRecord = false;
                    //回调
                    if (!TextUtils.isEmpty(resultSb.toString()) && extraAIUIListener != null ) {
                        LogUtils.loge("AIUI result == 1 :"+resultSb.toString());
                        extraAIUIListener.onResult(resultSb.toString());
                    }

                }
                    break;

                case 3:	// 状态事件
                {
                    mAIUIState = event.arg1;

                    if (1 == mAIUIState) {
                        Log.i( TAG,  "STATE_IDLE");
                    } else if (2 == mAIUIState) {
                        Log.i(TAG,  "STATE_READY");
                    } else if (3 == mAIUIState) {
                        Log.i(TAG,  "STATE_WORKING" );
                    }
                }
                break;

                case 13: {	// 已连接服务器
                    Log.i( TAG,  "已连接服务器");
                }
                    break;

                case 14: {	// 与服务器断连
                    Log.i( TAG,  "与服务器断连");
                }
                    break;

                case 15: {	// 播放事件
                    switch (event.arg1) {
                        case 1: {
                            Log.i(TAG, "开始播放");
                        }

                            break;

                        case 2: {
                            Log.i(TAG, "暂停播放");
                        }
                            break;

                        case 3: {
                            Log.i(TAG, "恢复播放");
                        }
                            break;

                        case 5: {
                            Log.i(TAG, "播放完成");
                            //通知UI 播放完成
                            if (extraAIUIListener != null) extraAIUIListener.onTtsEnd();
                        }
                            break;

                        default:
                            break;
                    }
                }
                    break;

                case 8:	// 命令返回事件

                {
                    // Handles arg1 13 only when sync_dtype is 3; the break leaves the whole event
                    // switch for other types.
                    if (13 == event.arg1) {
                        int dtype = event.data.getInt("sync_dtype", -1);
                        int retCode = event.arg2;
                        if (3 != dtype) break;
                        if (0 == retCode) {
                            mSyncSid = event.data.getString("sid");
                            String tag = event.data.getString("tag");
                            long costtime = event.data.getLong("time_spent", -1);
                            if(-1 != costtime) {
                                Log.i(TAG, costtime + "ms");
                            }
                            Log.i(TAG,  "上传成功，sid=" + mSyncSid + "，tag=" + tag + "，你可以试着说“打电话给刘德华”");
                        }
                        else {
                            mSyncSid = "";
                            Log.i( TAG,  "上传失败，错误码：" + retCode);
                        }
                    }else if (24 == event.arg1) {
                        int dtype = event.data.getInt("sync_dtype", -1);
                        if(4 == dtype) {
                            String result = event.data.getString("result");
                            Log.i(TAG,  result);
                        }
                    }
                }

            break;
                default:
                    break;
            }
        }
    };

    /**
     * Only onText acts, by sending each segment to startIncTTS; the other callbacks only log.
     */
    private final StreamNlpTtsHelper.Listener mStreamNlpTtsListener = new StreamNlpTtsHelper.Listener() {
        @Override
        public void onText(final StreamNlpTtsHelper.OutTextSeg textSeg) {
            Log.d(TAG, "streamNlpTts, onText, textSeg=" + textSeg);
            startIncTTS(textSeg);
        }

        @Override
        public void onTtsData(JSONObject params, byte[] data) {
            Log.d(TAG, "streamNlpTts, onTtsData, params=" + params.toString());
        }

        @Override
        public void onFinish(String text) {
            Log.d(TAG, "streamNlpTts, onFinish, fullText=" + text);
        }

    };

    /**
     * Nulling the field lets a later command recreate the agent through createAgent, which still
     * needs the stored activity.
     */
    public void destroyAgent(){
        // 销毁AIUI实例
        if( mAIUIAgent != null ){
            Log.i(TAG, "destroyAgent");
            mAIUIAgent.destroy();
            mAIUIAgent = null;
        }else {
            Log.i(TAG, "AIUIAgent为空");
        }
    }

    /**
     * 语音回调
     */
    public interface ExtraAIUIListener {
        void onResult(String content);
        void onTtsEnd();
        void onError();
    }
}
