/*
 * Binds a subclass's data to a PullToRefreshListView. createList() makes the list, an adapter over
 * dataArray and the pull listener; the subclass fills dataArray in reloadData or loadMore and then
 * calls markLoadingFinished. createList() must run before markLoadingFinished, which uses the list
 * and adapter it sets, and before onLoad's first reloadData.
 */
package com.dalnera.xiaobao.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalnera.xiaobao.ui.Element;
import com.dalnera.xiaobao.ui.List;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * A page around a pull-to-refresh list (createList()): its rows are copy(row, dataArray[row]),
 * rowHeight(row) dp high. Opening the page or pulling down calls reloadData(), pulling up
 * loadMore(); the page fills dataArray and calls markLoadingFinished().
 */
public abstract class ListPage extends Page {
	protected int pageIndex = 1;
	protected final java.util.List<Object> dataArray = new ArrayList<Object>();
	private PullToRefreshListView list = null;
	private BaseAdapter adapter = null;

	protected abstract int rowHeight(int row);

	public abstract void reloadData();

	public abstract void loadMore();

	public abstract Element copy(int row, Object item) throws Exception;

	protected Element createList() throws Exception {
		List element = new List();
		element.setWidth(1f).setHeight(1f);
		list = (PullToRefreshListView) element.getContentView();
		// Mode BOTH turns on both pulls: pulling down calls reloadData, pulling up calls loadMore.
		list.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return dataArray.size();
			}

			@Override
			public Object getItem(int position) {
				return dataArray.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				try {
					// Each call builds a new row element through copy() and ignores convertView,
					// so no row view is reused. The height is rowHeight in dp times the screen
					// density: 60 dp at density 2.0 gives 120 pixels.
					View row = copy(position, dataArray.get(position)).getContentView();
					row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							Math.round(rowHeight(position) * getResources().getDisplayMetrics().density)));
					return row;
				} catch (Exception e) {
					// getView cannot throw checked exceptions, so a failing copy() is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
			}
		};
		ListView rows = list.getRefreshableView();
		rows.setAdapter(adapter);
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				reloadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				loadMore();
			}
		});
		return element;
	}

	/** The rows changed: show them, and end the pull. */
	protected void markLoadingFinished() {
		adapter.notifyDataSetChanged();
		list.onRefreshComplete();
	}

	@Override
	protected void onLoad() throws Exception {
		reloadData();
	}
}
