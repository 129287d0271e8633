/*
 * Bottom dialog listing assignees. Each row's job can be shown in full and its phone number
 * dialed. Builder sets the layout and bottom gravity and stores the list, and create passes it to
 * the constructor. bindView then wires the list, its divider, the close button and the child
 * clicks. Tapping a job shows its full text in a bubble popup, but only when the text was cut with
 * an ellipsis. Tapping a mobile asks for confirmation before opening the dialer. The popup and its
 * text view are built once on first need and reused for every row.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.track.assignee;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.R;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.List;

public class AssigneeInfoDialog extends Dialog {
    /**
     * Handed straight to the adapter in bindView. It stays null if Builder.setData was never
     * called.
     */
    List<Assignee> list;
    AssigneeInfoAdapter mAssigneeInfoAdapter;


    public AssigneeInfoDialog(List<Assignee> list) {


        super();
        this.list = list;
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        RecyclerView rvAssignee = v.findViewById(R.id.rv_assignee);
        mAssigneeInfoAdapter=new AssigneeInfoAdapter(list);
        rvAssignee.setAdapter(mAssigneeInfoAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_line));
        rvAssignee.addItemDecoration(itemDecoration);
        rvAssignee.setLayoutManager(new LinearLayoutManager(getContext()));
        mAssigneeInfoAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            if (childView.getId() == R.id.tv_user_job) {
                TextView textView = (TextView) childView;
                // e counts characters ellipsized on the last visible line. With no lines laid out
                // it stays 0 and no popup appears.
                int e = 0;
                if (textView.getLineCount() > 0) {
                    e = textView.getLayout().getEllipsisCount(textView.getLineCount() - 1);
                }
                // Example: a job shown as "Senior Project Man…" has e greater than 0, so the popup
                // shows the whole string.
                if (e > 0) {
                    initNormalPopupIfNeed();
                    mPopupTextView.setText(textView.getText());
                    mNormalPopup.show(childView);
                }

            } else if (childView.getId() == R.id.tv_user_mobile) {
                // Dialing waits for confirmation. The number is read from the view's text when
                // confirm is tapped. The check reads the item, as the view shows a placeholder
                // when the mobile is empty.
                if (!TextUtils.isEmpty(mAssigneeInfoAdapter.getItem(position).mobile)) {
                    CommonDialog.showCommonDialog(new CommonDialog.CommonDialogListener() {
                        @Override
                        public void confirmClick(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // ACTION_DIAL only opens the dialer with the number filled in, and the
                            // user still places the call.
                            intent.setData(Uri.parse("tel:" + ((TextView) childView).getText().toString()));//传递拨打的号码
                            startActivity(intent);
                        }

                        @Override
                        public void cancelClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.base_tip_title), "拨打电话？", getString(R.string.confirm), getString(R.string.cancel));
                }
            }
        });

        // The close button dismisses the dialog.
        v.findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());
    }

    /**
     * Both fields stay null until the first truncated job tap. After that, the same popup and text
     * view are reused for every row.
     */
    QMUIPopup mNormalPopup;
    TextView mPopupTextView;

    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {

            // onShowBegin shifts the base position up by the gap between the frame's screen and
            // window y. For example, screen y 100 and window y 0 move the popup up 100 pixels.
            mNormalPopup = new QMUIPopup(getContext(), 1) {
                @Override
                protected Point onShowBegin(View windowFrameView, View attachedView) {
                    int[] winLoc = new int[2];
                    windowFrameView.getLocationInWindow(winLoc);
                    int[] scrLoc = new int[2];
                    windowFrameView.getLocationOnScreen(scrLoc);
                    Point point = super.onShowBegin(windowFrameView, attachedView);
                    int offset = scrLoc[1] - winLoc[1];
                    return new Point(point.x, point.y - offset);
                }
                @Override
                protected int getRootLayout() {
                    return R.layout.app_popup_layout;
                }
            };
            // The bubble text wraps at 240dp wide, with 10dp padding and 4dp extra line spacing.
            mPopupTextView = new TextView(getContext());
            mPopupTextView.setLayoutParams(mNormalPopup.generateLayoutParam(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPopupTextView.setMaxWidth(QMUIDisplayHelper.dpToPx(240));
            mPopupTextView.setBackgroundResource(R.drawable.app_bubble_bg);
            mPopupTextView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1.0f);
            int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
            mPopupTextView.setPadding(padding, padding, padding, padding);
            mPopupTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mNormalPopup.setContentView(mPopupTextView);
        }
    }

    public static class Builder extends Dialog.Builder {
        List<Assignee> list;

        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager);
            setLayoutRes(R.layout.app_backlog_track_assignee_info)
                    .setGravity(Gravity.BOTTOM)
                    .setScreenWidthAspect(1);
        }


        /**
         * Must be called before create, since create passes this list to the dialog's constructor.
         */
        public Builder setData(List<Assignee> data) {
            this.list = data;
            return this;
        }

        @Override
        public AssigneeInfoDialog create() {
            return apply(new AssigneeInfoDialog(list));
        }

    }
}
