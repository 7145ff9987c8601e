/*
 * Lets the user edit an appraisal order that was already submitted (photos, note and appraisal
 * type) and then send it again. loadData fills the fields either from a GET response, which
 * JsonParseTask parses and which is then cached in IdentifyDataManager under orderId, or straight
 * from that cached entry; it then fills the photo strip, note box and type and price labels. A new
 * or replaced photo comes from TakePictureActivity and arrives in onNewIntent, and a type choice
 * comes back from IdentifyTypeActivity under request code 10000. Submitting needs a checked phone
 * number, gated by a preference flag, a server check (AuthCodeCallback) or
 * CheckPhoneNumberActivity (request code 10009), before submitModify POSTs; on success the cache
 * is cleared and UserPayActivity opens.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.constant.ApiParams;
import com.dalnera.xiaobao.constant.EventEnum;
import com.dalnera.xiaobao.constant.IdentifyTypeConstants;
import com.dalnera.xiaobao.domain.AuthCodeResponse;
import com.dalnera.xiaobao.domain.ModifyIdnentifyData;
import com.dalnera.xiaobao.domain.UpLoadIdentifyData;
import com.dalnera.xiaobao.manager.IdentifyDataManager;
import com.dalnera.xiaobao.task.JsonParseTask;
import com.dalnera.xiaobao.ui.adapter.SubmitOrderPictureAdapter;
import com.dalnera.xiaobao.ui.dialog.LoadingDialog;
import com.dalnera.xiaobao.utils.AnalyticsUtils;
import com.dalnera.xiaobao.utils.LoginUtils;
import com.dalnera.xiaobao.utils.PreferenceUtils;
import com.dalnera.xiaobao.utils.StringUtils;
import com.dalnera.xiaobao.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentifyModifyActivity extends BaseActivity {

    private ImageView stepImage;
    private RecyclerView photoRecycler;
    private EditText contentEdit;
    private View submitView;
    private View typeLayout;
    private TextView identifyTypeText;
    private TextView priceText;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced, and the adapter is notified after removals.
     */
    private ArrayList<String> photoPaths;
    private SubmitOrderPictureAdapter photoAdapter;
    private LoadingDialog loadingDialog;
    private LoadingDialog phoneCheckDialog;
    private String orderId;
    private String phoneNumber;
    private String identifyKind;
    private String note;
    private String isPublic;
    private int identifyType;
    private String specifyExpertId;
    /**
     * These three are rebuilt from the cached order by loadOriginalData just before each submit.
     */
    private List<String> originalPhotos;
    private String originalPhotosText;
    private List<String> serverPhotos;

    /**
     * Cap on the photo count; the add slot refuses to open the camera once photoPaths holds this
     * many.
     */
    private final int maxPhotos = 8;
    /**
     * Slot the next camera result is written into; it stays -1 until a photo slot or delete button
     * is tapped, when the view's tag sets it.
     */
    private int currentPhotoIndex = -1;

    private String serveOpen;
    /**
     * Comma-separated prices indexed by getPriceText; when empty, the built-in PRICE_LABELS are
     * shown instead.
     */
    private String servePrices;
    /**
     * A value of "0" locks the type: loadData forces identifyType to 0, the arrow is hidden, and
     * the type screen is not opened.
     */
    private String expertFrom;
    private ImageView arrowsImage;

    @Override
    protected void readIntent() {
        orderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The picture path is stored in the manager at the slot remembered when
        // TakePictureActivity was opened, keyed by this order.
        String photo = intent.getStringExtra("picture_file_path");
        IdentifyDataManager.getInstance().setPhotoAt(orderId, currentPhotoIndex, photo);
    }

    @Override
    protected void initVariables() {
        // Keeps an existing list if this runs again, so the adapter's reference stays valid.
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initTitleBar() {
        TextView backTitle = (TextView) findViewById(R.id.tv_back);
        backTitle.setText(R.string.modify_order_info);
        setClickListeners(backTitle);
    }

    @Override
    protected void initViews() {
        arrowsImage = (ImageView) findViewById(R.id.img_arrows);
        arrowsImage.setVisibility(View.VISIBLE);
        stepImage = (ImageView) findViewById(R.id.iv_step_attach);
        stepImage.setImageResource(R.drawable.icon_step_3);
        photoRecycler = (RecyclerView) findViewById(R.id.rv);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitView = findViewById(R.id.tv_submit);
        typeLayout = findViewById(R.id.ll_type);
        identifyTypeText = (TextView) findViewById(R.id.tv_identify_type);
        priceText = (TextView) findViewById(R.id.tv_price);

        setClickListeners(submitView, typeLayout);
    }

    @Override
    protected void initListeners() {
    }

    /**
     * identifyKind must already be loaded, because it is parsed as an int here and would throw
     * NumberFormatException if it were null or not numeric.
     */
    private void initPhotoRecycler() {
        photoAdapter = new SubmitOrderPictureAdapter(context, photoPaths,Integer.parseInt(identifyKind), this);
        photoRecycler.setAdapter(photoAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Called only from submitModify, so the original-photo text and the non-empty server photos
     * reflect the manager's state at submit time.
     */
    private void loadOriginalData(ModifyIdnentifyData.DataEntity data) {
        originalPhotos = data.getOriginal();
        originalPhotosText = IdentifyDataManager.getInstance().joinPhotoList(orderId, originalPhotos);
        serverPhotos = IdentifyDataManager.getInstance().getNonEmptyPhotos(orderId);
    }

    @Override
    protected void loadData() {
        // First visit fetches the order; later visits, such as returning from the picture screen,
        // rebuild the fields from the cached entry without a request.
        if (IdentifyDataManager.getInstance().hasNoData(orderId)) {
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.appraisal.example/index.php", ApiParams.buildModifyParams(context, orderId), new ModifyDataCallback());
        } else {
            ModifyIdnentifyData.DataEntity data = IdentifyDataManager.getInstance().getIdentifyData(orderId).getData();
            phoneNumber = data.getPhone();
            identifyKind = data.getKind();
            isPublic = data.getIs_public();
            specifyExpertId = data.getSpecify_expert_id();
            note = data.getNote().trim();
            // A non-numeric or empty jb_type falls back to 1, which updateTypeDisplay shows as the
            // speed type with price index 1.
            try {
                identifyType = Integer.parseInt(data.getJb_type());
            } catch (NumberFormatException e) {
                identifyType = 1;
            }
            serveOpen = data.getServe_open();
            servePrices = data.getServe_price();
            expertFrom = data.getExpert_from();
            // Must run after identifyType is parsed, so the forced 0 overrides whatever the server
            // sent.
            if(TextUtils.equals("0", expertFrom)) {
                identifyType = 0;
            }
            updateTypeDisplay();

            // Photos come from the manager rather than the cached response, so slots changed
            // through onNewIntent or deletePhoto are the ones shown.
            photoPaths.clear();
            photoPaths.addAll(IdentifyDataManager.getInstance().getPhotos(orderId));
            initPhotoRecycler();

            // An empty or blank note shows the hint instead of leaving the box with whitespace.
            if (!TextUtils.isEmpty(note.trim())) {
                contentEdit.setText(note);
            } else {
                contentEdit.setHint(R.string.et_content_hint);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case shares this intent and the event map that tags analytics events with the
        // order id.
        Intent intent = new Intent();
        Map<String, String> eventParam = new HashMap<>();
        eventParam.put("PAY_GOODS_ID", orderId);
        switch (v.getId()) {
            case R.id.ll_container:
                // A null list counts as zero photos; with 8 or more the toast is shown and nothing
                // else happens.
                int currentSize = photoPaths != null ? photoPaths.size() : 0;
                if (currentSize >= maxPhotos) {
                    ToastUtils.showToast(context, R.string.submit_max_photos_num_tip);
                    return;
                }
                // The tag is cast to Integer, so the tapped view must carry its slot index as its
                // tag.
                currentPhotoIndex = (Integer) v.getTag();
                intent.putExtra("modify_order", true);
                intent.putExtra("identify_type", Integer.parseInt(identifyKind));
                intent.setClass(context, TakePictureActivity.class);
                openActivity(intent);
                // Stores the typed note in the manager before leaving, so it is not lost when this
                // screen comes back.
                saveNote();
                AnalyticsUtils.trackEvent(context, EventEnum.Submit_Identify_Modify_Add, eventParam);
                break;
            case R.id.iv_delete:
                currentPhotoIndex = (Integer) v.getTag();
                // Slots 0 to 3 are replaced by retaking the picture; slots from 4 up are removed.
                // For example, tapping delete on slot 5 removes photoPaths[5], refreshes the strip
                // and deletes manager slot 5.
                if (currentPhotoIndex < 4) {//编辑
                    intent.putExtra("modify_order", true);
                    intent.putExtra("identify_type", Integer.parseInt(identifyKind));
                    intent.setClass(context, TakePictureActivity.class);
                    openActivity(intent);
                    AnalyticsUtils.trackEvent(context, EventEnum.Submit_Identify_Modify_Update, eventParam);
                } else {//删除
                    photoPaths.remove(currentPhotoIndex);
                    photoAdapter.notifyDataSetChanged();
                    IdentifyDataManager.getInstance().deletePhoto(orderId, currentPhotoIndex);
                    AnalyticsUtils.trackEvent(context, EventEnum.Submit_Identify_Modify_Delete, eventParam);
                }
                saveNote();
                break;
            case R.id.ll_type:
                // When expertFrom is "0" the type cannot be changed, but the tap is still tracked.
                if(!TextUtils.equals("0", expertFrom)) {
                    intent.setClass(context, IdentifyTypeActivity.class);
                    intent.putExtra("identify_id", identifyType);
                    intent.putExtra("identify_method_info", serveOpen);
                    intent.putExtra("identify_method_prices", servePrices);
                    openActivityForResult(intent, 10000);
                }
                AnalyticsUtils.trackEvent(context, EventEnum.User_Identify_Type);
                break;
            case R.id.tv_submit:
                // A number checked earlier is remembered in preferences, so later submits skip the
                // server check.
                if (PreferenceUtils.getBoolean(context, "phone_number_checked")) {
                    submitModify();
                    AnalyticsUtils.trackEvent(context, EventEnum.Submit_Identify_Item_Modify, eventParam);
                } else {
                    requestPhoneCheck();
                }
                break;
            case R.id.tv_back:
                ToastUtils.showConfirmDialog(context, R.string.submit_quit, R.string.modify_order, quitListener);
                break;
        }
    }

    private void requestPhoneCheck() {
        // The dialog is created once and reused until a callback dismisses it and clears the
        // field.
        if (phoneCheckDialog == null) {
            phoneCheckDialog = ToastUtils.showLoadingDialog(context, getString(R.string.get_checked_phone_state));
        }
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 makes each check reach the server instead of reusing an earlier answer.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://api.appraisal.example/index.php", ApiParams.buildPhoneCheckParams(context), new AuthCodeCallback());
    }

    private void startPhoneCheck() {
        Intent intent = new Intent();
        intent.setClass(context, CheckPhoneNumberActivity.class);
        // An empty number is passed, so the check screen starts with no prefilled number.
        intent.putExtra("phone_number", "");
        openActivityForResult(intent, 10009);
    }

    private void submitModify() {
        // Falls back to the number saved by LoginUtils only when the order carries none.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = LoginUtils.getPhoneNumber(context);
        }
        // An invalid number never reaches the server; the user is sent to the check screen, whose
        // success result (10009) calls this method again.
        if (StringUtils.isPhoneNumber(phoneNumber)) {
            // Reuses a dialog still held from an earlier submit; every UploadCallback outcome
            // dismisses it and sets it back to null.
            if (loadingDialog == null) {
                loadingDialog = ToastUtils.showLoadingDialog(context, getString(R.string.submit_loading));
            }
            // The note is read from the box at submit time, not from the saved copy.
            note = contentEdit.getText().toString().trim();
            // Must run before the parameters are built, because it sets originalPhotosText and
            // serverPhotos, which the POST sends.
            loadOriginalData(IdentifyDataManager.getInstance().getIdentifyData(orderId).getData());
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.appraisal.example/index.php", ApiParams.buildSubmitParams(context, orderId, identifyKind, isPublic, note,
                            identifyType, phoneNumber, specifyExpertId, originalPhotosText,
                            IdentifyDataManager.getInstance().getPhotoIndexes(orderId),
                            serverPhotos),
                    new UploadCallback());
        } else {
            ToastUtils.showToast(context, R.string.input_valid_phone_number);
            startPhoneCheck();
        }
    }

    /**
     * Persists the trimmed note text to the manager for this order.
     */
    private void saveNote() {
        String text = contentEdit.getText().toString().trim();
        IdentifyDataManager.getInstance().setNote(orderId, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // IdentifyTypeActivity always returns RESULT_OK from finish, so backing out returns the id
        // it was given and leaves the type unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10000:
                    // The current type is the default, and the choice is also written to the
                    // manager as a string.
                    identifyType = data.getIntExtra("identify_type", identifyType);
                    IdentifyDataManager.getInstance().setJbType(orderId, StringUtils.format(identifyType));
                    updateTypeDisplay();
                    break;
                case 10009:
                    // A missing extra counts as a failed check.
                    boolean checkedSuccess = data.getBooleanExtra("code_success", false);
                    if (checkedSuccess) {
                        submitModify();
                    } else {
                        ToastUtils.showToast(context, R.string.check_phone_failed);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the type id to a label and price index: 0 to 0, 1 to 1, 3 to 2, 4 to 3 and 5 to 4. Any
     * other id, such as 2, leaves both labels as they were. With expertFrom "0", the registration
     * label and price 0 are shown whatever the id is.
     */
    private void updateTypeDisplay() {
        if(TextUtils.equals("0", expertFrom)) {
            identifyTypeText.setText(R.string.identify_type_registration);
            priceText.setText(getPriceText(0));
            arrowsImage.setVisibility(View.GONE);
        } else {
            arrowsImage.setVisibility(View.VISIBLE);
            switch (identifyType) {
                case 0:
                    identifyTypeText.setText(R.string.identify_type_normal);
                    priceText.setText(getPriceText(0));
                    break;
                case 1:
                    identifyTypeText.setText(R.string.identify_type_speed);
                    priceText.setText(getPriceText(1));
                    break;
                case 3:
                    identifyTypeText.setText(R.string.identify_type_order);
                    priceText.setText(getPriceText(2));
                    break;
                case 4:
                    identifyTypeText.setText(R.string.identify_type_expert);
                    priceText.setText(getPriceText(3));
                    break;
                case 5:
                    identifyTypeText.setText(R.string.identify_type_fast);
                    priceText.setText(getPriceText(4));
                    break;
            }
        }
    }

    /**
     * Prefers the server price at index i and falls back to the built-in label when there are no
     * server prices or too few. For example, with "10,20,30", i = 1 builds the label from the ￥
     * sign and "20", while i = 4 finds only 3 entries and uses PRICE_LABELS[4].
     */
    private String getPriceText(int i) {
        String priceText;
        if(TextUtils.isEmpty(servePrices)) {
            priceText = IdentifyTypeConstants.PRICE_LABELS[i];
        } else {
            String[] serverPrices = servePrices.split(",");
            if(serverPrices.length > i) {
                priceText = StringUtils.format("￥", serverPrices[i]);
            } else {
                priceText = IdentifyTypeConstants.PRICE_LABELS[i];
            }
        }
        return priceText;
    }

    /**
     * Loads the order on first visit; an HTTP failure or an unparseable body closes the screen,
     * since nothing can be edited without the data.
     */
    private class ModifyDataCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<ModifyIdnentifyData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JsonParseTask<ModifyIdnentifyData> parseTask = new JsonParseTask<>(ModifyIdnentifyData.class, this);
            parseTask.execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            finish();
        }

        @Override
        public void onParseResult(ModifyIdnentifyData result) {
            ModifyIdnentifyData.DataEntity data = result.getData();
            // photoPaths is still empty on the first load, so this fills it with the server's
            // photo list.
            photoPaths.addAll(data.getPhoto());
            isPublic = data.getIs_public();
            identifyKind = data.getKind();
            originalPhotos = data.getOriginal();
            originalPhotosText = IdentifyDataManager.getInstance().joinWithSemicolon(originalPhotos);
            specifyExpertId = data.getSpecify_expert_id();
            try {
                identifyType = Integer.parseInt(data.getJb_type());
            } catch (NumberFormatException e) {
                identifyType = 1;
            }
            phoneNumber = data.getPhone();
            note = data.getNote();

            // Caching the parsed order makes later loadData calls take the no-request branch.
            IdentifyDataManager.getInstance().putIdentifyData(orderId, result);
            if (!TextUtils.isEmpty(note.trim())) {
                contentEdit.setText(note);
            } else {
                contentEdit.setHint(R.string.et_content_hint);
            }
            serveOpen = data.getServe_open();
            servePrices = data.getServe_price();
            expertFrom = data.getExpert_from();
            // Same override as the cached branch: a registration order is always shown as type 0.
            if(TextUtils.equals("0", expertFrom)) {
                identifyType = 0;
            }
            updateTypeDisplay();
            initPhotoRecycler();
        }

        @Override
        public void onParseFailed() {
            finish();
        }
    }

    /**
     * Handles the resubmit POST: shows upload progress, reports failures, and moves on to payment
     * on success.
     */
    private class UploadCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<UpLoadIdentifyData> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JsonParseTask<UpLoadIdentifyData> parseTask = new JsonParseTask<>(UpLoadIdentifyData.class, this);
            parseTask.execute(responseInfo.result);
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            if (loadingDialog != null) {
                loadingDialog.setProgress(current, total);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Nulling the dialog makes the next submit create a fresh one; the cached order data
            // is also cleared here.
            loadingDialog.dismiss();
            loadingDialog = null;
            ToastUtils.showToast(context, getString(R.string.submit_failed));
            Map<String, String> eventParam = new HashMap<>();
            eventParam.put("SHARE_TYPE", s);
            AnalyticsUtils.trackEvent(context, EventEnum.SubmitOrderFailed, eventParam);
            IdentifyDataManager.getInstance().clear();
        }

        @Override
        public void onParseResult(UpLoadIdentifyData result) {
            // A server-side error keeps the screen open with the server's message, so the user can
            // retry without losing the cache.
            if (result.isError()) {
                loadingDialog.dismiss();
                loadingDialog = null;
                ToastUtils.showToast(context, result.getMessage());
                return;
            }
            // The cache is cleared before leaving so a later edit of this order fetches fresh
            // data.
            IdentifyDataManager.getInstance().clear();
            loadingDialog.dismiss();
            loadingDialog = null;
            finish();

            Intent intent = new Intent(context, UserPayActivity.class);
            // The server message is passed on as the goods id, along with the type label currently
            // shown.
            intent.putExtra("goods_id", String.valueOf(result.getMessage()));
            intent.putExtra("identify_type", identifyTypeText.getText());
            openActivity(intent);

            if (result.isError()) {
                ToastUtils.showToast(context, result.getMessage());
            } else {
                ToastUtils.showToast(context, getString(R.string.submit_success));
            }
        }

        @Override
        public void onParseFailed() {
            // Dismisses and drops the loading dialog and shows the submit-failed toast.
            loadingDialog.dismiss();
            loadingDialog = null;
            ToastUtils.showToast(context, getString(R.string.submit_failed));
        }
    }

    /**
     * Asks the server whether the user's phone is verified. Any failure or negative answer sends
     * the user to the check screen, while success stores the number and the checked flag and
     * submits. The loading dialog is dismissed on every path.
     */
    private class AuthCodeCallback extends RequestCallBack<String>
            implements JsonParseTask.ParseCallback<AuthCodeResponse> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            JsonParseTask<AuthCodeResponse> parseTask = new JsonParseTask<>(AuthCodeResponse.class, this);
            parseTask.execute(responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            startPhoneCheck();
            ToastUtils.showToast(context, R.string.get_phone_check_state_failed);
            if (phoneCheckDialog != null) {
                phoneCheckDialog.dismiss();
                phoneCheckDialog = null;
            }
        }

        @Override
        public void onParseResult(AuthCodeResponse result) {
            if (result.isError()) {//未通过验证
                ToastUtils.showToast(context, R.string.please_check_phone_number);
                startPhoneCheck();
            } else {
                // This local name hides the field; the verified number reaches submitModify only
                // through LoginUtils, which it reads when the field is empty.
                String phoneNumber = result.getMessage();
                LoginUtils.savePhoneNumber(context, phoneNumber);
                PreferenceUtils.putBoolean(context, "phone_number_checked", true);
                submitModify();
            }
            if (phoneCheckDialog != null) {
                phoneCheckDialog.dismiss();
                phoneCheckDialog = null;
            }
        }

        @Override
        public void onParseFailed() {
            startPhoneCheck();
            ToastUtils.showToast(context, R.string.get_phone_check_state_failed);
            if (phoneCheckDialog != null) {
                phoneCheckDialog.dismiss();
                phoneCheckDialog = null;
            }
        }
    }

    /**
     * Shared by the title back button and the hardware back key, so both ask before leaving.
     */
    private DialogInterface.OnClickListener quitListener = new IdentifyModifyExitListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the screen closes only through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showConfirmDialog(context, R.string.submit_quit_order, R.string.modify_order, quitListener);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
