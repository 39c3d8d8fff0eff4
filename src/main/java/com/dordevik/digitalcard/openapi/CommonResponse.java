/*
 * Takes its type code at construction, so this one class serves both payload-free results.
 */
package com.dordevik.digitalcard.openapi;

/** 无附加数据的结果：类型 4 从卡包返回，5 卡包已重置。 */
public class CommonResponse extends BaseResponse {
    private final int type;

    public CommonResponse(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
