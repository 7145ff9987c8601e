/*
 * Lists the identification types a user can choose, each row showing an icon, title, description
 * and price taken from IdentifyTypeConstants tables. The constructor builds the rows once. It uses
 * two parallel comma-separated strings when both are non-empty, or a fixed default set otherwise.
 * In both cases it appends the entry from table slot 3 last. Each row view carries its item index
 * as a tag and shares the one click listener passed in, so that listener can read the tag to tell
 * which type was tapped.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IdentifyTypeAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createTypeViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from createTypeViewHolder.
        bindTypeViewHolder((IdentifyTypeAdapter.IdentifyTypeViewHolder) viewHolder, i);
    }

    private class IdentifyTypeItem {
        /**
         * The value tagged on the row view; in the default set it can differ from the table slot
         * used, for example index 5 takes slot 4.
         */
        private int index;
        private int iconRes;
        private String title;
        private String description;
        private String price;

        public IdentifyTypeItem(int index, int iconRes, String title, String description, String price) {
            this.index = index;
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.price = price;
        }
    }

    private List<IdentifyTypeItem> items;

    private View.OnClickListener clickListener;

    public IdentifyTypeAdapter(View.OnClickListener clickListener, String identifyTypes,String typePrices) {
        this.clickListener = clickListener;

        items = new ArrayList<>();

        // Both strings must be non-empty; if either is empty or null, the default set is used.
        if(!TextUtils.isEmpty(identifyTypes)&&!TextUtils.isEmpty(typePrices)) {

            String[] types = identifyTypes.split(",");
            String[] prices = typePrices.split(",");
            // Example: identifyTypes "1,0,1" with typePrices "10,20,30" adds items for positions 0
            // and 2, with prices built by StringUtils.format from "￥" and "10" or "30". A flag
            // counts only when it is exactly "1", and typePrices needs an entry at every flagged
            // position.
            for (int i = 0; i < types.length; i++) {
                if(types[i].equals("1"))
                    items.add(new IdentifyTypeItem(i, IdentifyTypeConstants.ICON_RES_IDS[i],
                            IdentifyTypeConstants.TITLES[i], IdentifyTypeConstants.DESCRIPTIONS[i],
                            StringUtils.format("￥",prices[i])));
            }
        } else {
            // Default rows use table slots 1, 4, 0 and 2 with constant prices, tagged 1, 5, 0 and
            // 3.
            items.add(new IdentifyTypeItem(1, IdentifyTypeConstants.ICON_RES_IDS[1],
                    IdentifyTypeConstants.TITLES[1],
                    IdentifyTypeConstants.DESCRIPTIONS[1],
                    IdentifyTypeConstants.PRICES[1]));

            items.add(new IdentifyTypeItem(5, IdentifyTypeConstants.ICON_RES_IDS[4],
                    IdentifyTypeConstants.TITLES[4],
                    IdentifyTypeConstants.DESCRIPTIONS[4],
                    IdentifyTypeConstants.PRICES[4]));

            items.add(new IdentifyTypeItem(0, IdentifyTypeConstants.ICON_RES_IDS[0],
                    IdentifyTypeConstants.TITLES[0],
                    IdentifyTypeConstants.DESCRIPTIONS[0],
                    IdentifyTypeConstants.PRICES[0]));

            items.add(new IdentifyTypeItem(3, IdentifyTypeConstants.ICON_RES_IDS[2],
                    IdentifyTypeConstants.TITLES[2],
                    IdentifyTypeConstants.DESCRIPTIONS[2],
                    IdentifyTypeConstants.PRICES[2]));

        }

        // Added in both branches, always last, tagged 4 but drawn from table slot 3, and always
        // with the constant price even when typePrices was given.
        items.add(new IdentifyTypeItem(4, IdentifyTypeConstants.ICON_RES_IDS[3],
                IdentifyTypeConstants.TITLES[3],
                IdentifyTypeConstants.DESCRIPTIONS[3],
                IdentifyTypeConstants.PRICES[3]));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public IdentifyTypeAdapter.IdentifyTypeViewHolder createTypeViewHolder(ViewGroup viewGroup, int i) {
        View root = View.inflate(viewGroup.getContext(), R.layout.list_item_identify_type, null);

        return new IdentifyTypeAdapter.IdentifyTypeViewHolder(root);
    }

    public void bindTypeViewHolder(IdentifyTypeAdapter.IdentifyTypeViewHolder viewHolder, int i) {
        IdentifyTypeItem item = items.get(i);
        viewHolder.icon.setImageResource(item.iconRes);
        viewHolder.title.setText(item.title);
        viewHolder.description.setText(item.description);
        viewHolder.price.setText(item.price);

        // The int is boxed to an Integer, which is what the shared listener gets back from getTag.
        viewHolder.root.setTag(item.index);
        viewHolder.root.setOnClickListener(clickListener);
    }

    public class IdentifyTypeViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private ImageView icon;
        private TextView title;
        private TextView description;
        private TextView price;

        private IdentifyTypeViewHolder(View root) {
            super(root);
            this.root = root;
            this.icon = (ImageView) root.findViewById(R.id.img_type);
            this.title = (TextView) root.findViewById(R.id.tv_name);
            this.description = (TextView) root.findViewById(R.id.tv_desc);
            this.price = (TextView) root.findViewById(R.id.tv_price);
        }
    }
}
