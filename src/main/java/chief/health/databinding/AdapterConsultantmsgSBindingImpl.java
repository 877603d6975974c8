/*
 * Concrete holder for adapter_consultantmsg_s. On construction it walks the inflated tree once,
 * collects the views listed in sViewsWithIds into an array, and passes ten of them to the parent
 * constructor. No variables or observable fields are bound, so setVariable, onFieldChange and
 * executeBindings move no data. The only state is mDirtyFlags. invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it, each under the instance lock.
 */
package chief.health.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import chief.health.R;

public class AdapterConsultantmsgSBindingImpl extends AdapterConsultantmsgSBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to a slot in the bindings array. Slot 0 is kept for the root
        // ConstraintLayout, so these ids fill slots 1 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textview_date, 1);
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(R.id.cardview_content, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.imageview_head, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.textview_download, 7);
        sViewsWithIds.put(R.id.image, 8);
        sViewsWithIds.put(R.id.cardview_recalled, 9);
        sViewsWithIds.put(R.id.textview_recallstatus, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public AdapterConsultantmsgSBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the array size: the root slot plus the ten id slots. sIncludes is null because
        // no layout is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AdapterConsultantmsgSBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts read slots by the numbers set in sViewsWithIds; for example, bindings[3] is
        // cardview_content and bindings[1] is textview_date. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's own tag is cleared before setRootTag, so the root ends up carrying this
        // holder's tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the holder dirty with a rebind requested, so hasPendingBindings returns true
        // until executeBindings runs.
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
        boolean variableSet = true;
        // Returns true for every variableId and stores nothing.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is reset and no view is written, so a rebind leaves the screen as it
            // was.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
