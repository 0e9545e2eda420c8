/*
 * Shared zero-length arrays and an unmodifiable empty collection that callers can hand out instead
 * of allocating new empty values. A zero-length array has no slots to change, so one instance can
 * serve every caller.
 */
package mineno.constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Definition of constants related to collection and array.
 *
 */
public interface ICollectionConstants {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static final byte[] EMPTY_BYTES = EMPTY_BYTE_ARRAY;
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final Collection<Object> EMPTY_COLLECTION = Collections.unmodifiableCollection(new ArrayList<Object>());
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final File[] EMPTY_FILE_ARRAY = new File[0];
}
