// Stand-in for the SlidingMenu library's SlidingMenu: a FrameLayout that attachToActivity adds,
// hidden, over the activity's content view, so the ids inside its menu resolve through the
// activity (findViewById, fragment containers). toggle() shows or hides the menu on its side,
// as wide as the screen less the behind offset. It opens at once, without a slide, so it has no
// swipe to switch off, no partial fade and no shadow drawable to draw.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	/** Holds the menu view; clickable so that touches on the menu never reach the content. */
	private final FrameLayout behind;
	private int behindOffset;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setClickable(true);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		setVisibility(GONE);
	}

	public void setMode(int mode) {
		((LayoutParams) behind.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		requestLayout();
	}

	/** The menu opens only through toggle(); there is no swipe for this to switch off. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	/** No shadow drawable is ever set, so there is no shadow to size. */
	public void setShadowWidthRes(int resId) {
	}

	/** The strip of content left uncovered beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** The fade dims a menu part-way open; this menu is only ever fully open or hidden. */
	public void setFadeEnabled(boolean fadeEnabled) {
	}

	/** See setFadeEnabled. */
	public void setFadeDegree(float fadeDegree) {
	}

	/** Adds this view, hidden, on top of the activity's content view. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Shows the menu if it is hidden, hides it if it shows. */
	public void toggle() {
		setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		behind.getLayoutParams().width = Math.max(0,
				MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
