/*
 * Holds two URL strings, a configuration URL and a preview URL, in a plain mutable bean with no
 * defaults, so both read null until their setters run.
 */
package com.dalrevex.gbapp.bean;

public class ActivityUrlInfo {
    private String configurationUrl;
    private String previewUrl;

    public String getConfigurationUrl() {
        return configurationUrl;
    }

    public void setConfigurationUrl(String configurationUrl) {
        this.configurationUrl = configurationUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }
}
