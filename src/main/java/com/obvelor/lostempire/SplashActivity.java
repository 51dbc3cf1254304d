/*
 * Shows the inherited splash screen on a white background and, when the splash stops, starts the
 * LostEmpire activity and finishes itself so Back cannot return to the splash.
 */
package com.obvelor.lostempire;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.torberio.game.proxy.XMSplashActivity;

public class SplashActivity extends XMSplashActivity {
    @Override
    public void onSplashStop() {
    	Log.i("bds", "onSplashStop");
        Intent intent = new Intent(this, LostEmpire.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
    	Log.i("bds", "getBackgroundColor");
        return Color.WHITE;
    }
}
