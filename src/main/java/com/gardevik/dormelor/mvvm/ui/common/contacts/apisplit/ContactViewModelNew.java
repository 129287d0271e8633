/*
 * Browses an organization tree one level at a time, loading the contacts of each org and keeping
 * the user's contact selection. fetchData starts at the root, enterOrg moves down or back along
 * the path, and search queries contacts from the root. Each chain posts the path to mOrgPathEvent
 * where it changes, and ends in updateContacts, which publishes child orgs followed by contacts on
 * mContactEvent. mSelectContacts is shared with the fragment, which can replace and change it, and
 * updateContacts uses it to restore checked flags on freshly loaded contacts. maxSelectSize is
 * only stored here; the fragment enforces it.
 */
package com.gardevik.dormelor.mvvm.ui.common.contacts.apisplit;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardevik.base.BaseViewModel;
import com.gardevik.bus.event.SingleLiveEvent;
import com.gardevik.dormelor.mvvm.entity.OrgEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactEntity;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactListBean;
import com.gardevik.dormelor.mvvm.ui.common.contacts.ContactModel;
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

public class ContactViewModelNew extends BaseViewModel<ContactModel> {

    /**
     * Items for the main list: child orgs first, then contacts.
     */
    public SingleLiveEvent<List<MultiItemEntity>> mContactEvent = new SingleLiveEvent<>();
    /**
     * Orgs from the root to the one currently shown; the last entry is the current org.
     */
    public SingleLiveEvent<List<OrgEntity>> mOrgPathEvent = new SingleLiveEvent<>();
    /**
     * Contacts picked so far, matched by equals. The fragment may replace this list with the one
     * from its arguments.
     */
    public List<ContactEntity> mSelectContacts = new ArrayList<>();
    public int maxSelectSize = 0;

    public ContactViewModelNew(Application application) {
        super(application);
        model = new ContactModel();
        // The path starts empty. Search and empty-keyword reloads read it; until an org load has
        // posted it, search loads the root again.
        mOrgPathEvent.setValue(new ArrayList<>());
    }

    /**
     * Empty text reloads the last org in the path. Whitespace-only text is not empty here, so it
     * searches with "" after trim. Before the first org load has posted the path, or after it
     * failed, there is no org to reload or search in, so the root is loaded again.
     */
    public void search(String keyWord) {
        if (mOrgPathEvent.getValue().isEmpty()) {
            fetchData();
        } else if (TextUtils.isEmpty(keyWord)) {
            enterOrg(mOrgPathEvent.getValue().get(mOrgPathEvent.getValue().size() - 1));
        } else {
            searchContact(keyWord.trim());
        }
    }

