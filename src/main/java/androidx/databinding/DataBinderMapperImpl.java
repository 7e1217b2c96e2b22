/*
 * Registers the app's generated binding mapper with the merged mapper when it is constructed, so
 * that layout lookups can reach it.
 */
package androidx.databinding;

/**
 * What the data-binding compiler generates into the app: the mapper DataBindingUtil creates by this
 * name, merging the app's own mapper (and, through it, the libraries' mappers).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lorsanex.linkstarry.DataBinderMapperImpl());
  }
}
