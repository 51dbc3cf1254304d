package com.dorrevik.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SecurityAnswerImeListener
        implements android.widget.TextView.OnEditorActionListener
{

    final QuickLoginDialog loginPage;

    SecurityAnswerImeListener(QuickLoginDialog loginPage)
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
            InputMethodManager inputmethodmanager = (InputMethodManager)textview.getContext().getSystemService("input_method");
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            loginPage.checkAnswer();
        }
        return flag1;
    }
}
