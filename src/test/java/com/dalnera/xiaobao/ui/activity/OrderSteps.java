package com.dalnera.xiaobao.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ServerRule;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.manager.IdentifyDataManager;
import com.dalnera.xiaobao.utils.LoginUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes through the order screens, as the app joins them. */
final class OrderSteps {

    private OrderSteps() {
    }

    /**
     * A fresh start of the app (the app-wide values of an earlier test's process are gone) with seed user id
     * logged in (tokens token-user-1..3 of stubs/server/data.json).
     */
    static void login(int id) {
        for (String key : new String[] {"using_picture_file_paths", "identify_type", "is_online_expert", "expert_id"}) {
            IdentifyApplication.removeValue(key);
        }
        IdentifyDataManager.getInstance().clear();
        LoginUtils.saveUser(RuntimeEnvironment.getApplication(), String.valueOf(id), "token-user-" + id, "tester0" + id, "");
    }

    /** The activity the app started last (permission requests passed over), which must be of the class. */
    static Intent next(Class<?> expected) {
        assertEquals(expected.getName(), started().getComponent().getClassName());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity (after an HTTP answer), which must be of the class. */
    static Intent awaitNext(Class<?> expected) {
        ServerRule.awaitMain(() -> started() != null);
        return next(expected);
    }

    private static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The app's main screen, its camera button, then the popup's item: the camera screen. */
    static TakePictureActivity camera(int item) {
        open(MainActivity.class, null).findViewById(R.id.iv_identify).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return camera(next(TakePictureActivity.class));
    }

    /** The main screen's Me tab, its unpaid orders, then the row of the order (found by its edit button's tag). */
    static View unpaidRow(String orderId) {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tv_user).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.ll_identify_no_pay).performClick();
        UserIdentifyActivity mine = open(UserIdentifyActivity.class, next(UserIdentifyActivity.class));
        View[] row = new View[1];
        ServerRule.awaitMain(() -> (row[0] = findRow(mine, orderId)) != null);
        return row[0];
    }

    private static View findRow(UserIdentifyActivity mine, String orderId) {
        for (Fragment tab : mine.getSupportFragmentManager().getFragments()) {
            ListView list = tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.lv_collections);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (orderId.equals(row.findViewById(R.id.btn_edit_identify).getTag())) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Opens the camera screen and lets the device make its preview surface. */
    static TakePictureActivity camera(Intent intent) {
        TakePictureActivity camera = open(TakePictureActivity.class, intent);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        SurfaceView surface = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.surface_camera)).getChildAt(1);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return camera;
    }

    static void shoot(TakePictureActivity camera) {
        camera.findViewById(R.id.tv_take_picture).performClick();
    }

    /** Picks a picture file from the gallery. */
    static void pick(TakePictureActivity camera) throws Exception {
        camera.findViewById(R.id.tv_select_picture).performClick();
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(camera).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The row of a laid-out list. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Picks the method on the method screen the activity opened (row at position), and returns it the choice. */
    static void pickMethod(Activity activity, int position) {
        Intent request = next(IdentifyTypeActivity.class);
        IdentifyTypeActivity methods = open(IdentifyTypeActivity.class, request);
        row(methods, R.id.rv_type, position).performClick();
        shadowOf(activity).receiveResult(request, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
    }

    /** Waits for a dialog (HTTP answers may come first) and taps its OK. */
    static void okOnDialog() {
        ServerRule.awaitMain(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
