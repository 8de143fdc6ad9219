package com.talmezo.cds.interactive;

/**
 * This class stores the configuration parameters used to contact the
 * cloud recognizer.
 *
 */
public class CloudRecognizerConfiguration extends AudioConfiguration
{
    /**
     * setSelectionMethodology takes this enum's intValue(). For example, LOAD_BALANCING passes 1.
     */
    public enum SelectionMethodology {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.
        RANDOM           (0),
        LOAD_BALANCING   (1),
        EAGER_THRESHOLD  (2);

        public final int value_;
        SelectionMethodology(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }
    
    public enum DiscoveryMethodology {
        // Note for Java programmers: Java numbers enum constants implicitly in the
        // order of definition starting from zero. intValue() reports the explicit
        // integer value associated with each constant instead.
        MANUAL           (0),
        CDS_REGISTRY     (1),
        LOCAL_REGISTRY   (2);

        public final int value_;
        DiscoveryMethodology(int value) { this.value_ = value; }
        public int intValue() { return value_; }
    }

    public CloudRecognizerConfiguration(long peer)
    {
        super (peer);
    }
    
    public native ClientDetails getClientDetails();
    public native void setClientDetails(ClientDetails clientDetails);

    public native String getChannel();
    public native void setChannel(String channel);

    /**
     * Declared native again so the call binds to this class's own native implementation instead of
     * the one declared in AudioConfiguration.
     */
    @Override
    public native void setRecordingStrategy (int rs);

    public native DictationEngineInfo[] getCloudRecognizerAddresses();
    public native void setCloudRecognizerAddresses(DictationEngineInfo[] addresses);

    /**
     * The timeout setters take milliseconds, while setCloudConnectAttempts takes a count, not a
     * time.
     */
    public native void setCloudConnectionTimeout(int timeoutMs);
    public native void setCloudCallTimeout(int timeoutMs);
    public native void setCloudConnectAttempts(int connectAttempts);
    public native void setSocketReconnectTimeout(int timeoutMs);

    public native int getSlowPingResponseThreshold();
    public native void setSlowPingResponseThreshold(int thresholdMs);

    public native void setSelectionMethodology(int selectionMethodology);

    /**
     * Each setter gives the float importance of one load-balancing factor.
     * setLoadBalancingNumCandidates takes an int count instead.
     */
    public native void setLoadBalancingClientsImportance(float importance);
    public native void setLoadBalancingRecognizerImportance(float importance);
    public native void setLoadBalancingUserImportance(float importance);
    public native void setLoadBalancingCpuImportance(float importance);
    public native void setLoadBalancingMemoryImportance(float importance);
    public native void setLoadBalancingPingImportance(float importance);
    public native void setLoadBalancingNumCandidates(int n);
    public native String getConnectionDetails();
    public native void setConnectionDetails(String connectionDetails);
    public native void setTimeLimitToContactCloudServers (int limitMs);
}
