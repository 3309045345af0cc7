/* Stand-in for the SlideHolder sliding-menu widget, which ShareLocation only declares a field of. */
package com.agimind.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideHolder extends FrameLayout {
	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
