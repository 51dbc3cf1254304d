/*
 * Runs the Cocos2d-x game as an Android activity that keeps the screen on and passes each
 * lifecycle and activity-result callback to a platform helper after the base class handles it. The
 * helper is chosen once in onCreate, so each later forwarding call depends on onCreate having run
 * first.
 */
package com.obvelor.lostempire;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.obvelor.platform.IPlatFormHelper;
import com.obvelor.platform.PlatFormHelperLogin;
import com.obvelor.platform.lj.PlatFormHelperLJ;
import com.torberio.game.proxy.XMUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LostEmpire extends Cocos2dxActivity{
    
    private IPlatFormHelper platformHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("bds","LostEmpire.onCreate");
		super.onCreate(savedInstanceState);	
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	

		// A value of "app_store" picks the login helper. Any other value, including null, picks
		// the other helper, because equals is called on the literal.
		platformHelper = "app_store".equals(XMUtils.getXMConfig(this, "PLATFORM")) ? new PlatFormHelperLogin() : new PlatFormHelperLJ();
		platformHelper.initlisterner(this);
	}
	
	@Override
    protected void onPause() {
	    super.onPause();
	    platformHelper.onPause();
	}
	
	@Override
    protected void onResume() {
	    super.onResume();
	    platformHelper.onResume();
	}
	
	@Override
	protected void onStop(){
	    super.onStop();
	    platformHelper.onStop();
	}
	
	@Override
	protected void onRestart(){
	    super.onRestart();
	    platformHelper.onRestart();
	}
	
	@Override
	protected void onDestroy(){
	    super.onDestroy();
	    platformHelper.onDestory();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    platformHelper.onActivityResult(requestCode, resultCode, data);
	} 	
	
	static {
		// This runs once, when the class is first loaded, so the native library is in place before
		// onCreate runs.
		System.loadLibrary("game");
	}
}