    /**
     * "-1" fetches the top level, and its first entry is taken as the root. An empty top-level
     * result throws inside flatMap and reaches the error consumer as a toast.
     */
    public void fetchData() {
        // These locals carry data across the chained requests: rootPath from the first step to the
        // second, and childOrgList to the final callback.
        List<OrgEntity> childOrgList = new ArrayList<>();
        List<OrgEntity> rootPath = new ArrayList<>();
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
                    public ObservableSource<List<OrgEntity>> apply(List<OrgEntity> listData) throws Exception {
                        OrgEntity parentOrg = listData.get(0);
                        // Only the root entry becomes the path.
                        rootPath.add(parentOrg);
                        // postValue may be called from any thread and delivers the value to
                        // observers later on the main thread.
                        mOrgPathEvent.postValue(rootPath);
                        // Second request: the root's direct children, which become the org rows.
                        return model.getOrgTreeByParentId(parentOrg.id);
                    }
                })
                .flatMap(new Function<List<OrgEntity>, ObservableSource<Response<ContactListBean>>>() {
                    @Override
                    public ObservableSource<Response<ContactListBean>> apply(List<OrgEntity> orgEntities) throws Exception {
                        childOrgList.addAll(orgEntities);
                        // Contacts are requested directly by the root org id.
                        return model.getOrgContacts(rootPath.get(0).id, false, "");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<ContactListBean>>() {
                    @Override
                    public void accept(Response<ContactListBean> listResponse) throws Exception {
                        // Both the success and the error consumer dismiss the dialog opened on
                        // subscribe.
                        dismissDialog();
                        updateContacts(childOrgList, listResponse);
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
     * The path is updated only after the children arrive, so a failed children request leaves it
     * as it was. Path membership uses equals: with path [Root, A, B], entering A gives [Root, A],
     * and entering C gives [Root, A, B, C].
     */
    public void enterOrg(OrgEntity entity) {
        List<OrgEntity> childOrgList = new ArrayList<>();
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
                    public ObservableSource<Response<ContactListBean>> apply(List<OrgEntity> orgEntities) throws Exception {
                        List<OrgEntity> newPath = new ArrayList<>(mOrgPathEvent.getValue());
                        if (newPath.contains(entity)) {
                            newPath = newPath.subList(0, newPath.indexOf(entity) + 1);
                        } else {
                            // Appending changes a copy of the list the event holds, then posts
                            // it.
                            newPath.add(entity);
                        }
                        mOrgPathEvent.postValue(newPath);
                        childOrgList.addAll(orgEntities);
                        return model.getOrgContacts(entity.id, false, "");
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Response<ContactListBean>>() {
                    @Override
                    public void accept(Response<ContactListBean> listResponse) throws Exception {
                        dismissDialog();
                        updateContacts(childOrgList, listResponse);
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
     * Selecting removes every entry equal to the contact and then appends it, so afterwards the
     * list holds it once, at the end: selecting A in [A, B] gives [B, A]. Deselecting removes by
     * equals, and a contact not in the list leaves the list unchanged.
     */
    public void selectContact(ContactEntity contactEntity, boolean isSelected) {
        // The fragment may have set the list to null from its arguments, so it is created here
        // when needed.
        if (mSelectContacts == null) mSelectContacts = new ArrayList<>();
        if (isSelected) {
            Iterator<ContactEntity> iterator = mSelectContacts.iterator();
            while (iterator.hasNext()) {
                ContactEntity item = iterator.next();
                if (item.equals(contactEntity)) {
                    iterator.remove();
                }
            }
            mSelectContacts.add(contactEntity);
        } else {
            boolean remove = mSelectContacts.remove(contactEntity);
            if (!remove) {
                Iterator<ContactEntity> iterator = mSelectContacts.iterator();
                while (iterator.hasNext()) {
                    ContactEntity item = iterator.next();
                    if (item.equals(contactEntity)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Queries contacts from the root org, the first path entry, however deep the path is, and
     * passes true as the second argument where browsing passes false. Only contacts are listed,
     * with no org rows. search calls this only when the path is non-empty. The chain moves results
     * to the main thread, where setValue in updateContacts must run.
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
                    public void accept(Response<ContactListBean> listResponse) throws Exception {
                        dismissDialog();
                        updateContacts(null, listResponse);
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
     * Builds one list: org rows first (none when orgList is null or empty), then the response's
     * contacts. When a selection exists, each contact's checked flag is set from it, so a selected
     * contact shows as checked after a reload. With an empty selection, the flags stay as the
     * response gave them. A failed response shows its error as a toast and leaves the current list
     * unchanged.
     */
    private void updateContacts(List<OrgEntity> orgList, Response<ContactListBean> listResponse) {
        if (listResponse.isSuccessful()) {
            List<MultiItemEntity> contactList = new ArrayList<>();
            if (!ObjectUtils.isEmpty(orgList)) contactList.addAll(orgList);
            List<ContactEntity> contacts = listResponse.body().getRecords();
            if (mSelectContacts != null && mSelectContacts.size() > 0) {
                for (ContactEntity contact : contacts) {
                    contact.checked = isContactChecked(contact);
                }
            }
            contactList.addAll(contacts);

            mContactEvent.setValue(contactList);
        } else {
            ToastUtils.showShort(NetErrorUtil.getErrorMessage(listResponse));
        }
    }

    /**
     * A contact counts as checked only if an equal selection entry also has its checked flag true;
     * an equal but unchecked entry gives false.
     */
    private boolean isContactChecked(ContactEntity contact) {
        if (mSelectContacts == null) return false;
        for (MultiItemEntity item : mSelectContacts) {
            ContactEntity selectedContact = (ContactEntity) item;
            if (selectedContact.equals(contact) && selectedContact.checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Click handler for the view; it calls the base class finish.
     */
    public View.OnClickListener mCancelHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };



}
