/*
 * Shows a network message passed to the constructor, with a single button that reports to
 * OnConfirmListener.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/**
 * 网络提示窗口
 */

public class NetworkTipsDialog extends BaseDialog {
    private String tips;
    private OnConfirmListener onConfirmListener;

    /**
     * The tip text is fixed at construction and shown once onCreate builds the view.
     */
    public NetworkTipsDialog(@NonNull Context context, String tips) {
        super(context);
        this.tips = tips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_network_tips);

        ((TextView) findViewById(R.id.window_network_tips_text)).setText(tips);

        // The button does not dismiss the dialog; closing it is left to the listener, and without
        // one the tap does nothing.
        findViewById(R.id.window_network_tips_btn).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
