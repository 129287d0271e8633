/*
 * Holds photo selection state and turns the flat photoPackets list into the grouped list that the
 * grid binds. Selected photos are kept in a copy-on-write list, and paths in originalPhotos count
 * as selected: isSelected adds such a photo to the list the first time it sees it.
 * getCurrentPhotos inserts a title entry before each run of photos with the same dateformat and
 * rebuilds sordCount and titlePosition, so subclasses can go from a group id to its title row and
 * its child count.
 */
package com.gardevik.dormelor.photopicker.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevik.dormelor.photopicker.entity.Photo;
import com.gardevik.dormelor.photopicker.event.Selectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements Selectable {

    /**
     * View types returned by getItemViewType; getCurrentPhotos stamps each entry with one of them
     * via setType.
     */
    public static final int GridFlag = 1;
    public static final int titleFlag = 2;

    private static final String TAG = SelectableAdapter.class.getSimpleName();

    /**
     * Paths treated as already selected; toggleSelection drops a path when its photo is
     * deselected, so isSelected will not add it back.
     */
    protected ArrayList<String> originalPhotos = null;
    /**
     * Maps a group id to the number of photos in that group.
     */
    public HashMap<Integer, Integer> sordCount = new HashMap<Integer, Integer>();
    /**
     * Maps a group id to the index of that group's title entry in the grouped list.
     */
    public HashMap<Integer, Integer> titlePosition = new HashMap<Integer, Integer>();

    /**
     * Copy-on-write iterators work on a snapshot, so changing the selection while another loop
     * iterates it does not throw.
     */
    protected List<Photo> selectedPhotos = new CopyOnWriteArrayList<>();
    protected List<Photo> deletedPhotos = new ArrayList<>();
    public ArrayList<Photo> photoPackets = new ArrayList<>();

    @Override
    public boolean isSelected(Photo photo) {
        if (originalPhotos != null && originalPhotos.contains(photo.getPath()) && !selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
        }

        return getSelectedPhotos().contains(photo);
    }

    @Override
    public void toggleSelection(Photo photo) {
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
            if (originalPhotos != null && originalPhotos.contains(photo.getPath()))
                originalPhotos.remove(photo.getPath());
        } else {
            selectedPhotos.add(photo);
        }
    }

    @Override
    public void clearSelection() {
        selectedPhotos.clear();
    }

    @Override
    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    /**
     * Groups only adjacent photos with equal dateformat, so one title per date needs photoPackets
     * already ordered by date. Trace: dates A, A, B give title 1, A, A, title 2, B, with
     * titlePosition {1:0, 2:3} and sordCount {1:2, 2:1}.
     */
    public List<Photo> getCurrentPhotos() {
        List<Photo> photos = new ArrayList<Photo>();
        sordCount.clear();
        titlePosition.clear();
        String sordID = "";
        int j = 0;
        int i = 0;
        int k = 0;
        int sordcount = 0;
        for (Photo photo : photoPackets) {
            // A new date starts a new group headed by a title entry
            if (!photo.getDateformat().equals(sordID)) {
                // Closes the previous group; on the first photo this writes an entry under id 0,
                // which is removed after the loop.
                sordCount.put(j, sordcount);
                j = j + 1;
                Photo photoTilte = new Photo();
                photoTilte.setId(j);
                photoTilte.setDate(photo.getDate());
                photoTilte.setDateformat(photo.getDateformat());
                photoTilte.setType(SelectableAdapter.titleFlag);
                photoTilte.setSordid(j);
                titlePosition.put(j, i);
                photos.add(photoTilte);
                i = i + 1;
                sordcount = 0;
            }
            // Index counts photos only, while i counts both photos and titles.
            photo.Index = k;
            photo.setType(SelectableAdapter.GridFlag);
            photo.setSordid(j);
            photos.add(photo);
            k = k + 1;
            i = i + 1;
            sordcount = sordcount + 1;
            sordID = photo.getDateformat();
        }
        sordCount.remove(0);
        // Records the last group's count, which the loop never closes; with empty photoPackets
        // this leaves {0:0}.
        sordCount.put(j, sordcount);
        return photos;
    }

    private void sortPhotosByLastCreateTime(List<Photo> photos) {
        Collections.sort(photos, new Comparator<Photo>() {

            @Override
            public int compare(final Photo con1, final Photo con2) {
                return con2.getDateformat().compareTo(con1.getDateformat());
            }
        });
    }

    public List<String> getCurrentPhotoPaths() {
        List<String> photoPaths = new ArrayList<String>(photoPackets.size());
        for (Photo photo : photoPackets) {
            // Uses the URI string, not the file path.
            photoPaths.add(photo.getUri().toString());
        }
        return photoPaths;
    }

    /**
     * Returns the live list, so changes made by callers change the adapter's selection.
     */
    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public List<Photo> getDeletedPhotos() {
        return deletedPhotos;
    }

    public ArrayList<Photo> getphotoPackets() {
        return photoPackets;
    }
}
