/*
 * Stand-in for the AMap SDK (com.amap.api.services.help.InputtipsQuery): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String keyword;
    private final String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    String getKeyword() {
        return keyword;
    }

    String getCity() {
        return cityLimit ? city : "";
    }
}
