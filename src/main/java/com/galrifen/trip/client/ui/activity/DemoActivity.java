/*
 * Shows a PickTimeView from the demo layout, sets its view type, and starts it at the current
 * time.
 */
package com.galrifen.trip.client.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galrifen.trip.client.R;
import com.galrifen.trip.client.ui.widgets.PickTimeView;

public class DemoActivity extends AppCompatActivity {
    private PickTimeView pickTimeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        pickTimeView = (PickTimeView) findViewById(R.id.pickDate);
        pickTimeView.setViewType(2);
        // Starts the picker at the device's current time in milliseconds.
        pickTimeView.setTimeMillis(System.currentTimeMillis());
    }
}
