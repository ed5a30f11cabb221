/*
 * One dialog serves two kick-out cases, chosen by setDialogType before onCreate. KICK_OUT_CONFIRM
 * asks for confirmation before removing a named user, and KICK_OUT_NOTIFY tells the current user
 * they were removed. In both cases the positive button calls KickOutListener.confirmKickOut and
 * then dismisses, and the listener is dropped when the dialog detaches.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;

/**
 * desc: 踢出弹出框
 */
public class KickOutTipsDialog extends BaseDialog {
    public static final int KICK_OUT_NOTIFY = 2;
    public static final int KICK_OUT_CONFIRM = 1;
    private String userName;
    /**
     * Defaults to 0, which matches neither constant, so onCreate then leaves the layout's default
     * visibility and text unchanged.
     */
    private int type;
    private TextView tipsLabel;
    private LinearLayout confirmLl;
    private Button closeBtn;
    private KickOutListener kickOutListener;

    public KickOutTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_kick_user_out);
        confirmLl = findViewById(R.id.confirm_btn_ll);
        closeBtn = findViewById(R.id.window_kicked_out_notify_btn);
        tipsLabel = findViewById(R.id.window_kick_out_label);
        if (type == KICK_OUT_CONFIRM) {
            confirmLl.setVisibility(View.VISIBLE);
            findViewById(R.id.window_kick_out_cancel).setOnClickListener(view -> dismiss());
            findViewById(R.id.window_kick_out_btn).setOnClickListener(view -> {
                if (kickOutListener != null)
                    kickOutListener.confirmKickOut();
                dismiss();
            });
            // Without a user name, the label keeps the layout's default text instead of the
            // formatted kick_out_tips string.
            if (!TextUtils.isEmpty(userName)) {
                tipsLabel.setText(getContext().getResources().getString(R.string.kick_out_tips, userName));
            }
        } else if (type == KICK_OUT_NOTIFY) {
            confirmLl.setVisibility(View.GONE);
            // Notify mode hides the confirm/cancel row and shows a single close button, which
            // offers no way to cancel.
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(v -> {
                if (kickOutListener != null)
                    kickOutListener.confirmKickOut();
                dismiss();
            });
            tipsLabel.setText(R.string.kicked_out_tips);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach stops the dialog from keeping a reference to the caller
        // after it leaves the window.
        kickOutListener = null;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // 用于区分是 通知被踢弹框 还是 即将被踢的弹框
    public void setDialogType(int type) {
        this.type = type;
    }

    public void setKickOutListener(KickOutListener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    public interface KickOutListener {
        void confirmKickOut();
    }
}
