/*
 * Shows a blueprint PDF and lets the user place or delete problem marks on it, then returns those
 * marks to the caller as the activity result. onCreate reads a PdfConfig from the intent.
 * downloadAndOpenPDF then either opens the cached file or runs DownloadPDFTask, which calls
 * openPdfFile once the file is ready. openPdfFile builds a MuPDFCore, asking for a password if
 * needed, and createUI builds a ReaderView whose onHit edits the shared marks list and sets
 * mModified. commitMark, skip and cancel pick the result code. finish saves scale and scroll per
 * download URL for restorePosition, while preferences keep the page index under mFileKey.
 */
package com.artifex.mupdf.viewer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.gardevik.base.V1BaseActivity;
import com.gardevik.dormelor.utils.zip.ZipEntry;
import com.gardevik.dormelor.utils.zip.ZipFile;
import com.gardevik.utils.FileUtils;
import com.gardevik.utils.GLCDownloadUtils;
import com.gardevik.utils.MD5Utils;
import com.gardevik.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONObject;

public class MuPDFActivity extends V1BaseActivity {
    /**
     * Intent extra key under which commitMark stores whether the 3D button caused the activity to
     * close.
     */
    public static final String TO_3D = "3dButtonClicked";
    /* The core rendering instance */
    private MuPDFCore core;
    /**
     * Last path segment of the opened document, or the restored bundle value; onSaveInstanceState
     * writes it under "FileName".
     */
    private String mFileName;
    private ReaderView mDocView;

    private TextView tvSave;
    private Button m3DButton;
    private EditText mPasswordView;
    private boolean mLinkHighlight = false;
    private AlertDialog.Builder mAlertBuilder;
    LinearLayout mPDFContainer;
    /**
     * Suffix of the preference key "page"+mFileKey that holds the last displayed page. openFile
     * sets it to the file name and openBuffer sets it to the MD5 hex of the bytes.
     */
    private String mFileKey;

    protected View mLayoutButton;
    protected PopupMenu mLayoutPopupMenu;
    /**
     * Point size and page size passed to core.layout for reflowable documents; the layout popup
     * menu changes only the point size, from 6 to 16.
     */
    private int mLayoutEM = 10;
    private int mLayoutW = 312;
    private int mLayoutH = 504;
    protected int mDisplayDPI;
    /**
     * Set by onHit whenever a mark is added or deleted; commitMark returns RESULT_OK with the
     * marks only when this is true.
     */
    private boolean mModified = false;
    private Blueprint mBlueprint;
    private List<Problem> mProblems;

    private JSONObject modelJSON = new JSONObject();
    /**
     * Mark list shared with mDocView through setTaskMarks. onHit adds to and removes from it, and
     * commitMark turns it into the returned Problem list.
     */
    private List<ProblemMark> marks;
    private String mCategory;
    public String PATH_BLUEPRINT;
    private boolean mEditable;
    /**
     * When true, the download is made with a null cloud token instead of mPdfConfig.mCloudToken.
     */
    private boolean mDeleteToken;
    private PdfConfig mPdfConfig;
    /**
     * Vertical offset added to the popup's y position: the title bar dimension plus half the
     * status bar height.
     */
    private int titleBarHeight;
    private TextView mMoveTip;
    /**
     * When false, at most one mark can be placed per visit, and placing it commits automatically
     * unless the 3D button is shown.
     */
    private boolean mFromMarkMore;

    /**
     * Each byte becomes two lowercase hex digits, so a 16-byte MD5 digest yields 32 characters.
     * For example, 0x0a gives "0a" and the byte -1 gives "ff", because %x prints a Byte as an
     * unsigned value.
     */
    private String toHex(byte digest[]) {
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Takes the text after the last '/', so "/data/x/abc.pdf" yields "abc.pdf" and a path with no
     * slash is used whole. Both exceptions and OutOfMemoryError give null, which openPdfFile
     * treats as an unreadable document.
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1
                ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            mFileKey = mFileName;
            return new MuPDFCore(path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        } catch (OutOfMemoryError e) {
            //  out of memory is not an Exception, so we catch it separately.
            System.out.println(e);
            return null;
        }
    }

