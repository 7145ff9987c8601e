// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee): an ImageView that shows the image of a Uri
// (http/https fetched on a background thread through HttpURLConnection, so the JVM proxy settings apply;
// file, content, android.resource and res://<package>/<id> read locally), keeps a width/height aspect ratio,
// and takes a PipelineDraweeController's request. Only the latest Uri set is shown.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SimpleDraweeView extends ImageView {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SimpleDraweeView");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Holds at most 32 decoded bitmaps, counted per entry because sizeOf is not overridden, and
     * only in memory; Fresco sizes its bitmap cache in bytes and also keeps encoded images on
     * disk.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32);
    private static final int MAX_SIDE = 2048;

    private float aspectRatio;
    private Uri current;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Fresco attributes in attrs, such as placeholderImage, actualImageScaleType or
     * viewAspectRatio, are not read here, unlike Fresco's SimpleDraweeView, which builds its
     * hierarchy from them; only plain ImageView attributes apply.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setController(PipelineDraweeController controller) {
        ImageRequest request = controller == null ? null : controller.getImageRequest();
        load(request == null ? null : request.getSourceUri(), request != null && request.getAutoRotateEnabled());
    }

    @Override
    public void setImageURI(Uri uri) {
        load(uri, false);
    }

    @Override
    public void setImageResource(int resId) {
        current = null;
        super.setImageResource(resId);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio <= 0) return;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio + 0.5f));
        } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension((int) (getMeasuredHeight() * aspectRatio + 0.5f), getMeasuredHeight());
        }
    }

    private void load(final Uri uri, final boolean autoRotate) {
        current = uri;
        final String key = uri + (autoRotate ? "#rotate" : "");
        Bitmap cached = uri == null ? null : CACHE.get(key);
        super.setImageDrawable(null);
        if (cached != null) super.setImageBitmap(cached);
        if (uri == null || cached != null) return;
        final Context context = getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(context, uri, autoRotate);
                } catch (IOException | RuntimeException e) {
                    // shown as no image, like a failed load
                }
                final Bitmap result = bitmap;
                if (result != null) CACHE.put(key, result);
                main.post(new Runnable() {
                    public void run() {
                        if (uri.equals(current) && result != null) SimpleDraweeView.super.setImageBitmap(result);
                    }
                });
            }
        });
    }

    private static Bitmap decode(Context context, Uri uri, boolean autoRotate) throws IOException {
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
        byte[] data;
        if ("res".equals(scheme)) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            data = read(context.getResources().openRawResource(id));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            try {
                if (c.getResponseCode() >= 300) return null;
                data = read(c.getInputStream());
            } finally {
                c.disconnect();
            }
        } else if ("file".equals(scheme)) {
            data = read(new java.io.FileInputStream(uri.getPath()));
        } else {
            data = read(context.getContentResolver().openInputStream(uri));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Large images are halved until both sides fit in 2048 pixels, so 5000×3000 decodes at
        // sample size 4 as 1250×750; Fresco decodes at full size unless a resize is requested.
        while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || !autoRotate) return bitmap;
        int degrees;
        switch (new ExifInterface(new java.io.ByteArrayInputStream(data))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            default: return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
