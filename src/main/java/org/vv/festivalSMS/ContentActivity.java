/*
 * Shows one festival's greeting texts in a list and sends the tapped one as an SMS. onCreate reads
 * the XML file named by the intent synchronously, passes each text and the title through show, and
 * fills list before the adapter is attached. The adapter and the tap listener both index the same
 * list, so the row a user sees is the text that is sent. The toolbar's up arrow and the back key
 * both leave through back, which plays the right-slide exit animation.
 */
package org.vv.festivalSMS;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.vv.business.ChineseCode;
import org.vv.business.FesitialData;
import org.vv.business.GDTBanner;

/**
 * The greeting messages of the "dataFile" extra (a file under org.vv.data/) under the "name"
 * extra. Tapping one opens the SMS composer with its text.
 */
public class ContentActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /** The texts as shown, traditional under ChineseCode.isTW(); a tap sends the shown text. */
    final List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title goes through the same locale conversion as the texts.
        getSupportActionBar().setTitle(show(getIntent().getStringExtra("name")));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> back());

        // A few lines of plain XML: read here rather than on a thread.
        for (Map<String, String> m : new FesitialData().read(
                "org.vv.data/" + getIntent().getStringExtra("dataFile"), new String[]{"txt"})) {
            // A message element without a txt attribute gives an empty string from getAttribute,
            // so it appears as a blank row rather than being skipped.
            list.add(show(m.get("txt")));
        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.recycler_devide_line));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is used. The inflated
                // root of content_item is cast to TextView when a row is bound.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.content_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(this, recyclerView,
                new RecyclerViewClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position comes from getChildAdapterPosition of the tapped row and
                        // indexes list directly.
                        sendSms(list.get(position));
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));

        new GDTBanner(this);
    }

    /**
     * A null text passes through unchanged. Conversion happens only for the Taiwan, Hong Kong or
     * Macau locales.
     */
    private static String show(String text) {
        return text != null && ChineseCode.isTW() ? ChineseCode.toTraditional(text) : text;
    }

    /** Opens the SMS composer with the text; nothing happens when no app takes it. */
    private void sendSms(String text) {
        // The smsto: URI has no recipient, so the user chooses one in the SMS app. sms_body is the
        // extra that SMS apps read to prefill the message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * finish comes before overridePendingTransition so the slide animation applies to this
     * activity's exit.
     */
    private void back() {
        finish();
        overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
