package com.dorrevik.widget.common;

import android.view.View;

final class CheckBoxClickListener
        implements android.view.View.OnClickListener
{

    final CheckBoxItem owner;

    CheckBoxClickListener(CheckBoxItem variable)
    {
        owner = variable;
    }

    public final void onClick(View view)
    {
        if(owner.checkListener != null)
        {
            CheckListener checklistener = owner.checkListener;
            boolean flag = owner.checked;
        }
    }
}
