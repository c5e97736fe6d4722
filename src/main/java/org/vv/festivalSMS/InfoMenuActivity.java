/*
 * Menu of secondary screens. The labels come from the info_menu string array, and a tap starts the
 * class at the same index in SCREENS with a left-slide animation. Back closes with the matching
 * right slide.
 */
package org.vv.festivalSMS;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Opened by the main screen's navigation icon. Each entry of R.array.info_menu opens the screen at
 * the same index of SCREENS.
 */
public class InfoMenuActivity extends AppCompatActivity
{
	/**
	 * Must stay the same length and order as R.array.info_menu. An extra label with no class here
	 * throws ArrayIndexOutOfBoundsException when tapped.
	 */
	private static final Class<?>[] SCREENS = {FestivalCatelogActivity.class,
			CalendarActivity.class, HistoryTodayActivity.class, FireworkActivity.class};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_menu);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.app_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(v -> onKeyDown(KeyEvent.KEYCODE_BACK, null));

		ListView listView = findViewById(R.id.listView);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.info_menu)));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			// Left slide on opening pairs with the right slide that each target screen plays on
			// back.
			startActivity(new Intent(InfoMenuActivity.this, SCREENS[position]));
			overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
		});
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
