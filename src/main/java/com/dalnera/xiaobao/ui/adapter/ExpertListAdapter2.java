/*
 * Feeds a RecyclerView with experts, optionally preceded by one header row and followed by one
 * footer row. When an OrganizationAdapter is given, position 0 is a header whose grid uses that
 * adapter and whose toggle uses the given listener, and each expert position is shifted by one.
 * The footer is counted only while showFooter is set and shows a progress bar or a no-more text
 * chosen by noMoreFooter. Clicking an expert row opens its detail page and logs an analytics
 * event; clicking its appointment button fills the method and price strings and opens
 * SubmitOrderActivity, unless the expert's state is "1", which shows a toast instead.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.domain.ExpertData;
import com.dalnera.xiaobao.ui.activity.ExpertDetailActivity;
import com.dalnera.xiaobao.ui.activity.SubmitOrderActivity;
import com.dalnera.xiaobao.utils.ActivityLauncher;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专家列表适配器
 */
public class ExpertListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
  /**
   * Compared with each expert's jbapp_yy value: "0" hides the appointment button.
   */
  private final String defaultValue = "0";
  private ToggleButton.OnToggleChanged toggleListener;
  /**
   * Owned by the adapter; setExperts and addExperts copy elements in, so callers' lists are never
   * held.
   */
  private ArrayList<ExpertData.DataEntity> experts;
  /**
   * Filled by updateIdentifyInfo just before each SubmitOrderActivity launch; holds the last
   * clicked expert's values.
   */
  private String identifyMethodInfo;
  private String identifyMethodPrices;
  /**
   * When true, getItemCount adds one footer row after the experts.
   */
  private boolean showFooter;
  /**
   * Chooses the footer's content: true shows the no-more text, false the progress bar.
   */
  private boolean noMoreFooter;
  /**
   * Null when built with the no-argument constructor, which removes the header row and the
   * position shift.
   */
  private OrganizationAdapter organizationAdapter;

  public ExpertListAdapter2(OrganizationAdapter adapter, ToggleButton.OnToggleChanged listener){
    this.toggleListener = listener;
    this.experts = new ArrayList<>();
    this.organizationAdapter = adapter;
    this.showFooter = false;
  }
  public void addExperts(List<ExpertData.DataEntity> list) {
    this.experts.addAll(list);
    notifyDataSetChanged();
  }
  public void setExperts(List<ExpertData.DataEntity> list){
    this.experts.clear();
    this.experts.addAll(list);
    notifyDataSetChanged();
  }
  /**
   * Also clears noMoreFooter so a re-shown footer starts as a spinner; nothing is notified, so the
   * change shows on the next refresh.
   */
  public void setShowFooter(boolean show){
    this.showFooter = show;
    this.noMoreFooter = false;
  }
  /**
   * Shows the footer row as the end of the list: a "no more" line instead of the spinner.
   */
  public void showNoMoreFooter() {
    this.noMoreFooter = true;
    this.showFooter = true;
    notifyDataSetChanged();
  }

  /**
   * Leaves organizationAdapter and toggleListener null, so no header row exists.
   */
  public ExpertListAdapter2() {
    experts = new ArrayList<>();
    this.showFooter = false;
  }

  /**
   * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
   */
  private static class ViewTypes{
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EXPERT = 2;
    private static final int TYPE_FOOTER = 3;
  }


  @Override
  public int getItemViewType(int position) {
    //有团体适配器则添加headerView,没有则不添加
    if (position == 0 && organizationAdapter != null) return ViewTypes.TYPE_HEADER;
    // Only the slot just past the experts is a footer; e.g. with a header and 3 experts, 0 is the
    // header, 1 to 3 are experts and 4 is the footer, while without a header 0 to 2 are experts
    // and 3 is the footer.
    if (organizationAdapter != null ? position - 1 != experts.size() : position != experts.size())
      return ViewTypes.TYPE_EXPERT;
    return ViewTypes.TYPE_FOOTER;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Stays null only for a view type other than the three that getItemViewType returns.
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case ViewTypes.TYPE_HEADER:
        View headerView = View.inflate(parent.getContext(), R.layout.header_expert, null);
        holder = new HeaderViewHolder(headerView);
        break;
      case ViewTypes.TYPE_EXPERT:
        View expertView = View.inflate(parent.getContext(), R.layout.list_item_expert, null);
        holder = new ExpertViewHolder(expertView);
        break;
      case ViewTypes.TYPE_FOOTER:
        View footerView = View.inflate(parent.getContext(), R.layout.list_item_footer_refresh, null);
        holder = new FooterViewHolder(footerView);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof HeaderViewHolder) {
      HeaderViewHolder h = (HeaderViewHolder) holder;
      // The grid's adapter and item-click listener are the same OrganizationAdapter, set again on
      // every header bind.
      h.gridView.setAdapter(organizationAdapter);
      h.gridView.setOnItemClickListener(organizationAdapter);
      h.toggleButton.setOnToggleChanged(toggleListener);
    }

    if (holder instanceof ExpertViewHolder) {
      //有团体适配器会增加一个headerView
      if(organizationAdapter != null)position--;
      ExpertViewHolder h = (ExpertViewHolder) holder;

      h.portrait.setImageURI(Uri.parse(experts.get(position).getHead_img()));
      // The recommend badge wins: tui "1" shows it and hides the stars; star levels 6 and 0 hide
      // both; any other level shows the rating bar, e.g. tui "0" with level 4 shows 4 stars.
      if ("1".equals(experts.get(position).getTui())) {
        h.recommendBadge.setVisibility(View.VISIBLE);
        h.ratingBar.setVisibility(View.GONE);
      }else if(experts.get(position).getStar_level_num()==6){
        h.recommendBadge.setVisibility(View.GONE);
        h.ratingBar.setVisibility(View.GONE);
      }else if(experts.get(position).getStar_level_num()==0){
        h.recommendBadge.setVisibility(View.GONE);
        h.ratingBar.setVisibility(View.GONE);
      }else{        h.recommendBadge.setVisibility(View.GONE);
        h.ratingBar.setVisibility(View.VISIBLE);
      }
      // Hidden only when jbapp_yy equals "0"; any other value, null included, shows the button.
      h.appointmentButton.setVisibility(defaultValue.equals(experts.get(position).getJbapp_yy()) ? View.GONE : View.VISIBLE);
      h.nameText.setText(experts.get(position).getName());
      h.descText.setText(experts.get(position).getHonors());
      h.fieldText.setText("擅长：" + experts.get(position).getKind());
      h.ratingBar.setRating(experts.get(position).getStar_level_num());
      // The tag is the already shifted experts index, not the adapter position, so onClick can
      // index experts directly.
      h.itemView.setTag(position);
      h.itemView.setTag(R.id.tag_expert_state, experts.get(position).getState());
      h.itemView.setOnClickListener(this);

      // Keyed tags carry name, id and state so onClick builds the order intent without looking up
      // the entity again.
      h.appointmentButton.setTag(position);
      h.appointmentButton.setTag(R.id.tag_expert_name, experts.get(position).getName());
      h.appointmentButton.setTag(R.id.tag_expert_id, experts.get(position).getId());
      h.appointmentButton.setTag(R.id.tag_expert_state, experts.get(position).getState());
      h.appointmentButton.setOnClickListener(this);
    }
    if(holder instanceof FooterViewHolder){
      FooterViewHolder h = (FooterViewHolder) holder;
      h.progressBar.getProgress();
      // Exactly one of the spinner and the no-more text is visible, as chosen by noMoreFooter.
      h.progressBar.setVisibility(noMoreFooter ? View.GONE : View.VISIBLE);
      h.noMoreText.setVisibility(noMoreFooter ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    //展示footerView
    return organizationAdapter == null ? (showFooter ? experts.size()+1 : experts.size()) : (showFooter ? experts.size() + 2 : experts.size() + 1);
  }

  private class HeaderViewHolder extends RecyclerView.ViewHolder {

    private GridView gridView;
    private ToggleButton toggleButton;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      gridView = (GridView) itemView.findViewById(R.id.fgv_organization);
      toggleButton = (ToggleButton) itemView.findViewById(R.id.tb_switch);
    }
  }
  private class ExpertViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView portrait;
    private View recommendBadge;
    private TextView nameText;
    private TextView descText;
    private TextView fieldText;
    private View attentionView;
    private View privateView;
    private View commitView;
    private RatingBar ratingBar;
    private View itemView;
    private View appointmentButton;

    public ExpertViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      portrait = (SimpleDraweeView) itemView.findViewById(R.id.sdv_portrait);
      recommendBadge = itemView.findViewById(R.id.iv_recommend);
      nameText = (TextView) itemView.findViewById(R.id.tv_name);
      descText = (TextView) itemView.findViewById(R.id.tv_desc);
      fieldText = (TextView) itemView.findViewById(R.id.tv_field);
      attentionView = itemView.findViewById(R.id.tv_attention);
      privateView = itemView.findViewById(R.id.tv_private);
      commitView = itemView.findViewById(R.id.tv_commit);
      ratingBar = (RatingBar) itemView.findViewById(R.id.rb_label);
      appointmentButton = itemView.findViewById(R.id.expert_list_appointment_btn);
    }
  }

  private class FooterViewHolder extends RecyclerView.ViewHolder{
    private ProgressBar progressBar;
    private View noMoreText;

    public FooterViewHolder(View itemView) {
      super(itemView);
      progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
      noMoreText = itemView.findViewById(R.id.tv_no_more);
    }
  }

  @Override
  public void onClick(View view) {
    // Both the row and its appointment button carry the state tag, so this check runs before the
    // clicked view is told apart, and state "1" blocks either action.
    if (TextUtils.equals((String) view.getTag(R.id.tag_expert_state), "1")) {
      ToastUtils.show(view.getContext(), R.string.no_expert_exist);
      return;
    }
    Intent intent;
    // Any other clicked view is the row itself, since only the row and the appointment button get
    // this listener.
    if (view.getId() == R.id.expert_list_appointment_btn) {
      int position = (Integer) view.getTag();
      // Must run before the extras are put, or the intent would carry the previous expert's
      // strings.
      updateIdentifyInfo(experts, position);
      intent = new Intent(view.getContext(), SubmitOrderActivity.class);
      intent.putExtra("expert_id", (String) view.getTag(R.id.tag_expert_id));
      intent.putExtra("expert_name", (String) view.getTag(R.id.tag_expert_name));
      intent.putExtra("identify_method_info", identifyMethodInfo);
      intent.putExtra("identify_method_prices", identifyMethodPrices);
      ActivityLauncher.start(view.getContext(), intent);
    } else {
      intent = new Intent(view.getContext(), ExpertDetailActivity.class);
      int position = (Integer) view.getTag();
      ExpertData.DataEntity entity = experts.get(position);
      String org = entity.getOrg();
      // True when org is null or "0"; any other org value sends false in the is_online_expert
      // extra.
      boolean isPersonal = org == null || TextUtils.equals("0", org);
      intent.putExtra("expert_id", entity.getId());
      intent.putExtra("is_online_expert", isPersonal);
      ActivityLauncher.start(view.getContext(), intent);

      // The event is logged after the launch, with the expert id as its only field.
      HashMap<String, String> eventData = new HashMap<String, String>();
      eventData.put("EXPERT_PAGE_ITEM_ID", entity.getId());
      AnalyticsUtils.onEvent(view.getContext(), EventEnum.ExpertPageListItemClick, eventData);
    }
  }
  /**
   * Passes the four method values, then the four prices, to StringUtils.concat with "," between
   * them, both in pt, js, sp, yy order so the nth method matches the nth price.
   */
  private void updateIdentifyInfo(ArrayList<ExpertData.DataEntity> entries, int position) {
    ExpertData.DataEntity entity = entries.get(position);
    identifyMethodInfo = StringUtils.concat(entity.getJbapp_pt(), ",",
        entity.getJbapp_js(), ",",
        entity.getJbapp_sp(), ",",
        entity.getJbapp_yy());
    identifyMethodPrices = StringUtils.concat(entity.getPt_price(), ",",
        entity.getJs_price(), ",",
        entity.getSp_price(), ",",
        entity.getYy_price());
  }

}
