package com.galvebex.addis.aliplayer.listener;

import com.galvebex.addis.aliplayer.utils.VidStsUtil;

/**
 * Hands credentials fetched after an expiry back to the MoreListener; a failure is left alone.
 */
public class RetryExpiredSts implements VidStsUtil.OnStsResultListener {
    private final MoreListener moreListener;

    public RetryExpiredSts(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    @Override
    public void onSuccess(String vid, String akId, String akSecret, String token) {
        moreListener.onStsRetrySuccess(vid, akId, akSecret, token);
    }

    @Override
    public void onFail() {
    }
}
