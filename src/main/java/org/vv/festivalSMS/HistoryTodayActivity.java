package org.vv.festivalSMS;

public class HistoryTodayActivity extends androidx.appcompat.app.AppCompatActivity {
}
