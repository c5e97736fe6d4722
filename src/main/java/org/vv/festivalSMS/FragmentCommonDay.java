/*
 * Shows a three-column grid of entries read from the catelog_2.xml data file, each with a name and
 * a mipmap image. Tapping an entry opens ContentActivity with that entry's data file and name.
 * onCreateView builds the grid and tap listener, then starts a thread that reads the entries
 * through FesitialData and posts them to the handler. The handler callback stores the same list in
 * both the fragment and the adapter. The tap listener reads the fragment's list, so both must hold
 * that one list for tap positions to match the rows shown.
 */
package org.vv.festivalSMS;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Map;

import org.vv.business.ChineseCode;
import org.vv.business.FesitialData;

public class FragmentCommonDay extends Fragment
{
	private static final String TAG = "FragmentCommonDay";
	private static final int LOAD_DATA_COMPLETE = 0x2100;

	RecyclerView recyclerView;

	FesitialData fesitialData = new FesitialData();
	/**
	 * Each map describes one entry with keys id, name, imgName and dataFile. The handler replaces
	 * this list with the loaded one.
	 */
	ArrayList<Map<String, String>> list = new ArrayList<>();

	/**
	 * Messages posted by the loading thread are handled by MyHandlerCallback.
	 */
	Handler handler = new Handler(new MyHandlerCallback());

	CommonDayAdapter commonDayAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.v_common_day, container, false);

		recyclerView = view.findViewById(R.id.recyclerView);

		RecyclerViewClickListener onItemTouchListener = new RecyclerViewClickListener(getContext(), recyclerView, new RecyclerViewClickListener.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// Indexes the fragment's list, which the handler sets to the same object the
				// adapter shows.
				Map<String, String> map = list.get(position);
				String dataFile = map.get("dataFile");
				Intent intent =new Intent(getActivity(), ContentActivity.class);

				// ContentActivity receives the entry's data file and display name as extras.
				Bundle bundle = new Bundle();
				bundle.putString("dataFile", dataFile);
				bundle.putString("name", map.get("name"));
				intent.putExtras(bundle);

				startActivity(intent);

				getActivity().overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
			}

			@Override
			public void onItemLongClick(View view, int position)
			{
			}
        });
		recyclerView.addOnItemTouchListener(onItemTouchListener);

		commonDayAdapter = new CommonDayAdapter();
		recyclerView.setAdapter(commonDayAdapter);
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		recyclerView.setHasFixedSize(true);

		int space = getResources().getDimensionPixelSize(R.dimen.space);
		recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        // The file is read on a worker thread, and the result reaches the views only through the
        // handler message.
        new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Requests the id, name, imgName and dataFile fields for each entry.
				ArrayList<Map<String, String>> catelogs = fesitialData.read("org.vv.data/catelog_2.xml",
						new String[]{"id", "name", "imgName", "dataFile"});

				Message message = handler.obtainMessage(LOAD_DATA_COMPLETE);
				message.obj = catelogs;
				handler.sendMessage(message);
			}
		}).start();

		return view;
	}

	public int getResourceIdByName(String resName)
	{
		// Resolves a mipmap by name in the activity's package. getIdentifier returns 0 when no
		// resource has that name.
		return this.getResources().getIdentifier(resName, "mipmap", getActivity().getPackageName());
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
						// Both the fragment and the adapter take the same list object, and the
						// whole grid is then redrawn.
						list = (ArrayList<Map<String, String>>) message.obj;

						commonDayAdapter.setData(list);
						commonDayAdapter.notifyDataSetChanged();
					}
					break;
			}
			return true;
		}
	}

	class CommonDayAdapter extends RecyclerView.Adapter<CommonDayAdapter.CommonDayViewHolder>
	{
		ArrayList<Map<String, String>> list = new ArrayList<>();

		public void setData(ArrayList<Map<String, String>> list)
		{
			this.list = list;
		}

		@Override
		public int getItemCount()
		{
			return list.size();
		}

		@Override
		public CommonDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.common_item, parent, false);
			return new CommonDayViewHolder(view);
		}

		@Override
		public void onBindViewHolder(CommonDayViewHolder holder, int position)
		{
			Map<String, String> map = list.get(position);

			// Names are converted to traditional characters when ChineseCode.isTW() is true.
			if (ChineseCode.isTW())
				holder.tv.setText(ChineseCode.toTraditional(map.get("name")));
			else
				holder.tv.setText(map.get("name"));
			// The image is found by the entry's imgName as a mipmap. Its numeric id becomes the
			// path of a res URI for the drawee view.
			Uri uri = new Uri.Builder()
					.scheme("res")
					.path(String.valueOf(getResourceIdByName(map.get("imgName"))))
					.build();
			holder.ivLogo.setImageURI(uri);
		}

		/**
		 * Caches the name and image views of one cell so that binding does not search the layout
		 * again.
		 */
		class CommonDayViewHolder extends RecyclerView.ViewHolder
		{
			TextView tv;
			SimpleDraweeView ivLogo;

			CommonDayViewHolder(View view)
			{
				super(view);
				ivLogo = view.findViewById(R.id.iv_logo);
				tv = view.findViewById(R.id.tv_date);
			}
		}
	}
}
