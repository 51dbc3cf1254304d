/*
 * Connects the game to a channel SDK reached through the GameProxy singleton. Lifecycle calls and
 * activity results are passed to the proxy, and so are login, payment and extra-data requests from
 * native code. The proxy's user callbacks come back here and are turned into JSON messages for
 * native code. initSdk initializes the proxy and then calls onCreate, which registers this object
 * as the user listener. onLoginSuccess sets the user field that buyItem later reads, and onLogout
 * clears it before refreshing the app.
 */
package com.obvelor.platform.lj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.easyndk.classes.AndroidNDKHelper;
import com.obvelor.platform.AndroidUtils;
import com.obvelor.platform.PlatFormHelper;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.PayCallBack;
import com.torberio.game.proxy.XMExitCallback;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatFormHelperLJ extends PlatFormHelper implements XMUserListener { 
	/**
	 * Set on login success and cleared on logout; buyItem needs it to be non-null.
	 */
	public XMUser user;

	@Override
	public void onCreate() {
		GameProxy.getInstance().onCreate(context);
		GameProxy.getInstance().setUserListener(context, this);
	}

	@Override
	public void onPause() {
		GameProxy.getInstance().onPause(context);
	}

	@Override
	public void onStop() {
		GameProxy.getInstance().onStop(context);
	}

	@Override
	public void onDestory() {
		GameProxy.getInstance().applicationDestroy(context);
	}

	public void onRestart() {
        GameProxy.getInstance().onRestart(context);
    }
	
	@Override
	public void onResume() {
		GameProxy.getInstance().onResume(context);
	}

	@Override
	public void onBackKeyDown(JSONObject dict) {
		// Lets the proxy decide how to exit. If the channel shows its own exit screen, onExit
		// closes the app; otherwise onNo3rdExiterProvide shows a confirmation dialog.
		GameProxy.getInstance().exit(context, new XMExitCallback() {
            @Override
            public void onExit() {
                Toast.makeText(PlatFormHelperLJ.this.context, "由渠道退出界面退出", Toast.LENGTH_LONG).show();
                PlatFormHelperLJ.this.context.finish();
                // Finishing the activity alone would leave the process running, so System.exit
                // ends it.
                System.exit(0);
            }
            
            @Override
            public void onNo3rdExiterProvide() {
                // 这里代表没有渠道提供退出接口，此处由游戏处理退出逻辑。
                AlertDialog.Builder builder = new AlertDialog.Builder(PlatFormHelperLJ.this.context);
                builder.setTitle("退出游戏！");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	PlatFormHelperLJ.this.context.finish();
                        System.exit(0);
                    }
                });
                // The dialog has only a positive button, so dismissing it keeps the game running.
                builder.show();
            }
        });
	}
	
	@Override
	public void onMenuKeyDown(JSONObject dict) {
		
	}
	
	@Override
	public void onHomeKeyDown(JSONObject dict) {
		
	}
	
	@Override
	public void showPlatformCenter(JSONObject dict) {
		
	}

	@Override
	public void initSdk(JSONObject dict) {
		
		GameProxy.getInstance().applicationInit(context);
		// Completion is reported as soon as applicationInit returns, and onCreate then registers
		// the user listener. The context must already have been set by initlisterner.
		AndroidNDKHelper.SendMessageWithParameters("initSdkComplete", null);
		onCreate();
	}

	@Override
	public void getPlatformInfo(JSONObject dict) {
		Log.i("bds", "PlatFormHelperLJ.getPlatformInfo");
		final JSONObject obj = new JSONObject();
		// 取mac地址
		String macaddress = AndroidUtils.getMacAddress(context);
		if (macaddress == null || macaddress.length() <= 0)
			macaddress = "";
		macaddress = macaddress.replace(":", "");

		try {
			obj.put("macaddress", macaddress);
			obj.put("platform", "androidlj");
			obj.put("KResBaseRequestUrl", getkResBaseRequestUrl());
			// Native code is told not to run its own login, because the channel SDK handles it.
			obj.put("isUseLogin", false);
		} catch (JSONException err) {
			err.printStackTrace();
		}

		context.runOnGLThread(new Runnable() {
			public void run() {
				AndroidNDKHelper.SendMessageWithParameters("getPlatformInfoCall", obj);
			}
		});
	}

	@Override
	public void login(JSONObject dict) {
		// The dict goes straight to the proxy; the retries from onLoginFailed and relogin pass
		// null.
		GameProxy.getInstance().login(context, dict);
	}

	@Override
	public void loginCallBackPlatForm(JSONObject dict) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameProxy.getInstance().onActivityResult(context, requestCode, resultCode, data); 
	}

	@Override
	public void onLoginFailed(String reason, Object customParams) {
		String tip = "登录失败";
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        // Each failure starts another login attempt with no parameters.
        login(null);
	}

	@Override
	public void onLoginSuccess(XMUser user, Object customParams) {
		Log.i("bds", "PlatFormHelperLJ.onLoginSuccess");
		this.user = user;
		final JSONObject obj = new JSONObject();
		String tip = "登录成功"; 
        String nickname = user.getUsername();
        String userid = user.getUserID();
        String sessionid = user.getToken();
        String channelid = user.getChannelID();
        // Native code receives the token and the channel joined by a tilde, e.g. token abc and
        // channel 7 give abc~7.
        sessionid = sessionid + "~" + channelid;
		try {
			obj.put("sessionid", sessionid);
			obj.put("userid", userid);
			obj.put("nickname", nickname);
		} catch (JSONException err) {
			err.printStackTrace();
		}
		
		// 读取清单中的渠道代码
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get("XMGAME_CHANNEL_CODE");
            }
        } catch (final PackageManager.NameNotFoundException e) {
            // A lookup failure is rethrown unchecked, so no login message is sent.
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
		String channelString = value.toString();
		
		try {
			obj.put("channelString", channelString);
		} catch (JSONException err) {
			err.printStackTrace();
		}
		
		// The JSON is sent on the GL thread, while the success toast is shown on the calling
		// thread.
		context.runOnGLThread(new Runnable() {
			public void run() {
				AndroidNDKHelper.SendMessageWithParameters("loginformCall", obj);
			}
		});
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}

	/**
     * 登出回调：清除当前用户并刷新app state
     */
    @Override
    public void onLogout (Object customParams) {
    	user = null; 
    	refreshApp();
    }
    

	public void buyItem(JSONObject dict ) {
		// The base method returns an empty string if productid, cost, gid or serverSid is missing.
		String orderid = generateOrderId(dict);
		try {
			String pid = dict.getString("productid"); 
			String cost = dict.getString("cost");    
			String pn = dict.getString("productname"); 
			// This extra string comes back in the payment callback: the order id and the channel
			// user id joined by a tilde. It needs a logged-in user.
			String extrString = orderid + "~" + user.getChannelUserId();
			// Converts whole units to cents, e.g. cost 6 gives 600. A non-integer cost throws
			// NumberFormatException, which the JSONException catch below does not handle.
			int total = Integer.valueOf(cost).intValue() * 100;

			GameProxy.getInstance().pay(
					context,// 上下文对象
					total, // 支付金额，单位:分
					pn, // 道具名称
					10,// 充值倍率
					extrString,// 游戏开发者可选字段，会在支付回调时给到开发者。
					"http://pay.studio.example/gamepageweb/lengjing.do", // 服务器端回调地址
					new PayCallBack() {
						// 支付成功回调
						@Override
						public void onSuccess(String msg) {
							// On success the player is only told to refresh; no message is sent to
							// native code here.
							Toast.makeText(context, "购买成功,请点击刷新按钮", Toast.LENGTH_SHORT).show();
							Log.i("cocos2d-x debug info", "支付成功");
						}
						// 支付失败回调
						@Override
						public void onFail(String msg) {
							Log.i("cocos2d-x debug info", "支付失败");
						}
					});
		} catch (JSONException err) {
			err.printStackTrace();
		}
    }

	public void loginCancel(JSONObject dict) {
		Log.i("coco2d-x", "dbuge");
		
	}

	//切换账号
	public void relogin(JSONObject dict) {
		Log.i("sdk", "relogin开始");
		login(null);
		Log.i("sdk", "relogin结束");		
	}
	
	public void sendMUData( JSONObject dict ) {
		// Passes the whole request object to the proxy as a JSON string.
		GameProxy.getInstance().setExtData(context, dict.toString()); 
		return;
	}
}
