package com.galnero.discoveryou.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A list row followed by its menu (e.g. the refuse button), in the plainest form: both side by
 * side, the menu always reachable.
 */
public class EasySwipeMenuLayout extends LinearLayout {

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are laid out left to right: the row first, then its menu.
        setOrientation(HORIZONTAL);
    }
}
