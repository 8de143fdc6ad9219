package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Read and write HDF5 files.
///
/// \ingroup BaseGroup
///
public class Hdf5Adapter extends RefObject
{
    /// @cond INTERNAL

    public Hdf5Adapter(long jcPtr)
    {
        // Adopts an existing native handle; open, addGroup and getGroup are the usual ways to get
        // an adapter.
        super(jcPtr);
    }

    /// @endcond

    /// The method \p open gives a Hdf5Adapter.
    ///
    /// \param file the path to the HDF5 file
    /// \param path the key to find groups and datasets
    /// \returns Hdf5Adapter object.
    ///
    native static public Hdf5Adapter open(String file, String path);

    /// Add a new group into the Hdf5 file.
    ///
    native public Hdf5Adapter addGroup(String group);

    /// Get a group inside an HDF5 file.
    /// \returns an adapter for the group
    ///
    native public Hdf5Adapter getGroup(String group);

    /// Read sequences from a group.
    native public void read(String dataset, VectorInt data);
    /// Read sequences from a group.
    native public void read(String dataset, VectorShort data);
    /// Read sequences from a group.
    native public void read(String dataset, VectorFloat data);
    /// Read sequences from a group.
    native public void read(String dataset, VectorDouble data);
    /// Read matrix from a group.
    native public void read(String dataset, MatrixInt data);
    /// Read matrix from a group.
    native public void read(String dataset, MatrixShort data);
    /// Read matrix from a group.
    native public void read(String dataset, MatrixFloat data);
    /// Read matrix from a group.
    native public void read(String dataset, MatrixDouble data);
    /// Write sequences into a group.
    native public void write(String dataset, VectorInt data);
    /// Write sequences into a group.
    native public void write(String dataset, VectorShort data);
    /// Write sequences into a group.
    native public void write(String dataset, VectorFloat data);
    /// Write sequences into a group.
    native public void write(String dataset, VectorDouble data);
    /// Write a matrix into a group.
    native public void write(String dataset, MatrixInt data);
    /// Write a matrix into a group.
    native public void write(String dataset, MatrixShort data);
    /// Write a matrix into a group.
    native public void write(String dataset, MatrixFloat data);
    /// Write a matrix into a group.
    native public void write(String dataset, MatrixDouble data);

    /**
     * Lets a caller test a dataset name before passing it to read.
     */
    native public boolean hasDataset(String dataset);

    /**
     * Overloads are chosen by the Java type of the argument: 3 picks the int version and 1.5f the
     * float one.
     */
    native public void addAttr(String attrName, String content);
    native public void addAttr(String attrName, int value);
    /**
     * There is no double overload, so a double value needs a cast to float before it can be
     * stored.
     */
    native public void addAttr(String attrName, float value);

    /**
     * There is no float getter and no double setter, so the types for reading and writing
     * attributes differ.
     */
    native public String getStringAttr(String attrName);
    native public int getIntAttr(String attrName);
    native public double getDoubleAttr(String attrName);
    /**
     * Lets a caller test an attribute name before calling one of the typed getters.
     */
    native public boolean hasAttr(String name);

    native public void close();
}
