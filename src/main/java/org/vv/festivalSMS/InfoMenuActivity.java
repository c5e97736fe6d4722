package org.vv.festivalSMS;

public class InfoMenuActivity extends androidx.appcompat.app.AppCompatActivity {
}
