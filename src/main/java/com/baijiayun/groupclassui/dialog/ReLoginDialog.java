/*
 * Error dialog on the window_reenteroom layout that offers to re-enter the room or go back.
 * setError or setErrorMessage, and the constructor flag isNeedReEnter, must be applied before
 * onCreate, which reads them to choose the button text, visibility and label. The re-enter button
 * reports through OnReEnterRoomListener.reEnter and the back button through back; neither button
 * dismisses the dialog.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPError;

public class ReLoginDialog extends BaseDialog {

    private OnReEnterRoomListener onReEnterRoomListener;
    private LPError lpError;
    /**
     * Defaults to true; only the boolean constructor can turn the re-enter button off.
     */
    private boolean isNeedReEnter = true;

    private String errorMessage = null;


    public ReLoginDialog(@NonNull Context context) {
        super(context);
    }

    public ReLoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ReLoginDialog(@NonNull Context context, boolean _isNeedReEnter) {
        super(context);
        this.isNeedReEnter = _isNeedReEnter;
    }

    public ReLoginDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_reenteroom);
        TextView btnBack = findViewById(R.id.window_backward_btn);
        // With an error set, the back button reads as an acknowledgement. Codes -23 and -39
        // further change the re-enter button, and any other code leaves it as laid out.
        if (lpError != null) {
            btnBack.setText(getContext().getString(R.string.interactive_class_i_know));
            if (lpError.getCode() == -23L) {
                findViewById(R.id.window_reenter_btn).setVisibility(View.GONE);
            } else if (lpError.getCode() == -39L) {
                ((TextView) findViewById(R.id.window_reenter_btn)).setText(getContext().getString(R.string.interactive_class_enter_room));
                ((TextView) findViewById(R.id.window_text_label)).setText(getContext().getString(R.string.interactive_class_login_conflict_tip));
                ((TextView) findViewById(R.id.window_text_title)).setText(getContext().getString(R.string.interactive_class_teacher_in));
                findViewById(R.id.window_text_title).setVisibility(View.VISIBLE);
            }
        }
        // 重新设置 错误信息
        if (!TextUtils.isEmpty(errorMessage)) {
            ((TextView) findViewById(R.id.window_text_label)).setText(errorMessage);
        }
        // Cleared after use, so a later onCreate shows the label from the error branch or the
        // layout rather than this message.
        errorMessage = null;
        // When re-entry is disabled the button is hidden, which also hides the -39 relabelling
        // above.
        if (isNeedReEnter) {
            findViewById(R.id.window_reenter_btn).setOnClickListener(v -> {
                if (onReEnterRoomListener != null) {
                    // The flag is false only for code -39; with no error, or with any other code,
                    // it is true.
                    onReEnterRoomListener.reEnter(lpError == null || lpError.getCode() != -39L);
                }
            });
        } else {
            findViewById(R.id.window_reenter_btn).setVisibility(View.GONE);
        }
        findViewById(R.id.window_backward_btn).setOnClickListener(v -> {
            if (onReEnterRoomListener != null) {
                onReEnterRoomListener.back();
            }
        });

    }

    public void setError(LPError lpError) {
        this.lpError = lpError;
        // The error's message becomes the label text and, when it is non-empty, replaces the -39
        // tip label in onCreate.
        this.errorMessage = lpError.getMessage();
    }

    public void setErrorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    public void setOnReEnterRoomListener(OnReEnterRoomListener _onReEnterRoomListener) {
        this.onReEnterRoomListener = _onReEnterRoomListener;
    }

    public interface OnReEnterRoomListener {
        void reEnter(boolean isNetValide);

        void back();
    }
}
