/*
 * A shared Gson instance and the JSON media type, for building RequestBody objects.
 */
package com.example.templateJava;

import com.google.gson.Gson;

import okhttp3.MediaType;

public class Const {
    public static final Gson GSON = new Gson();
    public static final MediaType MT_JSON = MediaType.parse("application/json; charset=utf-8");
}
