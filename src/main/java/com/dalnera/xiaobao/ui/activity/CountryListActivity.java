/*
 * Lists countries so the user can pick a dialing region, and returns the pick to the caller. The
 * list comes from the IdentifyApplication cache. When the cache is empty, the list comes from
 * PhoneUtils and is then cached on a background thread. bindEvents sorts it by sort letters before
 * attaching the adapter, so the SideBar can jump to each letter's first row. A row tap records its
 * index and closes, and finish puts that CountryData in the result under CountryCode.
 */
package com.dalnera.xiaobao.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.xiaobao.R;
import com.dalnera.xiaobao.application.IdentifyApplication;
import com.dalnera.xiaobao.constant.Constants;
import com.dalnera.xiaobao.domain.CountryData;
import com.dalnera.xiaobao.ui.adapter.CountryListAdapter;
import com.dalnera.xiaobao.ui.widget.letterlist.SideBar;
import com.dalnera.xiaobao.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户选择所在地
 */
public class CountryListActivity extends BaseActivity {

	private SideBar sideBar;
	private TextView letterDialogView;// 滑动时中间显示的大写字母
	ListView listView;
	/**
	 * Sorted in place by sortCountries.
	 */
	List<CountryData> countries;
	CountryListAdapter adapter;

	/**
	 * The tapped row; -1 until one is tapped, and then closing returns nothing.
	 */
	int selectedIndex = -1;

	@Override
	protected void readArguments() {
		countries = (List) IdentifyApplication.getValue(Constants.COUNTRY_LIST);
	}

	@Override
	protected void initData() {
		if (countries == null) {
			countries = new ArrayList<>();
			countries = PhoneUtils.loadCountries(this, countries);
			// Only a freshly loaded list is cached; a list read from the cache is not stored
			// again.
			loadCountries();
		}
		adapter = new CountryListAdapter(countries, this);

	}

	private void loadCountries() {
		// Storing the list runs off the UI thread, and nothing here waits for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 缓存国家列表
				IdentifyApplication.setValue(Constants.COUNTRY_LIST, countries);
			}
		}).start();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_country_list;
	}

	@Override
	protected void injectViews() {
	}

	@Override
	protected void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		letterDialogView = (TextView) findViewById(R.id.dialog);

		listView = (ListView) findViewById(R.id.country_lvcountry);
		sideBar.setTextView(letterDialogView);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void bindEvents() {
		// Sorting before setAdapter means the rows are already in letter order when first shown.
		sortCountries();
		listView.setAdapter(adapter);

		sideBar.setOnSelectChangeListener(new SideBar.OnSelectChangeListener() {

			@Override
			public void onLetterSelected(String s) {
				// 该字母首次出现的位置
				if (adapter.getPositionForSection(s.charAt(0)) != -1) {
					// Reached only when the letter has a row; a -1 from the adapter leaves the
					// scroll position unchanged.
					listView.setSelection(adapter.getPositionForSection(s.charAt(0)));
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				int section = adapter.getPositionForSection('#');

				// Positions map directly to countries, including rows at or after a '#' section.
				// With '#' at 40, tapping row 50 selects country 50.
				if (section != -1 && i >= section) {
					selectedIndex = i;
				} else {
					selectedIndex = i;
				}
				finish();
			}
		});

	}

	private void sortCountries() {
		Collections.sort(countries, new Comparator<CountryData>() {
			@Override
			public int compare(CountryData data1, CountryData data2) {
				// Case-insensitive order on the sort letters, e.g. 'a' and 'A' compare equal, so
				// Collections.sort, being stable, keeps their existing relative order.
				return data1.getSortLetters().compareToIgnoreCase(data2.getSortLetters());
			}
		});
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	public void finish() {
		// RESULT_OK with the country at selectedIndex once a row was tapped.
		if (selectedIndex != -1) {
			Intent intent = new Intent();
			// Callers read this back with getSerializableExtra under the same CountryCode key.
			intent.putExtra("CountryCode", countries.get(selectedIndex));
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
}
