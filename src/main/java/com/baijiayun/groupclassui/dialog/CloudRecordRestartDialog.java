/*
 * Offers a choice between starting a new cloud recording and continuing the current one, and
 * reports the choice to OnCloudRecordDialogListener.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baijiayun.groupclassui.R;

public class CloudRecordRestartDialog extends BaseDialog {
    private OnCloudRecordDialogListener callback;

    public CloudRecordRestartDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.window_cloud_record_restart);
        // Each button notifies the callback first, if one is set, and then dismisses, so the
        // dialog closes even with no callback.
        findViewById(R.id.window_cloud_record_new_record).setOnClickListener((v)->{
            if (callback != null) {
                callback.startNewRecord();
            }
            dismiss();
        });
        findViewById(R.id.window_cloud_record_continue_record).setOnClickListener((v)->{
            if (callback != null) {
                callback.continueCurrentRecord();
            }
            dismiss();
        });
    }

    /**
     * The handlers read this field at click time, so it only needs to be set before a button is
     * tapped.
     */
    public void setCallback(OnCloudRecordDialogListener callback) {
        this.callback = callback;
    }

    public interface OnCloudRecordDialogListener {
        void startNewRecord();

        void continueCurrentRecord();
    }
}
