// Stand-in for the universal video view library's controller (not served here): f() hides it
// until the video view starts playing again.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void f() {
        setVisibility(GONE);
    }
}
