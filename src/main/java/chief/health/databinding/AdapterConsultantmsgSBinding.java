/*
 * Holds typed references to the ten views of the adapter_consultantmsg_s layout, covering two
 * cards, text fields and images, and gives static ways to get such a holder. A holder comes either
 * from inflating that layout or from wrapping a view already inflated from it. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.adapter_consultantmsg_s. The non-deprecated overloads only add
 * DataBindingUtil.getDefaultComponent() as the component. A subclass supplies the view references
 * through the protected constructor, and callers then read the public final fields directly.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class AdapterConsultantmsgSBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardviewContent;

  @NonNull
  public final CardView cardviewRecalled;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageviewHead;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDownload;

  @NonNull
  public final TextView textviewRecallstatus;

  @NonNull
  public final TextView time;

  /**
   * Only subclasses call this. The first three arguments go straight to ViewDataBinding, and each
   * view is stored unchanged in the matching field, so argument order must match the field list
   * exactly.
   */
  protected AdapterConsultantmsgSBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardviewContent, CardView cardviewRecalled, TextView content, ImageView image,
      ImageView imageviewHead, TextView name, TextView textviewDate, TextView textviewDownload,
      TextView textviewRecallstatus, TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardviewContent = cardviewContent;
    this.cardviewRecalled = cardviewRecalled;
    this.content = content;
    this.image = image;
    this.imageviewHead = imageviewHead;
    this.name = name;
    this.textviewDate = textviewDate;
    this.textviewDownload = textviewDownload;
    this.textviewRecallstatus = textviewRecallstatus;
    this.time = time;
  }

  @NonNull
  public static AdapterConsultantmsgSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component. root supplies layout params, and
    // attachToRoot decides whether the new view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterConsultantmsgSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated. A holder for a different layout cannot come out
    // of this call.
    return ViewDataBinding.<AdapterConsultantmsgSBinding>inflateInternal(inflater, R.layout.adapter_consultantmsg_s, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterConsultantmsgSBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, root is null and attachToRoot is false, so the returned root view is not in
    // any hierarchy until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterConsultantmsgSBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterConsultantmsgSBinding>inflateInternal(inflater, R.layout.adapter_consultantmsg_s, null, false, component);
  }

  @NonNull
  public static AdapterConsultantmsgSBinding bind(@NonNull View view) {
    // Nothing is inflated here. The view must already be the root of an adapter_consultantmsg_s
    // tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterConsultantmsgSBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind works from the layout id. The cast narrows its ViewDataBinding result to this
    // type.
    return (AdapterConsultantmsgSBinding)bind(component, view, R.layout.adapter_consultantmsg_s);
  }
}
