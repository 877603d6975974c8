/*
 * Exposes the title and value text views of the adapter_patientrec_detail_item layout as one
 * label-and-value row. The abstract class offers static inflate factories, which build the row
 * from the layout id, and bind factories, which wrap a view already inflated from it. Overloads
 * without a component fill in DataBindingUtil's default one and forward, so the layout id lives
 * only in the deprecated overloads.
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

public abstract class AdapterPatientrecDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final TextView textviewValue;

  /**
   * Title comes before value in the parameter list; both are TextViews, so reversing them would
   * compile and bind each field to the other view.
   */
  protected AdapterPatientrecDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewTitle, TextView textviewValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewTitle = textviewTitle;
    this.textviewValue = textviewValue;
  }

  @NonNull
  public static AdapterPatientrecDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null when none was set, and it is passed on unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPatientrecDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPatientrecDetailItemBinding>inflateInternal(inflater, R.layout.adapter_patientrec_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPatientrecDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPatientrecDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPatientrecDetailItemBinding>inflateInternal(inflater, R.layout.adapter_patientrec_detail_item, null, false, component);
  }

  public static AdapterPatientrecDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPatientrecDetailItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root produced from adapter_patientrec_detail_item, because the layout
    // id given here tells the library which binding to build.
    return (AdapterPatientrecDetailItemBinding)bind(component, view, R.layout.adapter_patientrec_detail_item);
  }
}
