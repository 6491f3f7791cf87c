/*
 * Draws a pill-shaped tip holding two text labels side by side: a smaller first label with a right
 * margin and a slightly larger second one. Each setter falls back to a color read from resources
 * when given null, and onDraw paints the rounded background before the layout's own drawing.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ScreenUtils;
import app.net.ResourceUtils;

public class MessageTipView extends LinearLayout {
	public Paint backgroundPaint = new Paint();
	public RectF bounds = new RectF();
	public TextView primaryView;
	public final int primaryColor;
	public TextView secondaryView;
	public final int secondaryColor;
	
	public MessageTipView(Context context) {
		this(context, null);
	}

	public MessageTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Needed so that the LinearLayout calls onDraw, which paints the background.
		setWillNotDraw(false);
		int leftPadding = ScreenUtils.dpToPx(11);
		int topPadding = ScreenUtils.dpToPx(3);
		int bottomPadding = ScreenUtils.dpToPx(2);
		setPadding(leftPadding, topPadding, leftPadding, bottomPadding);
		backgroundPaint.setColor(ResourceUtils.getColorByName("bqmm_message_tip_background_color"));
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		primaryView = new TextView(context);
		primaryColor = ResourceUtils.getColorByName("bqmm_message_tip_text_color_1");
		primaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = ScreenUtils.dpToPx(7);
		primaryView.setLayoutParams(params);
		addView(primaryView);
		
		secondaryView = new TextView(context);
		secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		secondaryColor = ResourceUtils.getColorByName("bqmm_message_tip_text_color_2");
		addView(secondaryView);
	}
	
	public void setPrimaryText(String text, Integer color) {
		primaryView.setText(text);
		// A null color restores the default read from resources at construction.
		primaryView.setTextColor(color == null ? primaryColor : color);
	}
	
	public void setSecondaryText(String text, Integer color) {
		secondaryView.setText(text);
		secondaryView.setTextColor(color == null ? secondaryColor : color);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		int tipWidth = canvas.getWidth();
		int tipHeight = canvas.getHeight();
		bounds.set(0, 0, tipWidth, tipHeight);
		// A radius of half the shorter side makes both ends fully round; for example, 100x20 px
		// gives a radius of 10.
		float round = Math.min(tipWidth, tipHeight) / 2.0f;
		canvas.drawRoundRect(bounds, round, round, backgroundPaint);
		super.onDraw(canvas);
	}
}
