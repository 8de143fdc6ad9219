/*
 * Java handle on a native lexical trellis built from an HmmDict with filler and word exit costs,
 * beam widths and an optional fast match. Each constructor gets a native pointer, either from
 * TrellisTree_ or passed in directly, and hands it to RefObject; all other members are native
 * calls on that object. Decoder and FsmTrellis take this tree, and its roots, nodes, leafs and
 * stubs are walked through the four iterator classes of this package.
 */
package com.jalmevan.xcalibur.decoder;

import com.jalmevan.xcalibur.fsm.Fsm;
import com.jalmevan.xcalibur.hmm.HmmDict;
import com.jalmevan.xcalibur.hmm.HmmMap;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.modeler.IFastMatch;

/**
 * Functional Trellis tree
 *
 *@description    keeps the full lexical tree including trellis constraints
 *@feature        provides access to the states and initializing other trellis
 * sub objects like search fsms
 *
 */

public class TrellisTree extends RefObject
{
    /**
     * Public native function wrappers
     */

    // the second float value is passed again in the sixth position
    public TrellisTree (HmmDict hmmDict, float _fillerCost, float _wordExitCost, float _globalBeamWidth, float _penalty)
    {
        // Example: TrellisTree(dict, 1f, 2f, 3f, 4f) calls TrellisTree_(dict, 1, 2, 3, 4, 2,
        // null), so the word exit cost 2 also fills the heap beam width slot and no fast match is
        // attached.
        super (TrellisTree_(hmmDict, _fillerCost, _wordExitCost, _globalBeamWidth, _penalty, _wordExitCost, null));
    } // TrellisTree (HmmDict hmmDict, float _fillerCost, float _wordExitCost, float _globalBeamWidth, float _penalty)

    public TrellisTree (HmmDict hmmDict, float _fillerCost, float _wordExitCost, float _globalBeamWidth, float _penalty, float _heapBeamWidth)
    {
        // Works like the five-argument form but with an explicit heap beam width; the fast match
        // slot still receives null.
        super (TrellisTree_(hmmDict, _fillerCost, _wordExitCost, _globalBeamWidth, _penalty, _heapBeamWidth, null));
    } // TrellisTree (HmmDict hmmDict, float _fillerCost, float _wordExitCost, float _globalBeamWidth, float _penalty, float _heapBeamWidth)

    public TrellisTree (HmmDict hmmDict, float _fillerCost, float _wordExitCost, float _globalBeamWidth, float _penalty, float _heapBeamWidth, IFastMatch fastMatch)
    {
        // Only constructor that forwards a caller's fast match to TrellisTree_.
        super (TrellisTree_(hmmDict, _fillerCost, _wordExitCost, _globalBeamWidth, _penalty, _heapBeamWidth, fastMatch));
    } // TrellisTree (HmmDict hmmDict, float _fillerCost, float _wordExitCost, float _globalBeamWidth, float _penalty, float _heapBeamWidth, IFastMatch fastMatch)

    /**
     * Each returns an int array for one element kind: leafs, nodes, roots or stubs.
     */
    public native int[]      activeLeafs ();
    public native int[]      activeNodes ();
    public native int[]      activeRoots ();
    public native int[]      activeStubs ();
    public native void       clearCostCache ();

    /**
     * The first-instance cache is built from an Fsm and a maximum duration, the same inputs the
     * FsmTrellis constructor takes; firstInstCache returns it typed as an FsmTrellis.
     */
    public native void              createFirstInstCache (Fsm fsm, int maxDuration);
    public native void              deleteFirstInstCache ();
    public native void              detachFastMatch ();
    public native float             evaluate (ScoreCache scoreCache, int expandFrameN);
    public native FsmTrellis        firstInstCache ();
    public native float             getBeamWidth ();
    public native float             getBestLeaf ();
    public native float             getBestNode ();
    public native float             getBestRoot ();
    public native float             getBestScore ();
    public native float             getBestStub ();
    public native float             getBestWordScore ();
    public native int               getCostCacheMaxAccessedCacheEntriesPerFrame ();
    public native float             getCostCacheThrashedFramesInPercent ();
    public native Dict              getDict ();
    public native float             getFillerCost ();
    public native int               getGlobalMinTopN ();
    public native int               getGlobalTopN ();
    public native float             getHeapBeamWidth ();
    public native int               getHeapN ();
    public native HmmDict           getHmmDict ();
    public native HmmMap            getHmmMap ();
    public native float             getPenalty ();
    public native float             getWeight ();
    public native float             getWordBeamWidth ();
    public native boolean           hasFirstInstCache ();
    public native boolean           hasWord (int wordId);
    public native boolean           isFiller (int wordId);

    /**
     * Each element kind pairs a count with an iterator: leafSize with leafs, nodeSize with nodes,
     * rootSize with roots and stubSize with stubs.
     */
    public native int                  leafSize ();
    public native TrellisLeafIterator  leafs ();

    public native int                  nodeSize ();
    public native TrellisNodeIterator  nodes ();
    public native void                prune ();
    public native void                put (String path, boolean update);
    public native void                putAll ();
    public native void                registerModels (ScoreCache scoreCache);
    public native int                  rootSize ();
    public native TrellisRootIterator  roots ();
    public native void                setBeamWidth (float beamWidth);
    public native void                setCostCacheSize (int cacheSize);
    public native void                setFastMatchWeight (float weight);
    public native void                setGlobalMinTopN (int minTopN);
    public native void                setGlobalTopN (int globalTopN);
    public native void                setHeapBeamWidth (float heapBeamWidth);
    public native void                setHeapN (int heapN);
    public native void                setWordBeamWidth (float beamWidth);
    public native int                  stubSize ();
    public native TrellisStubIterator  stubs ();

    /**
     * Native object constructor
     */

    // create TrellisTree with given native object pointer
    public TrellisTree (long _corePtr)
    {
        // Wraps an already existing native pointer instead of calling TrellisTree_.
        super (_corePtr);
    } // TrellisTree (long corePtr)

    /**
     * Builds the native tree and returns its pointer for RefObject; arguments bind by position, so
     * the public constructors' global beam width and penalty land in the parameters named
     * _wordBeamWidth and _globalBeamWidth.
     */
    public static native long TrellisTree_
                            (
                             HmmDict   hmmDict,
                             float     _fillerCost,
                             float     _wordExitCost,
                             float     _wordBeamWidth,
                             float     _globalBeamWidth,
                             float     _heapBeamWidth,
                             IFastMatch   fastMatch
                            );

} // public class TrellisTree extends RefObject
