/*
 * Static helpers for a verifiable-credential app: input checks (password, phone, name, ID number),
 * key recovery and SM2 signing from an encrypted mnemonic, and evaluation of authorization rules
 * against credentials held on the device. A rule string becomes an Expression tree through
 * parseAuthTypeCode. validateTypeList walks that tree against the credential list and sorts its
 * leaves into satisfied and missing. parseTypeCode flattens the tree into a list of required and
 * optional types, which canAuth and checkAuthData then judge against the same credentials. Shared
 * state is only read here: MMKV keys such as CARD_INFO, CARD_PRIVATE_INFO, TEMPLATE_LIST and
 * LOGIN_SUCCESS_TIME, the card info held by App, and template files on disk.
 */
package com.vallalor.digitalcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.CredentialFieldBean;
import com.vallalor.digitalcard.bean.EncryptCodeBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.ValidationResultBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.ui.auth.AuthBridgeActivity;
import com.vallalor.digitalcard.util.daparse.BinaryExpression;
import com.vallalor.digitalcard.util.daparse.CredentialExpression;
import com.vallalor.digitalcard.util.daparse.Expression;
import com.vallalor.digitalcard.util.daparse.ExpressionParser;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.SecretKey;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Utils {
    private static final String SEPARATOR = "·";

    /**
     * Returns an error message when the password is empty or its trimmed length is not exactly 4,
     * and an empty string when it passes, so callers test for the empty result. Any characters
     * count, so " ab1 " passes after trimming.
     */
    public static String isPassRight(String pass) {
        if (TextUtils.isEmpty(pass)) {
            return "密码不能为空！";
        }
        if (pass.trim().length() != 4) {
            return "密码必须是4位！";
        }
        return "";
    }

    /**
     * Expects the second dash-separated part to start with eight characters in yyyyMMdd order;
     * ABCDEFGH becomes ABCD-EF-GH. An id with no dash, or a shorter segment, throws.
     */
    public static String getCardDate(String id) {
        String date = id.split("-")[1];
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
    }

    /**
     * Recovers the seed from the mnemonic in CARD_PRIVATE_INFO, which is SM4-encrypted under a key
     * derived from the SHA-1 of the password. ISO-8859-1 turns each stored char back into exactly
     * one byte. Any exception is printed and null is returned, so callers must check for null.
     */
    public static String getSeed(String pw) {
        String mnemonic = null;
        try {
            CardPrivacyInformationBean cardPrivacyInformationBean = GsonUtils.fromJson(StrUtil.str(SmUtil.sm4(EncryptUtil.bySHA1(pw)).
                    decrypt(MMKVUtil.get().getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8), CardPrivacyInformationBean.class);

            mnemonic = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mnemonic;
    }

    /**
     * 对数据进行签名
     * @param jsonData
     * @param seed
     * @return
     */
    public static EncryptCodeBean encryptCode(String jsonData, String seed){
        // The index is 0 or 1, so the DID's createKeyRequests list needs at least two entries. The
        // chosen index is recorded in the type string as SM2#keys-0 or SM2#keys-1.
        Random random = new Random();
        int keyIndex = random.nextInt(2);
        String CARD_INFO = MMKVUtil.get().getString("CARD_INFO", "");
        // Without stored card info there is no key path, so the method returns null instead of
        // signing.
        if(!TextUtils.isEmpty(CARD_INFO)){
            CardInfoBean cardInfoBean = GsonUtils.fromJson(CARD_INFO, CardInfoBean.class);
            List<CardKeyBean> list = cardInfoBean.getCurrentDID().getCreateKeyRequests();
            CardKeyBean keyBean = list.get(keyIndex);
            // Derives the child key at the chosen request's path from the given seed; its hex
            // private key then signs the whole JSON string with SM2.
            KeyBean key = KeyManager.getInstance().getSonKey(seed,keyBean.getPath());
            EncryptCodeBean encryptCode = new EncryptCodeBean();
            //进行所有数据的签名
            EncryptionStrategy sign = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            SecretKey secretKey1 = new SecretKey();
            secretKey1.setPrivateKey(key.getPrivateHex());
            secretKey1.setJsonString(jsonData);
            encryptCode.setEncryptData(sign.applySignData(secretKey1));
            encryptCode.setType("SM2#keys-"+keyIndex);
            return encryptCode;
        }
        return null;
    }

    /**
     * 获取签名私钥
     * @param keyIndex
     * @return
     */
    public static KeyBean getSignKey(int keyIndex){
        // Unlike getSeed, this takes the password from the fingerprint-protected store and catches
        // nothing, so a failure in decryption or lookup reaches the caller.
        String encrypt = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
        String pw = FingerPrintUtil.getInstance().decrypt(encrypt);
        String CARD_PRIVATE_INFO = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");

        CardPrivacyInformationBean privacyInformationBean = GsonUtils.fromJson(StrUtil.str(SmUtil.sm4(EncryptUtil.bySHA1(pw)).
                decrypt(CARD_PRIVATE_INFO.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8), CardPrivacyInformationBean.class);
        String mnemonic = KeyManager.getInstance().getSeedBin(privacyInformationBean.getMnemonic());

        // keyIndex selects an entry in the current DID's createKeyRequests from App, which must
        // already be loaded; an index out of range throws.
        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(keyIndex);
        KeyBean key = KeyManager.getInstance().getSonKey(mnemonic, cardKeyBean.getPath());
        return key;
    }


    public static Bitmap getAvatarBitmap(Context context){
        // The DID image field holds a decimal index into Constants.HEAD_RESOURCE, and an empty
        // field means the first avatar. A non-numeric or out-of-range value throws.
        int index = TextUtils.isEmpty(App.get().getCardInfo().getCurrentDID().getImage()) ? 0 : Integer.parseInt(App.get().getCardInfo().getCurrentDID().getImage());
        return BitmapFactory.decodeResource(context.getResources(), Constants.HEAD_RESOURCE[index]);
    }


    /**
     * 验证手机号码的正则验证
     *
     * @param mobiles 手机号码
     * @return boolean
     * @throws PatternSyntaxException 异常
     */
    public static boolean isChinaPhoneLegal(String mobiles) throws PatternSyntaxException {
        // matches() requires the whole string to fit: eleven digits, a leading 1, then a digit
        // from 3 to 9. For example 13800000000 passes, while 12800000000 and any 12-digit number
        // fail.
        String str = "[1][3456789]\\d{9}";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * Tries the strongest rule first and returns on the first match: 3 for digit, letter and other
     * character; 2 for digit and letter; 1 for only digits or only ASCII letters; otherwise 0. So
     * "ab1!" gives 3, "ab12" gives 2 and "1234" gives 1, while "ab!" and the empty string give 0.
     */
    public static int checkPasswordStrength(String password){
        // 检查是否包含数字、字母和特殊字符
        String strongRegex = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[^a-zA-Z0-9]).+$";
        if (Pattern.compile(strongRegex).matcher(password).matches()) {
            return 3;
        }

        // 检查是否包含数字和字母
        String mediumRegex = "^(?=.*\\d)(?=.*[a-zA-Z]).+$";
        if (Pattern.compile(mediumRegex).matcher(password).matches()) {
            return 2;
        }

        // 检查是否只包含数字
        String weakRegex1 = "^[0-9]+$";
        if (Pattern.compile(weakRegex1).matcher(password).matches()) {
            return 1;
        }

        // 检查是否只包含字母
        String weakRegex2 = "^[a-zA-Z]+$";
        if (Pattern.compile(weakRegex2).matcher(password).matches()) {
            return 1;
        }

        return 0;
    }

    public static boolean isAuth(String code) {
        if(TextUtils.isEmpty(code)){
            return false;
        }
        // In the Java literal each pair of backslashes is one regex backslash. The pattern
        // therefore needs the string to begin with DA and to hold two consecutive literal
        // backslashes somewhere after "did:".
        String regex = "^DA.*did:.*\\\\\\\\.*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        // The split uses the same two-backslash separator. Four or more parts means at least three
        // separators, and text must follow the last one, because trailing empty parts are dropped.
        if((matcher.matches() ) && code.split("\\\\\\\\").length >= 4){
            return true;
        }
        return false;
    }

    /**
     * 校验姓名合法性（简化版）
     * @param trueName 输入的姓名字符串
     * @return true-合法，false-非法
     */
    public static boolean isNameValidBasic(String trueName) {
        // 1. 空字符串校验
        if (StrUtil.isBlank(trueName)) {
            return false;
        }

        // 2. 去除所有空白字符（含全角空格）
        String processedName = trueName.replaceAll("\\s+", "").replaceAll("　+","");

        // 3. 长度校验（2-25字符）
        int length = processedName.length();
        if (length < 2) {
            return false;
        }

        // 4. 特殊字符校验（只允许中文、`·`）
        if (!processedName.matches("^[\\u4e00-\\u9fa5·]{2,25}$")) {
            return false;
        }

        // 5. 中间点规则校验
        // 是否以 `·` 开头或结尾（需去除空格后判断）
        if (processedName.startsWith("·") || processedName.endsWith("·")) {
            return false;
        }
        // 是否包含连续 `·`
        if (processedName.contains("··")) {
            return false;
        }
        return true;
    }

    /**
     * Checks an 18-character ID number in this order: length, digits in the first 17, a real
     * yyyyMMdd date at positions 6 to 13, then the check character. It returns the first error
     * message, or an empty string when all pass. A null input throws.
     */
    public static String isIdValidate(String trueId) {
        if (trueId.length() != 18){
            return "身份证号码应为18位";
        }else {
            String id17 = trueId.substring(0, 17);
            if (!id17.matches("[0-9]+")){
                return "前17位号码必须是数字";
            }else {
                // checkDate is strict, so a 29 February in a non-leap year or a month 13 is
                // rejected here.
                if (!checkDate(trueId.substring(6, 14))){
                    return "身份证号中日期错误";
                }else {
                    String checkId = trueId.substring(17);
                    if (lastNumber(id17) == -1){
                        return "最后一位校验码错误";
                    }else if (lastNumber(id17) == 10) {
                        if (!checkId.equalsIgnoreCase("x")) {
                            return "最后一位校验码错误";
                        }
                    }else {
                        if (checkId.equalsIgnoreCase("x")){
                            return "最后一位校验码错误";
                        }else if (!checkId.matches("[0-9]") || lastNumber(id17) != Integer.parseInt(checkId)){
                            return "最后一位校验码错误";
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * 通过前17位计算出最后一位的校验数
     *
     * @param id17 身份证前17位号码
     * @return 校验码 不合格返回-1
     */

    public static int lastNumber(String id17) {
        // Returns -1 for any length other than 17. A non-digit throws NumberFormatException, which
        // isIdValidate avoids by checking for digits first.
        if (id17.length() != 17) {
            return -1;
        }
        int[] id17Array = new int[17];
        for (int i = 0; i < 17; i++) {
            id17Array[i] = Integer.parseInt(String.valueOf(id17.toCharArray()[i]));
        }
        // The 17 digits are multiplied by weights c and summed, then sum mod 11 indexes l, where
        // 10 stands for X. For 1 followed by sixteen zeros the sum is 7, so the result is 5. A
        // single 1 at index 6 gives a sum of 2, so the result is 10.
        int[] c = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int[] l = {1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};

        int number = 0;
        for (int i = 0; i < 17; i++) {
            number += id17Array[i] * c[i];
        }

        return l[number % 11];

    }

    /**
     * Returns true only for an eight-character string that parses as yyyyMMdd. With lenient
     * parsing off, out-of-range fields fail instead of rolling over into the next month or year.
     */
    public static boolean checkDate(String dateStr) {
        if (dateStr.length() != 8) {
            return false;
        }
        // 给定一个格式化器，指定日期格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        boolean flag = true;
        try {
            // 不允许不合法日期，例如 2021-02-29，抛异常
            formatter.setLenient(false);
            // 进行日期解析
            formatter.parse(dateStr);
        } catch (ParseException e) {
            flag = false;
        }
        return flag;
    }

    /**
     * Any parse failure returns null. validateTypeList treats a null expression as valid with no
     * credentials.
     */
    public static Expression parseAuthTypeCode(String authTypeCode){
        try {
            ExpressionParser expressionParser = new ExpressionParser(authTypeCode);
            return expressionParser.parse();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 授权规则裁剪逻辑
     * @param authTypeCode
     * @param vcList
     * @return
     */
    public static ValidationResultBean validateTypeList(Expression authTypeCode, List<LocalVcBean> vcList) {
        // Evaluates the rule tree recursively. Each call returns a fresh result whose missing and
        // satisfied lists come from its own subtree only.
        ValidationResultBean validationResult = new ValidationResultBean();

        if (authTypeCode == null) { // 无表达式，默认验证通过
            validationResult.isValid = true;
            return validationResult;
        }

        // A leaf considers only credentials with status 1 or 2. The type compared is the second
        // comma-separated part of vcType, or the whole string when it has no comma, so
        // "VerifiableCredential,X" matches type X.
        if (authTypeCode instanceof CredentialExpression) {
            CredentialExpression credential = (CredentialExpression) authTypeCode;
            List<LocalVcBean> avcList = new ArrayList<>();
            // With opt "*", every usable credential of the matching type is collected.
            if (!TextUtils.isEmpty(credential.getOpt()) && credential.getOpt().equals("*") ) {
                if (vcList != null && vcList.size() > 0) {
                    for (LocalVcBean vc : vcList) {
                        if (vc.getStatus() != 1 && vc.getStatus() != 2) {
                            continue;
                        }
                        String[] vcTypes = vc.getVcType().split(",");
                        String type = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
                        if (type.equals(credential.getType())) {
                            validationResult.isValid = true;
                            avcList.add(vc);
                        }
                    }
                }

            } else {
                if (vcList != null && vcList.size() > 0) {
                    // Otherwise only one credential is kept: the first match, except for phone
                    // credentials, where a stored default id is preferred.
                    LocalVcBean vcNeed = null;
                    for (LocalVcBean vc : vcList) {
                        if (vc.getStatus() != 1 && vc.getStatus() != 2) {
                            continue;
                        }
                        String[] vcTypes = vc.getVcType().split(",");
                        String type = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
                        if (type.equals(credential.getType())) {
                            validationResult.isValid = true;
                            // 普通表达式需要判断手机凭证是不是选中凭证，如果不是选中凭证需要优先使用选中凭证
                            if (credential.getType().equals("PhoneNumberCredential")) {
                                // When a default id is set and this match is not it, the match is
                                // kept as a fallback and the scan goes on. The default credential,
                                // or any match when no default is set, ends the loop. With a
                                // default that is not in the list, the last phone match is kept.
                                String DEFAULT_PHONE_VC_ID = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
                                if (!TextUtils.isEmpty(DEFAULT_PHONE_VC_ID) && !DEFAULT_PHONE_VC_ID.equals(vc.getVcId())) {
                                    vcNeed = vc;
                                } else {
                                    vcNeed = vc;
                                    break;
                                }
                            } else {
                                vcNeed = vc;
                                break;
                            }

                        }
                    }
                    if (vcNeed != null) {
                        avcList.add(vcNeed);
                    }
                }

            }

            AuthCodeTypeBean bean = new AuthCodeTypeBean(credential.getType(), true);
            // needOpt codes: "!" gives 2, "*" gives 3, and anything else, null included, gives 1.
            if (credential.getOpt() != null && credential.getOpt().equals("!") ) {
                bean.setNeedOpt(2);
            } else if(credential.getOpt() != null && credential.getOpt().equals("*")){
                bean.setNeedOpt(3);
            }else {
                bean.setNeedOpt(1);
            }
            if (credential.getAttributes() != null) {
                List<AuthCodeTypeBean.SubProperty> propertyList = new ArrayList<>();

                // The list is attached before it is filled, so the bean holds every property added
                // in the loop below.
                bean.setChooseProperty(propertyList);

                // Attribute names are mapped to template labels, falling back to the raw name when
                // no label is known.
                Map<String, String> chineseNameMap = getAttributesChineseName(credential.getType());
                for (String attr : credential.getAttributes()) {
                    AuthCodeTypeBean.SubProperty property = new AuthCodeTypeBean.SubProperty();
                    property.setName(attr);
                    String cnName = chineseNameMap.get(property.getName());
                    property.setCnName(
                            TextUtils.isEmpty(cnName) ? property.getName() : cnName
                    );
                    propertyList.add(property);
                }
            }
            // Leaves with needOpt 2 or 3 are valid even when nothing matched. They never land in
            // missing and may be satisfied with an empty data list.
            if(bean.getNeedOpt() == 2 || bean.getNeedOpt() == 3){
                validationResult.isValid = true;
            }
            if (!validationResult.isValid) {
                // A missing leaf carries null data, while a satisfied leaf carries the vcData
                // strings of the credentials it kept.
                validationResult.missingCredentials.add(new AuthTypeVcDataBean(null,bean));
            } else {
                List<String> vcDatas = new ArrayList<>();
                if (avcList.size() > 0) {
                    for (LocalVcBean vcBean : avcList) {
                        vcDatas.add(vcBean.getVcData());
                    }
                }

                AuthTypeVcDataBean authTypeVcDataBean = new AuthTypeVcDataBean(vcDatas, bean);

                validationResult.satisfiedCredentials.add(authTypeVcDataBean);
            }

            return validationResult;
        } else {
            // 表达式节点
            BinaryExpression binary = (BinaryExpression) authTypeCode;
            // Both sides are always evaluated, so a rule with n leaves scans the credential list n
            // times.
            ValidationResultBean leftResult = validateTypeList(binary.getLeft(),vcList);
            ValidationResultBean rightResult = validateTypeList(binary.getRight(), vcList);

            // '&' is valid only when both sides are, and it reports the union of both sides'
            // missing and satisfied entries.
            if (binary.getOperator() == '&') {
                validationResult.isValid = leftResult.isValid && rightResult.isValid;
                // 添加所有缺失的凭证
                validationResult.missingCredentials.addAll(leftResult.missingCredentials);
                validationResult.missingCredentials.addAll(rightResult.missingCredentials);

                validationResult.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                validationResult.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
            } else { // operator == '|'
                validationResult.isValid = leftResult.isValid || rightResult.isValid;
                if (!validationResult.isValid) {
                    // 添加所有缺失的凭证
                    validationResult.missingCredentials.addAll(leftResult.missingCredentials);
                    validationResult.missingCredentials.addAll(rightResult.missingCredentials);
                }
                // When both sides pass, only one side's satisfied entries are kept: the left
                // side's if its first entry holds credential data, else the right side's. In
                // "A|B", where A is an unmatched "!" leaf and B is held, the result carries B's
                // data.
                if(leftResult.isValid && rightResult.isValid){
                    AuthTypeVcDataBean authTypeVcDataBeans = null;
                    for (AuthTypeVcDataBean authTypeVcDataBean: leftResult.satisfiedCredentials
                         ) {
                        authTypeVcDataBeans = authTypeVcDataBean;
                        break;
                    }

                    if(authTypeVcDataBeans != null && authTypeVcDataBeans.getVcData() != null && authTypeVcDataBeans.getVcData().size() > 0){
                        validationResult.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                    }else{
                        validationResult.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                    }

                }else{
                    // When only one side passes, both satisfied lists are merged, because a
                    // failing '&' subtree can still contain satisfied leaves.
                    validationResult.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                    validationResult.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                }

            }

            return validationResult;
        }
    }

    /**
     * Flattens the tree into one entry per credential type, in first-seen order, with require
     * starting true at the root. Any exception is swallowed and the entries gathered so far are
     * returned; a null tree fails at getLeft and gives an empty list.
     */
    public static List<AuthCodeTypeBean> parseTypeCode(Expression authTypeCode) {

        Map<String, AuthCodeTypeBean> authCodeTypes = new HashMap<>();
        List<AuthCodeTypeBean> returnList = new ArrayList<>();
        try {

            iterateExpression(authCodeTypes,returnList,authTypeCode,true,true);
        } catch (Exception e) {

        }
        return returnList;
    }


    private static void iterateExpression(Map<String, AuthCodeTypeBean> authCodeTypes, List<AuthCodeTypeBean> returnList, Expression expression,boolean needReplace,boolean require) {
        // A type seen for the first time gets a new entry. needOpt is set only on required
        // entries: "!" gives 2, and anything else, "*" included, gives 1.
        if (expression instanceof CredentialExpression) {
            CredentialExpression credential = (CredentialExpression) expression;
            AuthCodeTypeBean authCodeTypeBean = authCodeTypes.get(credential.getType());
            if(authCodeTypeBean == null){
                authCodeTypeBean = new AuthCodeTypeBean(credential.getType(),require);
                if (require) {
                    if (credential.getOpt() != null && credential.getOpt().equals("!") ) {
                        authCodeTypeBean.setNeedOpt(2);
                    } else {
                        authCodeTypeBean.setNeedOpt(1);
                    }
                }
                if (credential.getAttributes() != null) {
                    List<AuthCodeTypeBean.SubProperty> propertyList = new ArrayList<>();
                    authCodeTypeBean.setChooseProperty(propertyList);
                    Map<String, String> chineseNameMap = getAttributesChineseName(credential.getType());
                    for(String attr : credential.getAttributes()) {
                        AuthCodeTypeBean.SubProperty property = new AuthCodeTypeBean.SubProperty();
                        property.setName(attr);
                        String cnName = chineseNameMap.get(property.getName());
                        property.setCnName(
                                TextUtils.isEmpty(cnName) ? property.getName() : cnName
                        );
                        propertyList.add(property);
                    }
                }
                returnList.add(authCodeTypeBean);
                authCodeTypes.put(credential.getType(),authCodeTypeBean);
            }else{
                // A type first met in an optional branch and later in a required one is upgraded.
                // A new required entry takes the old one's place in the list and in the map, and
                // keeps its property list.
                if (require && !authCodeTypeBean.isRequire()) {
                    AuthCodeTypeBean requiredBean = new AuthCodeTypeBean(credential.getType(), true);
                    if (credential.getOpt() != null && credential.getOpt().equals("!") ) {
                        requiredBean.setNeedOpt(2);
                    } else {
                        requiredBean.setNeedOpt(1);
                    }
                    requiredBean.setChooseProperty(authCodeTypeBean.getChooseProperty());
                    returnList.set(returnList.indexOf(authCodeTypeBean), requiredBean);
                    authCodeTypes.put(credential.getType(), requiredBean);
                    authCodeTypeBean = requiredBean;
                }
                // 已存在凭证子集逻辑处理
                if (credential.getAttributes() != null) {
                    if (authCodeTypeBean.getChooseProperty() == null) {
                        authCodeTypeBean.setChooseProperty(new ArrayList<>());
                    }
                    Map<String, String> chineseNameMap = getAttributesChineseName(credential.getType());
                    for(String attr : credential.getAttributes()) {
                        AuthCodeTypeBean.SubProperty property = new AuthCodeTypeBean.SubProperty();
                        property.setName(attr);
                        String cnName = chineseNameMap.get(property.getName());
                        property.setCnName(
                                TextUtils.isEmpty(cnName) ? property.getName() : cnName
                        );
                        authCodeTypeBean.getChooseProperty().add(property);
                    }
                }
            }
        } else {
            BinaryExpression binary = (BinaryExpression) expression;
            if(binary.getLeft() != null){
                // Children of '&' inherit the current require flag, while children of any other
                // operator become optional, and so does everything below them. "A&(B|C)" gives A
                // required and B, C optional. "(A|B)&A" first adds A as optional, then upgrades
                // it.
                iterateExpression(authCodeTypes,returnList,binary.getLeft(),require,require && binary.getOperator() == '&');
            }
            if(binary.getRight() != null){
                iterateExpression(authCodeTypes,returnList,binary.getRight(),require,require && binary.getOperator() == '&');
            }

        }
    }

    /**
     * Builds a map from field name to Chinese label. It takes the first template in TEMPLATE_LIST
     * whose vcType is "VerifiableCredential," plus the type, then reads the FieldInfo JSON under
     * that template's sort directory. With no list, no matching template, or a missing or empty
     * file, the map is empty. MMKV and the file are read again on every call.
     */
    private static Map<String,String> getAttributesChineseName(String vcType) {
        Map<String,String> returnMap = new HashMap<>();
        String TEMPLATE_LIST = MMKVUtil.get().getString("TEMPLATE_LIST");
        if(!TextUtils.isEmpty(TEMPLATE_LIST)) {
            List<TemplateVersionRspBean> list = GsonUtils.fromJson(TEMPLATE_LIST,(new TypeToken<ArrayList<TemplateVersionRspBean>>() {
            }).getType());

            for(TemplateVersionRspBean bean : list) {

                if(bean.getVcType().equals("VerifiableCredential,"+vcType)) {
                    {
                        // 已下载模板加载差异化数据

                        File file = new File(TemplateUtils.getSortDir(App.getContext(),bean.getSort()) + "/" + vcType + "/FieldInfo");
                        if(file.exists()) {
                            String fileInfo = cn.hutool.core.io.FileUtil.readUtf8String(file);
                            if(!TextUtils.isEmpty(fileInfo)) {
                                List<CredentialFieldBean> chooseFieldList = GsonUtils.fromJson(fileInfo,(new TypeToken<ArrayList<CredentialFieldBean>>() {
                                }).getType());
                                for(CredentialFieldBean credentialFieldBean : chooseFieldList) {
                                    returnMap.put(credentialFieldBean.getField(), credentialFieldBean.getZh());
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return returnMap;
    }
    /**
     * 判断是否只包括成员凭证和工作成员凭证
     *
     * @param authTypeCodes
     * @return
     */
    public static boolean isOnlyAuthMemberAndWorker(List<AuthCodeTypeBean> authTypeCodes) {
        // True when every entry's type is MembersCredential or WorkerMembersCredential. An empty
        // list also gives true.
        String typeString = "MembersCredential|WorkerMembersCredential";
        String[] splitStr = typeString.split("\\|");
        for (AuthCodeTypeBean authCodeTypeBean : authTypeCodes) {
            if (!authCodeTypeBean.getType().equals(splitStr[0]) && !authCodeTypeBean.getType().equals(splitStr[1])) {
                return false;
            }
        }
        return true;
    }

    public static boolean isOnlyAuthMemberAndWorkerAndPhone(List<AuthCodeTypeBean> authTypeCodes) {
        for (AuthCodeTypeBean authCodeTypeBean : authTypeCodes) {
            // Compares against the part after the comma in each enum value, so those values must
            // contain a comma. An empty list gives true.
            if (!authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1]) &&
                    !authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue().split(",")[1]) &&
                    !authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue().split(",")[1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 凭证类型是否匹配
     * @param mustNeedTypeList
     * @param vcStringList
     * @return
     */
    public static boolean isCredentialTypeEqual(List<String> mustNeedTypeList,List<AuthCodeTypeBean> vcStringList){
        // Compares as sets, so order and duplicates are ignored: ["A","B","A"] equals entries of
        // types B and A.
        Set<String> set = new HashSet<>(mustNeedTypeList);
        Set<String> setString = new HashSet<>();
        for (AuthCodeTypeBean vc :vcStringList) {
            setString.add(vc.getType());

        }
        return set.equals(setString);
    }



    /**
     * 判断是否满足凭证类型
     *
     * @param authTypeCode
     * @param vcList
     * @return
     */
    public static boolean canAuth(List<AuthCodeTypeBean> authTypeCode, List<LocalVcBean> vcList) {
        // Groups usable credentials, those with status 1 or 2, by their short type, the same way
        // validateTypeList derives it.
        Map<String, List<LocalVcBean>> vcChooseMap = new HashMap<>();
        for (LocalVcBean vc : vcList) {
            if (vc.getStatus() != 1 && vc.getStatus() != 2) {
                continue;
            }
            String[] vcTypes = vc.getVcType().split(",");
            String type = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
            List<LocalVcBean> localVcBeanList = vcChooseMap.get(type);
            if (localVcBeanList == null) {
                localVcBeanList = new ArrayList<>();
                vcChooseMap.put(type, localVcBeanList);
            }
            localVcBeanList.add(vc);
        }
        boolean flag = false;
        boolean hasOrChooseVc = false;
        // 兼容&&|| 即上层|| 未全中， 下级&&有没加锁？
        for (AuthCodeTypeBean authTypeCodeBean : authTypeCode) {
            // A required type with no credential fails at once unless its needOpt is 2; optional
            // entries only set flags. The method also fails when some optional type is unheld and
            // none is held: with optional B and C and neither held it returns false, and holding
            // either one passes.
            List<LocalVcBean> localVcBeanList = vcChooseMap.get(authTypeCodeBean.getType());
            if (authTypeCodeBean.isRequire()) {
                if (localVcBeanList == null &&  authTypeCodeBean.getNeedOpt() != 2) {
                    return false;
                }
            } else {
                if (localVcBeanList != null) {
                    if (!hasOrChooseVc) {
                        hasOrChooseVc = true;
                    }

                } else {
                    flag = true;
                }
            }
        }

        // 全为选填而未选选填内容，跳转选填选择项
        if (flag && !hasOrChooseVc) {
            return false;
        }
        return true;
    }

    public static List<AuthCodeTypeBean> checkAuthData(List<AuthCodeTypeBean> authTypeCodes,
                                                       List<LocalVcBean> hasAuthVc) {
        // Returns what blocks authorization: required types with no credential and needOpt other
        // than 2, plus every optional entry when no optional type is held. The list is empty
        // exactly when canAuth returns true for the same inputs.
        List<AuthCodeTypeBean> haveLockList = new ArrayList<>();
        //have auth data cond
        List<AuthCodeTypeBean> haveOrAuthData = new ArrayList<>();
        Map<String, List<LocalVcBean>> vcChooseMap = new HashMap<>();
        for (LocalVcBean vc : hasAuthVc) {
            if (vc.getStatus() != 1 && vc.getStatus() != 2) {
                continue;
            }
            String[] vcTypes = vc.getVcType().split(",");
            String type = vcTypes.length > 1 ? vcTypes[1] : vcTypes[0];
            List<LocalVcBean> localVcBeanList = vcChooseMap.get(type);
            if (localVcBeanList == null) {
                localVcBeanList = new ArrayList<>();
                vcChooseMap.put(type, localVcBeanList);
            }
            localVcBeanList.add(vc);
        }
        boolean flag = false;
        boolean hasOrChooseVc = false;
        // 兼容&&|| 即上层|| 未全中， 下级&&有没加锁？
        for (AuthCodeTypeBean authTypeCodeBean : authTypeCodes) {
            List<LocalVcBean> localVcBeanList = vcChooseMap.get(authTypeCodeBean.getType());
            if (authTypeCodeBean.isRequire()) {
                if (localVcBeanList == null && authTypeCodeBean.getNeedOpt() != 2) {
                    haveLockList.add(authTypeCodeBean);
                }
            } else {
                haveOrAuthData.add(authTypeCodeBean);
                if (localVcBeanList != null) {
                    if (!hasOrChooseVc) {
                        hasOrChooseVc = true;
                        flag = true;
                    }

                } else {
                    flag = true;
                }
            }
        }

        // 全为选填而未选选填内容，跳转选填选择项
        if (flag && !hasOrChooseVc) {
            haveLockList.addAll(haveOrAuthData);
        }
        return haveLockList;
    }



    /**
     * Same as the four-argument form, with no credential id to include.
     */
    public static void vcAuthWithCallback(Activity activity, String authTypeCode, String callbackStr) {
        vcAuthWithCallback(activity,authTypeCode,callbackStr,null);
    }


    public static void vcAuthWithCallback(Activity activity, String authTypeCode, String callbackStr,String includeCredentialId) {
        // 检测二维码或外链格式校验合法
        if(!Utils.isAuth(authTypeCode)){
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }
        // The rule, the origin "local", the callback string and the optional credential id reach
        // AuthBridgeActivity as intent extras.
        Intent intent = new Intent(activity, AuthBridgeActivity.class);
        intent.putExtra("code", authTypeCode);
        intent.putExtra("from", "local");
        intent.putExtra("callback", callbackStr);
        intent.putExtra("includeId", includeCredentialId);
        activity.startActivity(intent);
    }


    /**
     * The login stays valid for 30 days when the stored remember flag reads true and for 7 days
     * otherwise.
     */
    public static boolean needInputPwd(){

        int day = 0;
        //是否记住密码
        boolean isRemember = MMKVUtil.get().getBooleanTrue("IS_REMEMBER_PWD");
        if(isRemember){//记住密码
            day = 30;
        }else{
            day = 7;
        }

        long loginTime = MMKVUtil.get().getLong("LOGIN_SUCCESS_TIME");

        //判断登陆时间，超过有效天数重新登陆
        if(System.currentTimeMillis()-loginTime > day*24*60*60*1000L){
            return true;
        }

        return false;
    }

    /**
     * 判断是否是有效的会员码时间
     *
     * @return
     */
    public static boolean isMemberCheckEnable() {
        // Counts minutes since midnight in the device's default time zone. The window from 480 to
        // 1020 is inclusive, so 08:00 through 17:00 exactly return true and 17:01 returns false.
        Calendar calendar = Calendar.getInstance(); // 获取当前时间
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int value = hour * 60 + minute;
        return value >= 8 * 60 && value <= 17 * 60;
    }

    /**
     * Class.forName also initializes the class, so its static initializers run. Only
     * ClassNotFoundException maps to false; any other error propagates.
     */
    public static boolean isClassAvailable(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
