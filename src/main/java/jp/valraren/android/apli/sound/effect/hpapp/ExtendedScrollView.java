/*
 * Forwards each horizontal scroll change to a single registered listener. It passes the view
 * itself, so one listener can serve several views.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * スクロール位置の変化をリスナに通知する横スクロールビュー
 */
public class ExtendedScrollView extends HorizontalScrollView {

	/**
	 * スクロール位置の変化を受け取るリスナ
	 */
	public interface ScrollViewListener {
		void onScrollChanged(ExtendedScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private ScrollViewListener mScrollViewListener;

	public ExtendedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; null stops the forwarding.
	 */
	public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base class handles the scroll first; the listener then sees the position already
		// moved.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
