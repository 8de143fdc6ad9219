package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.audio.ISampleStream;

import java.util.TreeMap;

/** Evaluates audio streams and reports metrics about the stream. 
  * An AudioEvaluator instance is a shallow interface layer around 
  * a native object. 
  */ 
public class AudioEvaluator extends RefObject {
  
  public AudioEvaluator(long handle) {
    super(handle);
  } 
  
  /** Scans this stream. */ 
  public native boolean scanSampleStream(ISampleStream stream); 
  
  /** Gets a string of space-separated pairs "metric:&lt;value&gt;", 
    * with metric values obtained after scanning this stream.
    */
  public native String getMetrics();  
  
  /**
   * Each entry in havekeys is keyed by the text before its first ':'. Empty or null reqkeys
   * returns true even when havekeys is null. For example, "snr rms" against "snr:12 rms:3" gives
   * true, and against "snr:12" gives false.
   */
  public static boolean hasAllMetrics(String reqkeys, String havekeys) {
    if (reqkeys == null || reqkeys.length() == 0)
      return true;
    if (havekeys == null || havekeys.length() == 0)
      return false;    
      
    TreeMap<String, String> present = new TreeMap<String, String>();
    for (String s : havekeys.split(" "))
      present.put(s.split(":", 2)[0], s);
    String[] required = reqkeys.split(" ");
    for (String key : required) {
      if (!present.containsKey(key)) 
        return false;
    }

    return true;
  }  

  /**
   * Entries in metrics replace defaults that have the same key, and the result is sorted by key.
   * For example, "b:2" with defaults "a:1 b:9" gives "a:1 b:2". If either input is empty, the
   * other is returned unchanged and unsorted.
   */
  public static String mergeMetrics(String metrics, String defaults) {
    if (metrics == null || metrics.length() == 0)
      return defaults;
    if (defaults == null || defaults.length() == 0)
      return metrics;
      
    TreeMap<String, String> keymap = new TreeMap<String, String>();
    for (String s : defaults.split(" ")) {
      keymap.put(s.split(":", 2)[0], s);
    }
    for (String s : metrics.split(" ")) {
      keymap.put(s.split(":", 2)[0], s);
    }
    StringBuilder bld = new StringBuilder();
    for (String k : keymap.keySet()) {
      if (bld.length() > 0) bld.append(' ');
      bld.append(keymap.get(k));
    }
    return bld.toString();
  }
}
