/*
 * Builds, once at class load, a map from specialty display names to domains, and answers lookups
 * and listings from it.
 */
package com.talmezo.mobile;

import com.talmezo.cds.interactive.SpecialtyMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMSpecialtyMap {

  public static final Map<String, String> map;

  static {
    SpecialtyMap specialtyMap = SpecialtyMap.getMap(null);
    String[] keys = specialtyMap.getKeys();
    map = new HashMap<String, String>(keys.length);

    for(String key : keys) {
      // If two keys share a display name, the later key's domain replaces the earlier one.
      map.put( specialtyMap.getDisplay(key), specialtyMap.getDomain(key) );
    }
  }

  public static String[] listSpecialities() {
    String[] displays = map.keySet().toArray(new String[0]);
    Arrays.sort(displays);
    return displays;
  }

  /**
   * Returns the domain for the given specialty display name.
   */
  public static String getDomainForSpecialty(String specialty) {
    return map.get(specialty);
  }

  public static String[] listDomains() {
    // Removes duplicate domains shared by several specialties; the array order is unspecified,
    // unlike the sorted specialty list.
    Set<String> domains = new HashSet<String>();
    domains.addAll(map.values());
    return domains.toArray(new String[0]);
  }

}
