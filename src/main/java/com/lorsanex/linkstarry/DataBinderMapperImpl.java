/*
 * Maps layout resource ids and view tags to generated binding classes for the two data-bound
 * layouts here, and maps property ids to property names. A layout id first goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local constant. The root view's tag must then match the expected
 * tag before the binding is built. LayoutIds gives the reverse lookup from tag to layout.
 * collectDependencies adds the library mappers so their layouts are resolved too.
 */
package com.lorsanex.linkstarry;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorsanex.linkstarry.databinding.FragmentInformationChatBindingImpl;
import com.lorsanex.linkstarry.databinding.LayoutTitleNormalBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_FRAGMENTINFORMATIONCHAT = 1;

  public static final int LAYOUT_LAYOUTTITLENORMAL = 2;

  /**
   * Keyed by R.layout id; the local constants start at 1, so the 0 that SparseIntArray.get returns
   * for a missing key means the layout is not handled here.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_information_chat, LAYOUT_FRAGMENTINFORMATIONCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_normal, LAYOUT_LAYOUTTITLENORMAL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id not in the table reads as 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails hard instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINFORMATIONCHAT: {
          // Only this exact tag is accepted; any other value throws, with the received tag in the
          // message.
          if("layout/fragment_information_chat_0".equals(tag)) {
            return new FragmentInformationChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_information_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLENORMAL: {
          if("layout/layout_title_normal_0".equals(tag)) {
            return new LayoutTitleNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_normal is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.LAYOUT_TAGS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and after that check every case returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, 1 and 2, which match the BrIds
    // constants ALL, TITLE and VIEW_MODEL.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "title");
      sKeys.put(2, "viewModel");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(2);

    static {
      LAYOUT_TAGS.put("layout/fragment_information_chat_0", R.layout.fragment_information_chat);
      LAYOUT_TAGS.put("layout/layout_title_normal_0", R.layout.layout_title_normal);
    }
  }
}
