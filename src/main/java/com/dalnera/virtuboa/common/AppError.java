/*
 * Turns an exception into display text: a plain Exception or a PageException keeps its own
 * message, java.net exceptions get one fixed network message, and anything else gives null.
 */
package com.dalnera.virtuboa.common;

import com.dalnera.xiaobao.throwable.PageException;

public class AppError {
	public static final String getMessage(Exception ex) {
		String exName = ex.getClass().getName();
		// An exact class-name match, so subclasses of Exception skip this branch.
		if (exName.equals("java.lang.Exception")) {
			return ex.getMessage();
		} else if (exName.startsWith("java.net.")) {
			return "无法连接到网络，请稍后再试。";
		} else if (ex instanceof PageException) {
			return ex.getMessage();
		}
		return null;
	}
}
