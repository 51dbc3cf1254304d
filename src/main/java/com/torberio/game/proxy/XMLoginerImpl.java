/*
 * Implements login and relogin on the Dorrevik SDK singleton, with every result arriving
 * asynchronously through listener callbacks while the methods themselves return at once. doLogin
 * opens the SDK login dialog; on success it builds an XMUser from the returned bundle and reports
 * it, and on an SDK login error it reports the error message as failure. doRelogin first asks the
 * SDK for the current user's info: if that succeeds it logs out and then logs in, and every other
 * branch, including a failed logout, goes straight to the inherited login with the same arguments.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;
import com.dorrevik.util.Util;

public class XMLoginerImpl extends AbstractUpdaterXMLoginer {

    @Override
    void doLogin(final Activity context, final XMLoginCallBack loginCallBack, final String channel) {
    	Dorrevik.getInstance().openLoginDialog(context, new CallbackListener() {
            @Override
            public void onLoginSuccess(Bundle values) {
            	super.onLoginSuccess(values);
                
                String userId = values.getString("dj_mid");
                String username = values.getString("dj_username");
                String token = values.getString("dj_token");
                Log.i("XMSDK","userId="+userId);
                // The user id is the channel, an underscore and the SDK member id, so channel "dl"
                // with dj_mid "1001" gives "dl_1001"; the token and username come from the same
                // bundle.
                XMUser xmuser = new XMUser(channel + "_" + userId,channel, token, username, XMUtils.getProductCode(context));
                loginCallBack.onSuccess(xmuser);
            }
            
			@Override
			public void onLoginError(DorrevikError error) {
                int errorCode = error.getMErrorCode();
                String errorMsg = error.getMErrorMessage();
                Log.i("XMSDK","onLoginError:"+errorCode+"|"+errorMsg);
                // Only the message text reaches the caller; the error code is logged and dropped.
                loginCallBack.onFailed(errorMsg);
			}
			
			// Only logs; the login callback gets neither success nor failure on this path.
			@Override
			public void onError(Error error) {
                String errorMessage = error.getMessage();
                Log.i("XMSDK","onError:"+errorMessage);
			}
        });
    	
        return;
    }

    @Override
    void doRelogin(final Activity context, final XMLoginCallBack loginCallBack, final String channel) {
        /**
         * 若能取到当前用户信息，先注销再登录；否则直接登录
         */
    	Dorrevik.getInstance().getInfo(context, new CallbackListener() {

			@Override
			public void onInfoSuccess(Bundle userInfo) {
				// The returned user info is not read; its arrival only decides that a logout comes
				// before the new login.
				Dorrevik.getInstance().logout(context, new CallbackListener() {
                    /**
                     * 注销成功后重新登录
                     */
                    @Override
                    public void onLogoutSuccess() {
                        login(context, loginCallBack, channel);
                    }
                    
                    /**
                     * 退出失败回调，直接切换帐号
                     */
                    @Override
                    public void onLogoutError(DorrevikError error) {
                        int errorCode = error.getMErrorCode();
                        String errorMsg = error.getMErrorMessage();
                        // Login runs before the error is logged, so the account switch proceeds
                        // even though logout failed.
                        login(context, loginCallBack, channel);
                        Log.i("XMSDK","onLogoutError:"+errorCode+"|"+errorMsg);
                    }
                    
                    @Override
        			public void onError(Error error) {
                        String errorMessage = error.getMessage();
                        Log.i("XMSDK","onError:"+errorMessage);
                        login(context, loginCallBack, channel);
        			}
                });
			}
			
			/**
			 * 获取用户信息失败时直接登录
			 */
            @Override
            public void onInfoError(DorrevikError error) {
                // No session info means nothing to log out of, so login starts directly.
                login(context, loginCallBack, channel);
            }
            
            @Override
			public void onError(Error error) {
                String errorMessage = error.getMessage();
                // Unlike the other error branches, this one also passes the message to Util.alert
                // before logging in.
                Util.alert(context, "onError:"+errorMessage);
                login(context, loginCallBack, channel);
			}
		});
    	
        return;
    }
}
