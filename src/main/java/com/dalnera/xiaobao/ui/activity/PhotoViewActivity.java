/*
 * Shows local pictures in a swipeable HackyViewPager, starting at a chosen picture.
 * readIntentExtras stores the file paths and the start index, and initViews later hands the paths
 * to PhotoPagerAdapter and moves to the index, so the extras must be read before the views are
 * built. The other hooks are empty.
 */
package com.dalnera.xiaobao.ui.activity;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.ui.adapter.PhotoPagerAdapter;
import com.dalnera.xiaobao.ui.widget.viewpager.HackyViewPager;

import java.util.ArrayList;

/**
 * desc     : 图片查看页
 */

public class PhotoViewActivity extends BaseActivity {

    /**
     * 图片资源列表
     */
    private ArrayList<String> filePaths;
    /**
     * 图片起始项序号
     */
    private int startIndex;
    /**
     * 图片显示列表
     */
    private HackyViewPager photoPager;
    /**
     * 图片显示适配器
     */
    private PhotoPagerAdapter photoAdapter;

    /**
     * 读取Intent参数
     */
    @Override
    protected void readIntentExtras() {
        filePaths = getIntent().getStringArrayListExtra("using_picture_file_paths");
        // The key must match the sender's string exactly, and if the index is absent the first
        // picture opens.
        startIndex = getIntent().getIntExtra("using_pickture_index", 0);
    }

    /**
     * 初始化页面数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 加载布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void findTitleViews() {

    }

    /**
     * 初始化页面布局
     */
    @Override
    protected void initViews() {
        photoPager = (HackyViewPager) findViewById(R.id.view_pager);
        photoAdapter = new PhotoPagerAdapter(filePaths);
        photoPager.setAdapter(photoAdapter);
        // Called after setAdapter, so the pager already knows how many pages exist when it jumps.
        photoPager.setCurrentItem(startIndex);
    }

    /**
     * 设置页面UI监听
     */
    @Override
    protected void setListeners() {

    }

    /**
     * 更新页面UI
     */
    @Override
    protected void refreshViews() {

    }

    /**
     * 加载API数据
     */
    @Override
    protected void loadData() {

    }
}
