/*
 * A centred XPopup dialog that shows the dc_dialog_algorithm layout and dismisses itself when
 * submit_btn is tapped; it takes no listener and reports nothing back to its caller.
 */
package com.dordevik.digitalcard.dialog;

import android.content.Context;
import android.view.View;

import com.dordevik.digitalcard.R;
import com.lxj.xpopup.core.CenterPopupView;

/** 密钥算法说明。 */
public class AlgorithmDialog extends CenterPopupView {
    public AlgorithmDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_dialog_algorithm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.submit_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
