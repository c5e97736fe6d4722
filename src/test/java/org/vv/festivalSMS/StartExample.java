package org.vv.festivalSMS;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches the app as Android would (README: mvn -q test -Dtest=StartExample) and
 * prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = AppLauncher.start();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("signature check: " + shadowOf(warning).getTitle() + " " + shadowOf(warning).getMessage());
        System.out.println("header:\n" + activity.tvHead.getText());
        System.out.println("dots: " + activity.ovalLayout.getChildCount());
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            System.out.println("tab: " + activity.tabLayout.getTabAt(i).getText());
        }
    }
}
