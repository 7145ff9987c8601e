/*
 * Binds a list of CountryData to item_country rows, showing each country's name and its code after
 * a plus sign. It also maps a section letter to the first row sorted under it. The constructor
 * keeps the caller's list by reference, so later changes by its owner are seen by this adapter.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.CountryData;

import java.util.List;

/**
 * The countries of the country list, each with its calling code.
 */
public class CountryListAdapter extends BaseAdapter {

    private final List<CountryData> countries;
    private final Context context;

    public CountryListAdapter(List<CountryData> countries, Context context) {
        this.countries = countries;
        this.context = context;
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row passed back for reuse is kept; both texts are set on every call, so no old value
        // stays behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
        }
        CountryData country = countries.get(position);
        ((TextView) convertView.findViewById(R.id.tv_country_name)).setText(country.getCountryName());
        ((TextView) convertView.findViewById(R.id.tv_country_code)).setText("+" + country.getCountryCode());
        return convertView;
    }

    /** The position of the first country sorted under the letter, or -1. */
    public int getPositionForSection(char section) {
        for (int i = 0; i < countries.size(); i++) {
            // Only the first character of getSortLetters counts, upper-cased before the
            // comparison, so the caller must pass an upper-case letter. For example, section 'C'
            // matches sort letters "c", but 'c' matches nothing.
            if (Character.toUpperCase(countries.get(i).getSortLetters().charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }
}
