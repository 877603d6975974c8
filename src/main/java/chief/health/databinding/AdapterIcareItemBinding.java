/*
 * Holds typed references to the adapter_icare_item layout. This layout has four ImageViews for
 * delete, gender, order and setting, a name TextView, and a nested RecyclerView. The static
 * inflate and bind overloads produce a holder from the layout or from an inflated view of it. All
 * of them pass R.layout.adapter_icare_item to ViewDataBinding, and the non-deprecated forms add
 * the default component.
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
import androidx.recyclerview.widget.RecyclerView;

import chief.health.R;

public abstract class AdapterIcareItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewDelete;

  @NonNull
  public final ImageView imageviewGender;

  @NonNull
  public final ImageView imageviewOrder;

  @NonNull
  public final ImageView imageviewSetting;

  /**
   * No adapter or layout manager is attached here. A caller must set them before this nested list
   * can show rows.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textviewName;

  /**
   * Subclasses pass the six views in declaration order, and each is kept as given.
   */
  protected AdapterIcareItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageviewDelete, ImageView imageviewGender, ImageView imageviewOrder,
      ImageView imageviewSetting, RecyclerView recyclerView, TextView textviewName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewDelete = imageviewDelete;
    this.imageviewGender = imageviewGender;
    this.imageviewOrder = imageviewOrder;
    this.imageviewSetting = imageviewSetting;
    this.recyclerView = recyclerView;
    this.textviewName = textviewName;
  }

  @NonNull
  public static AdapterIcareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. root supplies layout params, and attachToRoot decides whether
    // the view is added to it immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterIcareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The adapter_icare_item id here decides which XML every inflate path builds.
    return ViewDataBinding.<AdapterIcareItemBinding>inflateInternal(inflater, R.layout.adapter_icare_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterIcareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterIcareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is fixed to null and attachToRoot to false.
    return ViewDataBinding.<AdapterIcareItemBinding>inflateInternal(inflater, R.layout.adapter_icare_item, null, false, component);
  }

  @NonNull
  public static AdapterIcareItemBinding bind(@NonNull View view) {
    // Wraps an existing adapter_icare_item root rather than inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterIcareItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result to this holder.
    return (AdapterIcareItemBinding)bind(component, view, R.layout.adapter_icare_item);
  }
}
