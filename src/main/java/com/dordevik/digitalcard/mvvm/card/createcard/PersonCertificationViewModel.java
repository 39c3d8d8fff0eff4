/*
 * Uploads one image file as a multipart part and posts the returned CardImgBean to either the
 * front or the back holder, chosen by a flag; transport failures go to the inherited
 * errorLiveData.
 */
package com.dordevik.digitalcard.mvvm.card.createcard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.dordevik.common.mvvm.BaseViewModel;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseObserver;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.digitalcard.bean.CardImgBean;
import com.dordevik.digitalcard.net.ApiService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonCertificationViewModel extends BaseViewModel {


    private MutableLiveData<CardImgBean> frountCardImg;

    /**
     * The upload callback posts to this field directly, so this getter (and backCardImg()) must be
     * called before upLoadImg's response arrives.
     */
    public MutableLiveData<CardImgBean> frountCardImg() {

        if (frountCardImg == null) {
            frountCardImg = new MutableLiveData<>();
        }

        return frountCardImg;
    }

    private MutableLiveData<CardImgBean> backCardImg;


    public MutableLiveData<CardImgBean> backCardImg() {

        if (backCardImg == null) {
            backCardImg = new MutableLiveData<>();
        }

        return backCardImg;
    }

    public void upLoadImg(LifecycleOwner lifecycleOwner, boolean isFrount, String imgPath) {

        File file = new File(imgPath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The whole file is sent under the form field name file, with the file's own name as the
        // part's filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);

        Api.getService(ApiService.class).upload
                (filePart).compose(Api.applySchedulers(lifecycleOwner, new BaseObserver<BaseResponse<CardImgBean>>() {
            @Override
            public void onSuccess(BaseResponse<CardImgBean> baseResponse) {
                // isFrount is captured from the call, so each response lands in the holder chosen
                // when that upload began; the response code is not checked before posting.
                if (isFrount) {
                    frountCardImg.postValue(baseResponse.data);
                } else {
                    backCardImg.postValue(baseResponse.data);

                }

            }

            @Override
            public void onFailure(Throwable e) {
                // Only the message is filled in; type is not assigned here.
                ErrorData errorData = new ErrorData();
                errorData.msg = e.getMessage();
                errorLiveData.postValue(errorData);
            }
        }));
    }
}
