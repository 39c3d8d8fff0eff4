/*
 * A Lombok data holder with an all-arguments constructor taking sort, type and version.
 */
package com.dordevik.digitalcard.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/** 待下载的凭证模板：分类、凭证类型与版本。 */
@Data
@AllArgsConstructor
public class DownloadTemplateBean {
    private String sort;
    private String type;
    private String version;
}
