/*
 * A static factory for cloud and hybrid recognition objects: client details, cloud recognizer
 * configurations, recognizers, registry queries and dictation engine entries. The types let these
 * calls chain: a RegistryQuery goes into a registry lookup, the resulting DictationEngineInfo
 * array goes into constructCloudRecognizerConfiguration, and that configuration goes into
 * constructCloudRecognizer. Only the three-argument connection overload runs in Java; every other
 * method is native.
 */
package com.talmezo.cds.cloud;

import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.IServerConnection;
import com.talmezo.cds.cdslib.ObjectId;
import com.talmezo.cds.interactive.ClientDetails;
import com.talmezo.cds.interactive.CloudRecognizerConfiguration;
import com.talmezo.cds.interactive.DictationEngineInfo;
import com.talmezo.cds.interactive.IAsyncRecognizer;
import com.talmezo.cds.interactive.IRecognizerDescriptor;
import com.talmezo.cds.interactive.IStorageManager;
import com.talmezo.cds.interactive.IUserManager;
import com.talmezo.cds.interactive.RecognizerDesc;
import com.talmezo.cds.interactive.RegistryQuery;
import com.talmezo.cds.interactive.RegistryQueryResult;
import com.talmezo.cds.interactive.StorageManager;

/**
 * Factory methods for Cloud.
 * 
 * 
 */
public final class CloudFactory extends RefObject {

  public CloudFactory(long ptr) {
    super(ptr);
  }

  public native static ClientDetails constructClientDetails(String endpoint, String account, String userName,
      String password);

  public native static ClientDetails constructClientDetails(String deviceId, String environment);

  public native static CloudRecognizerConfiguration constructCloudRecognizerConfiguration(String endpoint,
      int environment, String account, String specialty);

  public native static CloudRecognizerConfiguration constructCloudRecognizerConfiguration(IServerConnection connection,
      String account, String specialty, IStorageManager storageManager);

  /**
   * Passes a null storage manager to the four-argument native overload, so a caller without an
   * IStorageManager can still build a configuration from a connection.
   */
  public static CloudRecognizerConfiguration constructCloudRecognizerConfiguration(IServerConnection connection,
      String account, String specialty) {
    return constructCloudRecognizerConfiguration(connection, account, specialty, null);
  }

  public native static CloudRecognizerConfiguration constructCloudRecognizerConfiguration(DictationEngineInfo[] engines,
      String account, String specialty, IServerConnection connection, IStorageManager storageManager);

  public native static CloudRecognizerConfiguration constructCloudRecognizerConfiguration(DictationEngineInfo[] engines,
      String account, String specialty);

  public native static CloudRecognizerConfiguration constructCloudRecognizerConfiguration(DictationEngineInfo[] engines,
      String account);

  public native static IAsyncRecognizer constructCloudRecognizer(int environment, CloudRecognizerConfiguration config);

  /**
   * Differs from constructCloudRecognizer only by the extra account string after the
   * configuration.
   */
  public native static IAsyncRecognizer constructCloudRecognizer2(int environment, CloudRecognizerConfiguration config,
      String account);

  /**
   * Takes a connection, a HybridRecognizerConfiguration and an IUserManager; the configuration
   * itself holds both a cloud and a local recognizer configuration.
   */
  public native static IAsyncRecognizer constructHybridRecognizer(int environment, IServerConnection connection,
      HybridRecognizerConfiguration config, IUserManager userManager);

  public native static RegistryQuery constructRegistryQuery(String[] modes, ObjectId userSettings, ObjectId serviceNode,
      RecognizerDesc desc);

  public native static DictationEngineInfo constructDictationEngineInfo(String endpoint, int priority);

  public native static DictationEngineInfo[] findCloudRecogUsingLocalRegistry(String userProfile, int selectedMode,
      RegistryQuery query);

  /**
   * The two CDS registry lookups take the same arguments and differ only in what they return:
   * DictationEngineInfo entries here, and RegistryQueryResult entries in
   * findCloudRecogUsingCDSRegistry2. Both take a concrete StorageManager, not the IStorageManager
   * used by the configuration overloads.
   */
  public native static DictationEngineInfo[] findCloudRecogUsingCDSRegistry(IServerConnection connection,
      RegistryQuery query, StorageManager storageManager);

  public native static RegistryQueryResult[] findCloudRecogUsingCDSRegistry2(IServerConnection connection,
      RegistryQuery query, StorageManager storageManager);

  public native static IRecognizerDescriptor constructRecognizerDescriptor(String endpoint, String encoding,
      String format, String sampleRate, int then, int speaker);
}
