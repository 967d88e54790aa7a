/*
 * Start screen whose two image buttons both go through open to start the next screen. open accepts
 * a tap only when at least a second has passed since the last accepted one. mLastClickTime is
 * shared, so a quick tap on the other button is dropped too.
 */
package com.calbefen.fasterliteforfacebookcolorforfacebbok;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Start screen: opens the mode picker or the colour picker. Back leaves the app.
 */
public class CALBEFEN_Start_Activity extends Activity {
    ImageView btnMode, btnColor;
    /**
     * Starting at zero lets the first tap through once the device has been up for a second or
     * more.
     */
    long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.calbefen_activity_start);

        btnMode = findViewById(R.id.btnMode);
        btnColor = findViewById(R.id.btnColor);
        btnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(CALBEFEN_MainActivity.class);
            }
        });
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(CALBEFEN_FbSelectColor.class);
            }
        });
        // On a 720 x 1280 screen each button gets 720 * 996 / 1080 = 664 by 1280 * 400 / 1920 =
        // 266 pixels, because false scales the height by the screen height.
        Help.setSize(btnMode, 996, 400, false);
        Help.setSize(btnColor, 996, 400, false);
    }

    private void open(Class<?> screen) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        startActivity(new Intent(this, screen));
    }
}
