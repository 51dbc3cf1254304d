// 代替 EasyNDK 的 Java 部分 com.easyndk.classes.AndroidNDKHelper 和它连着的 cocos2d-x 引擎：
// 引擎发来的调用从 RecieveCppMessage 进来，按名字在 UI 线程调用接收者的 public 方法；
// 发给引擎的消息由这个替身引擎逐行打印（"engine <- 名字 {json}"）并保存，供运行和测试读取。
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidNDKHelper {
	private static final String CALL_NAME = "calling_method_name";
	private static final String CALL_PARAMS = "calling_method_params";

	private static Object callHandler = null;
	/** 引擎收到的消息，一条一行："名字" 或 "名字 {json}" */
	public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

	public static void SetNDKReciever(Object receiver) {
		callHandler = receiver;
	}

	/** 发给引擎 */
	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		// Nothing reaches native code in this stub, unlike EasyNDK, which passes the message to
		// the C++ side; here the line is only printed and kept in sentMessages.
		String line = paramList == null ? methodToCall : methodToCall + " " + paramList;
		System.out.println("engine <- " + line);
		sentMessages.add(line);
	}

	/** 引擎的入口：{"calling_method_name": "...", "calling_method_params": {...}} */
	public static void RecieveCppMessage(String json) {
		final String name;
		final JSONObject params;
		try {
			JSONObject message = new JSONObject(json);
			name = message.getString(CALL_NAME);
			params = message.optJSONObject(CALL_PARAMS);
		} catch (JSONException e) {
			Log.e("AndroidNDKHelper", "bad engine message: " + json, e);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callHandler == null) {
					Log.e("AndroidNDKHelper", "no receiver for " + name);
					return;
				}
				try {
					Method method = callHandler.getClass().getMethod(name, JSONObject.class);
					method.invoke(callHandler, params);
				} catch (NoSuchMethodException e) {
					Log.e("AndroidNDKHelper", "receiver has no method " + name);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		});
	}

	/** 引擎最近一次收到的名为 name 的消息的参数；没有参数时为空对象，没收到过为 null */
	public static JSONObject lastParams(String name) {
		synchronized (sentMessages) {
			for (int i = sentMessages.size() - 1; i >= 0; i--) {
				String line = sentMessages.get(i);
				if (line.equals(name)) {
					return new JSONObject();
				}
				if (line.startsWith(name + " ")) {
					try {
						return new JSONObject(line.substring(name.length() + 1));
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	public static void clearMessages() {
		sentMessages.clear();
	}
}
