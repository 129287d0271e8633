/*
 * Binds a list of meeting participants to rows that show an avatar, the nickname and audio, video
 * and speaker icons, with each icon's image chosen from the user's status bit flags and the global
 * UserStatus modes. Every icon click goes to one shared listener. It reads the row position and
 * icon kind stored as view tags in getView, then hands off to setAudio, setSpeaker or
 * SetAdminMode. Those methods call NativeFuncs to cast or stop a user's voice and video, change
 * status flags, or recall speaker and assistant power. Each action reports back through
 * setTipText, which shows a tip in the dialog's text view and clears it three seconds later
 * through a Timer and a Handler. The adapter keeps the caller's list by reference and reads room
 * type and other state from the activity and its static instance.
 */
package cn.com.lanrator.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lanrator.utils.ColorGenerator;
import cn.com.lanrator.utils.LOGUtils;
import cn.com.lanrator.view.TextDrawable;

import com.belrelor.android.Natives.NativeFuncs;
import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.Meeting_GridView_Dlg;
import com.gallelor.android.ActiveMeeting7.R;
import com.gallelor.android.ActiveMeeting7.UserList;
import com.gallelor.android.ActiveMeeting7.UserList.UserInfo;
import com.gallelor.android.ActiveMeeting7.UserStatus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class UserListAdapter extends BaseAdapter {

    private static final String TAG = "userlistAdapter";
    LayoutInflater mLayoutInflater;
    /**
     * Values stored under the imm_TAG_Status key on the row icons; the click listener compares the
     * clicked view's tag with them to decide which action to run.
     */
    private static final String TAG_HANDUP = "tag_hand";
    private static final String TAG_AUDIO = "tag_sound";
    private static final String TAG_AUDIO_OUT = "tag_sound_out";
    private static final String TAG_VIDEO = "tag_video";
    private static final String TAG_SPEAKER = "tag_speaker";
    private static final String TAG_DESK = "tag_desk";
    private static final String TAG_EXITUSER = "tag_exituser";
    /**
     * Filled by casting the constructor's Context, so any other Context type throws
     * ClassCastException there.
     */
    private ActiveMeeting7Activity mContext;
    private int clickTemp = 0;
    /**
     * Holds the pending task that clears the tip; setTipText replaces it on each new tip and the
     * handler sets it to null once the tip is cleared.
     */
    Timer timer = null;
    /**
     * Colors are looked up by the full nickname, while the avatar text uses only its last two
     * characters.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * One round-shape builder is reused for every row's avatar drawable.
     */
    private TextDrawable.IBuilder mDrawableBuilder = TextDrawable.builder()
            .round();
    /**
     * The constructor assigns the caller's list as is, so entries the caller adds or removes show
     * up here, and they reach the screen after notifyDataSetChanged.
     */
    public List<UserInfo> userList;
    /**
     * Found once in the dialog at construction; every tip and every clear writes to this one view.
     */
    private TextView tip_message_text;
    private Meeting_GridView_Dlg meeting_GridView_Dlg;

    /**
     * The context must be an ActiveMeeting7Activity, and the dialog's layout must contain
     * imm_tip_message_text, because both are used right away.
     */
    public UserListAdapter(Context context, List<UserInfo> userList,
                           Meeting_GridView_Dlg meeting_GridView_Dlg) {
        this.meeting_GridView_Dlg = meeting_GridView_Dlg;
        tip_message_text = (TextView) meeting_GridView_Dlg
                .findViewById(R.id.imm_tip_message_text);
        mContext = (ActiveMeeting7Activity) context;
        this.userList = userList;
        this.clickTemp = 0;
        // The inflater comes from the activity, so inflated rows use the activity's theme.
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * The count is read live from the shared list, so the list must not be null.
     */
    public int getCount() {
        return userList.size();
    }

    public Object getItem(int position) {
        return userList.get(position);
    }

    /**
     * The position serves as the id, so ids follow rows and not users when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Applies the view-holder pattern: a new row's views are found once and cached in its tag, and
     * a recycled row is rebound by resetting every image it shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is thrown away when a recycled view brings its own holder from its
        // tag.
        UserHolder holder = new UserHolder();
        if (null == convertView) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            convertView = mLayoutInflater.inflate(R.layout.imm_list_user_item,
                    null);
            // 初始化控件
            holder.imgeIcon = (ImageView) convertView
                    .findViewById(R.id.imm_userIcon);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.imm_userName);
            holder.imgeHand = (ImageView) convertView
                    .findViewById(R.id.imm_imageHand);
            holder.imgeAudio = (ImageView) convertView
                    .findViewById(R.id.imm_imageAudio);
            holder.imgeVideo = (ImageView) convertView
                    .findViewById(R.id.imm_imageVideo);
            holder.imageSpeaker = (ImageView) convertView
                    .findViewById(R.id.imm_imageSpeaker);
            holder.imm_imageexituser = (ImageView) convertView
                    .findViewById(R.id.imm_imageexituser);
            // Each icon's kind never changes, so the status tag is set only once per inflated
            // view, while the position tag is reset on every bind below.
            holder.imgeHand.setTag(R.string.imm_TAG_Status, TAG_HANDUP);
            holder.imgeAudio.setTag(R.string.imm_TAG_Status, TAG_AUDIO);
            holder.imgeVideo.setTag(R.string.imm_TAG_Status, TAG_VIDEO);
            holder.imageSpeaker.setTag(R.string.imm_TAG_Status, TAG_SPEAKER);
            holder.imm_imageexituser.setTag(R.string.imm_TAG_Status,
                    TAG_EXITUSER);
            convertView.setTag(holder);
        } else {
            holder = (UserHolder) convertView.getTag();
        }
        // In room type 1 the video icon is hidden.
        if (mContext.m_roomtype == 1) {
            holder.imgeVideo.setVisibility(View.GONE);
        }
        UserInfo userInfo = null;
        try {
            // 防止越界
            if (position > getCount() - 1) {
                return convertView;
            }
            userInfo = userList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The local user's own row gets the imm_my suffix after the nickname.
        if (userInfo.userID == UserStatus.mMyUserID) {
            holder.tvName.setText(userInfo.nickName + mContext.getString(R.string.imm_my));
        } else {
            holder.tvName.setText(userInfo.nickName);
        }
        // The position is stored as a string; the click listener parses it back with
        // Integer.valueOf to index userList.
        holder.imgeHand.setTag(R.string.imm_TAG_Position, position + "");
        holder.imgeAudio.setTag(R.string.imm_TAG_Position, position + "");
        holder.imgeVideo.setTag(R.string.imm_TAG_Position, position + "");
        holder.imageSpeaker.setTag(R.string.imm_TAG_Position, position + "");
        holder.imm_imageexituser.setTag(R.string.imm_TAG_Position, position
                + "");
        // The avatar text is the last two characters of the nickname. For example, "Alex" gives
        // "ex". Names of zero or one characters are used whole.
        String name = userInfo.nickName;
        if (userInfo.nickName.length() >= 2) {
            name = userInfo.nickName.substring(userInfo.nickName.length() - 2, userInfo.nickName.length());
        }
        TextDrawable drawable = mDrawableBuilder
                .build(String.valueOf(name),
                        mColorGenerator.getColor(userInfo.nickName));
        holder.imgeIcon.setImageDrawable(drawable);
        // The first matching case wins. A raised hand without a voice cast shows the hand-up
        // image. A voice cast shows open, even with a raised hand. The local user's row shows the
        // default hand-up image when free speaking is off, the user has no admin control and is
        // not the speaker. Anything else shows closed.
        if ((userInfo.status & UserStatus.ST_HANDUP) == UserStatus.ST_HANDUP && (userInfo.status & UserStatus.ST_VOICECAST) != UserStatus.ST_VOICECAST) {
            holder.imgeAudio.setImageResource(R.drawable.imm_audio_handup);
        } else if ((userInfo.status & UserStatus.ST_VOICECAST) == UserStatus.ST_VOICECAST) {
            holder.imgeAudio.setImageResource(R.drawable.imm_audio_open);
        } else if (!UserStatus.bSpeakFreeMode && (userInfo.userID == UserStatus.mMyUserID && !UserStatus.isAdminControl() && (userInfo.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER)) {
            holder.imgeAudio.setImageResource(R.drawable.imm_audio_handup_def);
        } else {
            holder.imgeAudio.setImageResource(R.drawable.imm_audio_close);
        }
        // Resets the speaker image and avatar background to their defaults first, because a
        // recycled row still carries the previous user's images.
        holder.imageSpeaker.setImageResource(R.drawable.imm_speaker_display);
        holder.imgeIcon.setBackgroundResource(0);
        // A speaker of type 1 or 3 gets the "set" speaker image only with ST_ASSIS_RUN_COURSE set
        // and mbServerUtf8 true. Any other speaker type gets the speaker avatar background, plus
        // the "set" image when mbServerUtf8 is true.
        if ((userInfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
            if (userInfo.type == 1 || userInfo.type == 3) {
                if ((userInfo.status & UserStatus.ST_ASSIS_RUN_COURSE) == UserStatus.ST_ASSIS_RUN_COURSE) {
                    if (mContext.mbServerUtf8) {
                        holder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);
                    }
                }
            } else {
                holder.imgeIcon.setBackgroundResource(R.drawable.imm_user_type_speaker);
                if (mContext.mbServerUtf8) {
                    holder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);
                }
            }
        }
        // The activity's m_userStatusCls marks one user whose speaker icon shows "set" whenever
        // bset is true, overriding the choice made above.
        if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls != null && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.userID == userInfo.userID && ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_userStatusCls.bset) {
            holder.imageSpeaker.setImageResource(R.drawable.imm_speaker_set);
        }
        // In admin mode the video icon follows the ST_VIDEOCAST flag and isShowing; outside it, it
        // follows ST_HAVE_CAMERA with the viewer images.
        if (UserStatus.bAdminMode) {
            if ((userInfo.status & UserStatus.ST_VIDEOCAST) == UserStatus.ST_VIDEOCAST) {
                if (userInfo.isShowing) {
                    holder.imgeVideo.setImageResource(R.drawable.imm_video_open);
                } else {
                    holder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                }
                holder.imgeVideo.setOnClickListener(listener);
            } else {
                holder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                holder.imgeVideo.setOnClickListener(listener);
            }
            try {
                // Capture entries from index 1 on are checked, and the first one that is showing
                // switches the icon to open; any exception is printed and leaves the image chosen
                // above.
                if (userInfo.getCapArray() != null && userInfo.getCapArray().size() > 1) {
                    for (int i = 1; i < userInfo.getCapArray().size(); i++) {
                        if (((UserList.VideoShowInfo) userInfo.getCapArray().get(i)).isShowing()) {
                            holder.imgeVideo.setImageResource(R.drawable.imm_video_open);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if ((userInfo.status & UserStatus.ST_HAVE_CAMERA) == UserStatus.ST_HAVE_CAMERA) {
                if (userInfo.isShowing) {
                    holder.imgeVideo.setImageResource(R.drawable.imm_video_view_checked);
                } else {
                    holder.imgeVideo.setImageResource(R.drawable.imm_video_view);
                }
                holder.imgeVideo.setOnClickListener(listener);
            } else {
                holder.imgeVideo.setImageResource(R.drawable.imm_video_view);
                holder.imgeVideo.setOnClickListener(listener);
            }
        }
        // The local user's row overrides the video icon according to the activity's
        // m_ShowMyVideoCloseBtn flag, using the cast flag when admin mode is on.
        if (userInfo.userID == UserStatus.mMyUserID) {
            if (UserStatus.bAdminMode) {
                if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
                    if (UserStatus.bAdminMode) {
                        if ((userInfo.status & UserStatus.ST_VIDEOCAST) == UserStatus.ST_VIDEOCAST) {
                            holder.imgeVideo.setImageResource(R.drawable.imm_video_open);
                        } else {
                            holder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                        }
                    } else {
                        holder.imgeVideo.setImageResource(R.drawable.imm_video_open);
                    }
                } else {
                    holder.imgeVideo.setImageResource(R.drawable.imm_video_close);
                }
            } else if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
                holder.imgeVideo.setImageResource(R.drawable.imm_video_view_checked);
            } else {
                holder.imgeVideo.setImageResource(R.drawable.imm_video_view);
            }

        }
        // The listeners are attached on every bind; all icons share the single listener instance
        // below.
        holder.imageSpeaker.setOnClickListener(listener);
        holder.imgeAudio.setOnClickListener(listener);
        holder.imgeVideo.setOnClickListener(listener);
        holder.imm_imageexituser.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Asks whether to kick out the given user with a custom two-button dialog.
     */
    private void showExitGameAlert(final int userid, final String username) {
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        // show() comes before setContentView because AlertDialog installs its own content when it
        // is first shown, which would replace a layout set earlier.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.imm_dialog_meeting_exit1);
        TextView tx = (TextView) window
                .findViewById(R.id.tv_dialog_exit_content);
        tx.setText(mContext.getString(R.string.imm_forceKickoutuser) + username + mContext.getString(R.string.imm_forceKickoutuser1));
        // 确认按钮：踢出该用户
        Button ok = (Button) window.findViewById(R.id.exitok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                // The user id is wrapped in a one-element JSON array; for example, id 42 becomes
                // "[42]" for nativeKickOutUser.
                JSONArray useridarry = new JSONArray();
                useridarry.put(userid);
                NativeFuncs.nativeKickOutUser(useridarry.toString());
            }
        });
        // 关闭alert对话框
        Button cancel = (Button) window.findViewById(R.id.exitcancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Shared by every row icon. The position tag picks the entry from userList, so the list must
     * still hold that index when the click arrives, and the status tag picks the action.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.valueOf((String) v
                    .getTag(R.string.imm_TAG_Position));
            String tag = (String) v.getTag(R.string.imm_TAG_Status);
            UserList.UserInfo userInfo = userList.get(position);
            if (tag.equals(TAG_VIDEO)) {

                // Video clicks are ignored in room type 1. A type-15 user only gets a tip, and a
                // type-9 user is ignored without a tip.
                if (ActiveMeeting7Activity.m_roomtype == 1) {
                    return;
                }
                if (userInfo.type == 15) {
                    setTipText(mContext
                            .getString(R.string.imm_can_not_set_meet_control));
                    return;
                }
                if (userInfo.type == 9) {
                    return;
                }
                // 自己
                if (userInfo.userID == UserStatus.mMyUserID) {
                    if (!UserStatus.isAdminControl()) {
                        return;
                    } else {
                        if (UserStatus.bAdminMode) {
                            if (ActiveMeeting7Activity.m_ActiveMeeting7Activity.m_ShowMyVideoCloseBtn) {
                                if ((userInfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                                    setTipText(userInfo.nickName
                                            + mContext
                                            .getString(R.string.imm_att_video_closecast));
                                    NativeFuncs.nativeCastUserVideo(
                                            userInfo.userID,
                                            userInfo.getUos().mainVidCap, false);
                                } else {
                                    setTipText(userInfo.nickName
                                            + mContext
                                            .getString(R.string.imm_att_video_opencast));
                                    NativeFuncs.nativeCastUserVideo(
                                            userInfo.userID,
                                            userInfo.getUos().mainVidCap, true);
                                }
                            }
                        }
                    }
                } else {
                    // For another user, admin control together with admin mode always goes to
                    // SetAdminMode.
                    if (UserStatus.isAdminControl() && UserStatus.bAdminMode) {
                        SetAdminMode(userInfo, position);
                        return;
                    }
                    // Since && binds tighter than ||, this reads: (admin mode and the user casts
                    // video) or (not admin mode and the user has a camera).
                    if (UserStatus.bAdminMode
                            && (userInfo.status & UserStatus.ST_VIDEOCAST) != 0
                            || !UserStatus.bAdminMode
                            && (userInfo.status & UserStatus.ST_HAVE_CAMERA) != 0) {
                        SetAdminMode(userInfo, position);
                    }
                }

            } else if (tag.equals(TAG_AUDIO)) {
                // Audio clicks on type-9 users are ignored.
                if (userInfo.type == 9) {
                    return;
                }
                setAudio(userInfo, position);
            } else if (tag.equals(TAG_SPEAKER)) {
                // Speaker clicks on type-15 users only show a tip; all others need admin control.
                if (userInfo.type == 15) {
                    setTipText(mContext
                            .getString(R.string.imm_can_not_set_meet_control));
                    return;
                }
                if (UserStatus.isAdminControl()) {
                    setSpeaker(userInfo, position);
                }
            } else if (tag.equals(TAG_EXITUSER)) {
                // 无操作
            }
        }
    };

    /**
     * Handles a speaker-icon click in three cases by user type: type 1, type 3 and all other
     * users. Each case reads the current status bits to choose between granting and taking back
     * speaker or assistant power.
     */
    public void setSpeaker(final UserList.UserInfo userInfo, int temp) {

        // Only the first min(5, list size) entries are scanned; for example, 3 users give 3 and 8
        // users give 5.
        int width = 5;
        if (userList.size() > 5) {
            width = 5;
        } else {
            width = userList.size();
        }
        // Type 1 acts only on the local user's own row; clicking another type-1 row only shows a
        // tip.
        if (userInfo.type == 1) {
            if (userInfo.userID == UserStatus.mMyUserID) {

                // If the local user is speaker but lacks the assistant bit, the first type-3 user
                // in the scan window holding that bit loses voice, and video channel 0 in room
                // type 0. The assistant power is then recalled.
                if ((userInfo.status & UserStatus.ST_SPEAKER) != 0) {
                    if ((userInfo.status & UserStatus.ST_ASSIS_RUN_COURSE) == 0) {
                        for (int i = 0; i < width; i++) {
                            UserInfo user = userList.get(i);
                            if (user.type == 3 && (user.status & UserStatus.ST_ASSIS_RUN_COURSE) != 0) {
                                NativeFuncs.nativeCastUserVoice(user.userID, false);
                                if (mContext.m_roomtype == 0) {
                                    NativeFuncs.nativeCastUserVideo(user.userID,
                                            0, false);
                                }
                                break;
                            }
                        }
                        NativeFuncs
                                .nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);
                    }
                } else {
                    recycleSpeakerVideoAudio(false);
                    NativeFuncs.nativeSetCGlobal_RecallSpeaker(0);
                    NativeFuncs
                            .nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);
                }
            } else {
                setTipText(mContext
                        .getString(R.string.imm_noset_speaker_teacher3));
            }
            return;

        } else if (userInfo.type == 3) {
            // A type-3 user clicking their own row is refused while the teacher entry
            // (m_userTEACHERid in the activity's user map) holds the assistant bit. Otherwise the
            // current speaker is recalled, and the user takes assistant power and sets their own
            // status bit.
            if (userInfo.userID == UserStatus.mMyUserID) {
                UserInfo userTupe = mContext.mUserList.m_usermap
                        .get(UserList.m_userTEACHERid);
                if (userTupe != null) {
                    if ((userTupe.status & UserStatus.ST_ASSIS_RUN_COURSE) != 0) {
                        setTipText(mContext
                                .getString(R.string.imm_only_compere_set_speakeronchange));
                        return;
                    }
                }
                recycleSpeakerVideoAudio(false);
                NativeFuncs.nativeSetCGlobal_RecallSpeaker(0);
                NativeFuncs.nativeSetCGlobal_SetAssPower(userInfo.userID,
                        UserStatus.ST_ASSIS_RUN_COURSE, true);
                NativeFuncs.nativeUserStatus(userInfo.userID,
                        UserStatus.ST_ASSIS_RUN_COURSE, true);

            } else {
                // For another type-3 user: without the speaker bit, the current speaker is
                // recalled first, then the user gets assistant power and voice. With the speaker
                // bit, assistant power and voice are granted if missing, or voice is cut and the
                // power recalled if held.
                if ((userInfo.status & UserStatus.ST_SPEAKER) == 0) {
                    recycleSpeakerVideoAudio(false);
                    NativeFuncs.nativeSetCGlobal_RecallSpeaker(0);
                    NativeFuncs.nativeSetCGlobal_SetAssPower(userInfo.userID,
                            UserStatus.ST_ASSIS_RUN_COURSE, true);
                    // 设置对方语音打开
                    NativeFuncs.nativeCastUserVoice(userInfo.userID, true);
                } else {
                    if ((userInfo.status & UserStatus.ST_ASSIS_RUN_COURSE) == 0) {
                        NativeFuncs.nativeSetCGlobal_SetAssPower(
                                userInfo.userID,
                                UserStatus.ST_ASSIS_RUN_COURSE, true);
                        // 设置对方语音打开
                        NativeFuncs.nativeCastUserVoice(userInfo.userID, true);
                    } else {
                        NativeFuncs.nativeCastUserVoice(userInfo.userID, false);
                        NativeFuncs
                                .nativeSetCGlobal_RecallPower(UserStatus.ST_ASSIS_RUN_COURSE);
                    }
                }
            }
            return;

        } else {
            // 台下用户
            if (!UserStatus.isAdminControl()) {
                setTipText(mContext.getString(R.string.imm_only_compere_set_speaker));
                return;
            }
            if (userInfo == null) {
                return;
            }
            // Granting: the first speaker in the scan window, of any type, is silenced first. Then
            // the user gets ST_SPEAKER and voice, plus video channel 0 in room type 0 under admin
            // mode.
            if ((userInfo.status & UserStatus.ST_SPEAKER) == 0) {
                // 先收回
                recycleSpeakerVideoAudio(true);
                NativeFuncs.nativeUserStatus(userInfo.userID,
                        UserStatus.ST_SPEAKER, true);
                NativeFuncs.nativeCastUserVoice(userInfo.userID, true);
                if (mContext.m_roomtype == 0) {
                    if (UserStatus.bAdminMode) {
                        NativeFuncs.nativeCastUserVideo(userInfo.userID, 0,
                                true);
                    }
                }
                setTipText(mContext
                        .getString(R.string.imm_set_speaker_success1)
                        + " "
                        + userInfo.nickName
                        + " "
                        + mContext
                        .getString(R.string.imm_set_speaker_success2));
            } else {
                NativeFuncs.nativeSetCGlobal_RecallSpeaker(0);
                NativeFuncs.nativeCastUserVoice(userInfo.userID, false);
                if (mContext.m_roomtype == 0) {
                    NativeFuncs.nativeCastUserVideo(userInfo.userID, 0, false);
                }
                setTipText(mContext
                        .getString(R.string.imm_off_set_speaker_success1)
                        + userInfo.nickName
                        + mContext
                        .getString(R.string.imm_off_set_speaker_success2));
            }
        }

    }

    /**
     * Handles an audio-icon click. The first branch covers the local user asking to speak; the
     * second runs the first matching case of a chain ordered from own-row cases to admin actions
     * on other users.
     */
    public void setAudio(UserList.UserInfo userInfo, int temp) {
        // 不是互动模式也不是发言模式中的发言人
        if (!UserStatus.isAdminControl()
                && (userInfo.status & UserStatus.ST_SPEAKER) != UserStatus.ST_SPEAKER // 不是发言人
                && !UserStatus.bSpeakFreeMode)  // 不是自由发言模式
        {
            // Only the local user's own row reacts here: no hand raised starts a request, a raised
            // hand cancels it, and SetVoiceSpeak then applies the all_menu_electronic_hands flag.
            // For example, status without ST_HANDUP shows the wait tip and sets the flag to true.
            if (userInfo.userID == UserStatus.mMyUserID) {
                if ((userInfo.status & UserStatus.ST_HANDUP) != UserStatus.ST_HANDUP) {
                    setTipText(mContext
                            .getString(R.string.imm_tv_wait_admin_agreewith_speak));
                    mContext.all_menu_electronic_hands = true;
                } else {
                    setTipText(mContext
                            .getString(R.string.imm_tv_electronic_hands_cancle_request));
                    mContext.all_menu_electronic_hands = false;
                }
                mContext.SetVoiceSpeak();
            }
            return;
        } else {
            // 自己为发言人则切换自己的语音
            if (userInfo.userID == UserStatus.mMyUserID
                    && (userInfo.status & UserStatus.ST_SPEAKER) == UserStatus.ST_SPEAKER) {
                // The tip announces close while the voice is cast and open otherwise, and
                // SetVoiceSpeak does the toggling.
                if ((userInfo.status & UserStatus.ST_VOICECAST) != 0) {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_voice_close));
                } else {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_voice_open));
                }

                mContext.SetVoiceSpeak();
            } else if (userInfo.userID == UserStatus.mMyUserID
                    && (userInfo.status & UserStatus.ST_VOICECAST) != 0) {
                setTipText(userInfo.nickName
                        + mContext.getString(R.string.imm_att_voice_close));
                mContext.SetVoiceSpeak();
            } else if (userInfo.userID == UserStatus.mMyUserID
                    && (userInfo.status & UserStatus.ST_VOICECAST) == 0
                    && UserStatus.isAdminControl()) {
                setTipText(userInfo.nickName
                        + mContext.getString(R.string.imm_att_voice_open));
                mContext.SetVoiceSpeak();
            }

            // 判断自己是否为申请状态
            else if (userInfo.userID == UserStatus.mMyUserID
                    && (userInfo.status & UserStatus.ST_VOICECAST) == 0
                    && !UserStatus.isAdminControl() && !UserStatus.bSpeakFreeMode) {
                if ((userInfo.status & UserStatus.ST_SPEAKER) == 0
                        && (userInfo.status & UserStatus.ST_HANDUP) == 0) {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_please_at_main_checked_btn_speaker));
                    mContext.all_menu_electronic_hands = false;
                    mContext.SetVoiceSpeak();
                } else {
                    if ((userInfo.status & UserStatus.ST_HANDUP) != 0) {
                        setTipText(mContext
                                .getString(R.string.imm_tv_wait_admin_agreewith_speak));

                    } else {
                        setTipText(userInfo.nickName
                                + mContext
                                .getString(R.string.imm_att_voice_open));
                        mContext.SetVoiceSpeak();
                    }
                }
            } else if (userInfo.userID == UserStatus.mMyUserID
                    && (userInfo.status & UserStatus.ST_VOICECAST) == 0
                    && !UserStatus.isAdminControl()
                    && UserStatus.bAdminMode
                    && UserStatus.bSpeakFreeMode) {

                if  ((userInfo.status & UserStatus.ST_VOICECAST) == 0) {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_voice_open));
                    mContext.SetVoiceSpeak();
                } else {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_voice_open));
                    mContext.SetVoiceSpeak();
                }

            } else if (userInfo.userID == UserStatus.mMyUserID) {
                if (!UserStatus.isAdminControl() && UserStatus.bSpeakFreeMode) {
                    if  ((userInfo.status & UserStatus.ST_VOICECAST) == 0) {
                        setTipText(userInfo.nickName
                                + mContext
                                .getString(R.string.imm_att_voice_open));
                        mContext.SetVoiceSpeak();
                    } else {
                        setTipText(userInfo.nickName
                                + mContext
                                .getString(R.string.imm_att_voice_close));
                        mContext.SetVoiceSpeak();
                    }
                }
            } else if (UserStatus.isAdminControl()) {
                if ((userInfo.status & UserStatus.ST_VOICECAST) != 0) {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_voice_close));
                    NativeFuncs.nativeCastUserVoice(userInfo.userID, false);
                } else {
                    if ((userInfo.status & UserStatus.ST_HANDUP) != 0) {
                        NativeFuncs.nativeUserStatus(userInfo.userID,
                                UserStatus.ST_HANDUP, false);
                    }
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_voice_open));
                    NativeFuncs.nativeCastUserVoice(userInfo.userID, true);
                }
            } else {
                setTipText(mContext
                        .getString(R.string.imm_only_compere_open_or_close_voice));
            }
        }
    }

    /**
     * Toggles another user's video by capture count: more than two, exactly two, or fewer. In each
     * case SetCastUserVideo is tried first, and a local open or close through nativeOpenCloseVideo
     * is used only when it returns false.
     */
    public void SetAdminMode(UserInfo userInfo, int temp) {
        if (userInfo.getCapCount() > 2) {
            // With more than two captures and position 0, each index from 1 up to the count minus
            // one is handled. Each pass first offers the main capture to SetCastUserVideo, and
            // only when that returns false opens or closes capture i's channel.
            if (temp == 0) {
                for (int i = 1; i < userInfo.getCapCount(); i++) {
                    if (SetCastUserVideo(userInfo, userInfo.userID,
                            userInfo.getUos().mainVidCap, true)) {
                        continue;
                    } else {
                        NativeFuncs.nativeOpenCloseVideo(userInfo.userID,
                                ((UserList.VideoShowInfo) userInfo.getCapArray().get(i)).getChannel());
                        if (userInfo.isShowing) {
                            setTipText(userInfo.nickName
                                    + mContext
                                    .getString(R.string.imm_att_video_close));
                        } else {
                            setTipText(userInfo.nickName
                                    + mContext
                                    .getString(R.string.imm_att_video_open));
                        }
                    }
                }
            } else {
                // For any other position only the main capture channel is used, and the channel is
                // logged.
                if (SetCastUserVideo(userInfo, userInfo.userID,
                        userInfo.getUos().mainVidCap, true)) {
                    return;
                }
                int cannel = userInfo.getUos().mainVidCap;
                NativeFuncs.nativeOpenCloseVideo(userInfo.userID, cannel);
                // The tip announces close when isShowing is true and open otherwise.
                if (userInfo.isShowing) {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_video_close));
                } else {
                    setTipText(userInfo.nickName
                            + mContext
                            .getString(R.string.imm_att_video_open));
                }
                LOGUtils.i("meetinggridview", "user.userID="+userInfo.userID+"   cannel="+
                                 cannel);
            }
        } else if (userInfo.getCapCount() == 2) {
            int cannel = userInfo.getUos().mainVidCap;
            if (SetCastUserVideo(userInfo, userInfo.userID, cannel, true)) {
                return;
            }
            NativeFuncs.nativeOpenCloseVideo(userInfo.userID, cannel);
            if (userInfo.isShowing) {
                setTipText(userInfo.nickName
                        + mContext.getString(R.string.imm_att_video_close));
            } else {
                setTipText(userInfo.nickName
                        + mContext.getString(R.string.imm_att_video_open));
            }
        } else {
            // Fewer than two captures use channel 0 and ismorecannel false, so a cast decision is
            // based on the ST_VIDEOCAST bit.
            if (SetCastUserVideo(userInfo, userInfo.userID, 0, false)) {
                return;
            }
            NativeFuncs.nativeOpenCloseVideo(userInfo.userID, 0);
            if (userInfo.isShowing) {
                setTipText(userInfo.nickName
                        + mContext.getString(R.string.imm_att_video_close));
            } else {
                setTipText(userInfo.nickName
                        + mContext.getString(R.string.imm_att_video_open));
            }
        }
    }

    // 管理员模式下由主持人切换视频广播，已处理时返回 true
    public boolean SetCastUserVideo(UserInfo userInfo, int userid,
                                    int cannel, boolean ismorecannel) {
        // Returns true, meaning handled, only in room type 0 with admin mode and admin control. It
        // then returns true even when no capture matches the channel, and callers skip the local
        // open or close.
        if (ActiveMeeting7Activity.m_roomtype == 0) {
            if (UserStatus.bAdminMode && UserStatus.isAdminControl()) {
                if (ismorecannel) {
                    // Every capture whose channel equals cannel is toggled by its own showing
                    // state. For example, captures on channels [0, 2] with cannel 2 showing stop
                    // casting channel 2. The showing state is read from uos.arrVidCap at the same
                    // index as getCapArray.
                    for (int i = 0; i < userInfo.getCapArray().size(); i++) {
                        if (((UserList.VideoShowInfo) userInfo.getCapArray().get(i)).getChannel() == cannel) {
                            if (userInfo.uos.arrVidCap.get(i).isShowing()) {
                                NativeFuncs.nativeCastUserVideo(userid, cannel, false);
                            } else {
                                NativeFuncs.nativeCastUserVideo(userid, cannel, true);
                            }
                        }
                    }
                } else {
                    // Without per-capture data the toggle follows the ST_VIDEOCAST bit.
                    if ((userInfo.status & UserStatus.ST_VIDEOCAST) != 0) {
                        NativeFuncs.nativeCastUserVideo(userid, cannel, false);
                    } else {
                        NativeFuncs.nativeCastUserVideo(userid, cannel, true);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        try {
            super.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes straight to a view, so callers must be on the UI thread. Each call cancels the
     * previous timer, so the newest tip stays a full 3000 ms; a tip at 0 s followed by one at 2 s
     * is cleared at 5 s.
     */
    public void setTipText(String str) {

        tip_message_text.setText(str);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so it only posts message 1, and the handler
                // clears the text.
                Message message = new Message();
                message.what = 1;
                timerHandler.sendMessage(message);
            }
        };
        timer.schedule(task, 3000);

    }

    /**
     * Built with the no-argument constructor, it handles messages on the looper of the thread that
     * created the adapter.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Clears the tip and drops the finished timer so the next setTipText starts fresh.
                tip_message_text.setText("");
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Caches one row's views so rebinding a recycled row skips findViewById; it is stored as the
     * row view's tag.
     */
    public final static class UserHolder {
        ImageView imgeHand;
        ImageView imgeAudio;
        ImageView imgeVideo;
        ImageView imageSpeaker;//设置发言人
        ImageView imgeIcon;
        ImageView imm_imageexituser;
        TextView tvName;

    }

    /**
     * Silences at most one current speaker among the first min(5, list size) entries. With true
     * the first speaker of any type is chosen; with false type-1 and type-3 speakers are skipped.
     * For example, [type-1 speaker, type-0 speaker] with false silences index 1.
     */
    public void recycleSpeakerVideoAudio(boolean isSPseaker) {
        int width = 5;
        if (userList.size() > 5) {
            width = 5;
        } else {
            width = userList.size();
        }
        for (int i = 0; i < width; i++) {
            UserInfo user = userList.get(i);
            if ((user.status & UserStatus.ST_SPEAKER) != 0) {
                if (isSPseaker) {
                    NativeFuncs.nativeCastUserVoice(user.userID, false);
                    // Video channel 0 is stopped as well only in room type 0.
                    if (mContext.m_roomtype == 0) {
                        NativeFuncs.nativeCastUserVideo(user.userID, 0, false);
                    }
                    break;
                } else {
                    if (user.type != 1
                            && user.type != 3) {
                        NativeFuncs.nativeCastUserVoice(user.userID, false);
                        if (mContext.m_roomtype == 0) {
                            NativeFuncs.nativeCastUserVideo(user.userID, 0,
                                    false);
                        }
                        break;
                    }
                }
            }
        }
    }
}
