/*
 * Paged response whose total and records list sit inside the data object rather than at the top
 * level.
 */
package com.example.templateJava.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/** chat/command/getRecommendCommands: a page of the recommended instructions. */
@Data
public class InstructionRecommendBean {
    private int code;
    private String msg;
    private DataDTO data;

    @Data
    public static class DataDTO {
        private int total;
        private List<RecordsDTO> records;

        /**
         * The all-args constructor takes its parameters in declaration order: commandText,
         * commandTitle, then id.
         */
        @Data
        @AllArgsConstructor
        public static class RecordsDTO {
            private String commandText;
            private String commandTitle;
            private int id;
        }
    }
}
