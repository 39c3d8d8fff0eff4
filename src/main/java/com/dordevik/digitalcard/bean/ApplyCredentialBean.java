package com.dordevik.digitalcard.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/** 可申领的凭证：0 会员，1 工会，2 单位，3 手机号，4 新就业形态劳动者。 */
@Data
@AllArgsConstructor
public class ApplyCredentialBean {
    private int addType;
}
