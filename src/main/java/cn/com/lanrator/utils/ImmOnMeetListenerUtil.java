/*
 * A static registry of host callbacks for meeting exit, invite and share events. The setters are
 * instance methods but write static fields, so one registration serves every instance and the
 * static dispatchers. Each dispatcher forwards to the registered listener and does nothing when
 * none is set. Invite and share also tell the caller whether a listener took the event.
 */
package cn.com.lanrator.utils;

import android.app.Activity;

import java.util.HashMap;

public class ImmOnMeetListenerUtil {

    public static final String Imm_Key_Room_ID = "Imm_Key_Room_Id";
    public static final String Imm_Key_Room_Password = "Imm_Key_Room_Pwd";
    public static final String Imm_Key_Room_Name = "Imm_Key_Room_Name";
    public static final String Imm_Key_Room_Host = "Imm_Key_Room_Host";
    public static final String Imm_Key_Start_Time = "Imm_Key_Start_Time";
    public static final String Imm_Key_End_Time = "Imm_Key_End_Time";

    /**
     * Static, so a later setter call replaces the earlier listener, and setting null turns
     * dispatch for that event off.
     */
    protected static ImmOnMeetExitListener immOnMeetExitListener;
    protected static ImmOnMeetInviteListener immOnMeetInviteListener;
    protected static ImmOnMeetShareListener immOnMeetShareListener;

    public interface ImmOnMeetExitListener {
        void onMeetExit();
        void SmallActivityCallBackClick();
    }

    public interface ImmOnMeetInviteListener {
        void onMeetInvite(Activity activity, HashMap<String, String> immMeetData);
    }

    public interface ImmOnMeetShareListener {
        void onMeetShare(Activity activity, HashMap<String, String> immShareData);
    }

    /**
     * Calling this on any instance changes the listener used by all of them.
     */
    public void setImmOnMeetExitListener(ImmOnMeetExitListener listener){
        immOnMeetExitListener = listener;
    }

    public void setImmOnMeetInviteListener(ImmOnMeetInviteListener listener){
        immOnMeetInviteListener = listener;
    }

    public void setImmOnMeetShareListener(ImmOnMeetShareListener listener){
        immOnMeetShareListener = listener;
    }

    /**
     * Without a registered exit listener, this and onMeetSmallActivityCallBackClick return
     * silently.
     */
    public static void onMeetExit() {
        if (null != immOnMeetExitListener) {
            immOnMeetExitListener.onMeetExit();
        }
    }
    public static void onMeetSmallActivityCallBackClick() {
        if (null != immOnMeetExitListener) {
            immOnMeetExitListener.SmallActivityCallBackClick();
        }
    }

    /** Invite and share answer whether a listener took the event (else the meeting screen shows its own dialog). */
    public static boolean onMeetInvite(Activity activity, HashMap<String, String> inviteData) {
        if (null != immOnMeetInviteListener) {
            immOnMeetInviteListener.onMeetInvite(activity, inviteData);
            // True means only that a listener was called; what it did with the data is not
            // checked.
            return true;
        }
        return false;
    }

    public static boolean onMeetShare(Activity activity, HashMap<String, String> shareData) {
        if (null != immOnMeetShareListener) {
            immOnMeetShareListener.onMeetShare(activity, shareData);
            return true;
        }
        return false;
    }

}
