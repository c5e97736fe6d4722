/*
 * Exercises the saved-days tab (FragmentMyDay) through its UI and through MyDaysData directly. The
 * UI test adds days with the floating button's dialog, edits one by tap, deletes one by long press
 * and cancels an add, then reads the stored vv/mydays.xml and starts the app again to check the
 * list survives. The helpers share field f, which open() sets, and rows() flattens the visible
 * rows as "text date|" so a whole list is compared as one string.
 */
package org.vv.festivalSMS;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.vv.business.MyDaysData;
import org.vv.vo.MyDay;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyDaysTest {
    FragmentMyDay f;

    FragmentMyDay open() {
        MainActivity a = AppLauncher.start();
        // Page 2 of the main pager holds the saved-days fragment.
        a.viewPager.setCurrentItem(2);
        return a.fragmentMyDay;
    }

    AlertDialog dialog() {
        // Pending main looper work runs first so the dialog just shown is the latest one.
        shadowOf(getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    void fill(String txt, boolean lunar, int month, int day, int button) {
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.dialog_string_edittext)).setText(txt);
        // radio1 picks a lunar date and radio0 a solar one; month is zero-based as DatePicker
        // takes it.
        d.findViewById(lunar ? R.id.radio1 : R.id.radio0).performClick();
        ((DatePicker) d.findViewById(R.id.datePicker1)).updateDate(2001, month, day);
        // The chosen button is pressed and the looper drained so the list updates before the next
        // step.
        d.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void touch(int row, boolean longPress) {
        View c = f.recyclerView.getChildAt(row);
        float x = c.getX() + c.getWidth() / 2f, y = c.getY() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        f.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // The looper clock passes the long-press timeout by 100 ms before the up event, so the
            // view's delayed long-press callback fires; without it the touch is a plain tap.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        f.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < f.recyclerView.getChildCount(); i++) {
            View c = f.recyclerView.getChildAt(i);
            s.append(((TextView) c.findViewById(R.id.tv_txt)).getText()).append(' ')
                    .append(((TextView) c.findViewById(R.id.tv_date)).getText()).append('|');
        }
        return s.toString();
    }

    void expectRows(String rows) {
        try {
            // Polls until the rows match; the assert in finally repeats the check so a timeout
            // reports the expected and actual strings.
            AppLauncher.waitFor(() -> rows.equals(rows()));
        } finally {
            assertEquals(rows, rows());
        }
    }

    @Test
    public void addChangeDeleteInTheTabAndRestart() throws Exception {
        f = open();
        expectRows("");
        f.fab.performClick();
        // Month 4 and day 2, lunar, show as "农历 5月2日" because getShowDate adds 1 to the month.
        fill("生日", true, 4, 2, AlertDialog.BUTTON_POSITIVE);
        f.fab.performClick();
        fill("纪念日", false, 11, 31, AlertDialog.BUTTON_POSITIVE);
        expectRows("生日 农历 5月2日|纪念日 公历 12月31日|");

        String id = f.list.get(0).getId();
        touch(0, false);
        assertEquals("生日", ((EditText) dialog().findViewById(R.id.dialog_string_edittext)).getText().toString());
        fill("妈妈生日", false, 0, 1, AlertDialog.BUTTON_POSITIVE);
        expectRows("妈妈生日 公历 1月1日|纪念日 公历 12月31日|");
        // Editing must keep the day's id.
        assertEquals(id, f.list.get(0).getId());

        touch(1, true);
        AlertDialog ask = dialog();
        assertEquals("删除这个日子？", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        expectRows("妈妈生日 公历 1月1日|");

        f.fab.performClick();
        // A cancelled add must not reach the file, and the deleted day must be gone from it.
        fill("不要", true, 1, 1, AlertDialog.BUTTON_NEGATIVE);
        String xml = Files.readString(new File(f.getActivity().getFilesDir(), "vv/mydays.xml").toPath());
        assertTrue(xml, xml.contains("妈妈生日") && !xml.contains("不要") && !xml.contains("纪念日"));

        // A new MainActivity reads the list back, so the edited day survives a restart.
        f = open();
        expectRows("妈妈生日 公历 1月1日|");
    }

    @Test
    public void dataTouchesOnlyTheGivenIdAndRereads() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "d.xml");
        MyDaysData data = MyDaysData.getInstance();
        // init points the data at a fresh file, which starts empty.
        data.init(file);
        assertTrue(data.loadDays().isEmpty());
        // Text with XML special characters, quotes, a newline and outer spaces must round-trip
        // unchanged.
        data.addDay(new MyDay("1", true, 0, 1, " a<&\"'>\nb "));
        data.addDay(new MyDay("2", true, 1, 2, "b"));
        data.addDay(new MyDay("3", false, 2, 3, "c"));
        data.modifyDay(new MyDay("2", false, 11, 31, "B"));
        data.removeDay("3");
        // Removing an id that is not stored is expected to change nothing.
        data.removeDay("4");
        // init again rereads the file, so the result shows what was written.
        data.init(file);
        StringBuilder s = new StringBuilder();
        for (MyDay d : data.loadDays()) {
            s.append(d.getId()).append(d.isSunDay()).append(d.getMonth()).append(d.getDay()).append(d.getTxt()).append('|');
        }
        // Each entry is id, sunDay, month, day, txt; e.g. "2false1131B" is day 2 made lunar, month
        // 11, day 31, text B.
        assertEquals("1true01 a<&\"'>\nb |2false1131B|", s.toString());
    }
}
