package com.dorrevik.ui.login;

import android.view.KeyEvent;
import android.widget.TextView;

final class PrimaryEditorActionListener
        implements android.widget.TextView.OnEditorActionListener
{

    final QuickLoginDialog loginPage;

    PrimaryEditorActionListener(QuickLoginDialog variable)
    {
        loginPage = variable;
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
            android.os.IBinder ibinder = textview.getWindowToken();
            int i = 0;
            inputmethodmanager.hideSoftInputFromWindow(ibinder, i);
            loginPage.submitPrimaryForm();
        }
        return flag1;
    }
}
