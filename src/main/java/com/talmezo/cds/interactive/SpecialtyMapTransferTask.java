package com.talmezo.cds.interactive;

import com.talmezo.cds.cdslib.IServerConnection;

/**
 * Transfers the specialties map from CDS Server to Client.
 *
 */
public class SpecialtyMapTransferTask extends TransferTask
{
    /**
     * Adopts an existing handle. getMapFromCds is static and needs no task instance.
     */
    public SpecialtyMapTransferTask(long p)
    {
        super(p);
    }

    /**
     * Returns the specialty map fetched from CDS.
     * 
     * @param sc
     *            The server connection to which this map will be transferred from
     * @return The specialty map fetched from CDS
     */
    public native static SpecialtyMap getMapFromCds(IServerConnection sc);
}
