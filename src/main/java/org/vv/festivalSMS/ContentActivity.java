package org.vv.festivalSMS;

public class ContentActivity extends androidx.appcompat.app.AppCompatActivity {
}
