/*
 * Gives an arrow image view and a title text view from the adapter_patientrec_item layout. Since
 * the class is abstract, callers use the static factories: inflate builds a new view tree from the
 * layout and bind wraps one that exists. Each overload without a component supplies the default
 * component before forwarding to the deprecated overload that names the layout id.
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

public abstract class AdapterPatientrecItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewArrow;

  @NonNull
  public final TextView textviewTitle;

  /**
   * The two views differ in type, so a swapped order would not compile; _localFieldCount goes
   * straight to the base class.
   */
  protected AdapterPatientrecItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageviewArrow, TextView textviewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewArrow = imageviewArrow;
    this.textviewTitle = textviewTitle;
  }

  @NonNull
  public static AdapterPatientrecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the new view to root at once; for a container that adds its children
    // itself, pass false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPatientrecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPatientrecItemBinding>inflateInternal(inflater, R.layout.adapter_patientrec_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPatientrecItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPatientrecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPatientrecItemBinding>inflateInternal(inflater, R.layout.adapter_patientrec_item, null, false, component);
  }

  public static AdapterPatientrecItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPatientrecItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is sound because the layout id passed here chooses this binding class for the
    // returned object.
    return (AdapterPatientrecItemBinding)bind(component, view, R.layout.adapter_patientrec_item);
  }
}
