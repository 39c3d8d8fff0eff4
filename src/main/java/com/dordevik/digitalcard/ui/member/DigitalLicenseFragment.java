/*
 * Shows the holder's certificate-type credentials as cards, followed by one tile of entries for
 * applying for more credentials. The list is rebuilt whenever the activity-scoped MainViewModel
 * publishes the identity list. It also runs a chain of observers for the new-forms-worker
 * credential. Confirming the dialog requests reverse authorization, and the result triggers a DID
 * document query. The document triggers sendVp, which builds a signed presentation from the
 * current user's credential, encrypts it and uploads it. The upload status triggers the credential
 * application, and its result makes the host activity refetch. Each step reads fields that the
 * earlier step stored, namely reverseAuthBean, currentDid and isMember.
 */
package com.dordevik.digitalcard.ui.member;

import com.dordevik.digitalcard.ui.main.apply.ApplyCompanyActivity;
import com.dordevik.digitalcard.ui.main.apply.ApplyUnionActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SM4;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.impl.PresentationServer;
import com.vellavel.sdk.protocol.Authentication;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dordevik.common.base.BaseMvvmFragment;
import com.dordevik.common.mvvm.ErrorData;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.adapter.ApplyCredentialAdapter;
import com.dordevik.digitalcard.bean.ApplyCredentialBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.MemberAddBean;
import com.dordevik.digitalcard.bean.MemberCardBean;
import com.dordevik.digitalcard.bean.VcInfoBean;
import com.dordevik.digitalcard.bean.request.UploadAuthRequestBean;
import com.dordevik.digitalcard.bean.response.ReverseAuthRspBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;
import com.dordevik.digitalcard.bean.response.VcRspBean;
import com.dordevik.digitalcard.databinding.DcFragmentDigitalLicenseBinding;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.dialog.RefreshVcDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.MainViewModel;
import com.dordevik.digitalcard.mvvm.member.DigitalLicenseViewModel;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.ui.main.certificate.WebContainerActivity;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.util.AutoSizeUtils;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.dordevik.digitalcard.view.CredentialView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DigitalLicenseFragment extends BaseMvvmFragment<DcFragmentDigitalLicenseBinding, DigitalLicenseViewModel> {
    /**
     * Set in initData from the screen width and used by the adapter to size both the apply grid
     * and each credential card.
     */
    private int certificateWidth;
    private int certificateHeight;
    /**
     * Backing list shared with the adapter. Each identity-list emission clears and refills it:
     * certificate cards first, then one MemberAddBean tile last.
     */
    private ArrayList<MultiItemEntity> datas = new ArrayList<>();
    private DigitalLicenseAdapter adapter;
    private MainViewModel activityViewModel;
    /**
     * Stored by the reverse-auth observer. sendVp and the upload-status observer read its DID and
     * uuid, so both rely on that observer having run first in the chain.
     */
    private ReverseAuthRspBean reverseAuthBean;
    private String currentDid;
    /**
     * Rebuilt on every identity-list emission from the stored "TEMPLATE_LIST" JSON, keeping only
     * entries whose sort is "certificate". It stays empty when nothing is stored.
     */
    private List<TemplateVersionRspBean> templateList;
    /**
     * Recomputed on every identity-list emission. It decides whether the member apply entry
     * appears and which dialog applyNewWorker shows.
     */
    private boolean isMember = false;

    @Override
    protected DigitalLicenseViewModel getViewModel() {
        // Scoped to this fragment, unlike activityViewModel, which comes from the owner passed in
        // registerViewModel.
        return new ViewModelProvider(this).get(DigitalLicenseViewModel.class);
    }

    @Override
    public void init() {
        // The adapter holds the same datas list, so the observer only mutates that list and calls
        // notifyDataSetChanged; no new list is handed over.
        adapter = new DigitalLicenseAdapter(datas);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.list.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CardMainActivity) getActivity()).fetchAndRefresh();
            }
        });
        mBinding.headerView.setColor(getResources().getColor(R.color.c_949494));
    }

    @Override
    public void initData() {
        // Example: a 1080 px wide screen gives (int)(1080 × 0.8) = 864 px.
        certificateWidth = (int) (ScreenUtils.getScreenWidth() * 0.8F);
        // Continuing the example, (int)(864 × 0.36666667) = (int)316.8 = 316 px. The int casts
        // truncate and do not round.
        certificateHeight = (int) (certificateWidth * 0.36666667F);
        // Captured once here. Every later reverse-auth, presentation and apply call uses this
        // value, even if the current DID changes while the fragment lives.
        currentDid = App.get().getCardInfo().getCurrentDID().getDid();
    }

    @Override
    protected void registerViewModel() {
        // Obtained from the owner held in context rather than from this fragment, so the identity
        // list is the one published by the host side.
        activityViewModel = new ViewModelProvider(context).get(MainViewModel.class);
        activityViewModel.getIdentityList().observe(this, new Observer<List<LocalVcBean>>() {
            @Override
            public void onChanged(List<LocalVcBean> localVcBeans) {
                // Cleared first so that repeated emissions replace the cards instead of appending
                // duplicates.
                datas.clear();
                String listStr = MMKVUtil.get().getString("TEMPLATE_LIST");
                templateList = new ArrayList<>();
                // With no stored template string, templateList stays empty, and
                // TemplateUtils.isCertificate gets an empty list for every credential.
                if (!TextUtils.isEmpty(listStr)) {
                    // 取出证件类模板列表
                    List<TemplateVersionRspBean> tempList = GsonUtils.fromJson(listStr, new TypeToken<List<TemplateVersionRspBean>>() {
                    }.getType());
                    for (TemplateVersionRspBean templateVersionRspBean : tempList) {
                        if (templateVersionRspBean.getSort().equals("certificate")) {
                            templateList.add(templateVersionRspBean);
                        }
                    }
                }
                // Reset before the scan so that a credential list without member types turns the
                // flag off again.
                isMember = false;
                // 凭证的申请入口列表
                List<ApplyCredentialBean> applyList = new ArrayList<>();
                boolean isHasUnion = false;
                boolean isHasCompany = false;
                boolean isNewWorker = false;
                if (localVcBeans != null && localVcBeans.size() != 0) {
                    List<MemberCardBean> certificateList = new ArrayList<>();
                    for (LocalVcBean identityInfoBean : localVcBeans) {
                        // Only credentials accepted against the filtered templates become cards. A
                        // blank sort is filled with "certificate" before the bean is wrapped.
                        if (TemplateUtils.isCertificate(identityInfoBean, templateList)) {
                            if (TextUtils.isEmpty(identityInfoBean.getSort())) {
                                identityInfoBean.setSort("certificate");
                            }
                            MemberCardBean memberCardBean = new MemberCardBean(identityInfoBean);
                            certificateList.add(memberCardBean);
                        }

                        // 判断是否是会员
                        if (identityInfoBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) || identityInfoBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                            isMember = true;
                        }

                        // 判断是否已有工会卡
                        if (identityInfoBean.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                            isHasUnion = true;
                        }

                        // 判断是否已有单位卡
                        if (identityInfoBean.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                            isHasCompany = true;
                        }

                        // 判断是否已有新就业形态劳动者卡
                        if (identityInfoBean.getVcType().equals(LocalCredentialEnums.VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE.getValue())) {
                            isNewWorker = true;
                        }

                    }
                    // Cards keep the order of the incoming identity list.
                    datas.addAll(certificateList);
                }

                // Entry order in the tile: member (0) only for non-members, phone (3) always, new
                // worker (4) unless already held, union (1) always, company (2) unless held.
                // Example: a member who holds a company card gets [3, 4, 1].
                if (!isMember) {
                    applyList.add(new ApplyCredentialBean(0));
                }

                applyList.add(new ApplyCredentialBean(3));
                if (!isNewWorker) {
                    applyList.add(new ApplyCredentialBean(4));
                }
                applyList.add(new ApplyCredentialBean(1));
                if (!isHasCompany) {
                    applyList.add(new ApplyCredentialBean(2));
                }
                // Entries 3 and 1 are always added, so this tile is appended on every emission,
                // even when the credential list is null or empty.
                if (applyList.size() > 0) {
                    datas.add(new MemberAddBean(applyList));
                }
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh started in init. It also runs harmlessly when no
                // refresh is in progress.
                mBinding.refreshLayout.finishRefresh();
            }
        });

        mViewModel.getReverseAuth().observe(this, new Observer<ReverseAuthRspBean>() {
            @Override
            public void onChanged(ReverseAuthRspBean reverseAuthBean) {
                // 拿到反向授权信息之后，进行查询反向授权的DID文档的操作
                DigitalLicenseFragment.this.reverseAuthBean = reverseAuthBean;
                // The bean is stored on the fragment before the query because sendVp and the
                // upload-status observer need it later.
                mViewModel.queryDidDocument(DigitalLicenseFragment.this, DigitalLicenseFragment.this.reverseAuthBean.getDid());
            }
        });

        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument didDocument) {
                // The document is only used together with the host's current user credential.
                // Without that credential the chain stops here with a toast.
                LocalVcBean currentUserBean = ((CardMainActivity) getActivity()).getCurrentUserBean();
                if (currentUserBean != null) {
                    sendVp(currentUserBean, didDocument);
                } else {
                    ToastUtils.showLong("数据错误，请稍后重试");
                }
            }
        });

        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // 接着申请vc
                mViewModel.applyNewFormsWorkersCredential(DigitalLicenseFragment.this, currentDid, reverseAuthBean.getUuid());
            }
        });

        mViewModel.getApplyVcUrl().observe(this, new Observer<VcRspBean>() {
            @Override
            public void onChanged(VcRspBean vcRspBean) {
                ((CardMainActivity) getActivity()).fetchAndRefresh();
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // Every ViewModel request failure surfaces only as a toast with the server or error
        // message.
        ToastUtils.showLong(errorData.msg);
    }

    // 判断是否是证件
    private boolean isCertificate(LocalVcBean vcInfoBean) {
        for (TemplateVersionRspBean templateVersionBean : templateList) {
            if (vcInfoBean.getVcType().equals(templateVersionBean.getVcType())) {
                vcInfoBean.setSort(templateVersionBean.getSort());
                return true;
            }
        }
        return false;
    }

    /**
     * Two view types. convert casts type 0 to MemberAddBean and type 1 to MemberCardBean, so those
     * beans must report these item types.
     */
    public class DigitalLicenseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public DigitalLicenseAdapter(ArrayList<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.dc_item_apply_credential);
            addItemType(1, R.layout.dc_item_member_template_license);
        }

        @Override
        protected void convert(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
            switch (multiItemEntity.getItemType()) {
                case 0:
                    // The nested grid is as wide as a card and has two columns. Each cell is half
                    // the width left after 20 dp. Example: at 864 px and 20 dp = 60 px, each cell
                    // is (864 − 60) / 2 = 402 px.
                    RecyclerView recyclerView = holder.getView(R.id.apply_rv);
                    recyclerView.getLayoutParams().width = certificateWidth;
                    recyclerView.setLayoutManager(new GridLayoutManager(DigitalLicenseFragment.this.context, 2));
                    MemberAddBean memberAddBean = (MemberAddBean) multiItemEntity;
                    ApplyCredentialAdapter applyCredentialAdapter = new ApplyCredentialAdapter();
                    applyCredentialAdapter.setWidth((int) ((certificateWidth - AutoSizeUtils.dp2px(getContext(), 20)) / 2f));
                    recyclerView.setAdapter(applyCredentialAdapter);
                    // Hands the tile's apply list to a fresh inner adapter on every bind of this
                    // row.
                    applyCredentialAdapter.setNewInstance(memberAddBean.getApplyList());

                    applyCredentialAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                            // addType routes: 1 union form, 2 company form, 3 phone login, 4
                            // new-worker flow, 0 member ID input. Other values do nothing.
                            ApplyCredentialBean applyCredentialBean = applyCredentialAdapter.getItem(i);
                            if (applyCredentialBean.getAddType() == 1) {
                                //申请工会卡
                                DigitalLicenseFragment.this.startActivity(ApplyUnionActivity.class);
                            } else if (applyCredentialBean.getAddType() == 2) {
                                //单位卡
                                DigitalLicenseFragment.this.startActivity(ApplyCompanyActivity.class);
                            } else if (applyCredentialBean.getAddType() == 3) {
                                // 申请手机号码凭证
                                DigitalLicenseFragment.this.startActivity(LoginByPhoneActivity.class);
                            } else if (applyCredentialBean.getAddType() == 4) {
                                // 申请新就业形态
                                applyNewWorker();
                            } else if (applyCredentialBean.getAddType() == 0) {
                                // 申请会员凭证、临时会员凭证
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "main");
                                // The "type" extra is 1 here. The non-member path in
                                // applyNewWorker sends 3 to the same screen.
                                bundle.putInt("type", 1);
                                DigitalLicenseFragment.this.startActivity(InputIdActivity.class, bundle);
                            }
                        }
                    });
                    break;
                case 1:
                    // 证件凭证
                    MemberCardBean memberCardBean = (MemberCardBean) multiItemEntity;
                    CredentialView credentialView = holder.getView(R.id.credential_view);
                    credentialView.getLayoutParams().width = certificateWidth;
                    credentialView.getLayoutParams().height = certificateHeight;
                    // The card gets the fixed pixel size computed in initData before its data is
                    // bound.
                    credentialView.setCredentialData(memberCardBean, 1);
                    // One shared listener serves every card. The card passes its own bean back in
                    // the callback.
                    credentialView.setOnCredentialViewClickListener(credentialViewClickListener);
                    break;
                default:
                    break;
            }
        }
    }

    CredentialView.OnCredentialViewClickListener credentialViewClickListener = new CredentialView.OnCredentialViewClickListener() {
        @Override
        public void onClick(String type, MemberCardBean memberCardBean) {
            // Action strings come from CredentialView. Any value other than these three is
            // ignored.
            if (type.equals("toContent")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", memberCardBean);
                startActivity(WebContainerActivity.class, bundle);
            } else if (type.equals("updata")) {
                showChooseRefresh(memberCardBean);
            } else if (type.equals("setDefault")) {
                // 设置默认电话凭证
                showSetDefaultDialog(memberCardBean);
            }
        }
    };


    /**
     * Fixed 300 × 233 dp popup. On confirm it routes by credential type to the matching edit
     * screen, passing the card's data so the form can be prefilled.
     */
    private void showChooseRefresh(MemberCardBean memberCardBean) {
        new XPopup.Builder(context)
                .popupHeight(AutoSizeUtils.dp2px(context, 233))
                .popupWidth(AutoSizeUtils.dp2px(context, 300))
                .asCustom(new RefreshVcDialog(context, new RefreshVcDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView centerPopupView) {
                        centerPopupView.dismiss();
                    }

                    @Override
                    public void onSubmit(CenterPopupView centerPopupView) {
                        centerPopupView.dismiss();
                        if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                            // 修改工会卡
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("member", memberCardBean);
                            startActivity(ApplyUnionActivity.class, bundle);
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                            // 修改单位卡
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("member", memberCardBean);
                            startActivity(ApplyCompanyActivity.class, bundle);
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                            // 修改 电话号码凭证信息 进行跳转，附带信息
                            String phone = "";
                            // phone stays "" when the card has no VC data or its subject content
                            // is null. Otherwise it takes the "mobileNumber" entry of the content.
                            if (!TextUtils.isEmpty(memberCardBean.getVcData())) {
                                VerifiableCredential verifiableCredential = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
                                if (verifiableCredential != null && verifiableCredential.getCredentialSubject().getContent() != null) {
                                    phone = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                                }
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            // The vcId is sent along with the phone so the login screen can tie
                            // the new phone credential to this card.
                            bundle.putString("vcId", memberCardBean.getVcId());
                            startActivity(LoginByPhoneActivity.class, bundle);
                        } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE.getValue())) {
                            // Updating a new-forms-worker card reruns the same membership-gated
                            // flow as applying for one.
                            applyNewWorker();
                        } else {
                            // 修改会员凭证，带上参数进行跳转
                            String name = "";
                            String idCard = "";
                            if (!TextUtils.isEmpty(memberCardBean.getVcData())) {
                                VcInfoBean vcInfoBean = GsonUtils.fromJson(memberCardBean.getVcData(), VcInfoBean.class);
                                name = vcInfoBean.getCredentialSubject().getContent().getName();
                                idCard = vcInfoBean.getCredentialSubject().getContent().getIdNumber();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "main");
                            bundle.putString("name", name);
                            bundle.putString("idNum", idCard);
                            bundle.putInt("type", 1);
                            startActivity(InputIdActivity.class, bundle);
                        }
                    }
                }))
                .show();
    }

    // 设置默认的手机号码凭证
    private void showSetDefaultDialog(MemberCardBean memberCardBean) {
        // Confirming stores the card's vcId as the default phone credential and rebinds every row.
        CommonDialog commonDialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否设置为默认手机号码\n数字身份", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView centerPopupView) {
                centerPopupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView centerPopupView) {
                // 设置默认 手机凭证
                MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", memberCardBean.getVcId());
                centerPopupView.dismiss();
                // Rebinds all rows so each card is bound again after the stored default changes.
                adapter.notifyDataSetChanged();
            }
        });
        new XPopup.Builder(context)
                .asCustom(commonDialog)
                .show();
    }

    // 申请可以领取新就业形态的卡，前置条件：需要有会员/注册用户会员
    private void applyNewWorker() {
        // Uses the flag from the last identity-list emission. Non-members are sent to the member
        // ID input screen instead.
        if (isMember) {
            CommonDialog commonDialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否激活新就业形态劳动者数字凭证", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView centerPopupView) {
                    centerPopupView.dismiss();
                }

                @Override
                public void onSubmit(CenterPopupView centerPopupView) {
                    centerPopupView.dismiss();
                    // Nothing happens if the host has no current user credential. The dialog is
                    // already dismissed.
                    LocalVcBean currentUserBean = ((CardMainActivity) getActivity()).getCurrentUserBean(); // 获取有效的证件凭证等信息
                    if (currentUserBean != null) {
                        // Sends the second comma-separated part of the current user's vcType.
                        // Example: "a,b" sends "b". The vcType must contain at least one comma.
                        mViewModel.reverseAuthorization(DigitalLicenseFragment.this, currentDid, currentUserBean.getVcType().split(",")[1]);
                    }

                }
            });
            new XPopup.Builder(context)
                    .asCustom(commonDialog)
                    .show();
        } else {
            CommonDialog commonDialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示", "需要会员/注册用户身份，是否现在申请", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView centerPopupView) {
                    centerPopupView.dismiss();
                }

                @Override
                public void onSubmit(CenterPopupView centerPopupView) {
                    centerPopupView.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "main");
                    bundle.putInt("type", 3);
                    // "type" is 3 here, unlike the plain member application, which sends 1.
                    startActivity(InputIdActivity.class, bundle);
                }
            });
            new XPopup.Builder(context)
                    .asCustom(commonDialog)
                    .show();
        }
    }

    /**
     * Builds a presentation holding only the current user's credential and signs it with SM2 using
     * the derived sub-key. The presentation is encrypted with a fresh SM4 key, and that key is
     * wrapped with the first authentication public key of the reverse-auth DID document. All of it
     * is uploaded with the stored reverse-auth DID and uuid.
     */
    private void sendVp(LocalVcBean currentUserBean, DidDocument didDoc) {
        List<String> vcList = new ArrayList<>();
        vcList.add(currentUserBean.getVcData()); // 只传递当前用户的凭证
        // Derived on every call from the stored, encrypted wallet data. See
        // generateSubFirstPrivateKey.
        String subPrivateKeyHex = generateSubFirstPrivateKey();
        final LinkedList<Object> vcListForPsCall = new LinkedList<>();
        for (String v : vcList) {
            // Each credential JSON string is parsed into an object for the presentation's
            // combination.
            vcListForPsCall.add(JSONObject.parseObject(v));
        }
        PresentationExternal pre = new PresentationExternal();
        pre.setHolder(currentDid);
        pre.setSort(0);
        pre.setEncryptionType(EncryptionEnum.RAY_SM2);
        pre.setPrivateHex(subPrivateKeyHex);
        // The presentation is signed with SM2 and the derived private key, with the current DID as
        // holder.
        pre.setVcCombination(vcListForPsCall);

        PresentationServer server = new PresentationServer(); // 生成VP
        String vp = server.generatePresentation(pre);


        // 制作vp 使用 sm4 进行加密
        EncryptionStrategy applyEncryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        String smKey = (String) applyEncryption.generateKey().get("publicKey");
        String authData = applyEncryption.applyDataEncryption(smKey, vp);

        // smKey 使用反向授权方 DID 文档的公钥（取第一个 Authentication）加密
        if (didDoc == null) {
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        EncryptionStrategy applyKeyEncryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // Uses the first authentication entry of the document. Its id is sent as applySecretKeyId,
        // so the receiver knows which key unwraps smKey.
        String encryptSymmetricKey = applyKeyEncryption.applyDataEncryption(didDoc.getAuthentication().get(0).getPublicKey(), smKey);

        // 上传反向授权信息.
        UploadAuthRequestBean requestBean = new UploadAuthRequestBean();
        // The applying side is the reverse-auth DID. The authorizing side is this holder's DID.
        requestBean.setApplyDid(reverseAuthBean.getDid());
        requestBean.setApplySecretKeyId(didDoc.getAuthentication().get(0).getId());
        requestBean.setAuthorizationDid(currentDid);
        requestBean.setAuthorizationData(authData);
        requestBean.setEncryptSymmetricKey(encryptSymmetricKey);
        requestBean.setUuidServiceCode(reverseAuthBean.getUuid());
        // 上传授权信息,消息密钥传subPrivateKeyHex
        mViewModel.uploadAuthData(DigitalLicenseFragment.this, requestBean, subPrivateKeyHex);
    }

    // 计算子一码私钥
    private String generateSubFirstPrivateKey() {
        // Decryption chain: the stored password is decrypted through FingerPrintUtil and hashed
        // with SHA-1, and the hash becomes the SM4 key for the private info.
        String cardPrivacyStr = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
        SM4 sm4 = SmUtil.sm4(EncryptUtil.bySHA1(FingerPrintUtil.getInstance().decrypt(cardPrivacyStr)));
        // ISO-8859-1 maps each char 0–255 to exactly one byte, so the stored string is turned back
        // into cipher bytes without change. A missing value gives an empty array.
        byte[] decryptBytes = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1);
        CardPrivacyInformationBean informationBean = GsonUtils.fromJson(StrUtil.utf8Str(sm4.decrypt(decryptBytes)), CardPrivacyInformationBean.class);

        // The mnemonic from the decrypted private info yields the seed. The key is derived from
        // that seed along a stored path.
        String seedHex = KeyManager.getInstance().getSeedBin(informationBean.getMnemonic());
        // Takes the first key request of the current DID, so at least one must exist.
        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);// 取did文档创建的第一个私钥
        return KeyManager.getInstance().getSonKey(seedHex, cardKeyBean.getPath()).getPrivateHex(); // 返回这个key的私钥
    }
}
