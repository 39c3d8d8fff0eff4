/*
 * Collects the name and ID number a user types, plus camera photos of both sides of an ID card,
 * and passes them to the add-identity flow. A tap on either card image requests permissions, opens
 * the camera, shrinks the shot with Luban, and hands the compressed path to loadImageA, which
 * decodes it through Glide inside an Rx Observable and displays it. The ID beans are held here and
 * copied into the activity-scoped AddIdentityViewModel only when the next button passes its check;
 * that handler then sets the shared step to 1. When the fragment's own view model reports an image
 * URL, the URL is written into the matching bean and that side of the card is redrawn.
 */
package com.dordevik.digitalcard.ui.main.addidentity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.digitalcard.bean.CardImgBean;
import com.dordevik.digitalcard.bean.IdCardBackBean;
import com.dordevik.digitalcard.bean.IdCardFrountBean;
import com.dordevik.digitalcard.databinding.DcFragmentCreateAddIdentityVerifyBinding;
import com.dordevik.digitalcard.mvvm.card.createcard.PersonCertificationViewModel;
import com.dordevik.digitalcard.mvvm.main.addidentity.AddIdentityViewModel;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 实名认证 下一步
 */
public class VerificationFragment extends BaseMvvmFragment<DcFragmentCreateAddIdentityVerifyBinding, PersonCertificationViewModel> {
    private RxPermissions rxPermissions;
    /**
     * Obtained from the hosting AddIdentityActivity in registerViewModel, so the beans and the
     * step posted to it are shared with that activity rather than kept by this fragment.
     */
    private AddIdentityViewModel activityViewModel;
    /**
     * Created only in the next handler. Until then, changeCardFrount skips all its work.
     */
    private IdCardFrountBean idCardFrountBean;
    private IdCardBackBean idCardBackBean;
    @Override
    public void init() {
        // Bound to the activity so that permission requests run through it. It must exist before
        // showPopupView is called.
        rxPermissions = new RxPermissions(getActivity());
        // Both card images start the same capture flow. Only the isFrount flag differs, and it
        // later picks which image view and which bean are refreshed.
        mBinding.cardFrountBg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showPopupView(true);
            }
        });
        mBinding.idCardImgBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showPopupView(false);
            }
        });
        mBinding.next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty. In that case a toast is shown and no state is changed.
                if(StringUtils.isEmpty(mBinding.name.getText().toString().trim())||
                        StringUtils.isEmpty(mBinding.cardId.getText().toString().trim())){
                    ToastUtils.showLong("请填写身份证信息！");
                    return;
                }

                // The existing bean is reused when present, so an image URL already stored in it
                // survives. Only the name and number are overwritten.
                if(idCardFrountBean == null){
                    idCardFrountBean = new IdCardFrountBean();
                }
                idCardFrountBean.setName(mBinding.name.getText().toString().trim());
                idCardFrountBean.setCardNumber(mBinding.cardId.getText().toString().trim());
                // The back bean is posted as it stands, which may be null. Posting 1 moves the
                // shared step value forward.
                activityViewModel.idCardFrountBean().postValue(idCardFrountBean);
                activityViewModel.idCardBackBean().postValue(idCardBackBean);
                activityViewModel.getStep().postValue(1);
            }
        });
    }

    /**
     * The returned Disposable is not kept, which is why the lint check is suppressed. The callback
     * runs whenever the permission result arrives.
     */
    @SuppressLint("CheckResult")
    private void showPopupView(boolean isFrount){
        // RxPermissions emits a single true only when all three permissions are granted. Any
        // denial yields false, and the else branch shows a toast.
        rxPermissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Throwable {
                if(aBoolean){
                    PictureSelector
                            .create(getActivity())
                            .openCamera(SelectMimeType.ofImage())
                            .setCompressEngine(new CompressFileEngine() {
                                @Override
                                public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                                    // Luban compresses each source and leaves files smaller than
                                    // the ignoreBy threshold of 100 KB as they are. Each outcome
                                    // is reported to PictureSelector keyed by its source: the
                                    // compressed file path on success, or null on error.
                                    Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(String source, File compressFile) {
                                            if (call != null) {
                                                call.onCallback(source, compressFile.getAbsolutePath());
                                            }
                                        }

                                        @Override
                                        public void onError(String source, Throwable e) {
                                            if (call != null) {
                                                call.onCallback(source, null);
                                            }
                                        }
                                    }).launch();
                                }
                            })
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Only the first captured item is used. The path loaded is the
                                    // compressed path produced by the engine above.
                                    loadImageA(result.get(0).getCompressPath(),isFrount);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }else {
                    ToastUtils.showLong("您需要开启权限才可以使用！");
                }
            }
        });
    }

    @Override
    protected PersonCertificationViewModel getViewModel() {
        return new ViewModelProvider(this).get(PersonCertificationViewModel.class);
    }

    /**
     * Turns Glide's callback into an Observable: a decoded Bitmap is emitted as onNext and a load
     * failure as onError. The Observer shows the bitmap on the front or back view and refreshes
     * that side from its bean. Both outcomes hide the loading view that was shown at the start.
     */
    final void loadImageA(final String availablePath,boolean isFrount) {
        showLoadingView(true);
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(@NonNull ObservableEmitter emitter) throws Exception {
                Glide.with(context).asBitmap()
                        .load(availablePath)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                LogUtils.e("Thread:___" + Thread.currentThread());
                                emitter.onNext(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                emitter.onError(new IllegalArgumentException("图片读取失败"));
                            }
                        });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // 没有证件识别：照片显示出来，姓名与证号按填写的
                (isFrount ? mBinding.idCardImgFrount : mBinding.idCardImgBack).setImageBitmap((Bitmap) o);
                if(isFrount){
                    changeCardFrount();
                }else {
                    changeCardBack();
                }
                showLoadingView(false);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showLong(e.getMessage());
                showLoadingView(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //修改图片
    private void changeCardFrount(){
        // Copies the bean back into the form, restoring the name and number. If a path has been
        // stored, that image is loaded over the current front image.
        if(idCardFrountBean!=null){
            mBinding.name.setText(idCardFrountBean.getName());
            mBinding.cardId.setText(idCardFrountBean.getCardNumber());
            if(idCardFrountBean.getPath()!=null){
                Glide.with(this).load(idCardFrountBean.getPath()).into(mBinding.idCardImgFrount);
            }
        }
    }
    private void changeCardBack(){
        if(idCardBackBean!=null){
            // validPeriod must contain a dash followed by at least eight characters. For
            // AAAAAAAA-BBBBCCDD the part after the dash is BBBBCCDD, and the label becomes
            // BBBB-CC-DD, so the end of the period is what is shown.
            String data = idCardBackBean.getValidPeriod().split("-")[1];
            mBinding.data.setText(data.substring(0,4)+"-"+data.substring(4,6)+"-"+data.substring(6,8));
            Glide.with(this).load(idCardBackBean.getPath()).into(mBinding.idCardImgBack);
        }
    }

    @Override
    protected void registerViewModel() {
        // The cast requires this fragment to be hosted by AddIdentityActivity. Any other host
        // throws ClassCastException at this point.
        activityViewModel = new ViewModelProvider((AddIdentityActivity)context).get(AddIdentityViewModel.class);
        mViewModel.frountCardImg().observe(this, new androidx.lifecycle.Observer<CardImgBean>() {
            @Override
            public void onChanged(CardImgBean cardImgBean) {
                // Stores the URL returned for the front image, redraws so that URL is loaded into
                // the front view, and then clears the loading state.
                idCardFrountBean.setPath(cardImgBean.getUrl());
                changeCardFrount();
                showLoadingView(false);
            }
        });
        mViewModel.backCardImg().observe(this, new androidx.lifecycle.Observer<CardImgBean>() {
            @Override
            public void onChanged(CardImgBean cardImgBean) {
                idCardBackBean.setPath(cardImgBean.getUrl());
                changeCardBack();
                showLoadingView(false);
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // Every request error from the view model is reported as a failed image upload and ends
        // the loading state.
        ToastUtils.showLong("上传图片失败！请重上传！");
        showLoadingView(false);
    }

    @Override
    public void initData() {

    }

}
