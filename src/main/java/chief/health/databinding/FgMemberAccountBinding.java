/*
 * Exposes the views of the fg_member_account layout as final typed fields. Rows are
 * RelativeLayouts, bioSwitch and linearlayoutAddReg are LinearLayouts, edittextRegCode is a single
 * EditText, and the rest are TextViews and ImageViews. Instances come from the static inflate and
 * bind methods, which delegate to ViewDataBinding with R.layout.fg_member_account.
 * FgMemberAccountBindingImpl fills every field through the protected constructor, and callers read
 * the fields after inflation without reassigning them.
 */
package chief.health.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public abstract class FgMemberAccountBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bioArea;

  @NonNull
  public final TextView bioNo;

  @NonNull
  public final LinearLayout bioSwitch;

  @NonNull
  public final TextView bioYes;

  @NonNull
  public final TextView changePwd;

  @NonNull
  public final RelativeLayout chtArea;

  /**
   * The only editable view in this binding; no binding variable feeds it, so its text is read from
   * and written to the view itself.
   */
  @NonNull
  public final EditText edittextRegCode;

  @NonNull
  public final TextView emomeConnect;

  @NonNull
  public final ImageView imageviewAddReg;

  @NonNull
  public final ImageView imageviewChtlogo;

  @NonNull
  public final LinearLayout linearlayoutAddReg;

  @NonNull
  public final RelativeLayout loginTypeArea;

  @NonNull
  public final ImageView loginTypeIcon;

  @NonNull
  public final TextView loginTypeText;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView regCode;

  @NonNull
  public final TextView regCodeItem;

  @NonNull
  public final RelativeLayout relativelaoutAccount;

  @NonNull
  public final RelativeLayout relativelaoutAppserv;

  @NonNull
  public final RelativeLayout relativelaoutBindphone;

  @NonNull
  public final RelativeLayout relativelaoutChiefid;

  @NonNull
  public final RelativeLayout relativelaoutCht;

  @NonNull
  public final RelativeLayout relativelaoutPwd;

  @NonNull
  public final TextView textviewAccount;

  @NonNull
  public final TextView textviewAccounttitle;

  @NonNull
  public final TextView textviewAddReg;

  @NonNull
  public final TextView textviewAppserv;

  @NonNull
  public final TextView textviewAppservTitle;

  @NonNull
  public final TextView textviewBindPhone;

  @NonNull
  public final TextView textviewCancel;

  @NonNull
  public final TextView textviewChiefid;

  @NonNull
  public final TextView textviewChiefidtitle;

  @NonNull
  public final TextView textviewChtstatus;

  /**
   * The parameter order is the contract the subclass follows, since each argument lands in the
   * field of the same name. bioNo and bioYes are both TextViews, so a subclass that swapped them
   * would compile and silently wire one into the other; the same holds for the many RelativeLayout
   * rows.
   */
  protected FgMemberAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bioArea, TextView bioNo, LinearLayout bioSwitch, TextView bioYes,
      TextView changePwd, RelativeLayout chtArea, EditText edittextRegCode, TextView emomeConnect,
      ImageView imageviewAddReg, ImageView imageviewChtlogo, LinearLayout linearlayoutAddReg,
      RelativeLayout loginTypeArea, ImageView loginTypeIcon, TextView loginTypeText, TextView logout,
      TextView regCode, TextView regCodeItem, RelativeLayout relativelaoutAccount,
      RelativeLayout relativelaoutAppserv, RelativeLayout relativelaoutBindphone,
      RelativeLayout relativelaoutChiefid, RelativeLayout relativelaoutCht,
      RelativeLayout relativelaoutPwd, TextView textviewAccount, TextView textviewAccounttitle,
      TextView textviewAddReg, TextView textviewAppserv, TextView textviewAppservTitle,
      TextView textviewBindPhone, TextView textviewCancel, TextView textviewChiefid,
      TextView textviewChiefidtitle, TextView textviewChtstatus) {
    // Must run first, as Java requires; the base class records the component, root and local field
    // count before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.bioArea = bioArea;
    this.bioNo = bioNo;
    this.bioSwitch = bioSwitch;
    this.bioYes = bioYes;
    this.changePwd = changePwd;
    this.chtArea = chtArea;
    this.edittextRegCode = edittextRegCode;
    this.emomeConnect = emomeConnect;
    this.imageviewAddReg = imageviewAddReg;
    this.imageviewChtlogo = imageviewChtlogo;
    this.linearlayoutAddReg = linearlayoutAddReg;
    this.loginTypeArea = loginTypeArea;
    this.loginTypeIcon = loginTypeIcon;
    this.loginTypeText = loginTypeText;
    this.logout = logout;
    this.regCode = regCode;
    this.regCodeItem = regCodeItem;
    this.relativelaoutAccount = relativelaoutAccount;
    this.relativelaoutAppserv = relativelaoutAppserv;
    this.relativelaoutBindphone = relativelaoutBindphone;
    this.relativelaoutChiefid = relativelaoutChiefid;
    this.relativelaoutCht = relativelaoutCht;
    this.relativelaoutPwd = relativelaoutPwd;
    this.textviewAccount = textviewAccount;
    this.textviewAccounttitle = textviewAccounttitle;
    this.textviewAddReg = textviewAddReg;
    this.textviewAppserv = textviewAppserv;
    this.textviewAppservTitle = textviewAppservTitle;
    this.textviewBindPhone = textviewBindPhone;
    this.textviewCancel = textviewCancel;
    this.textviewChiefid = textviewChiefid;
    this.textviewChiefidtitle = textviewChiefidtitle;
    this.textviewChtstatus = textviewChtstatus;
  }

  /**
   * Convenience overload that adds the default binding component and then follows the
   * four-argument path.
   */
  @NonNull
  public static FgMemberAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgMemberAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fg_member_account under root and returns its binding. If
    // attachToRoot is true, the new tree is added to root; otherwise root only supplies layout
    // parameters.
    return ViewDataBinding.<FgMemberAccountBinding>inflateInternal(inflater, R.layout.fg_member_account, root, attachToRoot, component);
  }

  @NonNull
  public static FgMemberAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument overload with the default component, so the inflated view
    // has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FgMemberAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false gives a detached root view, which the caller must add to
    // a container itself.
    return ViewDataBinding.<FgMemberAccountBinding>inflateInternal(inflater, R.layout.fg_member_account, null, false, component);
  }

  public static FgMemberAccountBinding bind(@NonNull View view) {
    // Wraps an existing view tree; the view must be a root inflated from fg_member_account.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FgMemberAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view against this layout id and casts it; a view
    // from another layout does not yield this type.
    return (FgMemberAccountBinding)bind(component, view, R.layout.fg_member_account);
  }
}
