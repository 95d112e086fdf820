/*
 * Scroll view that takes over a touch gesture only when it would normally intercept and the
 * gesture detector also sees a mostly vertical scroll, leaving horizontal drags to child views.
 */
package com.obsanix.sjtpsq.app.screencast.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mGestureDetector = new GestureDetector(context, new YScrollDetector());
	}

	private GestureDetector mGestureDetector;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * For distanceX 3 and distanceY 10 the check passes and onScroll returns true; equal
		 * distances return false.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 纵向滚动大于横向滚动时才拦截
			if (Math.abs(distanceY) > Math.abs(distanceX)) {

				return true;
			}

			return false;
		}

	}

}
