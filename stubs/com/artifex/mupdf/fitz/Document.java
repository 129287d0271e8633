// Stand-in for MuPDF's native document core (libmupdf): reads a PDF's page count and page sizes, renders no content.
package com.artifex.mupdf.fitz;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds pages and their MediaBox sizes by regex and refuses input not starting with %PDF; MuPDF
 * parses the file and also opens other formats.
 */
public class Document {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern TITLE = Pattern.compile("/Title\\s*\\(([^)]*)\\)");

    private final String text;
    private final List<float[]> pageSizes = new ArrayList<>();

    private Document(byte[] data) {
        text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IllegalArgumentException("not a PDF document");
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            float[] size = {612, 792};
            int end = text.indexOf("endobj", page.end());
            Matcher box = MEDIA_BOX.matcher(text.substring(page.end(), end < 0 ? text.length() : end));
            if (box.find() || (box = MEDIA_BOX.matcher(text)).find()) {
                size[0] = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
                size[1] = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
            }
            pageSizes.add(size);
        }
    }

    public static Document openDocument(String path) throws IOException {
        return new Document(Files.readAllBytes(Paths.get(path)));
    }

    /**
     * The magic is ignored here; MuPDF uses it to pick a document handler.
     */
    public static Document openDocument(byte[] buffer, String magic) {
        return new Document(buffer);
    }

    public int countPages() {
        return pageSizes.size();
    }

    /** Width and height of the page in points. */
    public float[] getPageSize(int page) {
        return pageSizes.get(page);
    }

    public String getTitle() {
        Matcher m = TITLE.matcher(text);
        return m.find() ? m.group(1) : null;
    }

    public boolean needsPassword() {
        return text.contains("/Encrypt");
    }

    /** The stand-in decrypts nothing. */
    public boolean authenticatePassword(String password) {
        return !needsPassword();
    }

    public boolean isReflowable() {
        return false;
    }

    public void destroy() {
    }
}
