/*
 * Runs one chat conversation screen: it sends typed, spoken, image or instruction questions to a
 * streaming endpoint and types the reply out character by character, with optional speech.
 * dealSendMessage2 builds the request from the shared flags, file fields and sendMessageList, then
 * opens a server-sent event stream. Each event is appended to sdCotTxt (reasoning) or sdTxt
 * (answer). Two 40 ms timers copy those buffers into the last list item, reasoning first, then
 * answer. currentState (DEFAULT, WAIT, RUNNING) and the two timers together gate new questions,
 * item actions and stopping. Bus events from other screens switch conversations, rename them,
 * clear memory or stop speech.
 */
package com.example.templateJava.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.templateJava.CommonFun;
import com.example.templateJava.Const;
import com.example.templateJava.R;
import com.example.templateJava.activity.ChatDetailsActivity;
import com.example.templateJava.activity.InstructionActivity;
import com.example.templateJava.activity.WebViewActivity;
import com.example.templateJava.adapter.CreateInstructionAdapter;
import com.example.templateJava.adapter.MessageAdapter;
import com.example.templateJava.api.Api;
import com.example.templateJava.api.RxSubscriber;
import com.example.templateJava.api.URLConfig;

import com.example.templateJava.api.interceptor.CommonParamsInterceptor;
import com.example.templateJava.base.BaseFragment;
import com.example.templateJava.base.BaseResponse;
import com.example.templateJava.baserx.RxSchedulers;
import com.example.templateJava.bean.ContentsData;
import com.example.templateJava.bean.InstructionCreateBean;
import com.example.templateJava.bean.InstructionRecommendBean;
import com.example.templateJava.bean.LastDialogDetail;
import com.example.templateJava.bean.MessageData;
import com.example.templateJava.bean.MessageParam;
import com.example.templateJava.bean.Options;
import com.example.templateJava.bean.RandomBean;
import com.example.templateJava.bean.ShareLink;
import com.example.templateJava.bean.Stop;
import com.example.templateJava.bean.StreamData;
import com.example.templateJava.bean.StreamDataNew;
import com.example.templateJava.bean.UploadFileBean;
import com.example.templateJava.bean.UserInfo;
import com.example.templateJava.dialog.FeedbackDialog;
import com.example.templateJava.utils.AIUIUtils;
import com.example.templateJava.utils.ChatDetailSpaceItemDecoration;
import com.example.templateJava.utils.CollectionUtils;
import com.example.templateJava.utils.DensityUtils;
import com.example.templateJava.utils.LogUtils;
import com.example.templateJava.utils.ToastUtils;
import com.example.templateJava.utils.selcet.SelectableTextHelper;
import com.example.templateJava.view.VoiceWaveView;
import com.example.templateJava.view.WaveView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.text.TextContentRenderer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The voice callbacks onResult, onError and onTtsEnd arrive through AIUIUtils.ExtraAIUIListener,
 * which init registers with AIUIUtils.
 */
public class ChatFragment extends BaseFragment implements AIUIUtils.ExtraAIUIListener {
    /**
     * A recording held for this many milliseconds or less is discarded in toVoiceSend as too
     * short.
     */
    private static final int MIN_INTERVAL_TIME = 2000;
    /**
     * Conversation history sent as the messages of every request; it is replaced when a
     * conversation loads and emptied on clear memory or a new conversation.
     */
    private final List<MessageData> sendMessageList = new ArrayList<>();
    private static final int DEFAULT = 0;
    private static final int RUNNING = 1;
    private static final int WAIT = 2;
    /**
     * Updated only inside changeState's UI-thread runnable, so a read right after changeState can
     * still see the previous state.
     */
    public int currentState = DEFAULT;
    private boolean isVisibleToUser;

    private EditText etInput;
    private ImageView ivSend;
    private ImageView ivAdd;
    private ImageView ivStop;
    private RecyclerView rvDetails;
    private MessageAdapter messageAdapter;
    private LastDialogDetail lastDialogDetail;
    private LinearLayoutManager layoutManager;

    private ImageView ivDirective;

    private FrameLayout flRecord;
    private ImageView ivInputRecord;
    private ImageView ivWaveRecord;
    private LinearLayout llInput;
    private WaveView waveView;
    private TextView tvRecordStatus;
    private ImageView ivCloseRecord;

    private LinearLayout llGLink;
    private TextView tvGlink;
    private TextView tvCancelLink;

    private LinearLayout llVwv;
    private VoiceWaveView vwvLeft;
    private VoiceWaveView vwvRight;
    private TextView tvRecordTime;
    private FrameLayout flMoveClose;
    private ImageView ivMoveClose1;
    private ImageView ivMoveClose2;

    private TextView tvR1;
    private TextView tvNet;
    private TextView tvKnow;

    private ImageView ivImg;
    private RelativeLayout rlFunction;
    private LinearLayout llInstruction;
    private RelativeLayout rlInstruction;
    private TextView tvInstruction;
    private ImageView ivInstructionClose;
    private LinearLayout clInput;
    private RelativeLayout rlImg;
    private ImageView ivDelete;
    private UserInfo user;
    /**
     * The three search flags go into each request. They are toggled by tvR1, tvNet and tvKnow, and
     * each flag is kept in step with its view's selected state.
     */
    private boolean deepSearch;
    private boolean internetSearch;
    private boolean knowSearch;
    private PopupWindow popupWindow;
    private PopupWindow popupWindowSource;
    private TextView tvRecommend;
    private TextView tvCreate;
    private SelectableTextHelper selectableTextHelper;
    private View popMenu;
    /**
     * The open reply stream, if any. It is cancelled before switching conversations, on stop and
     * on view destruction, so a late event cannot write into the wrong list.
     */
    private RealEventSource realEventSource;
    private LinearLayout llTakePic;
    private LinearLayout llPhoto;
    private LinearLayout llFunction;
    private View operateView;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void init() {
        // initView must run first, because initRv, loadLastDetails and the AIUIUtils listener all
        // touch views it binds.
        initView();
        initSelectedTH();
        initRv();
        // Loads the latest conversation; the fragment itself is registered with AIUIUtils last, as
        // the voice listener.
        loadLastDetails();
        AIUIUtils.getInstance().init(mActivity, this);
    }

    private void initView() {
        etInput = rootView.findViewById(R.id.et_input);
        ivSend = rootView.findViewById(R.id.iv_send);
        ivAdd = rootView.findViewById(R.id.iv_add);
        ivStop = rootView.findViewById(R.id.iv_stop);
        rvDetails = rootView.findViewById(R.id.rv);

        ivDirective = rootView.findViewById(R.id.iv_directive);

        flRecord = rootView.findViewById(R.id.fl_record);
        ivInputRecord = rootView.findViewById(R.id.iv_input_record);
        llThinkSearch = rootView.findViewById(R.id.ll_think_search);
        // The microphone entry and the knowledge toggle start visible. knowSearch starts true to
        // match the selected look of tvKnow.
        ivInputRecord.setVisibility(View.VISIBLE);
        ivWaveRecord = rootView.findViewById(R.id.iv_wave_record);
        llInput = rootView.findViewById(R.id.ll_input);
        waveView = rootView.findViewById(R.id.v_wave);
        tvRecordStatus = rootView.findViewById(R.id.tv_record_status);
        ivCloseRecord = rootView.findViewById(R.id.iv_close_record);

        llGLink = rootView.findViewById(R.id.ll_generate_link);
        tvGlink = rootView.findViewById(R.id.tv_generate_link);
        tvCancelLink = rootView.findViewById(R.id.tv_cancel_link);

        llVwv = rootView.findViewById(R.id.ll_vwv);
        vwvLeft = rootView.findViewById(R.id.vwv_left);
        vwvRight = rootView.findViewById(R.id.vwv_right);
        tvRecordTime = rootView.findViewById(R.id.tv_record_time);
        flMoveClose = rootView.findViewById(R.id.fl_move_close);
        ivMoveClose1 = rootView.findViewById(R.id.iv_move_close1);
        ivMoveClose2 = rootView.findViewById(R.id.iv_move_close2);
        tvR1 = rootView.findViewById(R.id.tv_r1);
        tvNet = rootView.findViewById(R.id.tv_net);
        tvKnow = rootView.findViewById(R.id.tv_know);
        tvKnow.setVisibility(View.VISIBLE);
        knowSearch = true;
        tvKnow.setSelected(true);

        ivImg = rootView.findViewById(R.id.iv_img);
        rlFunction = rootView.findViewById(R.id.rl_function);
        llInstruction = rootView.findViewById(R.id.ll_instruction);
        rlInstruction = rootView.findViewById(R.id.rl_instruction);
        tvInstruction = rootView.findViewById(R.id.tv_instruction);
        ivInstructionClose = rootView.findViewById(R.id.iv_instruction_close);
        llInstruction.setVisibility(View.VISIBLE);
        clInput = rootView.findViewById(R.id.cl_input);
        rlImg = rootView.findViewById(R.id.rl_img);
        ivDelete = rootView.findViewById(R.id.iv_delete);
        // Both voice wave views need init before startAnim can start them.
        vwvLeft.init();
        vwvRight.init();
        llTakePic = rootView.findViewById(R.id.ll_takePic);
        llPhoto = rootView.findViewById(R.id.ll_photo);
        llTakePic.setVisibility(View.VISIBLE);
        llPhoto.setVisibility(View.VISIBLE);

        llFunction = rootView.findViewById(R.id.ll_function);
    }

