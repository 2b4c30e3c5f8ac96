/*
 * Inflates activity_scan_qrcode; no views are bound and no listeners are attached in this class.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;

import com.m23.iendipulsarelod.R;
import androidx.appcompat.app.AppCompatActivity;

public class ScanQrcodeActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
    }
}
