package com.jalmevan.xcalibur.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.PriorityQueue;

/**
 * Aligns n sequences, with sequence 0 as the reference. The cost of an alignment is the sum of
 * pairwise costs over all sequence pairs. Words are mapped to vocab indexes, and index 0 stands
 * for the non-word used when a sequence does not advance.
 */
public class MultiSequenceAlignment<W, Cost extends MultiSequenceAlignmentCost<Cost>>
{
   /**
       Simple data structure for storing minimum alignment cost position and pointer to previous minimum 
       alignment cost position in a simultaneous multiple sequence alignment search.
   */
   public static class SearchState<Cost extends Comparable<Cost>> implements Comparable<SearchState<Cost>>
   {
      public HashableIntArray state_;
      public Cost cost_;
      public Cost futureCost_;

      public Cost totalCost_;

      public SearchState<Cost> ptr_;

      public SearchState( int hypI, int refI )
      {
         state_ = new HashableIntArray( hypI, refI );
      }

      public SearchState( int[] pos, Cost cost, Cost futureCost, Cost totalCost, SearchState<Cost> ptr )
      {
         state_ = new HashableIntArray( pos );
         cost_ = cost;
         futureCost_ = futureCost;
         totalCost_ = totalCost;
         ptr_ = ptr;
      }

      @Override
      public int compareTo( SearchState<Cost> ss )
      {
         // Orders by totalCost_, so the priority queue in computeAlignment pops the lowest
         // cost-so-far plus future-cost first.
         return totalCost_.compareTo( ss.totalCost_ );
      }

      public void set( Cost cost, SearchState<Cost> ptr ) 
      {
         cost_ = cost;
         ptr_ = ptr;
      }
   }

   public static class HashableIntArray
   { 
      public int[] pos_;
      public int hashCode_; 

      /**
       * Cells built this way are only stored in the pairwise cost matrices and are not used as
       * hash keys, so hashCode_ stays 0.
       */
      public HashableIntArray( int hypI, int refI )
      {
         pos_ = new int[2];

         pos_[0] = hypI;
         pos_[1] = refI;
      }

      public HashableIntArray( int[] pos )
      {
         //Note the clone.
         pos_ = pos.clone();

         // The hash is computed once, so pos_ must not be changed after construction or the map
         // entry can no longer be found.
         hashCode_ = Arrays.hashCode( pos_ );
      }

      @Override public boolean equals(Object o) 
      {
         if(  o == null || ! ( o instanceof HashableIntArray ) )
         {
            return false;
         }

         HashableIntArray otherArr = (HashableIntArray) o;
         return Arrays.equals( this.pos_, otherArr.pos_ );
      }

      @Override public int hashCode()
      {
         return hashCode_;
      }
   }

   /**
       Class to iterate through all possible binary states given a certain number of digits.
       Each call to getNextPos returns the next of the 2^n states, counting up from all false
       to all true, with digit i being bit i of the counter.
   */
   public static class BinaryIterator
   {
      public int ctr_;
      public int n_;
      public boolean states_[];

      public BinaryIterator( int n )
      {
         n_ = n;
         states_ = new boolean[n];
         reset();
      }

      public boolean[] getNextPos()
      {
         for( int i = 0; i < n_; ++i )
         {
            // Digit i is bit i of the counter. For example, with n 3 and counter 5 (binary 101)
            // this gives {true, false, true}. The same array is returned each time and overwritten
            // by the next call.
            states_[i] = ( ( 1 << i ) & ctr_ ) > 0;
         }
         ++ctr_;
         return states_;
      }

      public boolean isEnd()
      {
         // Ends after 2^n calls. The shift needs n below 31.
         return ctr_ == 1 << n_;
      }

      public void reset()
      {
         ctr_ = 0;
      }
   }

   public static interface PairwiseCostFunction<W, Cost extends MultiSequenceAlignmentCost<Cost>> extends MultiSequenceAlignmentCost.Factory<Cost>
   {
      public Cost getCost( W w1, W w2 );
   }

