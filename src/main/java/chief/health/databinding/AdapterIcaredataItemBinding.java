/*
 * Holds typed references to an icon ImageView plus title and value TextViews from the
 * adapter_icaredata_item layout. Static inflate overloads build the layout and wrap it, while bind
 * overloads wrap a view that already exists. All of them pass R.layout.adapter_icaredata_item to
 * ViewDataBinding, with the default component filled in by the non-deprecated forms. The view
 * references are set once in the protected constructor.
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

public abstract class AdapterIcaredataItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final TextView textviewValue;

  /**
   * Called from a subclass with icon, textviewTitle and textviewValue in that order. The base
   * arguments go to ViewDataBinding first.
   */
  protected AdapterIcaredataItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView textviewTitle, TextView textviewValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.textviewTitle = textviewTitle;
    this.textviewValue = textviewValue;
  }

  @NonNull
  public static AdapterIcaredataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component. attachToRoot true adds the view to root, and false only borrows
    // root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterIcaredataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate routes end here, where the layout id selects the XML.
    return ViewDataBinding.<AdapterIcaredataItemBinding>inflateInternal(inflater, R.layout.adapter_icaredata_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterIcaredataItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the view stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterIcaredataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixes root to null and attachToRoot to false.
    return ViewDataBinding.<AdapterIcaredataItemBinding>inflateInternal(inflater, R.layout.adapter_icaredata_item, null, false, component);
  }

  @NonNull
  public static AdapterIcaredataItemBinding bind(@NonNull View view) {
    // Takes a view already inflated from adapter_icaredata_item.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterIcaredataItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is keyed by the layout id, and the result is cast to this type.
    return (AdapterIcaredataItemBinding)bind(component, view, R.layout.adapter_icaredata_item);
  }
}
