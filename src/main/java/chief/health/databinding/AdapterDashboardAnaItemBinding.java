/*
 * Holds typed references to a background ImageView plus a title and a value TextView from the
 * adapter_dashboard_ana_item layout. Instances come from the static inflate and bind overloads,
 * which all pass R.layout.adapter_dashboard_ana_item to the ViewDataBinding helpers. The
 * non-deprecated overloads forward to the deprecated ones with
 * DataBindingUtil.getDefaultComponent(). Views are handed in once through the protected
 * constructor and never change afterwards.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class AdapterDashboardAnaItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewBg;

  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final TextView textviewValue;

  /**
   * Reached only from a subclass. Base-class arguments go up first, then imageviewBg,
   * textviewTitle and textviewValue are stored in that fixed order.
   */
  protected AdapterDashboardAnaItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageviewBg, TextView textviewTitle, TextView textviewValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewBg = imageviewBg;
    this.textviewTitle = textviewTitle;
    this.textviewValue = textviewValue;
  }

  @NonNull
  public static AdapterDashboardAnaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. Pass the RecyclerView or other parent as root so the
    // row gets that parent's layout params, and pass attachToRoot false when the parent adds the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterDashboardAnaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates adapter_dashboard_ana_item and wraps its root.
    return ViewDataBinding.<AdapterDashboardAnaItemBinding>inflateInternal(inflater, R.layout.adapter_dashboard_ana_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterDashboardAnaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form inflates without a parent, so no parent layout params are applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterDashboardAnaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false here, whatever the caller's context.
    return ViewDataBinding.<AdapterDashboardAnaItemBinding>inflateInternal(inflater, R.layout.adapter_dashboard_ana_item, null, false, component);
  }

  @NonNull
  public static AdapterDashboardAnaItemBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating. That view must be the root of
    // adapter_dashboard_ana_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterDashboardAnaItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base result to this type. The layout id passed here must match the view's layout.
    return (AdapterDashboardAnaItemBinding)bind(component, view, R.layout.adapter_dashboard_ana_item);
  }
}
