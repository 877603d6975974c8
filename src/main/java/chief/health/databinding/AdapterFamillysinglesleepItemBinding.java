/*
 * Holds typed references to the parts of the adapter_famillysinglesleep_item layout. These are a
 * CircleRatioView, a SleepLevelSectionLinearlayout, a divider-like View and a total-sleep
 * TextView. Callers get a holder by inflating the layout through one of the static inflate
 * overloads, or by binding a view already inflated from it. Each path passes
 * R.layout.adapter_famillysinglesleep_item to ViewDataBinding, and the plain overloads add the
 * default component. The custom view types come from chief.health.ui.record.sleep.view, so those
 * classes must stay present for the layout and casts to work.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;
import chief.health.ui.record.sleep.view.CircleRatioView;
import chief.health.ui.record.sleep.view.SleepLevelSectionLinearlayout;

public abstract class AdapterFamillysinglesleepItemBinding extends ViewDataBinding {
  @NonNull
  public final CircleRatioView circleratio;

  @NonNull
  public final View line1;

  @NonNull
  public final SleepLevelSectionLinearlayout section;

  @NonNull
  public final TextView totalSleepTime;

  /**
   * Subclasses call this with views in the order circleratio, line1, section, totalSleepTime. Each
   * is stored as given.
   */
  protected AdapterFamillysinglesleepItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleRatioView circleratio, View line1,
      SleepLevelSectionLinearlayout section, TextView totalSleepTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circleratio = circleratio;
    this.line1 = line1;
    this.section = section;
    this.totalSleepTime = totalSleepTime;
  }

  @NonNull
  public static AdapterFamillysinglesleepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent(). root provides layout params, and attachToRoot
    // chooses whether the view is also added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterFamillysinglesleepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this call with the layout id, the only place the XML is chosen.
    return ViewDataBinding.<AdapterFamillysinglesleepItemBinding>inflateInternal(inflater, R.layout.adapter_famillysinglesleep_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterFamillysinglesleepItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must add the returned root somewhere before it is
    // shown.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterFamillysinglesleepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attach flag are fixed here rather than taken from the caller.
    return ViewDataBinding.<AdapterFamillysinglesleepItemBinding>inflateInternal(inflater, R.layout.adapter_famillysinglesleep_item, null, false, component);
  }

  @NonNull
  public static AdapterFamillysinglesleepItemBinding bind(@NonNull View view) {
    // For an already inflated view, such as one recycled by a list. The view must come from
    // adapter_famillysinglesleep_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterFamillysinglesleepItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here must match the view's layout.
    return (AdapterFamillysinglesleepItemBinding)bind(component, view, R.layout.adapter_famillysinglesleep_item);
  }
}
