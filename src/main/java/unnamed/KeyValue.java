/*
 * One key and value pair, consumed in order by Maps.mapOf.
 */
package unnamed;

public final class KeyValue {
    Object key;
    Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
