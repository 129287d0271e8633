/*
 * Loads an organisation tree and its contacts for a contact picker, and keeps the contacts a user
 * has ticked. `fetchData` opens the first top-level org, `enterOrg` moves to another org, and
 * `search` either reloads the current org or searches from the root. Each load chains Rx requests:
 * child orgs first, then contacts. It then hands both to `updateContacts`, which publishes one
 * mixed list on `mContactEvent`. `mOrgPathEvent` holds the path from the root to the current org
 * and is shared by every loader. `mSelectContacts` carries the selection across loads so ticks are
 * restored on each new page.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.utils.NetErrorUtil;
import com.gardevik.utils.RxUtils;
import com.gardevik.utils.ToastUtils;
import com.yanzhenjie.andserver.util.ObjectUtils;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class ContactViewModel extends BaseViewModel<ContactModel> {

    /**
     * List shown by the picker: child orgs first, then the contacts of the current org or the
     * search.
     */
    public SingleLiveEvent<List<MultiItemEntity>> mContactEvent = new SingleLiveEvent<>();
    /**
     * Path from the root org to the current org; an empty list means no org has been loaded yet.
     */
    public SingleLiveEvent<List<OrgEntity>> mOrgPathEvent = new SingleLiveEvent<>();

    //用来保存所有选择项
    public List<ContactEntity> mSelectContacts = new ArrayList<>();

    //表示最多只能选择的联系人数量
    public int maxSelectSize = 0;

    public ContactViewModel(Application application) {
        super(application);
        model = new ContactModel();
        // Starting with an empty list means `getValue()` in `search` is never null, so emptiness
        // alone tells whether a path exists.
        mOrgPathEvent.setValue(new ArrayList<OrgEntity>());
    }

    /**
     * Cancel action; it only calls the base `finish()`.
     */
    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * A null or empty keyword reloads the current org instead of searching. Otherwise the keyword
     * is trimmed, so "  ab " searches "ab"; a spaces-only keyword is sent as an empty string.
     * Before the first org load has posted the path, or after it failed, there is no org to
     * reload or search in, so the root is loaded again.
     */
    public void search(String keyWord) {
        if (mOrgPathEvent.getValue().isEmpty()) {
            fetchData();
        } else if (TextUtils.isEmpty(keyWord)) {
            //关键字为空时重新加载当前组织
            enterOrg(mOrgPathEvent.getValue().get(mOrgPathEvent.getValue().size() - 1));
        } else {
            searchContact(keyWord.trim());
        }
    }


    /**
     * 更新通讯录
     */
    public void fetchData() {
        // Anonymous classes can only capture effectively final locals, so the child orgs and the
        // root id travel between the steps in a final list and a one-slot array.
        final List<OrgEntity> childOrgList = new ArrayList<>();
        final String[] rootId = new String[1];
        // "-1" asks for the top of the tree. Its first entry alone becomes the path, is opened,
        // and the contacts of that entry are loaded. The top-level list must be
        // non-empty, since get(0) otherwise throws into the error consumer.
        model.getOrgTreeByParentId("-1")
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .flatMap(new Function<List<OrgEntity>, ObservableSource<List<OrgEntity>>>() {
                    @Override
                    public ObservableSource<List<OrgEntity>> apply(List<OrgEntity> entities) throws Exception {
                        OrgEntity entity = entities.get(0);
                        rootId[0] = "" + entity.id;
                        // `postValue` may be called from any thread, which matters because this
                        // step runs inside the request chain.
                        mOrgPathEvent.postValue(new ArrayList<>(entities.subList(0, 1)));
                        return model.getOrgTreeByParentId(entity.id);
                    }
                })
                .flatMap(new Function<List<OrgEntity>, ObservableSource<Response<ContactListBean>>>() {
                    @Override
                    public ObservableSource<Response<ContactListBean>> apply(List<OrgEntity> orgEntities) throws Exception {
                        childOrgList.addAll(orgEntities);
                        // The `false` flag with an empty keyword is the plain listing form;
                        // `searchContact` passes `true` with a keyword instead.
                        return model.getOrgContacts(rootId[0], false, "");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<ContactListBean>>() {
                    @Override
                    public void accept(Response<ContactListBean> response) throws Exception {
                        dismissDialog();
                        updateContacts(childOrgList, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure the dialog is closed and the message toasted; a path
                        // already posted by the first step stays in place.
                        dismissDialog();
                        throwable.printStackTrace();
                        ToastUtils.showShort(throwable.getMessage());

                    }
                });
    }


    /**
     * Loads the child orgs of `entity`, then its contacts. The path is moved to `entity` only once
     * the child orgs arrive, so a failed first request leaves the path unchanged. `contains` and
     * `indexOf` rely on `OrgEntity.equals`.
     */
    public void enterOrg(final OrgEntity entity) {
        final List<OrgEntity> childOrgList = new ArrayList<>();
        model.getOrgTreeByParentId(entity.id)
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .flatMap(new Function<List<OrgEntity>, ObservableSource<Response<ContactListBean>>>() {
                    @Override
                    public ObservableSource<Response<ContactListBean>> apply(List<OrgEntity> entities) throws Exception {
                        // Working on a copy leaves the list held by the event untouched until the
                        // new one replaces it.
                        List<OrgEntity> currentContacts = new ArrayList<>(mOrgPathEvent.getValue());
                        if (currentContacts.contains(entity)) {
                            // subList gives a view of the copied list. For example, path [A, B, C]
                            // entering B gives [A, B].
                            currentContacts = currentContacts.subList(0, currentContacts.indexOf(entity) + 1);
                        } else {
                            // This appends to a copy of the list the event holds, then posts it so
                            // observers are notified.
                            currentContacts.add(entity);
                        }
                        mOrgPathEvent.postValue(currentContacts);
                        childOrgList.addAll(entities);
                        // Same plain listing form as in `fetchData`, for the entered org.
                        return model.getOrgContacts(entity.id, false, "");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<ContactListBean>>() {
                    @Override
                    public void accept(Response<ContactListBean> response) throws Exception {
                        dismissDialog();
                        updateContacts(childOrgList, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        throwable.printStackTrace();
                        ToastUtils.showShort(throwable.getMessage());

                    }
                });

    }



    /**
     * 选择或取消联系人
     * @param bean
     * @param isSelected
     */
    public void selectContact(ContactEntity bean, boolean isSelected) {
        // The field is public, so it may have been set to null from outside.
        if (mSelectContacts == null) {
            mSelectContacts = new ArrayList<>();
        }
        if (isSelected) {
            //先移除已选择的相同联系人
            Iterator<ContactEntity> iterator = mSelectContacts.iterator();
            while (iterator.hasNext()) {
                // Matches by `ContactEntity.equals`, so reselecting moves the contact to the end:
                // selecting X while holding [X, Y] gives [Y, X].
                if (iterator.next().equals(bean)) {
                    iterator.remove();
                }
            }
            //重新添加
            mSelectContacts.add(bean);
        } else {
            //移除所有匹配到的bean
            if (!mSelectContacts.remove(bean)) {
                Iterator<ContactEntity> iterator = mSelectContacts.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(bean)) {
                        iterator.remove();
                    }
                }
            }
        }
    }


    /**
     * Searches under the first entry of the path, the root, not under the current org; `search`
     * only calls this when the path is non-empty.
     */
    private void searchContact(String keyWord) {
        model.getOrgContacts(mOrgPathEvent.getValue().get(0).id, true, keyWord)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog("");
                    }
                })
                .compose(RxUtils.bindToLifecycle(getLifecycleProvider()))
                .compose(RxUtils.schedulersTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Response<ContactListBean>>() {
                    @Override
                    public void accept(Response<ContactListBean> response) throws Exception {
                        dismissDialog();
                        // A null org list makes the result hold contacts only.
                        updateContacts(null, response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        throwable.printStackTrace();
                        ToastUtils.showShort(throwable.getMessage());
                    }
                });

    }

    /**
     * Builds the list for `mContactEvent` as orgs followed by contacts. On a response that is not
     * successful it toasts the error and leaves the event unchanged.
     */
    private void updateContacts(List<OrgEntity> subList, Response<ContactListBean> response) {
        if(response.isSuccessful()){
            List<MultiItemEntity> result = new ArrayList<>();
            if (!ObjectUtils.isEmpty(subList)) {
                result.addAll(subList);
            }
            List<ContactEntity> contacts = response.body().getRecords();
            // Ticks are only rewritten when something is selected; otherwise each contact keeps
            // the flag it arrived with.
            if (mSelectContacts != null && mSelectContacts.size() > 0) {
                for (ContactEntity contact : contacts) {
                    // Example: with X held and ticked, a loaded page holding X and Y sets X to
                    // checked and Y to unchecked.
                    contact.checked = isContactChecked(contact);
                }
            }
            result.addAll(contacts);
            mContactEvent.setValue(result);
        } else {
            ToastUtils.showShort(NetErrorUtil.getErrorMessage(response));
        }
    }

    /**
     * 判断联系人是否被选中
     */
    private boolean isContactChecked(ContactEntity entity) {
        // An entry counts only if it is equal to `entity` and its own `checked` flag is still
        // true.
        if (mSelectContacts == null) {
            return false;
        }
        for (MultiItemEntity multiItemEntity : mSelectContacts) {
            ContactEntity contact = (ContactEntity) multiItemEntity;
            if (contact.equals(entity) && contact.checked) {
                return true;
            }
        }
        return false;
    }

}
