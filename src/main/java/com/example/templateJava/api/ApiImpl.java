/*
 * Holds one ApiImpl, which is created lazily when getInstance first loads the holder class.
 */
package com.example.templateJava.api;

public class ApiImpl {

    private static class SingletonHolder {
        private static final ApiImpl instance = new ApiImpl();
    }

    public static ApiImpl getInstance() {
        return SingletonHolder.instance;
    }


}
