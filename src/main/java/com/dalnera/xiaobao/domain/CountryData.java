/*
 * Describes one country or region as an immutable value: the constructor sets all three fields
 * once, and only getters follow.
 */
package com.dalnera.xiaobao.domain;

import java.io.Serializable;

/**
 * 国家或地区: its name, its calling code and the letter it is sorted under.
 */
public class CountryData implements Serializable {

    private final String countryName;
    private final String countryCode;
    private final String sortLetters;

    /**
     * No argument is checked, so any of the three may be null, and its getter then returns null.
     */
    public CountryData(String countryName, String countryCode, String sortLetters) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.sortLetters = sortLetters;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
