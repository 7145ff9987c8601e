package com.dalnera.xiaobao.mission;

import android.os.Handler;
import android.os.Looper;

import com.dalnera.xiaobao.page.Page;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Work done away from the main thread for a page: go() runs handle() on a worker thread, then hands
 * its result to the page's complete(mission, result), or its failure to error(mission, ex), on the
 * main thread.
 */
public abstract class Mission {
	private static final ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "mission");
			t.setDaemon(true);
			return t;
		}
	});
	static final Handler main = new Handler(Looper.getMainLooper());
	protected final String mission;
	protected final Page page;

	public Mission(String mission, Page page) {
		this.mission = mission;
		this.page = page;
	}

	public abstract Object handle() throws Exception;

	public void go() {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Object result = handle();
					main.post(new Runnable() {
						@Override
						public void run() {
							onComplete(result);
						}
					});
				} catch (final Exception ex) {
					main.post(new Runnable() {
						@Override
						public void run() {
							onError(ex);
						}
					});
				}
			}
		});
	}

	/** On the main thread, with the result of handle(). */
	protected void onComplete(Object result) {
		if (page != null)
			page.deliver(mission, result, null);
	}

	/** On the main thread, with the failure of handle(). */
	protected void onError(Exception ex) {
		if (page != null)
			page.deliver(mission, null, ex);
	}
}
