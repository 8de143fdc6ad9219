package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * An object that maps various specialties to domains. In the case that a specialty does not exist in the map, the most appropriate match is chosen to be
 * the domain.
 */
public class SpecialtyMap extends RefObject
{
    /**
     * Adopts an existing handle. Maps come from getMap or getDefaultMap, and getMap falls back to
     * the default when none can be parsed. getDomain answers even for unknown specialties with a
     * closest match, so use containsKey to tell an exact entry from a guess.
     */
    public SpecialtyMap(long p)
    {
        super(p);
    }

    /**
     * Returns a SpecialtyMap discerned from the storage manager, or the default map if one could not be parsed.
     * 
     * @param sm
     *            The storage manager used to discern the SpecialtyMap
     * @return A SpecialtyMap discerned from the storage manager, or the default map if one could not be parsed.
     */
    public native static SpecialtyMap getMap(IStorageManager sm);

    /**
     * Returns the default specialty map.
     * 
     * @return The default specialty map
     */
    public native static SpecialtyMap getDefaultMap();

    /**
     * Determines whether this map contains the key-value pair.
     * 
     * @param specialty
     *            String key
     * @return Whether this map contains the key-value pair
     */
    public native boolean containsKey(String specialty);

    /**
     * Returns the array of specialties that are currently represented in this map.
     * 
     * @return The array of specialties that are currently represented in this map
     */
    public native String[] getKeys();

    /**
     * Returns the domain of the specified specialty. If the specialty is not found in the Map, it finds what it thinks would be the best domain based on how
     * the specialtyString relates to already known specialties.
     * 
     * @param specialtyString
     *            The String specialty
     * @return The domain of the specified specialty
     */
    public native String getDomain(String specialtyString);

    /**
     * Returns the display string for the given specialty.
     * 
     * @param specialtyString
     *            The key of specialty to display
     * @return The display string for the given specialty
     */
    public native String getDisplay(String specialtyString);

    /**
     * Returns whether the specified domain is valid for this map.
     * 
     * @param domain
     *            The domain in question
     * @return Whether the specified domain is valid for this map
     */
    public native boolean isDomainValid(String domain);

    /**
     * Writes the map onto the storage manager specified
     * 
     * @param sm
     *            The storage manager that this maps data will be written on
     */
    public native void writeMap(IStorageManager sm);

}
