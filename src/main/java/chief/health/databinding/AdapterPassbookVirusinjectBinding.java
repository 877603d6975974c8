/*
 * Holds references to seven text views of the adapter_passbook_virusinject layout: value-and-title
 * pairs for date, hopital and virus, and a lone textviewTypetitle. Instances come only from the
 * static factories, which either inflate the layout fresh or bind to an existing view tree of that
 * layout. Each overload without a component argument supplies DataBindingUtil's default component
 * and delegates. As a result, the layout id appears only in the two deprecated inflate overloads
 * and the bind helper.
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

public abstract class AdapterPassbookVirusinjectBinding extends ViewDataBinding {
  @NonNull
  public final TextView textviewDate;

  @NonNull
  public final TextView textviewDatetitle;

  @NonNull
  public final TextView textviewHopital;

  @NonNull
  public final TextView textviewHopitaltitle;

  @NonNull
  public final TextView textviewTypetitle;

  @NonNull
  public final TextView textviewVirus;

  @NonNull
  public final TextView textviewVirustitle;

  /**
   * The view arguments must come in the order of the fields they fill; since all seven are
   * TextViews, a mix-up compiles silently.
   */
  protected AdapterPassbookVirusinjectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textviewDate, TextView textviewDatetitle,
      TextView textviewHopital, TextView textviewHopitaltitle, TextView textviewTypetitle,
      TextView textviewVirus, TextView textviewVirustitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textviewDate = textviewDate;
    this.textviewDatetitle = textviewDatetitle;
    this.textviewHopital = textviewHopital;
    this.textviewHopitaltitle = textviewHopitaltitle;
    this.textviewTypetitle = textviewTypetitle;
    this.textviewVirus = textviewVirus;
    this.textviewVirustitle = textviewVirustitle;
  }

  /**
   * When the container adds its children itself, pass the parent with attachToRoot false: the
   * parent's layout parameters are used, while adding the view is left to the container.
   */
  @NonNull
  public static AdapterPassbookVirusinjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPassbookVirusinjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookVirusinjectBinding>inflateInternal(inflater, R.layout.adapter_passbook_virusinject, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPassbookVirusinjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AdapterPassbookVirusinjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPassbookVirusinjectBinding>inflateInternal(inflater, R.layout.adapter_passbook_virusinject, null, false, component);
  }

  public static AdapterPassbookVirusinjectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AdapterPassbookVirusinjectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binding reuses the views already in the hierarchy rather than inflating new ones, so the
    // view passed must be the root of adapter_passbook_virusinject.
    return (AdapterPassbookVirusinjectBinding)bind(component, view, R.layout.adapter_passbook_virusinject);
  }
}
