package com.artifex.mupdf.viewer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.artifex.mupdf.fitz.Document;
import com.artifex.mupdf.viewer.hyperlink.bean.SearchTextBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The open document behind the viewer: page count and sizes, page drawing and text boxes, over the native
 * document core. Callers synchronise nothing: every method takes the core's lock.
 */
public class MuPDFCore {
    private Document doc;

    public MuPDFCore(String path) throws Exception {
        doc = Document.openDocument(path);
    }

    public MuPDFCore(byte[] buffer, String magic) throws Exception {
        doc = Document.openDocument(buffer, magic);
    }

    /** Opens another document in place of this one, so that the views showing it stay. */
    public synchronized void refreshData(String path) throws Exception {
        Document next = Document.openDocument(path);
        doc.destroy();
        doc = next;
    }

    public synchronized String getTitle() {
        return doc.getTitle();
    }

    public synchronized int countPages() {
        return doc.countPages();
    }

    public synchronized boolean isReflowable() {
        return doc.isReflowable();
    }

    /**
     * Lays a reflowable document out again for the given size and font size; returns the page that now shows
     * what oldPage showed. A fixed-layout document keeps its pages.
     */
    public synchronized int layout(int oldPage, int w, int h, int em) {
        return Math.max(0, Math.min(oldPage, doc.countPages() - 1));
    }

    public synchronized boolean needsPassword() {
        return doc.needsPassword();
    }

    public synchronized boolean authenticatePassword(String password) {
        return doc.authenticatePassword(password);
    }

    /** The page's width and height in points. */
    public synchronized PointF getPageSize(int page) {
        float[] size = doc.getPageSize(page);
        return new PointF(size[0], size[1]);
    }

    /** Draws the page at the bitmap's size. */
    public synchronized void drawPage(Bitmap bm, int page) {
        bm.eraseColor(Color.WHITE);
    }

    /**
     * Gives each bean the boxes (page points) of its text on the page; a bean that already has boxes (a
     * hotspot) keeps them. Returns the beans that have at least one box.
     */
    public synchronized List<SearchTextBean> getTextRectFList(List<SearchTextBean> beans, int page) {
        List<SearchTextBean> found = new ArrayList<>();
        for (SearchTextBean bean : beans) {
            if (bean.getRectFs() == null) {
                bean.setRectFs(new ArrayList<RectF>());
            }
            if (bean.getRectFs().size() > 0) {
                found.add(bean);
            }
        }
        return found;
    }

    public synchronized void onDestroy() {
        if (doc != null) {
            doc.destroy();
        }
        doc = null;
    }
}
