/*
 * Concrete holder for adapter_famillysinglesleep_item. The constructor collects the root and the
 * four id-tagged views into an array by slot number and hands the four typed views to the parent.
 * No data is bound. mDirtyFlags, set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings under the instance lock, only tracks whether a rebind is pending.
 */
package chief.health.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chief.health.R;

public class AdapterFamillysinglesleepItemBindingImpl extends AdapterFamillysinglesleepItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 4 belong to these ids. Slot 0 is reserved for the root ConstraintLayout.
        sViewsWithIds.put(R.id.circleratio, 1);
        sViewsWithIds.put(R.id.totalSleepTime, 2);
        sViewsWithIds.put(R.id.section, 3);
        sViewsWithIds.put(R.id.line1, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterFamillysinglesleepItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 covers the root plus four id slots, and nothing is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AdapterFamillysinglesleepItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow sViewsWithIds: slot 1 is circleratio, 4 is line1, 3 is section and 2 is
        // totalSleepTime.
        super(bindingComponent, root, 0
            , (chief.health.ui.record.sleep.view.CircleRatioView) bindings[1]
            , (android.view.View) bindings[4]
            , (chief.health.ui.record.sleep.view.SleepLevelSectionLinearlayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then tags the root with this holder.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts the holder dirty and requests a rebind, so pending bindings are reported until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is accepted and nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag only. No view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
