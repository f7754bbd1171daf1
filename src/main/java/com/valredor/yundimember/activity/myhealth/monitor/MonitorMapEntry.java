/*
 * Map entry pairing a String key with a list of MonitorState values, whose equality and hash
 * depend on the key alone. Two entries with the same key and different lists therefore count as
 * equal, for example inside a HashSet.
 */
package com.valredor.yundimember.activity.myhealth.monitor;

import java.util.AbstractMap;
import java.util.List;

public class MonitorMapEntry extends AbstractMap.SimpleEntry<String, List<MonitorState>> {

    private static final long serialVersionUID = 6978807290741004355L;

    public MonitorMapEntry(String theKey, List<MonitorState> theValue) {
        super(theKey, theValue);
    }

    /**
     * hashCode depends on the key alone, so entries that are equal here also hash the same.
     */
    @Override
    public int hashCode() {
        return getKey() == null ? 0 : getKey().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        // Only another MonitorMapEntry can be equal. Any other object, including a plain
        // SimpleEntry, gives false.
        if (object != null && object instanceof MonitorMapEntry) {
            MonitorMapEntry other = (MonitorMapEntry) object;
            result = this.getKey().equals(other.getKey());
        }
        return result;
    }

}
