package org.vv.festivalSMS;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.vv.business.LauarUtils;

/**
 * Month calendar opening at today. The chosen day's solar date, weekday and lunar date are shown
 * under it.
 */
public class CalendarActivity extends AppCompatActivity
{
	TextView tvDate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.menu_calendar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(v -> onKeyDown(KeyEvent.KEYCODE_BACK, null));

		tvDate = findViewById(R.id.tv_date);
		CalendarView calendarView = findViewById(R.id.calendarView);
		// month is zero-based, as Calendar takes it.
		calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
			Calendar cd = Calendar.getInstance();
			cd.set(year, month, dayOfMonth);
			showDate(cd);
		});
		showDate(Calendar.getInstance());
	}

	/**
	 * Shows e.g. "2027年9月15日 星期三" and "农历八月十五" on the next line.
	 */
	private void showDate(Calendar cd)
	{
		String solar = new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA).format(cd.getTime());
		tvDate.setText(solar + "\n" + new LauarUtils().getLauar(cd));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
