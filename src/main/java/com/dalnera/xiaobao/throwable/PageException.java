package com.dalnera.xiaobao.throwable;

/** A failure reported to a page: the server's message, or what went wrong on the way. */
public class PageException extends Exception {
	public PageException(String message) {
		super(message);
	}
}
