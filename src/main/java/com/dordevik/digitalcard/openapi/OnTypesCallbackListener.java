/*
 * One-method callback; the types arrive as an ArrayList of strings and the server credentials as
 * MemberCardBean items.
 */
package com.dordevik.digitalcard.openapi;

import com.dordevik.digitalcard.bean.MemberCardBean;

import java.util.ArrayList;
import java.util.List;

/** 凭证同步完成：持有的凭证类型与服务器上的凭证列表。 */
public interface OnTypesCallbackListener {
    void onResult(ArrayList<String> types, List<MemberCardBean> list);
}
