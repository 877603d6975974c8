/*
 * Exposes the content, date and time text views of the adapter_push_item layout. Instances come
 * only from the static factories of this abstract class: inflate creates the views from the layout
 * id and bind wraps existing ones. The overloads that take no component add DataBindingUtil's
 * default component and forward. The constructor fixes each view in a final field.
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

public abstract class AdapterPushItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView time;

  /**
   * The three TextViews arrive in the order content, date, time, matching the fields; reordering
   * them compiles but misassigns the views.
   */
  protected AdapterPushItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView date, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.date = date;
    this.time = time;
  }

  @NonNull
  public static AdapterPushItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPushItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Apart from bind, this and the inflate overload below are the only places that name
    // R.layout.adapter_push_item.
    return ViewDataBinding.<AdapterPushItemBinding>inflateInternal(inflater, R.layout.adapter_push_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPushItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPushItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPushItemBinding>inflateInternal(inflater, R.layout.adapter_push_item, null, false, component);
  }

  public static AdapterPushItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPushItemBinding bind(@NonNull View view, @Nullable Object component) {
    // bind works on a view tree that already exists, so no new views are created; the view must be
    // the root of adapter_push_item.
    return (AdapterPushItemBinding)bind(component, view, R.layout.adapter_push_item);
  }
}
