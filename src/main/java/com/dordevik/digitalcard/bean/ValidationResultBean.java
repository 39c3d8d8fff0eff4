/*
 * A public, mutable result. Both lists start empty, and isValid is false until it is set.
 */
package com.dordevik.digitalcard.bean;

import java.util.ArrayList;
import java.util.List;

/** 凭证类型表达式的校验结果：是否满足，缺少的与已满足的凭证。 */
public class ValidationResultBean {
    public boolean isValid;
    public List<AuthTypeVcDataBean> missingCredentials = new ArrayList<>();
    public List<AuthTypeVcDataBean> satisfiedCredentials = new ArrayList<>();
}
