package com.brisanor.android.ve.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.brisanor.android.cmn.ui.BaseActionButton;

/**
 * The sign-in button of the first screen.
 */
public class SignButton extends BaseActionButton {

    public SignButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
