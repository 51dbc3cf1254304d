package com.dorrevik.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;

import com.dorrevik.to.UserInfo;

/**
 * @Description:消息回调
 */
final class LoginMessageCallback implements Handler.Callback {

	final LoginLayout loginLayout;

	LoginMessageCallback(LoginLayout loginLayout) {
		this.loginLayout = loginLayout;
	}

	@Override
	public final boolean handleMessage(Message message) {
		boolean b = false;
		if (message.what == 100007) {// HANDLER_CLICKED_ACCOUNT_MESSAGE
			UserInfo account = (UserInfo) message.obj;
			this.loginLayout.userNameEdit.setText(account.userName);
			this.loginLayout.passwordEdit.setText(account.password);
			if (this.loginLayout.passwordEdit.getText() != null) {
				CharSequence cSequence1 = this.loginLayout.passwordEdit.getText();
				if ((cSequence1 instanceof Spannable)) {
					Spannable spannable = (Spannable) cSequence1;
					Selection
							.setSelection(spannable, cSequence1.length());
				}
			}
			if (this.loginLayout.userNameEdit.getText() != null) {
				CharSequence cSequence2 = this.loginLayout.userNameEdit.getText();
				if ((cSequence2 instanceof Spannable)) {
					Spannable spannable = (Spannable) cSequence2;
					Selection
							.setSelection(spannable, cSequence2.length());
				}
			}
			b = true;
		} else {
			if (message.what == 100013) {
				UserInfo account = (UserInfo) message.obj;
				this.loginLayout.userNameEdit.setText(account.userName);
				// 设置光标于用户名后
				this.loginLayout.userNameEdit.setSelection(account.userName.length());
				this.loginLayout.passwordEdit.setText(account.password);
				this.loginLayout.login();
			} else if (message.what == 100014) {
				UserInfo account = (UserInfo) message.obj;
				this.loginLayout.userNameEdit.setText(account.userName);
				// 设置光标于用户名后
				this.loginLayout.userNameEdit.setSelection(account.userName.length());
				this.loginLayout.passwordEdit.setText(account.password);
			}
		}
		return b;
	}
}
