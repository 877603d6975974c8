// Stands in for androidx.databinding.ViewDataBinding of the data binding runtime (not served by any
// registry), with the members the app's binding classes call. The app's layouts carry no binding
// expressions or variables: a binding holds the views of its layout by id (and the bindings of its
// <include>s) and keeps a dirty flag that executePendingBindings clears.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding {
  private final View mRoot;
  protected final DataBindingComponent mBindingComponent;
  private boolean mPendingRebind;
  private final Runnable mRebindRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (ViewDataBinding.this) {
        mPendingRebind = false;
      }
      executePendingBindings();
    }
  };

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
  }

  public abstract boolean setVariable(int variableId, Object value);

  public abstract boolean hasPendingBindings();

  public abstract void invalidateAll();

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  protected abstract void executeBindings();

  public View getRoot() {
    return mRoot;
  }

  /** Runs the pending bindings now, instead of on the next frame. */
  public void executePendingBindings() {
    if (hasPendingBindings()) {
      executeBindings();
    }
  }

  /** Schedules executePendingBindings on the root view's message queue (once until it runs). */
  protected void requestRebind() {
    synchronized (this) {
      if (mPendingRebind) return;
      mPendingRebind = true;
    }
    mRoot.post(mRebindRunnable);
  }

  /** Tags the root with this binding, so that DataBindingUtil.getBinding finds it. */
  protected void setRootTag(View view) {
    view.setTag(this);
  }

  protected void setRootTag(View[] views) {
    for (View view : views) view.setTag(this);
  }

  static ViewDataBinding getBinding(View view) {
    Object tag = view == null ? null : view.getTag();
    return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, (DataBindingComponent) bindingComponent);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  /**
   * Collects the views of an inflated layout into numBindings slots: the root in slot 0, each view
   * whose id viewsWithIds names in that id's slot (the first one found wins), and for each
   * <include> of a binding layout, found by its root's tag "layout/<name>_0" in document order,
   * the included layout's binding in its slot. The walk does not enter included layouts.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    bindings[0] = root;
    mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    for (View root : roots) {
      mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
    }
    return bindings;
  }

  private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (!isRoot && includes != null && view.getTag() instanceof String) {
      String tag = (String) view.getTag();
      if (tag.startsWith("layout/")) {
        String layoutName = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        for (int i = 0; i < includes.layouts.length; i++) {
          if (includes.layouts[i] == null) continue;
          for (int j = 0; j < includes.layouts[i].length; j++) {
            int index = includes.indexes[i][j];
            if (bindings[index] == null && includes.layouts[i][j].equals(layoutName)) {
              bindings[index] = DataBindingUtil.bind(bindingComponent, view, includes.layoutIds[i][j]);
              return;
            }
          }
        }
      }
    }
    if (viewsWithIds != null && view.getId() != View.NO_ID) {
      int index = viewsWithIds.get(view.getId(), -1);
      if (index >= 0 && bindings[index] == null) {
        bindings[index] = view;
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapBindings(bindingComponent, group.getChildAt(i), bindings, includes, viewsWithIds, false);
      }
    }
  }

  /** The <include>s of a layout: for slot group i, the included layouts' names, slots and ids. */
  protected static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }
}
