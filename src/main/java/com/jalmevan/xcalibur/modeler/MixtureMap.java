/*
 * Maps model names to mixtures, tying weight storage in a MixturePool or a MixtureAccuPool to
 * Gauss sets in a GaussSetMap, with scoring, accumulation and estimation all done natively.
 * loadObject and saveObject persist only the shallow state, so the pools have to be supplied again
 * on load. copyModels is the one step written in Java. It copies named models from another map by
 * reserving Gaussians and a weight slot in this map's pools, registering the name, and then
 * copying each Gaussian's norm, mean and inverse variance along with the weight vector. The
 * Descriptor builds a map from XML and appends each nested Mixture element to it through put.
 */
package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.MatrixFloat;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.base.VectorFloat;
import com.jalmevan.xcalibur.feature.FeatureFrame;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class MixtureMap extends ModelerFeature {

	public MixtureMap(long cppPtr) {
		super(cppPtr);
	}

	/**
	 * The two constructors call different native factories; loadObject and the href path of the
	 * Descriptor use only the MixturePool one.
	 */
	public MixtureMap(MixtureAccuPool mixAccuPool, GaussSetMap gaussSetMap) {
		this(MixtureMap_(mixAccuPool, gaussSetMap));
	}

	public MixtureMap(MixturePool mixPool, GaussSetMap gaussSetMap) {
		this(MixtureMap_(mixPool, gaussSetMap));
	}

	// native methods
	public static native long MixtureMap_(MixtureAccuPool mixAccuPool,
			GaussSetMap gaussSetMap);

	public static native long MixtureMap_(MixturePool mixPool,
			GaussSetMap gaussSetMap);

	/**
	 * The map is built over the caller's pools first, then loadShallow fills it. The stream is
	 * closed even if loading throws.
	 */
	public static MixtureMap loadObject(String fileName, MixturePool mixPool,
			GaussSetMap gaussSetMap) {
		MixtureMap map = new MixtureMap(mixPool, gaussSetMap);
		ObjectInputStream oiStream = new ObjectInputStream(new FileInputStream(
				fileName));
		try {
			map.loadShallow(oiStream);
		} finally {
			oiStream.close();
		}
		return map;
	}

	// native methods
	public native void accu(FeatureFrame feature, int modelIndex, String modelName, double weight);

	public native double accuPatterns(MatrixFloat patterns, String modelName, double weight);

	public native double accuPatterns(ExtractorIterator extItr, String modelName, double weight);

	public native int addModel(MixtureMap mixMap, int index);

	public native MixtureIterator begin();

	public native void clearAccus();

	public native void clearAccusModel(String modelName);

	/**
	 * Both maps must hold MixturePoolLinear pools, or the casts throw ClassCastException. Names
	 * are processed in array order, and an empty array does nothing. An unknown name throws
	 * IllegalArgumentException, but models copied before it stay in this map.
	 */
	public void copyModels(MixtureMap base, String[] copyModelNames) {
		final MixturePoolLinear mixPool = (MixturePoolLinear) getMixturePool();
		final MixturePoolLinear bmixPool = (MixturePoolLinear) base.getMixturePool();
		final GaussSetMap gaussSetMap = getGaussSetMap();
		final GaussSetMap bgaussSetMap = base.getGaussSetMap();
		final GaussPool gaussPool = gaussSetMap.getGaussPool();
		final GaussPool bgaussPool = bgaussSetMap.getGaussPool();
		final int count = copyModelNames.length;
		for (int c = 0; c < count; c++) {
			final String modelName = copyModelNames[c];
			if (base.find(modelName).isNull()) {
				throw new IllegalArgumentException(
						"can't copy model: does not exist in mixture map");
			}
			// The name resolves to an offset in base. The iterator at that offset gives base's
			// mixture index and Gauss-set index, and that Gauss set gives the count and the start
			// of its block in base's Gauss pool.
			final int offset = base.indexOf(modelName);
			final int bmixIndex = base.find(offset).getModelIndex();
			final int gaussSetX = base.find(offset).getGaussSetX();
			final int bgaussN = bgaussSetMap.find(gaussSetX).getGaussN();
			final int bgaussOffs = bgaussSetMap.find(gaussSetX).getOffset();
			// A name already present here is only logged, and the copy goes ahead anyway.
			if (!find(modelName).isNull()) {
				Log.getErr().write("WARNING: model for ");
				Log.getErr().write(modelName);
				Log.getErr().write(" already exists in base mixture map - will be replaced\n");
			}
			// gaussPool.add reserves bgaussN Gaussians, and its result is used as the first offset
			// of that block. The new Gauss set points at this block, and mixPool.add returns the
			// weight slot insoffs that later receives the weights.
			final int gaussOffset = gaussPool.add(bgaussN);
			final int insx = gaussSetMap.put(modelName, bgaussN,
					gaussOffset);
			final int insoffs = mixPool.add(bgaussN);
			// The Gauss set was registered under the model's own name, so that name also serves as
			// gaussSetName here.
			put(modelName, modelName, insoffs);
			// The count is read back from the Gauss set just inserted, and it must match the base
			// count before any Gaussian is copied.
			final int gaussN = gaussSetMap.find(insx).getGaussN();
			if (gaussN != bgaussN) {
				throw new IllegalArgumentException(
						"cannot copy model with difference numbers of gaussians");
			}
			// For example, with bgaussN 3, bgaussOffs 10 and gaussOffset 40, base Gaussians 10, 11
			// and 12 are copied into 40, 41 and 42.
			for (int g = 0; g < gaussN; g++) {
				gaussPool.setNorm(gaussOffset + g, bgaussPool.getNorm(bgaussOffs + g));
				gaussPool.setMean(gaussOffset + g, bgaussPool.getMean(bgaussOffs + g));
				gaussPool.setIvar(gaussOffset + g, bgaussPool.getIvar(bgaussOffs + g));
			}
			// The weights are read from base at its mixture index bmixIndex into a new
			// VectorFloat, then written to the slot insoffs reserved above.
			mixPool.setWeights(bmixPool
					.getWeights(new VectorFloat(), bmixIndex), insoffs);
		}
	}

	public native void ebwEst(double ij);

	public native MixtureIterator find(String modelName);

	public native MixtureIterator find(int offset);

	public native void copyWeights(String modelName, MixtureMap map);

	public native void copyWeights(int modelIndex, MixtureMap map);

	public native void createAccus();

	public native double getExpThresh();

	public native GaussSetMap getGaussSetMap();

	public native int getIndex(String modelName);

	public native MixtureAccuPool getMixtureAccuPool();

	public native MixturePool getMixturePool();

	public native int getSize();

	public native boolean getTopAll();

	public native boolean hasMixtureAccuPool();

	public native boolean hasMixturePool();

	public native void loadShallow(ObjectInputStream oiStream);

	// maximum A posteriori estimate

	public native void mapEst(double factor, double factorTotal);

	public native void mapEstModel(String modelName, double factor, double factorTotal);

	/**
	 * Uses floorMass 6.0, the same default as MixturePool.mle and the MixturePoolLinear
	 * constructors.
	 */
	public void mle() {
		mle(6.0);
	}

	/**
	 * maximum likelihood estimate
	 */

	public native void mle(double floorMass);

	/**
	 * maximum likelihood estimate of a single model
	 */

	public native void mleModel(String modelName, double floorMass);

	public native int put(String modelName, String gaussSetName);

	public native int put(String modelName, String gaussSetName, int index);

	public native void saveShallow(ObjectOutputStream oosStream);

	public native void setExpThresh(double expThresh);

	public native void setGaussSetMap(GaussSetMap gaussSetMap);

	public native void setMixtureAccuPool(MixtureAccuPool mixAccuPool);

	public native void setMixturePool(MixturePool mixPool);

	public native void setTopAll(boolean topAll);

	/**
	 * The defaults are model index 0, a split count of 2 and accu false.
	 */
	public void split() {
		split(0, 2, false);
	}

	public void split(int modelIndex) {
		split(modelIndex, 2, false);
	}

	public void split(int modelIndex, int splitMixN) {
		split(modelIndex, splitMixN, false);
	}

	public native void split(int modelIndex, int splitMixN, boolean accu);

	public native void thresholdSplit(String modelName, double minWeight, int factor, double topWeight, double cnt, boolean limitStrict);

	public native void thresholdSplit(int index, double minWeight, int factor, double topWeight, double cnt, boolean limitStrict);

	public native void thresholdMerge(String modelName, double minWeight);

	public native void thresholdMerge(int index, double factor);

	public native void wasteAccus();

	/**
	 * Writes only the saveShallow state, so loadObject needs the pools from the caller again. The
	 * stream is closed even if saveShallow throws.
	 */
	public void saveObject(String fileName) {
		// The stream is opened on the named file before the try, so a failure to open skips
		// saveShallow and there is nothing to close.
		ObjectOutputStream oStream = new ObjectOutputStream(
				new FileOutputStream(fileName));
		try {
			saveShallow(oStream);
		} finally {
			oStream.close();
		}
	}

	@Override
	public native void modelAccu(FeatureFrame feature, int modelIndex,
			int frameX, double weight);

	public native String stringOf(String strFormat);

	public native String stringOf(int index);

	@Override
	public native int indexOf(String modelName);

	@Override
	public native String nameOf(int index);

	@Override
	public native boolean hasNames();

	@Override
	public native int getModelN();

	@Override
	public native double score(FeatureFrame feature, int gaussX, int frameX);

	@Override
	public native double[] score(FeatureFrame feature, int gaussX, int[] frameX);
	
	/**
	 * Builds a MixtureMap from XML over pools supplied by the caller, with three builders:
	 * load-or-create over a MixturePool, create over a MixtureAccuPool, and copy models from a
	 * base map.
	 */
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor{

		public Descriptor(String name, Attributes attributes, Node parent, Document document) {
			super(name, attributes, parent, document);
		}

		@Override
		public Object buildDescriptor(com.jalmevan.xcalibur.xml.Descriptor descriptor, Object obj,boolean register) throws Throwable {
			// Called for each child descriptor with the map under construction as obj. Only a
			// Mixture child's result is appended to the map, and any other child's result is
			// returned unchanged.
			final Object result = descriptor.getObject(register);
			if (result != null) {
				if (descriptor instanceof Mixture.Descriptor) {
					final MixtureMap map = (MixtureMap) obj;
					((Mixture) result).appendTo(map);
				}
			}
			// With register set, the child descriptor is removed once it has been built.
			if (register){
				// Removal also happens when the child built nothing, so under register each
				// visited child is dropped either way.
				removeChild(descriptor);
			}
			return result;
		}

		@Override
		public final Class getType() {
			return MixtureMap.class;
		}

		/**
		 * Whether the map is loaded or created, topAll and expThresh fall back to the map's own
		 * current values, so absent attributes change nothing.
		 */
		public Object buildObject(MixturePool mixPool, GaussSetMap gaussSetMap,boolean register) throws Throwable {
			final String href = getAttribute("href");
			MixtureMap map;
			if (href!=null){
				Log.getInfo().write("<MixtureMap href=\""+ href +"\"/>\n");
				map=MixtureMap.loadObject(href2fileName(href), mixPool,gaussSetMap);
			}else{
				map=new MixtureMap(mixPool,gaussSetMap);
			}
			map.setTopAll(getBooleanAttribute("topAll", map.getTopAll()));
			map.setExpThresh(getDoubleAttribute("expThresh", map.getExpThresh()));
			if (register){
				setObject(map);
			}
			buildNodes(map,register);
			return map;
		}

		/**
		 * There is no load path here, because loadObject only takes a MixturePool, so an href is
		 * rejected instead of being ignored.
		 */
		public Object buildObject(MixtureAccuPool mixAccuPool, GaussSetMap gaussSetMap, boolean register) throws Throwable {
		    if(getAttribute("href")!=null){
		        throw new IllegalArgumentException("Can't load MixtureMap from MixtureAccuPool");
		    }
		    MixtureMap map=new MixtureMap(mixAccuPool,gaussSetMap);
		    map.setTopAll(getBooleanAttribute("topAll", map.getTopAll()));
		    map.setExpThresh(getDoubleAttribute("expThresh",map.getExpThresh()));
		    if (register){
		        setObject(map);
		    }
		    buildNodes(map,register);
		    return map;
		}
		
		/**
		 * Unlike the other two builders, this one reads no topAll or expThresh and does not call
		 * buildNodes; the copyModelNames attribute goes straight to copyModels.
		 */
		public Object buildObject(MixtureMap map, MixtureMap base,boolean register){
			final String[] copyModelNames = getStringArrayAttribute("copyModelNames");
			map.copyModels(base,copyModelNames);
			if (register){
				setObject(map);
			}
			return map;
		}
	}
	
	/**
	 * Holds one name, Gauss-set and offset triple and applies it to a map through appendTo. When
	 * no index is given, the offset defaults to Modeler.getNullModel().
	 */
	public static class Mixture{
		public Mixture(String modelName,String gaussSetName,int index){
			name_=modelName;
			gaussSet_=gaussSetName;
			offset_=index;
		}
		public Mixture(String modelName,String gaussSetName){
			name_=modelName;
			gaussSet_=gaussSetName;
			offset_=Modeler.getNullModel();
		}
		
		/**
		 * Returns whatever the three-argument put returns for this triple.
		 */
		public int appendTo(MixtureMap map){
			return map.put(name_, gaussSet_, offset_);
		}
		
		public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor{

			public Descriptor(String name, Attributes attributes, Node parent, Document document) {
				super(name, attributes, parent, document);
			}

			@Override
			public final Class getType() {
				return Mixture.class;
			}
			
			public Mixture buildObject(boolean register)throws Throwable{
				final String modelName=getAttribute("name");
				final String gaussSetName=getAttribute("gaussSet");
				// A missing index attribute gives the null-model value. The name and gaussSet
				// values are passed to the Mixture exactly as read.
				final int index=getIntAttribute("index", Modeler.getNullModel());
				final Mixture mix=new Mixture(modelName,gaussSetName,index);
				if (register){
					setObject(mix);
				}
				buildNodes(mix,register);
				return mix;
			}
		}
		
		public String name_=null;
		public String gaussSet_=null;
		public int    offset_=Modeler.getNullModel();
	}
}
