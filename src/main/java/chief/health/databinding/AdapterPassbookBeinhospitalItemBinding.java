/*
 * Holds the eight text views of the adapter_passbook_beinhospital_item layout. Four of them, named
 * for count, end, medical and start, each have a companion view whose name adds a title suffix.
 * Instances are made only by the static methods: inflate builds the view tree through
 * ViewDataBinding.inflateInternal and bind wraps an existing one. Both pass this layout id and a
 * binding component, by default DataBindingUtil.getDefaultComponent().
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

public abstract class AdapterPassbookBeinhospitalItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewCount;

  @NonNull
  public final TextView textviewCounttitle;

  @NonNull
  public final TextView textviewEnd;

  @NonNull
  public final TextView textviewEndttitle;

  @NonNull
  public final TextView textviewMedical;

  @NonNull
  public final TextView textviewMedicaltitle;

  @NonNull
  public final TextView textviewStart;

  @NonNull
  public final TextView textviewStarttitle;

  /**
   * All eight arguments are TextView, so the compiler cannot catch a swapped pair; each argument
   * must land in the field of the same name.
   */
  protected AdapterPassbookBeinhospitalItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewCount, TextView textviewCounttitle, TextView textviewEnd,
      TextView textviewEndttitle, TextView textviewMedical, TextView textviewMedicaltitle,
      TextView textviewStart, TextView textviewStarttitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewCount = textviewCount;
    this.textviewCounttitle = textviewCounttitle;
    this.textviewEnd = textviewEnd;
    this.textviewEndttitle = textviewEndttitle;
    this.textviewMedical = textviewMedical;
    this.textviewMedicaltitle = textviewMedicaltitle;
    this.textviewStart = textviewStart;
    this.textviewStarttitle = textviewStarttitle;
  }

  @NonNull
  public static AdapterPassbookBeinhospitalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller or container
    // adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookBeinhospitalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookBeinhospitalItemBinding>inflateInternal(inflater, R.layout.adapter_passbook_beinhospital_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookBeinhospitalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent: it passes a null root and false for attach through the two-argument
    // deprecated form, along with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterPassbookBeinhospitalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookBeinhospitalItemBinding>inflateInternal(inflater, R.layout.adapter_passbook_beinhospital_item, null, false, component);
  }

  public static AdapterPassbookBeinhospitalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterPassbookBeinhospitalItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an adapter_passbook_beinhospital_item layout.
    return (AdapterPassbookBeinhospitalItemBinding)bind(component, view, R.layout.adapter_passbook_beinhospital_item);
  }
}