    @Override
    protected void initListener() {
        // All of these route to onButtonClick, which dispatches by view id.
        registerOnClickListener(ivSend, ivAdd,
                ivInputRecord, ivWaveRecord, tvGlink,
                ivCloseRecord, tvCancelLink, ivStop, tvR1, tvNet, tvKnow,
                llPhoto, llInstruction, llTakePic, ivDelete, ivInstructionClose);
        // An instruction chosen elsewhere drops any attached image and closes the menu before
        // filling the input, the same steps as request code 3 in onActivityResult.
        mRxManager.on("CONST_SEARCH_INSTRUCTION", new Action1<InstructionRecommendBean.DataDTO.RecordsDTO>() {
            @Override
            public void call(InstructionRecommendBean.DataDTO.RecordsDTO instruction) {
                cleaImgSpeak();
                goneFunction();
                loadInstruction(instruction.getCommandTitle(), instruction.getCommandText());
            }
        });
        // Stops speech and marks the last item, which is assumed to exist, so the adapter can
        // redraw its voice button.
        mRxManager.on("CONST_ON_STOP_TTS", new Action1<String>() {
            @Override
            public void call(String s) {
                LogUtils.loge("CONST_ON_STOP_TTS");
                int index = messageAdapter.getData().size() - 1;
                ContentsData data = messageAdapter.getData().get(index);
                AIUIUtils.getInstance().stopTTS();
                data.setVoice(true);
                messageAdapter.stopTTs(index);
            }
        });

        // Conversation switch: the stream is cancelled and the typewriter timers stopped before
        // the list is cleared, so no late character or event lands in the newly loaded
        // conversation.
        mRxManager.on("CONST_UPDATE_DETAILS", new Action1<String>() {
            @Override
            public void call(String id) {
                if (realEventSource != null) {
                    realEventSource.cancel();
                }
                stopPrintTxt();
                AIUIUtils.getInstance().stopTTS();
                clearRecycler();
                loadDetails(id);
                goneFunction();
                cleaImgSpeak();
                hideRecord();
            }
        });
        // Posted by another screen; clearMemory itself refuses while a reply is pending.
        mRxManager.on("CONST_CLEAR_MEMORY", new Action1<String>() {
            @Override
            public void call(String s) {
                clearMemory();
            }
        });
        // Renames the current conversation. Empty input is rejected with a toast before any
        // request; on success the title is cached and the history list is told to refresh.
        mRxManager.on("CONST_UPDATE_TITLE", (Action1<String>) input -> {
            if (TextUtils.isEmpty(input)) {
                ToastUtils.show(mContext,"请输入新的标题");
                return;
            }
            String sessionId = String.valueOf(CommonFun.getInstance().getDialogueId());
            mRxManager.add(Api.getService().title(sessionId, input)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new RxSubscriber<BaseResponse<Object>>(mContext) {
                        @Override
                        protected void _onNext(BaseResponse<Object> response) {

                            if (response.isSuccess()) {
                                ToastUtils.show(mContext, response.getMsg());
                                CommonFun.getInstance().setTitle(input);
                                mRxManager.post("CONST_UPDATE_HISTORY", "");
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            ToastUtils.show(mContext, message);
                        }
                    }));
        });
        // A horizontal slide of one fifth of the screen width cancels a recording; on a 1080 px
        // wide screen that is 216 px.
        mCancelDistance = (getResources().getDisplayMetrics().widthPixels) / 5;
        // Press-and-hold recording: down starts recognition and animation, move updates the cancel
        // hint and enforces the one minute limit, and up or cancel ends the recording in
        // toVoiceSend.
        ivWaveRecord.setOnTouchListener((view, event) -> {
            Log.e("event.getAction() = ", event.getAction() + "");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any speech of the last reply is stopped first, so playback does not run
                    // while the microphone records.
                    int index = messageAdapter.getData().size() - 1;
                    ContentsData data = messageAdapter.getData().get(index);
                    AIUIUtils.getInstance().stopTTS();
                    data.setVoice(true);
                    messageAdapter.stopTTs(index);

                    // Stops the parent from taking over the touch stream, so the hold gesture
                    // keeps receiving move and up events.
                    if (getView() != null) {
                        getView().getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Every press starts with the result accepted; toVoiceSend may turn it off.
                    isTouchRecordResult = true;
                    mDownX = event.getX();
                    mLastX = event.getX();
                    mDownTime = System.currentTimeMillis();
                    AIUIUtils.getInstance().startVoiceNlp();
                    llVwv.setVisibility(View.VISIBLE);
                    tvRecordStatus.setVisibility(View.GONE);
                    flMoveClose.setVisibility(View.VISIBLE);
                    ivMoveClose1.setVisibility(View.VISIBLE);
                    ivMoveClose2.setVisibility(View.GONE);
                    startAnim();
                    break;
                // mLastX is not changed during moves, so the offset is measured from the press
                // point. Pressing at x=100 and moving to x=350 gives 250, which is at least 216,
                // so the release-to-cancel icon shows.
                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getX();
                    float lastPosOffset = currentX - mLastX;
                    if (currentX > mDownX && (Math.abs(lastPosOffset) >= mCancelDistance)) {
                        ivMoveClose1.setVisibility(View.GONE);
                        ivMoveClose2.setVisibility(View.VISIBLE);
                    } else {
                        ivMoveClose1.setVisibility(View.VISIBLE);
                        ivMoveClose2.setVisibility(View.GONE);
                    }
                    // After 60 000 ms of holding, the recording is ended as if released.
                    if (System.currentTimeMillis() - mDownTime >= 60000L) {
                        toVoiceSend(event);
                        ToastUtils.show(mContext, "说话时间不能超过1分钟哦");
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    toVoiceSend(event);
                    break;

            }
            // Consuming every event keeps the gesture on this view until it is released.
            return true;
        });
    }

    /**
     * Empties the list so no view from the previous conversation is reused.
     */
    private void clearRecycler() {
        if (rvDetails != null) {
            rvDetails.removeAllViews();//移除所有的view
            rvDetails.removeAllViewsInLayout();
            // Swapping in the same adapter with removal set to true recycles every bound holder,
            // and clearing the pool afterwards drops them, so the 400-item view cache cannot bring
            // back old rows.
            rvDetails.swapAdapter(messageAdapter, true);
            //adapter数据交换并 recycle
            rvDetails.getRecycledViewPool().clear();
        }

        // The data is replaced with an empty list last, after the views are gone.
        messageAdapter.setNewData(new ArrayList<>());
    }

    /**
     * Ends a recording and decides in isTouchRecordResult whether the recognized text will be
     * sent; doActualWork and onError read that flag later.
     */
    private void toVoiceSend(MotionEvent event) {
        closeInstruction();
        llVwv.setVisibility(View.GONE);
        tvRecordStatus.setVisibility(View.VISIBLE);
        flMoveClose.setVisibility(View.GONE);
        stopAnim();
        AIUIUtils.getInstance().stopVoiceNlp();
        float currentX = event.getX();
        float touchPosOffset = Math.abs(currentX - mDownX);
        // Three outcomes. A hold of 2000 ms or less is discarded. A slide shorter than
        // mCancelDistance is kept. A rightward slide longer than it is discarded. A leftward slide
        // past the distance changes nothing, so the value set at ACTION_DOWN, true, stays.
        // Example: press at 500, release at 200 after 3 s gives offset 300 but leftward, so it is
        // sent.
        if (System.currentTimeMillis() - mDownTime <= MIN_INTERVAL_TIME) {
            ToastUtils.show(mContext, "说话时间太短");
            isTouchRecordResult = false;
        } else if (touchPosOffset < mCancelDistance) {
            isTouchRecordResult = true;
        } else {
            if (currentX >= mDownX && (touchPosOffset > mCancelDistance)) {
                isTouchRecordResult = false;
            }
        }
        mLastX = event.getX();
    }

    @Override
    public void onButtonClick(View v) {

        // Each view registered in initListener is matched by id here.
        int vId = v.getId();
        if (vId == R.id.iv_send) {
            // Sends the typed text; dealSendMessage2 ignores empty or blank text and anything sent
            // while a reply is pending.
            dealSendMessage2(etInput.getText().toString());
            closeInstruction();
        } else if (vId == R.id.iv_add) {
            toPicAndInstruction();
        } else if (vId == R.id.iv_input_record) {
            // Recording cannot be opened while a reply is streaming or still typing out.
            if (isReady()) {
                showRecord();
            }

        } else if (vId == R.id.tv_generate_link) {
            toGenerateLink();
        } else if (vId == R.id.iv_close_record) {
            hideRecord();
        } else if (vId == R.id.tv_cancel_link) {
            hideGLink();
        } else if (vId == R.id.iv_stop) {
            toStop();
        } else if (vId == R.id.tv_r1) {
            // Each search toggle flips its view's selected state and its flag together, so the two
            // stay equal.
            tvR1.setSelected(!tvR1.isSelected());
            deepSearch = !deepSearch;
        } else if (vId == R.id.tv_net) {
            tvNet.setSelected(!tvNet.isSelected());
            internetSearch = !internetSearch;
        } else if (vId == R.id.tv_know) {
            tvKnow.setSelected(!tvKnow.isSelected());
            knowSearch = !knowSearch;
        } else if (vId == R.id.ll_takePic) {
            // Camera permission is asked first. On Android 10 (Q) and earlier, storage write
            // permission is also required before the camera opens. The tap ends after a request,
            // so the user must tap again once permission is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 0);
                return;
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return;
            }
            takePicUpload();
        } else if (vId == R.id.ll_photo) {
            localUpload();
        } else if (vId == R.id.ll_instruction) {
            // Request code 3 returns the chosen instruction through onActivityResult.
            startActivityForResult(new Intent(mContext, InstructionActivity.class), 3);
        } else if (vId == R.id.iv_delete) {
            cleaImgSpeak();
        } else if (vId == R.id.iv_instruction_close) {
            closeInstruction();
        }
    }

