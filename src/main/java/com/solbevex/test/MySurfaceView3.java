package com.solbevex.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Video surface of the door-bell screens. The screens hand the Surface of its holder to the
 * door-bell SDK (brivaroOpenCall), which renders the call video into it, and size the picture
 * with getHolder().setFixedSize; the view itself draws nothing.
 */
public class MySurfaceView3 extends SurfaceView {

    /**
     * Constructor for views made in code; layout inflation uses the two-argument constructor
     * below.
     */
    public MySurfaceView3(Context context) {
        super(context);
    }

    public MySurfaceView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
