/*
 * Wraps another RecyclerView adapter and, after setHeaderView receives a view, shows that view as
 * an extra row 0 and moves every wrapped row down by one. View types, counts, holder creation and
 * binding are passed to the wrapped adapter. The header is the exception: it uses a reserved type
 * and is never bound. Each WithHeader method notifies the wrapped adapter at its own position and
 * this adapter at that position plus one, so both stay in step.
 */
package com.dalnera.xiaobao.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalnera.xiaobao.contract.HeaderAdapterContract;

public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HeaderAdapterContract {

    /**
     * The wrapped adapter must never return this type, or its rows would be created as header
     * holders.
     */
    protected final int headerViewType = Integer.MIN_VALUE;

    protected RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

    protected View headerView;


    /**
     * Constructor
     * @param adapter The adapter which is wrapped
     */
    public HeaderWrapperAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        wrappedAdapter = adapter;

        // The observer is registered only when a wrapped adapter is given; it listens to this
        // wrapper, not to the wrapped adapter.
        this.registerObserver();
    }

    protected void registerObserver() {
        if (wrappedAdapter != null) {
            registerAdapterDataObserver(new HeaderDataObserver(this));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 maps to the header type and position 3 asks the wrapped
        // adapter for the type at position 2; without a header, positions pass through unchanged.
        return headerView == null ?
                wrappedAdapter.getItemViewType(position) :
                position == 0 ? headerViewType : wrappedAdapter.getItemViewType(position - 1);
    }

    @Override
    public int getItemCount() {
        return headerView == null ?
                wrappedAdapter.getItemCount() :
                wrappedAdapter.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == headerViewType ?
                new HeaderViewHolder(this, headerView) : wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view is supplied already built, so header rows skip binding.
        if (this.getItemViewType(position) != headerViewType) {
            // The position comes from the holder's adapter position, not from the argument; with a
            // header, adapter position 4 binds wrapped item 3.
            int wrappedPosition = getWrappedPosition(holder);
            wrappedAdapter.onBindViewHolder(holder, wrappedPosition);
        }
    }

    @Override
    public void setHeaderView(View view) {
        // A null view is ignored. Replacing an existing header reports a removal and then an
        // insertion at 0, so the row count reported to the RecyclerView stays correct.
        if (view != null) {
            if (headerView != null) {
                notifyItemRemoved(0);
            }
            headerView = view;
            notifyItemInserted(0);
        }
    }

    public void notifyDataSetChangedWithHeader() {
        wrappedAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    public void notifyItemRemovedWithHeader(int position) {
        wrappedAdapter.notifyItemRemoved(position);
        // Example: removing wrapped item 2 removes wrapper row 3, because row 0 is the header.
        notifyItemRemoved(position + 1);
    }

    public void notifyItemInsertedWithHeader(int position) {
        wrappedAdapter.notifyItemInserted(position);
        notifyItemInserted(position + 1);
    }

    public void notifyItemChangedWithHeader(int position) {
        wrappedAdapter.notifyItemChanged(position);
        notifyItemChanged(position + 1);
    }

    public void notifyRangeChangedWithHeader(int positionStart, int itemCount) {
        wrappedAdapter.notifyItemRangeChanged(positionStart, itemCount);
        notifyItemRangeChanged(positionStart + 1, itemCount);
    }

    public void notifyRangeInsertedWithHeader(int positionStart, int itemCount) {
        wrappedAdapter.notifyItemRangeInserted(positionStart, itemCount);
        notifyItemRangeInserted(positionStart + 1, itemCount);
    }

    public void notifyRangeRemovedWithHeader(int positionStart, int itemCount) {
        wrappedAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        notifyItemRangeRemoved(positionStart + 1, itemCount);
    }

    protected int getWrappedPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return headerView != null ?
                position - 1 : position;
    }
}
