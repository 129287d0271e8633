/*
 * Shows a bottom-sheet dialog listing the comments of a backlog item, with replies nested under
 * their parent comments and attachments shown in a grid. The dialog gets a flat list of
 * CommentBean rows from its Builder, and CommentListAdapter draws each row by its item type: 0 for
 * a top-level comment and 1 for a reply. Taps on rows, the operate icon or the bottom comment
 * button open CommentDialog, or delete through BacklogDetailViewModel. Only the comment's creator
 * or the domain admin may delete, as checkPermission decides. Attachment taps either preview
 * images in PictureSelector or download the file into a per-app cache and open it with an external
 * viewer; the isShow flag keeps late download callbacks from touching the UI after dismissal.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.flowcomment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdf.viewer.EasyDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.BaseActivity;
import com.gardevik.base.R;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.BacklogDetailViewModel;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.mvvm.ui.my.info.AvatarDrawable;
import com.gardevik.dormelor.utils.CommonUtils;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.predownload.DownloadListener;
import com.gardevik.dormelor.utils.predownload.DownloadManager;
import com.gardevik.dormelor.utils.predownload.DownloadTask;
import com.gardevik.dialog.CommonDialog;
import com.gardevik.dialog.Dialog;
import com.gardevik.pictureSelector.GlideEngine;
import com.gardevik.transform.GlideRoundTransform;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.ScreenUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentListDialog extends Dialog implements View.OnClickListener {
    /**
     * Inflated in bindView; refresh must not be called before bindView has run, or
     * commentListAdapter is still null.
     */
    private RecyclerView recyclerView;
    private CommentListAdapter commentListAdapter;
    /**
     * Flat list in display order; the adapters read the row after the current one to decide
     * divider visibility, so order matters.
     */
    private List<CommentBean> commentList;
    private TextView tvCancel;
    private TextView tvComment;
    /**
     * Cleared by the Builder's dismiss listener; download callbacks check it before hiding the
     * loading dialog or opening the file.
     */
    public boolean isShow = true;
    private BacklogDetailViewModel viewModel;
    /**
     * Last input dialog opened by showCommentDialog, kept so refresh can close it once a new list
     * arrives.
     */
    private Dialog commentDialog;

    public CommentListDialog(List<CommentBean> list, BacklogDetailViewModel viewModel) {
        commentList = list;
        this.viewModel = viewModel;
    }

    /**
     * Called with fresh data, usually after a reply or delete, so any open input dialog is closed
     * first. It resets the window height to 90% of the screen, the same ratio the Builder sets.
     */
    public void refresh(List<CommentBean> list) {
        if (commentDialog != null && commentDialog.isVisible()) {
            commentDialog.dismissAllowingStateLoss();
        }

        commentList = list;
        commentListAdapter.setNewData(commentList);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.9);
        window.setAttributes(params);
    }


    @Override
    protected void bindView(View v) {
        // Besides wiring cancel and the list, the comment button is bound through RxView with
        // throttleFirst of one second, so rapid taps open one input dialog. That path posts a
        // top-level comment: an empty parent id is passed to replyComment and an empty messageId
        // to CommentDialog.
        super.bindView(v);

        recyclerView = v.findViewById(R.id.recycler);
        tvCancel = v.findViewById(com.gardevik.dormelor.R.id.tv_cancel);
        tvComment = v.findViewById(com.gardevik.dormelor.R.id.tv_comment);
        tvCancel.setOnClickListener(this);
        tvComment.setOnClickListener(this);

        commentListAdapter = new CommentListAdapter(commentList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentListAdapter);
        //评论
        RxView.clicks(tvComment).throttleFirst(1, TimeUnit.SECONDS).subscribe((e) -> showCommentDialog((s, atuserId, atUserBean) -> viewModel.replyComment("", s, atuserId, atUserBean), ""));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is handled here; the comment button is driven by the RxView
        // subscription.
        if (v.getId() == com.gardevik.dormelor.R.id.tv_cancel) {
            dismissAllowingStateLoss();
        }
    }


    /**
     * Multi-type adapter: type 0 uses the parent layout (avatar, name, text, time, attachments)
     * and type 1 the compact reply layout.
     */
    class CommentListAdapter extends BaseMultiItemQuickAdapter<CommentBean, BaseViewHolder> {
        public CommentListAdapter(List<CommentBean> data) {
            super(data);
            addItemType(0, com.gardevik.dormelor.R.layout.dialog_comment_list_parent_item);
            addItemType(1, com.gardevik.dormelor.R.layout.dialog_comment_list_child_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CommentBean item) {
            // Top-level comment branch: avatar is drawn from the creator name, and @mentions in
            // the text are coloured by resetParentContent.
            if (item.getItemType() == 0) {
                helper.setImageDrawable(com.gardevik.dormelor.R.id.img_head, new AvatarDrawable(item.getCreatorName()));
                helper.setText(com.gardevik.dormelor.R.id.tv_creator_name, item.getCreatorName());
                helper.setText(com.gardevik.dormelor.R.id.tv_comment, resetParentContent(item.getComment(), item.getAtUserDtoList()));
                helper.setGone(com.gardevik.dormelor.R.id.tv_comment, !TextUtils.isEmpty(item.getComment()));
                // createTime is parsed as epoch milliseconds; an unparsable value shows an empty
                // time.
                helper.setText(com.gardevik.dormelor.R.id.tv_time, timeFormat(item.getCreateTime()));

                List<CommentBean.ImageInfoBean> list = item.getFilesDtoList();
                if (ObjectUtils.isEmpty(list)) {
                    helper.setGone(com.gardevik.dormelor.R.id.recycler_img, false);
                } else {
                    helper.setGone(com.gardevik.dormelor.R.id.recycler_img, true);
                    RecyclerView recyclerViewImg = helper.getView(com.gardevik.dormelor.R.id.recycler_img);
                    // Four attachments are laid out 2 by 2; any other count uses three columns, so
                    // five items give rows of 3 and 2.
                    if (list.size() == 4) {
                        recyclerViewImg.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    } else {
                        recyclerViewImg.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    }
                    recyclerViewImg.setAdapter(new CommentImageAdapter(list));
                }
                // The divider shows only when the next row starts a new thread, i.e. has an empty
                // parentId. The last row never shows it. Example: rows [A, reply to A, B]; A hides
                // its divider because row 1 has a parentId.
                int pos = helper.getLayoutPosition() + 1;
                if (pos < commentList.size()) {
                    helper.setVisible(com.gardevik.dormelor.R.id.line_parent, TextUtils.isEmpty(commentList.get(pos).getParentId()));
                } else {
                    helper.setVisible(com.gardevik.dormelor.R.id.line_parent, false);
                }
                helper.getView(com.gardevik.dormelor.R.id.img_operate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Positions the popup under the operate icon: x is the icon's left edge
                        // minus half of 145dp, y is the icon's bottom plus 6dp. Example at density
                        // 3: icon left 500px gives x = 500 - 217 = 283.
                        showOperateDialog(location[0] - CommonUtils.dp2px(getContext(), 145) / 2, location[1] +
                                v.getHeight() + CommonUtils.dp2px(getContext(), 6), item);
                    }
                });
            } else {
                // Reply branch: LinkMovementMethod is needed so the ClickableSpan added by
                // getSpanText receives taps.
                TextView tvContent = helper.getView(com.gardevik.dormelor.R.id.tv_content);
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                // Same next-row rule as parents, but for the reply divider; the last row hides it.
                int pos = helper.getLayoutPosition() + 1;
                if (pos < commentList.size()) {
                    CommentBean nextItem = commentList.get(pos);
                    helper.setGone(com.gardevik.dormelor.R.id.line_child, TextUtils.isEmpty(nextItem.getParentId()));
                    TextUtils.isEmpty(nextItem.getParentId());
                } else {
                    helper.setGone(com.gardevik.dormelor.R.id.line_child, false);
                }
                // Looks up the row this reply answers within the current list.
                CommentBean parentItem = getParentItem(item);
                SpannableStringBuilder spannableString;
                // If the answered row is itself top-level, the text is "name:comment". Otherwise
                // it becomes "name" + reply string + "parentName:comment". For example, Ann
                // answering Bo's reply reads as Ann, the reply word, then Bo:text.
                if (TextUtils.isEmpty(parentItem.getParentId())) {
                    String res = item.getCreatorName() + ":" + item.getComment();
                    spannableString = getSpanText(item, null, res);
                } else {
                    String replyStr = getString(com.gardevik.dormelor.R.string.reply);
                    String res = item.getCreatorName() + replyStr + parentItem.getCreatorName() + ":" + item.getComment();
                    spannableString = getSpanText(item, parentItem, res);
                }
                // Mentions are coloured on the already-built "name:comment" text, so a match may
                // also fall inside the name prefix.
                tvContent.setText(resetChildContent(spannableString, item.getAtUserDtoList()));
                // Tapping anywhere on a reply row offers reply or delete, the same as tapping its
                // text span.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(item);
                    }
                });
            }
        }
    }

    /**
     * Grid cell for one attachment; images and other files are styled differently.
     */
    class CommentImageAdapter extends BaseQuickAdapter<CommentBean.ImageInfoBean, BaseViewHolder> {
        public CommentImageAdapter(List<CommentBean.ImageInfoBean> data) {
            super(com.gardevik.dormelor.R.layout.dialog_comment_img_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CommentBean.ImageInfoBean item) {
            ImageView imageView = helper.getView(com.gardevik.dormelor.R.id.img_comment);
            // Images fill the cell with 4-unit rounded corners and a placeholder while loading;
            // the file name label is hidden.
            if (item.isImage()) {
                imageView.setPadding(0, 0, 0, 0);
                GlideRoundTransform transform = new GlideRoundTransform(4);
                Glide.with(getContext()).load(item.getUrl()).transform(transform).placeholder(com.gardevik.dormelor.R.drawable.v2_app_default).into
                        (imageView);
                helper.setGone(com.gardevik.dormelor.R.id.tv_name, false);
                imageView.setBackgroundResource(com.gardevik.dormelor.R.drawable.comment_file_empty_bg);
            } else {
                // Non-image files show a type icon inset by 20dp and their name, or an empty label
                // when the name is empty.
                int padding = CommonUtils.dp2px(getContext(), 20);
                imageView.setPadding(padding, padding, padding, padding);
                Glide.with(getContext()).load(item.getFileDrawable()).into(imageView);
                helper.setText(com.gardevik.dormelor.R.id.tv_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
                helper.setGone(com.gardevik.dormelor.R.id.tv_name, true);
                imageView.setBackgroundResource(com.gardevik.dormelor.R.drawable.comment_file_bg);
            }
            // Images open a gallery of all image attachments of this comment; other files go
            // through the cache-or-download path.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isImage()) {
                        previewImages(item, getData());
                    } else {
                        previewFile(item);
                    }
                }
            });
        }
    }

    /**
     * Users allowed to delete get a two-option list, where position 0 means reply and any other
     * position means delete. Other users skip the list and go straight to the reply input.
     */
    private void itemClick(CommentBean item) {
        if (checkPermission(item)) {
            CommonDialog.showCommonListDialog(Arrays.asList(AssetsUtil.getString(com.gardevik.dormelor.R.string.reply), AssetsUtil.getString(com.gardevik.dormelor.R
                    .string.delete)), "", new CommonDialog.CommonListDialogListener() {
                @Override
                public void onItemClick(int position, String text) {
                    if (position == 0) {
                        showCommentDialog((s, atUserId, atUserBean) -> viewModel.replyComment(item.getId(), s,
                                atUserBean), item.getId());
                    } else {
                        viewModel.deleteComment(item.getId());
                    }
                }
            });
        } else {
            showCommentDialog((s, atUserId, atUserBean) -> viewModel.replyComment(item.getId(), s, atUserBean),
                    item.getId());
        }
    }

    /**
     * Builds the styled reply text: the author name is coloured and the whole string is one
     * clickable span that calls itemClick. When parentItem is null, parentName stays empty and
     * only the author is coloured.
     */
    private SpannableStringBuilder getSpanText(CommentBean item, CommentBean parentItem, String res) {
        String name = item.getCreatorName();
        String parentName = "";
        if (parentItem != null) {
            parentName = parentItem.getCreatorName();
        }
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(res);

        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(getResources().getColor(com.gardevik.dormelor.R.color.v2_primary));
        // Colours characters 0 to name.length; for "Ann:hi" that is "Ann".
        spannableStr.setSpan(foregroundSpan, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanParent = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                itemClick(item);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the clickable text without an underline, so it reads like plain text.
                ds.setUnderlineText(false);
            }
        };
        spannableStr.setSpan(clickableSpanParent, 0, res.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(parentName)) {
            // The answered name is taken to begin two characters after the author name, the length
            // this code expects for the reply string. For author "Ann" (3) and parent "Bo", the
            // colour covers indices 5 to 7.
            int start = name.length() + 2;
            spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(com.gardevik.dormelor.R.color.v2_primary)), start, parentName
                    .length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStr;
    }


    /**
     * Linear scan comparing item.parentId with each row's id; returns the first match, or null
     * when the parent is not in the list.
     */
    private CommentBean getParentItem(CommentBean item) {
        for (CommentBean commentBean : commentList) {
            if (item.getParentId().equals(commentBean.getId())) {
                return commentBean;
            }
        }
        return null;
    }

    private SpannableStringBuilder resetParentContent(String content, List<CommentBean.AtUserBean> atUserBeans) {
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        if (!ObjectUtils.isEmpty(atUserBeans)) {
            for (CommentBean.AtUserBean atUserBean : atUserBeans) {
                String atUserName = atUserBean.getAtUserName();
                int start = content.indexOf("@" + atUserName);
                if (start > -1) {
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(com.gardevik.dormelor.R.color.v2_primary)), start,
                            start + atUserName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    /**
     * Same mention rule as resetParentContent, but it adds spans to the passed builder in place
     * and returns it, keeping the spans from getSpanText.
     */
    private SpannableStringBuilder resetChildContent(SpannableStringBuilder sp, List<CommentBean.AtUserBean> atUserBeans) {
        String content = sp.toString();
        if (!ObjectUtils.isEmpty(atUserBeans)) {
            for (CommentBean.AtUserBean atUserBean : atUserBeans) {
                String atUserName = atUserBean.getAtUserName();
                int start = content.indexOf("@" + atUserName);
                if (start > -1) {
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(com.gardevik.dormelor.R.color.v2_primary)), start,
                            start + atUserName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return sp;
    }

    /**
     * Converts an epoch-millisecond string to "yyyy/MM/dd HH:mm:ss" in the device's default time
     * zone. Null or non-numeric input is caught and yields an empty string.
     */
    private String timeFormat(String time) {
        try {
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            date.setTime(Long.parseLong(time));
            return myFmt.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only image entries are gathered, so non-image files are left out of the gallery and the
     * indices shift. Example: [file, img1, img2] becomes [img1, img2].
     */
    private void previewImages(CommentBean.ImageInfoBean item, List<CommentBean.ImageInfoBean> data) {
        ArrayList<LocalMedia> list = new ArrayList<>();

        for (CommentBean.ImageInfoBean filesDto : data) {
            if (filesDto.isImage()) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(filesDto.getUrl());
                list.add(localMedia);
            }
        }

        // The start index is the first entry whose path equals the tapped URL, or 0 when none
        // matches.
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().equals(item.getUrl())) {
                position = i;
                break;
            }
        }
        // Preview opens with the flag false and the collected list, starting at the chosen index.
        PictureSelector.create(getActivity())
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .startActivityPreview(position, false, list);
    }

    /**
     * Cache file name is the MD5 of the URL plus the URL's text from its last '.'. Example:
     * ".../a.pdf" becomes md5(url)+".pdf" under <disk dir>/flowComment. An existing file opens at
     * once without a download.
     */
    private void previewFile(CommentBean.ImageInfoBean item) {
        String diskFileDir = FileUtils.getDiskFileDir(getContext()) + "/flowComment";
        String fileName = MD5Utils.MD5Purity(item.getUrl()) + item.getUrl().substring(item.getUrl().lastIndexOf("."));
        File file = new File(diskFileDir + "/" + fileName);
        if (file.exists()) {
            openFile(file);
        } else {
            downloadFile(item.getUrl(), diskFileDir, fileName);
        }
    }

    /**
     * The task id is the URL's MD5, the same hash used for the file name. A loading dialog is
     * shown until the listener reports success or failure.
     */
    private void downloadFile(String url, String desPathDir, String fileName) {
        DownloadTask task = new DownloadTask(MD5Utils.MD5Purity(url));
        task.setUrl(url);
        task.setDesPathDir(desPathDir);
        task.setFileName(fileName);
        showDialog();
        DownloadManager.getInstance().download(task, new DownloadListener() {
            @Override
            public void onDownloadSuccess(DownloadTask downloadTask) {
                // Skipped if the dialog was dismissed during the download; the file stays on disk,
                // so a later tap opens it from cache.
                if (isShow) {
                    hideDialog();
                    File file = new File(downloadTask.getDesPathDir() + "/" + downloadTask.getFileName());
                    openFile(file);
                }
            }

            @Override
            public void onDownloadFailed(DownloadTask downloadTask, String errorMsg) {
                // Failure only hides the loading dialog; no message is shown.
                if (isShow) {
                    hideDialog();
                }
            }

            @Override
            public void onDownloadProgress(DownloadTask downloadTask, long progress, long total) {
            }
        });
    }

    /**
     * Shares the file through FileProvider with the fixed authority, which must match a provider
     * declared for the app, and grants read permission to the chosen app.
     */
    private void openFile(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getContext(), "com.gardevik.dormelor.fileProvider", file);
            // The type is matched with contains on the extension, so "docx", "xlsx" and "pptx" map
            // to the older Office MIME types. Other extensions set only the URI without a type.
            String type = file.getPath().substring(file.getPath().lastIndexOf(".") + 1);
            if (type.contains("pdf")) {
                intent.setDataAndType(uri, "application/pdf");
            } else if (type.contains("doc")) {
                intent.setDataAndType(uri, "application/msword");
            } else if (type.contains("xls")) {
                intent.setDataAndType(uri, "application/vnd.ms-excel");
            } else if (type.contains("ppt")) {
                intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
            } else {
                intent.setData(uri);
            }
            // Wrapped in a chooser; failures such as no app handling the intent, or a path outside
            // the provider's roots, are caught and printed.
            startActivity(Intent.createChooser(intent, DormeLorApplication.getContext().getResources().getString(com.gardevik.dormelor.R.string
                    .maec086a05189d65e262e80274468cbe7)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the host activity's loading dialog; does nothing once the fragment is detached and
     * getActivity returns null.
     */
    private void showDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).showDialog("");
        }
    }

    /**
     * Counterpart of showDialog; it also does nothing when there is no activity.
     */
    private void hideDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((BaseActivity) activity).dismissDialog();
        }
    }

    /**
     * Popup anchored at the given screen point, with reply and delete actions. It closes on an
     * outside touch.
     */
    private void showOperateDialog(int x, int y, CommentBean item) {
        EasyDialog dialog = new EasyDialog(getContext())
                .setLayoutResourceId(com.gardevik.dormelor.R.layout.dialog_comment_operate)
                .setBackgroundColor(getResources().getColor(com.gardevik.dormelor.R.color.background_color_black))
                .setLocation(new int[]{x, y})
                .setGravity(0)
                .isHideTip(true)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(5, 5)
                .setOutsideColor(getResources().getColor(com.gardevik.dormelor.R.color.outside_color_gray))
                .show();

        LinearLayout llReply = dialog.getView().findViewById(com.gardevik.dormelor.R.id.ll_reply);
        LinearLayout llDelete = dialog.getView().findViewById(com.gardevik.dormelor.R.id.ll_delete);
        TextView tvDelete = dialog.getView().findViewById(com.gardevik.dormelor.R.id.tv_delete);
        ImageView imgDelete = dialog.getView().findViewById(com.gardevik.dormelor.R.id.img_delete);
        // For users without delete rights the delete entry is only greyed out, not disabled; its
        // click handler checks again and shows a notice.
        if (!checkPermission(item)) {
            tvDelete.setTextColor(getResources().getColor(com.gardevik.dormelor.R.color.v2_text_default_color));
            imgDelete.setColorFilter(getResources().getColor(com.gardevik.dormelor.R.color.v2_text_default_color));
        }
        // The popup is dismissed before the reply input opens, so the two dialogs never overlap.
        llReply.setOnClickListener(view -> {
            dialog.dismiss();
            showCommentDialog((s, atUserId, atUserBean) -> viewModel.replyComment(item.getId(), s,
                    atUserBean), item.getId());
        });
        llDelete.setOnClickListener(view -> {
            dialog.dismiss();
            if (!checkPermission(item)) {
                ToastUtils.showShort(AssetsUtil.getString(com.gardevik.dormelor.R.string.delete_comment_notice));
                return;
            }
            viewModel.deleteComment(item.getId());
        });
    }

    /**
     * Allowed when the current user created the comment or is the domain admin reported by the
     * view model.
     */
    private boolean checkPermission(CommentBean item) {
        String userId = DormeLorApplication.getUserId_2();
        String admin = viewModel.getDomainAdmin();
        if (userId.equals(item.getCreatorId()) || userId.equals(admin)) {
            return true;
        }
        return false;
    }

    /**
     * messageId is the id of the comment being answered, or empty for a new top-level comment. The
     * created dialog is stored so refresh can close it later.
     */
    private void showCommentDialog(CommentDialog.SubmitClickListener submitClickListener, String messageId) {
        commentDialog = new CommentDialog.Builder(getActivity().getSupportFragmentManager(), submitClickListener, messageId).create().show();
    }

    /**
     * Sets up a full-width dialog, 90% of screen height, anchored at the bottom and sliding in.
     * create builds the dialog from the stored data and view model.
     */
    public static class Builder extends Dialog.Builder {
        private CommentListDialog dialog;
        private List<CommentBean> data;
        private BacklogDetailViewModel viewModel;

        public Builder(FragmentManager fragmentManager, List<CommentBean> data, BacklogDetailViewModel viewModel) {
            super(fragmentManager);
            this.data = data;
            this.viewModel = viewModel;
            setLayoutRes(com.gardevik.dormelor.R.layout.dialog_flow_comment_list)
                    .setDialogAnimationRes(com.gardevik.dormelor.R.style.dialogTranslateAnimateStyle)
                    .setScreenWidthAspect(1.0f)
                    .setScreenHeightAspect(0.9f)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Refers to the dialog field set in create, so create must run before
                            // the dialog can be dismissed. Clearing isShow stops pending download
                            // callbacks from acting.
                            dialog.isShow = false;
                        }
                    })
                    .setGravity(Gravity.BOTTOM);
        }

        @Override
        public Dialog create() {
            // Each create call builds a new dialog and replaces the one the dismiss listener
            // refers to.
            dialog = new CommentListDialog(data, viewModel);
            return apply(dialog);
        }
    }

}
