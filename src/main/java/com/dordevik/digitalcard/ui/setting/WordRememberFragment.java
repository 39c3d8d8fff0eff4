/*
 * Shows the user's mnemonic words in two interchangeable views: a numbered two-column word grid
 * and a QR code that encodes the words joined by commas. The shared SecretWordViewModel supplies
 * the word list. initData reads that list once, builds the QR bitmap and refills the grid's
 * backing list. Two tab labels switch which panel is visible. A long press on the QR image saves
 * the bitmap as a JPEG in the device's external image collection and reports the result in a
 * toast.
 */
package com.dordevik.digitalcard.ui.setting;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dordevik.common.base.BaseFragment;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.databinding.DcFragmentWordRememberBinding;
import com.dordevik.digitalcard.mvvm.setting.SecretWordViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.king.zxing.util.CodeUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WordRememberFragment extends BaseFragment<DcFragmentWordRememberBinding> {
    /**
     * Obtained from context rather than from this fragment, so it is the same instance that
     * WordTipsFragment fills with the decrypted words.
     */
    private SecretWordViewModel activityViewModel;
    /**
     * Comma-joined mnemonic used as the QR payload, e.g. ["apple","baby"] becomes "apple,baby".
     */
    private String wordStr;
    /**
     * The adapter is built with this reference, so initData clears and refills it in place instead
     * of assigning a new list.
     */
    private ArrayList<String> words = new ArrayList<>();
    private ChooseWordAdapter keyAdapter;
    /**
     * Null until initData runs; saveQrCodeImage returns false while it is null.
     */
    private Bitmap qrCodeBitmap;

    @Override
    public void init() {
        activityViewModel = new ViewModelProvider(context).get(SecretWordViewModel.class);
        mBinding.word.setLayoutManager(new GridLayoutManager(context, 2));
        keyAdapter = new ChooseWordAdapter(R.layout.dc_item_choose_word2,
                words);
        mBinding.word.setAdapter(keyAdapter);
        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mBinding.qrCodeIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showLong(saveQrCodeImage() ? "保存成功！" : "保存失败！");
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });
        mBinding.qrCodeTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The two tab handlers mirror each other: the selected label gets the filled
                // background and white text, the other gets no background and dark text, and
                // exactly one of codeRl/wordRl stays visible.
                mBinding.qrCodeTv.setBackgroundResource(R.drawable.dc_bg_bd1b2d_20cir);
                mBinding.qrCodeTv.setTextColor(context.getResources().getColor(R.color.white));
                mBinding.textTv.setBackground(null);
                mBinding.textTv.setTextColor(context.getResources().getColor(R.color.c_333333));
                mBinding.codeRl.setVisibility(View.VISIBLE);
                mBinding.wordRl.setVisibility(View.GONE);
            }
        });
        mBinding.textTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mBinding.qrCodeTv.setBackground(null);
                mBinding.qrCodeTv.setTextColor(context.getResources().getColor(R.color.c_333333));
                mBinding.textTv.setBackgroundResource(R.drawable.dc_bg_bd1b2d_20cir);
                mBinding.textTv.setTextColor(context.getResources().getColor(R.color.white));
                mBinding.codeRl.setVisibility(View.GONE);
                mBinding.wordRl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // Reads the LiveData value synchronously, so the list must already be stored here, as
        // WordTipsFragment.showWords does before posting step 1.
        wordStr = TextUtils.join(",", activityViewModel.getMnemonicWords().getValue());
        // Renders a 600 px QR code of the joined words.
        qrCodeBitmap = CodeUtils.createQRCode(wordStr, 600);
        mBinding.qrCodeIv.setImageBitmap(qrCodeBitmap);
        words.clear();
        words.addAll(activityViewModel.getMnemonicWords().getValue());
        keyAdapter.notifyDataSetChanged();
    }

    class ChooseWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ChooseWordAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String s) {
            // Prefixes a 1-based index: the word at adapter position 0, "apple", shows as "1.
            // apple".
            holder.setText(R.id.word, holder.getBindingAdapterPosition() + 1 + ". " + s);
        }
    }

    /**
     * Inserts a new row into MediaStore's "external" images collection, then writes the bitmap
     * into that row's stream as a JPEG at quality 100. Returns the result of compress, or false if
     * any step throws.
     */
    private boolean saveQrCodeImage(){
        if( qrCodeBitmap == null || context == null)
            return false;
        Uri URI = MediaStore.Images.Media.getContentUri("external");
        // One millisecond timestamp drives every column. DATE_TAKEN stays in milliseconds and
        // names the file, e.g. 1234567 gives "1234567.jpg". DATE_ADDED and DATE_MODIFIED take
        // seconds, so 1234567 / 1000 = 1234.
        long mImageTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, mImageTime);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, mImageTime + ".jpg");
        long timestampSeconds = mImageTime / 1000;
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timestampSeconds);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timestampSeconds);
        Uri uri = context.getContentResolver().insert(URI, values);
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            boolean saved = qrCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Closes the stream before returning so the written JPEG is flushed to the new row.
            outputStream.close();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
