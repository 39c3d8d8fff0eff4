/*
 * Paged response with total and rows at the top level, unlike InstructionRecommendBean, which
 * nests both under data.
 */
package com.example.templateJava.bean;

import java.util.List;

import lombok.Data;

/** chat/command/getTableData: a page of the user's own instructions. */
@Data
public class InstructionCreateBean {
    private int code;
    private String msg;
    private int total;
    private List<RowsDTO> rows;

    @Data
    public static class RowsDTO {
        private int id;
        private String commandTitle;
        private String commandText;
    }
}
