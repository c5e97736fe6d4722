/*
 * Walks the secondary screens reached from MainActivity: the calendar, the about screen and the
 * info menu. started checks which activity was started last, and next also builds it from that
 * intent. assertBackCloses checks that the toolbar's navigation button and the back key each
 * finish a screen with the view_move_right_show enter animation, using a fresh instance for the
 * back key since the first is already finishing.
 */
package org.vv.festivalSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Checks the class of the activity started last by from, then starts it. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = started(from, cls);
        // setup runs the started screen through its lifecycle with the recorded intent, so its
        // extras reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Toolbar navigation closes the screen, the back key a fresh one, both sliding right. */
    private static void assertBackCloses(Activity screen) {
        navigation(screen).performClick();
        Activity other = Robolectric.buildActivity(screen.getClass()).setup().get();
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (Activity a : new Activity[]{screen, other}) {
            assertTrue(a.isFinishing());
            assertEquals(R.anim.view_move_right_show, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        }
    }

    private static ImageButton navigation(Activity a) {
        // The toolbar's navigation icon is an ImageButton, so the first such child is taken as it.
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; ; i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
    }

    @Test
    public void calendarShowsChosenDayWithLunarDate() {
        MainActivity main = AppLauncher.start();
        shadowOf(main).clickMenuItem(R.id.action_main_cala);
        CalendarActivity calendar = next(main, CalendarActivity.class);
        CalendarView view = calendar.findViewById(R.id.calendarView);
        // The listener is read by reflection from the view's mDelegate and its
        // mOnDateChangeListener field, then called directly as picking a day would.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        // The view gives the month zero-based: 8 is September.
        listener.onSelectedDayChange(view, 2027, 8, 15);
        // The label gives the solar date with its weekday, then the lunar date on a second line.
        assertEquals("2027年9月15日 星期三\n农历八月十五", calendar.tvDate.getText().toString());
        assertBackCloses(calendar);
    }

    @Test
    public void aboutShowsNameAndVersion() {
        MainActivity main = AppLauncher.start();
        shadowOf(main).clickMenuItem(R.id.action_main_about);
        FireworkActivity about = next(main, FireworkActivity.class);
        // Two lines: the app name, then its version.
        assertEquals("节日短信\n版本 1.0", ((TextView) about.findViewById(R.id.tv)).getText().toString());
        assertBackCloses(about);
    }

    @Test
    public void navigationIconOpensInfoMenuWhoseEntriesOpenTheirScreens() {
        MainActivity main = AppLauncher.start();
        navigation(main).performClick();
        InfoMenuActivity menu = next(main, InfoMenuActivity.class);
        ListView list = menu.findViewById(R.id.listView);
        // The menu's entries in order, with the screen each must start.
        Class<?>[] screens = {FestivalCatelogActivity.class, CalendarActivity.class,
                HistoryTodayActivity.class, FireworkActivity.class};
        assertEquals(screens.length, list.getCount());
        for (int i = 0; i < screens.length; i++) {
            // Each entry is clicked in turn; it must start its screen with the view_move_left_show
            // enter animation.
            list.performItemClick(list.getChildAt(i), i, i);
            started(menu, screens[i]);
            assertEquals(R.anim.view_move_left_show, shadowOf(menu).getPendingTransitionEnterAnimationResourceId());
        }
        assertBackCloses(menu);
    }
}
