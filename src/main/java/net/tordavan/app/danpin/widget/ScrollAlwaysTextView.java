/*
 * A TextView that always reports itself focused and forwards only focus gains to TextView, so
 * behaviour that runs only while focused, such as a marquee, keeps going after the view or its
 * window loses focus.
 */
package net.tordavan.app.danpin.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public	class ScrollAlwaysTextView extends TextView {
	
	public ScrollAlwaysTextView(Context context) {
	        this(context, null);
	    }
	 
	    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
	        this(context, attrs, android.R.attr.textViewStyle);
	    }
	 
	    public ScrollAlwaysTextView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	    }
	 
	    // losing focus is ignored so the marquee keeps scrolling
	    @Override
		protected void onFocusChanged(boolean focused, int direction,
				Rect previouslyFocusedRect) {
			if (focused) {
				super.onFocusChanged(focused, direction, previouslyFocusedRect);
			}
		}
		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			if (hasWindowFocus) {
				super.onWindowFocusChanged(hasWindowFocus);
			}
		}
		/**
		 * Answering true on every call makes TextView treat the view as focused even when another
		 * view holds focus.
		 */
		@Override
		public boolean isFocused() {
			return true;
		}
}
