package com.dordevik.digitalcard;

/** 模块常量。 */
public class Constants {

    /** 可选头像，账户的 image 为其下标。 */
    public static final Integer[] HEAD_RESOURCE = {R.drawable.dc_icon_head_1, R.drawable.dc_icon_head_2, R.drawable.dc_icon_head_3,
            R.drawable.dc_icon_head_4, R.drawable.dc_icon_head_5, R.drawable.dc_icon_head_6};

    /** 实名认证服务地址；系统属性 qzapp.host 给出时用它。 */
    public static final String AUTH_BASE_URL = System.getProperty("qzapp.host", "https://api.example:38003");
}
