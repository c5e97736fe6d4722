/*
 * Shows a three-column grid of festivals, each cell with a name and an image, and opens the
 * matching introduction page when a cell is tapped. onCreate sets up the toolbar, grid and tap
 * listener. loadImageHeadData then fetches the list on a background thread and posts it to the
 * handler, whose callback passes it to the adapter. Both the cell image and the page opened on tap
 * are found by the resource name "f" plus the festival id: the image as a mipmap and the page as a
 * raw file. The toolbar back arrow and the back key both finish the activity with a slide-right
 * animation.
 */
package org.vv.festivalSMS;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.vv.business.ChineseCode;
import org.vv.business.GDTBanner;
import org.vv.mycalendar.FestivalCalendar;
import org.vv.vo.Festival;

public class FestivalCatelogActivity extends AppCompatActivity
{
	/**
	 * Message code posted by the loading thread; MyHandlerCallback handles only this code.
	 */
	private static final int LOAD_DATA_COMPLETE = 0x2000;

	RecyclerView recyclerView;
	FestivalAdapter adapter;

	/**
	 * Every message sent to this handler goes to MyHandlerCallback, which is where the adapter
	 * gets its data.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_festival_catelog);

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

		recyclerView = findViewById(R.id.recyclerView);
		adapter = new FestivalAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setHasFixedSize(true);

		int space = getResources().getDimensionPixelSize(R.dimen.space8);
		recyclerView.addItemDecoration(new SpaceItemDecoration(space));
		RecyclerViewClickListener listener = new RecyclerViewClickListener(this,
				recyclerView, new RecyclerViewClickListener.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				Festival festival = adapter.getFestival(position);
				Intent intent = new Intent(FestivalCatelogActivity.this, FestivalIntroActivity.class);
				// Looks up the raw resource "f" plus the id, so festival id 3 gives f3. The
				// resulting number is passed as the resId extra that FestivalIntroActivity reads.
				int resId = getResources().getIdentifier("f" + festival.getId(), "raw", getPackageName());
				intent.putExtra("resId", resId);
				startActivity(intent);
				overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}

			@Override
			public void onItemLongClick(View view, int position)
			{

			}
		});

		recyclerView.addOnItemTouchListener(listener);

		// Loading starts after the adapter is attached, so the handler callback always has an
		// adapter to fill.
		loadImageHeadData();

		new GDTBanner(this);
	}

	private void loadImageHeadData()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the main thread. The list reaches the adapter only through the handler
				// message, never directly from here.
				FestivalCalendar calendar = new FestivalCalendar();
				ArrayList<Festival> festivalArrayList = calendar.getAll(true, false);
				Message message = handler.obtainMessage(LOAD_DATA_COMPLETE);
				message.obj = festivalArrayList;
				handler.sendMessage(message);
			}
		}).start();
	}

	public int getResourceIdByName(String resName)
	{
		// Resolves a mipmap by name in this app's package. getIdentifier returns 0 when no
		// resource has that name.
		return FestivalCatelogActivity.this.getResources().getIdentifier(resName, "mipmap", FestivalCatelogActivity.this.getPackageName());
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

	class MyHandlerCallback implements Handler.Callback
	{

		@Override
		public boolean handleMessage(Message message)
		{
			switch (message.what)
			{
				case LOAD_DATA_COMPLETE:
					// A null result leaves the grid empty.
					if (message.obj != null)
					{
						ArrayList list = (ArrayList) message.obj;
						// The insert notice covers positions 0 to list.size() - 1. This matches
						// because the adapter starts with an empty list and this load runs once,
						// from onCreate.
						adapter.setData(list);
						adapter.notifyItemRangeInserted(0, list.size());
					}
					break;
			}
			return true;
		}
	}

	class FestivalAdapter extends RecyclerView.Adapter<FestivalAdapter.MyViewHolder>
	{
		ArrayList<Festival> list = new ArrayList<>();

		public void setData(ArrayList<Festival> list)
		{
			this.list = list;
		}

		/**
		 * The position comes from the tap listener on the same RecyclerView, so it indexes the
		 * list this adapter is showing.
		 */
		public Festival getFestival(int position)
		{
			return list.get(position);
		}

		@Override
		public int getItemCount()
		{
			return list.size();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.festival_item_catelog, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position)
		{
			Festival festival = list.get(position);
			// Names are converted to traditional characters when ChineseCode.isTW() is true.
			if (ChineseCode.isTW())
				holder.tv.setText(ChineseCode.toTraditional(festival.getShowName()));
			else
				holder.tv.setText(festival.getShowName());

			// Builds a URI with scheme res and the numeric mipmap id as its path, which the drawee
			// view loads. Festival id 3 points it at mipmap f3.
			Uri uri = new Uri.Builder()
					.scheme("res")
					.path(String.valueOf(getResourceIdByName("f" + festival.getId())))
					.build();
			holder.ivLogo.setImageURI(uri);
		}

		/**
		 * Caches the name and image views of one cell so that binding does not search the layout
		 * again.
		 */
		class MyViewHolder extends RecyclerView.ViewHolder
		{
			TextView tv;
			SimpleDraweeView ivLogo;

			MyViewHolder(View view)
			{
				super(view);
				ivLogo = view.findViewById(R.id.iv_logo);
				tv = view.findViewById(R.id.tv_date);
			}
		}
	}
}
