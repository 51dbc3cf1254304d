package com.dorrevik.ui.login;

import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SecondaryEditorActionListener
        implements android.widget.TextView.OnEditorActionListener
{

    final QuickLoginDialog loginPage;

    SecondaryEditorActionListener(QuickLoginDialog variable)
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
            InputMethodManager inputmethodmanager = (InputMethodManager)textview.getContext().getSystemService("input_method");
            IBinder ibinder = textview.getWindowToken();
            int i = 0;
            inputmethodmanager.hideSoftInputFromWindow(ibinder, i);
            loginPage.submitSecondaryForm();
        }
        return flag1;
    }
}
