/*
 * Frame layout built from XML attributes that holds a progress spinner from the start. hideAll
 * sets the whole layer GONE.
 */
package com.alsavo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DDCoverLayer extends FrameLayout {
    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context));
    }

    public void hideAll() {
        setVisibility(GONE);
    }
}