    // 关闭指令
    private void closeInstruction() {
        rlInstruction.setVisibility(View.GONE);
        tvKnow.setVisibility(View.VISIBLE);
        tvNet.setVisibility(View.VISIBLE);
        tvInstruction.setText("");
        etInput.setText("");
    }

    // 拍照上传
    private void takePicUpload() {
        goneFunction();
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 1);
    }

    // 本地上传
    private void localUpload() {
        goneFunction();
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
    }

    /**
     * Builds a popup sized from the screen: on a 1080 x 2340 display it is 1040 px wide and 1170
     * px high. Its grid adapter starts with an empty list, and the two tabs only switch the
     * selected state through setBackGround.
     */
    private void toInstruction() {
        goneFunction();
        DisplayMetrics dm = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (dm.widthPixels - 40);
        int height = dm.heightPixels / 2;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_instruction, null);
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
        RecyclerView rvInstruction = contentView.findViewById(R.id.rv_instruction);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        TextView tvAll = contentView.findViewById(R.id.tv_all);
        tvRecommend = contentView.findViewById(R.id.tv_recommend);
        tvCreate = contentView.findViewById(R.id.tv_create);
        setBackGround(0);

        List<InstructionCreateBean.RowsDTO> recommends = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        CreateInstructionAdapter adapter = new CreateInstructionAdapter(R.layout.popup_item_instruction, recommends);
        rvInstruction.setLayoutManager(layoutManager);
        rvInstruction.setAdapter(adapter);

        // The popup drops below the input area, shifted 20 px to the right.
        popupWindow.showAsDropDown(clInput, 20, 0, Gravity.CENTER);
        tvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackGround(0);
            }
        });
        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackGround(1);
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InstructionActivity.class));
                popupWindow.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 0 selects the recommend tab and 1 the create tab; any other value leaves both unselected.
     */
    private void setBackGround(int index) {
        tvRecommend.setSelected(index==0);
        tvCreate.setSelected(index==1);
    }

    /**
     * Uploads an attached image as a multipart "file" part. A null file means the copy to private
     * storage produced nothing, so only a toast is shown.
     */
    private void uploadImage(File img) {
        if (img==null) {
            ToastUtils.show(mContext, "请在设置检查存储权限～");
            return;
        }
        // The search toggles row is hidden while an image is attached; cleaImgSpeak shows it
        // again.
        llThinkSearch.setVisibility(View.GONE);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), img);

        // 创建 MultipartBody.Part 实例
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", img.getName(), requestFile);
        mRxManager.add(Api.getService().uploadImg(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<UploadFileBean>(mContext) {
                    @Override
                    protected void _onNext(UploadFileBean response) {
                        // A code of 200 stores the server's file id, URL, name and base64 text,
                        // which the next dealSendMessage2 puts into its request and the user
                        // bubble.
                        if (response.getCode() == 200) {
                            fileId = response.getData().getFileId();
                            fileUrl = response.getData().getFileUrl();
                            fileName = response.getData().getFileName();
                            fileBase64 = response.getData().getBase64String();
                        } else {
                            // Any other code, or a network error, removes the preview and clears
                            // the file fields, so the question is sent without an image.
                            ToastUtils.show(mContext, response.getMsg().toString());
                            cleaImgSpeak();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        super._onError(message);
                        ToastUtils.show(mContext, "图片上传失败，请重试");
                        cleaImgSpeak();
                    }
                }));
    }

    /**
     * The plus button toggles the image and instruction panel, turning 45 degrees while it is
     * open.
     */
    private void toPicAndInstruction() {
        isPicAndInstruction = !isPicAndInstruction;
        ivAdd.setRotation(isPicAndInstruction ? 45 : 0);
        rlFunction.setVisibility(isPicAndInstruction ? View.VISIBLE : View.GONE);
    }

    /**
     * Always closes the panel, whatever state it was in.
     */
    private void goneFunction() {
        isPicAndInstruction = false;
        ivAdd.setRotation(0);
        rlFunction.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or a result other than RESULT_OK ends handling for every code, including
        // 3.
        if (data == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }


        switch (requestCode) {
            case 1:
                // 拍照回显
                //拿到Bitmap内容
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The camera returns the bitmap in the "data" extra. It is saved to get a Uri,
                    // resolved to a path, then copied into private storage; the private copy is
                    // what gets uploaded.
                    Bitmap bitmap = (Bitmap) extras.get("data");
                    Bitmap bitmap2 = (Bitmap) extras.get("data");
                    Uri uri = CommonFun.getInstance().saveImage(bitmap2);
                    File file = new File(CommonFun.getInstance().getFilePathFromUri(uri, mContext));

                    //复制到本地地址
                    File localFile = CommonFun.getInstance().copyUriToPrivateStorage(mContext, uri, file.getName());
                    // Images larger than 3 MB are refused before the preview appears or anything
                    // is uploaded.
                    if (CommonFun.getInstance().isFileLargerThan3MB(file)) {
                        ToastUtils.show(mContext, "上传的图片要小于3mb");
                        return;
                    }
                    // An attached image replaces any active instruction, so the request becomes
                    // chatType 3 and not 4.
                    closeInstruction();
                    rlImg.setVisibility(View.VISIBLE);
                    ivImg.setImageBitmap(bitmap);
                    uploadImage(localFile);
                }
                break;
            case 2:
                // 相册回显
                if (data.getData() == null) {
                    return;
                }
                // The gallery Uri is resolved to a path for the size check and file name, and the
                // private copy is shown with Glide and uploaded.
                File file = new File(CommonFun.getInstance().getFilePathFromUri(data.getData(), mContext));

                //把 Content Uri 复制到本地地址
                File localFile = CommonFun.getInstance().copyUriToPrivateStorage(mContext,  data.getData(), file.getName());

                if (CommonFun.getInstance().isFileLargerThan3MB(file)) {
                    ToastUtils.show(mContext, "上传的图片要小于3mb");
                    return;
                }
                closeInstruction();
                rlImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(localFile).into(ivImg);
                uploadImage(localFile);
                break;
            case 3:
                // The extras keys are read as written: "instructionTile" and "instructionText".
                cleaImgSpeak();
                goneFunction();
                loadInstruction(data.getStringExtra("instructionTile"),data.getStringExtra("instructionText"));
                break;
        }
    }

    /**
     * Puts the screen in instruction mode. The visible banner is what makes dealSendMessage2 use
     * chatType 4. Internet search is switched off and its toggle hidden; the knowledge toggle is
     * hidden too.
     */
    private void loadInstruction(String instructionTile, String instructionText) {
        tvNet.setVisibility(View.GONE);
        tvNet.setSelected(false);
        internetSearch = false;
        tvKnow.setVisibility(View.GONE);
        rlInstruction.setVisibility(View.VISIBLE);
        tvInstruction.setText("基于【" + instructionTile + "】指令进行问答…");
        etInput.setText(instructionText);
    }

    // 停止会话
    private void toStop() {
        if (currentState==WAIT) {
            return;
        }
        AIUIUtils.getInstance().stopTTS();
        Map<String, Object> params = new ArrayMap<>();
        // The stop request carries both session ids, the problem id and the answer text received
        // so far in sdTxt.
        params.put("sessionId", lastDialogDetail.getBaiduSessionId());
        params.put("ownSessionId", lastDialogDetail.getSessionId());
        params.put("problemId", lastDialogDetail.getProblemId());
        params.put("content", sdTxt.toString());
        RequestBody body = RequestBody.create(Const.MT_JSON, Const.GSON.toJson(params));
        mRxManager.add(Api.getService().stop(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<Stop>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<Stop> response) {

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                    }
                }));


        // The local stream is cancelled right away, without waiting for the stop response; the
        // cancel's socket-closed failure is ignored in onFailure.
        if (realEventSource != null) {
            realEventSource.cancel();
        }
        stopPrintTxt();
        // The stopped item and history are updated 200 ms later by updateStopLayout.
        updateStopLayout();

    }

    /**
     * The adapter is marked stopped and history asked to refresh after 200 ms, on the thread that
     * created the Handler.
     */
    private void updateStopLayout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageAdapter.updateStop();
                mRxManager.post("CONST_UPDATE_HISTORY","");
            }
        }, 200);

    }

    /**
     * Collects the ids of the items selected in share mode and requests a link. Edit mode is left
     * first, and an empty selection only shows a toast.
     */
    private void toGenerateLink() {
        hideGLink();
        List<Long> list = new ArrayList<>();
        List<ContentsData> datas = messageAdapter.getData();
        for (ContentsData data : datas) {
            if (data.isSelect()) {
                list.add(data.getId());
            }
        }
        if (list.isEmpty()) {
            ToastUtils.show(mContext, "分享内容不能为空");
            return;
        }
        Map<String, Object> body = new ArrayMap<>();
        body.put("contentIds", list);
        RequestBody re = RequestBody.create(Const.MT_JSON, Const.GSON.toJson(body));
        mRxManager.add(Api.getService().shareChat(re)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<ShareLink>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<ShareLink> response) {
                        // The copied link is the returned URL with the share key appended.
                        CommonFun.getInstance().copyTextToClipboard(mContext, response.data.getUrl() + response.data.getShareKey(),
                                "分享链接已复制到粘贴板");

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                    }
                }));
    }

    /**
     * Sets up the list and its listeners. A 400-view cache and no item animator keep rows stable
     * while the last row grows one character at a time.
     */
    private void initRv() {
        List<ContentsData> list = new ArrayList<>();
        messageAdapter = new MessageAdapter(list, mContext);
        layoutManager = new LinearLayoutManager(mContext);
        rvDetails.setLayoutManager(layoutManager);
        rvDetails.addItemDecoration(new ChatDetailSpaceItemDecoration());
        rvDetails.setItemViewCacheSize(400);
        rvDetails.setAdapter(messageAdapter);
        rvDetails.setItemAnimator(null);

        // Tapping a row only toggles its selection in share edit mode, and only for assistant
        // rows.
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ContentsData item = (ContentsData) adapter.getItem(position);
            if (item == null) {
                return;
            }
            if (messageAdapter.isEdit() && item.isAssistant()) {
                item.setSelect(!item.isSelect());
                messageAdapter.notifyItemChanged(position);
            }
        });
        messageAdapter.setMessageAdapterListener(new MessageAdapter.MessageAdapterListener() {
            @Override
            public void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ContentsData item = (ContentsData) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                int id = view.getId();
                // While a reply is pending or either typewriter timer runs, only the voice button
                // reacts; every other child action is ignored.
                if (isWaitOrRunning() && id != R.id.iv_voice) {
                    return;
                }
                if ((cotTimer != null || timer !=null) && id != R.id.iv_voice) {
                    return;
                }
                if (id == R.id.iv_voice) {
                    toVoice(item, position);
                } else if (id == R.id.iv_share) {
                    toShare(item);
                } else if (id == R.id.iv_md_copy) {
                    toCopy(item, true);
                } else if (id == R.id.iv_copy) {
                    toCopy(item, false);
                } else if (id == R.id.iv_praise) {
                    toPraise(item, position);
                } else if (id == R.id.iv_step) {
                    toStep(item, position);
                }
            }

            @Override
            public void onChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ContentsData item = (ContentsData) adapter.getItem(position);
                if (isWaitOrRunning()) {
                    return;
                }
                if (item != null && !item.isAssistant()) {
                    selectAll(view);
                    return;
                }
                // An item whose content equals the network_error string is the failure text
                // written by onFailure.
                if (item != null && mContext.getResources().getString(R.string.network_error).equals(item.getContent())) {
                    return;
                }
                if (item != null && (item.isStop() || item.isSelect())) {
                    return;
                }
                showPopFeedback(view, item, position);
            }

            @Override
            public void onQuestionClick(String question) {
                // A suggested question is sent exactly like typed text.
                dealSendMessage2(question);
            }

            @Override
            public void onLinkClick(String url) {
                WebViewActivity.start(mContext, url);
            }

            @Override
            public void onSourceClick(View view, String source) {
                showSource(view, source);
            }
        });
    }

    /**
     * Shows the source text in a full-width popup just above the tapped view.
     */
    private void showSource(View view, String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        CommonFun.getInstance().hideSoftKeyboard(etInput);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_source, null);
        popupWindowSource = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tvPara = contentView.findViewById(R.id.tv_para);
        tvPara.setText(source);
        // measure(0, 0) measures with unspecified size specs, so the heights are known before
        // anything is shown.
        view.measure(0, 0);
        contentView.measure(0, 0);
        LogUtils.loge("1" + contentView.getMeasuredHeight());
        LogUtils.loge("2" + " " + view.getMeasuredHeight());
        // Posting waits until the view is attached and laid out. The negative offset lifts the
        // popup by both heights, less 5 px: a 300 px popup over a 60 px view gives -355.
        view.post(() -> {
            popupWindowSource.showAsDropDown(view, 0,
                    -(contentView.getMeasuredHeight() + view.getMeasuredHeight()) + 5);
        });

    }

    /**
     * Speaker button: needs the main switch on; it stops speech if the item is speaking, speaks
     * the partial answer if a reply is pending, or speaks the whole saved content.
     */
    private void toVoice(ContentsData data, int position) {
        if (!ChatDetailsActivity.isHorn) {
            ToastUtils.show(mContext, "需要在右上角把主开关打开哦～");
            return;
        }
        if (data.isVoice()) {
            AIUIUtils.getInstance().stopTTS();
            messageAdapter.stopTTs(position);
        } else if (isWaitOrRunning()) {
            // For a reply still streaming, only the text before the first full-width comma is
            // spoken. splitTTs holds all text so far, and onTtsEnd continues with the next
            // segment.
            String text = sdTxt.toString();
            String[] spiltTxt = text.split("，");
            currentSplitIndex = 0;
            String realTxt = spiltTxt[currentSplitIndex];
            splitTTs = text;
            AIUIUtils.getInstance().startTTS(realTxt);
            messageAdapter.stopTTs(position);
        } else {
            AIUIUtils.getInstance().startTTS(data.getContent());
            messageAdapter.stopTTs(position);

        }

    }

    // 功能点
    private void showPopFeedback(View view, ContentsData data, int position) {
        CommonFun.getInstance().hideSoftKeyboard(etInput);
        if (popMenu == null) {
            popMenu = LayoutInflater.from(mContext).inflate(R.layout.popup_item_menu, null);
        }
        popupWindow = new PopupWindow(popMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout ll1 = popMenu.findViewById(R.id.ll_menu_1);
        View view8 = popMenu.findViewById(R.id.view_8);
        ll1.setVisibility(View.VISIBLE);
        view8.setVisibility(View.VISIBLE);
        LinearLayout ll2 = popMenu.findViewById(R.id.ll_menu_2);
        LinearLayout ll3 = popMenu.findViewById(R.id.ll_menu_3);
        LinearLayout ll4 = popMenu.findViewById(R.id.ll_menu_4);
        LinearLayout ll5 = popMenu.findViewById(R.id.ll_menu_5);
        LinearLayout ll6 = popMenu.findViewById(R.id.ll_menu_6);
        LinearLayout ll7 = popMenu.findViewById(R.id.ll_menu_7);
        // Read aloud: earlier speech is stopped first. Only the last item gets its voice flag set
        // here.
        ll1.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            AIUIUtils.getInstance().stopTTS();
            AIUIUtils.getInstance().startTTS(data.getContent());
            if(position == messageAdapter.getData().size()-1){
                int index = messageAdapter.getData().size() - 1;
                ContentsData data1 = messageAdapter.getData().get(index);
                data1.setVoice(true);
                messageAdapter.notifyItemChanged(index);
            }

        });
        ll2.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            toPraise(data, position);
        });
        ll3.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            toStep(data, position);
        });
        ll4.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            toShare(data);
        });
        ll5.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            toCopy(data, true);
        });
        ll6.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            toCopy(data, false);
        });
        ll7.setOnClickListener(v -> {
            makeWindowLight();
            popupWindow.dismiss();
            selectAll(view);
        });
        // Any dismissal, including an outside tap, restores full brightness.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-null background lets the focusable popup close on outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 背景变暗
        makeWindowDark();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Sets up the shared select-copy toolbar. Copy copies, closes and toasts; select-all widens
     * the selection; cancel closes it.
     */
    private void initSelectedTH() {
        operateView = LayoutInflater.from(mContext).inflate(R.layout.view_select_text_operate, null);
        selectableTextHelper = new SelectableTextHelper(operateView, R.drawable.select_text_view_arrow);
        TextView itCopy = operateView.findViewById(R.id.it_copy);
        itCopy.setOnClickListener(v -> {
            selectableTextHelper.copyText();
            selectableTextHelper.dismiss();
            ToastUtils.show(mContext, "复制成功");
        });
        View itSelectAll = operateView.findViewById(R.id.it_select_all);
        itSelectAll.setOnClickListener(v -> {
            selectableTextHelper.selectAll();
        });
        View itCancel = operateView.findViewById(R.id.it_cancel);
        itCancel.setOnClickListener(v -> {
            selectableTextHelper.dismiss();
        });
    }

    /**
     * Selection opens on the row's tv_message view, so the passed view must be a row that contains
     * one.
     */
    private void selectAll(View view) {
        TextView textView = view.findViewById(R.id.tv_message);
        selectableTextHelper.showSelectView(textView, 0, 0);
    }

    /**
     * Sets the activity window alpha to 0.5; makeWindowLight puts it back to 1.
     */
    public void makeWindowDark() {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams windowBg = window.getAttributes();
        windowBg.alpha = 0.5f;
        window.setAttributes(windowBg);
    }

    public void makeWindowLight() {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams windowBg = window.getAttributes();
        windowBg.alpha = 1f;
        window.setAttributes(windowBg);
    }

    /**
     * true copies the raw content. false parses it as Markdown with commonmark and copies the
     * rendered plain text, so "**bold**" becomes "bold".
     */
    private void toCopy(ContentsData data, boolean isTrue) {
        if (isTrue) {
            CommonFun.getInstance().copyTextToClipboard(mContext, data.getContent(), "复制成功");
        } else {
            Parser parser = Parser.builder().build();
            Node document = parser.parse(data.getContent());
            TextContentRenderer renderer = TextContentRenderer.builder().build();
            CommonFun.getInstance().copyTextToClipboard(mContext, renderer.render(document), "复制成功");
        }
    }

    /**
     * Opens share mode with this item selected and swaps the input bar for the link bar.
     */
    private void toShare(ContentsData data) {
        data.setSelect(true);
        messageAdapter.updateEdit(true, data);
        showGLink();
    }

    /**
     * Dislike: an already disliked item sends 0, which clears it. Otherwise feedback options are
     * loaded if none are cached, and the dialog sends 2 with the chosen options and text.
     */
    private void toStep(ContentsData data, int position) {
        if (data.isNot()) {
            requestLikeOrNot(data, position, 0, null, null);
        } else {
            if (CommonFun.getInstance().getOptionsList() == null || CommonFun.getInstance().getOptionsList().isEmpty()) {
                ((ChatDetailsActivity) mActivity).loadOption(true);
            }
            new FeedbackDialog.Builder(mContext).setListener((list, et) -> requestLikeOrNot(data, position, 2, list, et)).create().show();
        }
    }

    /**
     * Like toggles: a value of 0 sends 1 and anything else sends 0. Example: getLikeOrNot 1 sends
     * 0.
     */
    private void toPraise(ContentsData data, int position) {
        int likeOrNot = data.getLikeOrNot() == 0 ? 1 : 0;
        requestLikeOrNot(data, position, likeOrNot, null, null);
    }

    /**
     * Sends the rating. The feedback list and explanation are added only when non-empty. The
     * item's value changes only after a successful response, so a failed call leaves the row as it
     * was.
     */
    private void requestLikeOrNot(ContentsData data, int position, int likeOrNot, List<Options> list, String et) {
        // A zero id is refused with a toast before any request is made.
        if (data.getId()==0) {
            ToastUtils.show(mContext,"请重新打开会话后重试");
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("dialogueContentId", String.valueOf(data.getId()));
        params.put("likeOrNot", likeOrNot);
        if (list != null && !list.isEmpty()) {
            params.put("feedbacks", list);
        }
        if (et != null && !et.isEmpty()) {
            params.put("notLikeExplanation", et);
        }
        RequestBody body = RequestBody.create(Const.MT_JSON, Const.GSON.toJson(params));
        mRxManager.add(Api.getService().likeornot(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            ToastUtils.show(mContext, response.getMsg());
                            data.setLikeOrNot(likeOrNot);
                            messageAdapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                    }
                }));
    }

    /**
     * Loads the newest conversation 100 ms after init. The subscriber is not cancelable, and a
     * failure closes the activity.
     */
    private void loadLastDetails() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRxManager.add(Api.getService().getLastDialogDetail()
                        .compose(RxSchedulers.io_main())
                        .subscribe(new RxSubscriber<BaseResponse<LastDialogDetail>>(mContext) {
                                       @Override
                                       protected void _onNext(BaseResponse<LastDialogDetail> response) {
                                           lastDialogDetail = response.data;

                                           // No contents shows the random-suggestion placeholder.
                                           // Otherwise the list stacks from the bottom and the id,
                                           // title and history are cached.
                                           if (CollectionUtils.isEmpty(lastDialogDetail.getContents())) {
                                               setEmptyAdapter(true);
                                           } else {
                                               layoutManager.setStackFromEnd(true);
                                               CommonFun.getInstance().setDialogueId(lastDialogDetail.getDialogueId());
                                               CommonFun.getInstance().setTitle(lastDialogDetail.getTitle());
                                               sendMessageList.clear();
                                               sendMessageList.addAll(lastDialogDetail.getMessage());
                                               messageAdapter.setNewData(lastDialogDetail.getContents());
                                           }
                                       }

                                       @Override
                                       protected void _onError(String message) {
                                           ToastUtils.show(mContext, message);
                                           mActivity.finish();
                                       }
                                   }.setCancelable(false)
                        ));
            }
        }, 100);
    }

    /**
     * Shows a single placeholder item built from random suggestions. Stacking from the top keeps
     * it at the start. isFinish decides whether a failure closes the activity.
     */
    private void setEmptyAdapter(boolean isFinish) {
        mRxManager.add(Api.getService().random()
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<List<RandomBean>>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<List<RandomBean>> response) {
                        layoutManager.setStackFromEnd(false);
                        List<RandomBean> list = response.data;
                        List<ContentsData> datas = new ArrayList<>();
                        datas.add(ContentsData.createEmpty(list));
                        messageAdapter.setNewData(datas);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                        if (isFinish) {
                            mActivity.finish();
                        }
                    }
                }.setCancelable(false)));
    }

    /**
     * An empty id starts a new conversation: no session id, dialogue id -1 and the placeholder
     * list. Any other id loads that conversation, and the id must parse as an int.
     */
    private void loadDetails(String dialogueId) {
        changeState(DEFAULT);
        if (dialogueId.isEmpty()) {
            hideGLink();
            lastDialogDetail = new LastDialogDetail();
            // An empty session id makes dealSendMessage2 replace the single placeholder item with
            // the first question.
            lastDialogDetail.setSessionId("");
            sendMessageList.clear();
            CommonFun.getInstance().setDialogueId(-1);
            setEmptyAdapter(false);
            CommonFun.getInstance().setTitle("");

        } else {
            mRxManager.add(Api.getService().detail(dialogueId)
                    .compose(RxSchedulers.io_main())
                    .subscribe(new RxSubscriber<BaseResponse<LastDialogDetail>>(mContext) {
                        @Override
                        protected void _onNext(BaseResponse<LastDialogDetail> response) {
                            lastDialogDetail = response.data;
                            CommonFun.getInstance().setDialogueId(Integer.parseInt(dialogueId));
                            CommonFun.getInstance().setTitle(lastDialogDetail.getTitle());

                            sendMessageList.clear();
                            sendMessageList.addAll(lastDialogDetail.getMessage());
                            hideGLink();
                            layoutManager.setStackFromEnd(true);

                            messageAdapter.setNewData(lastDialogDetail.getContents());
                            // Scrolls so the newest item is at the top edge of the list.
                            layoutManager.scrollToPositionWithOffset(messageAdapter.getData().size()-1, 0);
                        }

                        @Override
                        protected void _onError(String message) {
                            ToastUtils.show(mContext, message);
                        }
                    }));
        }
    }

    /**
     * Clears the server's context memory from the last item onward. Refused while a reply is
     * pending. Only on success is the local history emptied, so the next question goes without
     * earlier messages.
     */
    private void clearMemory() {
        if (isWaitOrRunning()) {
            ToastUtils.show(mContext, "请等待机器人回复后再清除记忆哦～");
            return;
        }
        String dialogueContentId = String.valueOf(messageAdapter.getData().get(messageAdapter.getData().size() - 1).getId());
        String sessionId = lastDialogDetail.getSessionId();
        mRxManager.add(Api.getService().clearMemory(dialogueContentId, sessionId)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxSubscriber<BaseResponse<Object>>(mContext) {
                    @Override
                    protected void _onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            sendMessageList.clear();
                            ToastUtils.show(mContext, "已清除上下文记忆");
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtils.show(mContext, message);
                    }
                }));
    }

    /**
     * A question may be asked only when the state is DEFAULT and both typewriter timers have
     * finished. Otherwise a toast is shown.
     */
    private boolean isReady() {
        if (isWaitOrRunning() || cotTimer != null || timer != null) {
            ToastUtils.show(mContext, "请等待机器人回复后再提问哦～");
            return false;
        }
        return true;
    }

    /**
     * cotFirstTime and cotEndTime bracket the reasoning phase. currentType holds the data type of
     * the previous event.
     */
    private Long cotFirstTime = 0L;
    private Long cotEndTime = 0L;
    private String currentType = "";
    /**
     * Upload results for the attached image. cleaImgSpeak resets them, and dealSendMessage2 reads
     * them before that reset.
     */
    private Long fileId = 0L;
    private String fileUrl = "";
    private String fileName = "";
    private String fileBase64 = "";

    /**
     * Created on the thread that builds the fragment. It runs the voice debounce and the speech
     * segment retries.
     */
    private Handler handler = new Handler();
    /**
     * Sends one question and streams the reply. Order: checks, state WAIT, buffer reset, user and
     * assistant items added, request built, then the stream opened.
     */
    private void dealSendMessage2(String message) {
        if (message.isEmpty()) {
            return;
        }
        if (CommonFun.getInstance().isBlank(message)) {
            return;
        }
        if (!isReady()) {
            return;
        }
        etInput.setText("");
        etInput.clearFocus();
        CommonFun.getInstance().hideSoftKeyboard(etInput);
        LogUtils.logd("RealEventSourceonOpen");
        changeState(WAIT);
        // The earlier last item is updated before new items are added, and every buffer and index
        // is reset so the new reply starts from character 0.
        messageAdapter.updatePreLastItem();
        currentIndex = 0;
        sdTxt = new StringBuilder();
        currentCotIndex = 0;
        sdCotTxt = new StringBuilder();
        currentSplitIndex = 0;
        splitTTs = "";
        isFirst = true;
        isThink = false;

        layoutManager.setStackFromEnd(true);
        if (lastDialogDetail != null && !TextUtils.isEmpty(lastDialogDetail.getSessionId())) {
            messageAdapter.addData(ContentsData.createUser(message, fileBase64));
        } else {
            // Without a session, a list of exactly one item holds the placeholder, so the question
            // replaces it; otherwise it is appended.
            if (messageAdapter.getData().size() == 1) {
                messageAdapter.setData(0, ContentsData.createUser(message, fileBase64));
            } else {
                messageAdapter.addData(ContentsData.createUser(message, fileBase64));
            }
        }
        // The empty assistant item added here is the one the typewriter and stream events write
        // into.
        messageAdapter.addData(ContentsData.createAssistant());
        layoutManager.scrollToPositionWithOffset(messageAdapter.getData().size()-1, 0);
        // With no conversation loaded, the bubbles stay but no request is sent.
        if (lastDialogDetail == null) {
            changeState(DEFAULT);
            return;
        }
        // chatType 4 is an instruction (banner visible), 3 an attached image (preview visible), 1
        // plain text. An instruction wins over an image.
        int chatType = 1;
        if (rlInstruction.getVisibility() == View.VISIBLE) {
            chatType = 4;
        } else {
            chatType = rlImg.getVisibility() == View.VISIBLE ? 3 : 1;
        }

        MessageParam param = new MessageParam();
        param.setMessages(sendMessageList);
        param.setText(message);
        param.setFileId(fileId);
        param.setFileName(fileName);
        param.setFileUrl(fileUrl);
        param.setChatType(chatType);
        param.setOwnSessionId(lastDialogDetail.getSessionId());
        param.setBaiduSessionId(lastDialogDetail.getBaiduSessionId());

        param.setDeepSearch(deepSearch);
        // Instruction questions never use internet search, whatever the toggle says.
        param.setInternetSearch(chatType == 4 ? false: internetSearch);
        param.setKnowledgeSearch(knowSearch);
        String json = Const.GSON.toJson(param);
        RequestBody body = FormBody.create(Const.MT_JSON, json);
        LogUtils.loge("RealEvent chatControlNew: body = " + json);
        // The endpoint is fixed unless the qzapp.host system property is set; then it is
        // Api.baseUrl() plus URLConfig.chatControlNew.
        String url = "https://assistant.example/chat-api/chat/control/chatControlNew";
        if (System.getProperty("qzapp.host") != null) url = Api.baseUrl() + URLConfig.chatControlNew; // stand-in server (README)
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // One-day timeouts keep a long, slow reply stream from timing out. CommonParamsInterceptor
        // adds the shared request parameters.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.DAYS) //设置连接超时时间
                .readTimeout(1, TimeUnit.DAYS) //设置读取超时时间
                .addInterceptor(new CommonParamsInterceptor())
                .build();
        // The image preview and file fields are cleared only now, after param and the user bubble
        // have taken their values.
        cleaImgSpeak();
        realEventSource = new RealEventSource(request, new EventSourceListener() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                super.onOpen(eventSource, response);
                // The first bytes turn WAIT into RUNNING, which makes the stop button fully opaque
                // and usable.
                changeState(RUNNING);
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                super.onEvent(eventSource, id, type, data);
                LogUtils.logd("RealEventSourceonEvent data " + data);
                // Events arrive on a network thread; all parsing and list work is posted to the UI
                // thread, and once the fragment is detached events are dropped.
                if (mActivity == null) {
                    return;
                }
                mActivity.runOnUiThread(() -> {
                    StreamDataNew streamData = Const.GSON.fromJson(data, StreamDataNew.class);
                    // Image replies use another format. It is parsed again as StreamData, and its
                    // result and end flag are wrapped as TXT so the code below handles one shape.
                    if (param.getChatType() == 3) {
                        StreamDataNew.DataDTO dataDTO = new StreamDataNew.DataDTO();
                        StreamData streamV2 = Const.GSON.fromJson(data, StreamData.class);
                        StreamDataNew.DataDTO.ResultDTO result = new StreamDataNew.DataDTO.ResultDTO();
                        result.setData(streamV2.getResult());
                        result.setIsEnd(streamV2.getIsEnd());
                        result.setDataType("TXT");
                        dataDTO.setResult(result);
                        streamData.setData(dataDTO);
                    }
                    // Instruction replies carry choices[0].delta.content. The end flag is set only
                    // when finishReason is present, and then it is true only for "stop".
                    if (param.getChatType() == 4) {
                        StreamDataNew.DataDTO dataDTO = new StreamDataNew.DataDTO();
                        StreamData streamV2 = Const.GSON.fromJson(data, StreamData.class);
                        StreamDataNew.DataDTO.ResultDTO result = new StreamDataNew.DataDTO.ResultDTO();
                        result.setData(streamV2.getChoices().get(0).getDelta().getContent());
                        if (streamV2.getChoices().get(0).getFinishReason()!=null) {
                            result.setIsEnd(streamV2.getChoices().get(0).getFinishReason().equals("stop"));
                        }
                        // A chunk containing the opening think tag switches to reasoning (COT) and
                        // one containing the closing tag switches back to TXT; isThink carries the
                        // mode over to chunks with neither tag.
                        if (streamV2.getChoices().get(0).getDelta().getContent().contains("<think>")) {
                            isThink =  true;
                        }
                        if (streamV2.getChoices().get(0).getDelta().getContent().contains("</think>")) {
                            isThink =  false;
                        }
                        result.setDataType(isThink?"COT":"TXT");
                        dataDTO.setResult(result);
                        streamData.setData(dataDTO);
                    }
                    // A missing content id counts as 0.
                    long contentId = 0;
                    if (streamData.getContentId() != null) {
                        contentId = streamData.getContentId();
                    }
                    String text = "";
                    // Only string data is appended to the buffers; other payloads such as links or
                    // sources are passed to the adapter below.
                    if (streamData.getData().getResult().getData() instanceof String) {
                        text = (String) streamData.getData().getResult().getData();
                    }
                    // The typewriters read only these two buffers, and any opening think tag is
                    // removed from reasoning text.
                    if ("COT".equals(streamData.getData().getResult().getDataType())) {
                        sdCotTxt.append(text.replace("<think>", ""));
                    }
                    if ("TXT".equals(streamData.getData().getResult().getDataType())) {
                        sdTxt.append(text);
                    }
                    // The first event sets the last item's layout: plain for TXT, reasoning style
                    // for any other type. If that first event already ends the reply, the state
                    // returns to DEFAULT right away. The typewriter starts either way.
                    if (isFirst) {
                        cotFirstTime = System.currentTimeMillis();
                        if (!streamData.getData().getResult().getIsEnd()) {
                            if ("TXT".equals(streamData.getData().getResult().getDataType())) {
                                messageAdapter.setLastData("");
                            } else {
                                messageAdapter.setLastDataByDs();
                            }
                        } else {
                            messageAdapter.setLastData("");
                            changeState(DEFAULT);
                            mRxManager.post("CONST_UPDATE_HISTORY", streamData.getOwnSessionId());
                        }
                        isFirst = false;
                        startPrint();
                    } else {
                        // update session
                        lastDialogDetail.setProblemId(streamData.getProblemId());
                        lastDialogDetail.setBaiduSessionId(streamData.getBaiduSessionId());
                        lastDialogDetail.setSessionId(streamData.getOwnSessionId());
                        if ("COT".equals(streamData.getData().getResult().getDataType())) {
                            cotEndTime = System.currentTimeMillis();
                        }
                        // The first TXT event after a COT event reports the reasoning time in
                        // whole seconds: a start at 10 000 ms and a last COT at 17 500 ms give
                        // 7500 / 1000 = 7, shown as "7".
                        if ("TXT".equals(streamData.getData().getResult().getDataType())) {
                            if ("COT".equals(currentType)) {
                                long time = (cotEndTime-cotFirstTime)/1000;
                                messageAdapter.updateDSTimer(String.valueOf(time));
                            }
                        }
                        if ("LINK".equals(streamData.getData().getResult().getDataType())) {
                            messageAdapter.updateLink(streamData.getData().getResult().getData());
                        }
                        if ("MESSAGE_SOURCE".equals(streamData.getData().getResult().getDataType())) {
                            messageAdapter.updateSource(streamData.getData().getResult().getData());
                        }
                        if ("GUIDE_RECOMMENDATION".equals(streamData.getData().getResult().getDataType())) {
                            messageAdapter.updateRecommend(streamData.getData().getResult().getData());
                        }
                    }

                    // The end of the reply clears the busy state, stores the real content id on
                    // the last item and refreshes history. The typewriter keeps running until it
                    // has shown all of sdTxt.
                    if (streamData.getData().getResult().getIsEnd()) {
                        changeState(DEFAULT);
                        messageAdapter.updateContentId(contentId);
                        mRxManager.post("CONST_UPDATE_HISTORY", streamData.getOwnSessionId());
                    }
                    currentType = streamData.getData().getResult().getDataType();

                    // An answer with no full-width comma is spoken whole at the end. With commas,
                    // segments are spoken as they arrive through firstStartTTs and onTtsEnd.
                    if (streamData.getData().getResult().getIsEnd() && !sdTxt.toString().contains("，")) {
                        if (ChatDetailsActivity.isHorn) {
                            AIUIUtils.getInstance().startTTS(sdTxt.toString());
                        }
                    }
                });
            }

            @Override
            public void onClosed(EventSource eventSource) {
                super.onClosed(eventSource);
                LogUtils.logd("RealEventSourceonClosed");
                // A normal close always returns to DEFAULT.
                changeState(DEFAULT);
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                super.onFailure(eventSource, t, response);
                // Socket-closed failures come from cancelling the stream ourselves, so they change
                // nothing on screen.
                if (t != null && ("Socket closed".equals(t.getMessage())
                        || "Socket is closed".equals(t.getMessage()))) {
                    return;
                }
                if (t != null && !TextUtils.isEmpty(t.getMessage())
                        && t.getMessage().contains("No address associated with hostname")) {
                }
                if (t != null) {
                    LogUtils.logd("RealEventSource onFailure : exception = "+ t + ", message  = " + t.getMessage());
                } else {
                    LogUtils.logd("RealEventSource onFailure : t == null ");
                }
                LogUtils.logd("RealEventSource response : " + response);
                if (mActivity == null) {
                    return;
                }
                // UI work for a failure runs on the main thread. A connection abort is shown as a
                // stopped reply; any other failure replaces the last item's text with the network
                // error string.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopPrintTxt();
                        if (t != null && "Software caused connection abort".equals(t.getMessage())) {
                            updateStopLayout();
                            return;
                        }
                        messageAdapter.setLastData(mContext.getResources().getString(R.string.network_error));
                    }
                });

            }
        });
        realEventSource.connect(okHttpClient);
    }

    /**
     * Removes the attached image and resets the file fields, so the next question goes without a
     * file, and shows the search toggles again.
     */
    private void cleaImgSpeak() {
        ivImg.setBackground(null);
        rlImg.setVisibility(View.GONE);
        fileId = 0L;
        fileUrl = "";
        fileName = "";
        fileBase64 = "";
        llThinkSearch.setVisibility(View.VISIBLE);
    }

    public boolean isPicAndInstruction;

    /**
     * cotTimer and timer are non-null only while their typewriter runs; isReady and the list
     * actions treat a non-null timer as busy.
     */
    private Timer cotTimer;
    private TimerTask cotTimerTask;
    /**
     * Appended on the UI thread by onEvent and read by the timers inside runOnUiThread, so every
     * access happens on the main thread.
     */
    private volatile StringBuilder sdCotTxt = new StringBuilder();
    private int currentCotIndex;
    private Timer timer;
    private TimerTask timerTask;
    private volatile StringBuilder sdTxt = new StringBuilder();
    private volatile StringBuilder strReply = new StringBuilder();
    private volatile String splitTTs = "";
    private int currentIndex;
    private boolean isFirst;
    private boolean isThink;
    private LinearLayout llThinkSearch;
    /**
     * Typewriter for the reasoning text: one more character of sdCotTxt is shown every 40 ms,
     * which is 25 characters per second. When the reasoning buffer is fully shown and answer text
     * exists or the reply has ended, the task cancels itself, clears cotTimer and hands over to
     * startPrintTxt. While sdTxt is still empty and the reply is pending, it keeps ticking.
     */
    private void startPrint() {
        // Reasoning typewriter: each 40 ms tick, on the UI thread, shows one more character of
        // sdCotTxt, 25 characters a second. When it has caught up and answer text exists or the
        // reply is over, it cancels itself, clears cotTimer and starts startPrintTxt.
        cotTimer = new Timer();
        cotTimerTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(() -> {
                    if (currentCotIndex < sdCotTxt.toString().length() && cotTimer != null) {
                        String cot = sdCotTxt.toString().substring(currentCotIndex, currentCotIndex + 1);
                        currentCotIndex++;
                        messageAdapter.appendDSText(cot, "");
                    } else if (!TextUtils.isEmpty(sdTxt) || !isWaitOrRunning()) {
                        cancel();
                        cotTimer = null;
                        startPrintTxt();
                    }
                });
            }
        };
        cotTimer.schedule(cotTimerTask, 0, 40);
    }

    /**
     * Answer typewriter: each 40 ms tick tries the first speech segment and then shows one more
     * character of sdTxt. A 200-character answer takes 8 s. When caught up it idles while the
     * reply is pending, and once the state is DEFAULT it stops, clears timer and redraws the last
     * item.
     */
    private void startPrintTxt() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(() -> {
                    firstStartTTs();
                    if (currentIndex < sdTxt.toString().length() && timer != null) {
                        String txt = sdTxt.toString().substring(currentIndex, currentIndex + 1);
                        currentIndex++;
                        messageAdapter.appendText(txt);
                    } else if (!isWaitOrRunning()) {
                        LogUtils.loge("hklic startPrintTxtcancel ");
                        cancel();
                        timer = null;
                        int index = messageAdapter.getData().size() - 1;
                        messageAdapter.notifyItemChanged(index);
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 40);
    }

    /**
     * Sets DEFAULT and cancels whichever typewriter is running, clearing its timer, task and
     * currentIndex.
     */
    private void stopPrintTxt() {
        changeState(DEFAULT);
        if (cotTimer != null) {
            LogUtils.loge("toStop cotTimer != null");
            cotTimerTask.cancel();
            cotTimerTask = null;
            cotTimer.cancel();
            cotTimer = null;
            currentIndex = 0;
        }
        if (timer != null) {
            LogUtils.loge("toStop timer != null");
            timerTask.cancel();
            timerTask = null;
            timer.cancel();
            timer = null;
            currentIndex = 0;
        }
    }

    /**
     * Starts segmented speech once per reply. It needs the main switch on, and splitTTs empty is
     * what marks it as not yet started. It waits until sdTxt holds a full-width comma: with "AB，C"
     * the first segment "AB" is spoken and stored in splitTTs.
     */
    private void firstStartTTs() {
        if (!splitTTs.isEmpty() || !ChatDetailsActivity.isHorn) {
            return;
        }
        String text = sdTxt.toString();
        if (text.contains("，")) {
            String[] spiltTxt = text.split("，");
            String realTxt = spiltTxt[0];
            splitTTs = realTxt;
        }
        if (splitTTs.isEmpty()) {
            return;
        }
        AIUIUtils.getInstance().startTTS(splitTTs);
    }

    /**
     * WAIT covers the time between sending and the stream opening; RUNNING covers the stream
     * itself.
     */
    private boolean isWaitOrRunning() {
        return currentState == RUNNING || currentState == WAIT;
    }

    /**
     * State and buttons change together on the UI thread, so it can be called from network
     * callbacks. DEFAULT shows send; RUNNING shows stop; WAIT shows stop at half opacity, where
     * toStop ignores taps.
     */
    private void changeState(int state) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentState = state;
                    switch (state) {
                        case DEFAULT:
                            ivSend.setVisibility(View.VISIBLE);
                            ivStop.setVisibility(View.GONE);
                            ivStop.setAlpha(1f);

                            break;
                        case RUNNING:
                            // 停止
                            ivSend.setVisibility(View.GONE);
                            ivStop.setVisibility(View.VISIBLE);
                            ivStop.setAlpha(1f);

                            break;
                        case WAIT:
                            // 已发送
                            ivSend.setVisibility(View.GONE);
                            ivStop.setVisibility(View.VISIBLE);
                            ivStop.setAlpha(0.5f);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Swaps the text bar for the recording panel. When checkAudioPermission returns true, the
     * panel is not opened.
     */
    private void showRecord() {
        if(AIUIUtils.getInstance().checkAudioPermission()){
            return;
        }
        flRecord.setVisibility(View.VISIBLE);
        llInput.setVisibility(View.GONE);
        CommonFun.getInstance().hideSoftKeyboard(etInput);
        goneFunction();
    }

    private void hideRecord() {
        flRecord.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
        CommonFun.getInstance().hideSoftKeyboard(etInput);
    }

    /**
     * The share link bar and the input bar are never shown together; hideGLink also leaves the
     * adapter's edit mode.
     */
    private void showGLink() {
        llGLink.setVisibility(View.VISIBLE);
        llInput.setVisibility(View.GONE);
        CommonFun.getInstance().hideSoftKeyboard(etInput);
    }

    private void hideGLink() {
        llGLink.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
        messageAdapter.updateEdit(false, null);
        CommonFun.getInstance().hideSoftKeyboard(etInput);
    }

    private Subscription timeSubscription;

    /**
     * The timer shows elapsed seconds as 0:ss, so 7 seconds reads "0:07"; the wave grows from 48
     * dp to 63 dp every 800 ms.
     */
    private void startAnim() {
        tvRecordTime.setText("0:00");
        timeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(index -> {
                    LogUtils.loge("计时" + index);
                    tvRecordTime.setText(String.format("0:%02d", index));
                });
        waveView.setInitialRadius(DensityUtils.dp2px(mContext, 48f));
        waveView.setMaxRadius(DensityUtils.dp2px(mContext, 63f));
        waveView.setDuration(800);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setSpeed(400);
        waveView.setColor(getResources().getColor(R.color.color_990085D0));
        waveView.setInterpolator(new LinearInterpolator());
        waveView.start();
        vwvLeft.start();
        vwvRight.start();
    }

    private void stopAnim() {
        waveView.stop();
        vwvLeft.stop();
        vwvRight.stop();
        // The ticking subscription is dropped here, so the timer stops updating once recording
        // ends.
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (waveView != null) {
            waveView.stop();
        }
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }

        if (realEventSource != null) {
            realEventSource.cancel();
        }
        stopPrintTxt();
        AIUIUtils.getInstance().destroyAgent();
    }

    /**
     * Press position, last position and press time for the current recording gesture.
     * isTouchRecordResult is read when the recognized text arrives.
     */
    float mDownX = 0;
    float mLastX = 0;
    private long mDownTime;
    private int mCancelDistance = 0;
    private boolean isTouchRecordResult = true;

    /**
     * Debounce for recognition results: each result cancels the pending one and only the last is
     * handled, 600 ms after it arrives. Results at 0 ms and 300 ms leave only the second, run at
     * 900 ms.
     */
    public void executeLastCall(String result) {
        if (lastRunnable != null) {
            handler.removeCallbacks(lastRunnable);
        }
        lastRunnable = new Runnable() {
            @Override
            public void run() {
                doActualWork(result);
            }
        };
        handler.postDelayed(lastRunnable, 600);
    }

    /**
     * Sends recognized text. Empty text shows a toast, and a recording that toVoiceSend marked
     * cancelled or too short is dropped quietly.
     */
    private void doActualWork(String message) {
        if (message.isEmpty()) {
            ToastUtils.show2(mActivity, "未识别到内容");
            return;
        }
        if (!isTouchRecordResult) {
            return;
        }
        hideRecord();
        dealSendMessage2(message);
    }

    private Runnable lastRunnable;
    @Override
    public void onResult(String data) {
        executeLastCall(data);
    }

    @Override
    public void onError() {
        if (!isTouchRecordResult) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            hideRecord();
            ToastUtils.show(this.mContext, getResources().getString(R.string.ai_ui_error));
        });

    }

    @Override
    public void onTtsEnd() {
        if (messageAdapter == null) {
            return;
        }
        if (messageAdapter.getData().isEmpty()) {
            return;
        }
        int index = messageAdapter.getData().size() - 1;
        ContentsData data = messageAdapter.getData().get(index);
        if (!ChatDetailsActivity.isHorn) {
            return;
        }
        if (data.isStop()) {
            AIUIUtils.getInstance().stopTTS();
            return;
        }
        if (!data.isVoice()) {
            LogUtils.loge("hklic ttsEnd = isVoice false");
            AIUIUtils.getInstance().stopTTS();
            return;
        }

        // Without segmented speech (empty buffer or splitTTs), the finished utterance was the
        // whole text, so the item is just marked silent.
        if (sdTxt == null || sdTxt.toString().isEmpty() || splitTTs.isEmpty()) {
            updateItemVoice(data, index);
            return;
        }
        try {
            String longTxt = sdTxt.toString();
            String[] spiltTxt = longTxt.split("，");
            // Speech is over when splitTTs equals the full text and the index has passed the last
            // segment. "AB，CDE，F" splits into three, so the end is reached at index 3.
            currentSplitIndex++;
            LogUtils.loge("hklic ttsEnd index= " + currentSplitIndex);
            if (splitTTs.equals(longTxt) && currentSplitIndex == spiltTxt.length) {
                LogUtils.loge("hklic ttsEnd = 播报结束了 currentSplitIndex == index.length");
                updateItemVoice(data, index);
                return;
            }
            String realTxt = spiltTxt[currentSplitIndex];
            // The segment starts after all earlier segments and their commas. nexIndex is the
            // position right after it. Reaching the end means this segment is the tail received so
            // far, and it is spoken as it is.
            int segStart = 0;
            // Each earlier segment adds its length plus one for its comma. For "AB，CDE，F" at index
            // 1, segStart is 3 and nexIndex is 6, which is a comma, so "CDE" is spoken. At index
            // 2, segStart is 7 and nexIndex 8 equals the length, so "F" is spoken.
            for (int i = 0; i < currentSplitIndex; i++) {
                segStart += spiltTxt[i].length() + 1;
            }
            int nexIndex = segStart + realTxt.length();
            if (nexIndex == longTxt.length()) {
                splitTTs = longTxt;
                AIUIUtils.getInstance().startTTS(realTxt);
                return;
            }
            String nexTxt = longTxt.charAt(nexIndex)+"";
            if ("，".equals(nexTxt)) {
                // Storing the full text in splitTTs is what lets the end check above match later.
                splitTTs = longTxt;
                AIUIUtils.getInstance().startTTS(realTxt);
            } else {
                // 下一段尚未完整，稍后重试当前段
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The index is moved back before retrying, so the same segment is worked
                        // out again 500 ms later from the longer text.
                        currentSplitIndex--;
                        onTtsEnd();
                    }
                }, 500);
            }
        } catch (Exception e) {
            // Any exception, such as an index past the last segment, stops speech and marks the
            // item silent.
            AIUIUtils.getInstance().stopTTS();
            updateItemVoice(data, index);
            String text = String.format("当前暂无法播报～%s", e);
            LogUtils.loge(text);
        }
    }
    /**
     * Index of the segment being spoken; reset for each new question and in toVoice.
     */
    private int currentSplitIndex = 0;
    /**
     * Clears the speaking, loading and animation flags and redraws the row; an item that is not
     * speaking is left untouched.
     */
    private void updateItemVoice(ContentsData item, int pos) {
        if (!item.isVoice()) {
            return;
        }
        item.setVoice(false);
        item.setLoading(false);
        item.setAnim(false);
        messageAdapter.notifyItemChanged(pos);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.loge("setUserVisibleHint" + isVisibleToUser);
        // Speech stops whenever the fragment stops being visible to the user.
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            AIUIUtils.getInstance().stopTTS();
        }
    }
}
