/*
 * Keeps its own list of records and shows each one as a list_item_record row with note, amount,
 * time and state. setItems swaps the whole contents and tells the list to redraw. The adapter
 * starts empty, so the list shows no rows until setItems is called.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.UserRecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表: one row per points, recharge or payment record.
 */
public class RecordAdapter extends BaseAdapter {

    private final List<UserRecordData.DataEntity> items = new ArrayList<>();

    public void setItems(List<UserRecordData.DataEntity> records) {
        // Clearing before adding replaces the rows rather than appending to them; an empty list
        // leaves the adapter empty.
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A reused row has all four texts written again, so nothing from its earlier record
            // remains.
            convertView = View.inflate(parent.getContext(), R.layout.list_item_record, null);
        }
        UserRecordData.DataEntity record = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_note)).setText(record.getNote());
        ((TextView) convertView.findViewById(R.id.tv_record_amount)).setText(record.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(record.getAddtime());
        ((TextView) convertView.findViewById(R.id.tv_record_state)).setText(record.getState());
        return convertView;
    }
}
