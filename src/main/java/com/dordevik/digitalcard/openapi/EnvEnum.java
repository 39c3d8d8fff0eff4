/*
 * Maps each backend environment to its base URL; every listed URL ends in a slash, and getBaseUrl
 * returns it unchanged.
 */
package com.dordevik.digitalcard.openapi;

/** 卡包后台环境与其地址。 */
public enum EnvEnum {
    ENV_DEV("https://dev.card.example/"),
    ENV_GRAY("https://gray.card.example/"),
    ENV_RELEASE("https://card.example/");

    private final String baseUrl;

    EnvEnum(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
