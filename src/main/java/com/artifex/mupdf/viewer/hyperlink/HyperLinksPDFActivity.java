/*
 * Displays a linked PDF and lets the user follow links from it to other PDFs. The view model
 * downloads the file into a cache directory unless a non-empty copy already exists, and MuPDFCore
 * shows it inside a ReaderView. Search words and hotspot rectangles from the current HyperLinkBean
 * are located on the displayed page and marked. Tapping one asks the view model for linked
 * documents; the chosen result becomes the current bean, and the previous bean goes onto a back
 * stack. The refresh flag tells the pdfFile observer whether to reload the open core in place or
 * build a new one. Zoom and scroll are serialized per URL in the cache directory, and the page
 * index is kept in preferences keyed by mFileKey.
 */
package com.artifex.mupdf.viewer.hyperlink;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdf.viewer.BR;
import com.artifex.mupdf.viewer.ChildViewStation;
import com.artifex.mupdf.viewer.EasyDialog;
import com.artifex.mupdf.viewer.MuPDFCore;
import com.artifex.mupdf.viewer.PageAdapter;
import com.artifex.mupdf.viewer.PageView;
import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.databinding.ActivityHyperlinkBinding;
import com.artifex.mupdf.viewer.hyperlink.bean.HyperLinkBean;
import com.artifex.mupdf.viewer.hyperlink.bean.SearchTextBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gardevik.base.V2BaseActivity;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.StatusBarUtils;
import com.gardevik.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HyperLinksPDFActivity extends V2BaseActivity<ActivityHyperlinkBinding, HyperLinksViewModel> {

    /**
     * Built by createUI and left null until a document opens successfully; savePDFStatus, the
     * state-saving callbacks and the async marking code check it before use.
     */
    private ReaderView mDocView;
    private String mFileName;
    /**
     * Built once by openPdfFile and afterwards reloaded in place by refreshData; onDestroy sets it
     * to null, and the background search code checks for that.
     */
    private MuPDFCore core;
    /**
     * Key for the saved page index in preferences: the file name when opened from a path, or the
     * hex MD5 digest of the bytes when opened from a buffer.
     */
    private String mFileKey;
    private AlertDialog.Builder mAlertBuilder;
    private EasyDialog dialog;
    /**
     * Position of the last hyperlink tap, used to anchor the popup list when a search returns
     * several links.
     */
    private PointF pointF;
    /**
     * Its url selects both the cached PDF and the saved view-state file, and its search and
     * tracking fields are copied onto every bean navigated to.
     */
    private HyperLinkBean hyperLinkBean; // 链接到详情的实例
    /**
     * Beans shown earlier: jumpLinkWithMenu pushes onto it when moving forward, and onBackPressed
     * pops from it.
     */
    private Stack<HyperLinkBean> stack = new Stack<>();
    /**
     * Cache directory that holds downloaded PDFs and the serialized zoom and scroll files, both
     * named by the MD5 of the URL.
     */
    public String PATH_BLUEPRINT;
    LinearLayout mPDFContainer;
    /**
     * Set before a navigation that may need a download, so the next pdfFile emission reloads the
     * already open core instead of opening a new one; the observer clears it.
     */
    private boolean refresh;
    private int titleBarHeight;
    protected int mDisplayDPI;
    /**
     * Only relayoutDocument uses these, for reflowable documents; the popup menu changes mLayoutEM
     * to a value from 6 to 16.
     */
    private int mLayoutEM = 10, mLayoutW = 312, mLayoutH = 504;
    protected View mLayoutButton;
    protected PopupMenu mLayoutPopupMenu;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_hyperlink;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
    /**
     * Runs the delayed search marking on the main thread; onDestroy removes its pending callbacks.
     */
    private Handler handler = new Handler();
    @Override
    public void initData() {
        super.initData();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDisplayDPI = metrics.densityDpi;
        // Toolbar height plus half the status bar height; showEasyDialog adds it to the tap's y
        // coordinate when it places the popup.
        titleBarHeight = (int) getResources().getDimension(R.dimen.normal_title_bar_h) + StatusBarUtils.getStatusBarHeight() / 2;
        Intent intent = getIntent();
        if (intent != null) {
            hyperLinkBean = (HyperLinkBean) intent.getSerializableExtra("key_base_data");
        }
        // Without a bean or a URL, only the display metrics are set up and the activity shows no
        // document.
        if (hyperLinkBean == null || TextUtils.isEmpty(hyperLinkBean.url)) return;
        mPDFContainer = findViewById(R.id.pdf_container);
        this.mAlertBuilder = new AlertDialog.Builder(this);
        ((ActivityHyperlinkBinding) binding).toolbar.setTitle(TextUtils.isEmpty(hyperLinkBean.name) ? "" : hyperLinkBean.name);
        ((ActivityHyperlinkBinding) binding).toolbar.setRightResource(R.drawable.ic_close_black_24dp);
        ((ActivityHyperlinkBinding) binding).toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PATH_BLUEPRINT = FileUtils.getDiskFileDir(this) + "/BluePrint";
        initSearchBeans();
        // A cached file is opened at once; otherwise the download result arrives later through the
        // pdfFile observer. The bundle is null because no saved state is passed in here.
        downloadAndOpenPDF(null);
    }


    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.pdfFile.observe(this, new Observer<File>() {
            @Override
            public void onChanged(File newFile) {
                // With refresh set, a document is already open, so the new file is loaded into the
                // existing core and view; otherwise this is the first open, and it creates both.
                if (refresh) {
                    refresh = false;
                    refreshData(newFile);
                } else {
                    openPdfFile(null, newFile.getAbsolutePath());
                }
            }
        });
        viewModel.searchHyperLinks.observe(this, new Observer<List<HyperLinkBean>>() {
            @Override
            public void onChanged(List<HyperLinkBean> hyperLinkBeans) {
                dismissDialog();
                // A null or empty list only closes the progress dialog. One result navigates at
                // once, with no popup.
                if (hyperLinkBeans != null && hyperLinkBeans.size() > 0) {
                    if (hyperLinkBeans.size() == 1) {
                        HyperLinkBean hyperLinkBean = hyperLinkBeans.get(0);
                        jumpLinkWithMenu(hyperLinkBean, true);
                        // This runs after the swap, so the outer hyperLinkBean is already the new
                        // bean; its tracking fields were copied from the old one, so the same
                        // tracking values are reported.
                        viewModel.pdfLinkMonitor(hyperLinkBean.id, HyperLinksPDFActivity.this.hyperLinkBean.trackingData, HyperLinksPDFActivity.this.hyperLinkBean.trackingUrl);
                    } else {
                        // With several results, a popup list is anchored at the last tap position,
                        // and PopDialogAdapter handles the choice.
                        dialog = showEasyDialog(pointF);
                        RecyclerView recyclerView = dialog.getView().findViewById(R.id.recycle);
                        recyclerView.setAdapter(new PopDialogAdapter(hyperLinkBeans));
                    }
                }
            }
        });
        // A hotspot lookup yields one target bean, so it always navigates directly.
        viewModel.fileHotHyperLink.observe(this, new Observer<HyperLinkBean>() {
            @Override
            public void onChanged(HyperLinkBean hyperLinkBean) {
                dismissDialog();
                jumpLinkWithMenu(hyperLinkBean, true);
                viewModel.pdfLinkMonitor(hyperLinkBean.id, HyperLinksPDFActivity.this.hyperLinkBean.trackingData, HyperLinksPDFActivity.this.hyperLinkBean.trackingUrl);
            }
        });
        viewModel.errorMsg.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissDialog();
                ToastUtils.showShort(s);
            }
        });
    }

    /**
     * Makes newBean current. When isAddHistory is set, the current bean is pushed first and its
     * zoom and scroll are saved, so going back can restore them. A cached, non-empty file is
     * reloaded into the existing core straight away. Otherwise a download starts, and its result
     * reaches the pdfFile observer, which reloads in place only if refresh was set earlier by a
     * hyperlink tap or by back navigation.
     */
    private void jumpLinkWithMenu(HyperLinkBean newBean, boolean isAddHistory) {
        if (isAddHistory) {
            stack.push(hyperLinkBean);
            savePDFStatus();
        }
        // Copied before the assignment below, because after it hyperLinkBean is newBean itself.
        // fileHotList is not copied, so the hotspots come from the new bean's own list.
        newBean.searchWords = hyperLinkBean.searchWords;
        newBean.searchUrl = hyperLinkBean.searchUrl;
        newBean.fileHotUrl = hyperLinkBean.fileHotUrl;
        newBean.trackingUrl = hyperLinkBean.trackingUrl;
        newBean.trackingData = hyperLinkBean.trackingData;
        hyperLinkBean = newBean;
        ((ActivityHyperlinkBinding) binding).toolbar.setTitle(TextUtils.isEmpty(hyperLinkBean.name) ? "" : hyperLinkBean.name);
        File pdfFile = getPdfFile();
        if (pdfFile.exists() && pdfFile.isFile() && pdfFile.length() > 0) {
            refreshData(pdfFile);
        } else {
            viewModel.downloadPDFTask(hyperLinkBean.url, PATH_BLUEPRINT, null);
        }
    }

    /**
     * Creates core only when none exists and none was retained. Content URIs are read into memory,
     * and anything else is opened as a file path. An existing core skips straight to createUI and
     * restorePosition.
     */
    private void openPdfFile(Bundle savedInstanceState, String absolutePath) {
        if (core == null) {
            // Reuses a core kept across a configuration change, if one was supplied.
            core = (MuPDFCore) getLastCustomNonConfigurationInstance();
            if (savedInstanceState != null && savedInstanceState.containsKey("FileName")) {
                mFileName = savedInstanceState.getString("FileName");
            }
        }
        if (core == null) {
            Intent intent = getIntent();
            byte[] buffer = null;
            // A path from getAbsolutePath has no scheme, so only a real content URI takes the
            // in-memory branch below.
            Uri uri = Uri.parse(absolutePath);
            if (uri.toString().startsWith("content://")) {
                String reason = null;
                try {
                    InputStream is = getContentResolver().openInputStream(uri);
                    int len = is.available();
                    buffer = new byte[len];
                    is.read(buffer, 0, len);
                    is.close();
                } catch (OutOfMemoryError e) {
                    reason = e.toString();
                } catch (Exception e) {
                    // When the stream cannot be read, the path in the media store DATA column is
                    // tried instead, and the document is then opened from that path.
                    try {
                        Cursor cursor = getContentResolver().query(uri,
                                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        if (cursor.moveToFirst()) {
                            String str = cursor.getString(0);
                            if (str == null) {
                                reason = "Couldn't parse data in intent";
                            } else {
                                uri = Uri.parse(str);
                            }
                        }
                    } catch (Exception e2) {
                        reason = e2.toString();
                    }
                }
                // Any recorded failure ends the open silently, with no toast.
                if (reason != null) return;
            }
            if (buffer != null) {
                // The intent's MIME type is passed to MuPDFCore as the format hint.
                core = openBuffer(buffer, intent.getType());
            } else {
                String path = Uri.decode(uri.getEncodedPath());
                if (path == null) path = uri.toString();
                core = openFile(path);
            }
            // A password-protected document asks for the password here, and the password dialog
            // builds the document view.
            if (core != null && core.needsPassword()) {
                requestPassword(savedInstanceState);
                return;
            }
            // A document with no pages is treated the same as one that failed to open.
            if (core != null && core.countPages() == 0)
                core = null;

            if (core == null) {
                ToastUtils.showShort(getString(R.string.m7cc6b6ba6046552467e061eeae37234a));
                // The unusable file is deleted, so the next call to getPdfFile finds nothing
                // cached and the PDF is downloaded again. A local file ("file:///") is kept.
                final File file = new File(uri.toString());
                if (file.exists() && !String.valueOf(hyperLinkBean.url).startsWith("file:///")) {
                    FileUtils.deleteFiles(file);
                }
                return;
            }
        }

        // createUI shows the page saved in preferences; restorePosition then applies the saved
        // zoom and scroll for this URL.
        createUI(savedInstanceState);
        restorePosition();
    }

    /**
     * A wrong password shows the dialog again; cancel closes the activity.
     */
    private void requestPassword(final Bundle savedInstanceState) {
        // Each wrong attempt builds a new dialog from the shared mAlertBuilder, with a new, empty
        // password field.
        final EditText passwordView = new EditText(this);
        passwordView.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setTransformationMethod(new PasswordTransformationMethod());
        AlertDialog alert = mAlertBuilder.create();
        alert.setTitle(R.string.enter_password);
        alert.setView(passwordView);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // On success the same two steps run as for a document without a password.
                if (core.authenticatePassword(passwordView.getText().toString())) {
                    createUI(savedInstanceState);
                    restorePosition();
                } else {
                    requestPassword(savedInstanceState);
                }
            }
        });
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    /**
     * The text after the last slash becomes both the display name and the preference key; for
     * example "/x/BluePrint/ab12.pdf" gives "ab12.pdf". Errors, including OutOfMemoryError, return
     * null, which openPdfFile reports as a failed open.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1);
        try {
            mFileKey = mFileName;
            return new MuPDFCore(path);
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The key is the hex MD5 of the bytes, so identical content shares one saved page index
     * whatever URI it came from. Any exception returns null.
     */
    private MuPDFCore openBuffer(byte[] buffer, String magic) {
        try {
            MessageDigest sha = MessageDigest.getInstance("MD5");
            byte[] digest = sha.digest(buffer);
            mFileKey = viewModel.toHex(digest);
            return new MuPDFCore(buffer, magic);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A cached copy counts only if it is an existing, non-empty regular file; a zero-length file
     * is downloaded again.
     */
    private void downloadAndOpenPDF(Bundle savedInstanceState) {
        if (hyperLinkBean == null) return;
        File pdfFile = getPdfFile();
        if (pdfFile.exists() && pdfFile.isFile() && pdfFile.length() > 0) {
            openPdfFile(savedInstanceState, pdfFile.getAbsolutePath());
        } else {
            viewModel.downloadPDFTask(hyperLinkBean.url, PATH_BLUEPRINT, null);
        }
    }



    /**
     * core.layout reflows the document with the new font size and returns the page index to show
     * for the page that was current. History is cleared because the old indices no longer match
     * the new pages.
     */
    public void relayoutDocument() {
        int loc = core.layout(mDocView.mCurrent, mLayoutW, mLayoutH, mLayoutEM);
        mDocView.mHistory.clear();
        mDocView.refresh();
        mDocView.setDisplayedViewIndex(loc);
    }

    private void refreshData(File newFile) {
        try {
            mFileKey = newFile.getName();
            mFileName = mFileKey;
            core.refreshData(newFile.getAbsolutePath());
            mDocView.mHistory.clear();
            mDocView.refresh();
            mDocView.setDisplayedViewIndex(0);
            restorePosition();
            // Marks are drawn only after the next layout pass, and the listener removes itself so
            // it runs once.
            mPDFContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mPDFContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    refreshSearchTextBox(mDocView.getDisplayedViewIndex());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(getString(R.string.m7cc6b6ba6046552467e061eeae37234a));
            if (newFile.exists() && !String.valueOf(hyperLinkBean.url).startsWith("file:///")) {
                FileUtils.deleteFiles(newFile);
            }
        }
    }

    /**
     * Does nothing without an open core. The anonymous ReaderView hooks page changes, to re-mark
     * search hits, and hyperlink taps, to start a lookup.
     */
    public void createUI(Bundle savedInstanceState) {
        if (core == null) return;

        titleBarHeight = (int) getResources().getDimension(R.dimen.normal_title_bar_h) + StatusBarUtils.getStatusBarHeight() / 2;
        // Now create the ReaderView itself
        mDocView = new ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                super.onMoveToChild(i);
                // A move to page 0 does not trigger marking here; on first display, marking comes
                // from the layout listener at the end of this method.
                if (i > 0) {
                    refreshSearchTextBox(i);
                }
            }

            /**
             * @param searchText 被点击的搜索词或热点
             * @param event      点击位置
             */
            @Override
            protected void onHyperLinkClick(SearchTextBean searchText, PointF event) {
                // Set so that, if the target PDF must be downloaded, the observer reloads the
                // current core instead of opening a second one.
                refresh = true;
                pointF = event;
                showDialog("");
                // Hotspot beans carry no search text, so empty text means a hotspot lookup by id;
                // otherwise the word is looked up for the current document's id.
                if (TextUtils.isEmpty(searchText.getSearchText())) {
                    viewModel.getHotPointsInfo(searchText.getHotpointId(), hyperLinkBean.fileHotUrl);
                } else {
                    viewModel.getSearchWordsInfo(searchText.getSearchText(), hyperLinkBean.searchUrl, hyperLinkBean.id);
                }
            }
        };
        mDocView.setAdapter(new PageAdapter(this, core));

        core.getTitle();

        // Only reflowable documents get the font-size menu.
        if (core.isReflowable()) {
            mLayoutButton.setVisibility(View.VISIBLE);
            mLayoutPopupMenu = new PopupMenu(this, mLayoutButton);
            mLayoutPopupMenu.getMenuInflater().inflate(R.menu.layout_menu, mLayoutPopupMenu.getMenu());
            mLayoutPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    float oldLayoutEM = mLayoutEM;
                    int id = item.getItemId();
                    if (id == R.id.action_layout_6pt) mLayoutEM = 6;
                    else if (id == R.id.action_layout_7pt) mLayoutEM = 7;
                    else if (id == R.id.action_layout_8pt) mLayoutEM = 8;
                    else if (id == R.id.action_layout_9pt) mLayoutEM = 9;
                    else if (id == R.id.action_layout_10pt) mLayoutEM = 10;
                    else if (id == R.id.action_layout_11pt) mLayoutEM = 11;
                    else if (id == R.id.action_layout_12pt) mLayoutEM = 12;
                    else if (id == R.id.action_layout_13pt) mLayoutEM = 13;
                    else if (id == R.id.action_layout_14pt) mLayoutEM = 14;
                    else if (id == R.id.action_layout_15pt) mLayoutEM = 15;
                    else if (id == R.id.action_layout_16pt) mLayoutEM = 16;
                    // Choosing the size already in use does nothing; any other size reflows the
                    // document.
                    if (oldLayoutEM != mLayoutEM) {
                        relayoutDocument();
                    }
                    return true;
                }
            });
            mLayoutButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mLayoutPopupMenu.show();
                }
            });
        }

        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Reads the page saved under "page" plus mFileKey, or 0 if none was saved; onPause and
        // onSaveInstanceState write this key.
        int viewIndex = prefs.getInt("page" + mFileKey, 0);

        mDocView.setDisplayedViewIndex(viewIndex);

        // Any earlier view is removed so the container holds a single ReaderView.
        mPDFContainer.removeAllViews();
        mPDFContainer.addView(mDocView);
        // Marking waits until the container has been laid out, and the listener removes itself
        // after the first pass.
        mPDFContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPDFContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshSearchTextBox(mDocView.getDisplayedViewIndex());
            }
        });
    }

    /**
     * After an 800 ms delay, finds the current bean's words and hotspots on the page on an IO
     * thread, then marks them on the main thread. An empty result leaves the existing marks as
     * they are.
     */
    public void refreshSearchTextBox(final int currentPage) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Observable.just(currentPage).map(new Function<Integer, List<SearchTextBean>>() {
                    @Override
                    public List<SearchTextBean> apply(Integer integer) throws Exception {
                        // Reading core once into a local keeps the null check and the call on the
                        // same object; after onDestroy sets core to null, an empty list is
                        // returned.
                        MuPDFCore currentCore = core;
                        if (currentCore == null) return new ArrayList<>();
                        List<SearchTextBean> searchTextBeans = initSearchBeans();
                        return currentCore.getTextRectFList(searchTextBeans, currentPage);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SearchTextBean>>() {
                    @Override
                    public void accept(List<SearchTextBean> bean) throws Exception {
                        // The result is dropped if the activity was destroyed or no document view
                        // exists.
                        if (core == null || mDocView == null) return;
                        if (bean != null && bean.size() > 0) {
                            mDocView.markSearchTexts(currentPage, bean);
                        }
                    }
                });
            }
        }, 800);
    }

    /**
     * Builds one bean per search word, skipping words found among the bean's link ids, plus one
     * bean per hotspot item carrying its rectangle and target file id. Hotspot beans have no
     * search text, which is how onHyperLinkClick tells the two kinds apart.
     */
    private List<SearchTextBean> initSearchBeans() {
        List<SearchTextBean> searchTextBeans = new ArrayList<>();
        if (hyperLinkBean.searchWords != null && hyperLinkBean.searchWords.size() > 0) {
            List<String> linkIds = hyperLinkBean.getLinkIds();
            for (String word : hyperLinkBean.searchWords) {
                if (!linkIds.contains(word)) {
                    SearchTextBean bean = new SearchTextBean();
                    bean.setSearchText(word);
                    searchTextBeans.add(bean);
                }
            }
        }
        List<HyperLinkBean.FileHotItem> fileHotList = hyperLinkBean.fileHotList;
        if (fileHotList != null && fileHotList.size() > 0) {
            for (HyperLinkBean.FileHotItem item : fileHotList) {
                List<RectF> rectFLists = new ArrayList<>();
                // pos_x, pos_y, pos_w and pos_h are passed in that order to RectF(left, top,
                // right, bottom).
                rectFLists.add(new RectF(item.getPos_x(), item.getPos_y(), item.getPos_w(), item.getPos_h()));
                SearchTextBean bean = new SearchTextBean();
                bean.setRectFs(rectFLists);
                bean.setHotpointId(item.link_file_id);
                searchTextBeans.add(bean);
            }
        }
        return searchTextBeans;
    }

    /**
     * Anchored at the tap's x and at its y moved down by titleBarHeight; a touch outside the popup
     * closes it.
     */
    private EasyDialog showEasyDialog(PointF event) {
        return new EasyDialog(this)
                .setLayoutResourceId(R.layout.hyper_link_dialog)//设置弹窗布局
                .setBackgroundColor(getResources().getColor(R.color.background_color_black))
                .setLocation(new int[]{(int) event.x, (int) event.y + titleBarHeight})//设置弹窗位置
                .setGravity(0)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(5, 5)
                .setOutsideColor(getResources().getColor(R.color.outside_color_gray))
                .show();

    }

    /**
     * Reads the file that savePDFStatus writes for the same URL. A missing file, or a file holding
     * any other object, leaves the view as it is.
     */
    private void restorePosition() {
        String PATH = PATH_BLUEPRINT + "/" + MD5Utils.MD5Purity(hyperLinkBean.url) + ".txt";
        File file = new File(PATH);
        if (file.exists()) {
            Object serializObject = FileUtils.readSerializObj(file);
            if (serializObject instanceof ChildViewStation) {
                ChildViewStation station = (ChildViewStation) serializObject;
                final float counterScale = station.mScale;
                final int counterXScroll = station.mXScroll;
                final int counterYScroll = station.mYScroll;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDocView.refresh(counterScale, counterXScroll, counterYScroll);
                    }
                });
            }
        }
    }

    /**
     * Saves zoom and scroll before closing, both from the toolbar close button and from any other
     * call to finish.
     */
    @Override
    public void finish() {
        savePDFStatus();
        super.finish();
    }


    /**
     * Does nothing until a document view exists. Writes scale and scroll to "<MD5 of url>.txt" in
     * the cache directory, next to the matching ".pdf".
     */
    private void savePDFStatus() {
        if (mDocView == null || hyperLinkBean == null) return;
        float scale = mDocView.getScale();
        int xScroll = mDocView.getXScroll();
        int yScroll = mDocView.getYScroll();
        ChildViewStation station = new ChildViewStation(scale, xScroll, yScroll);
        String PATH = PATH_BLUEPRINT + "/" + MD5Utils.MD5Purity(hyperLinkBean.url) + ".txt";
        FileUtils.writeSerializObj(PATH, station);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Skipped before any document is open, since there is no key or view yet.
        if (mFileKey != null && mDocView != null) {
            if (mFileName != null) {
                outState.putString("FileName", mFileName);
            }

            // Store current page in the prefs against the file name,
            // so that we can pick it up each time the file is loaded
            // Other info is needed only for screen-orientation change,
            // so it can go in the bundle
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileKey, mDocView.getDisplayedViewIndex());
            edit.apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the same preference write as onSaveInstanceState, so the page index is also stored
        // when the activity is paused without a state save.
        if (mFileKey != null && mDocView != null) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileKey, mDocView.getDisplayedViewIndex());
            edit.apply();
        }
    }

    /**
     * Frees the page bitmaps, cancels pending delayed marking, then destroys the core and sets it
     * to null, which the async marking code and onMoveToChild check.
     */
    public void onDestroy() {
        if (mDocView != null) {
            mDocView.applyToChildren(new ReaderView.ViewMapper() {
                public void applyToView(View view) {
                    ((PageView) view).releaseBitmaps();
                }
            });
        }
        handler.removeCallbacksAndMessages(null);
        if (core != null)
            core.onDestroy();
        core = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With history, the previous bean is shown again without being pushed back onto the stack.
        // refresh is set so that a download, if one is needed, reloads the current core in place.
        if (!stack.empty()) {
            refresh = true;
            HyperLinkBean bean = stack.pop();
            jumpLinkWithMenu(bean, false);
        } else {
            super.onBackPressed();
        }
    }

    private File getPdfFile() {
        if (!TextUtils.isEmpty(hyperLinkBean.url) && hyperLinkBean.url.startsWith("file:///")) {
            return new File(hyperLinkBean.url.substring(8));
        }
        File blueprint = new File(PATH_BLUEPRINT);
        if (!blueprint.exists()) {
            blueprint.mkdirs();
        }
        File pdfFile = new File(blueprint, MD5Utils.MD5Purity(hyperLinkBean.url) + ".pdf");
        return pdfFile;
    }

    /**
     * Rows of the popup shown when a lookup returns several links; each row shows the bean's name.
     */
    class PopDialogAdapter extends BaseQuickAdapter<HyperLinkBean, BaseViewHolder> {

        public PopDialogAdapter(List<HyperLinkBean> data) {
            super(R.layout.hyper_link_dialog_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HyperLinkBean item) {
            helper.setText(R.id.title, item.name);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigates with history, reports the chosen link with the tracking data
                    // carried over, then closes the popup if it is still showing.
                    jumpLinkWithMenu(item, true);
                    viewModel.pdfLinkMonitor(item.id, HyperLinksPDFActivity.this.hyperLinkBean.trackingData, HyperLinksPDFActivity.this.hyperLinkBean.trackingUrl);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
