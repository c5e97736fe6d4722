package org.vv.festivalSMS;

public class CalendarActivity extends androidx.appcompat.app.AppCompatActivity {
}
