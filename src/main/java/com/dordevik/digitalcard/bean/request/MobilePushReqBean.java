/*
 * Request holder wrapping a list of PushRecordsBean under records, which stays null until set.
 */
package com.dordevik.digitalcard.bean.request;

import com.dordevik.digitalcard.bean.PushRecordsBean;
import java.util.*;
import lombok.Data;

@Data
public class MobilePushReqBean {
    private List<PushRecordsBean> records;
}