   public class PairwiseAlignCosts<CostFuncT extends PairwiseCostFunction<W, Cost>>
   {
      /**
       * An n by n table of indexes into costFuncList_. Unset cells hold null, so getCost on an
       * unset pair fails when the null is unboxed.
       */
      public ArrayList<ArrayList<Integer>> costFuncMap_;
      public ArrayList<CostFuncT> costFuncList_;
      public ArrayList<W> vocab_;

      public PairwiseAlignCosts( int n )
      {
         costFuncList_ = new ArrayList<CostFuncT>();

         costFuncMap_ = new ArrayList<ArrayList<Integer>>();
         for( int i = 0; i < n; ++i )
         {
            costFuncMap_.add( new ArrayList<Integer>() );
            for( int j = 0; j < n; ++j )
            {
               costFuncMap_.get(i).add( null );
            }
         }

         vocab_ = getEmptyVocab();
      }

      private ArrayList<W> getEmptyVocab()
      {
         ArrayList<W> vocab = new ArrayList<W>(100);
         // Index 0 is reserved for the non-word, so real words start at 1.
         vocab.add(null);

         return vocab;
      }

      public void clear()
      {
         // Drops all words but the non-word, so indexes handed out earlier no longer match.
         vocab_ = getEmptyVocab();
      }

      public Cost getCost( int i, int h1, int j, int h2 )
      {
         int costFuncIndex = costFuncMap_.get(i).get( j );
         CostFuncT costFunc = costFuncList_.get(costFuncIndex);
         return costFunc.getCost( vocab_.get(h1), vocab_.get(h2) );
      }

      public ArrayList<W> getVocab() 
      {
         return vocab_;

      }

      public void setCostFunction( int i, int j, CostFuncT costFunc )
      {
         // indexOf compares with equals, so one function shared by many pairs is stored once.
         int costFuncIndex = costFuncList_.indexOf( costFunc );
         if( costFuncIndex == -1 )
         {
             costFuncIndex = costFuncList_.size();
             costFuncList_.add( costFunc );
         }

         costFuncMap_.get(i).set(j, costFuncIndex);
         // Changing a cost function also empties the vocab.
         this.clear();
      }
   }

   public final int vocabNonWordIndex_ = 0;

   public PairwiseAlignCosts<PairwiseCostFunction<W, Cost>> costs_;

   public int n_;

   public List<Cost> stepCosts_;

   public Cost lastAlignmentCost_;

   public MultiSequenceAlignmentCost.Factory<Cost> costFactory_;

   /**
       Constructor for dynamic programming alignment of n sequences.
       No cost function is specified; it is to be set later.
   */
   public MultiSequenceAlignment( int n ) 
   {
      n_ = n;
      costs_ = new PairwiseAlignCosts<PairwiseCostFunction<W, Cost>>( n_ );
   }

   /**
       Constructor for dynamic programming alignment of n sequences.
       @param costFunc Cost function for all pairs of sequences.
   */
   public MultiSequenceAlignment( int n, PairwiseCostFunction<W, Cost> costFunc )
   {
      initForRefWithHyps( n, costFunc, costFunc );
   }

   /**
       Constructor for multiple sequence alignment algorithm via simultaneous dynamic programming.
       The first sequence, the reference sequence, is independent of all the others
       and therefore the join alignments in the simultaneous dynamic programming are
       a summation of pairwise alignment costs between every other sequence and the reference sequence
       plus all other possible remaining pairwise alignments.   
       @param refCostFunc Cost function for the pairs of sequences containing the reference sequence.
       @param hypCostFunc Cost function for the pairs of sequences that do not contain the reference sequence.
   */
   public MultiSequenceAlignment( int n, PairwiseCostFunction<W, Cost> refCostFunc, PairwiseCostFunction<W, Cost> hypCostFunc )
   {
      initForRefWithHyps( n, refCostFunc, hypCostFunc );
   } 

