/*
 * Service client for author profiles reached through an IServerConnection: it fetches, looks up,
 * saves and deletes AuthorProfile objects keyed by ObjectId and lists an author's content.
 * Instances come from the static native construct, from the connection constructor, or from an
 * existing native address.
 */
package com.talmezo.cds.cdslib;

public class AuthorSet extends LegacyService
{
    public static native AuthorSet construct(IServerConnection argServer);

    public static native String createClientInfo(String product, String version, String docCode, String name);

    /**
     * Wraps an existing native object given its address.
     */
    public AuthorSet(long address) {
        super(address);
    }

    public AuthorSet(IServerConnection argServer) {
        super(AuthorSet_(argServer));
    }

    public static native long AuthorSet_(IServerConnection argServer);

    public native void deleteAuthorProfile(ObjectId argId);

    public native AuthorProfile getAuthorProfile(ObjectId argId);

    /**
     * Returns the PartitionValue base type rather than AuthorProfile, unlike getAuthorProfile.
     */
    public native PartitionValue getAuthorProfileFor(ObjectId argAuthorId);

    public native AuthorProfile getAuthorProfileForExternalId(ObjectId argPartitionId, String argExternalId);

    public native CdsProperty[] getMergedAuthorSettings(ObjectId argAuthorId);

    public native String getServiceVersion();

    public native AuthorDescriptor[] listAuthorContent(ObjectId argAuthorId);

    /**
     * Returns the listing as one JSON string, capped by a maximum document count and filtered by a
     * status mask string.
     */
    public native String listContentJson(ObjectId argAuthorId, int argMaxDocsReturned, String argStatusMask);

    public native AuthorProfile[] lookup(ObjectId argPartitionId, boolean argOnlyDefault, AuthorProfile argSearchExample);

    public native ObjectId saveAuthorProfile(ObjectId argId, AuthorProfile argProfile);
}
