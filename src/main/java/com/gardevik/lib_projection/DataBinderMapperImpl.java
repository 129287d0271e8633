/*
 * Connects the data binding library to four projection layouts. getDataBinder turns a layout
 * resource id into a local number from 1 to 4, checks the root view's tag against the tag expected
 * for that layout, and builds the matching binding class. getLayoutId goes the other way, from a
 * tag to a resource id, and convertBrIdToString names a binding variable id. collectDependencies
 * returns the mappers of the base adapters library and of com.gardevik.base.
 */
package com.gardevik.lib_projection;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.gardevik.lib_projection.databinding.ProjectionFargmentVerifyBindingImpl;
import com.gardevik.lib_projection.databinding.ProjectionFragmentHelpBindingImpl;
import com.gardevik.lib_projection.databinding.ProjectionFragmentShareBindingImpl;
import com.gardevik.lib_projection.databinding.ProjectionFragmentWifiBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Maps a layout resource id to a local number from 1 to 4. SparseIntArray.get returns 0 for a
	 * missing key, so 0 means the layout is not one of these four.
	 */
	private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP;
	private static final int LAYOUT_PROJECTIONFARGMENTVERIFY = 1;
	private static final int LAYOUT_PROJECTIONFRAGMENTHELP = 2;
	private static final int LAYOUT_PROJECTIONFRAGMENTSHARE = 3;
	private static final int LAYOUT_PROJECTIONFRAGMENTWIFI = 4;

	static  {
		SparseIntArray lookup = new SparseIntArray(4);
		lookup.put(R.layout.projection_fargment_verify, 1);
		lookup.put(R.layout.projection_fragment_help, 2);
		lookup.put(R.layout.projection_fragment_share, 3);
		lookup.put(R.layout.projection_fragment_wifi, 4);
		INTERNAL_LAYOUT_ID_LOOKUP = lookup;
	}

	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// For example, a layout from another module gives 0 here, skips the switch and falls
		// through to return null.
		int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
		if (localizedLayoutId > 0) {
			Object tag = view.getTag();
			// A root view with no tag cannot be matched to a layout, so this fails at once instead
			// of returning null.
			if (tag == null)
				throw new RuntimeException("view must have a tag");
			switch (localizedLayoutId) {
			  default:
				return null;
			  case 1:
				// The tag must match exactly, including the _0 suffix. Any other tag throws, so no
				// binding is ever built over a view tree from a different layout.
				if ("layout/projection_fargment_verify_0".equals(tag))
					return new ProjectionFargmentVerifyBindingImpl(component, view);
				throw new IllegalArgumentException("The tag for projection_fargment_verify is invalid. Received: " + tag);
			  case 2:
				if ("layout/projection_fragment_help_0".equals(tag))
					return new ProjectionFragmentHelpBindingImpl(component, view);
				throw new IllegalArgumentException("The tag for projection_fragment_help is invalid. Received: " + tag);
			  case 3:
				if ("layout/projection_fragment_share_0".equals(tag))
					return new ProjectionFragmentShareBindingImpl(component, view);
				throw new IllegalArgumentException("The tag for projection_fragment_share is invalid. Received: " + tag);
			  case 4:
				if ("layout/projection_fragment_wifi_0".equals(tag))
					return new ProjectionFragmentWifiBindingImpl(component, view);
				throw new IllegalArgumentException("The tag for projection_fragment_wifi is invalid. Received: " + tag);
			  case 0:
				break;
			}
		}
		return null;
	}

	/**
	 * For layouts with several root views, this only checks that the first view has a tag. For
	 * every input it either throws or returns null.
	 */
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0
				&& views[0].getTag() == null) {
			throw new RuntimeException("view must have a tag");
		}
		return null;
	}

	/**
	 * A null tag or an unknown tag both give 0, the same value used for "no layout".
	 */
	public int getLayoutId(String tag) {
		int layoutId;
		if (tag == null) {
			layoutId = 0;
			return layoutId;
		} else {
			Integer integer = DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.get(tag);
			if (integer != null)
				return integer.intValue();
			else
				return 0;
		}
	}

	/**
	 * SparseArray.get returns null for ids missing from InnerBrLookup. Only 0, 1 and 10 have
	 * names.
	 */
	public String convertBrIdToString(int localId) {
		return DataBinderMapperImpl.InnerBrLookup.sKeys.get(localId);
	}

	/**
	 * The returned list holds exactly two mappers, the library's base adapters mapper first and
	 * then the com.gardevik.base mapper.
	 */
	public List<DataBinderMapper> collectDependencies() {
		ArrayList arraylist = new ArrayList(2);
		arraylist.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		arraylist.add(new com.gardevik.base.DataBinderMapperImpl());
		return arraylist;
	}


	/**
	 * Maps the tags checked in getDataBinder back to their layout resource ids. The map is filled
	 * once, when the class is first used.
	 */
	private static class InnerLayoutIdLookup {
		static final HashMap<String, Integer> sKeys = new HashMap<>(4);

		static  {
			sKeys.put("layout/projection_fargment_verify_0", Integer.valueOf(R.layout.projection_fargment_verify));
			sKeys.put("layout/projection_fragment_help_0", Integer.valueOf(R.layout.projection_fragment_help));
			sKeys.put("layout/projection_fragment_share_0", Integer.valueOf(R.layout.projection_fragment_share));
			sKeys.put("layout/projection_fragment_wifi_0", Integer.valueOf(R.layout.projection_fragment_wifi));
		}
	}
	/**
	 * Maps binding variable ids from BR to their field names. It covers only part of BR.
	 */
	private static class InnerBrLookup {
		static final SparseArray<String> sKeys = new SparseArray<>(2);

		static  {
			sKeys.put(0, "_all");
			sKeys.put(1, "OfflineAppSetAdapter");
			sKeys.put(10, "viewModel");
		}
	}
}
