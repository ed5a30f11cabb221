/*
 * Shows a centred popup with a spot-check message and one button. The message given to the
 * constructor is put into the layout's text view when the popup is created, and pressing the
 * button dismisses the popup and then calls the listener's resumePlaying.
 */
package com.galvebex.addis.aliplayer.widget;

import android.content.Context;
import android.widget.TextView;

import com.galvebex.addis.aliplayer.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * A teacher's spot check: the message, and a button that closes it and resumes playing.
 */
public class SpotCheckPopup extends CenterPopupView {
    private final String content;
    private ResumePlayingListener listener;

    public SpotCheckPopup(Context context, String content) {
        super(context);
        this.content = content;
    }

    public void setListener(ResumePlayingListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_spot_check;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_spot_check_content)).setText(content);
        findViewById(R.id.btn_spot_check_resume).setOnClickListener(v -> {
            dismiss();
            // The listener is called directly, so setListener has to come before the popup is
            // shown.
            listener.resumePlaying();
        });
    }

    public interface ResumePlayingListener {
        void resumePlaying();
    }
}