   private void initForRefWithHyps( int n, PairwiseCostFunction<W, Cost> refCostFunc, PairwiseCostFunction<W, Cost> hypCostFunc )
   {
      n_ = n;
      costs_ = new PairwiseAlignCosts<PairwiseCostFunction<W, Cost>>( n_ );
      // Zero costs are taken from the reference cost function.
      costFactory_ = refCostFunc;
      // Only pairs with the lower index first are filled. Every lookup in this class uses that
      // order.
      for( int i = 1; i < n_; ++i )
      {
         costs_.setCostFunction( 0, i, refCostFunc );   
      }
      for( int i = 1; i < n_; ++i )
      {
         for( int j = i + 1; j < n_; ++j )
         {
            costs_.setCostFunction( i, j, hypCostFunc );
         }
      }
   }

   /**
       Change the cost between sequence i and j.
       @param i Index of first sequence.
       @param j Index of second sequence.
       @param costFunc New cost function for this pair of sequences.
   */
   public void setCostFunction( int i, int j, PairwiseCostFunction<W, Cost> costFunc )
   {
      // The last function set also becomes the source of zero costs.
      costFactory_ = costFunc;
      costs_.setCostFunction( i, j, costFunc );
      costs_.setCostFunction( j, i, costFunc );
   }

   /**
       Get the cost of the alignment of the sequences. 
       This is the minimum cost summation of the costs between all pairs of sequences.
   */
   public Cost getAlignCost( List<List<W>> refhyps )
   {
      return findAlignment( refhyps ).cost_;
   }

   /**
       Get the cost of the last alignment done with the "align" method.
       Note that this cost is the cost of the entire alignment, not the cost of the last step!
   */
   public Cost getLastAlignmentCost()
   {
      return lastAlignmentCost_;
   }

   /**
       Run alignment.
       @param refhyps Sequences to align. The first sequence is the reference sequence.
       @return The alignment is formatted in this way: Each element is an array of indecies into each sequence.
       The array starts with the index of the first sequence, then second, so on.
       The arrays are returned in the sequence's respective order.
       If the index in the array is null, then the squence does not have an element at that step
       of the alignment.
   */
   public List<Integer[]> align( List<List<W>> refhyps )
   {
      // Two-sequence results come straight from the pairwise matrix, whose pointers already run
      // from start to end.
      boolean is2Seqs = (n_ == 2) ? true : false;
      return backtrace( findAlignment( refhyps ), is2Seqs );
   }

   /**
       @param backtraceBelowTopRow Pass in true to 
       use the backtrace below the top row of the search matrix for
       a two sequence alignment and vice versa.
       @return Sequence of steps that represent the best alignment.
       Each step is an array of indecies into each sequence.
       The array starts with the index of the first sequence, then second, so the on.
       The arrays are returned in the sequence's respective order.
       If the index in the array is null, then the squence does not
     have an alignment at that step.
   */
   private ArrayList<Integer[]> backtrace( SearchState<Cost> ss, boolean backtraceBelowTopRow ) 
   {
      if( ss == null )
      {
         return new ArrayList<Integer[]>(0);
      }

      SearchState<Cost> pre = null;
      SearchState<Cost> next = null;
      int stepN = 0;
      // Search results point from the end back to the start, so the list is reversed in place.
      // This changes ptr_, so the same state cannot be backtraced twice.
      if( ! backtraceBelowTopRow )
      {
         //Reverse the linked list.
         stepN = 0;
         while( ss != null )
         {
            next = ss.ptr_;
            ss.ptr_ = pre;
            pre = ss;
            ss = next;
            ++stepN;
         }
         ss = pre;
      }
      else
      {
         //Count the steps, keeping the list as it is.
         next = ss;
         while( next != null )
         {
            next = next.ptr_;
            ++stepN;
         }
      }
      
      // Steps are one fewer than states; for example, 3 states give 2 steps.
      --stepN;
      ArrayList<Integer[]> alignment = new ArrayList<Integer[]>(stepN);

      stepCosts_ = new ArrayList<Cost>(stepN);

      //Backtrace.
      while( ss.ptr_ != null )
      {
         // Records the cost_ held by the state the step starts from.
         stepCosts_.add( ss.cost_ );
         Integer[] stepPos = new Integer[n_];
         for( int i = 0; i < n_; ++i )
         {
            int pos = ss.ptr_.state_.pos_[i];
            int stateListPos = ss.state_.pos_[i];
            // A sequence that advanced on this step gets its current index. For example, moving
            // from (1,2) to (2,2) gives {1, null}.
            if( pos > stateListPos )
            {
               stepPos[i] = stateListPos;
            }
         }
         alignment.add( stepPos );

         ss = ss.ptr_;
      }

      return alignment;
   }

