/*
 * Response holder pairing cardId and rootPath strings with an ArrayList of
 * CardInfoBean.DIDAccountBean entries named didKeyResponse.
 */
package com.dordevik.digitalcard.bean.response;

import com.dordevik.digitalcard.bean.CardInfoBean;
import java.util.*;
import lombok.Data;

@Data
public class CardInfoRspBean {
    private String cardId;
    private String rootPath;
    private ArrayList<CardInfoBean.DIDAccountBean> didKeyResponse;
}
