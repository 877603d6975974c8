/*
 * Wraps the adapter_passbook_adultcheck layout and exposes its AppCompatImageView and three text
 * views. The static inflate methods build the binding by inflating the layout through
 * ViewDataBinding.inflateInternal. The static bind methods attach the binding to an existing view
 * of that layout. Both need a binding component, which the short forms take from
 * DataBindingUtil.getDefaultComponent().
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class AdapterPassbookAdultcheckBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageviewDetail;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDatetitle;

  @NonNull
  public final TextView textviewTypetitle;

  /**
   * Only assigns the four view references; nothing is read from or set on the views here, so their
   * content comes from whoever holds the binding.
   */
  protected AdapterPassbookAdultcheckBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imageviewDetail, TextView textviewDate,
      TextView textviewDatetitle, TextView textviewTypetitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewDetail = imageviewDetail;
    this.textviewDate = textviewDate;
    this.textviewDatetitle = textviewDatetitle;
    this.textviewTypetitle = textviewTypetitle;
  }

  @NonNull
  public static AdapterPassbookAdultcheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component; root may be null, and then
    // attachToRoot has no parent to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookAdultcheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookAdultcheckBinding>inflateInternal(inflater, R.layout.adapter_passbook_adultcheck, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookAdultcheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookAdultcheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false for attach, so the new view is detached and has no parent
    // layout parameters.
    return ViewDataBinding.<AdapterPassbookAdultcheckBinding>inflateInternal(inflater, R.layout.adapter_passbook_adultcheck, null, false, component);
  }

  public static AdapterPassbookAdultcheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPassbookAdultcheckBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the base-class result, which fits only a view inflated from
    // adapter_passbook_adultcheck.
    return (AdapterPassbookAdultcheckBinding)bind(component, view, R.layout.adapter_passbook_adultcheck);
  }
}
