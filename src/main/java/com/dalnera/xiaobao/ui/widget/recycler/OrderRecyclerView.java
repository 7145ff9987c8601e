/*
 * A RecyclerView that adds nothing to the plain class, so it behaves exactly like it. The one-,
 * two- and three-argument constructors let it be built in code, inflated from layout XML, or
 * inflated with a default style attribute.
 */
package com.dalnera.xiaobao.ui.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首页鉴定单列表
 */
public class OrderRecyclerView extends RecyclerView {

    public OrderRecyclerView(Context context) {
        super(context);
    }

    public OrderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
