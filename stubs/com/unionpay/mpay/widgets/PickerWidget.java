// Stand-in part of UnionPay's plug-in (com.unionpay.mpay.widgets.PickerWidget): shows the selected option; a click confirms
// it to the listener (OptionClickListener).
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.widget.TextView;

public class PickerWidget extends TextView {
    public interface Listener {
        void onOptionSelected(String option);
    }

    Listener listener;
    String selectedOption;

    public PickerWidget(Context context, String option, Listener listener) {
        super(context);
        this.listener = listener;
        selectedOption = option;
        setText(option);
        setOnClickListener(new OptionClickListener(this));
    }
}
