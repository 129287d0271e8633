/*
 * Opens a blueprint PDF with MuPDF in a reader view and lets the user add or remove problem marks
 * on it, then returns them to the caller. onCreate reads the blueprint, the problems and the mode
 * flags from the intent. downloadAndOpenPDF then opens a cached copy or downloads one in a
 * background task. openPdfFile builds or reuses the MuPDFCore, then runs createUI, initMarks and
 * recordPosition, in that order. Taps go to onHit, which edits the shared marks list and sets
 * mModified, and commitMark turns the marks back into Problems for the result. finish saves the
 * zoom and scroll for each blueprint URL, and the page index is kept in preferences.
 */
package com.gardevik.dormelor.general.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.Blueprint;
import com.artifex.mupdfdemo.ChildViewStation;
import com.artifex.mupdfdemo.EasyDialog;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFPageView;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.Problem;
import com.artifex.mupdfdemo.ProblemMark;
import com.artifex.mupdfdemo.ReaderView;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.utils.FileUtils;
import com.gardevik.dormelor.utils.MD5Code;
import com.gardevik.dormelor.utils.ToastUtils;
import com.gardevik.dormelor.utils.ZipUtils;
import com.gardevik.playlib.util.ToolKits;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class MuPDFActivity extends BaseAppCompatActivity {
    private final static String TAG = "MuPDFActivity";
    // intent data
    private String mFileName;
    /**
     * Category copied onto every problem, both those received and those created by taps.
     */
    private String mCategory;
    private Blueprint mBlueprint;
    private boolean mEditable;
    /**
     * Passed unchanged to ZipUtils.downloadPdf.
     */
    private boolean mDeleteToken;
    /**
     * When true, any number of marks may be placed; otherwise a single tap places one mark and
     * commits at once.
     */
    private boolean mFromMarkMore;
    /**
     * Live list shared with mDocView through setTaskMarks; it is rebuilt into Problems by
     * commitMark.
     */
    private ArrayList<ProblemMark> marks;
    private ArrayList<Problem> mProblems;

    private MuPDFReaderView mDocView;

    /**
     * Can be handed to the next activity instance across a configuration change (see
     * onRetainCustomNonConfigurationInstance).
     */
    private MuPDFCore core;
    /**
     * Set only by onHit when a mark is added or removed; commitMark returns RESULT_OK only when it
     * is true.
     */
    private boolean mModified = false;
    /**
     * Null until downloadAndOpenPDF sets it; getPdfFile, recordPosition and finish build paths
     * from it.
     */
    public String PATH_BLUEPRINT;
    private int titleBarHeight;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_mupdf_layout);
        // Toolbar height plus half the status bar height; showEasyDialog adds this to the y
        // position of a mark's popup.
        titleBarHeight = (int) getResources().getDimension(
                R.dimen.normal_title_bar_h) + getStatusBarHeight() / 2;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mCategory = getIntent().getStringExtra("category");
            mBlueprint = (Blueprint) getIntent().getSerializableExtra(
                    "blueprint");

            marks = new ArrayList<>();
            mProblems = (ArrayList<Problem>) getIntent().getSerializableExtra(
                    "problemArry");
            // Each problem gets the category and is wrapped in a ProblemMark, so marks keeps the
            // same order as mProblems.
            for (Problem p : mProblems) {
                p.setCategory(mCategory);// 质量问题属于的CATEGORY
                marks.add(new ProblemMark(p));
            }
            mEditable = getIntent().getBooleanExtra("canMove", false);
            mFromMarkMore = getIntent().getBooleanExtra("fromMarkMore", false);
            mDeleteToken = getIntent().getBooleanExtra("isDeleteToken", false);
        }
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true); // 设置返回键可用
            bar.setDisplayHomeAsUpEnabled(true);
            // The title is the blueprint name when it is non-empty, otherwise a string resource in
            // editable mode, otherwise empty.
            bar.setTitle(mBlueprint != null
                    && !TextUtils.isEmpty(mBlueprint.getName()) ? mBlueprint
                    .getName() : (mEditable ? DormeLorApplication.getContext()
                    .getResources().getString(R.string.mb1717e6ea37abf03d1a7173c556d42fa) : ""));
        }

        // With no blueprint this returns at once and no document or view is created.
        downloadAndOpenPDF(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_activity, menu);
        menu.findItem(R.id.menu_item_edit).setTitle(DormeLorApplication.getContext()
                .getResources().getString(R.string.mfce30d3069a2e003d51d930209e86954));
        // The edit item calls commitMark, so committing is offered only in editable mode.
        menu.findItem(R.id.menu_item_edit).setVisible(mEditable);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                cancel();
                return true;
            case R.id.menu_item_edit:
                commitMark();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancel();
    }

    /**
     * If marks changed and the list is now empty, a toast is shown and the activity stays open. If
     * marks changed and some remain, each mark's Problem goes back under "problemArry" with
     * RESULT_OK. If nothing changed, the result is RESULT_CANCELED. Both finishing paths go
     * through finish, which saves the view position.
     */
    private void commitMark() {
        Intent intent = new Intent();
        if (mModified) {
            if (marks.size() == 0) {
                ToastUtils.showShort(MuPDFActivity.this, DormeLorApplication
                        .getContext().getResources().getString(R.string.m61d2e4a63ea933a4ad185e081056cd6e));
                return;
            }
            ArrayList<Problem> problems = new ArrayList<Problem>();
            for (ProblemMark mark : marks) {
                problems.add(mark.getProblem());
            }
            intent.putExtra("problemArry", problems);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    private void cancel() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void initMarks() {
        if (mDocView == null) {
            return;
        }
        // Received marks are pushed to the view only when the intent supplied at least one
        // problem; marks added later are pushed by onHit itself.
        if (mProblems.size() > 0) {
            mDocView.setTaskMarks(marks);
        }
    }

    /**
     * Restores the zoom and scroll that finish saved for the same blueprint. The file is named
     * with the MD5 of the download URL plus ".txt", beside the cached PDF.
     */
    private void recordPosition() {
        String fullPath = PATH_BLUEPRINT + "/"
                + MD5Code.MD5Purity(mBlueprint.getBlueprint_download_url()) + ".txt";
        File file = new File(fullPath);
        if (file.exists()) {
            Object object = FileUtils.readSerializObj(file);
            if (object instanceof ChildViewStation) {
                ChildViewStation station = (ChildViewStation) object;
                final float mscale = station.mScale;
                final int mXScroll = station.mXScroll;
                final int mYScroll = station.mYScroll;

                // The view is refreshed first, and the saved scale and scroll are applied 200 ms
                // later through a Handler on the calling thread's looper.
                mDocView.refresh(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mDocView.refresh(mscale, mXScroll,
                                mYScroll);
                    }
                }, 200);
            }
        }
    }

    /**
     * Saves the current scale and scroll before closing, so recordPosition can restore them the
     * next time this blueprint is opened.
     */
    @Override
    public void finish() {
        if (mDocView != null && mBlueprint != null) {
            ChildViewStation station = new ChildViewStation(mDocView.getmScale(), mDocView.getmXScroll(), mDocView.getmYScroll());
            FileUtils.writeSerializObj(PATH_BLUEPRINT + "/"
                    + MD5Code.MD5Purity(mBlueprint.getBlueprint_download_url()) + ".txt", station);
        }

        super.finish();
    }

    private File getPdfFile() {
        // 如果是打开单个pdf文件
        if (!TextUtils.isEmpty(mBlueprint.getBlueprint_download_url()) && mBlueprint.getBlueprint_download_url().startsWith("file:///")) {
            return new File(mBlueprint.getBlueprint_download_url().substring(8));
        }

        File dir = new File(PATH_BLUEPRINT);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, MD5Code.MD5Purity(mBlueprint.getBlueprint_download_url())
                + ".pdf");
    }

    private void downloadAndOpenPDF(Bundle savedInstanceState) {
        if (mBlueprint == null) {
            return;
        }
        // Must be set before getPdfFile, which builds the cache path from it.
        PATH_BLUEPRINT = FileUtils.getDiskFileDir(this) + "/BluePrint";
        File pdfF = getPdfFile();
        // An existing non-empty file opens at once; a missing or zero-length file starts a
        // download.
        if (pdfF.exists() && pdfF.isFile() && pdfF.length() > 0) {
            openPdfFile(savedInstanceState, pdfF.getAbsolutePath());
        } else {
            new DownloadPDFTask().execute();
        }
    }

    /**
     * doInBackground returns null on success or a message on failure, and onPostExecute either
     * opens the file or shows that message.
     */
    private class DownloadPDFTask extends
            AsyncTask<String, Integer, String> {

        private File mFile;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Downloads into PATH_BLUEPRINT under the same MD5 name that getPdfFile checks, so
                // the next open finds the copy cached.
                mFile = ZipUtils.downloadPdf(
                        mBlueprint.getBlueprint_download_url(), PATH_BLUEPRINT,
                        MD5Code.MD5Purity(mBlueprint.getBlueprint_download_url()), mDeleteToken);
                // A null result, a file that does not exist and any exception all produce the same
                // failure message.
                if (mFile != null) {
                    if (mFile.exists()) {
                        return null;
                    } else {
                        return DormeLorApplication.getContext().getResources().getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f);
                    }
                } else {
                    return DormeLorApplication.getContext().getResources()
                            .getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return DormeLorApplication.getContext().getResources().getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f);
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
            // 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户.
            if (result == null) {
                // No saved state is passed, so openFile takes mFileName from the downloaded path.
                openPdfFile(null, mFile.getAbsolutePath());
            } else {
                ToolKits.showMessage(MuPDFActivity.this, result);
            }

        }

        @Override
        protected void onPreExecute() {
            // 在doInBackground()前执行
        }
    }

    private void openPdfFile(Bundle savedInstanceState, String path) {
        if (core == null) {
            core = (MuPDFCore) getLastCustomNonConfigurationInstance();

            if (savedInstanceState != null
                    && savedInstanceState.containsKey("FileName")) {
                mFileName = savedInstanceState.getString("FileName");
            }
        }
        if (core == null) {
            Intent intent = getIntent();
            Uri uri = Uri.parse(path);
            byte buffer[] = null;

            if (uri.toString().startsWith("content://")) {
                String reason = null;
                try {
                    InputStream is = this.getContentResolver().openInputStream(
                            uri);
                    // The buffer is sized from available(), and a single read fills it.
                    int len = is.available();
                    buffer = new byte[len];
                    is.read(buffer, 0, len);
                    is.close();
                } catch (java.lang.OutOfMemoryError e) {
                    reason = e.toString();
                } catch (Exception e) {
                    // fall back to the file path stored in the content provider
                    try {
                        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"},
                                null, null, null);
                        if (cursor.moveToFirst()) {
                            String str = cursor.getString(0);
                            if (str == null) {
                                reason = "Couldn't parse data in intent";
                            } else {
                                uri = Uri.parse(str);
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Only an out-of-memory error or a null "_data" value stops here; other failures
                // fall through to opening by path.
                if (reason != null) {
                    return;
                }
            }

            if (buffer != null) {
                // The intent's MIME type is passed to MuPDFCore as the format hint for the
                // in-memory document.
                core = openBuffer(buffer, intent.getType());
            } else {
                // For a plain path with no scheme, the encoded path is the path itself once
                // decoded.
                String decodedPath = Uri.decode(uri.getEncodedPath());
                if (decodedPath == null)
                    decodedPath = uri.toString();
                core = openFile(decodedPath);
            }
            if (core != null && core.countPages() == 0) {
                core = null;
            }
            if (core == null) {
                String reason = DormeLorApplication.getContext().getResources()
                        .getString(R.string.m7cc6b6ba6046552467e061eeae37234a);
                ToolKits.showMessage(this, reason);
                // A downloaded file that failed to open is deleted, so the next open downloads it again.
                File file = new File(uri.toString());
                if (file.exists() && !String.valueOf(mBlueprint.getBlueprint_download_url()).startsWith("file:///")) {
                    FileUtils.deleteFiles(file);
                }
                return;
            }

        }
        // This order matters: initMarks and recordPosition both use mDocView, which createUI
        // creates.
        createUI();
        initMarks();
        recordPosition();
    }

    private MuPDFCore openFile(String path) {
        // For example "/x/BluePrint/abc.pdf" gives "abc.pdf". That name becomes the key for the
        // page index in preferences.
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1);
        try
        {
            // Assigns the field directly as well as returning it; a constructor failure or out of
            // memory returns null.
            core = new MuPDFCore(this, path);
        }
        catch (Exception e)
        {
            return null;
        }
        catch (java.lang.OutOfMemoryError e)
        {
            //  out of memory is not an Exception, so we catch it separately.
            return null;
        }
        return core;
    }

    /**
     * Only Exception is caught here, so an out-of-memory error while opening a buffer is not
     * handled in this method.
     */
    private MuPDFCore openBuffer(byte buffer[], String magic)
    {
        try
        {
            core = new MuPDFCore(this, buffer, magic);
        }
        catch (Exception e)
        {
            return null;
        }
        return core;
    }

    /**
     * point comes from unmapPoint on the page view, and titleBarHeight is added to its y
     * coordinate. Touching outside the dialog dismisses it.
     */
    private EasyDialog showEasyDialog(Point point) {
        return new EasyDialog(this)
                .setLayoutResourceId(R.layout.mupdf_pdf_operate_dialog)
                .setBackgroundColor(getResources().getColor(R.color.background_color_black))
                .setLocation(new int[]{point.x, point.y + titleBarHeight})
                .setGravity(0).setTouchOutsideDismiss(true).setMatchParent(false)
                .setMarginLeftAndRight(5, 5).setOutsideColor(getResources().getColor(R.color.outside_color_gray)).show();
    }

    /**
     * Builds the reader view with the mark handling, attaches a page adapter over core, jumps to
     * the saved page and replaces whatever layout_content held.
     */
    public void createUI() {
        if (core == null)
            return;
        mDocView = new MuPDFReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                // Page moves are ignored once core has been cleared, for example after
                // onRetainCustomNonConfigurationInstance or onDestroy.
                if (core == null)
                    return;
                super.onMoveToChild(i);
            }

            @Override
            protected void onDocMotion() {

            }

            @Override
            protected void onHit(final ProblemMark item, PointF pos) {
                if (!mEditable)
                    return;
                MuPDFPageView pageV = (MuPDFPageView) mDocView.getDisplayedView();
                if (item != null) {
                    Point point = pageV.unmapPoint(pos);
                    final EasyDialog popMenu = showEasyDialog(point);
                    TextView view = (TextView) popMenu.getView().findViewById(R.id.tv_view);
                    TextView move = (TextView) popMenu.getView().findViewById(R.id.tv_move);
                    View lineView = popMenu.getView().findViewById(R.id.tv_line);
                    move.setText(DormeLorApplication.getContext().getResources().getString(R.string.mf485aec7df552951bd67032759b2a189));
                    view.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    // The only visible action removes the tapped mark, refreshes the view and
                    // flags the change.
                    move.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            popMenu.dismiss();
                            marks.remove(item);
                            mDocView.setTaskMarks(marks);
                            mModified = true;
                        }
                    });
                } else if (pos.x < 0 || pos.y < 0 || pos.x > 1 || pos.y > 1) {
                } else if (mFromMarkMore) {
                    Problem problem = new Problem();
                    problem.setCategory(mCategory);
                    problem.setMarkPos(pos);
                    marks.add(new ProblemMark(problem));
                    mDocView.setTaskMarks(marks);
                    mModified = true;
                } else if (marks.size() == 0) {// 只允许标记一个位置
                    Problem problem = new Problem();
                    problem.setCategory(mCategory);
                    problem.setMarkPos(pos);
                    marks.add(new ProblemMark(problem));
                    mDocView.setTaskMarks(marks);
                    mModified = true;
                    // In single-mark mode the result is committed 200 ms after the mark is placed,
                    // so the activity closes with that one mark.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            commitMark();
                        }
                    }, 200);
                }
            }

            @Override
            protected void onTapMainDocArea() {

            }
        };
        mDocView.setAdapter(new MuPDFPageAdapter(this, core, mDocView));

        // Reads the page saved by onPause or onSaveInstanceState under "page" plus the file name,
        // defaulting to the first page.
        mDocView.setDisplayedViewIndex(getPreferences(Context.MODE_PRIVATE)
                .getInt("page" + mFileName, 0));

        LinearLayout layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        // Old views are cleared so the layout only ever holds the current reader view.
        layoutContent.removeAllViews();
        layoutContent.addView(mDocView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Hands core to the next instance and clears the field, so this instance's onDestroy does not
     * destroy the core it passed on.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        MuPDFCore mycore = core;
        core = null;
        return mycore;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the file name for openPdfFile to read back, and stores the page under the same key
        // that createUI reads.
        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);

            // Store current page in the prefs against the file name,
            // so that we can pick it up each time the file is loaded
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the page on every pause, so the page is kept even when no instance state is saved.
        if (mFileName != null && mDocView != null) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    public void onDestroy() {
        // Page bitmaps are released before the core is destroyed.
        if (mDocView != null) {
            mDocView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                protected void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });
        }
        if (core != null)
            core.onDestroy();
        core = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Alerts run only while the activity is started; core is still null before the first
        // document opens.
        if (core != null) {
            core.startAlerts();
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        if (core != null) {
            core.stopAlerts();
        }

        super.onStop();
    }

    /**
     * Reads the platform's "status_bar_height" dimension and returns 0 when that resource is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
