/*
 * Fallback click listener that LoadMoreView installs on its button when no load-more listener has
 * been set.
 */
package com.dorrevik.widget.common;

import android.view.View;

final class DefaultMoreListener
        implements android.view.View.OnClickListener
{

    final LoadMoreView owner;

    DefaultMoreListener(LoadMoreView owner)
    {
        this.owner = owner;
    }

    public final void onClick(View view)
    {
        // 未设置监听时不做处理
    }
}
