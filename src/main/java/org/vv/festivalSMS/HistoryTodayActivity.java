/*
 * Lists the history entries for today's month and day and shows one entry's text in a dialog when
 * its row is tapped. The list is loaded on a background thread and handed to the main thread
 * through handler. handler swaps in the new list and refreshes the adapter. Until that message
 * arrives, list is empty and the screen shows no rows. The adapter and the tap listener both read
 * the list field at call time, so they see the loaded list as soon as it is assigned.
 */
package org.vv.festivalSMS;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.vv.business.HistoryLoader;
import org.vv.vo.History;

/**
 * Today's events in history, each row with its date and title; tapping one shows its text.
 */
public class HistoryTodayActivity extends AppCompatActivity
{
	/**
	 * Message code telling handler that message.obj holds the loaded list.
	 */
	private static final int LOAD_DATA_COMPLETE = 0x2200;

	/**
	 * Computed once when the activity is created, e.g. "0915" for 15 September. Locale.US keeps
	 * the digits ASCII. A screen left open past midnight keeps the old day.
	 */
	String today = new SimpleDateFormat("MMdd", Locale.US).format(new Date());
	ArrayList<History> list = new ArrayList<>();
	HistoryAdapter adapter;

	/**
	 * The Handler is created while the activity's fields are initialized on the main thread, so
	 * this callback runs on that thread and can touch the adapter.
	 */
	Handler handler = new Handler(message ->
	{
		if (message.what == LOAD_DATA_COMPLETE)
		{
			// The field is replaced rather than filled in place; the adapter reads the field on
			// every call, so notifyDataSetChanged shows the new entries.
			list = (ArrayList<History>) message.obj;
			adapter.notifyDataSetChanged();
		}
		return true;
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_catelog);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.menu_history);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(v -> onKeyDown(KeyEvent.KEYCODE_BACK, null));

		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		adapter = new HistoryAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.recycler_devide_line));
		recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView,
				new RecyclerViewClickListener.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				History history = list.get(position);
				AlertDialog dialog = new AlertDialog.Builder(HistoryTodayActivity.this)
						.setTitle(history.getTitle())
						.setMessage(new HistoryLoader().loadContent("a", today, history.getId()).getText())
						.create();
				Window window = dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.dialog_anim);
				dialog.show();
			}

			@Override
			public void onItemLongClick(View view, int position)
			{
			}
		}));

		// Loading runs off the main thread. Its result reaches the UI only through the message
		// posted to handler.
		new Thread(() ->
		{
			Message message = handler.obtainMessage(LOAD_DATA_COMPLETE);
			message.obj = new HistoryLoader().get("a", today);
			handler.sendMessage(message);
		}).start();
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

	class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder>
	{
		@Override
		public int getItemCount()
		{
			return list.size();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Reuses the myday_item row layout; tv_txt holds the title and tv_date the entry's
			// date.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myday_item, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position)
		{
			History history = list.get(position);
			holder.tvTxt.setText(history.getTitle());
			holder.tvDate.setText(history.getHDate());
		}

		class MyViewHolder extends RecyclerView.ViewHolder
		{
			TextView tvTxt, tvDate;

			MyViewHolder(View view)
			{
				super(view);
				tvTxt = view.findViewById(R.id.tv_txt);
				tvDate = view.findViewById(R.id.tv_date);
			}
		}
	}
}
