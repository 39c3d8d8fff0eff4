/*
 * Static helpers for a digital card app, in three groups: input checks (four-character password,
 * mobile number, password strength, 18-digit ID number with its checksum, Chinese names), key
 * handling that turns a password into a signing key, and evaluation of authorization rules against
 * the credentials stored on the device. For keys, the SHA1 of a password is the SM4 key that
 * decrypts the private info kept in MMKV; its mnemonic gives a seed, and KeyManager derives a
 * child key from the path of entry 0 or 1 in the current DID's key list. For rules, isAuth screens
 * a raw code before it is passed to AuthBridgeActivity, parseAuthTypeCode builds an expression
 * tree, and validateTypeList, or parseTypeCode followed by canAuth and checkAuthData, compare that
 * tree with local credentials whose status is 1 or 2. State is shared only through MMKV keys such
 * as "CARD_INFO", "CARD_PRIVATE_INFO", "TEMPLATE_LIST" and "DEFAULT_PHONE_VC_ID", and through
 * App.get().getCardInfo().
 */
package com.dordevik.digitalcard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.vellavel.sdk.EncryptionContext;
import com.vellavel.sdk.EncryptionStrategy;
import com.vellavel.sdk.enums.EncryptionEnum;
import com.vellavel.sdk.protocol.SecretKey;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.Constants;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.AuthTypeVcDataBean;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.CardPrivacyInformationBean;
import com.dordevik.digitalcard.bean.CredentialFieldBean;
import com.dordevik.digitalcard.bean.EncryptCodeBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.bean.ValidationResultBean;
import com.dordevik.digitalcard.bean.response.TemplateVersionRspBean;
import com.dordevik.digitalcard.enums.LocalCredentialEnums;
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity;
import com.dordevik.digitalcard.util.daparse.BinaryExpression;
import com.dordevik.digitalcard.util.daparse.CredentialExpression;
import com.dordevik.digitalcard.util.daparse.Expression;
import com.dordevik.digitalcard.util.daparse.ExpressionParser;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.dordevik.digitalcard.util.key.KeyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Holds no fields of its own, so results depend only on the arguments, MMKV contents, App state
 * and the clock.
 */
public class Utils {

    /**
     * 密码验证
     */
    public static String isPassRight(String psw) {
        // Returns an empty string on success and a message otherwise; TextUtils.isEmpty treats
        // null and "" alike.
        if (TextUtils.isEmpty(psw)) {
            return "密码不能为空！";
        } else if (psw.trim().length() != 4) {
            // Only the trimmed length is checked, not the characters, so "ab c" fails while " abcd
            // " passes.
            return "密码必须是4位！";
        }
        return "";
    }

    /**
     * 截取有效日期
     */
    public static String getCardDate(String str) {
        // Keeps the text after the first '-' and reformats its first eight characters as
        // yyyy-MM-dd, e.g. "20200101-20300101" becomes "2030-01-01"; input with no '-' or fewer
        // than eight characters after it throws.
        str = str.split("-")[1];
        return str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
    }

    public static String getSeed(String inputPwd) {
        String result = null;
        CardPrivacyInformationBean cardPrivacyInformationBean;
        // The stored ciphertext is kept as a String and turned back into bytes with ISO_8859_1,
        // which maps each char from 0 to 255 to exactly one byte.
        try {
            //利用APP密码，解密CardPrivacyInformationBean，得到助记词
            cardPrivacyInformationBean = GsonUtils.fromJson(StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1(inputPwd)).decrypt(MMKVUtil.get().
                    getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);
            //助记词 产生 种子
            result = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
        } catch (Exception e) {
            // Any exception while decrypting, parsing the JSON or deriving the seed ends here, so
            // callers get null and must check for it.
            e.printStackTrace();
        }
        return result;
    }

