/*
 * Holds typed references to the adapter_familysingleo2_item layout. This layout has a
 * CircleRatioView, an average TextView, a divider View, and two RelativeLayout rows with their
 * high and low TextViews. The static inflate overloads inflate that layout, and the bind overloads
 * wrap a view already built from it. All of them reach ViewDataBinding with
 * R.layout.adapter_familysingleo2_item, and the plain overloads supply
 * DataBindingUtil.getDefaultComponent(). CircleRatioView is the same type used by the sleep item,
 * so both layouts depend on chief.health.ui.record.sleep.view.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;
import chief.health.ui.record.sleep.view.CircleRatioView;

public abstract class AdapterFamilysingleo2ItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView avgSpo2;

  @NonNull
  public final CircleRatioView circleratio;

  @NonNull
  public final View line1;

  @NonNull
  public final RelativeLayout relativelaoutHighSpo2;

  @NonNull
  public final RelativeLayout relativelaoutLowSpo2;

  @NonNull
  public final TextView textviewHighSpo2;

  @NonNull
  public final TextView textviewLowSpo2;

  /**
   * Seven views arrive in a fixed order and are stored unchanged. The relativelaout spelling in
   * the field names is what callers must use.
   */
  protected AdapterFamilysingleo2ItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView avgSpo2, CircleRatioView circleratio, View line1,
      RelativeLayout relativelaoutHighSpo2, RelativeLayout relativelaoutLowSpo2,
      TextView textviewHighSpo2, TextView textviewLowSpo2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avgSpo2 = avgSpo2;
    this.circleratio = circleratio;
    this.line1 = line1;
    this.relativelaoutHighSpo2 = relativelaoutHighSpo2;
    this.relativelaoutLowSpo2 = relativelaoutLowSpo2;
    this.textviewHighSpo2 = textviewHighSpo2;
    this.textviewLowSpo2 = textviewLowSpo2;
  }

  @NonNull
  public static AdapterFamilysingleo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. With attachToRoot true the view is added to root at
    // once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterFamilysingleo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is where the adapter_familysingleo2_item id selects the XML for every inflate path.
    return ViewDataBinding.<AdapterFamilysingleo2ItemBinding>inflateInternal(inflater, R.layout.adapter_familysingleo2_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterFamilysingleo2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterFamilysingleo2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false attach regardless of caller.
    return ViewDataBinding.<AdapterFamilysingleo2ItemBinding>inflateInternal(inflater, R.layout.adapter_familysingleo2_item, null, false, component);
  }

  @NonNull
  public static AdapterFamilysingleo2ItemBinding bind(@NonNull View view) {
    // Wraps a view that already came from adapter_familysingleo2_item instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterFamilysingleo2ItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind uses the layout id, and the cast gives back this holder type.
    return (AdapterFamilysingleo2ItemBinding)bind(component, view, R.layout.adapter_familysingleo2_item);
  }
}
