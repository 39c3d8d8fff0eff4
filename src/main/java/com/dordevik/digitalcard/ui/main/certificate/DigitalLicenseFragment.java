/*
 * Renders the holder's certificate-type credentials as cards, followed by one trailing tile that
 * offers which credentials can still be applied for, and routes card and tile taps to apply,
 * refresh or set-default screens and dialogs. The data comes from the activity-scoped
 * MainViewModel's identity list, which is rebuilt into `datas` on each emission. The new-forms
 * worker upgrade runs as a chain of observers: `applyNewWorker` starts reverse authorization, then
 * the requester's DID document is fetched, then `sendVp` encrypts and uploads a presentation.
 * After that the upgraded credential is requested, and the activity's `fetchAndRefresh` finally
 * re-emits the identity list.
 */
package com.dordevik.digitalcard.ui.main.certificate;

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
import com.dordevik.digitalcard.dialog.ApplyWorkerDialog;
import com.dordevik.digitalcard.dialog.CommonDialog;
import com.dordevik.digitalcard.dialog.RefreshVcDialog;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.mvvm.MainViewModel;
import com.dordevik.digitalcard.mvvm.main.certificate.DigitalLicenseViewModel;
import com.dordevik.digitalcard.ui.main.CardMainActivity;
import com.dordevik.digitalcard.ui.main.apply.ApplyCompanyActivity;
import com.dordevik.digitalcard.ui.main.apply.ApplyUnionActivity;
import com.dordevik.digitalcard.ui.main.apply.InputIdActivity;
import com.dordevik.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.dordevik.digitalcard.util.AutoSizeUtils;
import com.dordevik.digitalcard.util.EncryptUtil;
import com.dordevik.digitalcard.util.FingerPrintUtil;
import com.dordevik.digitalcard.util.TemplateUtils;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.util.key.KeyManager;
import com.dordevik.digitalcard.view.CredentialView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.impl.PresentationServer;
import com.vellavel.sdk.protocol.DidDocument;
import com.vellavel.sdk.protocol.VerifiableCredential;
import com.vellavel.sdk.protocol.external.PresentationExternal;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the holder's phone-number and digital-identity credentials as cards, ending with an apply
 * tile.
 */
public class DigitalLicenseFragment extends BaseMvvmFragment<DcFragmentDigitalLicenseBinding, DigitalLicenseViewModel> {
    //Fragment:手机号码和数字身份列表
    private DigitalLicenseAdapter adapter;
    /**
     * Shared with the adapter by reference, so the identity observer mutates it in place and then
     * calls `notifyDataSetChanged` instead of handing the adapter a new list.
     */
    private ArrayList<MultiItemEntity> datas = new ArrayList<>();
    /**
     * Obtained in `registerViewModel` from the host `context`, so its identity list is shared with
     * the activity that calls `fetchAndRefresh`.
     */
    private MainViewModel activityViewModel;
    /**
     * Set in `initData` and read in `convert`; both certificate dimensions stay 0 until `initData`
     * has run.
     */
    private int certificateHeight;

    /**
     * Read once in `initData` from the current DID, so a DID switch made later is not seen until
     * `initData` runs again.
     */
    private String currentDid;
    private int certificateWidth;
    /**
     * Rebuilt from the `TEMPLATE_LIST` JSON on each identity-list emission, keeping only entries
     * whose sort is "certificate".
     */
    private List<TemplateVersionRspBean> templateList;

    /**
     * Set only by the reverse-auth observer, and then read by `sendVp` and the upload-status
     * observer. Those two steps therefore depend on a reverse-authorization response having
     * arrived first.
     */
    private ReverseAuthRspBean reverseAuthBean;

    @Override
    protected DigitalLicenseViewModel getViewModel() {
        // Scoped to this fragment, unlike `activityViewModel`, so the upgrade-chain LiveData lives
        // only as long as the fragment.
        return new ViewModelProvider(this).get(DigitalLicenseViewModel.class);
    }

