/*
 * A Lombok holder for a map of strings and its data id.
 */
package com.dordevik.digitalcard.bean;

import java.util.*;
import lombok.Data;

@Data
public class PushRecordDataBean {
    private Map<String, String> dataMap;
    private String dataId;
}
