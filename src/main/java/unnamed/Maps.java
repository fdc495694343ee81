/*
 * Builds an insertion-ordered map from pairs; a later duplicate key overwrites the value but keeps
 * its first position.
 */
package unnamed;

import java.util.*;

public final class Maps {
    public static Map mapOf(KeyValue[] pairs) {
        Map map = new LinkedHashMap();
        for (KeyValue pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
