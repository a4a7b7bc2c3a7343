/*
 * Gives DataBindingUtil one entry point: the constructor adds the app module's mapper, and every
 * lookup is answered by the mappers added.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by name, as the data binding compiler generates it.
 * The app's mapper brings in its dependencies through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.dfutool.DataBinderMapperImpl());
  }
}
