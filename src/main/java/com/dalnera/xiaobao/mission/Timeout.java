package com.dalnera.xiaobao.mission;

import com.dalnera.xiaobao.page.PageManager;

/** Calls the current page's complete(mission, null) after the delay, on the main thread. */
public class Timeout extends Mission {
	private final int delay;

	public Timeout(String mission, int delayMs) {
		super(mission, PageManager.getInstance().getCurrent());
		this.delay = delayMs;
	}

	@Override
	public Object handle() {
		return null;
	}

	@Override
	public void go() {
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				onComplete(handle());
			}
		}, delay);
	}
}
