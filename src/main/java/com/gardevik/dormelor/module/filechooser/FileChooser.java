/*
 * Shows a folder's contents in a dialog, with folders first and then files, each group sorted by
 * name ignoring case. A ".." row leads to the parent when that is readable. Tapping a folder opens
 * a new dialog for it, and tapping a file passes its absolute path to the listener. Files appear
 * only when the choose type is "type_file". Any other type lists folders alone. A dialog closed
 * with no row tapped reports onChancel.
 */
package com.gardevik.dormelor.module.filechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file browser in a dialog: it starts in the shared storage, folders open in place ("..", one up),
 * and a file of the chosen type ("type_file": any file) goes to the listener. Closing it without a
 * choice is a cancel.
 */
public class FileChooser {

    public interface FileChosenListener {
        void onFileChosen(String filePath);

        /**
         * Called when a dialog is dismissed without any row having been tapped.
         */
        void onChancel();
    }

    private final Activity activity;
    private final String chooseType;
    /**
     * May stay null; then choices and cancels are simply dropped.
     */
    private FileChosenListener listener;

    private FileChooser(Builder builder) {
        this.activity = builder.activity;
        this.chooseType = builder.chooseType;
    }

    public FileChooser setFileChosenListener(FileChosenListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        show(Environment.getExternalStorageDirectory());
    }

    private void show(final File dir) {
        // listFiles returns null for an unreadable folder, which leaves the list empty.
        File[] children = dir.listFiles();
        final List<File> entries = new ArrayList<>();
        if (children != null) {
            // Folders sort before files, then by name ignoring case: "b", "A.txt", "a" become
            // "a/", "b/", "A.txt".
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                // Hidden entries are skipped, and files are kept only for "type_file".
                if (!child.isHidden() && (child.isDirectory() || "type_file".equals(chooseType))) {
                    entries.add(child);
                }
            }
        }
        // At the storage root, or under an unreadable parent, no ".." row is offered.
        final boolean hasParent = dir.getParentFile() != null && dir.getParentFile().canRead();
        List<String> names = new ArrayList<>();
        if (hasParent) {
            names.add("..");
        }
        for (File entry : entries) {
            names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
        // A one-element array so the click lambda can mark the choice that the dismiss lambda
        // reads.
        final boolean[] chosen = {false};
        new AlertDialog.Builder(activity)
                .setTitle(dir.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    // Set before opening the next dialog, because tapping a row dismisses this
                    // one; the mark stops that dismissal from reporting a cancel.
                    chosen[0] = true;
                    if (hasParent && which == 0) {
                        show(dir.getParentFile());
                        return;
                    }
                    // Skips the ".." row: with it present, row 3 maps to entries[2].
                    File picked = entries.get(hasParent ? which - 1 : which);
                    if (picked.isDirectory()) {
                        show(picked);
                    } else if (listener != null) {
                        listener.onFileChosen(picked.getAbsolutePath());
                    }
                })
                .setOnDismissListener(dialog -> {
                    if (!chosen[0] && listener != null) {
                        listener.onChancel();
                    }
                })
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String chooseType = "type_file";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setChooseType(String chooseType) {
            this.chooseType = chooseType;
            return this;
        }

        public FileChooser build() {
            return new FileChooser(this);
        }
    }
}
