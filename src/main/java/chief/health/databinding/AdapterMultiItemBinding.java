/*
 * Exposes the views of the adapter_multi_item layout to the code that fills each row: two plain
 * View fields, a CircleRatioView, a ConstraintLayout and two text views. Instances come only from
 * the static inflate and bind methods. These route to ViewDataBinding.inflateInternal or to the
 * base bind, passing this layout id and a binding component that defaults to
 * DataBindingUtil.getDefaultComponent().
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;
import chief.health.ui.record.sleep.view.CircleRatioView;

public abstract class AdapterMultiItemBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so without a cast callers can change only generic properties such as
   * visibility or background.
   */
  @NonNull
  public final View bottomLine;

  /**
   * A custom view from the sleep record view package; how it draws is defined in CircleRatioView,
   * not here.
   */
  @NonNull
  public final CircleRatioView cirlceLine;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDuration;

  @NonNull
  public final View topLine;

  /**
   * Each view argument is copied into the final field of the same name; the base constructor
   * receives the binding component, root and local field count.
   */
  protected AdapterMultiItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, CircleRatioView cirlceLine, ConstraintLayout content, TextView textviewDate,
      TextView textviewDuration, View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.cirlceLine = cirlceLine;
    this.content = content;
    this.textviewDate = textviewDate;
    this.textviewDuration = textviewDuration;
    this.topLine = topLine;
  }

  @NonNull
  public static AdapterMultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterMultiItemBinding>inflateInternal(inflater, R.layout.adapter_multi_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterMultiItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterMultiItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row has no layout parameters from a container until it is
    // attached.
    return ViewDataBinding.<AdapterMultiItemBinding>inflateInternal(inflater, R.layout.adapter_multi_item, null, false, component);
  }

  public static AdapterMultiItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterMultiItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (AdapterMultiItemBinding)bind(component, view, R.layout.adapter_multi_item);
  }
}
