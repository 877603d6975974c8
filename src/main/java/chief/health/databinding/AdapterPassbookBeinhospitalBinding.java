/*
 * Gives typed access to the adapter_passbook_beinhospital layout: one AppCompatImageView,
 * imageviewDetail, and nine text views. Several of the text views come in pairs, where the second
 * view has the same name plus a title suffix. The static inflate methods create the view tree and
 * the binding in one step through ViewDataBinding.inflateInternal, while the bind methods wrap a
 * tree that already exists; both use this layout id. The short overloads pick
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated forms that take an explicit
 * component.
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

public abstract class AdapterPassbookBeinhospitalBinding extends ViewDataBinding {
  /**
   * Typed as AppCompatImageView, so callers get its image methods without casting.
   */
  @NonNull
  public final AppCompatImageView imageviewDetail;

  @NonNull
  public final TextView textviewHopital;

  @NonNull
  public final TextView textviewHopitaltitle;

  @NonNull
  public final TextView textviewIndate;

  @NonNull
  public final TextView textviewInhospitaltitle;

  @NonNull
  public final TextView textviewOutdate;

  @NonNull
  public final TextView textviewOuthospitaltitle;

  @NonNull
  public final TextView textviewSickname;

  @NonNull
  public final TextView textviewSicknametitle;

  @NonNull
  public final TextView textviewTypetitle;

  /**
   * Ten view arguments follow the binding component, root and local field count. Nine of them
   * share the TextView type, so the compiler cannot check their order, and each must match the
   * field it fills.
   */
  protected AdapterPassbookBeinhospitalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView imageviewDetail, TextView textviewHopital,
      TextView textviewHopitaltitle, TextView textviewIndate, TextView textviewInhospitaltitle,
      TextView textviewOutdate, TextView textviewOuthospitaltitle, TextView textviewSickname,
      TextView textviewSicknametitle, TextView textviewTypetitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewDetail = imageviewDetail;
    this.textviewHopital = textviewHopital;
    this.textviewHopitaltitle = textviewHopitaltitle;
    this.textviewIndate = textviewIndate;
    this.textviewInhospitaltitle = textviewInhospitaltitle;
    this.textviewOutdate = textviewOutdate;
    this.textviewOuthospitaltitle = textviewOuthospitaltitle;
    this.textviewSickname = textviewSickname;
    this.textviewSicknametitle = textviewSicknametitle;
    this.textviewTypetitle = textviewTypetitle;
  }

  @NonNull
  public static AdapterPassbookBeinhospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root immediately; pass false when the container
    // adds children on its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookBeinhospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookBeinhospitalBinding>inflateInternal(inflater, R.layout.adapter_passbook_beinhospital, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookBeinhospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookBeinhospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the inflated view has no container layout parameters and is not attached.
    return ViewDataBinding.<AdapterPassbookBeinhospitalBinding>inflateInternal(inflater, R.layout.adapter_passbook_beinhospital, null, false, component);
  }

  public static AdapterPassbookBeinhospitalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPassbookBeinhospitalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an adapter_passbook_beinhospital layout.
    return (AdapterPassbookBeinhospitalBinding)bind(component, view, R.layout.adapter_passbook_beinhospital);
  }
}
