/*
 * Uses reflection to compare the hand-kept R class in this package with the R class generated for
 * the app. For each nested class it compares the int ids that both classes declare, collects every
 * id whose value differs, and reports them all at once.
 */
package com.dordevik.digitalcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Each resource the hand-kept R names and the resources define keeps the hand-kept id. */
public class HandKeptRTest {

    @Test
    public void handKeptIdsMatchTheBuiltResources() throws Exception {
        List<String> wrong = new ArrayList<>();
        int compared = 0;
        for (Class<?> kept : R.class.getDeclaredClasses()) {
            Class<?> built;
            try {
                // Nested classes have binary names with '$'; a kind the built R lacks is skipped.
                built = Class.forName("com.dalrevex.qzapp.R$" + kept.getSimpleName());
            } catch (ClassNotFoundException none) {
                continue;
            }
            for (Field field : kept.getFields()) {
                // Only int ids are compared, so array fields such as styleables are skipped.
                if (field.getType() != int.class) {
                    continue;
                }
                Field other;
                try {
                    other = built.getField(field.getName());
                } catch (NoSuchFieldException notYet) {
                    continue;
                }
                compared++;
                // The fields are static, so getInt ignores its null argument.
                if (field.getInt(null) != other.getInt(null)) {
                    wrong.add(kept.getSimpleName() + "." + field.getName() + ": kept 0x" + Integer.toHexString(field.getInt(null))
                            + ", built 0x" + Integer.toHexString(other.getInt(null)));
                }
            }
        }
        // Makes sure at least one id was compared, so the test cannot pass when no names matched
        // at all.
        assertTrue(compared > 0);
        // Comparing with an empty list makes a failure print every mismatch with both hex values.
        assertEquals(new ArrayList<String>(), wrong);
    }
}
