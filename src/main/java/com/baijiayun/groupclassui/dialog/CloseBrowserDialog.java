/*
 * Confirmation dialog for closing a browser window. The close icon and the cancel button only
 * dismiss it, while the close button hands control to the registered OnCloseListener.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baijiayun.groupclassui.R;

public class CloseBrowserDialog extends BaseDialog {

    private OnCloseListener onCloseListener;

    public CloseBrowserDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_close_browser);

        findViewById(R.id.window_close_browser_iv_close).setOnClickListener(view -> dismiss());
        // This button does not dismiss the dialog itself; the listener decides what happens, and
        // with no listener set the tap does nothing.
        findViewById(R.id.window_close_browser_btn_close).setOnClickListener(view -> {
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        });
        findViewById(R.id.window_close_browser_btn_cancel).setOnClickListener(view -> dismiss());
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
