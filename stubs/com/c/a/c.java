// Stand-in for the rate-dialog library that CategoryActivity uses (not served here), with the
// members it calls under the names it calls them: colours, title, message and three buttons, then
// b() shows the dialog. A button's click runs its listener (if any) and dismisses the dialog.
package com.c.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class c {

    public enum a { HORIZONTAL, VERTICAL }

    private final Context context;
    private final a orientation;
    private int backgroundColor, buttonTextColor, titleColor, messageColor;
    private int title, message;
    private int positiveColor, negativeColor, neutralColor;
    private int positiveText, negativeText, neutralText;
    private View.OnClickListener positiveListener, negativeListener, neutralListener;

    public c(Context context, a orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public c f(int color) {
        backgroundColor = color;
        return this;
    }

    public c d(int color) {
        buttonTextColor = color;
        return this;
    }

    public c k(int color) {
        titleColor = color;
        return this;
    }

    public c c(int color) {
        messageColor = color;
        return this;
    }

    public c b(int title) {
        this.title = title;
        return this;
    }

    public c a(int message) {
        this.message = message;
        return this;
    }

    public c p(int color) {
        positiveColor = color;
        return this;
    }

    public c o(int color) {
        negativeColor = color;
        return this;
    }

    public c q(int color) {
        neutralColor = color;
        return this;
    }

    public c a(int text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public c b(int text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public c c(int text, View.OnClickListener listener) {
        neutralText = text;
        neutralListener = listener;
        return this;
    }

    public Dialog b() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(color(backgroundColor));
        root.addView(text(title, titleColor));
        root.addView(text(message, messageColor));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(orientation == a.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        buttons.addView(button(dialog, positiveText, positiveColor, positiveListener));
        buttons.addView(button(dialog, negativeText, negativeColor, negativeListener));
        buttons.addView(button(dialog, neutralText, neutralColor, neutralListener));
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }

    private int color(int res) {
        return res == 0 ? 0 : context.getResources().getColor(res);
    }

    private TextView text(int res, int color) {
        TextView view = new TextView(context);
        view.setText(res);
        view.setTextColor(color(color));
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    private Button button(final Dialog dialog, int text, int color, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color(buttonTextColor));
        button.setBackgroundColor(color(color));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dialog.dismiss();
            }
        });
        return button;
    }
}
