/*
 * Two-button confirm dialog built on the shared window_reenteroom layout and relabelled for
 * closing: the title is hidden, the label shows errorMessage, and the buttons read close and
 * cancel. Neither button dismisses the dialog. Both pass the dialog to the OnClickListener, so the
 * caller chooses whether to dismiss it.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

public class CloseDialog extends BaseDialog {

    private OnClickListener onClickListener;
    /**
     * Default label text. setErrorMessage must run before onCreate, which reads this field once
     * when the views are built.
     */
    private String errorMessage = "确认关闭？";

    public CloseDialog(@NonNull Context context) {
        super(context);
    }

    public CloseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CloseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_reenteroom);
        ImageView imageView = findViewById(R.id.window_timeout_icon);
        imageView.setImageResource(R.drawable.ic_warning);
        // The layout's back button acts as confirm, and its re-enter button acts as cancel.
        TextView btnConfirm = findViewById(R.id.window_backward_btn);
        TextView btnCancel = findViewById(R.id.window_reenter_btn);
        btnConfirm.setText(getContext().getString(R.string.interactive_class_browser_close_btn_close));
        final TextView label = findViewById(R.id.window_text_label);
        label.setText(errorMessage);

        findViewById(R.id.window_text_title).setVisibility(View.GONE);

        btnCancel.setText(getContext().getString(R.string.interactive_class_browser_close_btn_cancel));
        // Only the cancel button is restyled here, with a white ripple background and black text.
        btnCancel.setBackgroundResource(R.drawable.bg_btn_ripple_white);
        btnCancel.setTextColor(Color.BLACK);

        // Both handlers pass this dialog instance so the listener can dismiss it; with no listener
        // set, the taps do nothing.
        btnConfirm.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.confirm(CloseDialog.this);
            }
        });
        btnCancel.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.cancel(CloseDialog.this);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void confirm(CloseDialog dialog);

        void cancel(CloseDialog dialog);
    }
}
