/*
 * Gives typed access to the fg_memberprofile layout's views. These include fields in pairs such as
 * birthdayItem and birthday, the LinearLayouts genderSwitch and marrySwitch with their option
 * TextViews, the ImageView foodImg and the deleteAccount TextView. FgMemberprofileBindingImpl
 * supplies every view through the protected constructor. Callers get instances from the static
 * inflate methods, which inflate the layout, or from bind, which wraps an existing tree.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class FgMemberprofileBinding extends ViewDataBinding {
  @NonNull
  public final TextView activityLevel;

  @NonNull
  public final TextView activityLevelItem;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final TextView birthdayItem;

  @NonNull
  public final TextView bloodType;

  @NonNull
  public final TextView bloodTypeItem;

  @NonNull
  public final TextView chiefID;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView female;

  @NonNull
  public final ImageView foodImg;

  @NonNull
  public final TextView foodTypeItem;

  @NonNull
  public final TextView foodtag;

  @NonNull
  public final LinearLayout genderSwitch;

  @NonNull
  public final TextView height;

  @NonNull
  public final TextView heightItem;

  @NonNull
  public final TextView male;

  @NonNull
  public final TextView marryNo;

  @NonNull
  public final LinearLayout marrySwitch;

  @NonNull
  public final TextView marryYes;

  @NonNull
  public final TextView waistline;

  @NonNull
  public final TextView waistlineItem;

  /**
   * Twenty-one views arrive in alphabetical field order, and the subclass must match it. Most
   * parameters are TextViews, so a misordered argument still compiles; for example, height could
   * end up pointing at heightItem's view.
   */
  protected FgMemberprofileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView activityLevel, TextView activityLevelItem, TextView birthday, TextView birthdayItem,
      TextView bloodType, TextView bloodTypeItem, TextView chiefID, TextView deleteAccount,
      TextView female, ImageView foodImg, TextView foodTypeItem, TextView foodtag,
      LinearLayout genderSwitch, TextView height, TextView heightItem, TextView male,
      TextView marryNo, LinearLayout marrySwitch, TextView marryYes, TextView waistline,
      TextView waistlineItem) {
    // Runs first so the base class records component, root and local field count before the view
    // fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLevel = activityLevel;
    this.activityLevelItem = activityLevelItem;
    this.birthday = birthday;
    this.birthdayItem = birthdayItem;
    this.bloodType = bloodType;
    this.bloodTypeItem = bloodTypeItem;
    this.chiefID = chiefID;
    this.deleteAccount = deleteAccount;
    this.female = female;
    this.foodImg = foodImg;
    this.foodTypeItem = foodTypeItem;
    this.foodtag = foodtag;
    this.genderSwitch = genderSwitch;
    this.height = height;
    this.heightItem = heightItem;
    this.male = male;
    this.marryNo = marryNo;
    this.marrySwitch = marrySwitch;
    this.marryYes = marryYes;
    this.waistline = waistline;
    this.waistlineItem = waistlineItem;
  }

  @NonNull
  public static FgMemberprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and continues through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgMemberprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fg_memberprofile via ViewDataBinding, which creates the binding for that
    // layout; with attachToRoot false, a non-null root only lends its layout parameters.
    return ViewDataBinding.<FgMemberprofileBinding>inflateInternal(inflater, R.layout.fg_memberprofile, root, attachToRoot, component);
  }

  @NonNull
  public static FgMemberprofileBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form, which reaches inflateInternal with a null root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgMemberprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FgMemberprofileBinding>inflateInternal(inflater, R.layout.fg_memberprofile, null, false, component);
  }

  public static FgMemberprofileBinding bind(@NonNull View view) {
    // The view must be a root inflated from fg_memberprofile, or the cast in the overload below
    // cannot hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FgMemberprofileBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates the lookup to ViewDataBinding.bind with this layout id, then narrows the result to
    // this type.
    return (FgMemberprofileBinding)bind(component, view, R.layout.fg_memberprofile);
  }
}
