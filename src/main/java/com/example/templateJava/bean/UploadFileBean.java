/*
 * Upload response; msg is typed Object, so it is not limited to text, and data carries the file's
 * id, URL, name and Base64.
 */
package com.example.templateJava.bean;

import lombok.Data;

/** chat/control/uploadFile: the stored image. */
@Data
public class UploadFileBean {
    private int code;
    private Object msg;
    private DataDTO data;

    @Data
    public static class DataDTO {
        private Long fileId;
        private String fileUrl;
        private String fileName;
        private String base64String;
    }
}
