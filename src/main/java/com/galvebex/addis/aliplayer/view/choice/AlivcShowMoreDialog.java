package com.galvebex.addis.aliplayer.view.choice;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds the more view the caller sets as its content.
 */
public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
