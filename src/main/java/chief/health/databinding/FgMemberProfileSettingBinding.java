/*
 * Holds the two TextViews of the fg_member_profile_setting layout, sleepItem and theme, which are
 * set once through the protected constructor. The static inflate overloads add the default binding
 * component where none is given and pass the layout id to ViewDataBinding.inflateInternal. bind
 * attaches to a view tree already inflated from that layout.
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

public abstract class FgMemberProfileSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView sleepItem;

  @NonNull
  public final TextView theme;

  /**
   * Arguments go to the fields in declared order, sleepItem then theme; both are TextViews, so
   * swapping them at a call site would compile and mislabel the views.
   */
  protected FgMemberProfileSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView sleepItem, TextView theme) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sleepItem = sleepItem;
    this.theme = theme;
  }

  @NonNull
  public static FgMemberProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default binding component, then continues through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgMemberProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the tree is added to root; when it is false, a non-null root
    // only supplies layout parameters.
    return ViewDataBinding.<FgMemberProfileSettingBinding>inflateInternal(inflater, R.layout.fg_member_profile_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FgMemberProfileSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgMemberProfileSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root view comes back detached, and the caller must add it to a parent.
    return ViewDataBinding.<FgMemberProfileSettingBinding>inflateInternal(inflater, R.layout.fg_member_profile_setting, null, false, component);
  }

  public static FgMemberProfileSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FgMemberProfileSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fg_member_profile_setting.
    return (FgMemberProfileSettingBinding)bind(component, view, R.layout.fg_member_profile_setting);
  }
}