   /**
       Run dp for all pairs of seqs. Align all the pairs.
       @param hyps array of arrays of vocab indecies.
       @return triangle matrix containing the alignments
        of all the pairs of seqs in the top right
        of the matrix.
   */
   private List<List<List<List<SearchState<Cost>>>>> findPairwiseAlignments( List<List<Integer>> hyps )
   {
      // Only cells with j > i hold a matrix; the others stay null.
      List<List<List<List<SearchState<Cost>>>>> refOrderMatrix = new ArrayList<List<List<List<SearchState<Cost>>>>>( hyps.size() );
      for( int i = 0; i < hyps.size(); ++i )
      {
         refOrderMatrix.add( new ArrayList<List<List<SearchState<Cost>>>>( hyps.size() ) );
         for( int j = 0; j < hyps.size(); ++j )
         {
            List<List<SearchState<Cost>>> cftot = null;
            if( j > i )
            {
              cftot = dpAlign( i, hyps.get(i), j, hyps.get(j) );
            }
            refOrderMatrix.get(i).add(cftot);
         }
      }

      return refOrderMatrix;
   }

   /**
    * Fills a (len1+1) by (len2+1) grid backwards from the end cell, which has zero cost. Each cell
    * ends up with the minimum cost of aligning the remaining suffixes, and ptr_ points one step
    * toward the end, so cell (0,0) holds the whole pairwise cost. Descending loops finish every
    * cell before its cost is pushed to its neighbours.
    */
   private List<List<SearchState<Cost>>> dpAlign( int seq1Index, List<Integer> seq1, int seq2Index, List<Integer> seq2 )
   {  
      List< List<SearchState<Cost>> > costMatrix = new ArrayList< List<SearchState<Cost>> >( seq1.size() + 1 );

      //Initialize cost matrix.
      for( int i = 0; i < seq1.size() + 1; ++i )
      {
         costMatrix.add( new ArrayList<SearchState<Cost>>( seq2.size() + 1 ) );
         for( int j = 0; j < seq2.size() + 1; ++j )
         {
            costMatrix.get(i).add( new SearchState<Cost>(i, j) );
         }
      }

      // Compute costs.
      costMatrix.get( costMatrix.size()-1 ).get( costMatrix.get(0).size()-1 ).set( costFactory_.getZeroCost(), null );
      for( int j = costMatrix.size()-1; j >= 0; --j )
      {
         for( int k = costMatrix.get(0).size()-1; k >= 0; --k )
         {
            SearchState<Cost> ss = costMatrix.get(j).get(k);
            if( j > 0 )
            {
               //Traverse horizontally forwards.
               Cost cost = costs_.getCost( seq1Index, seq1.get(j-1), seq2Index, vocabNonWordIndex_ );
               // Consumes seq1 element j-1 against the non-word. Ties keep the first pointer set,
               // because only a strictly lower cost replaces it.
               cost = ss.cost_.add( cost );
               SearchState<Cost> nextSs = costMatrix.get(j-1).get(k);
               if( nextSs.cost_ == null || nextSs.cost_.compareTo( cost ) > 0 )
               {
                  nextSs.set( cost, ss );
               }
            }
            if( k > 0 )
            {
               //Traverse vertically forwards.
               Cost cost = costs_.getCost( seq1Index, vocabNonWordIndex_, seq2Index, seq2.get(k-1) );
               cost = ss.cost_.add( cost );
               SearchState<Cost> nextSs = costMatrix.get(j).get(k-1);
               if( nextSs.cost_ == null || nextSs.cost_.compareTo( cost ) > 0 )
               {
                  nextSs.set( cost, ss );
               }
            }
            if( j > 0 && k > 0 )
            {
               //Traverse diagonally forwards.
               Cost cost = costs_.getCost( seq1Index, seq1.get(j-1), seq2Index, seq2.get(k-1) );
               cost = ss.cost_.add( cost );
               SearchState<Cost> nextSs = costMatrix.get(j-1).get(k-1);
               if( nextSs.cost_ == null || nextSs.cost_.compareTo( cost ) > 0 )
               {
                  nextSs.set( cost, ss );
               }
            }
         }
      }

      return costMatrix;
   }

