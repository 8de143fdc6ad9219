package com.talmezo.cds.interactive;

public class StorageManager extends IStorageManager
{
    public StorageManager(long p)
    {
        super(p);
    }

    /**
     * Allocates a new native manager for rootPath with the given permission string.
     */
    public StorageManager(String rootPath, String permission)
    {
        super(StorageManager_(rootPath, permission));
    }

    public native static long StorageManager_(String rootPath, String permission);

    /**
     * Non-recursive: searches only path itself, not its subdirectories.
     */
    public static FileDescriptor[] findFileDescriptors(IStorageManager sm, String path, String filterRegEx)
    {
        return findFileDescriptors(sm, path, filterRegEx, false);
    }

    /**
     * Searches for file descriptors in the given path whose name matches the regular expression filterRegEx. If recursive is <code>true</code> then include
     * subdirectories.
     * 
     * @param sm
     *            the storage manager to use in the search
     * @param path
     *            the path to begin the search
     * @param filterRegEx
     *            the regular expression for the name
     * @param recursive
     *            <code>true</code> to include subdirectories.
     * @return an array over file descriptors. Can be empty.
     */
    public native static FileDescriptor[] findFileDescriptors(IStorageManager sm, String path, String filterRegEx, boolean recursive);
}
