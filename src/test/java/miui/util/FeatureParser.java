package miui.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's feature table as the test sets it (a device part): AppSensorUtils reads
 * "support_steps_provider" from it through reflection.
 */
public class FeatureParser {

    public static final Map<String, Boolean> FEATURES = new HashMap<>();

    public static boolean getBoolean(String name, boolean def) {
        Boolean value = FEATURES.get(name);
        return value == null ? def : value;
    }
}
