/*
 * Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeAddress): a working replacement of the search services over the small place list in services.core.Places
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {
    private final String formatAddress;
    private final Places.Place place;

    RegeocodeAddress(String formatAddress, Places.Place place) {
        this.formatAddress = formatAddress;
        this.place = place;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCityCode() {
        return place.cityCode;
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    /** The place list holds no townships. */
    public String getTownship() {
        return "";
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.address);
    }

    /** The street and number of the place's address. */
    public static class StreetNumber {
        private final String street;
        private final String number;

        StreetNumber(String address) {
            int split = address.length();
            while (split > 0 && (Character.isDigit(address.charAt(split - 1)) || address.charAt(split - 1) == '号')) {
                split--;
            }
            street = address.substring(0, split);
            number = address.substring(split);
        }

        public String getStreet() {
            return street;
        }

        public String getNumber() {
            return number;
        }
    }
}
