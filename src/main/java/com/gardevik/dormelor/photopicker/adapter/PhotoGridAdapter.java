/*
 * Shows a date-grouped photo grid in a RecyclerView, where each group is a title row followed by
 * its photo cells, and keeps photo selection and group selection in step. The flat list and the
 * maps sordCount and titlePosition come from the base class's getCurrentPhotos, and both click
 * paths use those maps to go from a photo to its title row and from a title to its children. Photo
 * selection lives in the base class and title selection in selectedTitles here. Every toggle is
 * followed by notifyItemChanged, so rebinding redraws the checked states. An OnItemCheckListener
 * can refuse each photo change, and OnTitleClickListener receives a title's resulting state after
 * the click handlers recompute it.
 */
package com.gardevik.dormelor.photopicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.photopicker.entity.Photo;
import com.gardevik.dormelor.photopicker.event.OnItemCheckListener;
import com.gardevik.dormelor.photopicker.event.OnPhotoClickListener;
import com.gardevik.dormelor.photopicker.event.OnTitleClickListener;
import com.gardevik.dormelor.photopicker.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private RequestManager glide;
    /**
     * Cell edge in pixels, equal to the screen width divided by columnNumber; every thumbnail is
     * decoded at this size.
     */
    private int imageSize;
    /**
     * Defaults to 0; the selection checkboxes and the title operation text show only once
     * setBrowseMode sets 3 or more.
     */
    private int browseMode;

    private com.gardevik.dormelor.photopicker.event.OnPhotoClickListener onPhotoClickListener = null;
    private OnTitleClickListener onTitleClickListener = null;
    public OnItemCheckListener onItemCheckListener = null;
    /**
     * When false, tapping the image selects it instead of opening a preview, and that happens only
     * if an OnPhotoClickListener is set.
     */
    private boolean previewEnable = true;
    private int columnNumber = 4;
    public List<Photo> photos;
    /**
     * Title entries whose whole group is checked; membership uses List.contains, so Photo equality
     * decides matches.
     */
    private List<Photo> selectedTitles;
    /**
     * Only the value 1 matters here: it hides the operation text on title rows.
     */
    private int mSelectCount = -1;

    public PhotoGridAdapter(Context context, RequestManager glide) {
        super();
        this.glide = glide;
        this.inflater = LayoutInflater.from(context);
        // Computes imageSize with the default of 4 columns; the five-argument constructor
        // recomputes it with its own count.
        setColumnNumber(context, columnNumber);
        selectedTitles = new ArrayList<>();
    }

    public boolean isTitleSelected(Photo photoTilte) {
        return selectedTitles.contains(photoTilte);
    }

    /**
     * Flips one title between checked and unchecked; callers then notify the title row so its text
     * is redrawn.
     */
    public void toggleTitleSelection(Photo photoTilte) {
        if (selectedTitles.contains(photoTilte)) {
            selectedTitles.remove(photoTilte);
        } else {
            selectedTitles.add(photoTilte);
        }
    }

    public void clearTitleSelection() {
        selectedTitles.clear();
    }

    /**
     * photoPackets must be assigned before getCurrentPhotos runs, since that call builds the
     * grouped list and the group maps from them.
     */
    public PhotoGridAdapter(Context context, RequestManager glide, ArrayList<String> originalPhotos, int columnNumber, ArrayList<Photo> photopackets) {
        this(context, glide);
        setColumnNumber(context, columnNumber);
        setOriginalPhotos(originalPhotos);
        photoPackets = photopackets;
        photos = getCurrentPhotos();
    }

    private void setOriginalPhotos(ArrayList<String> originalPhotos) {
        this.originalPhotos = originalPhotos;
    }

    /**
     * columnNumber must be positive or the division throws. Example: a 1080-pixel-wide screen with
     * 4 columns gives 270-pixel cells.
     */
    private void setColumnNumber(Context context, int columnNumber) {
        this.columnNumber = columnNumber;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        imageSize = widthPixels / columnNumber;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range or empty cases fall back to the grid type, and onBindViewHolder then
        // returns early for that position.
        if (photos != null && !photos.isEmpty() && position < photos.size()) {
            return photos.get(position).getType();
        }
        return SelectableAdapter.GridFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than GridFlag is inflated as a title row.
        if (viewType == SelectableAdapter.GridFlag) {
            View view = inflater.inflate(R.layout.__picker_item_photo, parent, false);
            holder = new PhotoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.__picker_pinned_titleitem, parent, false);
            holder = new tViewHolder(view);
        }
        return holder;
    }


    /**
     * Empty tag colors are replaced with defaults written back into the Photo, so later binds
     * reuse them; Color.parseColor throws on a non-empty string it cannot parse.
     */
    private void changeTag(final TextView colorTextView, final Photo photo) {
        if (!TextUtils.isEmpty(photo.tag)) {
            colorTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(photo.tagBackgroundColor)) {
                photo.tagBackgroundColor = "#8C588A56";
            }
            if (TextUtils.isEmpty(photo.tagColor)) {
                photo.tagColor = "#FFFFFF";
            }
            colorTextView.setBackgroundColor(Color.parseColor(photo.tagBackgroundColor));
            colorTextView.setText(photo.tag);
            colorTextView.setTextColor(Color.parseColor(photo.tagColor));
        } else {
            colorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden when the photo has no duration text, so a recycled view never keeps the previous
     * item's time.
     */
    private void showTimeSpan(final TextView timeTextView, final Photo photo) {
        if (!TextUtils.isEmpty(photo.calculatTime)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(photo.calculatTime);
        } else {
            timeTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int ptype = getItemViewType(position);
        if (ptype == SelectableAdapter.GridFlag) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photos.size() <= position)
                return;
            final Photo photo = photos.get(position);

            // Shows a half-resolution thumbnail first, then the full request, both center-cropped
            // and without the fade animation.
            RequestBuilder<Drawable> thumbnailRequest = glide
                    .load(photo.getUri())
                    .centerCrop()
                    .dontAnimate()
                    .thumbnail(0.5f);

            // Decoding at imageSize keeps each cell's bitmap no larger than the cell.
            thumbnailRequest
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(photoHolder.ivPhoto);

            // The suffix check is case-sensitive, so only paths ending in lower-case .mp4 get the
            // video badge.
            if (photo.getPath().endsWith(".mp4")) {
                photoHolder.v_video.setVisibility(View.VISIBLE);
            } else {
                photoHolder.v_video.setVisibility(View.GONE);
            }

            // Captured at bind time and read by the click handlers below; notifyItemChanged
            // rebinds the cell, so the value is refreshed after each toggle.
            final boolean isChecked = isSelected(photo);
            // Each branch sets visibility, selection and color filter explicitly, because the
            // holder may be recycled from a cell styled another way.
            if (browseMode < 3) {
                photoHolder.ivPhoto.setSelected(false);
                photoHolder.vSelected.setVisibility(View.GONE);
                photoHolder.ivPhoto.setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Unselectable photos get no checkbox and a dimming filter; the other branches
                // reset the filter.
                if (photo.noSelect) {
                    photoHolder.ivPhoto.setSelected(false);
                    photoHolder.vSelected.setVisibility(View.GONE);
                    photoHolder.ivPhoto.setColorFilter(Color.parseColor("#80000000"), PorterDuff.Mode.SRC_ATOP);
                } else {
                    photoHolder.vSelected.setVisibility(View.VISIBLE);
                    photoHolder.vSelected.setSelected(isChecked);
                    photoHolder.ivPhoto.setSelected(isChecked);
                    photoHolder.ivPhoto.setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.SRC_ATOP);
                }
            }

            changeTag(photoHolder.colorTextView, photo);
            showTimeSpan(photoHolder.timeTextView, photo);
            photoHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPhotoClickListener != null) {
                        // Reads the live adapter position, since the position captured at bind can
                        // be stale after items move.
                        int position = holder.getAdapterPosition();
                        if (previewEnable) {
                            onPhotoClickListener.onClick(view, position);
                        } else {
                            // Reuses the checkbox handler so the selection rules and title syncing
                            // stay in one place.
                            photoHolder.vSelected.performClick();
                        }
                    }
                }
            });
            photoHolder.vSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (photo.noSelect) {
                        return;
                    }
                    int position = holder.getAdapterPosition();
                    boolean enable = true;
                    if (onItemCheckListener != null) {
                        // The listener gets the position, the photo, its checked state before the
                        // click and the selected count before the toggle; returning false leaves
                        // the selection unchanged.
                        enable = onItemCheckListener.OnItemCheck(position, photo, isChecked, getSelectedPhotos().size());
                    }
                    if (enable) {
                        toggleSelection(photo);
                        notifyItemChanged(position);
                    }

                    // Keep the group title's checked state in sync with its photos
                    int nTPosition = titlePosition.get(photo.getSordid());
                    // titlePosition maps the photo's group id to the index of its title row; the
                    // group's children follow at consecutive indexes.
                    Photo photoTilte = photos.get(nTPosition);
                    boolean titleCheck = isTitleSelected(photoTilte);
                    // An unchecked title becomes checked only when every child is now selected.
                    // Example: in a group of 3 with 2 checked, clicking the third checks it, the
                    // loop finds all 3 selected and the title is toggled on.
                    if (!titleCheck) {
                        boolean allchecked = true;
                        int childCount = sordCount.get(photo.getSordid());
                        // noSelect children are not skipped here, so a group that contains one
                        // never turns its title on through this path.
                        for (int i = 1; i <= childCount; i++) {
                            int nextPosition = nTPosition + i;
                            Photo gridPhoto = photos.get(nextPosition);
                            boolean c = isSelected(gridPhoto);
                            if (!c) {
                                allchecked = false;
                                break;
                            }
                        }
                        if (allchecked) {
                            toggleTitleSelection(photoTilte);
                            notifyItemChanged(nTPosition);
                            onTitleClickListener.onClick(photoTilte.getSordid(), isTitleSelected(photoTilte));
                        }
                    } else {
                        // A checked title is unchecked after any child click, whether or not the
                        // listener allowed the child's toggle.
                        toggleTitleSelection(photoTilte);
                        notifyItemChanged(nTPosition);
                        onTitleClickListener.onClick(photoTilte.getSordid(), isTitleSelected(photoTilte));
                    }
                }
            });
        } else if (ptype == SelectableAdapter.titleFlag) {
            tViewHolder tHolder = (tViewHolder) holder;
            // Title rows are bound from the synthetic entries that getCurrentPhotos inserts before
            // each group.
            final Photo photoTilte = photos.get(position);
            boolean titleCheck = isTitleSelected(photoTilte);
            tHolder.txt_pTitle.setText(StringUtils.getDisplayDate(photos.get(position).getDate(), photos.get(position).getDateformat()));
            // The operation text appears only in browse mode 3 or higher and when the select count
            // is not exactly 1.
            if (browseMode >= 3 && mSelectCount != 1) {
                tHolder.txt_Operation.setVisibility(View.VISIBLE);
                // The text switches between two string resources depending on whether the title is
                // checked.
                tHolder.txt_Operation.setText(titleCheck ? DormeLorApplication.getContext().getResources().getString(R.string.m8c08c3836d1b5b28c99e895f7867bef3) : DormeLorApplication.getContext().getResources().getString(R.string.ma0ef3ba1a6eafea05df699dd0c122407));
                tHolder.txt_Operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the checked state captured at bind; the notifyItemChanged at the
                        // end of titleClick rebinds the row and refreshes it.
                        titleClick(position, photoTilte, titleCheck);
                    }
                });
            } else {
                tHolder.txt_Operation.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Reads the title's current state instead of one captured at bind, for callers outside the
     * row's own click handler.
     */
    public void titleClick(final int position) {
        Photo photo = photos.get(position);
        titleClick(position, photo, isTitleSelected(photo));
    }

    /**
     * position must be a title row's index; its children are the next sordCount entries for that
     * group. A checked title deselects every checked child, an unchecked one selects every
     * unchecked child, and noSelect children are always skipped.
     */
    public void titleClick(final int position, Photo photoTilte, boolean titleCheck) {
        int countsordNum = sordCount.get(photos.get(position).getSordid());
        boolean vetoed = false;
        for (int i = 1; i <= countsordNum; i++) {
            int nextPosition = position + i;
            Photo gridPhoto = photos.get(nextPosition);
            if (gridPhoto.noSelect)
                continue;
            boolean photochecked = isSelected(gridPhoto);
            boolean enable = true;
            if (onItemCheckListener != null) {
                // Skips children already in the target state, so the listener is asked only about
                // real changes; without a listener, the checks below do the same filtering.
                if (titleCheck && !photochecked || !titleCheck && photochecked) {
                    continue;
                }
                // Each call sees the count after the earlier children's toggles, so a listener
                // enforcing a limit can refuse the rest of the group.
                enable = onItemCheckListener.OnItemCheck(nextPosition, gridPhoto, photochecked, getSelectedPhotos().size());
                vetoed |= !enable;
            }
            if (enable) {
                if (!titleCheck) {
                    if (!photochecked) {
                        toggleSelection(gridPhoto);
                        notifyItemChanged(nextPosition);
                    }
                } else {
                    if (photochecked) {
                        toggleSelection(gridPhoto);
                        notifyItemChanged(nextPosition);
                    }
                }
            }
        }
        // An unchecked title stays unchecked if the listener vetoed any child it was selecting.
        if (titleCheck || !vetoed) {
            toggleTitleSelection(photoTilte);
        }
        // Called even when the title did not toggle, reporting its current state.
        onTitleClickListener.onClick(photoTilte.getSordid(), isTitleSelected(photoTilte));
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // No packets means zero items, even if the photos field still holds entries.
        if (photoPackets == null || photoPackets.size() == 0)
            return 0;
        // Rebuilds the grouped list on every call, which also clears and refills sordCount and
        // titlePosition; the count matches the bound photos field only while that field was built
        // from the same photoPackets.
        return getCurrentPhotos().size();
    }

    public void setOnPhotoClickListener(com.gardevik.dormelor.photopicker.event.OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        // Sized for the current selection; order follows selectedPhotos.
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(getSelectedItemCount());

        for (Photo photo : selectedPhotos) {
            selectedPhotoPaths.add(photo.getPath());
        }

        return selectedPhotoPaths;
    }

    public ArrayList<Integer> getSelectedPhotoIds() {
        // Same order as getSelectedPhotoPaths, so the two lists line up index by index.
        ArrayList<Integer> selectedPhotoIds = new ArrayList<>(getSelectedItemCount());

        for (Photo photo : selectedPhotos) {
            selectedPhotoIds.add(photo.getId());
        }

        return selectedPhotoIds;
    }

    public ArrayList<Integer> getDeletedPhotoIds() {
        ArrayList<Integer> deletedPhotoIds = new ArrayList<>(deletedPhotos.size());

        for (Photo photo : deletedPhotos) {
            deletedPhotoIds.add(photo.getId());
        }

        return deletedPhotoIds;
    }

    public void setPreviewEnable(boolean previewEnable) {
        this.previewEnable = previewEnable;
    }

    /**
     * Values of 3 or more enable selection controls in both the cell and title bindings.
     */
    public void setBrowseMode(int mode) {
        this.browseMode = mode;
    }

    public void setSelectCount(int selectCount) {
        this.mSelectCount = selectCount;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof PhotoViewHolder) {
            ImageView ivPhoto = ((PhotoViewHolder) holder).ivPhoto;
            // Clearing the Glide target cancels any pending load, so a recycled cell cannot
            // receive the old image.
            glide.clear(ivPhoto);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Looks up a photo cell's child views once per inflated view.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private View vSelected;
        private ImageView v_video;
        private TextView colorTextView;
        private TextView timeTextView;


        public PhotoViewHolder(View itemView) {
            super(itemView);

            ivPhoto = itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            v_video = itemView.findViewById(R.id.v_video);
            colorTextView = itemView.findViewById(R.id.tv_tag);
            timeTextView = itemView.findViewById(R.id.tv_media_time);


        }
    }

    /**
     * Holds the title row's date text and its operation text.
     */
    public static class tViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout linear_t;
        TextView txt_pTitle;
        TextView txt_Operation;

        public tViewHolder(View itemView) {
            super(itemView);
            linear_t = itemView.findViewById(R.id.linear_t);
            txt_pTitle = itemView.findViewById(R.id.txt_pTitle);
            txt_Operation = itemView.findViewById(R.id.txt_Operation);
        }
    }


}
