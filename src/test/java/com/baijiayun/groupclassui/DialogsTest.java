/*
 * Robolectric tests of the group-class dialogs. Each test builds a dialog on an Activity, shows
 * it, presses views by id through click and reads labels through text. It then checks whether the
 * dialog is still showing and which listener calls the shared Calls list recorded, in order. JUnit
 * makes a new instance for every test method, so activity and calls start fresh each time.
 */
package com.baijiayun.groupclassui;

import static com.baijiayun.groupclassui.R.id.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baijiayun.groupclassui.dialog.*;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LPError;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One recorder serves as every listener type, and assertions compare the whole ordered list,
     * so a missing or extra callback fails the test.
     */
    private final Calls calls = new Calls();

    /** Records the listener calls. */
    static class Calls extends ArrayList<String> implements CloseDialog.OnClickListener, ExitDialog.OnExitListener,
            CloudRecordRestartDialog.OnCloudRecordDialogListener, ReLoginDialog.OnReEnterRoomListener {
        /**
         * The CloseDialog last handed to confirm or cancel, checked to be the very dialog that was
         * clicked.
         */
        Dialog dialog;
        public void confirm(CloseDialog d) { add("confirm"); dialog = d; }
        public void cancel(CloseDialog d) { add("cancel"); dialog = d; }
        public void onExit() { add("exit"); }
        public void onExitExp() { add("report"); }
        public void startNewRecord() { add("new"); }
        public void continueCurrentRecord() { add("continue"); }
        public void reEnter(boolean netValid) { add("reEnter " + netValid); }
        public void back() { add("back"); }
    }

    /**
     * Returns the dialog so that a click can be followed directly by isShowing.
     */
    private static Dialog click(Dialog d, int id) {
        d.findViewById(id).performClick();
        return d;
    }

    /** Text, or null when not shown. */
    private static String text(Dialog d, int id) {
        TextView v = d.findViewById(id);
        // isShown is false when the view or an ancestor is not visible, so assertNull on this
        // result means the view is hidden.
        return v.isShown() ? v.getText().toString() : null;
    }

    @Test
    public void closeBrowserDialog() {
        CloseBrowserDialog d = new CloseBrowserDialog(activity);
        d.setOnCloseListener(() -> calls.add("close"));
        d.show();
        // The close button fires the listener but leaves the dialog open, while the icon and the
        // cancel button dismiss it.
        assertTrue(click(d, window_close_browser_btn_close).isShowing());
        assertEquals(List.of("close"), calls);
        assertFalse(click(d, window_close_browser_iv_close).isShowing());
        d.show();
        assertFalse(click(d, window_close_browser_btn_cancel).isShowing());
    }

    @Test
    public void closeDialog() {
        CloseDialog d = new CloseDialog(activity);
        d.show();
        // Without setErrorMessage the label shows the default question.
        assertEquals("确认关闭？", text(d, window_text_label));
        d = new CloseDialog(activity);
        d.setErrorMessage("白板未保存");
        d.setOnClickListener(calls);
        d.show();
        assertEquals("白板未保存", text(d, window_text_label));
        assertNull(text(d, window_text_title));
        // The backward button records confirm, and the re-enter button records cancel while
        // keeping the dialog open, hence the order in the list below.
        click(d, window_backward_btn);
        assertTrue(click(d, window_reenter_btn).isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
        assertSame(d, calls.dialog);
    }

    @Test
    public void cloudRecordRestartDialog() {
        CloudRecordRestartDialog d = new CloudRecordRestartDialog(activity);
        d.setCallback(calls);
        d.show();
        assertFalse(click(d, window_cloud_record_new_record).isShowing());
        d.show();
        assertFalse(click(d, window_cloud_record_continue_record).isShowing());
        assertEquals(List.of("new", "continue"), calls);
        d = new CloudRecordRestartDialog(activity);
        d.show();
        // With no callback set, a button still dismisses the dialog.
        assertFalse(click(d, window_cloud_record_new_record).isShowing());
    }

    /**
     * Builds and shows an exit dialog for a user type and report flag, with calls as the exit
     * listener.
     */
    private ExitDialog exit(LPUserType type, boolean report) {
        ExitDialog d = new ExitDialog(activity);
        d.setUserType(type);
        d.enableReport(report);
        d.setOnExitListener(calls);
        d.show();
        return d;
    }

    @Test
    public void exitDialog() {
        // A null user type gets the same plain question as a student.
        assertEquals("确定要退出教室吗？", text(exit(null, true), window_exit_label));
        ExitDialog d = exit(LPUserType.Student, true);
        assertEquals("确定要退出教室吗？", text(d, window_exit_label));
        // Of the three cases, the report button is hidden for a student with reporting enabled and
        // for a teacher with it disabled, and shown only for a teacher with it enabled.
        assertNull(text(d, window_exit_exp_btn));
        d = exit(LPUserType.Teacher, false);
        assertEquals("退出后课程不会结束，确定要退出教室吗？", text(d, window_exit_label));
        assertNull(text(d, window_exit_exp_btn));
        d = exit(LPUserType.Teacher, true);
        assertNotNull(text(d, window_exit_exp_btn));
        // The close button records exit and the report button records report.
        click(d, window_exit_close_btn);
        click(d, window_exit_exp_btn);
        assertEquals(List.of("exit", "report"), calls);
        assertFalse(click(d, window_exit_close_cancel).isShowing());
    }

    @Test
    public void kickOutTipsDialog() {
        KickOutTipsDialog d = new KickOutTipsDialog(activity);
        d.setDialogType(KickOutTipsDialog.KICK_OUT_CONFIRM);
        d.setUserName("小明");
        d.setKickOutListener(() -> calls.add("kick"));
        d.show();
        // The confirm type puts the given user name into the question.
        assertEquals("确定将小明移出教室吗？", text(d, window_kick_out_label));
        assertFalse(click(d, window_kick_out_btn).isShowing());
        d.show();
        assertFalse(click(d, window_kick_out_cancel).isShowing());
        d = new KickOutTipsDialog(activity);
        d.setDialogType(KickOutTipsDialog.KICK_OUT_NOTIFY);
        d.setKickOutListener(() -> calls.add("notified"));
        d.show();
        // The notify type shows fixed text, and its notify button both closes the dialog and calls
        // the listener.
        assertEquals("你已被老师移出教室", text(d, window_kick_out_label));
        assertFalse(click(d, window_kicked_out_notify_btn).isShowing());
        assertEquals(List.of("kick", "notified"), calls);
    }

    @Test
    public void networkTipsDialog() {
        NetworkTipsDialog d = new NetworkTipsDialog(activity, "网络较差");
        d.setOnConfirmListener(() -> calls.add("ok"));
        d.show();
        assertEquals("网络较差", text(d, window_network_tips_text));
        click(d, window_network_tips_btn);
        assertEquals(List.of("ok"), calls);
    }

    /**
     * Sets an error built from the code and message, registers calls as the listener and shows the
     * dialog.
     */
    private ReLoginDialog relogin(ReLoginDialog d, long code, String message) {
        d.setError(new LPError(code, message));
        d.setOnReEnterRoomListener(calls);
        d.show();
        return d;
    }

    @Test
    public void reLoginDialog() {
        // Code -23 hides the re-enter button.
        assertNull(text(relogin(new ReLoginDialog(activity), -23, ""), window_reenter_btn));
        ReLoginDialog d = relogin(new ReLoginDialog(activity), -39, null);
        assertEquals("进入教室", text(d, window_reenter_btn));
        assertEquals("该账号已在其他设备登录，进入教室会使其他设备退出", text(d, window_text_label));
        assertEquals("老师已在教室中", text(d, window_text_title));
        // For code -39 re-entering reports false, and for code -1 below it reports true, matching
        // the list at the end.
        click(d, window_reenter_btn);
        d = relogin(new ReLoginDialog(activity), -1, "连接失败");
        // For code -1 the label is the error's own message.
        assertEquals("连接失败", text(d, window_text_label));
        click(d, window_reenter_btn);
        click(d, window_backward_btn);
        assertEquals(List.of("reEnter false", "reEnter true", "back"), calls);
        // The two-argument constructor with false and code 0 also hides the re-enter button.
        assertNull(text(relogin(new ReLoginDialog(activity, false), 0, ""), window_reenter_btn));
    }
}
