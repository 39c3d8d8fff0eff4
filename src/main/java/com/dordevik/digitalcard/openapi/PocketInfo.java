/*
 * Plain data holder with two public mutable fields and no methods.
 */
package com.dordevik.digitalcard.openapi;

import android.graphics.Bitmap;

/** 卡包概况：当前 DID 与头像。 */
public class PocketInfo {
    public String did;
    public Bitmap avatarBitmap;
}