    @Override
    public void init() {

        // The adapter holds the same `datas` instance that the identity observer clears and
        // refills.
        adapter = new DigitalLicenseAdapter(datas);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.list.setAdapter(adapter);
        // A pull-to-refresh only asks the activity to refetch. The spinner is stopped later by
        // `finishRefresh` in the identity-list observer, once new data is emitted.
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
        // Cards take 80% of the screen width, with a fixed aspect ratio. For example, a 1080 px
        // screen gives a width of 864 and a height of (int)(864 × 0.36666667) = 316.
        certificateWidth = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        certificateHeight = (int) (certificateWidth * 0.36666667f);
        currentDid = App.get().getCardInfo().getCurrentDID().getDid();
    }

    @Override
    protected void registerViewModel() {
        // Scoped to the host `context`, so this observer receives the same identity list that the
        // activity refreshes.
        activityViewModel = new ViewModelProvider(context).get(MainViewModel.class);
        activityViewModel.getIdentityList().observe(this, new Observer<List<LocalVcBean>>() {
            @Override
            public void onChanged(List<LocalVcBean> localVcBeans) {
                // Every emission replaces the whole list; cards and the apply tile are rebuilt
                // from scratch.
                datas.clear();
                // When no template JSON is stored, `templateList` stays empty, and certificate
                // detection relies only on `TemplateUtils.isCertificate` with that empty list.
                String templ = MMKVUtil.get().getString("TEMPLATE_LIST");

                templateList = new ArrayList<>();
                if (!TextUtils.isEmpty(templ)) {
                    List<TemplateVersionRspBean> temps = GsonUtils.fromJson(templ,
                            new TypeToken<List<TemplateVersionRspBean>>() {
                            }.getType());
                    for (TemplateVersionRspBean tmp : temps) {
                        if (tmp.getSort().equals("certificate")) {
                            templateList.add(tmp);
                        }
                    }
                }
                // Reset on each emission and read later by `applyNewWorker`, so the upgrade dialog
                // reflects the latest credential list.
                isMember = false;
                List<ApplyCredentialBean> applyList = new ArrayList<>();

                boolean isUnion = false;
                boolean isChange = false;
                if (localVcBeans != null && localVcBeans.size() != 0) {
                    List<MemberCardBean> dataL = new ArrayList<>();
                    for (LocalVcBean bean : localVcBeans) {
                        // Only credentials that `TemplateUtils` classifies as certificates become
                        // cards. An empty sort is defaulted to "certificate" so later code sees a
                        // sort value.
                        if (TemplateUtils.isCertificate(bean, templateList)) {
                            if (TextUtils.isEmpty(bean.getSort())) {
                                bean.setSort("certificate");
                            }
                            dataL.add(new MemberCardBean(bean));
                        }
                        // Both member types count as membership, which hides the type-0 apply
                        // option and enables the new-worker upgrade dialog.
                        if (bean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())
                                || bean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                            isMember = true;
                        }
                        if (bean.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {

                        }
                        // Holding a unit credential suppresses the type-2 apply option further
                        // down.
                        if (bean.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                            isUnion = true;
                        }
                        // Holding a new-forms worker credential suppresses the type-4 apply
                        // option.
                        if (bean.getVcType().equals(LocalCredentialEnums.VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE.getValue())) {
                            isChange = true;
                        }

                    }

                    // Cards are added before the apply tile, so the tile always renders last.
                    datas.addAll(dataL);
                }
                // Options are added in the order 0, 3, 4, 1, 2, with some skipped. For example, a
                // member who has neither a new-forms worker credential nor a unit credential gets
                // 3, 4, 1, 2. A non-member holding both gets 0, 3, 1.
                if (!isMember) {
                    applyList.add(new ApplyCredentialBean(0));
                }
                applyList.add(new ApplyCredentialBean(3));

                if (!isChange) {
                    applyList.add(new ApplyCredentialBean(4));
                }
                applyList.add(new ApplyCredentialBean(1));

                if (isUnion) {

                } else {
                    applyList.add(new ApplyCredentialBean(2));
                }


                // The apply options are wrapped in a single MemberAddBean appended after the
                // cards, which `convert` renders as a nested grid.
                if (applyList.size() > 0) {
                    MemberAddBean addTral = new MemberAddBean(applyList);
                    datas.add(addTral);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull-to-refresh animation started by a pull on `refreshLayout`.
                mBinding.refreshLayout.finishRefresh();
            }
        });

        // Second step of the upgrade chain: the reverse-auth response is kept for later steps, and
        // the requester's DID document is looked up by its DID.
        mViewModel.getReverseAuth().observe(this, new Observer<ReverseAuthRspBean>() {
            @Override
            public void onChanged(ReverseAuthRspBean bean) {
                reverseAuthBean = bean;

                mViewModel.queryDidDocument(DigitalLicenseFragment.this, reverseAuthBean.getDid());
            }
        });

        // Third step: the current user credential is presented to the requester with the fetched
        // document. When the activity reports no current user, only an error toast is shown.
        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument didDocument) {
                LocalVcBean bean = ((CardMainActivity) getActivity()).getCurrentUserBean();

                if (bean != null) {
                    //发送VP
                    sendVp(bean, didDocument);
                } else {
                    ToastUtils.showLong("数据错误，请稍后重试");
                }
            }
        });
        //升级凭证上传状态
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Fifth step: once upload succeeds, the upgraded credential is applied for using
                // the same uuid that came back from reverse authorization.
                mViewModel.applyNewFormsWorkersCredential(DigitalLicenseFragment.this, currentDid, reverseAuthBean.getUuid());
            }
        });
        //升级凭证下载后 刷新凭证
        mViewModel.getApplyVcUrl().observe(this, new Observer<VcRspBean>() {
            // Final step: refetching makes the activity emit a new identity list, which rebuilds
            // the cards through the first observer.
            @Override
            public void onChanged(VcRspBean bean) {
                ((CardMainActivity) getActivity()).fetchAndRefresh();
            }
        });
    }

    @Override
    protected void requestError(ErrorData error) {
        // Any request error from the view model surfaces only as a long toast carrying its
        // message.
        ToastUtils.showLong(error.msg);
    }

    private boolean isCertificate(LocalVcBean bean) {
        for (TemplateVersionRspBean tmp : templateList) {
            if (bean.getVcType().equals(tmp.getVcType())) {
                bean.setSort(tmp.getSort());
                return true;
            }
        }
        return false;
    }

    /**
     * Renders two item types: the apply tile (type 0) and a credential card (type 1).
     */
    public class DigitalLicenseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public DigitalLicenseAdapter(ArrayList<MultiItemEntity> data) {
            super(data);
            // `convert` casts type-0 items to MemberAddBean and type-1 items to MemberCardBean, so
            // each bean must report the matching item type.
            addItemType(0, R.layout.dc_item_apply_credential);
            addItemType(1, R.layout.dc_item_member_template_license);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (item.getItemType()) {
                case 0:
                    // The nested grid gets the card width and two columns, and a fresh adapter is
                    // created on every bind.
                    RecyclerView recyclerView = helper.getView(R.id.apply_rv);
                    recyclerView.getLayoutParams().width = certificateWidth;
                    recyclerView.setLayoutManager(new GridLayoutManager(DigitalLicenseFragment.this.context, 2));
                    MemberAddBean memberAddBean = (MemberAddBean) item;
                    ApplyCredentialAdapter applyCredentialAdapter = new ApplyCredentialAdapter();
                    // Each option is half the card width minus a 20dp gap. For example, with width
                    // 864 and 20dp equal to 60 px, the result is (864 − 60) / 2 = 402.
                    applyCredentialAdapter.setWidth((int) ((certificateWidth - AutoSizeUtils.dp2px(getContext(), 20)) / 2f));
                    recyclerView.setAdapter(applyCredentialAdapter);
                    applyCredentialAdapter.setNewInstance(memberAddBean.getApplyList());
                    applyCredentialAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            ApplyCredentialBean bean = applyCredentialAdapter.getItem(position);
                            // Options 1 and 2 open their apply screens only when the OCR SDK class
                            // named in the check can be loaded; otherwise a toast is shown
                            // instead.
                            if (bean.getAddType() == 1) {
                                if (Utils.isClassAvailable("com.baidu.ocr.sdk.OCR")) {
                                    startActivity(ApplyUnionActivity.class);
                                } else {
                                    ToastUtils.showLong("请到职工之家中使用完成功能！");
                                }
                            } else if (bean.getAddType() == 2) {
                                if (Utils.isClassAvailable("com.baidu.ocr.sdk.OCR")) {
                                    startActivity(ApplyCompanyActivity.class);
                                } else {
                                    ToastUtils.showLong("请到职工之家中使用完成功能！");
                                }

                            } else if (bean.getAddType() == 3) {
                                startActivity(LoginByPhoneActivity.class);
                            } else if (bean.getAddType() == 4) {
                                applyNewWorker();
                            } else if (bean.getAddType() == 0) {
                                // Option 0 opens ID input with type 1 only while member checking
                                // is enabled; otherwise the service-hours dialog explains when
                                // activation is possible.
                                if (Utils.isMemberCheckEnable()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("from", "main");
                                    bundle.putInt("type", 1);
                                    startActivity(InputIdActivity.class, bundle);
                                } else {
                                    showMemberTimeDialog("会员", 1);
                                }

                            }
                        }
                    });

                    break;
                case 1:

                    MemberCardBean bean = (MemberCardBean) item;
                    // Sizes each card to the precomputed certificate dimensions and hands it the
                    // shared click listener.
                    CredentialView view = helper.getView(R.id.credential_view);
                    view.getLayoutParams().width = certificateWidth;
                    view.getLayoutParams().height = certificateHeight;
                    view.setCredentialData(bean, 1);
                    view.setOnCredentialViewClickListener(credentialViewClickListener);
                    break;
                default:
            }
        }
    }

    /**
     * Handles three card actions: "toContent" opens a detail container, "updata" refreshes the
     * credential, and "setDefault" marks a phone credential as the default.
     */
    CredentialView.OnCredentialViewClickListener credentialViewClickListener = new CredentialView.OnCredentialViewClickListener() {
        @Override
        public void onClick(String type, MemberCardBean localVcBean) {
            if (type.equals("toContent")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", localVcBean);
                startActivity(WebContainerActivity.class, bundle);
            } else if (type.equals("updata")) {
                // Member and worker-member credentials can be refreshed only while member checking
                // is enabled; otherwise the service-hours dialog with update wording is shown.
                if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue()) && !Utils.isMemberCheckEnable()) {
                    showMemberTimeDialog("注册用户", 2);
                    return;
                }
                if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) && !Utils.isMemberCheckEnable()) {
                    showMemberTimeDialog("会员", 2);
                    return;
                }
                showChooseRefresh(localVcBean);
            } else if (type.equals("setDefault")) {
                showSetDefaultDialog(localVcBean);
            }
        }
    };
    /**
     * Written by the identity observer, read by `applyNewWorker`.
     */
    private boolean isMember = false;

    private void showChooseRefresh(MemberCardBean memberCardBean) {

        // After confirmation, the refresh flow is chosen by credential type. Union and unit
        // credentials reopen their apply screens, phone credentials go to phone login, and
        // new-forms worker credentials restart the upgrade. Both member types reopen ID input,
        // prefilled with data.
        RefreshVcDialog dialog = new RefreshVcDialog(context, new RefreshVcDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                popupView.dismiss();
                if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member", memberCardBean);
                    startActivity(ApplyUnionActivity.class, bundle);
                } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_UNIT_CREDENTIAL_TYPE.getValue())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member", memberCardBean);
                    startActivity(ApplyCompanyActivity.class, bundle);
                } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                    // Prefills the phone number from the credential subject's `mobileNumber`; it
                    // stays empty when there is no VC data or no subject content.
                    String phone = "";
                    if (!TextUtils.isEmpty(memberCardBean.getVcData())) {
                        VerifiableCredential member = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
                        if (member != null && member.getCredentialSubject().getContent() != null) {
                            phone = (String) member.getCredentialSubject().getContent().get("mobileNumber");
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("vcId", memberCardBean.getVcId());
                    startActivity(LoginByPhoneActivity.class, bundle);

                } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_NEW_FORMS_WORKERS_CREDENTIAL_TYPE.getValue())) {
                    applyNewWorker();
                } else if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue()) || memberCardBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {
                    // Name and ID number are read from the stored VC JSON to prefill ID input, and
                    // both stay empty when there is no VC data.
                    String name = "", idNum = "";
                    if (!TextUtils.isEmpty(memberCardBean.getVcData())) {
                        VcInfoBean vcInfoBean = GsonUtils.fromJson(memberCardBean.getVcData(), VcInfoBean.class);
                        name = vcInfoBean.getCredentialSubject().getContent().getName();
                        idNum = vcInfoBean.getCredentialSubject().getContent().getIdNumber();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "main");
                    bundle.putString("name", name);
                    bundle.putString("idNum", idNum);
                    bundle.putInt("type", 1);
                    startActivity(InputIdActivity.class, bundle);
                }

            }
        });

        // The refresh dialog is shown at a fixed 300×233 dp size.
        new XPopup.Builder(context)
                .popupHeight(AutoSizeUtils.dp2px(context, 233))
                .popupWidth(AutoSizeUtils.dp2px(context, 300))
                .asCustom(dialog).show();
    }

    //设置默认手机号
    private void showSetDefaultDialog(MemberCardBean card) {
        CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否设置为默认手机号码\n数字身份", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                // Saves the chosen credential id under `DEFAULT_PHONE_VC_ID`, then rebinds every
                // card so all of them are drawn again with the new value.
                MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", card.getVcId());
                popupView.dismiss();
                adapter.notifyDataSetChanged();

            }
        });
        new XPopup.Builder(context)
                .asCustom(dialog).show();
    }

    /**
     * First step of the upgrade chain. Members confirm, and then a reverse authorization is
     * requested for the current user credential. Non-members are offered ID input with type 3
     * instead.
     */
    private void applyNewWorker() {
        if (isMember) {
            ApplyWorkerDialog dialog = new ApplyWorkerDialog(context, new ApplyWorkerDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView popupView) {
                    popupView.dismiss();
                }

                @Override
                public void onSubmit(CenterPopupView popupView) {
                    popupView.dismiss();
                    LocalVcBean bean = ((CardMainActivity) getActivity()).getCurrentUserBean();
                    // The reverse-authorization call passes the second comma-separated part of the
                    // current user's vcType.
                    if (bean != null) {
                        //发送反向授权申请
                        mViewModel.reverseAuthorization(DigitalLicenseFragment.this, currentDid, bean.getVcType().split(",")[1]);
                    }
                }
            });

            new XPopup.Builder(context)
                    .asCustom(dialog).show();
        } else {
            CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "温馨提示", "需要会员/注册用户身份，是否现在申请", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
                @Override
                public void onCancel(CenterPopupView popupView) {
                    popupView.dismiss();
                }

                @Override
                public void onSubmit(CenterPopupView popupView) {
                    popupView.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "main");
                    bundle.putInt("type", 3);
                    startActivity(InputIdActivity.class, bundle);
                }
            });
            new XPopup.Builder(context)
                    .asCustom(dialog).show();
        }
    }

    //发送VP
    private void sendVp(LocalVcBean bean, DidDocument doc) {
        // Builds a presentation holding only the current user credential, signed as `currentDid`
        // with SM2 using the derived sub private key.
        List<String> vcCom = new ArrayList<>();
        vcCom.add(bean.getVcData());
        String subPrivate = generateSubFirstPrivateKey();
        PresentationServer presentationServer = new PresentationServer();
        LinkedList<Object> vcCombination = new LinkedList<>();
        for (String vc : vcCom) {
            vcCombination.add(JSONObject.parseObject(vc));
        }
        PresentationExternal param = new PresentationExternal();
        param.setHolder(currentDid);
        param.setSort(0);
        param.setEncryptionType(EncryptionEnum.RAY_SM2);
        param.setPrivateHex(subPrivate);
        param.setVcCombination(vcCombination);
        String vpOne = presentationServer.generatePresentation(param);
        EncryptionStrategy encryptStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        // A new SM4 key is generated for each upload; the generated map stores it under
        // "publicKey". That key encrypts the presentation and is then itself wrapped with the
        // requester's SM2 key.
        String symmetricKeyBase64 = (String) encryptStrategy.generateKey().get("publicKey");
        String encryptVp = encryptStrategy.applyDataEncryption(symmetricKeyBase64, vpOne);
        if (doc == null) {
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        EncryptionStrategy encryptStrategyTmp = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // This holds the public key of the first authentication entry. The key
        // id sent below is read from the same entry, so the receiver can match key and id.
        String publicKey = doc.getAuthentication().get(0).getPublicKey();
        //对称秘钥用公钥加密
        String encryptKey = encryptStrategyTmp.applyDataEncryption(publicKey, symmetricKeyBase64);
        // The upload names the requester DID and key id, the authorizing DID, the encrypted
        // presentation, the wrapped key and the reverse-auth uuid. The sub private key is also
        // passed to `uploadAuthData`.
        UploadAuthRequestBean param2 = new UploadAuthRequestBean();
        param2.setApplyDid(reverseAuthBean.getDid());
        param2.setApplySecretKeyId(doc.getAuthentication().get(0).getId());
        param2.setAuthorizationDid(currentDid);
        param2.setAuthorizationData(encryptVp);
        param2.setEncryptSymmetricKey(encryptKey);
        param2.setUuidServiceCode(reverseAuthBean.getUuid());
        //上传
        mViewModel.uploadAuthData(DigitalLicenseFragment.this, param2, subPrivate);
    }

    /**
     * Rebuilds the private key of the current DID's first key path from the mnemonic stored on the
     * device. This needs `CARD_ENCRYPT_PWD` and `CARD_PRIVATE_INFO` to be stored, and the current
     * DID to have at least one create-key request.
     */
    private String generateSubFirstPrivateKey() {
        //获取已存在的key
        String secKey = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // The fingerprint-decrypted secret is turned into an SM4 key through `EncryptUtil.bySHA1`.
        SM4 sm4 = SmUtil.sm4(EncryptUtil.bySHA1(secKey));
        // The stored ciphertext string is converted back to bytes with ISO-8859-1, which maps each
        // char 0–255 to one byte, then decrypted and parsed as the private information.
        CardPrivacyInformationBean privateInfo = GsonUtils.fromJson(StrUtil.utf8Str(sm4.decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(privateInfo.getMnemonic());
        // Derives the child key at the path of the first create-key request, from the seed
        // obtained from the mnemonic.
        CardKeyBean rootKey = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        return KeyManager.getInstance().getSonKey(seed, rootKey.getPath()).getPrivateHex();
    }


    /**
     * `cType` selects the wording: 1 means activation and 2 means update; any other value leaves
     * that word empty.
     */
    private void showMemberTimeDialog(String member, int cType) {
        String typeStr = "";
        if (cType == 1) {
            typeStr = "激活";
        } else if (cType == 2) {
            typeStr = "更新";
        }
        CommonDialog dialog = new CommonDialog(context, R.drawable.dc_icon_dialog_tip, "服务提示", "      您好！"+member + "凭证" + typeStr + "时间为每日08:00-17:00，请您在该时段内提交身份信息进行核验，感谢理解！", 16, "关闭", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                popupView.dismiss();
            }
        });
        // Touching outside and pressing back are both disabled, so the notice closes only through
        // its button.
        new XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(dialog).show();
    }

}
