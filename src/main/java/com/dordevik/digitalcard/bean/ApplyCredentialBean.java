package com.dordevik.digitalcard.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/** 可申领的凭证：0 会员，1 手机号，2 新就业形态劳动者，3 工会，4 单位。 */
@Data
@AllArgsConstructor
public class ApplyCredentialBean {
    private int addType;
}
