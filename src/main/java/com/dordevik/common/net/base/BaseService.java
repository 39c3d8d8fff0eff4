package com.dordevik.common.net.base;

/** Retrofit 接口的标记接口，Api.getService 只接受它的子接口。 */
public interface BaseService {
}
