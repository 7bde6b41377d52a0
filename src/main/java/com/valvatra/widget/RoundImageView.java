/*
 * A CornerImageView whose corner radius is set to half its smaller side after each layout, so a
 * square view becomes a circle.
 */
package com.valvatra.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：圆角半径取宽高较小者的一半。
 */
public class RoundImageView extends CornerImageView {

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example: a 120 × 80 px view gets a radius of 40. The radius is recomputed on every
		// layout, so it follows size changes.
		setRectAdius(Math.min(getWidth(), getHeight()) / 2f);
	}
}
