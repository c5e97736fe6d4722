/*
 * Checks the today-in-history flow: the main menu item starts HistoryTodayActivity, whose list
 * shows HistoryLoader's type "a" entries for today's MMdd key, and tapping a row opens a dialog
 * with the entry's title and the text loadContent gives for its id. Two further tests call
 * HistoryLoader directly on the 1225 data: loadContent without an id returns that day's three
 * contents in order, with ids "1225-1" to "1225-3", lookup by id needs the exact id, and get
 * filters by both type and date.
 */
package org.vv.festivalSMS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vv.business.HistoryLoader;
import org.vv.vo.Content;
import org.vv.vo.History;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    HistoryLoader loader = new HistoryLoader();

    @Test
    public void menuOpensTodaysEventsAndTapShowsText() {
        MainActivity main = AppLauncher.start();
        shadowOf(main).clickMenuItem(R.id.action_main_history);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryTodayActivity.class.getName(), intent.getComponent().getClassName());

        // Today as month and day, e.g. 25 December gives "1225"; Locale.US keeps the digits ASCII
        // so the key matches the data.
        String today = new SimpleDateFormat("MMdd", Locale.US).format(new Date());
        List<History> expected = loader.get("a", today);
        assertFalse(expected.isEmpty());
        HistoryTodayActivity activity = Robolectric.buildActivity(HistoryTodayActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // Waits until every expected row is laid out, then compares each row's date and title by
        // position.
        AppLauncher.waitFor(() -> rv.getChildCount() == expected.size());
        for (int i = 0; i < expected.size(); i++) {
            View row = rv.getChildAt(i);
            assertEquals(expected.get(i).getHDate(), ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
            assertEquals(expected.get(i).getTitle(), ((TextView) row.findViewById(R.id.tv_txt)).getText().toString());
        }

        // tap the last row
        View row = rv.getChildAt(expected.size() - 1);
        // Aims at the centre of the last row; the up event follows the down 50 ms later at the
        // same point.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        History last = expected.get(expected.size() - 1);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(last.getTitle(), dialog.getTitle().toString());
        assertEquals(loader.loadContent("a", today, last.getId()).getText(), dialog.getMessage().toString());

        // A null KeyEvent is passed; the activity is expected to begin finishing on the back key
        // code alone.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loaderReadsTheDayInOrderAndById() {
        ArrayList<Content> all = loader.loadContent("a", "1225");
        assertEquals(3, all.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("1225-" + (i + 1), all.get(i).getId());
            Content one = loader.loadContent("a", "1225", all.get(i).getId());
            assertEquals(all.get(i).getText(), one.getText());
        }
        // An unknown id "1225-9" and the bare date "1225" both give null, so an id must match in
        // full, not as a prefix.
        assertNull(loader.loadContent("a", "1225", "1225-9"));
        assertNull(loader.loadContent("a", "1225", "1225"));
    }

    @Test
    public void getKeepsOnlyThatTypeAndDate() {
        List<History> list = loader.get("a", "1225");
        assertEquals(3, list.size());
        for (History h : list) {
            // Each entry's date holds the type@date key, so type "a" and day "1225" give "a@1225".
            assertEquals("a@1225", h.getDate());
        }
        // Another type on the same day yields nothing.
        assertTrue(loader.get("b", "1225").isEmpty());
    }
}
