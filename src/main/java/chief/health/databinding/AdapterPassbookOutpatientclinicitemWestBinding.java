/*
 * Gives typed access to the six text views of the adapter_passbook_outpatientclinicitem_west
 * layout, which come as three value-and-title pairs: count, days and medical. The class is
 * abstract, so instances come only from its static inflate and bind factories. Each short factory
 * fills in the data binding default component and passes on to a deprecated overload that fixes
 * the layout resource id, so every path ends on the same layout. The constructor stores each view
 * once in a final field, so the references never change for the life of the binding.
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

public abstract class AdapterPassbookOutpatientclinicitemWestBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewCount;

  @NonNull
  public final TextView textviewCounttitle;

  @NonNull
  public final TextView textviewDays;

  @NonNull
  public final TextView textviewDaystitle;

  @NonNull
  public final TextView textviewMedical;

  @NonNull
  public final TextView textviewMedicaltitle;

  /**
   * All six view parameters are TextViews, so the compiler cannot catch a change of order; they
   * must arrive in the same order as the fields they fill.
   */
  protected AdapterPassbookOutpatientclinicitemWestBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewCount, TextView textviewCounttitle,
      TextView textviewDays, TextView textviewDaystitle, TextView textviewMedical,
      TextView textviewMedicaltitle) {
    // _localFieldCount sizes the base class's table of observed variables; Java requires this call
    // before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewCount = textviewCount;
    this.textviewCounttitle = textviewCounttitle;
    this.textviewDays = textviewDays;
    this.textviewDaystitle = textviewDaystitle;
    this.textviewMedical = textviewMedical;
    this.textviewMedicaltitle = textviewMedicaltitle;
  }

  @NonNull
  public static AdapterPassbookOutpatientclinicitemWestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever was last set on DataBindingUtil, or null if nothing
    // was, and the next overload accepts null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPassbookOutpatientclinicitemWestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookOutpatientclinicitemWestBinding>inflateInternal(inflater, R.layout.adapter_passbook_outpatientclinicitem_west, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookOutpatientclinicitemWestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPassbookOutpatientclinicitemWestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookOutpatientclinicitemWestBinding>inflateInternal(inflater, R.layout.adapter_passbook_outpatientclinicitem_west, null, false, component);
  }

  public static AdapterPassbookOutpatientclinicitemWestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPassbookOutpatientclinicitemWestBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (AdapterPassbookOutpatientclinicitemWestBinding)bind(component, view, R.layout.adapter_passbook_outpatientclinicitem_west);
  }
}
