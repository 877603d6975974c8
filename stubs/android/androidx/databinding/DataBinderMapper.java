// Stands in for androidx.databinding.DataBinderMapper of the data binding runtime (not served by any
// registry): maps a layout id (and a root view carrying the tag "layout/<name>_0") to its binding.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

  public abstract int getLayoutId(String tag);

  public abstract String convertBrIdToString(int id);

  /** Mappers of the libraries this one depends on; MergedDataBinderMapper adds them too. */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