   /**
    * Best-first search over joint positions. A state's total is its cost so far plus the sum of
    * pairwise optimal remaining costs. Both use the same pairwise costs, so no joint path can
    * finish below that sum.
    */
   private SearchState<Cost> computeAlignment( List<List<Integer>> hyps, List<List<List<List<SearchState<Cost>>>>> refOrderMatrix )
   {
      PriorityQueue< SearchState<Cost> > searchQueue = new PriorityQueue< SearchState<Cost> >( hyps.get(0).size() + 1 );
      HashMap< HashableIntArray, SearchState<Cost> > searchStateTable = new HashMap< HashableIntArray, SearchState<Cost> >();

      int[] pos = new int[n_];
      for( int j = 0; j < n_; ++j )
      {
         pos[j] = 0;
      }
      Cost futureCost = getFutureCost( refOrderMatrix, pos );
      SearchState<Cost> ss = new SearchState<Cost>(
                                                pos,
                                                costFactory_.getZeroCost(),
                                                futureCost,
                                                futureCost,
                                                null);

      int endCount = 0;
      BinaryIterator posIt = new BinaryIterator( n_ );
      int[] nextPos = new int[n_];

      while( true )
      {
         //Check for end.
         endCount = 0;
         for( int i = 0; i < n_; ++i )
         {
            boolean isEnd = ss.state_.pos_[i] == hyps.get(i).size();
            if( isEnd )
            {
               ++endCount;
            }
         }
         if( endCount == n_ )
         {
            break;
         }

         //Traverse all nieghbors of ss state and put lowest costs states in state graph.
         posIt.reset();
         // All-false would not move, so it is skipped.
         posIt.getNextPos();//Skip over the 0 position.
         while( ! posIt.isEnd() )
         {
            boolean[] advFlags = posIt.getNextPos();
            if( !getNextPos( hyps, ss.state_.pos_, advFlags, nextPos ) )
            {
               continue;
            }

            Cost cost = getCost( hyps, ss.state_.pos_, advFlags );
            cost.accu( ss.cost_ );
            Cost futCost = getFutureCost( refOrderMatrix, nextPos );
            Cost totCost = cost.add( futCost );
            SearchState<Cost> nextSs = new SearchState<Cost>(
                                    nextPos,
                                    cost,
                                    futCost,
                                    totCost,
                                    ss);

            //Get the search state that currently hashes with the next search state,
            //if any.
            SearchState<Cost> intlNextSs = searchStateTable.get( nextSs.state_ );
            // Superseded states are left in the queue. The table holds the current one for each
            // position, and stale entries are skipped when they are polled.
            if( intlNextSs == null )
            {
               //If nextSs does not exist, then add it.
               searchQueue.add( nextSs );
               searchStateTable.put( nextSs.state_, nextSs );
            }
            else
            {
               //An alignment with the same position already exists.
               //If old is lower cost, then don't add the new to the graph.
               if( intlNextSs.cost_.compareTo( cost ) <= 0 )
               {
                  continue;
               }
               else
               {
                  //New is lower cost. Add new and invalidate old.
                  searchQueue.add( nextSs );
                  searchStateTable.put( nextSs.state_, nextSs );
               }
            }
         }

         //Find next node with the lowest cost that is still valid.
         while( true )
         {
            ss = searchQueue.poll();
            //Check if the position state hashes with another state, if so,
            //then this state is invalid.
            SearchState<Cost> intl = searchStateTable.get( ss.state_ );
            if( intl == ss )
            {
               //If the hashed element has the same pointer in memory, then this
               //element is valid.
               break;
            }
         }
      }//end while( true )

      return ss;
   }

