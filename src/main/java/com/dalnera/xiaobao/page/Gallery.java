/*
 * Opens the full-screen image pager with pictures and captions taken from the "pictures" and
 * "texts" parameters, starting at the first image. It then finishes itself, so its empty body is
 * never shown for long.
 */
package com.dalnera.xiaobao.page;

import android.content.Intent;

import com.dalnera.xiaobao.page.gallery.ImagePagerActivity;
import com.dalnera.xiaobao.ui.Div;
import com.dalnera.xiaobao.ui.Element;

public class Gallery extends Page {
    @Override
    protected Element createBody() throws Exception {
        return new Div();
    }

    @Override
    protected Element createTitle() throws Exception {
        return null;
    }

    @Override
    protected Element createNavigator() throws Exception {
        return null;
    }

    @Override
    protected void onLoad() throws Exception {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives two entries, and the
        // two arrays are not checked to have equal length.
        String[] pics = getString("pictures").split("\\|");
        String[] txts = getString("texts").split("\\|");

        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, pics);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_TXTS, txts);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
        intent.putExtra("title", "查看大图");
        intent.putExtra("show_actions", false);
        startActivity(intent);
        // Finishing right after starting the pager keeps this placeholder page from being returned
        // to.
        finish();
    }

    @Override
    public int exitTransition() {
        return 1;
    }
}
