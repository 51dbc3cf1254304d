/*
 * Handler callback for a QuickLoginDialog that, on one message code, writes the username of the
 * UserInfo carried in the message into the username field and places the cursor after its last
 * character.
 */
package com.dorrevik.ui.login;

import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;

import com.dorrevik.to.UserInfo;

final class TextRefreshHandler
        implements Handler.Callback
{

    final QuickLoginDialog loginPage;

    TextRefreshHandler(QuickLoginDialog loginPage)
    {
        this.loginPage = loginPage;
    }

    public final boolean handleMessage(Message message)
    {
        boolean flag = true;
        // Any other code returns false, so the owning Handler's own handleMessage still receives
        // it; for this code message.obj must be a UserInfo.
        if(message.what != 100007)
        {
            flag = false;
        } else
        {
        	UserInfo account = (UserInfo)message.obj;
            loginPage.usernameEdit.setText(account.username);
            if(loginPage.usernameEdit.getText() != null)
            {
                // 光标移到文本末尾
                CharSequence charsequence = loginPage.usernameEdit.getText();
                // Selection can only be set on Spannable text, so cursor placement is skipped for
                // any other text type.
                if(charsequence instanceof Spannable)
                {
                    android.text.Spannable spannable = (Spannable)charsequence;
                    Selection.setSelection(spannable, charsequence.length());
                }
            }
        }
        return flag;
    }


}