   /**
    * Adds, for every pair i < j, the remaining-cost cell at (pos[i], pos[j]). For n 3 that is
    * three cells.
    */
   private Cost getFutureCost( List<List<List<List<SearchState<Cost>>>>> refOrderMatrix, int[] pos )
   {
      Cost futureCost = costFactory_.getZeroCost();
      for( int i = 0; i < n_; ++i )
      {
         for( int j = i+1; j < n_; ++j )
         {
            SearchState<Cost> ss = refOrderMatrix.get( i ).get( j )
                     .get( pos[i] ).get( pos[j] );
            futureCost.accu( ss.cost_ );
         }
      }

      return futureCost;
   }

   private boolean getNextPos( List<List<Integer>> hyps, int pos[], boolean advFlags[], int nextPos[] )
   {
      for( int i = 0; i < n_; ++i )
      {
         // On failure, nextPos is left partly filled.
         nextPos[i] = pos[i] + ( advFlags[i] ? 1 : 0 );
         if( nextPos[i] > hyps.get(i).size() )
         {
            //Some hyp position is out of bounds. Next pos invalid.
            return false;
         }
      }
      return true;
   }

   private SearchState<Cost> findAlignment( List<List<W>> refhyps )
   {
      //Convert words to ints.
      List< List<Integer> > hyps = wordToVocabIndex( refhyps, costs_.getVocab() );

      //Find pairwise alignments.
      List<List<List<List<SearchState<Cost>>>>> refOrderMatrix = findPairwiseAlignments( hyps );

      SearchState<Cost> ss = null;
      // Only more than two sequences need the joint search.
      if( n_ > 2 )
      {
         //Search for alignment path through simultaneous dynamic programming.
         ss = computeAlignment( hyps, refOrderMatrix );
      }
      else
      {
         //Just two sequences.
         int seq1Index = 0;
         int seq2Index = 1;
         ss = refOrderMatrix.get(seq1Index).get(seq2Index).get(0).get(0);
      }

      // For two sequences this is cell (0,0), the total pairwise cost.
      lastAlignmentCost_ = ss.cost_;

      return ss;
   }

   /**
      Convert words to vocab indexes and updates vocab with all the words not
      already in the vocab.
   */
   public List<List<Integer>> wordToVocabIndex( List<List<W>> refs, ArrayList<W> vocabReference )
   {
      List<List<Integer>> indexRefs = new ArrayList< List<Integer> >();
      HashMap<W, Integer> wordMap = new HashMap<W, Integer>(vocabReference.size());
      for( int i = 0; i < vocabReference.size(); ++i )
      {
         wordMap.put( vocabReference.get( i ), i );
      }

      for( ListIterator<List<W>> it1 = refs.listIterator(); it1.hasNext(); )
      {
         List<W> ref = it1.next();

         List<Integer> nRef = new ArrayList<Integer>();
         indexRefs.add( nRef );

         for( ListIterator<W> it2 = ref.listIterator(); it2.hasNext(); ) 
         {
            W word = it2.next();
            Integer getIndex = wordMap.get( word );
            int index;
            if( getIndex == null )
            {
               wordMap.put( word, vocabReference.size() );
               index = vocabReference.size();
               vocabReference.add( word );
            }
             else
            {   
               index = getIndex;
            }   
            nRef.add( index );
         }
      } 

      return indexRefs;
   }

   /**
    * Sums pair costs over pairs where at least one sequence advances. A side that does not advance
    * uses the non-word, index 0. With flags {T,F,T}, pair (0,1) is word against non-word, pair
    * (0,2) is word against word, and pair (1,2) is non-word against word.
    */
   private Cost getCost( List<List<Integer>> hyps, int[] pos, boolean[] advFlags )
   {
      Cost cost = costFactory_.getZeroCost();
      for( int i = 0; i < n_; ++i )
      {
         //Number 0 represents nonword.
         int h1 = ( advFlags[i] ) ? hyps.get(i).get(pos[i]) : vocabNonWordIndex_;

         for( int j = i + 1; j < n_; ++j )
         {
            if( ! ( advFlags[i] || advFlags[j] ) )
            {
               continue;
            }

            int h2 = ( advFlags[j] ) ? hyps.get(j).get(pos[j]) : vocabNonWordIndex_;
            Cost costIJ = costs_.getCost( i, h1, j, h2 );
            cost.accu( costIJ );
         }
      }

      return cost;
   }
}
