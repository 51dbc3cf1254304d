package com.dorrevik.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

final class NewPasswordImeListener
        implements android.widget.TextView.OnEditorActionListener
{

    final QuickLoginDialog loginPage;

    NewPasswordImeListener(QuickLoginDialog loginPage)
    {
        this.loginPage = loginPage;
    }

    public final boolean onEditorAction(TextView textview, int flag, KeyEvent keyevent)
    {
        boolean flag1 = true;
        if(flag != 6)
        {
            flag1 = false;
        } else
        {
            android.view.inputmethod.InputMethodManager inputmethodmanager = (android.view.inputmethod.InputMethodManager)textview.getContext().getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            loginPage.submitNewPassword();
        }
        return flag1;
    }
}
