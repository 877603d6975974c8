/*
 * Holds typed references to the views of the fg_image_goods layout, which are a RecyclerView, a
 * title TextView, a line View and four ImageViews, so callers reach them without findViewById. The
 * static inflate methods build the view tree and its binding together from that layout. bind wraps
 * a tree that was already inflated from it. Both hand off to ViewDataBinding, which returns the
 * concrete binding for the layout id.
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

public abstract class FgImageGoodsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancel;

  @NonNull
  public final ImageView cart;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView confirm;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Each view argument is stored once in a final field, so the references stay fixed for the
   * binding's life; _localFieldCount goes to the base class for its observable-field tracking.
   */
  protected FgImageGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancel, ImageView cart, ImageView close, ImageView confirm, View line,
      RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.cart = cart;
    this.close = close;
    this.confirm = confirm;
    this.line = line;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static FgImageGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, then continues through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgImageGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing R.layout.fg_image_goods lets ViewDataBinding inflate the layout and return its
    // binding; with attachToRoot false, a non-null root only supplies layout parameters.
    return ViewDataBinding.<FgImageGoodsBinding>inflateInternal(inflater, R.layout.fg_image_goods, root, attachToRoot, component);
  }

  @NonNull
  public static FgImageGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgImageGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach mean the returned root view has no parent, and the caller must
    // add it to one.
    return ViewDataBinding.<FgImageGoodsBinding>inflateInternal(inflater, R.layout.fg_image_goods, null, false, component);
  }

  public static FgImageGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FgImageGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fg_image_goods.
    return (FgImageGoodsBinding)bind(component, view, R.layout.fg_image_goods);
  }
}
