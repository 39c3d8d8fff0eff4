/*
 * A Lombok wrapper around one PushRecordDataBean, stored as recordData.
 */
package com.dordevik.digitalcard.bean;

import lombok.Data;

@Data
public class PushRecordsBean {
    private PushRecordDataBean recordData;
}
