package com.dalnera.xiaobao.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalnera.xiaobao.common.Global;
import com.dalnera.xiaobao.common.Schema;

/**
 * Moves between pages. A page is started with its parameters (a Bundle) and, as the extra
 * "__request_page__", the class name of the page that asked for it. page://full.class.Name?k=v
 * starts that page with the query as parameters (values as written); http(s) addresses open
 * outside, tel: dials, sms: writes a message.
 */
public class PageManager {
	public static final String REQUEST_PAGE = "__request_page__";
	private static PageManager instance = null;
	private final Handler main = new Handler(Looper.getMainLooper());
	private Page current = null;
	private Page scope = null;

	public static PageManager getInstance() {
		if (instance == null)
			instance = new PageManager();
		return instance;
	}

	/** The page in front. */
	public Page getCurrent() {
		return current;
	}

	/** The page whose code runs now (its handlers, its mission results), else the page in front. */
	public Page getScope() {
		return scope != null ? scope : current;
	}

	void setCurrent(Page page) {
		current = page;
	}

	void leave(Page page) {
		if (current == page)
			current = null;
	}

	/** Runs page code with that page as the scope; what it throws is logged. */
	public void run(Page page, Runnable code) {
		Page outer = scope;
		scope = page;
		try {
			code.run();
		} catch (RuntimeException e) {
			Log.e("Page", "in " + (page == null ? "no page" : page.getClass().getName()), e);
		} finally {
			scope = outer;
		}
	}

	private Intent intent(Class page, Bundle params) {
		Page from = getScope();
		Intent intent = new Intent(from != null ? from : Global.getContext(), page);
		if (params != null)
			intent.putExtras(params);
		if (from != null)
			intent.putExtra(REQUEST_PAGE, from.getClass().getName());
		else
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void start(Intent intent, boolean finish) {
		Page from = getScope();
		if (from != null) {
			from.startActivity(intent);
			if (finish)
				from.finish();
		} else {
			Global.getContext().startActivity(intent);
		}
	}

	public void redirect(Class page, boolean finish) {
		redirect(page, null, finish);
	}

	public void redirect(Class page, Bundle params, boolean finish) {
		start(intent(page, params), finish);
	}

	/** Starts the page after the delay. */
	public void redirect(final Class page, final boolean finish, int delayMs) {
		final Page from = getScope();
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				PageManager.this.run(from, new Runnable() {
					@Override
					public void run() {
						redirect(page, finish);
					}
				});
			}
		}, delayMs);
	}

	public void redirect(Schema.Uri uri) {
		redirect(uri, false);
	}

	public void redirect(Schema.Uri uri, boolean finish) {
		String address = uri.toString();
		Intent intent;
		switch (uri.getType()) {
		case Schema.PAGE:
			Bundle params = new Bundle();
			if (!"".equals(uri.getQuery()))
				for (String pair : uri.getQuery().split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						params.putString(pair.substring(0, eq), pair.substring(eq + 1));
				}
			try {
				intent = intent(Class.forName(uri.getPath()), params);
			} catch (ClassNotFoundException e) {
				Log.e("Page", "no page " + uri.getPath());
				return;
			}
			break;
		case Schema.TEL:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse(address));
			break;
		case Schema.SMS:
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(address));
			break;
		default:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
		}
		if (getScope() == null)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent, finish);
	}

	/** Starts the page for a result: the asking page gets onResult(requestCode, bundle). */
	public void request(Class page, int requestCode, Bundle params) {
		Page from = getScope();
		if (from != null)
			from.startActivityForResult(intent(page, params), requestCode);
	}
}
