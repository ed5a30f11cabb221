// Stand-in for the XPopup library's XPopup: builds how a popup may be dismissed.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lxj.xpopup.core.CenterPopupView;

public class XPopup {
    public static class Builder {
        private boolean dismissOnTouchOutside = true;
        private boolean dismissOnBackPressed = true;

        /**
         * The context is ignored here, while XPopup's own builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        /** The popup takes all touches and back; either may dismiss it as set. */
        public <T extends CenterPopupView> T asCustom(final T popup) {
            popup.setOnTouchListener((v, event) -> {
                Rect content = new Rect();
                popup.getChildAt(0).getHitRect(content);
                if (dismissOnTouchOutside && event.getAction() == MotionEvent.ACTION_UP
                        && !content.contains((int) event.getX(), (int) event.getY())) {
                    popup.dismiss();
                }
                return true;
            });
            popup.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (dismissOnBackPressed && event.getAction() == KeyEvent.ACTION_UP) popup.dismiss();
                return true;
            });
            return popup;
        }
    }
}
