/*
 * Response holder of an int code and a DidDocument body, with accessors from Lombok.
 */
package com.dordevik.digitalcard.bean.response;

import com.vellavel.sdk.protocol.DidDocument;
import lombok.Data;

@Data
public class DidDocResBean {
    private int code;
    private DidDocument body;
}
