/*
 * Runs one blocking credential sync on an AsyncTask worker thread and reports back on the main
 * thread. doInBackground wraps sync() so a runtime failure becomes an empty list. sync() chains
 * the signed network calls with blockingFirst and rewrites local storage only at its end.
 * onPostExecute then reads the stored list back and hands the listener short type names together
 * with the server list.
 */
package com.dordevik.digitalcard.net;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.net.Api;
import com.dordevik.common.net.base.BaseResponse;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.response.VcCodeRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.openapi.OnTypesCallbackListener;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.SecretKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步当前 DID 的凭证：取凭证码并以 DID 的第一个密钥签名，列出服务器上的凭证，下载并解密本地没有的
 * 有效凭证（状态 1、2、4、5），去掉服务器上已没有的，写入 VC_LIST，再回调持有的类型与服务器列表。
 * 网络或解密失败时保留本地凭证，以本地类型和空列表回调。
 */
public class SyncCredentialTask extends AsyncTask<Void, Void, List<MemberCardBean>> {

    private final OnTypesCallbackListener listener;

    public SyncCredentialTask(OnTypesCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<MemberCardBean> doInBackground(Void... voids) {
        // A RuntimeException anywhere in sync(), such as a failed blockingFirst or a non-numeric
        // requesterKeyId, yields an empty list, and because VC_LIST is written only at the end of
        // sync() the stored credentials stay as they were.
        try {
            return sync();
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    private List<MemberCardBean> sync() {
        ApiService api = Api.getService(ApiService.class);
        String did = App.get().getCardInfo().getCurrentDID().did;
        // blockingFirst waits on this worker thread for the first emission; this one code is
        // signed once and reused for the list call and every download.
        VcCodeRspBean code = api.getVcCode(did).blockingFirst().data;
        SecretKey secretKey = new SecretKey();
        secretKey.setPrivateKey(EncryptUtil.getCardPrivateKey(0));
        secretKey.setJsonString(code.getCode());
        // Signs with private key 0, and keyId below is the id of the DID document's first
        // authentication entry, so the signature and the key id refer to the same first key slot.
        String sign = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applySignData(secretKey);
        DidDocument doc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
        String keyId = doc.getAuthentication().get(0).getId();

        BaseResponse<List<MemberCardBean>> listResponse = api.getVcListByDid(did, code.getCode(), sign, code.getApplicantDid(), keyId).blockingFirst();
        // A null data list returns before the local store is touched, so local credentials
        // survive.
        if (listResponse.data == null) {
            return new ArrayList<>();
        }
        List<MemberCardBean> remote = listResponse.data;
        // Indexing local credentials by vcId lets each remote entry be matched with one lookup;
        // with a duplicate vcId the last one read wins.
        Map<String, LocalVcBean> local = new HashMap<>();
        for (LocalVcBean bean : App.get().getLocalCredentialList()) {
            local.put(bean.getVcId(), bean);
        }
        List<LocalVcBean> kept = new ArrayList<>();
        for (MemberCardBean m : remote) {
            LocalVcBean bean = local.get(m.getVcId());
            int status = m.getStatus();
            // Only entries missing locally are downloaded, and only with status 1, 2, 4 or 5. For
            // example, remote A with a local copy and status 3 is kept with status 3, new B with
            // status 1 is fetched and kept, new C with status 3 is skipped, and a local D absent
            // from the remote list is dropped.
            if (bean == null && (status == 1 || status == 2 || status == 4 || status == 5)) {
                VcRspBean rsp = api.getVcData(m.getVcGetUrl(), code.getCode(), sign, did, keyId).blockingFirst().data;
                bean = new LocalVcBean();
                bean.setDid(did);
                bean.setIssuerDid(m.getIssuerDid());
                bean.setUrl(m.getVcGetUrl());
                bean.setVcId(m.getVcId());
                bean.setVcType(m.getVcType());
                bean.setIssueTime(m.getIssueTime());
                // A missing version is stored as an empty string rather than null.
                bean.setVcVersion(m.getVcVersion() != null ? m.getVcVersion() : "");
                bean.setSort(rsp.getSort());
                bean.setVcData(decrypt(rsp));
            }
            if (bean != null) {
                // Existing local copies take the server's current status without being downloaded
                // again.
                bean.setStatus(status);
                kept.add(bean);
            }
        }
        // Replaces the whole stored list with kept and stores its size as the count.
        MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(kept));
        MMKVUtil.get().setInt("CARD_VC_COUNT", kept.size());
        // Returns the full remote list, including entries that were skipped above.
        return remote;
    }

    /** 凭证以 SM4 加密、SM4 密钥以持有人第 requesterKeyId 个公钥 SM2 加密时解开，否则原样返回。 */
    private static String decrypt(VcRspBean rsp) {
        if (TextUtils.isEmpty(rsp.getSymmetricSecretKey())) {
            return rsp.getVcData();
        }
        // requesterKeyId picks which of the holder's keys opens the SM4 key: "2" gives index 2 and
        // an empty value gives 0; a non-numeric value throws NumberFormatException, which
        // doInBackground catches.
        int keyIndex = TextUtils.isEmpty(rsp.getRequesterKeyId()) ? 0 : Integer.parseInt(rsp.getRequesterKeyId());
        String symmetricKey = EncryptUtil.decryptSm2Data(rsp.getSymmetricSecretKey(), keyIndex);
        return EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4).decryptionData(symmetricKey, rsp.getVcData());
    }

    @Override
    protected void onPostExecute(List<MemberCardBean> list) {
        // Reads local storage after sync() has rewritten it, so the types reflect kept
        // credentials, or the old ones after a failure, with no status filter or deduplication;
        // "VerifiableCredential,UnionCredential" becomes "UnionCredential", and a type without a
        // comma stays whole because indexOf returns -1.
        ArrayList<String> types = new ArrayList<>();
        for (LocalVcBean bean : App.get().getLocalCredentialList()) {
            types.add(bean.getVcType().substring(bean.getVcType().indexOf(',') + 1));
        }
        listener.onResult(types, list);
    }
}