    /*
     * 使用encryptionStrategy.applySignData接口对入参数据进行签名。
     * 随机使用密钥0或1
     */
    public static EncryptCodeBean encryptCode(String jsonString, String seed) {
        EncryptionStrategy encryptionStrategy;
        CardKeyBean sonCardKeyBean;
        KeyBean signKeyBean;
        EncryptCodeBean encryptCodeBean;
        // Picks key 0 or 1 with equal chance, so the DID's createKeyRequests list must have at
        // least two entries or get(pos) throws.
        int pos = new Random().nextInt(2);
        String jsonData = MMKVUtil.get().getString("CARD_INFO", "");
        // With no "CARD_INFO" stored, nothing is signed and the method returns null.
        if (!TextUtils.isEmpty(jsonData)) {
            sonCardKeyBean = GsonUtils.fromJson(jsonData, CardInfoBean.class).getCurrentDID().getCreateKeyRequests().get(pos);
            // The seed is the value produced by getSeed; the key path from the chosen entry
            // decides which child key signs.
            signKeyBean = KeyManager.getInstance().getSonKey(seed, sonCardKeyBean.getPath());
            encryptCodeBean = new EncryptCodeBean();
            //1.获取实例
            encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            //2.组建输入参数
            SecretKey secretKey = new SecretKey();
            //2.1 存入私钥
            secretKey.setPrivateKey(signKeyBean.getPrivateHex());
            //2.2 输入需要签名的数据
            secretKey.setJsonString(jsonString);
            encryptCodeBean.setEncryptData(encryptionStrategy.applySignData(secretKey));
            // Produces "SM2#keys-0" or "SM2#keys-1", telling the receiver which of the two keys
            // made the signature.
            encryptCodeBean.setType("SM2" + "#keys-" + pos);
            return encryptCodeBean;
        }
        return null;
    }

