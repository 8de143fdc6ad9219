/*
 * Creates a remote storage action natively from a configuration, such as one from
 * createDefaultConfig. The author, external id and timeout setters are inherited.
 */
package com.talmezo.cds.capture;

public class RemoteStorageAction extends IRemoteStorageAction {

    public RemoteStorageAction(long handle) {
        super(handle);
    }

    public static native long RemoteStorageAction_(IRemoteStorageActionConfig config);

    public RemoteStorageAction(IRemoteStorageActionConfig config) {
        super(RemoteStorageAction_(config));
    }
}
