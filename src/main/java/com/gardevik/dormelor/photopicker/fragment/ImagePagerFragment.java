/*
 * Pages through the photo paths from its arguments in a ViewPager, one Glide-loaded ImageView per
 * page, opening at the given index. The owner must call setPagerAdapter, setBrowseMode and
 * setOnItemCheckListener before the view is created, because onCreateView reads them once to
 * decide whether the check mark is shown. The check mark reads and flips the selection on the
 * grid's adapter and then refreshes it, so the grid shows the change when the pager is closed.
 */
package com.gardevik.dormelor.photopicker.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.photopicker.adapter.PhotoGridAdapter;
import com.gardevik.dormelor.photopicker.entity.Photo;
import com.gardevik.dormelor.photopicker.event.OnItemCheckListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片全屏浏览: pages through the grid's photo paths, starting at the tapped one. In SELECT and
 * BROWSE_DELETE mode the check mark selects the shown photo in the grid's adapter.
 */
public class ImagePagerFragment extends Fragment {

    public final static String ARG_PATH = "PATHS";
    public final static String ARG_CURRENT_ITEM = "ARG_CURRENT_ITEM";

    private ArrayList<String> paths;
    private int currentItem;
    private PhotoGridAdapter pagerAdapter;
    private String browseMode;
    private OnItemCheckListener onItemCheckListener;
    private ViewPager mViewPager;
    private View vSelected;

    /**
     * The thumbnail's place and size are taken for the caller's form; the pager opens without a
     * zoom from it.
     */
    public static ImagePagerFragment newInstance(List<String> paths, int currentItem, int[] screenLocation, int thumbnailWidth, int thumbnailHeight) {
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle only stores that type.
        args.putStringArrayList(ARG_PATH, new ArrayList<>(paths));
        args.putInt(ARG_CURRENT_ITEM, currentItem);
        ImagePagerFragment fragment = new ImagePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPagerAdapter(PhotoGridAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    public void setBrowseMode(String browseMode) {
        this.browseMode = browseMode;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set by newInstance, so this fragment is meant to be created only through
        // it.
        paths = getArguments().getStringArrayList(ARG_PATH);
        currentItem = getArguments().getInt(ARG_CURRENT_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_pager, container, false);
        mViewPager = rootView.findViewById(R.id.vp_photos);
        vSelected = rootView.findViewById(R.id.v_selected);
        // Pages are built on demand and removed when they leave the pager's window; each page is
        // its own ImageView, which is why isViewFromObject compares the view with the object
        // directly.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // A path that fails to load shows the broken-image icon instead of an empty page.
                Glide.with(ImagePagerFragment.this).load(paths.get(position))
                        .error(R.drawable.__picker_ic_broken_image_black_48dp).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the page count is known when the start page is chosen.
        mViewPager.setCurrentItem(currentItem);
        // The mark is shown only when there is a grid adapter to change and the mode is SELECT or
        // BROWSE_DELETE; any other mode, null included, hides it.
        boolean checkable = pagerAdapter != null && ("SELECT".equals(browseMode) || "BROWSE_DELETE".equals(browseMode));
        vSelected.setVisibility(checkable ? View.VISIBLE : View.GONE);
        if (checkable) {
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    vSelected.setSelected(pagerAdapter.isSelected(currentPhoto()));
                }
            });
            // The first page gets no onPageSelected call, so its mark is set here directly.
            vSelected.setSelected(pagerAdapter.isSelected(currentPhoto()));
            vSelected.setOnClickListener(v -> {
                Photo photo = currentPhoto();
                boolean isChecked = pagerAdapter.isSelected(photo);
                // A photo flagged noSelect keeps its state and the listener is not asked.
                if (photo.noSelect) {
                    return;
                }
                // With no listener every tap toggles; otherwise the listener gets the page, the
                // photo, its state before the flip and the current selected count and may refuse,
                // as PhotoPickerActivity does when a new photo would go past the maximum.
                if (onItemCheckListener == null || onItemCheckListener.OnItemCheck(mViewPager.getCurrentItem(), photo,
                        isChecked, pagerAdapter.getSelectedPhotos().size())) {
                    pagerAdapter.toggleSelection(photo);
                    // Refreshes the grid so its check marks match the pager.
                    pagerAdapter.notifyDataSetChanged();
                    vSelected.setSelected(!isChecked);
                }
            });
        }
        return rootView;
    }

    /** The grid's packets are in the pager's order (a photo's Index is its place there). */
    private Photo currentPhoto() {
        // Relies on the adapter's packets matching the paths index for index; a different order
        // would mark the wrong photo.
        return pagerAdapter.getphotoPackets().get(mViewPager.getCurrentItem());
    }
}
