/*
 * Shows the details of an unpaid identify order whose id and state come from intent extras.
 * loadData requests the order detail without caching, and DetailCallback parses it and passes it
 * to bindOrderDetail. That method fills the user info, price, state stamp and photo pager, and
 * adds the page indicator once. The pay button opens UserPayActivity; tv_ok stores the loaded
 * fields in IdentifyApplication before opening the price query or login screen. finish opens
 * MainActivity first when this is the only activity in its task.
 */
package com.dalnera.xiaobao.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.domain.OrderDetailData;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.OrderExpertAdapter;
import com.dalnera.xiaobao.ui.adapter.ViewListPagerAdapter;
import com.dalnera.xiaobao.utils.DialogUtils;
import com.dalnera.xiaobao.utils.ScreenUtils;
import com.dalnera.xiaobao.utils.StatisticsUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 该Activity展示的是待付款鉴定订单的详情
 * 
 */
public class OrderToPayActivity extends BaseActivity {
    private ViewPager pictureViewPager;
    private SpringIndicator indicator;
    private RelativeLayout contentLayout;
	private TextView createDateView;
	private ViewListPagerAdapter pictureAdapter;
	private List<View> pictureViews;
	private SimpleDraweeView portraitView;
	private TextView userNameView;
    private TextView userContentView;
    private TextView identifyTypeView;
	private ImageView stateImage;
	private Button payButton;
	/**
	 * Read from the intent; used for the detail request, the share and collect maps and the pay
	 * and enquiry data.
	 */
	private String orderId;
	/**
	 * The value "0" hides the state stamp; any other value, null included, shows it.
	 */
	private String identifyState;//鉴定的状态
	private TextView payPriceView;
	private OrderExpertAdapter detailAdapter;
    /**
     * Set from the goods state in bindOrderDetail and null until the detail has loaded.
     */
    private String goodsStateText;
    private TextView rightActionView;
    private String askUserId;
    private String chargePrice;
    private String reportState;
    private String firstPhotoUrl;
    /**
     * True when the order's user id equals the logged-in user's id; owners get no enquiry entry.
     */
    private boolean isOwner;
    private View shareContentView;
    /**
     * Both lists are rebuilt on every bind and have one entry per photo, with index i matching the
     * tag of photo view i.
     */
    ArrayList<String> photoUrls;
    ArrayList<String> photoRatios;
    private HashMap<String, String> shareParams = new HashMap<>();
    private HashMap<String, String> collectParams = new HashMap<>();
    private String reportText;

