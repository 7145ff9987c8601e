/*
 * Offers a fixed set of eight institution entries, each with an icon, a name string resource and
 * an id from 1 to 8, all built once in the constructor. getView shows the icon and name for each
 * entry. The same object serves as adapter and item-click listener, so the position received in
 * onItemClick indexes the same list. A tap opens the expert list for that institution and logs an
 * analytics event with its id.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.ui.activity.ExpertListActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrganizationAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * List order is display order: a position in the view equals the index here.
     */
    private ArrayList<OrganizationItem> organizations = new ArrayList<>();

    public OrganizationAdapter() {
        // Ids follow insertion order from 1 to 8. Moving a line changes where an entry appears,
        // but keeps the id it sends to the expert list and to analytics. Each entry passes the
        // same drawable as both its normal and its selected icon.
        organizations.add(new OrganizationItem(R.drawable.icon_palace_museum, R.drawable.icon_palace_museum,
                R.string.palace_museum, 1));
        organizations.add(new OrganizationItem(R.drawable.icon_capital_museum, R.drawable.icon_capital_museum,
                R.string.capital_museum, 2));
        organizations.add(new OrganizationItem(R.drawable.icon_national_museum, R.drawable.icon_national_museum,
                R.string.national_museum, 3));

        organizations.add(new OrganizationItem(R.drawable.icon_cultural_relics_bureau,
                R.drawable.icon_cultural_relics_bureau, R.string.cultural_relics_bureau, 4));
        organizations.add(new OrganizationItem(R.drawable.icon_association_school, R.drawable.icon_association_school,
                R.string.association_school, 5));
        organizations.add(new OrganizationItem(R.drawable.icon_caoss, R.drawable.icon_caoss,
                R.string.chinese_academy_of_social_sciences, 6));

        organizations.add(new OrganizationItem(R.drawable.icon_deal, R.drawable.icon_deal, R.string.deal, 7));
        organizations.add(new OrganizationItem(R.drawable.icon_collect_world, R.drawable.icon_collect_world,
                R.string.collect, 8));
    }

    @Override
    public int getCount() {
        return organizations.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrganization(position);
    }

    public OrganizationItem getOrganization(int position) {
        return organizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is cached in the row's tag, so recycled rows skip findViewById. Only iconRes
        // is shown here; selectedIconRes is not read by getView.
        OrganizationHolder holder;
        if (convertView == null) {
            holder = new OrganizationHolder();
            convertView = View.inflate(parent.getContext(), R.layout.list_item_organization, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_category);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
            convertView.setTag(holder);
        } else {
            holder = (OrganizationHolder) convertView.getTag();
        }
        holder.iconView.setImageResource(getOrganization(position).iconRes);
        holder.nameView.setText(getOrganization(position).nameRes);
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), ExpertListActivity.class);
        intent.putExtra("organization_id", getOrganization(position).organizationId);
        // The name goes out as a string resource id, an int rather than text, so the receiving
        // screen must resolve it.
        intent.putExtra("organization_name", getOrganization(position).nameRes);
        ActivityLauncher.startActivity(parent.getContext(), intent);
        // 统计每次在名人页面点击机构按钮的次数
        HashMap<String, String> map = new HashMap<>();
        // The id is sent as decimal text; organization 3 becomes "3".
        map.put("EXPERT_ORGANIZATION_ID", getOrganization(position).organizationId + "");
        AnalyticsUtils.onEvent(parent.getContext(), EventEnum.ExpertPageOrganizationItemClick, map);
    }

    /**
     * One entry's data. Its private fields are still readable by the outer adapter, because this
     * is an inner class.
     */
    private class OrganizationItem {
        private int iconRes;
        private int selectedIconRes;
        private int nameRes;
        private int organizationId;

        private OrganizationItem(int iconRes, int selectedIconRes, int nameRes, int organizationId) {
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            this.nameRes = nameRes;
            this.organizationId = organizationId;
        }
    }

    /**
     * Caches the icon and name views of one inflated row.
     */
    private class OrganizationHolder {
        private ImageView iconView;
        private TextView nameView;
    }
}
