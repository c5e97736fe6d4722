/*
 * Shows festivals as a three-column grid of cells, each with an image and a name, and opens
 * ContentActivity for the cell the user taps. The owner passes in data through setList. That
 * method replaces the shared list field, which both the adapter and the tap handler read. Because
 * of that, a position reported by the tap listener indexes the same list the grid was drawn from.
 * Each cell's image is looked up by name among the mipmap resources and loaded through a res: URI.
 */
package org.vv.festivalSMS;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.vv.business.ChineseCode;
import org.vv.vo.Festival;

public class FragmentFestival extends Fragment {

    private static final String TAG = "FragmentFestival";

    RecyclerView recyclerView;
    FestivalAdapter adapter;
    List<Festival> list = new ArrayList<>();

    /**
     * The reference is replaced, not copied. If the view already exists, the adapter redraws now;
     * otherwise onCreateView's adapter reads the new list when it is first bound.
     */
    public void setList(List<Festival> list) {
        this.list = list;
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v_festival, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // RecyclerViewClickListener reports the tapped adapter position, which is used directly as
        // an index into list.
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(getContext(), recyclerView, new RecyclerViewClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Festival festival = list.get(position);
                String dataFile = festival.getDataFile();
                Intent intent = new Intent(getActivity(), ContentActivity.class);
                // ContentActivity receives the festival's id, dataFile and name as string extras
                // under these keys.
                Bundle bundle = new Bundle();
                bundle.putString("id", festival.getId());
                bundle.putString("dataFile", dataFile);
                bundle.putString("name", festival.getName());
                intent.putExtras(bundle);
                startActivity(intent);
                // Plays the slide-left transition for the new activity; requireNonNull throws if
                // the fragment is no longer attached when the tap arrives.
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            }

            // Long presses do nothing in this grid.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        adapter = new FestivalAdapter();
        recyclerView.setAdapter(adapter);
        // The grid has three cells per row; setHasFixedSize lets RecyclerView skip re-measuring
        // itself when item contents change.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true);
        // The space dimension is converted to pixels and handed to SpaceItemDecoration for the
        // gaps between cells.
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        return rootView;
    }
    
    /**
     * Resolves a resource id by name within the mipmap type of the app's own package;
     * getIdentifier returns 0 when no such name exists.
     */
    public int getResourceIdByName(String imgName) {
        return getResources().getIdentifier(imgName, "mipmap", Objects.requireNonNull(getActivity()).getPackageName());
    }
    class FestivalAdapter extends RecyclerView.Adapter<FestivalAdapter.MyViewHolder> {

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NotNull
        @Override
        public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.festival_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
            Festival festival = list.get(position);
            // When ChineseCode.isTW is true, the show name is converted to traditional characters
            // before display.
            if (ChineseCode.isTW()) {
                holder.tv.setText(ChineseCode.toTraditional(festival.getShowName()));
            } else {
                holder.tv.setText(festival.getShowName());
            }

            String name;
            if (ChineseCode.isTW()) {
                name = ChineseCode.toTraditional(festival.getShowName());
            } else {
                name = festival.getShowName();
            }

            // Bold and 1.2x size cover only the text before the first newline; for "Name\nDetail",
            // posNewline is 4, so the spans cover characters 0 to 4 and "Detail" keeps the plain
            // style.
            SpannableString styledText = new SpannableString(name);
            int posNewline = name.indexOf("\n");
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, posNewline, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new RelativeSizeSpan(1.2f), 0, posNewline, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This styled text replaces the plain text set just above.
            holder.tv.setText(styledText);

            // The URI path is the numeric resource id, so an image named by getImgName loads as
            // res:/<id> into the Fresco SimpleDraweeView.
            Uri uri = new Uri.Builder().scheme("res")
                    .path(String.valueOf(getResourceIdByName(festival.getImgName())))
                    .build();
            holder.ivLogo.setImageURI(uri);
        }

        /**
         * Holds one cell's views; tv is found under the tv_date id but shows the festival name.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView ivLogo;
            TextView tv;

            MyViewHolder(@NotNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                tv = itemView.findViewById(R.id.tv_date);
            }
        }
    }
}
