/*
 * Backs the home screen list: an optional banner carousel row followed by order cards, and tapping
 * a card opens its detail through OrderItemClickListener. The banner row uses three inputs that
 * are set separately. bannerUrls, given at construction, decides whether the row exists.
 * bannerModel supplies image addresses and sliders supplies click targets by index, so both must
 * be set before the header is bound, with at least as many sliders as images. Orders live in the
 * adapter's own list, replaced by setOrders or extended by appendOrders, and each change triggers
 * a full rebind. When the list uses a grid, HomeSpanSizeLookup is installed at attach time.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.domain.BannerModel;
import com.dalnera.xiaobao.domain.HomeBannerResponse;
import com.dalnera.xiaobao.domain.HomeOrderResponse;
import com.dalnera.xiaobao.utils.ResourceUtils;
import com.dalnera.xiaobao.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is the banner header whenever bannerUrls is non-empty, and order rows follow it. With it, order
 * rows read orders at position minus one; without it, at the position itself.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ViewPager.OnPageChangeListener {

    /**
     * TYPE_HEADER is package-visible because HomeSpanSizeLookup compares against it.
     */
    static class ViewType {
        static final int TYPE_HEADER = 0;
        private static final int TYPE_ORDER = 1;
    }

    /**
     * Only its size is read in this adapter: it decides whether row 0 is the banner and shifts the
     * order index by one.
     */
    private List<String> bannerUrls;
    /**
     * Replaced with newly inflated ImageViews on every header bind.
     */
    private List<ImageView> bannerImages = new ArrayList<>();
    /**
     * Assigned by the BannerViewHolder constructor, so it stays null until a header holder exists;
     * if several header holders are created, the last one wins.
     */
    private BGABanner banner;
    private List<HomeOrderResponse.DataEntity> orders;
    private SwipyRefreshLayout swipeRefreshLayout;
    /**
     * Example: on a 1080 px screen with 20 dp equal to 60 px, (1080 - 60) / 2 gives 510 px per
     * side, with any fraction truncated by the int cast.
     */
    private int imageSize;

    public void setBannerModel(BannerModel bannerModel) {
        this.bannerModel = bannerModel;
    }

    private BannerModel bannerModel;
    private List<HomeBannerResponse.DataEntity.SliderEntity> sliders;

    Context context;

    public HomeAdapter(Context context, List<String> bannerUrls) {
        this.bannerUrls = bannerUrls;
        this.context = context;
        this.orders = new ArrayList<>();
        // half of the screen width minus 20dp of margins
        imageSize = (int) ((ScreenUtils.getScreenWidth(this.context) - ScreenUtils.dpToPx(this.context.getResources(), 20.0F)) / 2.0F);
    }

    public void setSliders(List<HomeBannerResponse.DataEntity.SliderEntity> sliders) {
        this.sliders = sliders;
    }

    public void setSwipeRefreshLayout(SwipyRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Turns the refresh layout on only when the banner's scroll state is idle (0) and off for any
     * other state. A null refresh layout is ignored.
     */
    private class BannerPageListener implements ViewPager.OnPageChangeListener {

        private boolean swipeEnabled = false;

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            setSwipeEnabled(i == 0);
        }

        private void setSwipeEnabled(boolean enabled) {
            if(swipeRefreshLayout != null) {
                swipeRefreshLayout.setEnabled(enabled);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && bannerUrls.size() != 0 ? ViewType.TYPE_HEADER : ViewType.TYPE_ORDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two constants leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ViewType.TYPE_HEADER:
                View headerView = View.inflate(parent.getContext(), R.layout.header_home, null);

                holder = new BannerViewHolder(headerView);
                break;
            case ViewType.TYPE_ORDER:
                View orderView = View.inflate(parent.getContext(), R.layout.list_item_order, null);

                holder = new OrderViewHolder(orderView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof check is needed as well as the position, because position 0 is an order
        // row when bannerUrls is empty.
        if (position == 0 && holder instanceof BannerViewHolder) {
            // The image count comes from bannerModel.imgs, not from bannerUrls, so those two lists
            // can disagree in size without any error here.
            bannerImages = createBannerImages(bannerModel.imgs.size());

            banner.setViews(bannerImages);
            for (int i = 0; i < bannerImages.size(); i++) {
                ImageView imageView = bannerImages.get(i);
                // Glide loads the i-th image address into the i-th ImageView and shows the default
                // icon both while loading and when the load fails.
                com.bumptech.glide.Glide.with(context).load(bannerModel.imgs.get(i))
                        .placeholder(R.drawable.icon_default)
                        .error(R.drawable.icon_default)
                        .into(imageView);
                // Sliders are matched to images by position, so the i-th image's click opens the
                // i-th slider's target.
                HomeBannerResponse.DataEntity.SliderEntity slider = sliders.get(i);
                banner.setOnPageChangeListener(new BannerPageListener());
                imageView.setOnClickListener(new BannerClickListener(this, slider));

            }

        }

        // A header holder also reaches this check but is not an OrderViewHolder, so it gets no
        // order binding.
        if (holder instanceof HomeAdapter.OrderViewHolder) {
            bindOrderItem(position, (HomeAdapter.OrderViewHolder) holder);
        }
    }


    @Override
    public int getItemCount() {
        return bannerUrls.size() == 0 ? orders.size() : orders.size() + 1;

    }

    /**
     * The adapter's own page-change callbacks do nothing; the banner is given BannerPageListener
     * instances instead.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(View root) {
            super(root);
            // Writes the outer adapter's banner field, which onBindViewHolder then fills with
            // images.
            banner = (BGABanner) root.findViewById(R.id.banner_main_accordion);
        }
    }

    /**
     * Rebinds every row, the banner header too; its row appears once banner images are set.
     */
    public void refreshBanner() {
        this.notifyDataSetChanged();
    }

    public void appendOrders(List<HomeOrderResponse.DataEntity> items) {
        // Items are added to the end of the list, followed by a full rebind rather than a range
        // insert.
        orders.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setOrders(List<HomeOrderResponse.DataEntity> orders) {
        // The adapter keeps its own list and copies the entries, so clearing it does not touch the
        // caller's list.
        this.orders.clear();
        this.orders.addAll(orders);
        this.notifyDataSetChanged();
    }

    private List<ImageView> createBannerImages(int count) {
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The root of view_image must be an ImageView, or this cast throws ClassCastException.
            images.add((ImageView) View.inflate(context, R.layout.view_image, null));
        }

        return images;
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private SimpleDraweeView picture;
        private SimpleDraweeView portrait;
        private TextView date;
        private ImageView descIcon;
        private TextView name;
        private TextView hits;
        private ImageView hitsIcon;

        public OrderViewHolder(View root) {
            super(root);

            this.root = root;

            this.picture = (SimpleDraweeView) root.findViewById(R.id.sdv_picture);
            this.portrait = (SimpleDraweeView) root.findViewById(R.id.sdv_portrait);
            this.date = (TextView) root.findViewById(R.id.tv_date);
            this.descIcon = (ImageView) root.findViewById(R.id.iv_desc);
            this.name = (TextView) root.findViewById(R.id.tv_name);
            this.hits = (TextView) root.findViewById(R.id.tv_hits);
            this.hitsIcon = (ImageView) root.findViewById(R.id.iv_hits);
        }
    }

    /**
     * Returns early, leaving the recycled holder as it was, in these cases: the list is empty, the
     * order is null, or width times height is zero or negative.
     */
    private void bindOrderItem(int i, HomeAdapter.OrderViewHolder viewHolder) {
        // This default icon stays when the state is non-empty but neither 2 nor 3.
        int imageResId = R.drawable.home_table_doubtful;
        Log.e("Banner", "bindOrderData position:" + i);
        if (orders == null || orders.size() == 0) {
            return;
        }

        // Example: with banner URLs present, row 1 reads orders[0] and row 5 reads orders[4].
        HomeOrderResponse.DataEntity order = orders.get(bannerUrls.size() == 0 ? i : i - 1);
		if (order == null||order.getHeight()*order.getWidth() <=0) {
			return;
		}

        // The picture is made a square of imageSize on each side, whatever its own width and
        // height are.
        viewHolder.picture.getLayoutParams().width = imageSize;
        viewHolder.picture.getLayoutParams().height = imageSize;
        viewHolder.picture.setImageURI(Uri.parse(order.getPhoto()));
        if (TextUtils.isEmpty(order.getHead_img())) {
            viewHolder.portrait.setImageURI(ResourceUtils.getResourceUri(context, R.drawable.icon_default_avator));
        } else {
            viewHolder.portrait.setImageURI(Uri.parse(order.getHead_img()));
        }
        viewHolder.name.setText(order.getUser_name());
        // Drops the first five characters of the created text; a value shorter than five
        // characters throws StringIndexOutOfBoundsException.
        viewHolder.date.setText(order.getCreated().substring(5));

        if (!TextUtils.isEmpty(order.getState())) {
            // A non-numeric state throws NumberFormatException, and a null state is caught first
            // by the isEmpty check.
            switch (Integer.valueOf(order.getState())) {
                case 2:
                    imageResId = R.drawable.home_table_really;
                    break;
                case 3:
                    imageResId = R.drawable.home_table_false;
                    break;
            }
            viewHolder.descIcon.setVisibility(View.VISIBLE);
            viewHolder.descIcon.setImageResource(imageResId);
        } else {
            viewHolder.descIcon.setVisibility(View.GONE);
        }
        viewHolder.hits.setText(order.getHits());
        // Example: hits "120" shows the red icon and "99" the yellow one; non-numeric hits throw
        // NumberFormatException.
        if (Integer.parseInt(order.getHits()) >= 100) {
            viewHolder.hitsIcon.setImageResource(R.drawable.home_heat_red);
        } else {
            viewHolder.hitsIcon.setImageResource(R.drawable.home_heat_yellow);
        }
        // A new listener is created on each bind, so a recycled row always opens the order it
        // currently shows.
        viewHolder.root.setOnClickListener(new OrderItemClickListener(this, order));

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span lookup, and it is set once when the adapter is attached.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this, gridLayoutManager));
        }
    }

}
