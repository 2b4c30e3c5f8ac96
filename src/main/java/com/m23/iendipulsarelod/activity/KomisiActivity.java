/*
 * Displays the activity_komisi layout and nothing more: it binds no views, loads no data and sets
 * no listeners.
 */
package com.m23.iendipulsarelod.activity;

import android.os.Bundle;

import com.m23.iendipulsarelod.R;
import androidx.appcompat.app.AppCompatActivity;

public class KomisiActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komisi);
    }

}
