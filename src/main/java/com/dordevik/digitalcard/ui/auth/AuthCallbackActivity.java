/*
 * Receives results from the DigitalPocket open API. It hands each incoming intent to
 * DigitalPocket.handleIntent, which calls onResponse on this activity. A response with errorCode 0
 * is sorted by its type: DID, DID auth, DID with credentials, card back, card reset or QR scan.
 * Most types are only logged; a QR scan also shows a toast with its outcome. A non-zero errorCode
 * shows errorMsg, and the activity then finishes in every case.
 */
package com.dordevik.digitalcard.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dordevik.digitalcard.openapi.AuthDidAndVCResponse;
import com.dordevik.digitalcard.openapi.AuthDidResponse;
import com.dordevik.digitalcard.openapi.BaseResponse;
import com.dordevik.digitalcard.openapi.DidResponse;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.IKBAPIEventHandler;
import com.dordevik.digitalcard.openapi.QrCodeResponse;

public class AuthCallbackActivity extends Activity implements IKBAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handles the intent that started the activity; onNewIntent below covers intents that
        // arrive after it already exists.
        DigitalPocket.instance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is passed in directly, because getIntent() would still return the old one
        // here.
        DigitalPocket.instance().handleIntent(intent, this);
    }

    @Override
    public void onResponse(BaseResponse resp) {
        if (resp.errorCode == 0) {
            // The type decides which response subclass to cast to. A mismatched type would throw
            // ClassCastException.
            if (resp.getType() == BaseResponse.TYPE_DID) {
                DidResponse did = (DidResponse) resp;
                System.out.println("did --------------------------- > " + did.did);
            } else if (resp.getType() == BaseResponse.TYPE_AUTH_DID) {
                AuthDidResponse response = (AuthDidResponse) resp;
                System.out.println(String.format("encryptCode=%s\ndid=%s", response.encryptCode, response.did));
            } else if (resp.getType() == BaseResponse.TYPE_AUTH_DID_AND_VC) {
                AuthDidAndVCResponse response = (AuthDidAndVCResponse) resp;
                System.out.println(String.format("encryptCode=%s\ndid=%s\nencryptType=%s\nvcType=%s\nvcDate=%s", response.encryptCode, response.did, response.encryptType, response.vcType, response.vcDate));

                // Each credential string in vcList is logged on its own line after the summary
                // fields.
                for (String vc : response.vcList) {
                    System.out.println(String.format("vc=%s", vc));
                }
                // Checks encryptCode against a fixed literal code using the encryptType in the
                // response; the result is only printed.
                boolean isVerify = DigitalPocket.instance().verifySignature("1234", response.encryptCode, response.encryptType);
                System.out.println("verify --- > " + isVerify);
            } else if (resp.getType() == BaseResponse.TYPE_CARD_BACK) {
                System.out.println("card back ---------------- > ");
            } else if (resp.getType() == BaseResponse.TYPE_CARD_RESET) {
                System.out.println("card reset---------------------->");
            } else if (resp.getType() == BaseResponse.TYPE_QR_CODE) {
                QrCodeResponse response = (QrCodeResponse) resp;
                // Status 0 means success, -2 means the user cancelled, -3 means the user lacks the
                // required proof or credential; any other status, for example -1, shows a failure
                // message ending with errorMsg.
                String msg = response.status == 0 ? "授权成功" : response.status == -2 ? "授权失败(用户取消授权)" : response.status == -3 ? "授权失败(用户没有所需的证明/凭证)" : "授权失败(" + response.errorMsg + ")";
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                System.out.println(String.format("scan-------------------->flag=%s,result=%s,status=%s,uuid=%s,msg=%s", response.flag, response.result, response.status, response.uuid, response.errorMsg));
            }
        } else {
            // Any non-zero errorCode goes here before the type is checked, so its toast uses
            // errorMsg whatever the response type is.
            Toast.makeText(this, resp.errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Runs on success, on error and for any type that none of the branches match.
        finish();
    }
}
