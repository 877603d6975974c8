/*
 * Wraps the adapter_passbook_sickreport layout and exposes nine of its text views: value-and-title
 * pairs for content, date, hopital and medical, plus textviewTypetitle, which has no value partner
 * among the fields. Being abstract, the class is obtained only through its static factories. The
 * inflate overloads create the view tree from the layout id and the bind overloads attach to a
 * view tree that already exists. The non-deprecated overloads differ from the deprecated ones only
 * by supplying the default binding component.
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

public abstract class AdapterPassbookSickreportBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewContent;

  @NonNull
  public final TextView textviewContenttitle;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDatetitle;

  @NonNull
  public final TextView textviewHopital;

  @NonNull
  public final TextView textviewHopitaltitle;

  @NonNull
  public final TextView textviewMedical;

  @NonNull
  public final TextView textviewMedicaltitle;

  /**
   * Only the type row has a title view among these fields; no value view for it is held by this
   * binding.
   */
  @NonNull
  public final TextView textviewTypetitle;

  /**
   * The nine TextView parameters follow the alphabetical order of the fields; reordering them
   * still compiles but mixes up the views.
   */
  protected AdapterPassbookSickreportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewContent, TextView textviewContenttitle,
      TextView textviewDate, TextView textviewDatetitle, TextView textviewHopital,
      TextView textviewHopitaltitle, TextView textviewMedical, TextView textviewMedicaltitle,
      TextView textviewTypetitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewContent = textviewContent;
    this.textviewContenttitle = textviewContenttitle;
    this.textviewDate = textviewDate;
    this.textviewDatetitle = textviewDatetitle;
    this.textviewHopital = textviewHopital;
    this.textviewHopitaltitle = textviewHopitaltitle;
    this.textviewMedical = textviewMedical;
    this.textviewMedicaltitle = textviewMedicaltitle;
    this.textviewTypetitle = textviewTypetitle;
  }

  @NonNull
  public static AdapterPassbookSickreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPassbookSickreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookSickreportBinding>inflateInternal(inflater, R.layout.adapter_passbook_sickreport, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookSickreportBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, inflation has nothing to build layout parameters from, so the root's width
    // and height from the XML are dropped; a parent that later adds the view gives it default
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPassbookSickreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookSickreportBinding>inflateInternal(inflater, R.layout.adapter_passbook_sickreport, null, false, component);
  }

  public static AdapterPassbookSickreportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPassbookSickreportBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast cannot fail for a view of this layout, since the layout id passed selects this
    // binding type.
    return (AdapterPassbookSickreportBinding)bind(component, view, R.layout.adapter_passbook_sickreport);
  }
}
