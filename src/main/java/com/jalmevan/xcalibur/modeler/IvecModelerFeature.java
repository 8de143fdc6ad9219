/*
 * Native-backed modeler feature built from an IvecConfig and two adaptation flags. Its Descriptor
 * takes the config from the caller and reads adaptUbm, adaptFlm and unsupervised, each defaulting
 * to false. It calls setUnsupervised only when that flag is true, before registering the feature.
 */
package com.jalmevan.xcalibur.modeler;

public class IvecModelerFeature extends com.jalmevan.xcalibur.modeler.ModelerFeature
{
public IvecModelerFeature(long ptr) {super(ptr);}
public native static long IvecModelerFeature_(IvecConfig ivecConfig, boolean adaptUbm, boolean adaptFlm);
public IvecModelerFeature(IvecConfig ivecConfig, boolean adaptUbm, boolean adaptFlm) {super(IvecModelerFeature_(ivecConfig, adaptUbm, adaptFlm));}
public native void adaptFlm();
public native void adaptUbm();
public native com.jalmevan.xcalibur.base.VectorFloat computeIvector();
public native com.jalmevan.xcalibur.base.VectorFloat computeIvector(IScaleAccumulator iScale);
public native IvecConfig getConfig();
public native IScaleAccumulator getIScaleAccumulator();
public native IvecPrior getPrior();
public native boolean isCompatible(Modeler modeler);
public native void setPrior(IvecPrior ivecPrior, float mult);
public native void setUnsupervised();

static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor
{
	public Descriptor(java.lang.String tag, com.jalmevan.xcalibur.xml.Attributes atts, com.jalmevan.xcalibur.xml.Node parent, com.jalmevan.xcalibur.xml.Document doc) 
	{
		super(tag, atts, parent, doc);
	}
	/**
	 * Unlike the other descriptors here, this buildObject needs the IvecConfig passed in, declares
	 * no checked exceptions and never calls buildNodes, so it does not build the tag's child
	 * nodes.
	 */
	public java.lang.Object buildObject(IvecConfig ivecConfig,  boolean register) {
		boolean adaptUbm = getBooleanAttribute("adaptUbm", false);
		boolean adaptFlm = getBooleanAttribute("adaptFlm", false);
		boolean unsupervised = getBooleanAttribute("unsupervised", false);
		IvecModelerFeature modelerFeature = new IvecModelerFeature(ivecConfig, adaptUbm, adaptFlm);
		if(unsupervised) modelerFeature.setUnsupervised();
		if (register) setObject(modelerFeature);
		return modelerFeature;
	}
	public final java.lang.Class getType(){return IvecModelerFeature.class;}
}

}
