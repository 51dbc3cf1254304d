/*
 * Editor-action listener for a QuickLoginDialog input field: when the keyboard reports the Done
 * action it hides the soft keyboard and then asks the dialog to check the account.
 */
package com.dorrevik.ui.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CheckAccountImeListener
        implements android.widget.TextView.OnEditorActionListener
{

    final QuickLoginDialog loginPage;

    CheckAccountImeListener(QuickLoginDialog loginPage)
    {
        this.loginPage = loginPage;
    }

    public final boolean onEditorAction(TextView textview, int flag, KeyEvent keyevent)
    {
        boolean flag1 = true;
        // Only IME_ACTION_DONE is consumed and returns true; any other action returns false so the
        // field's default editor handling still runs.
        if(flag != EditorInfo.IME_ACTION_DONE)
        {
            flag1 = false;
        } else
        {
            android.view.inputmethod.InputMethodManager inputmethodmanager = (android.view.inputmethod.InputMethodManager)textview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            loginPage.checkAccount();
        }
        return flag1;
    }
}
