/*
 * Holds typed references to five TextViews for date, score, average score, rank and est in the
 * adapter_item_history_health layout. Static inflate overloads inflate that layout, and bind
 * overloads wrap an already inflated copy. Each path passes R.layout.adapter_item_history_health
 * to ViewDataBinding, and the simpler overloads supply DataBindingUtil.getDefaultComponent().
 * Because every field is a plain TextView, callers set the text on them directly.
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

public abstract class AdapterItemHistoryHealthBinding extends ViewDataBinding {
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
   * Stores the five TextViews in the order given. A subclass must pass them matching the parameter
   * list.
   */
  protected AdapterItemHistoryHealthBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewAvgScore, TextView textviewDate, TextView textviewEst,
      TextView textviewRank, TextView textviewScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewAvgScore = textviewAvgScore;
    this.textviewDate = textviewDate;
    this.textviewEst = textviewEst;
    this.textviewRank = textviewRank;
    this.textviewScore = textviewScore;
  }

  @NonNull
  public static AdapterItemHistoryHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. root gives layout params, and attachToRoot decides
    // whether the view is also attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} for normal
   * use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterItemHistoryHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate route reaches this call, and the layout id here chooses the XML.
    return ViewDataBinding.<AdapterItemHistoryHealthBinding>inflateInternal(inflater, R.layout.adapter_item_history_health, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterItemHistoryHealthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must place the returned view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #inflate(LayoutInflater)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterItemHistoryHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false regardless of caller.
    return ViewDataBinding.<AdapterItemHistoryHealthBinding>inflateInternal(inflater, R.layout.adapter_item_history_health, null, false, component);
  }

  @NonNull
  public static AdapterItemHistoryHealthBinding bind(@NonNull View view) {
    // For a view already inflated from adapter_item_history_health; no new inflation happens.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @deprecated Use {@link #bind(View)} for normal use cases.
   */
  @NonNull
  @Deprecated
  public static AdapterItemHistoryHealthBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here must match the view's layout, and the cast returns this holder
    // type.
    return (AdapterItemHistoryHealthBinding)bind(component, view, R.layout.adapter_item_history_health);
  }
}
