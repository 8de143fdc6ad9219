/*
 * Wraps a native principal-component transform of a source feature, together with accumulators for
 * a count, a mean vector and a covariance matrix. It has no XML Descriptor and is built directly.
 * One form takes only a dimension count; the other also takes eigenvectors, eigenvalues and a mean
 * offset up front. Each accumulator has a set, an add and a get method, and setEigenTrf installs a
 * transform after construction.
 */
package com.jalmevan.xcalibur.feature;

import com.jalmevan.xcalibur.base.MatrixDouble;
import com.jalmevan.xcalibur.base.VectorDouble;

/**
 * Principal component transformation of a source feature, with accumulators
 * for estimating the mean and covariance.
 */
public class FeatPCA extends Feature  {
    
    public FeatPCA( long ptr ) { super(ptr); }

    public FeatPCA( Feature formatFeat, int dimN ) {
        super(FeatPCA_(formatFeat, dimN) );
    }
    public native static long FeatPCA_( Feature formatFeat, int dimN );

    /**
     * Passes the transform to the factory at creation time, so the dimension-only constructor
     * followed by setEigenTrf is the other way to reach a configured transform.
     */
    public FeatPCA( Feature formatFeat, int dimN,
                       MatrixDouble eigenVectors, VectorDouble eigenValues, VectorDouble meanOffset ) {
        super(FeatPCA_(formatFeat, dimN, eigenVectors, eigenValues, meanOffset));
    }
    public native static long FeatPCA_( Feature formatFeat, int dimN,
                                         MatrixDouble eigenVectors, VectorDouble eigenValues, VectorDouble meanOffset );

    @Override
    public native int getDimN();

    public native boolean getWhiten();

    public native void setWhiten( boolean whiten_val );

    public native void update( VectorDouble in );

    public native void setAccu( boolean accu_val );

    public native boolean getAccu();

    public native void setCount( double count_val );

    public native double getCount();

    public native void addCount( double count_val );

    public native MatrixDouble getCovAccu();

    public native void setCovAccu( MatrixDouble accu_val );

    public native void addCovAccu( MatrixDouble accu_val );

    public native VectorDouble getMeanAccu();

    public native void setMeanAccu( VectorDouble accu_val );

    public native void addMeanAccu( VectorDouble accu_val );

    public native void clear();

    @Override
    public native Feature[] getSourceFeatures();

    public native void setEigenTrf( MatrixDouble eigenVectors, VectorDouble eigenValues, VectorDouble meanOffset );

    /**
     * This method returns void, so the transform comes back through the three objects the caller
     * passes in. The caller must supply them already created.
     */
    public native void getEigenTrf( MatrixDouble eigenVectors, VectorDouble eigenValues, VectorDouble meanOffset );
    
}
