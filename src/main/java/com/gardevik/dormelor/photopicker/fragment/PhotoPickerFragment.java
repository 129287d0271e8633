/*
 * Shows photos in a grid grouped by date, with a full-width header row for each group and a
 * floating header above the list. The floating header follows the first visible group and is
 * pushed up as the next group's header arrives. newInstance packs the arguments. onCreate reads
 * them, sorts the photos and builds the PhotoGridAdapter, and onCreateView then wires the layout
 * manager, click, check and scroll listeners to it. The adapter's photos, titlePosition (group
 * sordid to header position) and sordCount maps are shared state read throughout. Tapping a photo
 * opens an ImagePagerFragment through the hosting PhotoPickerActivity, and Glide loading is paused
 * during fast scrolls.
 */
package com.gardevik.dormelor.photopicker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gardevik.dormelor.DormeLorApplication;
import com.gardevik.dormelor.R;
import com.gardevik.dormelor.photopicker.PhotoPickerActivity;
import com.gardevik.dormelor.photopicker.adapter.PhotoGridAdapter;
import com.gardevik.dormelor.photopicker.entity.Photo;
import com.gardevik.dormelor.photopicker.event.OnItemCheckListener;
import com.gardevik.dormelor.photopicker.event.OnPhotoClickListener;
import com.gardevik.dormelor.photopicker.event.OnTitleClickListener;
import com.gardevik.dormelor.photopicker.utils.ImageCaptureManager;
import com.gardevik.dormelor.photopicker.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 按日期分组的照片网格展示，使用 {@link PhotoPickerFragment#newInstance(boolean, int, int, String, ArrayList, ArrayList, int)} 创建实例
 */
public class PhotoPickerFragment extends Fragment {
    private static final String EXTRA_COLUMN = "column";
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_MODE = "browse";
    private static final String EXTRA_ORIGIN = "origin";
    private static final String EXTRA_PHOTOPACKET = "photopacket";
    private static final String EXTRA_SHOWOPERA = "showopera";
    private ImageCaptureManager captureManager; // 相机拍照处理类

    private TextView txt_Title;
    private TextView txt_Operation;
    //图片集合相关
    private PhotoGridAdapter photoGridAdapter;
    private ArrayList<String> originalPhotos;
    private String browseMode;
    private int showOpera;
    /**
     * Numeric form of browseMode: 1 is BROWSE, 2 is BROWSE_DELETE and 3 is SELECT. A value of 3 or
     * more turns on the group operation label, and setBrowserPreviewEnable can change the value
     * later.
     */
    private int intergerBrowser = 1;
    /**
     * Minimum absolute dy, in pixels per onScrolled call, that counts as fast. Two consecutive
     * calls must both exceed it before Glide requests are paused.
     */
    private int SCROLL_THRESHOLD = 30;
    private int mSelectCount = -1; // 传入的是否限制多选的数量，默认不限制
    public GridLayoutManager gManager;
    public static int COUNT_MAX = 4;
    private Context mContext;
    /**
     * First visible adapter position from the previous onScrolled call. The floating header is
     * only rebuilt when the first visible position differs from this value.
     */
    private int lastFirstVisibleItem = -1;
    private RelativeLayout titleLayout;
    private RequestManager mGlideRequestManager;

    public TextView getTxt_Title() {
        return txt_Title;
    }

    public TextView getTxt_Operation() {
        return txt_Operation;
    }

    private boolean previewEnable;        //是否可以预览图片
    private int column;                    //列数

    /**
     * The photo list is stored as a parcelable list, and origin holds the photo paths handed to
     * the adapter. Everything is read back in onCreate, so the fragment must be created through
     * this method, or getArguments() is null there.
     */
    public static PhotoPickerFragment newInstance(boolean previewEnable, int column, int count, String browseMode, ArrayList<String> origin, ArrayList<Photo> photolist, int showOpera) {
        Bundle args = new Bundle();
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt(EXTRA_COLUMN, column);
        args.putInt(EXTRA_COUNT, count);
        args.putInt(EXTRA_SHOWOPERA, showOpera);
        args.putString(EXTRA_MODE, browseMode);
        args.putStringArrayList(EXTRA_ORIGIN, origin);
        args.putParcelableArrayList(EXTRA_PHOTOPACKET, photolist);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved here because onCreate runs after onAttach and builds the adapter with this
        // context's application context.
        mContext = context;
        captureManager = new ImageCaptureManager(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter and its selection across configuration changes
        // instead of rebuilding them from the arguments.
        setRetainInstance(true);
        // Binds Glide requests to this fragment's lifecycle. The scroll listener pauses and
        // resumes this same manager.
        mGlideRequestManager = Glide.with(this);

        originalPhotos = getArguments().getStringArrayList(EXTRA_ORIGIN);

        column = 4;
        previewEnable = false;
        browseMode = getArguments().getString(EXTRA_MODE);
        showOpera = getArguments().getInt(EXTRA_SHOWOPERA,-1);
        // Yields -1 when the argument is absent, which the field comment treats as no limit.
        mSelectCount = getArguments().getInt(EXTRA_COUNT,-1);

        final ArrayList<Photo> photoPacket = getArguments().getParcelableArrayList(EXTRA_PHOTOPACKET);
        //按时间倒序排序
        if (photoPacket != null) {
            // Sorts in place by comparing photo2's date with photo1's, which gives descending
            // order. The adapter then groups photos in this sorted order.
            Collections.sort(photoPacket, new Comparator<Photo>() {
                @Override
                public int compare(Photo photo1, Photo photo2) {
                    return photo2.getDate().compareTo(photo1.getDate());
                }
            });
        }
        // An unrecognised mode matches no case, so intergerBrowser stays 1 and previewEnable stays
        // false.
        switch (browseMode) {
            case "BROWSE":
                intergerBrowser = 1;
                previewEnable = true;
                break;
            case "BROWSE_DELETE":
                intergerBrowser = 2;
                previewEnable = true;
                break;
            case "SELECT":
                intergerBrowser = 3;
                previewEnable = true;
                break;
        }

        photoGridAdapter = new PhotoGridAdapter(mContext.getApplicationContext(), mGlideRequestManager, originalPhotos, column, photoPacket);
        photoGridAdapter.setPreviewEnable(previewEnable);
        photoGridAdapter.setBrowseMode(intergerBrowser);
        photoGridAdapter.setSelectCount(mSelectCount);
    }

    //重新设置状态及参数
    public void setBrowserPreviewEnable(int browserMode, boolean isEnable) {
        // Lets the host switch modes after creation, for example between plain browsing and delete
        // mode. Clearing both header and item selection means each switch starts with nothing
        // selected. The adapter must already exist, so this is only valid after onCreate.
        intergerBrowser = browserMode;
        previewEnable = isEnable;
        photoGridAdapter.setPreviewEnable(previewEnable);
        photoGridAdapter.setBrowseMode(intergerBrowser);
        photoGridAdapter.setSelectCount(mSelectCount);
        photoGridAdapter.clearTitleSelection();
        photoGridAdapter.clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__picker_fragment_photo_picker, container, false);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);
        txt_Title = (TextView) rootView.findViewById(R.id.txt_Title);
        txt_Operation = (TextView) rootView.findViewById(R.id.txt_Operation);
        //只有选择模式才显示全选和反选
        if (intergerBrowser >= 3) {
            txt_Operation.setText(DormeLorApplication.getContext().getResources().getString(R.string.ma0ef3ba1a6eafea05df699dd0c122407));
        }
        RecyclerView rv_photos = (RecyclerView) rootView.findViewById(R.id.rv_photos);

        gManager = new GridLayoutManager(getContext(), column);
        // Any position equal to a header position in titlePosition spans all columns, so each date
        // header takes a full row. Every other item takes one cell.
        gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                for (Map.Entry<Integer, Integer> entry : photoGridAdapter.titlePosition.entrySet()) {
                    if (position == entry.getValue())
                        return column;
                }
                return 1;
            }
        });
        rv_photos.setLayoutManager(gManager);
        rv_photos.setAdapter(photoGridAdapter);
        rv_photos.setItemAnimator(new DefaultItemAnimator());
        // With a selection limit of exactly one, the group operation button is hidden.
        if (mSelectCount == 1) {
            txt_Operation.setVisibility(View.GONE);
        }
        //全选和反选按钮
        txt_Operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts on the group of the first visible item. The item's sordid is
                // looked up in titlePosition to find that group's header position, which is passed
                // to the adapter's titleClick.
                int position = gManager.findFirstVisibleItemPosition();
                if (position > -1 && position < photoGridAdapter.photos.size()) {
                    Photo photo = photoGridAdapter.photos.get(position);
                    int index = photoGridAdapter.titlePosition.get(photo.getSordid());
                    photoGridAdapter.titleClick(index);
                }
            }
        });

        //相片列表Item点击事件
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The bounds check guards against a click position outside the current photos
                // list.
                if (photoGridAdapter != null && photoGridAdapter.photos != null && position >= 0 &&
                        position < photoGridAdapter.photos.size()) {
                    // Replaces the grid position, which counts header rows, with the photo's own
                    // Index. That index is the start position handed to the pager along with
                    // getCurrentPhotoPaths().
                    position = photoGridAdapter.photos.get(position).Index;
                    List paths = photoGridAdapter.getCurrentPhotoPaths();
                    int[] screenLocation = new int[2];
                    v.getLocationOnScreen(screenLocation);
                    // The tapped cell's screen location and size go to the pager.
                    ImagePagerFragment imagePagerFragment = ImagePagerFragment.newInstance(paths, position, screenLocation, v.getWidth(), v.getHeight());
                    imagePagerFragment.setPagerAdapter(photoGridAdapter);
                    // Switches on the original browseMode string rather than intergerBrowser, so a
                    // later mode change by setBrowserPreviewEnable only matters in the
                    // BROWSE_DELETE branch.
                    switch (browseMode) {
                        case "SELECT":
                            imagePagerFragment.setBrowseMode(browseMode);
                            imagePagerCheck(imagePagerFragment);
                            break;
                        case "BROWSE_DELETE":
                            // In BROWSE_DELETE mode the pager opens as plain BROWSE until
                            // setBrowserPreviewEnable raises intergerBrowser to 3 or more. After
                            // that it opens in delete mode, with check events forwarded and the
                            // activity's delete layout hidden.
                            if (intergerBrowser < 3) {
                                imagePagerFragment.setBrowseMode("BROWSE");
                            } else {
                                imagePagerFragment.setBrowseMode("BROWSE_DELETE");
                                imagePagerCheck(imagePagerFragment);
                                ((PhotoPickerActivity) getActivity()).hiddenDeleteLayout(true);
                            }
                            break;
                        default:
                            imagePagerFragment.setBrowseMode(browseMode);
                    }
                    ((PhotoPickerActivity) getActivity()).addImagePagerFragment(imagePagerFragment);
                }
            }
        });

        photoGridAdapter.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onClick(int position, boolean clean) {
                // txt_Title's tag holds the sordid of the group shown in the floating header. The
                // label is only switched between its two strings when the reported position equals
                // that tag.
                if ((int) txt_Title.getTag() == position) {
                    txt_Operation.setText(clean ? DormeLorApplication.getContext().getResources().getString(R.string.m8c08c3836d1b5b28c99e895f7867bef3) : DormeLorApplication.getContext().getResources().getString(R.string.ma0ef3ba1a6eafea05df699dd0c122407));
                }
            }
        });

        //实现list根据滑动速度来加载数据
        rv_photos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int preDy = 0;

            // Both the current and the previous delta must exceed the threshold. For example, dy
            // of 40 then 35 returns true, while 40 then 10 returns false and records 10 for the
            // next call.
            private boolean isToFast(int dy) {
                int newDY = Math.abs(dy);
                boolean isToFast = false;
                if (newDY > SCROLL_THRESHOLD &&
                        preDy > SCROLL_THRESHOLD) {
                    isToFast = true;
                }
                preDy = newDY;

                return isToFast;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Resuming when scrolling stops makes sure images load even if the last onScrolled
                // call paused Glide.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        mGlideRequestManager.isPaused()) {
                    mGlideRequestManager.resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pauses image loading during a fast fling and resumes it as soon as a single
                // slower delta arrives.
                if (isToFast(dy)) {
                    if (!mGlideRequestManager.isPaused()) {
                        mGlideRequestManager.pauseRequests();
                    }
                } else if (mGlideRequestManager.isPaused()) {
                    mGlideRequestManager.resumeRequests();
                }

                //粘性title
                int position = gManager.findFirstVisibleItemPosition();
                // Position 0 is excluded, so the initial header text set at the end of
                // onCreateView stays until the list has scrolled.
                if (photoGridAdapter != null && photoGridAdapter.photos != null && position > 0 && position < photoGridAdapter.photos.size()) {
                    int sordid = photoGridAdapter.photos.get(position).getSordid();
                    // This is the position at which the next group's header begins to push the
                    // floating header, or -1 with a single group.
                    int lastindex = getLastIndex(sordid);
                    // On a change of first visible item the margin is reset to 0 before the text
                    // and tag are rebound, undoing any earlier push.
                    if (position != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        mlp.topMargin = 0;
                        titleLayout.setLayoutParams(mlp);
                        Photo photo = photoGridAdapter.photos.get(position);
                        txt_Title.setText(StringUtils.getDisplayDate(photo.getDate(), photo.getDateformat()));
                        txt_Title.setTag(photo.getSordid());
                        // In select-capable modes the label reflects whether the current group's
                        // header photo is selected, according to the adapter's isTitleSelected. In
                        // other modes it is emptied.
                        if (intergerBrowser >= 3) {
                            int idx = photoGridAdapter.titlePosition.get(photo.getSordid());
                            Photo sordPhoto = photoGridAdapter.photos.get(idx);
                            boolean judge = photoGridAdapter.isTitleSelected(sordPhoto);
                            txt_Operation.setText(judge ? DormeLorApplication.getContext().getResources().getString(R.string.m8c08c3836d1b5b28c99e895f7867bef3)
                                    : DormeLorApplication.getContext().getResources().getString(R.string.ma0ef3ba1a6eafea05df699dd0c122407));
                        } else {
                            txt_Operation.setText("");
                        }
                    }
                    // When the item after the first visible one is the push point, the floating
                    // header is shifted by how far child 0's bottom edge lies above the header's
                    // height.
                    if (lastindex == position + 1) {
                        View titleView = recyclerView.getChildAt(0);
                        if (titleView != null) {
                            int titleHeight = titleLayout.getHeight();
                            int bottom = titleView.getBottom();
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                            // The margin is negative by the overlap. With a header height of 60
                            // and child 0's bottom at 40, topMargin becomes -20 and the header
                            // slides up by 20 pixels.
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                layoutParams.topMargin = (int) pushedDistance;
                                titleLayout.setLayoutParams(layoutParams);
                            } else {
                                if (layoutParams.topMargin != 0) {
                                    layoutParams.topMargin = 0;
                                    titleLayout.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = position;
                }

            }
        });

        // Seeds the floating header with the first photo's date and sordid so the text and the tag
        // read by the title click listener are set before any scroll.
        if (photoGridAdapter.photos.size() > 0) {
            txt_Title.setText(StringUtils.getDisplayDate(photoGridAdapter.photos.get(0).getDate(), photoGridAdapter.photos.get(0).getDateformat()));
            txt_Title.setTag(photoGridAdapter.photos.get(0).getSordid());
        }

        return rootView;
    }

    /**
     * Forwards check events from the pager to the grid adapter's own onItemCheckListener, so
     * selection changes in the pager and the grid go through the same handler. Its return value is
     * passed back to the pager.
     */
    private void imagePagerCheck(ImagePagerFragment imagePagerFragment) {
        imagePagerFragment.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, final boolean isChecked, int selectItemCount) {
                return photoGridAdapter.onItemCheckListener.OnItemCheck(position, photo, isChecked, selectItemCount);
            }
        });
    }

    //根据分组sordid计算粘性标题开始被下一分组顶起时的位置，只有一个分组时返回-1
    private int getLastIndex(int sordid) {
        // With one group or fewer there is no next header to push against.
        if (photoGridAdapter.titlePosition.size() <= 1) {
            return -1;
        }
        int temp = 0;
        int index = 0;

        // _count is the number of photos in this group. Its remainder modulo column decides how
        // full the group's last row is.
        int _count = photoGridAdapter.sordCount.get(sordid);

        temp = _count % column;

        if (temp > 0) {
            // When the last row holds exactly one photo, the result is the next group's header
            // position. If titlePosition has fewer entries than sordid + 1, the entry keyed by its
            // size is used instead.
            if (temp == 1) {
                if (photoGridAdapter.titlePosition.size() >= sordid + 1)
                    index = photoGridAdapter.titlePosition.get(sordid + 1);
                else
                    index = photoGridAdapter.titlePosition.get(photoGridAdapter.titlePosition.size());
            } else {
                // For example, with column 4, this group's header at 0 and 7 photos, temp is 3 and
                // the index is 0 + 7 - 1 = 6. With 6 photos, temp is 2 and the index is 6.
                index = photoGridAdapter.titlePosition.get(sordid) + _count - (temp - 2);

            }
        } else {
            // For a full last row, such as 8 photos in 4 columns with the header at 0, the index
            // is 0 + 8 - 2 = 6.
            int offset = column;
            index = photoGridAdapter.titlePosition.get(sordid) + _count - (offset - 2);
        }
        return index;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save our own state now
        captureManager.onSaveInstanceState(outState);
        // The capture manager's state is written to the same bundle before the framework adds the
        // fragment's own state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Restore our own state now
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    //获取已选照片路径
    public ArrayList<String> getSelectedPhotoPaths() {
        // Delegates to the adapter, which holds the selection state.
        return photoGridAdapter.getSelectedPhotoPaths();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
