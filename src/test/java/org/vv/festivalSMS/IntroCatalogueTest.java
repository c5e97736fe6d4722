/*
 * Checks that MainActivity's header opens festival details. Tapping the header text starts
 * FestivalIntroActivity with the raw resource of the festival currently shown in the pager;
 * tapping the header image opens FestivalCatelogActivity, whose grid items each start the intro of
 * their own festival. introOf runs an intro screen from a started intent and returns its text, and
 * rawOf gives the resource id the intent is expected to carry.
 */
package org.vv.festivalSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.vo.Festival;

@RunWith(RobolectricTestRunner.class)
public class IntroCatalogueTest {

    private static String introOf(Intent intent) {
        // Builds the intro screen from the given intent and returns the text of its tv view.
        FestivalIntroActivity intro = Robolectric.buildActivity(FestivalIntroActivity.class, intent).setup().get();
        return ((TextView) intro.findViewById(R.id.tv)).getText().toString();
    }

    private static int rawOf(Festival festival) {
        // The expected id is the raw resource named "f" plus the festival id, e.g. id 3 gives f3.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier("f" + festival.getId(), "raw", "org.vv.festivalSMS");
    }

    @Test
    public void headerTextOpensTheIntroOfTheShownFestival() {
        MainActivity activity = AppLauncher.start();
        Festival shown = activity.imageViewPagerAdapter.getFestival(activity.viewPagerHead.getCurrentItem());
        activity.tvHead.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FestivalIntroActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rawOf(shown), intent.getIntExtra("resId", 0));
        String text = introOf(intent);
        assertTrue(text, text.startsWith(shown.getName()));
        // The intro must be shown as plain text, so no "#", "**" or "<" may remain in it.
        assertFalse(text, text.contains("#") || text.contains("**") || text.contains("<"));
    }

    @Test
    public void headerImageOpensTheCatalogueOfAllFestivals() {
        MainActivity activity = AppLauncher.start();
        View logo = activity.viewPagerHead.findViewById(R.id.iv_logo);
        logo.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FestivalCatelogActivity catalogue = Robolectric.buildActivity(FestivalCatelogActivity.class, intent).setup().get();
        // The catalogue fills its adapter later, so the test waits for all 17 festivals, then for
        // the grid to lay out children.
        AppLauncher.waitFor(() -> catalogue.adapter.getItemCount() == 17);
        RecyclerView grid = catalogue.recyclerView;
        AppLauncher.waitFor(() -> grid.getChildCount() > 0);

        View item = grid.getChildAt(1);
        Festival festival = catalogue.adapter.getFestival(1);
        // The item label starts with the festival's name in 【】 brackets.
        assertTrue(((TextView) item.findViewById(R.id.tv_date)).getText().toString().startsWith("【" + festival.getName() + "】"));
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A centred down/up pair 50 ms apart taps item 1; the intent it starts must carry that
        // festival's raw resource.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(rawOf(festival), open.getIntExtra("resId", 0));
        assertTrue(introOf(open).startsWith(festival.getName()));
    }
}
