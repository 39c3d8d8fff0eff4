/*
 * One method per outcome; an implementation receives each result as a separate call.
 */
package com.dordevik.digitalcard.view.fingerprint;

/** 指纹识别的各种结果。 */
public interface FingerprintCallback {
    void onHwUnavailable();

    void onNoneEnrolled();

    void onSucceeded();

    void onFailed();

    void onUsepwd();

    void onCancel();
}
