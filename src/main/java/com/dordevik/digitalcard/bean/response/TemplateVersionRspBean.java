/*
 * Response holder of vcType, sort and version, each a string, through Lombok.
 */
package com.dordevik.digitalcard.bean.response;

import lombok.Data;

@Data
public class TemplateVersionRspBean {
    private String vcType;
    private String sort;
    private String version;
}
