/*
 * Base for one page of the reset flow. It holds the activity, the page's root view and the
 * listener told when the step is finished, and it offers page-scoped view lookup and toast
 * helpers. Subclasses supply validate and isChange and may override doNext.
 */
package com.gardevik.dormelor.sections.login;

import android.content.Context;
import android.view.View;

import com.gardevik.dormelor.utils.ToastUtils;

public abstract class ProcessStep {

    protected ProcessResetPsdActivity mActivity;
    protected Context mContext;
    private View mContentRootView;
    protected onNextActionListener mOnNextActionListener;

    public ProcessStep(ProcessResetPsdActivity activity, View view) {
        super();
        this.mActivity = activity;
        this.mContext = mActivity;
        this.mContentRootView = view;
        // These run inside this constructor, before subclass field initializers. A subclass field
        // set here must have no initializer, or it would be overwritten, and fields set by
        // initializers are not ready yet.
        this.initViews();
        this.initEvents();
    }

    /**
     * Searches only this step's page, so ids repeated on other flipper pages resolve to this
     * page's view.
     */
    public View findViewById(int id) {
        return mContentRootView.findViewById(id);
    }

    protected void showShortToast(String msg) {
        ToastUtils.showShort(mActivity, msg);
    }

    protected void showShortToast(int msgId) {
        ToastUtils.showShort(mActivity, msgId);
    }

    public void setOnNextActionListener(onNextActionListener listener) {
        this.mOnNextActionListener = listener;
    }

    /**
     * 初始化界面
     */
    public abstract void initViews();

    /**
     * 初始化事件
     */
    public abstract void initEvents();

    /**
     * 执行下一步
     */
    public void doNext() {
    }

    /**
     * 执行上一步
     */
    public void doPrevious() {
    }

    public abstract boolean validate();

    public abstract boolean isChange();

    /**
     * 下一步监听
     */
    public interface onNextActionListener {
        public void onNextAction();
    }

}
