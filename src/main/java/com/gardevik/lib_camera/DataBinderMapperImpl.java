/*
 * Connects this module's layouts to their binding classes. `getDataBinder` turns an `R.layout`
 * resource id into a dense local constant through `INTERNAL_LAYOUT_ID_LOOKUP`. It then checks the
 * root view's tag against the expected "layout/<name>_0" string and builds the matching binding.
 * `getLayoutId` and `convertBrIdToString` run the reverse lookups, from a tag string to a resource
 * id and from a BR id to a name. All lookup tables are static and are filled once by static
 * initializers. `collectDependencies` lists the mappers of other modules, for layouts and ids this
 * one does not know.
 */
package com.gardevik.lib_camera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_camera.databinding.CameraDialogCategoryBindingImpl;
import com.gardevik.lib_camera.databinding.CameraDialogLoadingProgressCancelBindingImpl;
import com.gardevik.lib_camera.databinding.CameraDialogPositionBindingImpl;
import com.gardevik.lib_camera.databinding.CameraFragmentAlbumPhotoBindingImpl;
import com.gardevik.lib_camera.databinding.CameraFragmentCameraBindingImpl;
import com.gardevik.lib_camera.databinding.CameraFragmentPhotoBrowerBindingImpl;
import com.gardevik.lib_camera.databinding.CameraFragmentToolsPopBindingImpl;
import com.gardevik.lib_camera.databinding.CameraFragmentWatermarkEditBindingImpl;
import com.gardevik.lib_camera.databinding.CameraFragmentWatermarkStyleBindingImpl;
import com.gardevik.lib_camera.databinding.CameraRemarkFragmentBindingImpl;
import com.gardevik.lib_camera.databinding.CameraWatermarkEnumEditBindingImpl;
import com.gardevik.lib_camera.databinding.CameraWatermarkTextEditBindingImpl;
import com.gardevik.lib_camera.databinding.CameraWidgetExpandButtonBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids run from 1 to 13. Zero is kept free because `SparseIntArray.get` returns 0 for a
   * missing key, which is why `getDataBinder` tests for a value above zero.
   */
  private static final int LAYOUT_CAMERADIALOGCATEGORY = 1;

  private static final int LAYOUT_CAMERADIALOGLOADINGPROGRESSCANCEL = 2;

  private static final int LAYOUT_CAMERADIALOGPOSITION = 3;

  private static final int LAYOUT_CAMERAFRAGMENTALBUMPHOTO = 4;

  private static final int LAYOUT_CAMERAFRAGMENTCAMERA = 5;

  private static final int LAYOUT_CAMERAFRAGMENTPHOTOBROWER = 6;

  private static final int LAYOUT_CAMERAFRAGMENTTOOLSPOP = 7;

  private static final int LAYOUT_CAMERAFRAGMENTWATERMARKEDIT = 8;

  private static final int LAYOUT_CAMERAFRAGMENTWATERMARKSTYLE = 9;

  private static final int LAYOUT_CAMERAREMARKFRAGMENT = 10;

  private static final int LAYOUT_CAMERAWATERMARKENUMEDIT = 11;

  private static final int LAYOUT_CAMERAWATERMARKTEXTEDIT = 12;

  private static final int LAYOUT_CAMERAWIDGETEXPANDBUTTON = 13;

  /**
   * Keyed by `R.layout` resource id, with the local constant as the value. The capacity of 13
   * matches the thirteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Only this module's layouts are registered. A resource id from any other module looks up as
    // 0, and `getDataBinder` then returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_dialog_category, LAYOUT_CAMERADIALOGCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_dialog_loading_progress_cancel, LAYOUT_CAMERADIALOGLOADINGPROGRESSCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_dialog_position, LAYOUT_CAMERADIALOGPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_fragment_album_photo, LAYOUT_CAMERAFRAGMENTALBUMPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_fragment_camera, LAYOUT_CAMERAFRAGMENTCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_fragment_photo_brower, LAYOUT_CAMERAFRAGMENTPHOTOBROWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_fragment_tools_pop, LAYOUT_CAMERAFRAGMENTTOOLSPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_fragment_watermark_edit, LAYOUT_CAMERAFRAGMENTWATERMARKEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_fragment_watermark_style, LAYOUT_CAMERAFRAGMENTWATERMARKSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_remark_fragment, LAYOUT_CAMERAREMARKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_watermark_enum_edit, LAYOUT_CAMERAWATERMARKENUMEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_watermark_text_edit, LAYOUT_CAMERAWATERMARKTEXTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_widget_expand_button, LAYOUT_CAMERAWIDGETEXPANDBUTTON);
  }

  /**
   * Returns null for layout ids not in the table. It throws `RuntimeException` when the view has
   * no tag, and `IllegalArgumentException` when the tag differs from the one expected for that
   * layout. For example, `camera_dialog_category` with tag "layout/camera_dialog_category_1"
   * throws, while the "_0" tag yields a `CameraDialogCategoryBindingImpl`.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, `R.layout.camera_fragment_camera` maps to 5, and an unregistered id maps to 0,
    // which skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read and null-checked before the switch, so an untagged view fails the same way
      // for every registered layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CAMERADIALOGCATEGORY: {
          // Calling `equals` on the literal makes a tag that is not a String compare false, so
          // such a tag reaches the exception instead of causing a cast error.
          if ("layout/camera_dialog_category_0".equals(tag)) {
            return new CameraDialogCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_dialog_category is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERADIALOGLOADINGPROGRESSCANCEL: {
          if ("layout/camera_dialog_loading_progress_cancel_0".equals(tag)) {
            return new CameraDialogLoadingProgressCancelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_dialog_loading_progress_cancel is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERADIALOGPOSITION: {
          if ("layout/camera_dialog_position_0".equals(tag)) {
            return new CameraDialogPositionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_dialog_position is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENTALBUMPHOTO: {
          if ("layout/camera_fragment_album_photo_0".equals(tag)) {
            return new CameraFragmentAlbumPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment_album_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENTCAMERA: {
          if ("layout/camera_fragment_camera_0".equals(tag)) {
            return new CameraFragmentCameraBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENTPHOTOBROWER: {
          if ("layout/camera_fragment_photo_brower_0".equals(tag)) {
            return new CameraFragmentPhotoBrowerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment_photo_brower is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENTTOOLSPOP: {
          if ("layout/camera_fragment_tools_pop_0".equals(tag)) {
            return new CameraFragmentToolsPopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment_tools_pop is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENTWATERMARKEDIT: {
          if ("layout/camera_fragment_watermark_edit_0".equals(tag)) {
            return new CameraFragmentWatermarkEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment_watermark_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAFRAGMENTWATERMARKSTYLE: {
          if ("layout/camera_fragment_watermark_style_0".equals(tag)) {
            return new CameraFragmentWatermarkStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_fragment_watermark_style is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAREMARKFRAGMENT: {
          if ("layout/camera_remark_fragment_0".equals(tag)) {
            return new CameraRemarkFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_remark_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAWATERMARKENUMEDIT: {
          if ("layout/camera_watermark_enum_edit_0".equals(tag)) {
            return new CameraWatermarkEnumEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_watermark_enum_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAWATERMARKTEXTEDIT: {
          if ("layout/camera_watermark_text_edit_0".equals(tag)) {
            return new CameraWatermarkTextEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_watermark_text_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERAWIDGETEXPANDBUTTON: {
          if ("layout/camera_widget_expand_button_0".equals(tag)) {
            return new CameraWidgetExpandButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_widget_expand_button is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids: each of the thirteen local constants has its own
    // case, and each case either returns or throws.
    return null;
  }

  /**
   * A null or empty array returns null. Otherwise only the first view's tag is checked, and a
   * missing tag throws for a registered layout. The switch has no cases, so a registered layout
   * with a tagged first view also ends at the null return.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in `getDataBinder`. A null or unknown tag gives 0.
   * "layout/camera_dialog_position_0" gives `R.layout.camera_dialog_position`.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to `InnerLayoutIdLookup.sKeys` loads that nested class and runs its static
    // block, so the HashMap is built only when a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded, since `HashMap.get` returns null for unknown tags.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * `SparseArray.get` returns null for ids with no entry, so only ids 0, 1 and 10 produce names
   * here, for example 10 gives "viewModel" and 4 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds fresh mapper instances on every call. The initial capacity of 3 matches the three added
   * entries: the shared base-adapters mapper and the mappers of the base and database modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.gardevik.base.DataBinderMapperImpl());
    result.add(new com.gardevik.lib_database.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder so the BR name table is filled on first use of `convertBrIdToString`. The
   * SparseArray grows past its initial capacity of 2 to hold its three entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "OfflineAppSetAdapter");
      sKeys.put(10, "viewModel");
    }
  }

  /**
   * Its keys are exactly the tag strings that `getDataBinder` accepts, so a tag valid there maps
   * back here to the same layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/camera_dialog_category_0", R.layout.camera_dialog_category);
      sKeys.put("layout/camera_dialog_loading_progress_cancel_0", R.layout.camera_dialog_loading_progress_cancel);
      sKeys.put("layout/camera_dialog_position_0", R.layout.camera_dialog_position);
      sKeys.put("layout/camera_fragment_album_photo_0", R.layout.camera_fragment_album_photo);
      sKeys.put("layout/camera_fragment_camera_0", R.layout.camera_fragment_camera);
      sKeys.put("layout/camera_fragment_photo_brower_0", R.layout.camera_fragment_photo_brower);
      sKeys.put("layout/camera_fragment_tools_pop_0", R.layout.camera_fragment_tools_pop);
      sKeys.put("layout/camera_fragment_watermark_edit_0", R.layout.camera_fragment_watermark_edit);
      sKeys.put("layout/camera_fragment_watermark_style_0", R.layout.camera_fragment_watermark_style);
      sKeys.put("layout/camera_remark_fragment_0", R.layout.camera_remark_fragment);
      sKeys.put("layout/camera_watermark_enum_edit_0", R.layout.camera_watermark_enum_edit);
      sKeys.put("layout/camera_watermark_text_edit_0", R.layout.camera_watermark_text_edit);
      sKeys.put("layout/camera_widget_expand_button_0", R.layout.camera_widget_expand_button);
    }
  }
}
