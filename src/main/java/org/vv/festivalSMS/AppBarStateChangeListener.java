package org.vv.festivalSMS;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports whether the app bar is fully expanded, fully collapsed or in between, with the
 * collapsed fraction from 0 (expanded) to 1 (collapsed).
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        float offset = range == 0 ? 0f : Math.abs(verticalOffset) / (float) range;
        if (verticalOffset == 0) {
            onStateChanged(appBarLayout, State.EXPANDED, offset);
        } else if (Math.abs(verticalOffset) >= range) {
            onStateChanged(appBarLayout, State.COLLAPSED, offset);
        } else {
            onStateChanged(appBarLayout, State.IDLE, offset);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, float offset);
}
