/*
 * Fills FgMemberAccountBinding's fields in one walk over the inflated tree. The static
 * SparseIntArray maps each view id to a slot, mapBindings collects the views into a 34-slot array,
 * and the private constructor casts each slot into the matching superclass parameter. The layout
 * has no variables or observables, so binding work is only a dirty-flag cycle: invalidateAll sets
 * the flag and asks for a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is set. Every access to the flag is synchronized on this.
 */
package chief.health.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public class FgMemberAccountBindingImpl extends FgMemberAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run 1 to 33 with no gaps, and slot 0 is left for the root, which is why
        // mapBindings is asked for 34 slots. Adding a view id needs a new slot, a larger count and
        // a new cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relativelaout_chiefid, 1);
        sViewsWithIds.put(R.id.textview_chiefidtitle, 2);
        sViewsWithIds.put(R.id.textview_chiefid, 3);
        sViewsWithIds.put(R.id.relativelaout_account, 4);
        sViewsWithIds.put(R.id.textview_accounttitle, 5);
        sViewsWithIds.put(R.id.textview_account, 6);
        sViewsWithIds.put(R.id.relativelaout_appserv, 7);
        sViewsWithIds.put(R.id.textview_appservTitle, 8);
        sViewsWithIds.put(R.id.textview_appserv, 9);
        sViewsWithIds.put(R.id.relativelaout_pwd, 10);
        sViewsWithIds.put(R.id.changePwd, 11);
        sViewsWithIds.put(R.id.bioArea, 12);
        sViewsWithIds.put(R.id.bioSwitch, 13);
        sViewsWithIds.put(R.id.bioYes, 14);
        sViewsWithIds.put(R.id.bioNo, 15);
        sViewsWithIds.put(R.id.regCodeItem, 16);
        sViewsWithIds.put(R.id.imageview_addReg, 17);
        sViewsWithIds.put(R.id.regCode, 18);
        sViewsWithIds.put(R.id.linearlayout_addReg, 19);
        sViewsWithIds.put(R.id.edittext_regCode, 20);
        sViewsWithIds.put(R.id.textview_cancel, 21);
        sViewsWithIds.put(R.id.textview_addReg, 22);
        sViewsWithIds.put(R.id.loginTypeArea, 23);
        sViewsWithIds.put(R.id.loginTypeIcon, 24);
        sViewsWithIds.put(R.id.loginTypeText, 25);
        sViewsWithIds.put(R.id.chtArea, 26);
        sViewsWithIds.put(R.id.emomeConnect, 27);
        sViewsWithIds.put(R.id.relativelaout_bindphone, 28);
        sViewsWithIds.put(R.id.textview_bindPhone, 29);
        sViewsWithIds.put(R.id.relativelaout_cht, 30);
        sViewsWithIds.put(R.id.imageview_chtlogo, 31);
        sViewsWithIds.put(R.id.textview_chtstatus, 32);
        sViewsWithIds.put(R.id.logout, 33);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    public FgMemberAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs before the private constructor, so every slot is filled before any cast
        // happens.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private FgMemberAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is tracked. Casts pick slots through the id map:
        // bioArea, the first view parameter, comes from bindings[12] because R.id.bioArea was put
        // at 12. A view of another type at that id would throw ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[32]
            );
        // Slot 0 holds the root scroll view, which is kept privately because the superclass has no
        // field for it.
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root scroll view's tag, and setRootTag then tags root with this binding so
        // the binding can be found from the view.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Called last, so the dirty flag is set only after every field exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means work is pending; 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The field starts with every bit set, so this returns true from construction until
            // the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables; the value is not stored, and true is returned for any
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable ever reports here; returning false asks for no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to push into views, so a rebind only resets the flag to 0;
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
