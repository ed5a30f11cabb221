package com.galvebex.addis.aliplayer.view.choice;

import android.app.Dialog;
import android.content.Context;

/**
 * Holds the speed view the caller sets as its content.
 */
public class AlivcShowSpeedDialog extends Dialog {
    public AlivcShowSpeedDialog(Context context) {
        super(context);
    }
}
