/*
 * Broadcast receiver that reads the headset plug state and microphone presence from the intent
 * extras and only logs them; it keeps no state.
 */
package com.galrifen.trip.client.presenter.hx_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra falls back to 0, so absent data reads as unplugged and as no microphone.
        boolean isInsertHeadset = intent.getIntExtra("state", 0) != 0;
        intent.getStringExtra("name");
        boolean hasMicrophone = intent.getIntExtra("microphone", 0) != 0;
        
        EMLog.d("HeadsetReceiver", String.format("耳机插入: %b, 有麦克风: %b", isInsertHeadset, hasMicrophone));
    }
}
