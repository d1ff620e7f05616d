// Stand-in for the androidx data binding runtime (androidx.databinding:databinding-runtime), which
// is not served here. The build plugin generates this class for each app, adding the app's own
// mapper; here the app mapper is found by its class name, so the runtime compiles on its own.
package androidx.databinding;

/** The mapper DataBindingUtil uses: the app's mapper and the mappers it depends on. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.privonex.health.hp.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            // Found by reflection, so a missing app mapper throws at run time, not at compile
            // time.
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("App data binding mapper " + APP_MAPPER + " is missing", e);
        }
    }
}
