/*
 * Holds typed references to the five text views of the adapter_item_history_other layout and is
 * created only through its static methods. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in the base
 * bind with the same id. The short forms supply DataBindingUtil.getDefaultComponent() and pass it
 * on to the deprecated forms that take an explicit component.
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

public abstract class AdapterItemHistoryOtherBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewAvgScore;

  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewEst;

  @NonNull
  public final TextView textviewRank;

  @NonNull
  public final TextView textviewScore;

  /**
   * Only stores the view references; the base constructor receives the binding component, the root
   * view and the count of observed local fields.
   */
  protected AdapterItemHistoryOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textviewAvgScore, TextView textviewDate, TextView textviewEst, TextView textviewRank,
      TextView textviewScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewAvgScore = textviewAvgScore;
    this.textviewDate = textviewDate;
    this.textviewEst = textviewEst;
    this.textviewRank = textviewRank;
    this.textviewScore = textviewScore;
  }

  @NonNull
  public static AdapterItemHistoryOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root at once; with false, root only
    // supplies layout parameters and the caller or container adds the view later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemHistoryOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterItemHistoryOtherBinding>inflateInternal(inflater, R.layout.adapter_item_history_other, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterItemHistoryOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemHistoryOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Root is null and attach is false here, so the view gets no parent layout parameters until it
    // is added to a container.
    return ViewDataBinding.<AdapterItemHistoryOtherBinding>inflateInternal(inflater, R.layout.adapter_item_history_other, null, false, component);
  }

  public static AdapterItemHistoryOtherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterItemHistoryOtherBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an adapter_item_history_other layout.
    return (AdapterItemHistoryOtherBinding)bind(component, view, R.layout.adapter_item_history_other);
  }
}
