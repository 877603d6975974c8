/*
 * Binds the two text views, textviewTitle and textviewValue, of the
 * adapter_passbook_adultcheck_item layout. Instances are created only through the static methods.
 * The inflate variants end in ViewDataBinding.inflateInternal with this layout id and the bind
 * variants end in the base bind. Each is given a binding component that defaults to
 * DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterPassbookAdultcheckItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final TextView textviewValue;

  /**
   * Keeps the two view references as final fields; the base class takes the binding component, the
   * root and the local field count.
   */
  protected AdapterPassbookAdultcheckItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewTitle, TextView textviewValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewTitle = textviewTitle;
    this.textviewValue = textviewValue;
  }

  @NonNull
  public static AdapterPassbookAdultcheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When the parent adds its own children, callers should pass attachToRoot false, because true
    // adds the row to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookAdultcheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookAdultcheckItemBinding>inflateInternal(inflater, R.layout.adapter_passbook_adultcheck_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookAdultcheckItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookAdultcheckItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookAdultcheckItemBinding>inflateInternal(inflater, R.layout.adapter_passbook_adultcheck_item, null, false, component);
  }

  public static AdapterPassbookAdultcheckItemBinding bind(@NonNull View view) {
    // Attaches to an existing view instead of inflating one, and passes the default component on
    // to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPassbookAdultcheckItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterPassbookAdultcheckItemBinding)bind(component, view, R.layout.adapter_passbook_adultcheck_item);
  }
}
