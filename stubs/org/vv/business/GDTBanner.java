package org.vv.business;

import android.app.Activity;

/**
 * Stand-in for the ad banner. Ad services are not rebuilt here: this shows no ad and does
 * nothing else.
 */
public class GDTBanner {

    public GDTBanner(Activity activity) {
    }
}
