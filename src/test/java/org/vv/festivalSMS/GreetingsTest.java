/*
 * Drives MainActivity's festival and common-days tabs under Robolectric and checks that a grid
 * item opens ContentActivity with the messages of its data file, and that tapping a message starts
 * an SMS compose intent. AppLauncher.start gives the running activity, then festivalGrid or
 * waitFor waits for the grid to fill. tap sends a down/up pair, content builds the started
 * ContentActivity from the recorded intent, and read loads the expected entries straight from the
 * data files through FesitialData, so both sides come from one source. The Taiwan test restores
 * the default locale in finally so later tests keep theirs.
 */
package org.vv.festivalSMS;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.vv.business.*;
import org.vv.vo.Festival;

/** The festival and common-days tabs and ContentActivity, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class GreetingsTest {

    /**
     * Both events carry time 0, so no time passes between press and release, and they land 5 px
     * inside the child's top-left corner.
     */
    static void tap(RecyclerView rv, int i) {
        View v = rv.getChildAt(i);
        float x = v.getX() + 5, y = v.getY() + 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * i indexes laid-out children, not adapter positions, so this reads only items currently on
     * screen.
     */
    static String text(RecyclerView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_date)).getText().toString();
    }

    /** The tab gets its list 200 ms after the load. */
    static RecyclerView festivalGrid(MainActivity a) {
        RecyclerView rv = a.fragmentFestival.recyclerView;
        // idleFor moves the main looper clock forward 300 ms per poll, past the 200 ms delay, so
        // the posted work runs without real waiting; polling stops once the grid has laid out a
        // child.
        AppLauncher.waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            return rv.getChildCount() > 0;
        });
        return rv;
    }

    static List<Map<String, String>> read(String file, String... keys) {
        // The asset folder "org.vv.data/" is prefixed and one map per entry is returned with the
        // requested keys, e.g. read("c1.xml", "txt") gives the messages the content screen should
        // list.
        return new FesitialData().read("org.vv.data/" + file, keys);
    }

    static ContentActivity content(MainActivity a) {
        // Takes the intent MainActivity recorded as started, checks that it targets
        // ContentActivity, and runs that activity with the same intent so it receives the extras.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ContentActivity.class, i).setup().get();
    }

    /** Taps grid item 0, opens what it starts, sends its message 1. */
    static void openAndSend(MainActivity a, RecyclerView grid, String name, String dataFile) {
        tap(grid, 0);
        ContentActivity c = content(a);
        assertEquals(name, c.getSupportActionBar().getTitle());
        // Expected messages come from the same data file, so the adapter's count and its first
        // row's text can be compared with them directly.
        List<Map<String, String>> msgs = read(dataFile, "txt");
        RecyclerView rv = c.recyclerView;
        assertEquals(msgs.size(), rv.getAdapter().getItemCount());
        assertEquals(msgs.get(0).get("txt"), ((TextView) rv.getChildAt(0)).getText().toString());
        // Message 1 must go out as ACTION_SENDTO with an empty smsto: recipient and the message
        // text as the sms_body extra.
        tap(rv, 1);
        Intent sms = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(msgs.get(1).get("txt"), sms.getStringExtra("sms_body"));
        shadowOf(c.getApplication()).checkActivities(true); // no SMS app: nothing happens
        // Once unresolvable intents are refused, the second tap must neither crash nor record a
        // started intent, so getNextStartedActivity gives null.
        tap(rv, 1);
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void festivalTabListsSmsFestivalsAndOpensTheirMessages() {
        MainActivity a = AppLauncher.start();
        RecyclerView rv = festivalGrid(a);
        List<Festival> sms = new ArrayList<>();
        // Keeps the isMsmFestival ones in getAll(true, true) order; ArrayList.add returns true, so
        // the data file of each kept festival is also checked to hold at least three messages.
        for (Festival f : new org.vv.mycalendar.FestivalCalendar().getAll(true, true)) {
            if (f.isMsmFestival() && sms.add(f)) assertTrue(read(f.getDataFile(), "txt").size() >= 3);
        }
        assertEquals(10, sms.size());
        assertEquals(sms.size(), rv.getAdapter().getItemCount());
        // Only visible children are compared, each against the show name at the same position.
        for (int i = 0; i < rv.getChildCount(); i++) assertEquals(sms.get(i).getShowName(), text(rv, i));
        openAndSend(a, rv, sms.get(0).getName(), sms.get(0).getDataFile());
    }

    @Test
    public void commonDaysTabListsCatalogueAndOpensItsMessages() {
        // The "none" key comes back as "" in the first entry, so read yields an empty string for
        // it rather than leaving the key out.
        List<Map<String, String>> cat = read("catelog_2.xml", "name", "imgName", "dataFile", "none");
        assertEquals(Map.of("name", "生日祝福", "imgName", "c1", "dataFile", "c1.xml", "none", ""), cat.get(0));
        assertEquals("毕业祝福", cat.get(3).get("name"));
        MainActivity a = AppLauncher.start();
        RecyclerView rv = a.fragmentCommonDay.recyclerView;
        // Four rows are expected on screen; each row's label, mipmap image and data file are
        // checked against the catalogue below.
        AppLauncher.waitFor(() -> rv.getChildCount() == 4);
        for (int i = 0; i < cat.size(); i++) {
            assertEquals(cat.get(i).get("name"), text(rv, i));
            // getIdentifier returns 0 when no resource of that name exists, so a nonzero id proves
            // the imgName image is present.
            assertNotEquals(0, a.getResources().getIdentifier(cat.get(i).get("imgName"), "mipmap", a.getPackageName()));
            assertTrue(read(cat.get(i).get("dataFile"), "txt").size() >= 3);
        }
        openAndSend(a, rv, "生日祝福", "c1.xml");
    }

    @Test
    public void taiwanLocaleShowsTraditionalCharacters() {
        Locale old = Locale.getDefault();
        // The default locale is set before the launch so the activity sees Taiwan from its start.
        Locale.setDefault(Locale.TAIWAN);
        try {
            MainActivity a = AppLauncher.start();
            RecyclerView rv = festivalGrid(a);
            // Concatenates the simplified show names from the fragment's list and the displayed
            // labels; assertNotEquals proves the conversion actually changed the text.
            String simple = "", shown = "";
            for (int i = 0; i < rv.getChildCount(); i++) {
                simple += a.fragmentFestival.list.get(i).getShowName();
                shown += text(rv, i);
            }
            assertEquals(ChineseCode.toTraditional(simple), shown);
            assertNotEquals(simple, shown);
            tap(rv, 0);
            ContentActivity c = content(a);
            Intent i = c.getIntent();
            // The ContentActivity title and its first message must also be the traditional form of
            // the intent's name and of the data file's first entry.
            assertEquals(ChineseCode.toTraditional(i.getStringExtra("name")), c.getSupportActionBar().getTitle());
            assertEquals(ChineseCode.toTraditional(read(i.getStringExtra("dataFile"), "txt").get(0).get("txt")), c.list.get(0));
        } finally {
            Locale.setDefault(old);
        }
    }
}
