/*
 * Holds the seven text views of the adapter_passbook_allergy layout. Each of textviewAllergy,
 * textviewDate and textviewHopital has a companion view of the same name ending in title, and
 * textviewTypetitle stands alone. The static inflate and bind methods are the only ways to get an
 * instance. Those without a component argument supply DataBindingUtil.getDefaultComponent() and
 * defer to the deprecated forms, which call into ViewDataBinding with this layout id.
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

public abstract class AdapterPassbookAllergyBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewAllergy;

  @NonNull
  public final TextView textviewAllergytitle;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDatetitle;

  @NonNull
  public final TextView textviewHopital;

  @NonNull
  public final TextView textviewHopitaltitle;

  @NonNull
  public final TextView textviewTypetitle;

  /**
   * The seven views are assigned in the order given, and every argument is a TextView, so swapping
   * two would still compile but would put text in the wrong place.
   */
  protected AdapterPassbookAllergyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewAllergy, TextView textviewAllergytitle,
      TextView textviewDate, TextView textviewDatetitle, TextView textviewHopital,
      TextView textviewHopitaltitle, TextView textviewTypetitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewAllergy = textviewAllergy;
    this.textviewAllergytitle = textviewAllergytitle;
    this.textviewDate = textviewDate;
    this.textviewDatetitle = textviewDatetitle;
    this.textviewHopital = textviewHopital;
    this.textviewHopitaltitle = textviewHopitaltitle;
    this.textviewTypetitle = textviewTypetitle;
  }

  @NonNull
  public static AdapterPassbookAllergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The inflated row joins root only when attachToRoot is true; otherwise root just supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookAllergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookAllergyBinding>inflateInternal(inflater, R.layout.adapter_passbook_allergy, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookAllergyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookAllergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is created detached and without container layout parameters.
    return ViewDataBinding.<AdapterPassbookAllergyBinding>inflateInternal(inflater, R.layout.adapter_passbook_allergy, null, false, component);
  }

  public static AdapterPassbookAllergyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPassbookAllergyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from adapter_passbook_allergy.
    return (AdapterPassbookAllergyBinding)bind(component, view, R.layout.adapter_passbook_allergy);
  }
}
