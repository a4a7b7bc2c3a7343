/*
 * Resolves layout resource ids to the generated binding classes of this module's four layouts and
 * exposes the reverse lookups that data binding needs. getDataBinder first maps the resource id to
 * a private constant, then checks that the root view's tag names the expected layout before
 * constructing the binding. Unknown layouts yield null, and collectDependencies supplies the
 * mappers of two libraries so their layouts and variables can be resolved as well.
 */
package com.example.dfutool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.dfutool.databinding.ActivityCheckLockVersionBindingImpl;
import com.example.dfutool.databinding.ActivityNearbyLockBindingImpl;
import com.example.dfutool.databinding.ActivityUpdateBindingImpl;
import com.example.dfutool.databinding.ItemLockDeviceBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private constants start at 1 because SparseIntArray.get returns 0 for a missing key, which the
   * > 0 test reads as a layout this mapper does not own.
   */
  private static final int LAYOUT_ACTIVITYCHECKLOCKVERSION = 1;

  private static final int LAYOUT_ACTIVITYNEARBYLOCK = 2;

  private static final int LAYOUT_ACTIVITYUPDATE = 3;

  private static final int LAYOUT_ITEMLOCKDEVICE = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_lock_version, LAYOUT_ACTIVITYCHECKLOCKVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nearby_lock, LAYOUT_ACTIVITYNEARBYLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lock_device, LAYOUT_ITEMLOCKDEVICE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id from another module is absent from the table, so get returns 0, the
    // block is skipped and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is checked before the switch, so a known layout whose root has no tag fails with a
      // RuntimeException rather than an IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHECKLOCKVERSION: {
          // Only this exact tag string is accepted; any other tag on a view of this layout throws.
          if("layout/activity_check_lock_version_0".equals(tag)) {
            return new ActivityCheckLockVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_lock_version is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEARBYLOCK: {
          if("layout/activity_nearby_lock_0".equals(tag)) {
            return new ActivityNearbyLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nearby_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATE: {
          if("layout/activity_update_0".equals(tag)) {
            return new ActivityUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOCKDEVICE: {
          if("layout/item_lock_device_0".equals(tag)) {
            return new ItemLockDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_lock_device is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This multi-root overload has no cases, so for non-empty input it returns null after the tag
   * check, or throws when the first view has no tag.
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

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Maps a view tag back to its layout resource id; null and unknown tags both give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 5.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.rvmvvmlib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors BR: each index and name must stay in step with the constants there.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "isAdable");
      sKeys.put(2, "isFailure");
      sKeys.put(3, "lockName");
      sKeys.put(4, "updateInfo");
      sKeys.put(5, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_check_lock_version_0", R.layout.activity_check_lock_version);
      sKeys.put("layout/activity_nearby_lock_0", R.layout.activity_nearby_lock);
      sKeys.put("layout/activity_update_0", R.layout.activity_update);
      sKeys.put("layout/item_lock_device_0", R.layout.item_lock_device);
    }
  }
}
