/*
 * About screen that builds its text from the app name and, when the package lookup succeeds, a
 * version line.
 */
package org.vv.festivalSMS;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * About screen: the app's name and the version name of the installed package.
 */
public class FireworkActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firework);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.menu_about);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The up arrow reuses the back-key path with a null event; the back branch never reads the
		// event.
		toolbar.setNavigationOnClickListener(v -> onKeyDown(KeyEvent.KEYCODE_BACK, null));

		TextView tv = findViewById(R.id.tv);
		String text = getString(R.string.app_name);
		try
		{
			// If the package lookup throws NameNotFoundException, the version line is skipped and
			// only the app name is shown.
			text += "\n" + getString(R.string.about_version,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		}
		catch (PackageManager.NameNotFoundException ignored)
		{
		}
		tv.setText(text);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back finishes the screen with a right-slide animation instead of the default
			// transition.
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
