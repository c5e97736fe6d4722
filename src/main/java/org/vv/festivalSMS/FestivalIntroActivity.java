/*
 * Renders a Markdown text into a single TextView, with inline HTML and asset images allowed. The
 * raw resource comes from the resId intent extra, or R.raw.f1 when the extra is absent. read loads
 * the resource as UTF-8 text line by line, and Markwon then renders it. The toolbar back arrow and
 * the back key both finish the activity with the same slide-right animation.
 */
package org.vv.festivalSMS;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.vv.business.GDTBanner;

import ru.noties.markwon.Markwon;
import ru.noties.markwon.core.CorePlugin;
import ru.noties.markwon.html.HtmlPlugin;
import ru.noties.markwon.image.ImagesPlugin;

public class FestivalIntroActivity extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_intro);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			}
		});

		TextView textView = findViewById(R.id.tv);

		// CorePlugin gives base Markdown, HtmlPlugin lets inline HTML through, and
		// ImagesPlugin.createWithAssets lets images load from the app's assets.
		Markwon markwon = Markwon.builder(this)
				.usePlugin(CorePlugin.create())
				.usePlugin(HtmlPlugin.create())
				.usePlugin(ImagesPlugin.createWithAssets(this))
				.build();

		String content = read(getIntent().getIntExtra("resId", R.raw.f1));

		markwon.setMarkdown(textView, content);

		new GDTBanner(FestivalIntroActivity.this);
	}

	/**
	 * Appends the system line separator after every line, including the last. If an IOException
	 * occurs while reading, the text read so far is returned, so the error produces partial or
	 * empty content rather than an exception.
	 */
	private String read(int resId)
	{
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();

		try
		{
			reader = new BufferedReader(
					new InputStreamReader(getResources().openRawResource(resId), "utf-8")
			);
			String line = null;
			while ((line = reader.readLine())!= null)
			{
				builder.append(line);
				builder.append(System.getProperty("line.separator"));
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// reader stays null if opening failed, and close is then skipped.
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return builder.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key mirrors the toolbar back arrow, so both exits use the same animation.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
