/*
 * Click listener that CheckBoxItem attaches to its whole row at construction, keeping that item as
 * owner.
 */
package com.dorrevik.widget.common;

import android.view.View;

final class CheckBoxClickListener
        implements android.view.View.OnClickListener
{

    final CheckBoxItem owner;

    CheckBoxClickListener(CheckBoxItem owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
    }
}
