/*
 * Eases a float animation so it runs past its end value and then settles back on it. Each animator
 * that uses it sets a nonzero scale first.
 */
package com.dalnera.xiaobao.ui.identify;

import android.animation.TypeEvaluator;

public class BackOvershootEvaluator implements TypeEvaluator {
	private final float overshoot;
	/**
	 * Passed to easeOutBack as the divisor, and evaluateFloat also multiplies the fraction by it,
	 * so any nonzero value gives the same curve.
	 */
	float scale = 0.0f;

	public BackOvershootEvaluator() {
		this.overshoot = 1.70158f;
	}

	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return evaluateFloat(fraction, (Float) startValue, (Float) endValue);
	}
	public void setScale(float scale){
		this.scale=scale;
	}

	public Float evaluateFloat(float fraction, Float startValue, Float endValue) {
		float range = endValue - startValue;
		return easeOutBack(scale * fraction, startValue, range, scale);
	}

	public Float easeOutBack(float t, float b, float c, float d) {
		// The assignment runs first, so t becomes fraction minus 1: fraction 0 returns start and
		// fraction 1 returns end. At fraction 0.5 the bracket is 1.0877, so a slide from 600 to 0
		// reaches about -52.6.
		return c * ((t = t / d - 1) * t * ((overshoot + 1) * t + overshoot) + 1) + b;
	}
}