    /**
     * Keys the saved page by a hash of the content, so the same bytes restore the same page
     * whatever URI delivered them. The intent's MIME type is passed to MuPDFCore as the format
     * hint. Any exception yields null.
     */
    private MuPDFCore openBuffer(byte buffer[], String magic) {
        System.out.println("Trying to open byte buffer");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            mFileKey = toHex(digest.digest(buffer));
            return new MuPDFCore(buffer, magic);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters here: the display density and config fields are set before
        // downloadAndOpenPDF, because createUI and onHit read them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_mupdf_layout);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( metrics );
        mDisplayDPI = metrics.densityDpi;
        titleBarHeight = (int) getResources().getDimension(R.dimen.normal_title_bar_h) + getStatusBarHeight() / 2;
        mMoveTip = (TextView) findViewById(R.id.app_tv_move_tip);

        Intent intent = getIntent();
        // Config fields are filled only when the intent has extras. Without them mBlueprint stays
        // null, and downloadAndOpenPDF returns without opening anything.
        if (!(intent == null || intent.getExtras() == null)) {
            mPdfConfig = PdfConfig.parseJSONArray(getIntentData());
            if (mPdfConfig != null) {
                mCategory = mPdfConfig.category;
                mBlueprint = mPdfConfig.blueprint;
                mProblems = mPdfConfig.problemArry;
                marks = mPdfConfig.getProblemMarks();
                mEditable = mPdfConfig.editable();
                mFromMarkMore = mPdfConfig.fromMarkMore;
                // Requires both a blueprint and its delete-token flag. Without a blueprint the
                // flag stays false.
                mDeleteToken = mPdfConfig.blueprint != null && mPdfConfig.blueprint.isDeleteToken();
                mMoveTip.setVisibility("move".equals(mPdfConfig.mode) ? View.VISIBLE : View.GONE);
            }
        }
        m3DButton = findViewById(R.id.btn_3d);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitMark();
            }
        });
        // Visibility is changed only in skip mode. Otherwise the save view keeps whatever the
        // layout declares.
        if(mPdfConfig != null && mPdfConfig.allowSkip) {
            tvSave.setVisibility(mEditable ? View.VISIBLE : View.INVISIBLE);
        }

        mPDFContainer = (LinearLayout) findViewById(R.id.pdf_container);

        mAlertBuilder = new AlertDialog.Builder(this);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            // Title precedence is the blueprint name if non-empty, then a string resource for
            // editable sessions, and otherwise an empty title.
            ab.setTitle(mBlueprint != null && !TextUtils.isEmpty(mBlueprint.getName())
                    ? mBlueprint.getName() : mEditable ? getString(R.string.mb1717e6ea37abf03d1a7173c556d42fa) : "");
        }

        m3DButton.setOnClickListener(view -> {
            commitMark(true);
        });
        // Passes null rather than savedInstanceState, so the document is reopened or taken from
        // the retained instance and not from the bundle.
        downloadAndOpenPDF(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdf_menu, menu);
        // The single menu item reads "skip" in skip mode and "save" otherwise;
        // onOptionsItemSelected uses the same flag to choose skip() or commitMark().
        menu.findItem(R.id.pdf_menu_item).setTitle(getString(mPdfConfig != null && mPdfConfig.allowSkip ? R.string.skip : R.string.save));
        menu.findItem(R.id.pdf_menu_item).setVisible(mEditable);
        return super.onCreateOptionsMenu(menu);
    }

    private void openPdfFile(Bundle savedInstanceState, String pdfPath) {
        // A core retained across a configuration change is reused first, together with the file
        // name saved in the bundle.
        if (core == null) {
            core = (MuPDFCore) getLastCustomNonConfigurationInstance();

            if (savedInstanceState != null && savedInstanceState.containsKey("FileName")) {
                mFileName = savedInstanceState.getString("FileName");
            }
        }
        if (core == null) {
            Intent intent = getIntent();
            byte buffer[] = null;
            Uri uri = Uri.parse(pdfPath);

            // Content URIs are read wholly into memory, with the buffer sized by available(). If
            // reading throws an Exception, the provider's "_data" column is tried as a file path
            // instead.
            if (uri.toString().startsWith("content://")) {
                String reason = null;
                try {
                    InputStream is = getContentResolver().openInputStream(uri);
                    int len = is.available();
                    buffer = new byte[len];
                    is.read(buffer, 0, len);
                    is.close();
                }
                catch (java.lang.OutOfMemoryError e) {
                    reason = e.toString();
                }
                catch (Exception e) {
                    // Fall back to the file path stored by the content provider
                    try {
                        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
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
                // Any failure to read a content URI leaves the screen without a document view and
                // shows no message.
                if (reason != null) {
                    return;
                }
            }

            if (buffer != null) {
                core = openBuffer(buffer, intent.getType());
            } else {
                // Non-content URIs are opened by their decoded path; if the URI has no path, the
                // whole URI string is used.
                String path = Uri.decode(uri.getEncodedPath());
                if (path == null) {
                    path = uri.toString();
                }
                core = openFile(path);
            }
            // A password-protected document asks for the password here, and the password dialog
            // builds the document view.
            if (core != null && core.needsPassword()) {
                requestPassword(savedInstanceState);
                return;
            }
            // A document that opens but has zero pages counts as unreadable and goes through the
            // same failure path.
            if (core != null && core.countPages() == 0) {
                core = null;
            }
            if (core == null) {
                ToastUtils.showShort(getString(R.string.m7cc6b6ba6046552467e061eeae37234a));
                // Deleting the unreadable cached file makes the existence check in
                // downloadAndOpenPDF fail next time, so the document is downloaded again instead
                // of failing the same way. A local file ("file:///") is the caller's own and kept.
                File pdf = new File(uri.toString());
                if(pdf.exists() && !String.valueOf(mBlueprint.getDownloadUrl()).startsWith("file:///")) FileUtils.deleteFiles(pdf);
                return;
            }
        }
        // restorePosition needs the mDocView that createUI builds, so it must run after it. The
        // password path calls only createUI, so the saved scale and scroll are not restored there.
        createUI(savedInstanceState);
        restorePosition();
    }

    private void downloadAndOpenPDF(Bundle savedInstanceState) {
        if(mBlueprint == null) return;
        // Must be set before getPdfFile, which builds the cache path from it; restorePosition and
        // finish also use it for the position file.
        PATH_BLUEPRINT = FileUtils.getDiskFileDir(this) + "/BluePrint";

        File file = getPdfFile();
        // A missing, non-regular or empty file triggers a fresh download. Otherwise the cached
        // copy is opened right away.
        if(!file.exists() ||
                !file.isFile() || file.length() <= 0) {
            new DownloadPDFTask().execute();
        } else {
            openPdfFile(savedInstanceState, file.getAbsolutePath());
        }
    }

    /**
     * Each wrong password shows a new dialog, so the prompt repeats until the password is accepted
     * or the user cancels, and cancelling closes the activity.
     */
    public void requestPassword(final Bundle savedInstanceState) {
        mPasswordView = new EditText(this);
        mPasswordView.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordView.setTransformationMethod(new PasswordTransformationMethod());

        AlertDialog alert = mAlertBuilder.create();
        alert.setTitle(R.string.enter_password);
        alert.setView(mPasswordView);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.okay),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (core.authenticatePassword(mPasswordView.getText().toString())) {
                            createUI(savedInstanceState);
                        } else {
                            requestPassword(savedInstanceState);
                        }
                    }
                });
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        alert.show();
    }

    public void relayoutDocument() {
        // core.layout re-flows the document and returns the new index of the page that was
        // current. The history is cleared because stored page indices no longer match the new
        // pagination.
        int position = core.layout(mDocView.mCurrent, mLayoutW, mLayoutH, mLayoutEM);
        mDocView.mHistory.clear();
        mDocView.refresh();
        mDocView.setDisplayedViewIndex(position);
    }

    public void createUI(Bundle savedInstanceState) {
        if (core == null) {
            return;
        }
        if(mPdfConfig != null) {
            if(mPdfConfig.show3DButton) {
                m3DButton.setVisibility(View.VISIBLE);
            }
        }
        // Recomputed here as well as in onCreate, so popups opened from marks use the current
        // dimension.
        titleBarHeight = (int) getResources().getDimension(R.dimen.normal_title_bar_h) + getStatusBarHeight() / 2;

        // Now create the UI.
        // First create the document view
        mDocView = new ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;
                super.onMoveToChild(i);
            }

            @Override
            protected void onTapMainDocArea() {
            }

            @Override
            protected void onDocMotion() {
            }

            @Override
            protected void onHit(final ProblemMark item, PointF pos) {
                // Read-only sessions ignore all taps, so marks can be neither added nor deleted.
                if(!mEditable) return;
                if(item != null) {
                    // unmapPoint turns the normalized hit position back into view coordinates so
                    // the popup appears next to the tapped mark.
                    Point point = ((PageView) mDocView.getView(mCurrent)).unmapPoint(pos);
                    final EasyDialog popMenu = showEasyDialog(point);

                    TextView tvView = (TextView) popMenu.getView().findViewById(R.id.tv_view);
                    TextView tvDelete = (TextView) popMenu.getView().findViewById(R.id.tv_move);
                    View tvLine = popMenu.getView().findViewById(R.id.tv_line);
                    // The dialog's move entry is relabelled as delete, and the view entry and its
                    // divider are hidden, leaving one action.
                    tvDelete.setText(getResources().getString(R.string.delete));
                    tvView.setVisibility(View.GONE);
                    tvLine.setVisibility(View.GONE);
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popMenu.dismiss();
                            marks.remove(item);
                            mDocView.setTaskMarks(marks);
                            mModified = true;
                            mDocView.refreshCurrent();
                        }
                    });
                    return;
                }
                // pos is in normalized page coordinates, so a tap outside the page, such as x =
                // 1.2, is dropped.
                if(pos.x < 0 || pos.y < 0 || pos.x > 1 || pos.y > 1) {
                    return;
                }
                // Hits on an existing mark return earlier, so a single mark can still be deleted
                // here before a new one is placed.
                if(!mFromMarkMore && marks.size() == 1) {
                    return; //不响应多次点击
                }
                Problem problem = new Problem();
                problem.setCategory(mCategory);
                problem.setMarkPos(pos);
                marks.add(new ProblemMark(problem));
                mDocView.setTaskMarks(marks);
                mModified = true;
                mDocView.refreshCurrent();
                // The commit is posted 200 ms later and runs after refreshCurrent has been
                // requested and this handler has returned.
                if(!mFromMarkMore && mPdfConfig != null && !mPdfConfig.show3DButton) {
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            commitMark();
                        }
                    }, 200);
                }

            }
        };
        // Each page view comes from PageAdapter over the same core the activity owns and destroys.
        mDocView.setAdapter(new PageAdapter(this, core));
        core.getTitle();

        // Only reflowable documents get the font-size menu, because relayoutDocument depends on
        // core.layout.
        if (core.isReflowable()) {
            mLayoutButton.setVisibility(View.VISIBLE);

            mLayoutPopupMenu = new PopupMenu(this, mLayoutButton);
            mLayoutPopupMenu.getMenuInflater().inflate(R.menu.layout_menu, mLayoutPopupMenu.getMenu());
            mLayoutPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The old size is kept so that choosing the current size, or an unlisted item,
                    // does not trigger a relayout.
                    float oldLayoutEM = mLayoutEM;
                    int id = item.getItemId();
                    if (id == R.id.action_layout_6pt) {
                        mLayoutEM = 6;
                    } else if (id == R.id.action_layout_7pt) {
                        mLayoutEM = 7;
                    } else if (id == R.id.action_layout_8pt) {
                        mLayoutEM = 8;
                    } else if (id == R.id.action_layout_9pt) {
                        mLayoutEM = 9;
                    } else if (id == R.id.action_layout_10pt) {
                        mLayoutEM = 10;
                    } else if (id == R.id.action_layout_11pt) {
                        mLayoutEM = 11;
                    } else if (id == R.id.action_layout_12pt) {
                        mLayoutEM = 12;
                    } else if (id == R.id.action_layout_13pt) {
                        mLayoutEM = 13;
                    } else if (id == R.id.action_layout_14pt) {
                        mLayoutEM = 14;
                    } else if (id == R.id.action_layout_15pt) {
                        mLayoutEM = 15;
                    } else if (id == R.id.action_layout_16pt) {
                        mLayoutEM = 16;
                    }
                    if (oldLayoutEM != mLayoutEM)
                        relayoutDocument();
                    return true;
                }
            });
            mLayoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutPopupMenu.show();
                }
            });
        }
        // Marks from the config are drawn on the first render; marks stays null when no config was
        // parsed.
        if(marks != null) mDocView.setTaskMarks(marks);
        SharedPreferences prefs = getPreferences (Context.MODE_PRIVATE);
        // Resumes at the page stored for this document key, or at the first page when none is
        // stored.
        mDocView.setDisplayedViewIndex(prefs.getInt("page"+mFileKey, 0));

        // Clearing first means a repeated createUI call replaces the old view instead of adding a
        // second one.
        mPDFContainer.removeAllViews();
        mPDFContainer.addView(mDocView);
    }

    /**
     * Popup anchored at the given point, moved down by titleBarHeight, and dismissed by a touch
     * outside it.
     */
    private EasyDialog showEasyDialog(Point point) {
        return new EasyDialog(this)
                .setLayoutResourceId(R.layout.mupdf_pdf_operate_dialog)
                .setBackgroundColor(getResources().getColor(R.color.background_color_black))
                .setLocation(new int[]{point.x, point.y + titleBarHeight})
                .setGravity(0)
                .setTouchOutsideDismiss(true)
                .setMatchParent(false)
                .setMarginLeftAndRight(5, 5)
                .setOutsideColor(getResources().getColor(R.color.outside_color_gray))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button always returns RESULT_CANCELED with an empty intent, even when marks
            // were changed.
            cancel();
        } else if (id == R.id.pdf_menu_item) {
            if(mPdfConfig.allowSkip) {
                skip();
            } else {
                commitMark();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void cancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private void restorePosition() {
        String pathBlueprint = "";
        // The position file is named by the MD5 of the download URL plus ".txt", the same name
        // that finish writes. This ties the saved view to the URL and not to the file contents.
        pathBlueprint = PATH_BLUEPRINT + "/" + MD5Utils.MD5Purity(mBlueprint.getDownloadUrl()) + ".txt";
        File occupyFile = new File(pathBlueprint);
        if(occupyFile.exists()) {
            Object obj = FileUtils.readSerializObj(occupyFile);
            // Anything other than a ChildViewStation, such as an unreadable file, leaves the
            // default view untouched.
            if(obj instanceof ChildViewStation) {
                ChildViewStation cvs = (ChildViewStation) obj;
                final float mscale = cvs.mScale;
                final int mXScroll = cvs.mXScroll;
                final int mYScroll = cvs.mYScroll;
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDocView.refresh(mscale, mXScroll, mYScroll);
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // Scale and scroll are saved before super.finish() while mDocView still holds them. This
        // applies to every way of closing: commit, skip, cancel or the password dialog.
        if(mDocView != null && mBlueprint != null) {
            String pathBlueprint = "";
            ChildViewStation cvs = new ChildViewStation(mDocView.getScale(),
                    mDocView.getXScroll(), mDocView.getYScroll());
            pathBlueprint = PATH_BLUEPRINT + "/" + MD5Utils.MD5Purity(mBlueprint.getDownloadUrl()) + ".txt";
            FileUtils.writeSerializObj(pathBlueprint, cvs);
        }

        super.finish();

        // Turns off the closing animation when the 3D button was offered.
        if(mPdfConfig != null && mPdfConfig.show3DButton) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The page index is written only once a document key and view exist, so a failed open
        // stores nothing.
        if (mFileKey != null && mDocView != null) {
            if (mFileName != null)
                outState.putString("FileName", mFileName);

            // Store current page in the prefs against the file name,
            // so that we can pick it up each time the file is loaded
            // Other info is needed only for screen-orientation change,
            // so it can go in the bundle
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page"+mFileKey, mDocView.getDisplayedViewIndex());
            edit.apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the page on every pause as well, so the page survives even if onSaveInstanceState
        // is not called.
        if (mFileKey != null && mDocView != null) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("page"+mFileKey, mDocView.getDisplayedViewIndex());
            edit.apply();
        }
    }

    @Override
    public void onDestroy() {
        // Page bitmaps are released before the core is destroyed, and core is then cleared so
        // onMoveToChild ignores late callbacks.
        if(mDocView!=null) {
            mDocView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((PageView)view).releaseBitmaps();
                }
            });
        }
        if (core != null)
            core.onDestroy();
        core = null;
        super.onDestroy();
    }

    private void setButtonEnabled(ImageButton button, boolean enabled) {
        button.setEnabled(enabled);
        // Enabled buttons are tinted pure white, and disabled ones mid grey (128, 128, 128).
        button.setColorFilter(enabled ? Color.argb(255, 255, 255, 255) : Color.argb(255, 128, 128, 128));
    }

    private void setLinkHighlight(boolean highlight) {
        mLinkHighlight = highlight;
        // Inform pages of the change.
        mDocView.setLinksEnabled(highlight);
    }

    private void updatePageNumView(int index) {
        if (core == null)
            return;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Step back through the link history before leaving
        if (mDocView == null || !mDocView.popHistory())
            super.onBackPressed();
    }

    private void commitMark() {
        commitMark(false);
    }
    /**
     * When finishFrom3d is true the empty-list check is skipped, so the 3D button can close with
     * no marks at all.
     */
    private void commitMark(boolean finishFrom3d) {
        Intent it = new Intent();
        it.putExtra(TO_3D, finishFrom3d);
        // A normal save with no marks only shows a toast and keeps the activity open.
        if(!finishFrom3d && marks.size() == 0) {
            Toast.makeText(this, getString(R.string.m61d2e4a63ea933a4ad185e081056cd6e), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without changes the result is RESULT_CANCELED, even if marks came from the config. The
        // intent still carries the TO_3D flag.
        if (mModified) {
            ArrayList<Problem> problemArry = new ArrayList<>();
            for(ProblemMark mark : marks) {
                problemArry.add(mark.getProblem());
            }
            it.putExtra("problemArry", problemArry);
            setResult(RESULT_OK, it);
        } else {
            setResult(RESULT_CANCELED, it);
        }
        finish();
    }

    private void skip() {
        // Custom result code 110, separate from RESULT_OK (-1) and RESULT_CANCELED (0), so the
        // caller can tell a skip apart.
        setResult(110, new Intent());
        finish();
    }

    private File getPdfFile() {
        if(!TextUtils.isEmpty(mBlueprint.getDownloadUrl()) && mBlueprint.getDownloadUrl().startsWith("file:///")) {
            return new File(mBlueprint.getDownloadUrl().substring(8));
        }
        File file = new File(PATH_BLUEPRINT);
        if(!file.exists()) file.mkdirs();
        return new File(file, MD5Utils.MD5Purity(mBlueprint.getDownloadUrl()) + ".pdf");
    }

    private class DownloadPDFTask extends AsyncTask<String, Integer, String> {
        private File mFile;

        @Override
        protected void onPreExecute() {
            // The progress dialog stays up until onPostExecute calls dismissDialog.
            showDialog("");
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The raw download is named by the MD5 of the URL, the same name getPdfFile
                // expects with ".pdf" added.
                mFile = downloadPdf(mBlueprint.getDownloadUrl(), PATH_BLUEPRINT, MD5Utils.MD5Purity(mBlueprint.getDownloadUrl())
                        , mDeleteToken ? null : mPdfConfig.mCloudToken);
                if(mFile != null) {
                    // A null result means success and any non-null string is the error text;
                    // onPostExecute opens the file only on null, and otherwise shows the text.
                    if(mFile.exists()) return null;
                    return getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f);
                }
                return getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f);
            } catch (Exception e) {
                e.printStackTrace();
                return getString(R.string.m3c5bca5d5efbbfbf6aaeda682775187f);
            }
        }

        @Override
        protected void onPostExecute(String errorTip) {
            dismissDialog();
            if(errorTip == null) {
                // mFile is set whenever errorTip is null, because doInBackground returns null only
                // after confirming mFile exists.
                openPdfFile(null, mFile.getAbsolutePath());
            } else {
                ToastUtils.showShort(errorTip);
            }
        }

        private File downloadPdf(final String Url, String base, String fileName,
                                 String cloudToken) throws Exception {
            // Downloads to base/fileName with no extension, then produces base/fileName.pdf by
            // extracting or copying, and removes the raw download.
            File file = new File(base+"/"+fileName);
            String unZipPdfPath = base+"/"+fileName+".pdf";
            String downloadPath = file.getAbsolutePath();
            GLCDownloadUtils.downloadCallback(Url, downloadPath, cloudToken);
            String fileHead = FileUtils.getFileHeader(downloadPath);
            // Zip archives start with the local file header signature
            if(fileHead.contains("504B0304")){
                // Entry names in the archive are decoded as GBK.
                ZipFile zp = new ZipFile(downloadPath, "GBK");
                try {
                    Enumeration<ZipEntry> entries = zp.getEntries();
                    while(entries.hasMoreElements()){
                        ZipEntry zipEntry = entries.nextElement();
                        if(zipEntry.isDirectory()) continue;
                        // Every non-directory entry is written to the same unZipPdfPath, each
                        // opening a new stream that replaces the file, so the last such entry is
                        // what remains.
                        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(unZipPdfPath));
                             BufferedInputStream bis = new BufferedInputStream(zp.getInputStream(zipEntry))) {
                            // Copies in 1024-byte chunks, writing only the count each read
                            // returns, until read gives -1.
                            byte[] bytes = new byte[1024];
                            for(int count = bis.read(bytes); count != -1;count = bis.read(bytes)){
                                bos.write(bytes, 0, count);
                            }
                        }
                    }
                } finally {
                    zp.close();
                }
                // The archive is deleted only after zp.close() in the finally block has released
                // it.
                if(file.exists()) file.delete();
                return new File(unZipPdfPath);
            } else {
                File pdfFile = new File(unZipPdfPath);
                // A non-archive download is copied to the ".pdf" name and the extension-less
                // original is deleted, so both paths leave a single file.
                FileUtils.copy(file, pdfFile);
                FileUtils.deleteFiles(file);
                return pdfFile;
            }

        }
    }
}
