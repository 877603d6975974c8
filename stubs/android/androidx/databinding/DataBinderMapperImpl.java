// Stands in for the merged mapper that the Android build generates for an app with data binding
// (androidx.databinding.DataBinderMapperImpl): it adds the app's own mapper, which brings in the
// mappers its collectDependencies names.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new chief.health.DataBinderMapperImpl());
  }
}
