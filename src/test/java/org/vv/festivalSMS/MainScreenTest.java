/*
 * Checks MainActivity's main screen: the header pager with one dot per page, the five-line header
 * text for the nearest festival, the bar colours taken from the header image's palette, the exit
 * dialog's three buttons, the tab bar colour following the app bar, and that rotating keeps the
 * same activity with its festival tab. AppLauncher does the start; most checks wait on the main
 * looper through AppLauncher.waitFor.
 */
package org.vv.festivalSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vv.business.LauarUtils;
import org.vv.business.DateUtils;
import org.vv.mycalendar.FestivalCalendar;
import org.vv.vo.Festival;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1; a Wednesday
     * (4) gives WEEK[3].
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    @Test
    public void startShowsTheNearestFestivalsAndTheSignatureWarning() {
        MainActivity activity = AppLauncher.start();
        // AppLauncher installs a signature that is not the official one, so start is expected to
        // show a dialog titled 警告.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("警告", shadowOf(warning).getTitle());
        assertEquals(8, activity.imageViewPagerAdapter.getCount());
        assertEquals(8, activity.ovalLayout.getChildCount());

        // The nearest festival is the first of getAll(true, true); the header lines are name,
        // date, lunar date, weekday and countdown.
        Festival nearest = new FestivalCalendar().getAll(true, true).get(0);
        String[] lines = activity.tvHead.getText().toString().split("\n");
        assertEquals(nearest.getName(), lines[0]);
        Calendar day = DateUtils.getDate(lines[1]);
        assertEquals(nearest.getCalendar().get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
        // For 除夕 the third line is "大年夜" instead of the lunar date.
        assertEquals(nearest.getName().equals("除夕") ? "大年夜" : new LauarUtils().getLauar(day), lines[2]);
        assertEquals(WEEK[day.get(Calendar.DAY_OF_WEEK) - 1], lines[3]);
        Calendar today = DateUtils.getDate(new java.text.SimpleDateFormat("yyyy-M-d").format(new java.util.Date()));
        // Milliseconds are divided by a day's length and rounded, so a one-hour daylight-saving
        // shift does not change the count; e.g. 2.04 days rounds to 2 and expects "还有2天".
        long days = Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        // Negative days give 刚过, zero 今天, one 明天, more "还有N天".
        assertEquals(days < 0 ? "刚过" : days == 0 ? "今天" : days == 1 ? "明天" : "还有" + days + "天", lines[4]);

        // The palette of the first header image colours the bars.
        AppLauncher.waitFor(() -> activity.showColor != 0);
        assertEquals(activity.showColor, activity.getWindow().getStatusBarColor());

        // Confirming the warning is expected to finish the activity.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.waitFor(activity::isFinishing);
    }

    @Test
    public void backOpensTheExitDialog() {
        MainActivity activity = AppLauncher.start();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dlg_exit_tip), shadowOf(dialog).getMessage());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=org.vv.festivalSMS", store.getDataString());
        // Without a store app the link does nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Reopens the exit dialog directly; with unresolvable intents refused, the neutral click
        // must not finish the activity.
        activity.dialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog, while the positive one below finishes the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.dialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.waitFor(activity::isFinishing);
    }

    @Test
    public void tabBarFollowsTheAppBar() {
        MainActivity activity = AppLauncher.start();
        AppLauncher.waitFor(() -> activity.showColor != 0);
        // Collapses without animation; the tab bar then becomes opaque and must equal showColor
        // with its alpha forced to 0xFF.
        activity.appBarLayout.setExpanded(false, false);
        AppLauncher.waitFor(() -> Color.alpha(tabColor(activity)) == 255);
        assertEquals(activity.showColor | 0xFF000000, tabColor(activity));
        activity.appBarLayout.setExpanded(true, false);
        // Expanding again makes the tab bar fully transparent.
        AppLauncher.waitFor(() -> Color.alpha(tabColor(activity)) == 0);
        assertNotEquals(0, activity.appBarLayout.getTotalScrollRange());
    }

    @Test
    public void turningTheScreenKeepsTheFestivalTab() {
        // launch does not wait for the festival load, since the change below comes right after
        // setup.
        ActivityController<MainActivity> controller = AppLauncher.launch();
        MainActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // ActivityController recreates the activity unless it handles the change itself, so the
        // same instance shows it handled the rotation without being recreated.
        assertSame(activity, controller.get());
        // The festival tab still fills with its ten SMS festivals after the change.
        assertEquals(10, GreetingsTest.festivalGrid(activity).getAdapter().getItemCount());
    }

    private static int tabColor(MainActivity activity) {
        // The tab bar background is expected to be a ColorDrawable whose colour tracks the app
        // bar.
        return ((ColorDrawable) activity.tabLayout.getBackground()).getColor();
    }
}
