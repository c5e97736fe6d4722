/*
 * Lists the user's own dated entries and lets the user add them with the floating button, edit
 * them with a tap, and delete them with a long press. All storage goes through the MyDaysData
 * singleton, which onCreate initializes with a mydays.xml file under the app's files/vv directory.
 * Every change is followed by loadDays, which reads the entries on a new thread and posts them to
 * a Handler that swaps them into the adapter. Adding and editing both use DialogFragmentTemplate,
 * whose dismiss listener returns txt, month, day and sunDay in a Bundle.
 */
package org.vv.festivalSMS;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;

import org.vv.business.ChineseCode;
import org.vv.business.MyDaysData;
import org.vv.vo.MyDay;

public class FragmentMyDay extends Fragment {
    private static final String TAG = "FragmentMyDay";

    private static final String dataName = "mydays.xml";

    FloatingActionButton fab;
    RecyclerView recyclerView;

    MyDaysAdapter myDaysAdapter;

    ArrayList<MyDay> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The vv directory is created if absent, so the data file has a parent directory; the
        // result of mkdirs is not checked.
        File dir_file = new File(getActivity().getFilesDir(), "vv");
        if (!dir_file.exists()) {
            dir_file.mkdirs();
        }

        File file = new File(dir_file, dataName);
        // init must come before any loadDays call, and the first of those comes from onCreateView,
        // which runs after onCreate.
        MyDaysData.getInstance().init(file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.v_my_day, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(getContext(), recyclerView,
                new RecyclerViewClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // myDay is captured for the dialog callback so the edited entry keeps its
                        // original id.
                        MyDay myDay = list.get(position);
                        DialogFragmentTemplate dialog = DialogFragmentTemplate.newInstance();
                        dialog.setType(DialogFragmentTemplate.TYPE_MODIFY);
                        dialog.setTitle(getString(R.string.myday_dlg_modify));
                        // The dialog is pre-filled with the entry's current month, day, text and
                        // sunDay flag.
                        dialog.setMonth(myDay.getMonth());
                        dialog.setDay(myDay.getDay());
                        dialog.setTxt(myDay.getTxt());
                        dialog.setSunDay(myDay.isSunDay());
                        dialog.setDismissListener(new DialogFragmentTemplate.FragmentDialogListener() {
                            @Override
                            public void onFragment_Dialog_Listener(Bundle result) {
                                String txt = result.getString("txt");
                                int month = result.getInt("month");
                                int day = result.getInt("day");
                                boolean sunday = result.getBoolean("sunDay");
                                // Reusing the original id makes modifyDay target the same stored
                                // entry rather than adding a new one.
                                MyDay modifiedDay = new MyDay(myDay.getId(), sunday, month, day, txt);
                                MyDaysData.getInstance().modifyDay(modifiedDay);
                                loadDays();
                            }
                        });
                        dialog.show(getFragmentManager(), "");
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        MyDay myDay = list.get(position);
                        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.myday_del_dlg_title)
                                .setPositiveButton(getString(R.string.myday_del_dlg_del), (d, which) -> {
                                    // Deletes by id and then reloads, so the list redraws from
                                    // storage rather than being edited in place.
                                    MyDaysData.getInstance().removeDay(myDay.getId());
                                    loadDays();
                                    d.dismiss();
                                })
                                .setNegativeButton(getString(R.string.myday_del_dlg_cancel), (d, which) -> d.dismiss())
                                .create();
                        // The window exists once create() has run, which allows centering the
                        // dialog and applying the dialog_anim style before show.
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.setWindowAnimations(R.style.dialog_anim);
                        dialog.show();
                    }
                }));

        myDaysAdapter = new MyDaysAdapter();
        recyclerView.setAdapter(myDaysAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.recycler_devide_line));

        // The first load happens here; the list stays empty until the handler receives the result.
        loadDays();
        return rootView;
    }

    private void showAddDialog() {
        DialogFragmentTemplate dialog = DialogFragmentTemplate.newInstance();
        dialog.setType(DialogFragmentTemplate.TYPE_CREATE);
        dialog.setTitle(getString(R.string.myday_dlg_add));
        dialog.setDismissListener(result -> {
            String txt = result.getString("txt");
            int month = result.getInt("month");
            int day = result.getInt("day");
            boolean sunday = result.getBoolean("sunDay");
            // The new id is the current time in milliseconds written as a decimal string.
            String addId = String.valueOf(System.currentTimeMillis());
            MyDay addMyDay = new MyDay(addId, sunday, month, day, txt);
            MyDaysData.getInstance().addDay(addMyDay);
            loadDays();
        });
        dialog.show(this.getFragmentManager(), "");
    }

    /**
     * Marks load-complete messages; handleMessage acts only on this code.
     */
    static private final int LOAD_DATA_COMPLETE = 0x2100;
    /**
     * This Handler constructor binds to the looper of the thread that constructs the fragment, and
     * handleMessage runs there.
     */
    Handler handler = new Handler(new MyHandlerCallback());

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // A null payload leaves the current list untouched. Otherwise the fragment field and
            // the adapter share the new list object, so positions reported by tap listeners index
            // what is on screen.
            if (msg.what == LOAD_DATA_COMPLETE) {
                if (msg.obj != null) {
                    list = (ArrayList<MyDay>) msg.obj;
                    myDaysAdapter.setList(list);
                    myDaysAdapter.notifyDataSetChanged();
                }
            }
            // Returning true marks every message as handled, including codes other than
            // LOAD_DATA_COMPLETE.
            return true;
        }
    }

    // Loads the saved days off the main thread and hands them to the handler.
    private void loadDays() {
        // Each call starts its own thread, so after rapid changes the list shown is whichever
        // result message arrives last.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the fragment field; only the handler assigns the field.
                ArrayList<MyDay> list = MyDaysData.getInstance().loadDays();
                Message msg = handler.obtainMessage(LOAD_DATA_COMPLETE);
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }).start();
    }

    class MyDaysAdapter extends RecyclerView.Adapter<MyDaysAdapter.MyDaysViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 before the first load completes.
         */
        ArrayList<MyDay> list = new ArrayList<>();

        /**
         * Does not notify by itself; the handler calls notifyDataSetChanged right after.
         */
        public void setList(ArrayList<MyDay> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NotNull
        @Override
        public MyDaysViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myday_item, parent, false);
            return new MyDaysViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NotNull MyDaysViewHolder holder, int position) {
            MyDay myDay = list.get(position);
            holder.tvTxt.setText(myDay.getTxt());
            // Only the date text is converted to traditional characters; the user's own text is
            // shown exactly as entered.
            if (ChineseCode.isTW()) {
                holder.tvDate.setText(ChineseCode.toTraditional(myDay.getShowDate()));
            } else {
                holder.tvDate.setText(myDay.getShowDate());
            }
        }

        class MyDaysViewHolder extends RecyclerView.ViewHolder {
            /**
             * tvTxt shows the entry's text and tvDate its formatted date from getShowDate.
             */
            TextView tvTxt, tvDate;

            public MyDaysViewHolder(@NotNull View itemView) {
                super(itemView);
                tvTxt = itemView.findViewById(R.id.tv_txt);
                tvDate = itemView.findViewById(R.id.tv_date);
            }
        }
    }

}
