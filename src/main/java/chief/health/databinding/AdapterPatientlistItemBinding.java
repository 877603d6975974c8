/*
 * Binds the adapter_patientlist_item layout, exposing an arrow image and text views for a date and
 * a title. The abstract class is reached only through its static factories. Those taking no
 * component pass the data binding default component along, and the rest hand the fixed layout id
 * to ViewDataBinding to inflate or bind. The three views are kept in final fields set once by the
 * constructor.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class AdapterPatientlistItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewArrow;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewTitle;

  /**
   * The parameters mix one ImageView and two TextViews; the two TextViews can be swapped without a
   * compile error, so keep them in field order.
   */
  protected AdapterPatientlistItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageviewArrow, TextView textviewDate,
      TextView textviewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewArrow = imageviewArrow;
    this.textviewDate = textviewDate;
    this.textviewTitle = textviewTitle;
  }

  @NonNull
  public static AdapterPatientlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPatientlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPatientlistItemBinding>inflateInternal(inflater, R.layout.adapter_patientlist_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPatientlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPatientlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns a detached view tree; the caller must add
    // binding.getRoot() to a parent.
    return ViewDataBinding.<AdapterPatientlistItemBinding>inflateInternal(inflater, R.layout.adapter_patientlist_item, null, false, component);
  }

  public static AdapterPatientlistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPatientlistItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Unlike inflate, bind carries no NonNull annotation; its result is cast from the base binding
    // type the library returns for this layout id.
    return (AdapterPatientlistItemBinding)bind(component, view, R.layout.adapter_patientlist_item);
  }
}
