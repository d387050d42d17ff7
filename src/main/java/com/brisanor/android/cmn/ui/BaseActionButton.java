package com.brisanor.android.cmn.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.brisanor.android.cmn.R;

/**
 * A button with a label, an optional icon at its start and one of the styles below. setText(int)
 * and setText(CharSequence) come from TextView; a null text shows an empty label.
 */
public class BaseActionButton extends AppCompatButton {

    public enum Style {
        /** Accent background, light text. */
        ACCENT,
        /** Black background, light text. */
        BLACK
    }

    public BaseActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    public void setStyle(Style style) {
        int backgroundColor = (style == Style.ACCENT) ? R.color.action_button_accent_color : R.color.action_button_black_color;
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
        setTextColor(ContextCompat.getColor(getContext(), R.color.action_button_text_color));
    }

    /**
     * Shows the drawable resource at the start of the label.
     */
    public void setIcon(int drawableResId) {
        setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
    }
}