    @Override
    protected void readIntentData() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        identifyState = intent.getStringExtra("identify_state");

    }

    @Override
    protected void initData() {
        // The adapter holds this same list, so bindOrderDetail adds views here and then calls
        // notifyDataSetChanged.
        pictureViews = new ArrayList<>();
        pictureAdapter = new ViewListPagerAdapter(pictureViews);
        detailAdapter = new OrderExpertAdapter(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_topay;
    }

    @Override
    protected void initToolbar() {
        TextView backView = (TextView) findViewById(R.id.tv_back);
        backView.setText(R.string.no_payment);
        rightActionView = (TextView) findViewById(R.id.tv_right);
        rightActionView.setText(R.string.enquiry);
        // Stays hidden until the detail shows whether the order belongs to someone else.
        rightActionView.setVisibility(View.GONE);


        setClickListeners(backView);
    }

    @Override
    protected void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		pictureViewPager = (ViewPager) findViewById(R.id.vp_picture);
		portraitView = (SimpleDraweeView) findViewById(R.id.sdv_portrait);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		userContentView = (TextView) findViewById(R.id.tv_user_content);
		createDateView = (TextView) findViewById(R.id.tv_create_date);
		payButton = (Button) findViewById(R.id.user_pay_to_btn);
		payPriceView = (TextView) findViewById(R.id.tv_to_pay_price);
        identifyTypeView = (TextView) findViewById(R.id.tv_identify_type);
        stateImage = (ImageView) findViewById(R.id.iv_state);
        //根据鉴定的状态来改变view的状态
        if ("0".equals(identifyState)) {
            stateImage.setVisibility(View.GONE);
        } else {
            stateImage.setVisibility(View.VISIBLE);
        }
        setClickListeners(payButton);
        shareContentView = findViewById(R.id.share_content);
        // Uses the orderId read from the intent in readIntentData.
        shareParams.put("SHARE_ID", orderId);
        collectParams.put("COLLECT_ORDER_ID", orderId);

    }

    @Override
    protected void onAfterViews() {

    }


    @Override
    protected void bindAdapter() {
        
        pictureViewPager.setAdapter(pictureAdapter);

    }

    @Override
    protected void loadData() {
        HttpUtils httpUtils = new HttpUtils().configCurrentHttpCacheExpiry(0);

        RequestParams orderToPay = ApiParams.getOrderDetailParams(context, orderId);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.example/index.php", orderToPay, new DetailCallback());
 	
    }

    @Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.user_pay_to_btn: {//为该订单进行付款
				Intent intent = new Intent(context, UserPayActivity.class);
                intent.putExtra("goods_id", orderId);
                // Passes the text of identifyTypeView, which is set only when the detail contains
                // an expert.
                intent.putExtra("identify_type", identifyTypeView.getText());
                launchActivity(intent);
				
				break;
			}
        case R.id.tv_back://返回上个Activity
          OrderToPayActivity.this.finish();
            break;
            case R.id.tv_ok:
                //将暂时存储数据写入到单例内
                IdentifyApplication.putValue("ask_goods_state", goodsStateText);
                IdentifyApplication.putValue("ask_goods_price", chargePrice);
                IdentifyApplication.putValue("ask_report", reportState);
                IdentifyApplication.putValue("ask_photo", firstPhotoUrl);
                IdentifyApplication.putValue("ask_to", askUserId);
                IdentifyApplication.putValue("gid", orderId);

                // A user who is not logged in goes to the login screen and must start the enquiry
                // again.
                if (UserUtils.isLogin(context)) {
                       jumpToActivity(context, PriceQueryContentActivity.class);
                    
                } else {
                    //没有登录的跳转到登录界面
                    Intent intent = new Intent(context, UserLogInActivity.class);
                    launchActivity(intent);
                }

                break;
            case R.id.tv_right:
                DialogUtils.showEnquiryDialog(context, this);
                break;
		default:
			// Any other id goes to the base class click handling.
			super.onClick(v);
			break;
		}
		
	}

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPause(this);
    }

    @Override
    public void finish() {
        //获取到该Activity属于那个Task
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns the top task; fewer than two activities means this is the
        // only screen. For example, when it was opened alone, numActivities is 1 and MainActivity
        // is started before closing.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        //根据Task内有多少Activity来决定跳转到那个Activity
        if (runningTaskInfo.get(0).numActivities < 2) jumpToActivity(context, MainActivity.class);
        super.finish();
    }

    //绑定数据到各个view上面
    private void bindOrderDetail(final OrderDetailData orderDetailData){

    	    // Without a data part nothing is bound and the views keep their layout defaults.
    	    if(orderDetailData.getData() != null){

                final OrderDetailData.DataEntity.GoodsEntity goods = orderDetailData.getData().getGoods();
                askUserId = goods.getUser_id();
                // TextUtils.equals also treats two null ids as equal.
                isOwner = TextUtils.equals(askUserId, UserUtils.getUserId(context));

                //自己的订单不显示咨询入口
                if (isOwner) {
                    rightActionView.setVisibility(View.GONE);
                } else {
                    rightActionView.setVisibility(View.VISIBLE);
                }

    	    	portraitView.setImageURI(Uri.parse(goods.getHead_img()));
    	    	userNameView.setText(goods.getNikename());
    	    	// A note that is empty or only whitespace is replaced by the identify_no_tips
    	    	// string.
    	    	userContentView.setText(TextUtils.isEmpty(goods.getNote().trim()) ? getString(R.string.identify_no_tips) : goods.getNote());
                createDateView.setText(goods.getCreated());
    	        payPriceView.setText(goods.getCharge_price());
                if (orderDetailData.getData().getExpert() != null){
                // The type text comes from the intent extra, not from the reply, and is set only
                // when an expert is present.
                identifyTypeView.setText(getIntent().getStringExtra("identify_type"));
                }
                
                // State codes 0 to 4 pick the stamp and its label; any other code leaves both
                // unchanged.
                switch (goods.getState()) {
			case "0":
				//等待的鉴定订单
                        stateImage.setImageResource(R.drawable.stamp_wait);
                        goodsStateText = "等待";

				break;
			case "1":

                        stateImage.setImageResource(R.drawable.stamp_cancel);
                        goodsStateText = "取消";

				break;
			case "2":
				//真品鉴定
                        stateImage.setImageResource(R.drawable.stamp_real);
                        goodsStateText = "真品";
				break;
			case "3":
				//赝品鉴定
                        stateImage.setImageResource(R.drawable.stamp_fake);
                        goodsStateText = "赝品";
				break;
			case "4":
				//存疑鉴定
                        stateImage.setImageResource(R.drawable.stamp_doubt);
                        goodsStateText = "存疑";
				break;
		}
                //询价
                if (goods.getPhoto().size() > 0) {
                    // The first photo is the one stored for the enquiry screen.
                    firstPhotoUrl = goods.getPhoto().get(0).getImg();
                }

                photoUrls = new ArrayList<>();
                photoRatios = new ArrayList<>();
                List<OrderDetailData.DataEntity.GoodsEntity.PhotoEntity> photo = goods.getPhoto();
                for (int i = 0; i < photo.size(); i++) {
                    OrderDetailData.DataEntity.GoodsEntity.PhotoEntity entity = photo.get(i);
                    View view = View.inflate(context, R.layout.list_item_home_banner_picture, null);
                    SimpleDraweeView photoView = (SimpleDraweeView) view.findViewById(R.id.sdv_picture);
                    photoView.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
                    // Each photo fills the screen width at a fixed height of 200 dp.
                    photoView.getLayoutParams().height = (int) ScreenUtils.dpToPx(getResources(), 200);
                    photoView.setImageURI(Uri.parse(entity.getImg()));
                    // The tag records the photo's index i for the click listener.
                    photoView.setTag(i);
                    photoView.setOnClickListener(new OrderToPayPhotoClickListener(this));
                    // Views are added only while the list size differs from the photo count. With
                    // 3 photos, the first bind adds all 3; a later bind with 3 photos keeps the
                    // old views, while the URL and ratio lists are still rebuilt.
                    if (pictureViews.size() != photo.size())
                        pictureViews.add(view);
                    photoUrls.add(entity.getImg());
                    // Each ratio is stored as text through StringUtils.toText.
                    photoRatios.add(StringUtils.toText(new Object[]{entity.getRatio()}));
                }
                pictureAdapter.notifyDataSetChanged();
                //指示器只创建一次
	    		

                if (indicator == null) {
                    indicator = (SpringIndicator) View.inflate(context, R.layout.indicator_spring, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 2, (int) ScreenUtils.dpToPx(getResources(), 50));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    params.topMargin = (int) ScreenUtils.dpToPx(getResources(), 150);
                    indicator.setLayoutParams(params);
                    indicator.setViewPager(pictureViewPager);
                    contentLayout.addView(indicator);
                }
                // The click listener is set here, after the owner check above has decided whether
                // the view is visible.
                setClickListeners(rightActionView);


            }
	    }

    /**
     * A network failure prints the stack trace and shows a toast; a parse failure shows the same
     * toast, and a parsed result goes straight to bindOrderDetail.
     */
    private class DetailCallback extends RequestCallBack<String> implements JsonParseTask.OnParseListener<OrderDetailData> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			new JsonParseTask<>(OrderDetailData.class, this).execute(responseInfo.result);
		}

		@Override
		public void onFailure(HttpException e, String s) {
			e.printStackTrace();
			Toast.makeText(context, "订单加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onParsed(OrderDetailData orderDetailData) {
			bindOrderDetail(orderDetailData);
		}

		@Override
		public void onParseFailed() {
			Toast.makeText(context, "订单加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}


	}

}
