package com.dalnera.xiaobao.utils;

import android.content.Context;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.CountryData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Phone number checks, and the countries with their calling codes.
 */
public class PhoneUtils {

    public static boolean isValidPhone(String phone) {
        return StringUtils.isPhoneNumber(phone);
    }

    /** Adds the countries of res/raw/country_list (lines "name,code,letter") to the list and returns it. */
    public static List<CountryData> loadCountries(Context context, List<CountryData> countries) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.country_list), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(",");
                if (fields.length == 3) {
                    countries.add(new CountryData(fields[0], fields[1], fields[2]));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return countries;
    }
}
