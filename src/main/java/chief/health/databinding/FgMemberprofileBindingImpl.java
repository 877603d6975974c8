/*
 * Populates FgMemberprofileBinding in one pass over the inflated tree. The static id map assigns
 * slots 1 to 21, mapBindings collects the views into a 22-slot array, and the private constructor
 * casts each slot into its parameter. With no variables or observables, the dirty flag is the only
 * state. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each while holding the lock on this.
 */
package chief.health.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import chief.health.R;

public class FgMemberprofileBindingImpl extends FgMemberprofileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Twenty-one ids plus slot 0 for the root give the 22 passed to mapBindings; both numbers
        // must change together when a view id is added.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chiefID, 1);
        sViewsWithIds.put(R.id.genderSwitch, 2);
        sViewsWithIds.put(R.id.female, 3);
        sViewsWithIds.put(R.id.male, 4);
        sViewsWithIds.put(R.id.birthdayItem, 5);
        sViewsWithIds.put(R.id.birthday, 6);
        sViewsWithIds.put(R.id.bloodTypeItem, 7);
        sViewsWithIds.put(R.id.bloodType, 8);
        sViewsWithIds.put(R.id.heightItem, 9);
        sViewsWithIds.put(R.id.height, 10);
        sViewsWithIds.put(R.id.marrySwitch, 11);
        sViewsWithIds.put(R.id.marryYes, 12);
        sViewsWithIds.put(R.id.marryNo, 13);
        sViewsWithIds.put(R.id.waistlineItem, 14);
        sViewsWithIds.put(R.id.waistline, 15);
        sViewsWithIds.put(R.id.activityLevelItem, 16);
        sViewsWithIds.put(R.id.activityLevel, 17);
        sViewsWithIds.put(R.id.foodTypeItem, 18);
        sViewsWithIds.put(R.id.foodtag, 19);
        sViewsWithIds.put(R.id.foodImg, 20);
        sViewsWithIds.put(R.id.deleteAccount, 21);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;

    public FgMemberprofileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs first, so the array is complete before any cast.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FgMemberprofileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id map: activityLevel, the first view parameter, is bindings[17]
        // because R.id.activityLevel was put at 17, and foodImg, the only ImageView, comes from
        // slot 20. A view of another type at an id throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            );
        // Takes the root scroll view from slot 0 and holds it here, because the superclass has no
        // field for it.
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        // Tags the root with this binding so the binding can be found from the view later.
        setRootTag(root);
        // The last step, taken after all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used; it marks that a rebind is due.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true right after construction, and also before it, since the field starts
            // with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so nothing is stored and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to views, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
