/*
 * Gives typed access to an image view and two text views in the adapter_membermain_item layout.
 * The binding is built either by inflating that layout or by attaching to a view already inflated
 * from it. The short inflate and bind forms add DataBindingUtil.getDefaultComponent() and defer to
 * the deprecated forms, which call the ViewDataBinding helpers with this layout id.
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

public abstract class AdapterMembermainItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView textEn;

  @NonNull
  public final TextView textZh;

  /**
   * The fields are final and set once here; the binding component, root and local field count go
   * to the base class unchanged.
   */
  protected AdapterMembermainItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, TextView textEn, TextView textZh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.textEn = textEn;
    this.textZh = textZh;
  }

  @NonNull
  public static AdapterMembermainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMembermainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation for this class passes R.layout.adapter_membermain_item, so the returned
    // binding wraps that layout's views.
    return ViewDataBinding.<AdapterMembermainItemBinding>inflateInternal(inflater, R.layout.adapter_membermain_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterMembermainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMembermainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterMembermainItemBinding>inflateInternal(inflater, R.layout.adapter_membermain_item, null, false, component);
  }

  public static AdapterMembermainItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMembermainItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an adapter_membermain_item layout; a view from another
    // layout does not yield this type.
    return (AdapterMembermainItemBinding)bind(component, view, R.layout.adapter_membermain_item);
  }
}
