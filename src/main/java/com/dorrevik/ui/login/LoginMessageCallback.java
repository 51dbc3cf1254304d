/*
 * Fills LoginLayout's name and password fields from a UserInfo in message.obj, choosing the
 * behaviour by message.what. Code 100007, the code AccountListAdapter posts for a picked account,
 * fills both fields and puts the cursor at their ends. Code 100013 fills them and calls login, and
 * 100014 only fills them.
 */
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
		boolean handled = false;
		if (message.what == 100007) {// HANDLER_CLICKED_ACCOUNT_MESSAGE
			UserInfo account = (UserInfo) message.obj;
			this.loginLayout.userNameEdit.setText(account.userName);
			this.loginLayout.passwordEdit.setText(account.password);
			if (this.loginLayout.passwordEdit.getText() != null) {
				CharSequence passwordText = this.loginLayout.passwordEdit.getText();
				// The cursor can only be moved on Spannable text, so other CharSequence types are
				// left as they are.
				if ((passwordText instanceof Spannable)) {
					Spannable spannable = (Spannable) passwordText;
					Selection
							.setSelection(spannable, passwordText.length());
				}
			}
			if (this.loginLayout.userNameEdit.getText() != null) {
				CharSequence nameText = this.loginLayout.userNameEdit.getText();
				if ((nameText instanceof Spannable)) {
					Spannable spannable = (Spannable) nameText;
					Selection
							.setSelection(spannable, nameText.length());
				}
			}
			handled = true;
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
		// Only 100007 returns true. 100013 and 100014 fill the fields but return false, so the
		// Handler also passes them to its own handleMessage.
		return handled;
	}
}