    /**
     * Repeats the getSeed and child-key steps, but takes the password from FingerPrintUtil's
     * decryption of "CARD_ENCRYPT_PWD" and the card info from App rather than MMKV; nothing is
     * caught, so decryption or parse failures reach the caller.
     */
    public static KeyBean getSignKey(int pos) {
        CardPrivacyInformationBean cardPrivacyInformationBean;
        String seed = "";
        String appPWd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        cardPrivacyInformationBean = GsonUtils.fromJson(StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1(appPWd))
                .decrypt(MMKVUtil.get().
                        getString("CARD_PRIVATE_INFO", "").getBytes(StandardCharsets.ISO_8859_1))), CardPrivacyInformationBean.class);
        seed = KeyManager.getInstance().getSeedBin(cardPrivacyInformationBean.getMnemonic());
        // pos is chosen by the caller, unlike encryptCode's random choice, and must be a valid
        // index into createKeyRequests.
        CardKeyBean sonCardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(pos);
        return KeyManager.getInstance().getSonKey(seed, sonCardKeyBean.getPath());
    }

    public static Bitmap getAvatarBitmap(Context context) {
        String position = App.get().getCardInfo().getCurrentDID().getImage();
        // The DID's image field holds an index into Constants.HEAD_RESOURCE, e.g. "3" selects
        // HEAD_RESOURCE[3]; an empty value falls back to 0, and non-numeric text throws
        // NumberFormatException.
        int index = TextUtils.isEmpty(position) ? 0 : Integer.parseInt(position);
        return BitmapFactory.decodeResource(context.getResources(), Constants.HEAD_RESOURCE[index]);
    }

    //验证是否是中国手机号（宽松）
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // matches() needs the whole string to fit: eleven digits, starting with 1 and then 3 to 9,
        // so "13000000000" passes and "12000000000" or a 12-digit string fails.
        String regExp = "[1][3456789]\\d{9}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /* 密码强度验证 */
    public static int checkPasswordStrength(String password) {
        // 匹配同时包含数字、字母和特殊字符的情况
        String twoTypeExp = "^(?=.*\\d)(?=.*[a-zA-Z])(?=.*[^a-zA-Z0-9]).+$";
        // The patterns are tried from strongest to weakest and the first match wins: "a1!" gives
        // 3, "abc123" gives 2, "123456" or "abcdef" gives 1, and "abc!" or "" gives 0, since every
        // pattern needs at least one character.
        Pattern twoTypePattern = Pattern.compile(twoTypeExp);

        // 匹配同时包含数字和字母的情况
        String oneTypeExp = "^(?=.*\\d)(?=.*[a-zA-Z]).+$";
        Pattern oneTypePattern = Pattern.compile(oneTypeExp);

        // 匹配纯数字的情况
        String numberExp = "^[0-9]+$";
        Pattern numberPattern = Pattern.compile(numberExp);

        // 匹配纯字母的情况
        String lettersExp = "^[a-zA-Z]+$";
        Pattern lettersPattern = Pattern.compile(lettersExp);

        // 匹配密码强度为3的情况
        if (twoTypePattern.matcher(password).matches()) {
            return 3; // 密码同时包含数字、字母和特殊字符
        }

        // 匹配密码强度为2的情况
        if (oneTypePattern.matcher(password).matches()) {
            return 2; // 密码同时包含数字和字母
        }

        // 匹配密码强度为1的情况
        if (numberPattern.matcher(password).matches() || lettersPattern.matcher(password).matches()) {
            return 1; // 密码只包含数字或字母
        }

        return 0; // 密码不符合规则
    }

    /**
     * Returns false for null or empty input; otherwise the code must start with "DA", contain
     * "did:" and later a double backslash, which in the regex is written as four escaped
     * backslashes.
     */
    public static boolean isAuth(String code){
        if (TextUtils.isEmpty(code))    return false;
        if (Pattern.compile("^DA.*did:.*\\\\\\\\.*$").matcher(code).matches()) {
            // Splitting on a double backslash needs at least three separators to give four parts;
            // e.g. "DAx did:y\\a\\b\\c" splits into four and passes.
            String[] params = code.split("\\\\\\\\");
            if (params.length>=4)   return true;
        }
        return false;
    }

    /**
     * 验证身份证号码
     * @param idCard 18位居民身份证号码
     * @return 验证成功返回空字符串，验证失败返回错误提示
     */
    public static String isIdValidate(String idCard) {
        // Checks run in order (length, digits in the first seventeen, birth date at positions 6 to
        // 13, check digit), and the first failure's message is returned; an empty string means
        // valid.
        if (idCard.length()!=18)   return "身份证号码应为18位";
        String start17 = idCard.substring(0,17);
        if (!start17.matches("[0-9]+")) return "前17位号码必须是数字";
        String birthday = idCard.substring(6,14);
        if (!checkDate(birthday)) return "身份证号中日期错误";
        String lastNumber = idCard.substring(17);
        if (lastNumber(start17) == -1) return "最后一位校验码错误";
        // A computed check value of 10 is written as 'X' in either case; every other value must
        // appear as its single digit.
        if (lastNumber(start17) == 10) { //如果校验码是10，则身份证最后一位应该是X，不是X证件号码不正确
            if (!lastNumber.equalsIgnoreCase("x")) return "最后一位校验码错误";
        }
        else {
            if (lastNumber.equalsIgnoreCase("x")) return "最后一位校验码错误";
            if (!String.valueOf(lastNumber(start17)).equals(lastNumber)) return "最后一位校验码错误";
        }
        return "";
    }

    //  校验日期是否合法
    public static boolean checkDate(String date) {
        // Non-lenient yyyyMMdd parsing rejects dates such as "20070229"; a new SimpleDateFormat is
        // made per call because instances are not thread-safe.
        if (date.length()!=8)   return false;
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            //设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            df.setLenient(false);
            df.parse(date);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Computes the ID check value: each of the seventeen digits is multiplied by its weight, and
     * sum % 11 indexes checkNumber. For seventeen '1's the weights add up to 100, and 100 % 11 = 1
     * gives 0.
     */
    public static int lastNumber(String start17) {
        if (start17.length() != 17) return -1;
        int[] arr = new int[17];
        for (int i = 0; i < arr.length; i++) {
            // A non-digit character throws NumberFormatException here; isIdValidate checks for
            // digits before calling.
            arr[i] = Integer.parseInt(String.valueOf(start17.toCharArray()[i]));
        }
        //加权因子
        int[] arrDiv = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < arr.length; i++) {
            sum += arr[i] * (arrDiv[i]);
        }
        int[] checkNumber = {1, 0, 10, 9, 8, 7, 6, 5, 4, 3, 2};//校验码数组
        return checkNumber[sum % 11];
    }

    /**
     * 解析auth类型
     */
    public static Expression parseAuthTypeCode(String code) {
        // Any parser exception becomes null, and validateTypeList treats a null expression as
        // satisfied.
        try{
            Expression expression = new ExpressionParser(code).parse();
            return expression;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Walks the expression tree and returns validity plus missing and satisfied lists; leaves are
     * CredentialExpression and every other node is cast to BinaryExpression.
     */
    public static ValidationResultBean validateTypeList(Expression expression, List<LocalVcBean> localVcDataList) {
        ValidationResultBean result = new ValidationResultBean();
        // A null tree is reported as valid, with both lists empty.
        if (expression == null) {
            result.isValid = true;
            return result;
        }
        if (expression instanceof CredentialExpression) {
            // 单一的
            CredentialExpression credentialExpression = (CredentialExpression) expression;
            LocalVcBean localVcData = null;
            //vcData满足需求
            if (localVcDataList != null && localVcDataList.size() > 0) {
                for (LocalVcBean vcData : localVcDataList) {
                    // Only credentials with status 1 or 2 count. The type is the second
                    // comma-separated part of vcType, e.g.
                    // "VerifiableCredential,PhoneNumberCredential" gives "PhoneNumberCredential",
                    // or the whole string if there is no comma.
                    if (vcData.getStatus() == 1 || vcData.getStatus() == 2) {
                        String[] ss = vcData.getVcType().split(",");
                        String type = ss.length > 1 ? ss[1] : ss[0];
                        if (type.equals(credentialExpression.getType())) {
                            result.isValid = true;
                            localVcData = vcData;
                            // When a default phone credential id is stored and this match has a
                            // different id, the search goes on; localVcData is already set, so if
                            // the default is never found, the last matching phone credential is
                            // used.
                            if (credentialExpression.getType().equals("PhoneNumberCredential")) { //优先验证默认手机号码凭证
                                String defaultPhoneVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
                                if (!TextUtils.isEmpty(defaultPhoneVcId) && !defaultPhoneVcId.equals(vcData.getVcId())) {
                                    continue;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            AuthCodeTypeBean authCondition = new AuthCodeTypeBean(credentialExpression.getType(), true);
            // An opt of "!" marks the leaf with needOpt 2, and any other opt, including null,
            // gives 1.
            if (credentialExpression.getOpt() != null && credentialExpression.getOpt().equals("!")) {
                authCondition.setNeedOpt(2);
            } else {
                authCondition.setNeedOpt(1);
            }
            if (credentialExpression.getAttributes() != null) {
                List<AuthCodeTypeBean.SubProperty> subConditions = new ArrayList<>();
                authCondition.setChooseProperty(subConditions);
                // Attribute names are shown with their Chinese labels from the template's field
                // list, falling back to the raw name when there is no label.
                Map<String, String> zhMap = getAttributesChineseName(credentialExpression.getType());
                for (String attr : credentialExpression.getAttributes()) {
                    AuthCodeTypeBean.SubProperty subCondition = new AuthCodeTypeBean.SubProperty();
                    subCondition.setName(attr);
                    String cn = zhMap.get(subCondition.getName());
                    if (TextUtils.isEmpty(cn)) {
                        cn = subCondition.getName();
                    }
                    subCondition.setCnName(cn);
                    subConditions.add(subCondition);
                }
            }
            // A leaf marked with needOpt 2 counts as satisfied even with no matching credential;
            // it then goes to the satisfied list with an empty vcData list.
            if (authCondition.getNeedOpt() == 2) { //包含 可选
                result.isValid = true;
            }
            if (!result.isValid) { //没有满足条件的 vcData
                AuthTypeVcDataBean authValidateVcData = new AuthTypeVcDataBean(null, authCondition);
                result.missingCredentials.add(authValidateVcData);
            } else {
                List<String> vcDataList = new ArrayList<>();
                if (localVcData != null)
                    vcDataList.add(localVcData.getVcData());
                AuthTypeVcDataBean authTypeVcData = new AuthTypeVcDataBean(vcDataList, authCondition);
                result.satisfiedCredentials.add(authTypeVcData);
            }
        } else {
            // Recursive evaluation for nested expressions
            BinaryExpression binaryExpression = (BinaryExpression) expression;
            // Both sides are evaluated first; operator '&' merges everything, and any other
            // operator is treated as an or.
            ValidationResultBean leftResult = validateTypeList(binaryExpression.getLeft(), localVcDataList);
            ValidationResultBean rightResult = validateTypeList(binaryExpression.getRight(), localVcDataList);
            // 合并 missing 和 satisfied
            if (binaryExpression.getOperator() == '&') {
                result.isValid = leftResult.isValid && rightResult.isValid;
                result.missingCredentials.addAll(leftResult.missingCredentials);
                result.missingCredentials.addAll(rightResult.missingCredentials);
                result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
            } else {
                // Or 状态
                result.isValid = leftResult.isValid || rightResult.isValid;
                //  or 的情况下 result 都没有满足 则合并 missing
                if (!result.isValid) {
                    result.missingCredentials.addAll(leftResult.missingCredentials);
                    result.missingCredentials.addAll(rightResult.missingCredentials);
                }
                //都完美匹配的时候，优先匹配之前的数据
                if (leftResult.isValid && rightResult.isValid) {
                    AuthTypeVcDataBean result1 = null;
                    Iterator result1Iterator = leftResult.satisfiedCredentials.iterator();
                    if (result1Iterator.hasNext()) {
                        result1 = (AuthTypeVcDataBean) result1Iterator.next();
                    }
                    // When both sides pass, the left side's satisfied list wins if its first entry
                    // carries credential data; otherwise, e.g. when the left leaf passed only as
                    // optional with an empty list, the right side's list is used.
                    if (result1 == null || result1.getVcData() == null || result1.getVcData().size() <= 0) {
                        result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                    } else {
                        result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                    }
                } else {
                    // When only one side passes, both satisfied lists are kept, so the failing
                    // side still adds anything its own sub-nodes satisfied.
                    result.satisfiedCredentials.addAll(leftResult.satisfiedCredentials);
                    result.satisfiedCredentials.addAll(rightResult.satisfiedCredentials);
                }
            }
        }
        return result;
    }


    /**
     * 解析auth类型生成统计类AuthCodeTypeBean集合
     */
    public static List<AuthCodeTypeBean> parseTypeCode(Expression expression) {
        // Flattens the tree into one AuthCodeTypeBean per credential type, in first-seen order;
        // the map catches repeated types. A thrown exception, for example from a null tree, leaves
        // whatever was collected so far, possibly an empty list.
        Map<String, AuthCodeTypeBean> authMap = new HashMap<>();
        List<AuthCodeTypeBean> authList = new ArrayList<>();
        try{
            iterateExpression(authMap, authList, expression, true, true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return authList;
    }

    // Method to recursively iterate over the binary expression tree
    // "and" marks whether the current node is required; it is passed down as "necessary" to the children
    private static void iterateExpression(Map<String, AuthCodeTypeBean> map, List<AuthCodeTypeBean> list, Expression expression, boolean necessary, boolean and) {
        // The and flag stays true only while every operator above this node is '&'; e.g. for "A &
        // (B | C)" A is required while B and C are marked not required.
        if (expression instanceof CredentialExpression) {
            CredentialExpression ce = (CredentialExpression) expression;
            AuthCodeTypeBean authCondition = map.get(ce.getType());
            if (authCondition == null) {
                // A new entry takes require from the and flag; needOpt is set only for required
                // entries, so optional ones keep the bean's own default.
                authCondition = new AuthCodeTypeBean(ce.getType(), and);
                if (and) {
                    if (ce.getOpt() != null && ce.getOpt().equals("!")) {
                        authCondition.setNeedOpt(2);
                    } else {
                        authCondition.setNeedOpt(1);
                    }
                }
                if (ce.getAttributes() != null) {
                    List<AuthCodeTypeBean.SubProperty> subConditions = new ArrayList<>();
                    authCondition.setChooseProperty(subConditions);
                    Map<String, String> zhMap = getAttributesChineseName(ce.getType());
                    for (String attr : ce.getAttributes()) {
                        AuthCodeTypeBean.SubProperty subCondition = new AuthCodeTypeBean.SubProperty();
                        subCondition.setName(attr);
                        String cn = zhMap.get(subCondition.getName());
                        if (TextUtils.isEmpty(cn)) {
                            cn = subCondition.getName();
                        }
                        subCondition.setCnName(cn);
                        subConditions.add(subCondition);
                    }
                }
                list.add(authCondition);
                map.put(ce.getType(), authCondition);
            } else {
                // A type seen again in a required position upgrades an earlier optional entry to
                // required and resets needOpt from this occurrence.
                if (and && !authCondition.isRequire()) {
                    authCondition.setRequire(true);
                    authCondition.setNeedOpt(ce.getOpt() != null && ce.getOpt().equals("!") ? 2 : 1);
                }
                // Attributes from each repeat are appended to the existing list, so the same
                // attribute name can appear more than once.
                if (ce.getAttributes() != null) {
                    if (authCondition.getChooseProperty() == null) {
                        authCondition.setChooseProperty(new ArrayList<>());
                    }
                    Map<String, String> zhMap = getAttributesChineseName(ce.getType());
                    for (String attr : ce.getAttributes()) {
                        AuthCodeTypeBean.SubProperty subCondition = new AuthCodeTypeBean.SubProperty();
                        subCondition.setName(attr);
                        String cn = zhMap.get(subCondition.getName());
                        if (TextUtils.isEmpty(cn)) {
                            cn = subCondition.getName();
                        }
                        subCondition.setCnName(cn);
                        authCondition.getChooseProperty().add(subCondition);
                    }
                }
            }
        } else {
            BinaryExpression be = (BinaryExpression) expression;
            if (be.getLeft() != null) {
                // Each child gets the current and as its necessary value, and as its own and flag
                // gets true only if this node's operator is '&'.
                iterateExpression(map, list, be.getLeft(), and, and && be.getOperator() == '&');
            }
            if (be.getRight() != null) {
                iterateExpression(map, list, be.getRight(), and, and && be.getOperator() == '&');
            }
        }
    }

    /**
     * Builds a map from field name to Chinese label. The first template in "TEMPLATE_LIST" whose
     * vcType equals "VerifiableCredential," plus the type ends the search, and its "<sort
     * dir>/<type>/FieldInfo" JSON file is read. The map is empty when there is no list, no
     * matching template, no file or an empty file.
     */
    private static Map<String, String> getAttributesChineseName(String type) {
        Map<String, String> map = new HashMap<>();
        String templateJsonString = MMKVUtil.get().getString("TEMPLATE_LIST");
        if (!TextUtils.isEmpty(templateJsonString)) {
            List<TemplateVersionRspBean> list = GsonUtils.fromJson(templateJsonString, new TypeToken<List<TemplateVersionRspBean>>() {
            }.getType());
            for (TemplateVersionRspBean templateVersionRspBean : list) {
                if (templateVersionRspBean.getVcType().equals("VerifiableCredential" + "," + type)) {
                    File file = new File(TemplateUtils.getSortDir(App.getContext(), templateVersionRspBean.getSort()) + "/" + type + "/FieldInfo");
                    if (file.exists()) {
                        String jsonString = cn.hutool.core.io.FileUtil.readUtf8String(file);
                        if (!TextUtils.isEmpty(jsonString)) {
                            List<CredentialFieldBean> fieldList = GsonUtils.fromJson(jsonString, new TypeToken<List<CredentialFieldBean>>() {
                            }.getType());
                            for (CredentialFieldBean credentialField : fieldList) {
                                map.put(credentialField.getField(), credentialField.getZh());
                            }
                        }
                    }
                    // The loop stops at the first matching template even when its FieldInfo file
                    // is absent.
                    break;
                }
            }
        }
        return map;
    }

    /**
     * True only for a list of exactly two entries whose types are MembersCredential and
     * WorkerMembersCredential in either order; two entries of the same type, or a third entry,
     * give false.
     */
    public static boolean isOnlyAuthMemberAndWorker(List<AuthCodeTypeBean> authCodeTypeList) {
        String jj = "MembersCredential|WorkerMembersCredential";
        //列表必须正好是这两种类型
        String[] ss = jj.split("\\|");
        if (authCodeTypeList != null && authCodeTypeList.size() == 2) {
            if (authCodeTypeList.get(0).getType().equals(ss[0]) && authCodeTypeList.get(1).getType().equals(ss[1])) {
                return true;
            } else if (authCodeTypeList.get(0).getType().equals(ss[1]) && authCodeTypeList.get(1).getType().equals(ss[0])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnlyAuthMemberAndWorkerAndPhone(List<AuthCodeTypeBean> authCodeTypeList) {
        // A subset test: true when every entry's type is one of the three listed credential types,
        // which are taken from the second comma-separated part of each enum value. An empty list
        // gives true, and not all three need to be present.
        for(AuthCodeTypeBean authCodeTypeBean : authCodeTypeList){
            if(!authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1]) &&
                    !authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue().split(",")[1]) &&
                    !authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue().split(",")[1])){
                return false;
            }
        }
        return true;
    }

    public static boolean isCredentialTypeEqual(List<String> strings, List<AuthCodeTypeBean> authCodeTypeBeans) {
        // Compares as sets, so order and duplicates are ignored; ["A", "A", "B"] equals entries
        // typed B and A.
        Set<String> set1 = new HashSet<>(strings);
        Set<String> set2 = new HashSet<>();
        for (AuthCodeTypeBean bean : authCodeTypeBeans) {
            set2.add(bean.getType());
        }
        return set1.equals(set2);
    }

    public static boolean canAuth(List<AuthCodeTypeBean> authCodeList, List<LocalVcBean> localVcDataList) {
        // Groups credentials with status 1 or 2 by type, found the same way as in
        // validateTypeList; localVcDataList must not be null.
        Map<String, List<LocalVcBean>> vcDataMap = new HashMap<>();
        for (LocalVcBean vcData : localVcDataList) {
            if (vcData.getStatus() == 1 || vcData.getStatus() == 2) {
                String[] ss = vcData.getVcType().split(",");
                String type = ss.length > 1 ? ss[1] : ss[0];
                List<LocalVcBean> ll = vcDataMap.get(type);
                if (ll == null) {
                    ll = new ArrayList<>();
                    vcDataMap.put(type, ll);
                }
                ll.add(vcData);
            }
        }

        //先判断需要的 是否满足
        boolean isOptOk = false;
        boolean needHasOpt = false;
        for (AuthCodeTypeBean authCodeTypeBean : authCodeList) {
            List<LocalVcBean> localVcDataList1 = vcDataMap.get(authCodeTypeBean.getType());
            // A required entry with no credential fails at once unless its needOpt is 2. Among
            // optional entries at least one must have a credential: with required A present and
            // optional B and C, having C gives true and having neither gives false.
            if (authCodeTypeBean.isRequire()) {//必须的
                if (localVcDataList1 == null && authCodeTypeBean.getNeedOpt() != 2) {
                    return false;
                }
            } else {//可选的
                needHasOpt = true;
                if (localVcDataList1 != null && !isOptOk) isOptOk = true;
            }
        }
        if (needHasOpt) {//存在可选的
            return isOptOk;
        }
        return true;
    }

    public static List<AuthCodeTypeBean> checkAuthData(List<AuthCodeTypeBean> authCondition, List<LocalVcBean> vcList) {
        // Applies the same rules as canAuth but collects the failures instead of stopping at the
        // first one, so an empty result means canAuth would return true for the same inputs.
        List<AuthCodeTypeBean> missingVcData = new ArrayList<>();
        List<AuthCodeTypeBean> optVcData = new ArrayList<>();
        Map<String, List<LocalVcBean>> vcDataMap = new HashMap<>();
        for (LocalVcBean vcData : vcList) {
            //只统计状态为1或2的凭证
            if (vcData.getStatus() == 1 || vcData.getStatus() == 2) {
                String[] ss = vcData.getVcType().split(",");
                String type = ss.length > 1 ? ss[1] : ss[0];
                List<LocalVcBean> ll = vcDataMap.get(type);
                if (ll == null) {
                    ll = new ArrayList<>();
                    vcDataMap.put(type, ll);
                }
                ll.add(vcData);
            }
        }
        boolean isOptOk = false;    //可选的是否满足
        boolean needHasOpt = false; //是否需要验证可选的
        //先判断需要的 是否满足
        for (AuthCodeTypeBean authCodeTypeBean : authCondition) {
            List<LocalVcBean> localVcDataList = vcDataMap.get(authCodeTypeBean.getType());
            if (authCodeTypeBean.isRequire()) {//必须的
                if (localVcDataList == null && authCodeTypeBean.getNeedOpt() != 2)
                    missingVcData.add(authCodeTypeBean);
            } else {//可选的
                optVcData.add(authCodeTypeBean);
                if (!needHasOpt) {
                    needHasOpt = true;
                }
                if (localVcDataList != null && !isOptOk) isOptOk = true;
            }
        }
        //单独判断可选的是否满足
        if (needHasOpt && !isOptOk) missingVcData.addAll(optVcData);
        return missingVcData;
    }

    public static void vcAuthWithCallback(Activity context, String authCode, String callback) {
        // An invalid code shows a toast and starts nothing; a valid one opens AuthBridgeActivity
        // with the code, the callback and "from" set to "local".
        if (!isAuth(authCode)){
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }
        Intent intent = new Intent(context, AuthBridgeActivity.class);
        intent.putExtra("code", authCode);
        intent.putExtra("from", "local");
        intent.putExtra("callback", callback);
        context.startActivity(intent);
    }

    //是否需要输入密码
    public static boolean needInputPwd() {
        //系统时间
        long currentTime = System.currentTimeMillis();
        // The password must be entered again after 30 days when "IS_REMEMBER_PWD" is set,
        // otherwise after 7. The L suffix makes the product long, since 30 days is 2,592,000,000
        // ms, which is above the int maximum.
        int day = MMKVUtil.get().getBooleanTrue("IS_REMEMBER_PWD")?30:7;//是否记住密码
        long lastLoginTime = MMKVUtil.get().getLong("LOGIN_SUCCESS_TIME");
        if (currentTime - lastLoginTime > day*24*60*60*1000L) {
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
        // Ideographic spaces are removed on their own because Java's \s does not match them by
        // default; the length check repeats the regex's lower bound, and only the regex enforces
        // the upper bound of 25.
        if (length < 2) {
            return false;
        }

        // 4. 特殊字符校验（只允许中文、`·`）
        if (!processedName.matches("^[\\u4e00-\\u9fa5·]{2,25}$")) {
            // Allows only CJK characters in the range U+4E00 to U+9FA5 and the middle dot, so
            // letters, digits and other punctuation fail.
            return false;
        }

        // 5. 中间点规则校验
        // 是否以 `·` 开头或结尾（需去除空格后判断）
        if (processedName.startsWith("·") || processedName.endsWith("·")) {
            // With the dot rules, "阿·布" passes while "·阿", "阿·" and "阿··布" fail.
            return false;
        }
        // 是否包含连续 `·`
        if (processedName.contains("··")) {
            return false;
        }
        return true;
    }

    /**
     * Same checks and launch as the three-argument overload, plus an "includeId" extra carrying
     * the given credential id.
     */
    public static void vcAuthWithCallback(Activity activity, String authTypeCode, String callbackStr,String includeCredentialId) {
        // 检测二维码或外链格式校验合法
        if(!Utils.isAuth(authTypeCode)){
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }
        Intent intent = new Intent(activity, AuthBridgeActivity.class);
        intent.putExtra("code", authTypeCode);
        intent.putExtra("from", "local");
        intent.putExtra("callback", callbackStr);
        intent.putExtra("includeId", includeCredentialId);
        activity.startActivity(intent);
    }

    /**
     * 判断是否是有效的会员码时间
     *
     * @return
     */
    public static boolean isMemberCheckEnable() {
        Calendar calendar = Calendar.getInstance(); // 获取当前时间
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes since local midnight; 480 through 1020 inclusive means 08:00 up to and including
        // 17:00, while 17:01 gives false.
        int value = hour * 60 + minute;
        return value >= 8 * 60 && value <= 17 * 60;
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes a class it finds; only ClassNotFoundException is
            // turned into false, and other errors during loading or initialization reach the
            // caller.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
