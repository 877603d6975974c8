/*
 * Binds the adapter_notify_item layout and gives callers its SwitchCompat and its title TextView.
 * The inflate and bind methods that take no component fetch DataBindingUtil.getDefaultComponent()
 * and hand it to the deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * bind with this layout id.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class AdapterNotifyItemBinding extends ViewDataBinding {
  /**
   * Typed as SwitchCompat, so callers can use its checked state and listeners directly without a
   * cast.
   */
  @NonNull
  public final SwitchCompat switchStatu;

  @NonNull
  public final TextView textviewTitle;

  protected AdapterNotifyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchStatu, TextView textviewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchStatu = switchStatu;
    this.textviewTitle = textviewTitle;
  }

  @NonNull
  public static AdapterNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root right away; with false, root is
    // used only for layout parameters and adding the view is left to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterNotifyItemBinding>inflateInternal(inflater, R.layout.adapter_notify_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterNotifyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterNotifyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterNotifyItemBinding>inflateInternal(inflater, R.layout.adapter_notify_item, null, false, component);
  }

  public static AdapterNotifyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterNotifyItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects view to be the root of an adapter_notify_item layout; the cast assumes that match.
    return (AdapterNotifyItemBinding)bind(component, view, R.layout.adapter_notify_item);
  }
}
