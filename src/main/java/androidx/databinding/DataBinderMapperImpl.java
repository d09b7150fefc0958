/*
 * Package-private constructor registers the app module's generated mapper with the merged mapper
 * at creation.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads: the app's own mapper, which adds the mappers of the
 * data binding libraries it uses.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.app.nobrokerhood.DataBinderMapperImpl());
  }
}
