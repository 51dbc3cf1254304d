// Stand-in part of UnionPay's plug-in (com.unionpay.mpay.views.ViewController): holds the card number typed on the
// panel's keypad and the card type confirmed on its picker.
package com.unionpay.mpay.views;

import android.widget.TextView;

import com.unionpay.mpay.widgets.PickerWidget;

public class ViewController implements PickerWidget.Listener {
    private final TextView display;
    private final StringBuilder input = new StringBuilder();
    private String cardType = "";

    ViewController(TextView display) {
        this.display = display;
    }

    void handleClick(String text) {
        input.append(text);
        refresh();
    }

    void reset() {
        input.setLength(0);
    }

    void refresh() {
        display.setText(input);
    }

    /** Before the pay action: show the number that is paid with. */
    void prepare() {
        refresh();
    }

    String getPrimaryValue() {
        return input.toString();
    }

    String getSecondaryValue() {
        return cardType;
    }

    @Override
    public void onOptionSelected(String option) {
        cardType = option;
    }
}
