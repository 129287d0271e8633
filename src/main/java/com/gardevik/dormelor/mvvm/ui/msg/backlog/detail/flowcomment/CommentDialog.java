/*
 * Shows a comment input dialog at the bottom of the screen, where the user types text, mentions
 * contacts and, when no postscript id is given, attaches up to nine images. Typing "@" or tapping
 * the person icon opens a contact picker, and the chosen contacts are inserted at the cursor and
 * recorded in atUserBeans. A gallery result replaces selectPic and fills a horizontal thumbnail
 * strip, where each thumbnail can be removed or previewed. On submit, mentions whose names are no
 * longer in the text are pruned, and the text, images and remaining mentions go to
 * SubmitClickListener. Builder sets the layout, animation, width, gravity and keyboard mode before
 * it creates the dialog.
 */
package com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.flowcomment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.ContainerActivity;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragment;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactFragmentParam;
import com.gardevik.dormelor.mvvm.ui.msg.backlog.detail.entity.CommentBean;
import com.gardevik.dormelor.utils.SimpleTextWatch;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dialog.Dialog;
import com.gardevik.pictureSelector.GlideEngine;
import com.gardevik.utils.AssetsUtil;
import com.gardevik.utils.GLCSoftInputUtils;
import com.gardevik.utils.activityHelper.ActivityResultHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yanzhenjie.andserver.util.ObjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private TextView tvNumLimit;
    private RelativeLayout content;
    private ImageView imgPic;
    private ImageView imgPerson;
    private TextView tvSubmit;
    private RecyclerView recyclerView;
    private EditText editText;

    /**
     * Stays null until the gallery first returns, so submit can pass a null picture list when only
     * text was typed.
     */
    private ArrayList<LocalMedia> selectPic;
    private SubmitClickListener submitClickListener;
    /**
     * Controls whether the album button is shown, and is stamped on every mention created in this
     * dialog.
     */
    private String postscriptId;

    public CommentDialog(SubmitClickListener submitClickListener, String postscriptId) {
        this.submitClickListener = submitClickListener;
        this.postscriptId = postscriptId;
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        recyclerView = v.findViewById(com.gardevik.base.R.id.recycler);
        imgPic = v.findViewById(R.id.img_album);
        // The album button appears only when postscriptId is null or empty, so attaching images is
        // possible only in that case.
        imgPic.setVisibility(TextUtils.isEmpty(postscriptId) ? View.VISIBLE : View.GONE);
        imgPerson = v.findViewById(R.id.img_person);
        tvSubmit = v.findViewById(R.id.tv_submit);
        content = v.findViewById(R.id.content);

        imgPic.setOnClickListener(this);
        imgPerson.setOnClickListener(this);
        content.setOnClickListener(this);

        // throttleFirst drops every tap that comes within one second of an accepted tap, which
        // keeps a double tap from submitting twice.
        RxView.clicks(tvSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            // With no listener set, a tap does nothing, and even the empty-content check is
            // skipped.
            if (submitClickListener != null) {
                String s = editText.getText().toString();
                // Submission is blocked only when both the text and the picture list are empty;
                // for example, empty text with two images still submits.
                if (TextUtils.isEmpty(s) && ObjectUtils.isEmpty(selectPic)) {
                    ToastUtils.showShort(AssetsUtil.getString(R.string.comment_empty_notice));
                    return;
                }
                // checkAtUser prunes atUserBeans in place before it is passed on, so a mention
                // whose "@name" was deleted from the text is not sent.
                submitClickListener.submit(s, selectPic, checkAtUser(s, atUserBeans));
            }
        });

        tvNumLimit = v.findViewById(R.id.tv_num);

        editText = v.findViewById(R.id.edit_content);
        editText.addTextChangedListener(new SimpleTextWatch() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // typing a single "@" opens the contact picker
                if (start < s.length() && "@".equals(String.valueOf(s.charAt(start))) && count == 1) {
                    // The start < length check keeps charAt in range, and count == 1 means that
                    // pasting "@abc" (count 4) does not open the picker.
                    jumpToContact();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count; for example, typing "hello" displays "5".
                tvNumLimit.setText(s.length() + "");
            }
        });
    }

    /**
     * Collects every contact picked during this dialog's life, including repeats, and is trimmed
     * only when checkAtUser runs at submit.
     */
    private List<CommentBean.AtUserBean> atUserBeans = new ArrayList<>();

    // drops mentioned users whose name no longer appears in the text
    public static List<CommentBean.AtUserBean> checkAtUser(String s, List<CommentBean.AtUserBean> atUserBeans) {
        // An empty list is returned unchanged.
        if (!ObjectUtils.isEmpty(atUserBeans)) {
            Iterator<CommentBean.AtUserBean> it = atUserBeans.iterator();
            while (it.hasNext()) {
                CommentBean.AtUserBean next = it.next();
                // Matching is a plain substring test, so a mention survives if its name appears
                // anywhere in the text, even without "@"; for example, the name "Li" is kept for
                // the text "Link".
                if (!s.contains(next.getAtUserName())) {
                    it.remove();
                }
            }
        }
        // Returns the same list instance it was given, so the caller's list has also lost the
        // removed entries.
        return atUserBeans;
    }

    /**
     * Opens ContactFragment inside ContainerActivity with a "select person" title, and on an OK
     * result turns the chosen contacts into mention text at the cursor.
     */
    private void jumpToContact() {
        ContactFragmentParam param = new ContactFragmentParam();
        param.title = AssetsUtil.getString(R.string.select_person);
        final Intent intentContainer = new Intent(getActivity(), ContainerActivity.class);
        intentContainer.putExtra("fragment", ContactFragment.class.getCanonicalName());
        final Bundle bundle = new Bundle();
        // The parameter object is serialized inside a nested bundle, and the picker's result comes
        // back under the same "intent_info_key" key.
        bundle.putSerializable("intent_info_key", param);
        intentContainer.putExtra("bundle", bundle);
        ActivityResultHelper.init(getActivity()).startActivityForResult(intentContainer, new ActivityResultHelper.Callback() {

            @Override
            public void onActivityResult(int resultCode, Intent dataResult) {
                // A cancelled picker leaves the text and the mentions untouched.
                if (resultCode == Activity.RESULT_OK) {
                    String contactJson = dataResult.getStringExtra("intent_info_key");
                    // The result is a JSON array, and the TypeToken keeps the List<ContactEntity>
                    // element type for Gson.
                    List<ContactEntity> selectedContact = new Gson().fromJson(contactJson, new TypeToken<List<ContactEntity>>() {
                    }.getType());
                    if (!ObjectUtils.isEmpty(selectedContact)) {
                        // Text is inserted at the cursor position, not appended at the end.
                        int selectionStart = editText.getSelectionStart();
                        Editable editable = editText.getText();
                        String oldText = editable.toString();
                        // This is the character just before the cursor.
                        String lastSymbol = selectionStart > 0 ? String.valueOf(oldText.charAt(selectionStart - 1)) : "";
                        StringBuilder stringBuilder = new StringBuilder();
                        for (ContactEntity contactEntity : selectedContact) {
                            CommentBean.AtUserBean atUserBean = new CommentBean.AtUserBean();
                            atUserBean.setAtUserId(contactEntity.userId);
                            atUserBean.setAtUserName(contactEntity.name);
                            atUserBean.setPostscriptId(postscriptId);
                            atUserBeans.add(atUserBean);
                            // reuse an "@" already typed for the first contact
                            if (stringBuilder.length() == 0 && "@".equals(lastSymbol)) {
                                // Worked example: text "hi @" with the cursor at 4 and one contact
                                // X gives "hi @X", while "hi " gives "hi @X ".
                                stringBuilder.append(contactEntity.name);
                            } else {
                                // With two contacts X and Y after "hi @", the builder holds "X@Y
                                // ", so the result is "hi @X@Y ".
                                stringBuilder.append(String.format("@%s ", contactEntity.name));
                            }
                        }
                        editable.insert(selectionStart, stringBuilder.toString());
                        // Moves the cursor to the end of the whole text, not to the end of the
                        // inserted part.
                        editText.setSelection(editText.getText().length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the three views that were registered in bindView.
        int id = v.getId();
        if (id == R.id.img_person) {
            jumpToContact();
        } else if (id == R.id.content) {
            // Tapping the outer content area closes the dialog, allowing state loss.
            dismissAllowingStateLoss();
        } else if (id == R.id.img_album) {
            // Opens an image-only gallery capped at nine picks, preselecting the current selectPic
            // so that earlier picks show as checked when reopened.
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(9).setSelectedData(selectPic).forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    // The new result fully replaces the previous selection.
                    selectPic = result;
                    // Only a non-empty result rebuilds the horizontal thumbnail strip and makes it
                    // visible.
                    if (!ObjectUtils.isEmpty(selectPic)) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        recyclerView.setAdapter(new ImageAdapter(selectPic));
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * An inner class, so it reads the dialog's selectPic and getActivity directly.
     */
    class ImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {

        public ImageAdapter(@Nullable List<LocalMedia> data) {
            super(R.layout.activity_comment_pic_item, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, LocalMedia data) {
            String path = data.getPath();
            ImageView imageView = viewHolder.getView(R.id.img);
            if (path.startsWith("content://")) {
                Glide.with(getActivity())
                        .load(path)
                        .into(imageView);
            } else {
                Glide.with(getActivity())
                        .load(new File(path))
                        .into(imageView);
            }
            viewHolder.getView(R.id.img_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the picture from selectPic, the list that submit sends, then redraws
                    // the whole strip.
                    selectPic.remove(viewHolder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            // The position is captured when the row is bound and is used as the starting index for
            // the preview.
            final int position = viewHolder.getLayoutPosition();
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureSelector.create(getActivity())
                            .openPreview()
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .startActivityPreview(position, false, selectPic);

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass and adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Dialog show() {
        // new Handler() uses the calling thread's Looper, so show must be called on a Looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after super.show, and raises the keyboard only if the dialog is
                // still showing, so a quick dismissal leaves it closed.
                if (getDialog() != null && getDialog().isShowing()) {
                    GLCSoftInputUtils.showSoftInput(getContext(), editText);
                }
            }
        }, 100);
        return super.show();
    }

    /**
     * Presets a full-width dialog at the bottom with a translate animation and
     * SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the keyboard opens.
     */
    public static class Builder extends Dialog.Builder {

        private final SubmitClickListener submitClickListener;
        private String postscriptId;

        public Builder(FragmentManager fragmentManager, SubmitClickListener submitClickListener, String postscriptId) {
            super(fragmentManager);
            this.submitClickListener = submitClickListener;
            this.postscriptId = postscriptId;
            setLayoutRes(R.layout.dialog_flow_comment)
                    .setDialogAnimationRes(R.style.dialogTranslateAnimateStyle)
                    .setScreenWidthAspect(1f)
                    .setGravity(Gravity.BOTTOM)
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        @NonNull
        @Override
        public Dialog create() {
            // Passes the listener and postscriptId to a new CommentDialog and returns it through
            // apply.
            return apply(new CommentDialog(this.submitClickListener, this.postscriptId));
        }
    }

    public interface SubmitClickListener {
        /**
         * pics may be null or empty when only text was entered, and atUserBeans holds only
         * mentions whose names are still in the content.
         */
        void submit(String content, List<LocalMedia> pics, List<CommentBean.AtUserBean> atUserBeans);
    }
}
