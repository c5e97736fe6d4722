package org.vv.festivalSMS;

public class FireworkActivity extends androidx.appcompat.app.AppCompatActivity {
}
