/*
 * Options value with no settings of its own, exposed through a shared INSTANCE. equals accepts the
 * same object and rejects anything that is not a NoOptions. Otherwise it decides by a fixed chain
 * of comparisons on null values. hashCode hashes a constant array, so every instance yields the
 * same hash.
 */
package app.api;

import c4.k_2;

import java.util.Arrays;

public final class NoOptions implements a4.a_2.c_2 {
    public static final NoOptions INSTANCE = new NoOptions();

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof NoOptions)) {
            return false;
        }
        ((NoOptions) object).getClass();
        if (k_2.a((Object) null, (Object) null) && k_2.a((Object) null, (Object) null) && k_2.a((Object) null, (Object) null) && k_2.a((Object) null, (Object) null) && k_2.a((Object) null, (Object) null)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // The array contents never change, so the result is the same for every instance and every
        // call.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
