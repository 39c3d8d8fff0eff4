/*
 * Maps one streamed response chunk from JSON through Gson. The top level holds a status code,
 * message, request and session ids and a content id, while data nests a DataDTO whose result
 * carries the chunk itself. That result holds the sequence number, display and data types,
 * payload, end and clear flags, tool names and an ext block. Loosely shaped fields are typed
 * Object so unexpected JSON shapes still parse. Reaching the chunk means walking
 * getData().getResult(), and either step is null when the JSON omits it.
 */
package com.example.templateJava.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StreamDataNew {


    /**
     * code is a String, so checks against it need string equality. A JSON number here is turned
     * into its text by Gson.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("baiduSessionId")
    private String baiduSessionId;
    /**
     * The boxed Integer here and the Long below stay null when the key is absent, so unboxing them
     * without a check throws NullPointerException.
     */
    @SerializedName("problemId")
    private Integer problemId;
    @SerializedName("data")
    private DataDTO data;

    @SerializedName("ownSessionId")
    private String ownSessionId;//我们自传的
    @SerializedName("contentId")
    private Long contentId;

    /**
     * sequenceId and messages are raw Objects, so Gson stores a JSON number as Double, text as
     * String and an object as a map.
     */
    @SerializedName("sequenceId")
    private Object sequenceId;

    @SerializedName("messages")
    private Object messages;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getBaiduSessionId() {
        return baiduSessionId;
    }

    public void setBaiduSessionId(String baiduSessionId) {
        this.baiduSessionId = baiduSessionId;
    }

    public Integer getProblemId() {
        return problemId;
    }

    public void setProblemId(Integer problemId) {
        this.problemId = problemId;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getOwnSessionId() {
        return ownSessionId;
    }

    public void setOwnSessionId(String ownSessionId) {
        this.ownSessionId = ownSessionId;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public Object getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Object sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Object getMessages() {
        return messages;
    }

    public void setMessages(Object messages) {
        this.messages = messages;
    }

    /**
     * Nested payload in which only result has a typed shape. chatOrder, messageSources and
     * debugInfo stay raw Objects of whatever shape arrived.
     */
    public static class DataDTO {
        @SerializedName("intentCode")
        private String intentCode;
        @SerializedName("queryMessageId")
        private String queryMessageId;
        @SerializedName("answerMessageId")
        private String answerMessageId;
        @SerializedName("chatOrder")
        private Object chatOrder;
        @SerializedName("result")
        private ResultDTO result;
        @SerializedName("messageSources")
        private Object messageSources;
        @SerializedName("debugInfo")
        private Object debugInfo;

        public String getIntentCode() {
            return intentCode;
        }

        public void setIntentCode(String intentCode) {
            this.intentCode = intentCode;
        }

        public String getQueryMessageId() {
            return queryMessageId;
        }

        public void setQueryMessageId(String queryMessageId) {
            this.queryMessageId = queryMessageId;
        }

        public String getAnswerMessageId() {
            return answerMessageId;
        }

        public void setAnswerMessageId(String answerMessageId) {
            this.answerMessageId = answerMessageId;
        }

        public Object getChatOrder() {
            return chatOrder;
        }

        public void setChatOrder(Object chatOrder) {
            this.chatOrder = chatOrder;
        }

        public ResultDTO getResult() {
            return result;
        }

        public void setResult(ResultDTO result) {
            this.result = result;
        }

        public Object getMessageSources() {
            return messageSources;
        }

        public void setMessageSources(Object messageSources) {
            this.messageSources = messageSources;
        }

        public Object getDebugInfo() {
            return debugInfo;
        }

        public void setDebugInfo(Object debugInfo) {
            this.debugInfo = debugInfo;
        }

        /**
         * One chunk's content. Every field is boxed or a reference, so any of them can be null
         * when the key is missing.
         */
        public static class ResultDTO {
            @SerializedName("seqNumber")
            private Integer seqNumber;
            @SerializedName("displayType")
            private String displayType;
            @SerializedName("dataType")
            private String dataType;
            /**
             * The chunk body as a raw Object, such as a String for JSON text or a map for a JSON
             * object. Callers must inspect its type before use.
             */
            @SerializedName("data")
            private Object data;
            /**
             * Kept as Object so a non-boolean JSON value, such as the string "true" or the number
             * 1, parses without error. getIsEnd then treats such values as false.
             */
            @SerializedName("isEnd")
            private Object isEnd;
            @SerializedName("ext")
            private ExtDTO ext;
            /**
             * Unlike getIsEnd, getClear can return null. Using it directly in a condition throws
             * NullPointerException when the key is absent.
             */
            @SerializedName("clear")
            private Boolean clear;
            /**
             * Null when the key is absent. Otherwise it holds the JSON array's strings in order.
             */
            @SerializedName("toolName")
            private List<String> toolName;

            public ExtDTO getExt() {
                return ext;
            }

            public void setExt(ExtDTO ext) {
                this.ext = ext;
            }

            public List<String> getToolName() {
                return toolName;
            }

            public void setToolName(List<String> toolName) {
                this.toolName = toolName;
            }

            public String getDisplayType() {
                return displayType;
            }

            public void setDisplayType(String displayType) {
                this.displayType = displayType;
            }

            public String getDataType() {
                return dataType;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public Object getData() {
                return data;
            }

            public void setData(Object data) {
                this.data = data;
            }

            /**
             * Returns true only when isEnd holds a Boolean true. For example, null gives false, a
             * JSON literal true gives true, and a JSON string "true" or number 1 gives false. The
             * method never returns null.
             */
            public Boolean getIsEnd() {
                if (this.isEnd == null) {
                    return false;
                } else {
                    if (this.isEnd instanceof Boolean) {
                        return (Boolean) this.isEnd;
                    } else {
                        return false;
                    }
                }

            }

            public void setIsEnd(Object isEnd) {
                this.isEnd = isEnd;
            }

            public Boolean getClear() {
                return clear;
            }

            public void setClear(Boolean clear) {
                this.clear = clear;
            }

            public Integer getSeqNumber() {
                return seqNumber;
            }

            public void setSeqNumber(Integer seqNumber) {
                this.seqNumber = seqNumber;
            }

            /**
             * Single-field extension block. When ext is missing from the JSON, getExt returns null
             * before cotTime can be read.
             */
            public static class ExtDTO {
                @SerializedName("cotTime")
                private String cotTime; //cot耗时

                public String getCotTime() {
                    return cotTime;
                }

                public void setCotTime(String cotTime) {
                    this.cotTime = cotTime;
                }
            }
        }
    }
}
