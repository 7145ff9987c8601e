/*
 * Shows one captured picture full-screen with its 1-based position out of the total, and lets the
 * user discard it or accept it. Every value comes from the launching intent in getIntentData.
 * refreshData then loads the bitmap and the counter, and onClick builds the outgoing intent.
 * Accepting while modifying an order stores the path in IdentifyDataManager and opens
 * IdentifyModifyActivity. Otherwise the path is inserted into the running list, and the activity
 * either returns that list to the caller for the next shot or, once the list reaches the total,
 * forwards everything to SubmitOrderActivity.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.manager.IdentifyDataManager;
import com.dalnera.xiaobao.utils.BitmapUtils;
import com.dalnera.xiaobao.utils.SizeUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.UmengUtils;

import java.util.ArrayList;

public class PreviewPictureActivity extends BaseActivity {

    private ImageView mPictureView;

    private TextView mNumView;

    private View mCancelView;

    private View mDoneView;

    private String mPictureFilePath;

    /**
     * Paths already accepted, in picture order; they travel back and forth through intents so each
     * preview round sees the earlier ones.
     */
    private ArrayList<String> mUsingFilePathList;

    private int mTotalPictureNum;

    private String mOrderId;

    private String mOnlineExpertId;

    /**
     * Zero-based slot of this picture; the counter shows it plus one, and the done path inserts at
     * this index.
     */
    private int mCurrentPictureNum;

    private int mIdentifyType;

    private boolean mIsOrderModify;

    /**
     * Photo slot being replaced when modifying an order; -1 when the extra is absent.
     */
    private int mCurrentEditIndex;

    private boolean mIsONlineExpert;

    private String mIdentifyMethodSwitchInfos;

    private String mIdentifyMethodPrices;

    @Override
    protected void getIntentData() {
        mUsingFilePathList = getIntent().getStringArrayListExtra("using_picture_file_paths");
        mPictureFilePath = getIntent().getStringExtra("picture_file_path");
        // Without extras, four pictures are expected, starting at slot 0 with identify type 1.
        mTotalPictureNum = getIntent().getIntExtra("total_picture_num", 4);
        mCurrentPictureNum = getIntent().getIntExtra("current_picture_num", 0);
        mIdentifyType = getIntent().getIntExtra("identify_type", 1);
        mIsOrderModify = getIntent().getBooleanExtra("modify_order", false);
        mOrderId = getIntent().getStringExtra("order_id");
        mCurrentEditIndex = getIntent().getIntExtra("modify_current_index", -1);
        mOnlineExpertId = getIntent().getStringExtra("expert_id");
        mIsONlineExpert = getIntent().getBooleanExtra("is_online_expert", false);
        mIdentifyMethodSwitchInfos = getIntent().getStringExtra("identify_method_info");
        mIdentifyMethodPrices = getIntent().getStringExtra("identify_method_prices");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int setLayoutViewId() {
        return R.layout.activity_preview_picture;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initContent() {
        mPictureView = (ImageView) findViewById(R.id.iv_picture);
        mNumView = (TextView) findViewById(R.id.tv_picture_num);
        mCancelView = findViewById(R.id.iv_cancel);
        mDoneView = findViewById(R.id.iv_done);
        setOnClickListener(mCancelView, mDoneView);
    }

    @Override
    protected void initFooter() {
    }

    @Override
    protected void attachData() {
    }

    @Override
    protected void refreshData() {
        // Decoded against the screen width and height; a null result leaves the image view
        // unchanged.
        Bitmap bitmap = BitmapUtils.getBitmapFromFile(mPictureFilePath, SizeUtils.getScreenWidth(mContext), SizeUtils.getScreenHeight(mContext));
        if (bitmap != null) {
            mPictureView.setImageBitmap(bitmap);
        }
        // For slot 0 of 4 this passes 1, "/" and 4, marking the first of four pictures.
        mNumView.setText(StringUtils.getString(mCurrentPictureNum + 1, "/", mTotalPictureNum));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_cancel:
                // Discarding while modifying just closes; otherwise the caller gets back the same
                // slot and the unchanged list, so this picture is taken again.
                if (!mIsOrderModify) {
                    setResult(RESULT_OK, intent);

                    intent.putExtra("next_picture_num", mCurrentPictureNum);
                    intent.putStringArrayListExtra("using_picture_file_paths", mUsingFilePathList);

                }
                finish();
                break;
            case R.id.iv_done:
                if (mIsOrderModify) {
                    // Replaces the photo at the edited index for this order, then reopens the
                    // modify screen for the same order.
                    IdentifyDataManager.getInstance().setPhotoAt(mOrderId, mCurrentEditIndex,
                            mPictureFilePath);

                    intent.setClass(mActivity, IdentifyModifyActivity.class);
                    intent.putExtra("order_id", mOrderId);
                    jump(intent);
                    finish();
                } else {
                    // These expert and method extras go out in both outcomes below, so the next
                    // screen keeps them.
                    intent.putExtra("expert_id", mOnlineExpertId);
                    intent.putExtra("is_online_expert", mIsONlineExpert);
                    intent.putExtra("identify_method_info", mIdentifyMethodSwitchInfos);
                    intent.putExtra("identify_method_prices", mIdentifyMethodPrices);

                    setResult(RESULT_OK, intent);
                    // Inserts at the current slot and shifts any later paths; the slot must not
                    // exceed the list size, and the list must have been passed in by the caller.
                    mUsingFilePathList.add(mCurrentPictureNum, mPictureFilePath);
                    // Go back for the next picture until all pictures are taken, then submit
                    if (mUsingFilePathList.size() < mTotalPictureNum) {
                        // With four pictures, accepting slot 2 with two saved paths gives three,
                        // so slot 3 comes next; accepting slot 3 gives four and control goes to
                        // submission instead.
                        intent.putExtra("next_picture_num", mCurrentPictureNum + 1);
                        intent.putStringArrayListExtra("using_picture_file_paths", mUsingFilePathList);
                        finish();
                    } else {
                        intent.setClass(mActivity, SubmitOrderActivity.class);
                        intent.putStringArrayListExtra("using_picture_file_paths", mUsingFilePathList);
                        intent.putExtra("identify_type", mIdentifyType);
                        jump(intent);
                        finish();
                    }
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the call in onPause so the analytics library sees each period the screen is
        // visible.
        UmengUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
    }
}
