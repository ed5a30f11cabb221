/*
 * Exit confirmation dialog whose label and optional second button depend on userType and
 * enableReport, both of which must be set before onCreate builds the views. The close button calls
 * OnExitListener.onExit and the extra button calls onExitExp. Only the cancel button dismisses the
 * dialog.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;

public class ExitDialog extends BaseDialog {
    private LPConstants.LPUserType userType;
    private OnExitListener onExitListener;
    private boolean enableReport = false;

    public ExitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_exit);

        // A no-op handler makes the background clickable, so taps on it are consumed and do
        // nothing.
        findViewById(R.id.window_exit_bg).setOnClickListener(v -> {
        });

        findViewById(R.id.window_exit_close_cancel).setOnClickListener(v -> dismiss());

        // Any non-teacher type, including a null userType, gets the student label.
        if (userType != LPConstants.LPUserType.Teacher) {
            ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_student_label);
        } else {
            // For teachers, enableReport only decides whether the extra button is shown; the label
            // is the same either way.
            if (enableReport) {
                ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_teacher_label);
                findViewById(R.id.window_exit_exp_btn).setVisibility(View.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_teacher_label);
                findViewById(R.id.window_exit_exp_btn).setVisibility(View.GONE);
            }
        }

        // Exit does not dismiss the dialog here; the listener handles the outcome.
        findViewById(R.id.window_exit_close_btn).setOnClickListener(v -> {
            if (onExitListener != null) {
                onExitListener.onExit();
            }
        });

        // This handler is attached even when the button is hidden.
        findViewById(R.id.window_exit_exp_btn).setOnClickListener(v -> {
            if (onExitListener != null) {
                onExitListener.onExitExp();
            }
        });
    }

    public void setUserType(LPConstants.LPUserType userType) {
        this.userType = userType;
    }

    public void enableReport(boolean show) {
        this.enableReport = show;
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public interface OnExitListener {
        void onExit();

        void onExitExp();
    }
}
