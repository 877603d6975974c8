/*
 * Provides the name and content text views of the adapter_photo_search_food_item layout. The class
 * is abstract, so it is obtained only through the static inflate and bind factories, which pass
 * the layout id and a binding component to ViewDataBinding. The shorter overloads use
 * DataBindingUtil's default component. The two views are fixed in final fields when the
 * constructor runs.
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

public abstract class AdapterPhotoSearchFoodItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView name;

  /**
   * Parameter order is content then name, matching the fields; both are TextViews, so swapping
   * them compiles and binds each field to the wrong view.
   */
  protected AdapterPhotoSearchFoodItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView content, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.name = name;
  }

  @NonNull
  public static AdapterPhotoSearchFoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPhotoSearchFoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPhotoSearchFoodItemBinding>inflateInternal(inflater, R.layout.adapter_photo_search_food_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPhotoSearchFoodItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's XML layout parameters have nothing to be resolved against,
    // so the view gets its parent's defaults once it is added.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPhotoSearchFoodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPhotoSearchFoodItemBinding>inflateInternal(inflater, R.layout.adapter_photo_search_food_item, null, false, component);
  }

  public static AdapterPhotoSearchFoodItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPhotoSearchFoodItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Use this when the view tree was inflated elsewhere from adapter_photo_search_food_item; the
    // view passed must be that layout's root.
    return (AdapterPhotoSearchFoodItemBinding)bind(component, view, R.layout.adapter_photo_search_food_item);
  }
}
