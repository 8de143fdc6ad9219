/*
 * Rewrites the pronunciations in a label so that they match dictionary pronunciations with the
 * same phone sequence. Construction loads one or more dictionaries into dictionary_. For each word
 * it stores every pron's inst indices and the phoneAttrib value of each inst, and it resolves the
 * preserveInsts names to attribute/value sets. map(LabelIterator) then walks the label three
 * times: getNewProns finds a replacement pron for each word-start frame, logMappings optionally
 * logs them, and map(Label, HashMap) writes the replacement insts. getNewPron also adds entries to
 * dictionary_ as a cache, so a label pron seen again is resolved without comparing phones.
 */
package com.jalmevan.xcalibur.hmm;

import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.inducer.Dict;
import com.jalmevan.xcalibur.inducer.DictIterator;
import com.jalmevan.xcalibur.inducer.Inst;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.recognition.DictionaryBase;
import com.jalmevan.xcalibur.recognition.RecognizerSync;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.recognition.IRecognizerContext;
import com.talmezo.recognition.IRecognizerContextDictation;
import com.talmezo.recognition.IRecognizerContextGrammar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LabelPronMapper extends LabelMapper {
	
	/**
	 * Record for one dictionary pron: pron_ holds inst indices, phones_ holds the phoneAttrib
	 * value of the inst at the same position, and depProns_ holds label prons that getNewPron has
	 * already mapped to pron_.
	 */
	public static class PronPhones {
		public ArrayList<Integer> pron_;
		public ArrayList<Integer> phones_;
		public ArrayList<ArrayList<Integer>> depProns_;
		
		public PronPhones(ArrayList<Integer> pron, ArrayList<Integer> phones) {
			pron_ = pron;
			phones_ = phones;
			depProns_ = new ArrayList<ArrayList<Integer>>(0);
		}
	}
	
	public String phoneAttrib_;
	/**
	 * Index of phoneAttrib_ in instMap_, resolved once by each constructor and read by
	 * getPhoneSequence.
	 */
	public int    phoneAttribX_;
	
	/**
	 * Maps word text to all of its prons in the order they were added; getNewPron appends to these
	 * lists.
	 */
	public HashMap<String, ArrayList<PronPhones>> dictionary_ = new HashMap<String, ArrayList<PronPhones>>(60000);
	
	/**
	 * One attribute index and the value a preserved inst has for it.
	 */
	public class Attrib {
		public int attribX_;
		public int valueX_;
		public Attrib(int attribX, int valueX) {
			attribX_ = attribX;
			valueX_ = valueX;
		}
	}
	/**
	 * Maps each preserved inst name to that inst's full attribute/value list; an inst matches the
	 * name only when it has every listed value.
	 */
	public HashMap<String, ArrayList<Attrib>> preserveInsts_;
	
	public InstMap instMap_;
	
	public boolean debugLogging_ = false;
	
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		
		public static final long serialVersionUID = 1;
		
		public Descriptor(String tagName, Attributes attribs, Node parent, Document doc) {
			super(tagName, attribs, parent, doc);
		}
		
		/**
		 * Builds the mapper from the phoneAttrib, preserveInsts (inst names separated by spaces)
		 * and debug attributes.
		 */
		@SuppressWarnings("unchecked")
		public Object buildObject(Dict dict, RecognizerSync recognizer, boolean register)
		throws Throwable {
			Log.getInfo().write("\n" + this.toString() + "\n");

			String phoneAttrib = this.getAttribute("phoneAttrib");
			String preserveInstsAttrib = this.getAttribute("preserveInsts");
			List preserveInsts = Arrays.asList(preserveInstsAttrib.split(" +"));
			// An empty attribute splits into one empty string, which is replaced by an empty list
			// so that no inst name is looked up.
			if (preserveInsts.size() == 1 && ((String) preserveInsts.get(0)).length() == 0) {
				preserveInsts = new ArrayList(0);
			}
			boolean debug = this.getBooleanAttribute("debug", false);
			
			LabelPronMapper mapper;
			// With a Dict, only that dictionary is read; otherwise dictionaries are gathered from
			// the recognizer's contexts.
			if (dict != null) {
				mapper = new LabelPronMapper(dict, phoneAttrib, preserveInsts);
			} else {
				mapper = new LabelPronMapper(recognizer, phoneAttrib, preserveInsts);
			}
			mapper.setDebugLogging(debug);
			if (register) {
				this.setObject(mapper);
			}
			this.buildNodes(mapper, register);

			return mapper;
		}
	}
	
	/**
	 * Converts between the boxed lists kept in PronPhones and the int arrays used by Dict and
	 * InstMap.
	 */
	public int[] asArray(ArrayList<Integer> al) {
		int[] array = new int[al.size()];
		for (int i = 0; i < al.size(); ++i) {
			array[i] = al.get(i).intValue();
		}
		return array;
	}
	public ArrayList<Integer> asList(int[] array) {
		ArrayList<Integer> list = new ArrayList<Integer>(array.length);
		for (int n : array) {
			list.add(n);
		}
		return list;
	}
	
	public LabelPronMapper(Dict dict, String phoneAttrib, List<String> preserveInsts) {
		
		phoneAttrib_ = phoneAttrib;
		instMap_ = (InstMap) dict.getInstMap();
		phoneAttribX_ = instMap_.getAttribIndex(phoneAttrib_);
		
		// addDict comes last because getPhoneSequence needs instMap_ and phoneAttribX_ to be set.
		this.initPreserveInstances(preserveInsts);
		
		addDict(dict);
	}
	
	public LabelPronMapper(RecognizerSync recognizer, String phoneAttrib, List<String> preserveInsts) {
		
		phoneAttrib_ = phoneAttrib;
		// The InstMap comes from the acoustic engine's model inducer, so every context dictionary
		// is read against this one map.
		instMap_ = (InstMap) recognizer.getEngineAcoustic().getHmmMap().getModelInducer().getInstMap();
		phoneAttribX_ = instMap_.getAttribIndex(phoneAttrib_);
		
		this.initPreserveInstances(preserveInsts);
		
		IRecognizerContext contexts[] = recognizer.getContexts();
		for (IRecognizerContext context : contexts) {
			// Only dictation and grammar contexts contribute; a word found in two dictionaries
			// gets the prons of both, duplicates included.
			if (context instanceof IRecognizerContextDictation || context instanceof IRecognizerContextGrammar) {
				DictionaryBase dictBase = (DictionaryBase) context.getDictionary();
				Dict dict = dictBase.getDict();
				addDict(dict);
			}
		}
	}
	
	/**
	 * Each dictionary entry appends one PronPhones to its word's list, and the list is created on
	 * the word's first entry; a word with two prons yields a list of two, in iterator order.
	 */
	public void addDict(Dict dict) {
		DictIterator it = dict.begin();
		while (!it.isNull()) {
			String word = it.getWord();
			ArrayList<PronPhones> prons = dictionary_.get(word);
			if (prons == null) {
				prons = new ArrayList<PronPhones>(1);
				dictionary_.put(word, prons);
			}
			int[] pron = it.getArray();
			ArrayList<Integer> prondesc = asList(pron);
			ArrayList<Integer> phones = getPhoneSequence(pron);
			prons.add(new PronPhones(prondesc, phones));
			it.next();
		}
	}
	
	public InstMap getInstMap() {
		return instMap_;
	}
	
	/**
	 * Reads one word's insts from it and returns a dictionary pron to put in their place, or null
	 * when the label pron stays.
	 */
	public ArrayList<Integer> getNewPron(LabelItemIterator it, Vocab vocab) {
		
		String word = vocab.getWord(it.getWord());
		
		// All of the word's insts are consumed before any early return, so the iterator always
		// ends at the next word boundary or at the end; getNewProns relies on this to advance, and
		// the do-while takes at least one inst.
		ArrayList<Integer> prondesc = new ArrayList<Integer>();
		do {
			prondesc.add(it.getInst());
			it.nextInst();
		} while (!it.isNull() && !it.isWordBoundary());
		
		ArrayList<PronPhones> prons = dictionary_.get(word);
		if (prons == null) {
			// No prons for this word in the dictionary
			return null;
		}

		// If the current pron is already in the dictionary, we don't need to substitute it.
		// Simultaneously, check if the current pron is in the pron substitution cache.
		for (PronPhones pp : prons) {
			if (pp.pron_.equals(prondesc)) {
				// Current pron is in the dictionary already
				return null;
			}
			for (ArrayList<Integer> al : pp.depProns_) {
				if (al.equals(prondesc)) {
					// Current pron is a key for a pron substitution
					if (debugLogging_) {
						Log.getInfo().write("Found cached substitution for word '" + word + "'\n");
					}
					return pp.pron_;
				}
			}
		}
		
		// Get phones for current pron
		ArrayList<Integer> phones = getPhoneSequence(asArray(prondesc));
		
		// Look for a pron with same phone pattern in the dictionary
		for (PronPhones pp : prons) {
			if (pp.phones_.equals(phones)) {
				ArrayList<Integer> prondesc2 = preserveInstances(prondesc, pp.pron_);
				// When preservation turns the candidate into the label pron itself, that pron is
				// stored as a new dictionary entry, so later occurrences return null in the first
				// loop.
				if (prondesc2.equals(prondesc)) {
					// Dictionary pron does not need any change
					// (It has the exact same insts as the current pron)
					prons.add(new PronPhones(prondesc2, pp.phones_));
					return null;
				}
				// Otherwise the label pron becomes a dependent of the entry equal to prondesc2 (a
				// new entry if none exists), so the cache loop returns that entry next time.
				boolean addNewEntry = true;
				for (PronPhones pp2 : prons) {
					if (pp2.pron_.equals(prondesc2)) {
						pp2.depProns_.add(prondesc);
						addNewEntry = false;
						break;
					}
				}
				if (addNewEntry) {
					PronPhones pp2 = new PronPhones(prondesc2, pp.phones_);
					pp2.depProns_.add(prondesc);
					prons.add(pp2);
				}
				return prondesc2;
			}
		}
		
		// No dictionary pron shares the phone sequence, so the label pron stays.
		return null;
	}
	
	/**
	 * Keys are the frame of each word's first inst; unchanged words get no key.
	 */
	public HashMap<Integer, ArrayList<Integer>> getNewProns(Label label, Vocab vocab) {
		HashMap<Integer, ArrayList<Integer>> newProns = new HashMap<Integer, ArrayList<Integer>>();
		LabelItemIterator it = label.begin();
		while (!it.isNull()) {
			int frame = it.getFrame();
			ArrayList<Integer> newPron = getNewPron(it, vocab);
			if (newPron != null) {
				newProns.put(frame, newPron);
			}
		}
		return newProns;
	}
	
	/**
	 * Example: pron [3, 7] gives [phoneAttrib value of inst 3, phoneAttrib value of inst 7], one
	 * phone per inst.
	 */
	public ArrayList<Integer> getPhoneSequence(int[] pron) {
		Inst[] insts = instMap_.getAt(pron);
		ArrayList<Integer> phones = new ArrayList<Integer>(insts.length);
		for (int i = 0; i < insts.length; ++i) {
			phones.add(insts[i].getValue(phoneAttribX_, instMap_));
		}
		return phones;
	}

	/**
	 * Each name is resolved with forName, and every attribute of that inst is recorded together
	 * with its value.
	 */
	public void initPreserveInstances(List<String> preserveInsts) {
		preserveInsts_ = new HashMap<String, ArrayList<Attrib>>();
		for (Object o : preserveInsts) {
			String name = (String) o;
			int iref = instMap_.forName(name);
			Inst inst = instMap_.getAt(iref);
			int[] attribs = inst.getAttribs(instMap_);
			ArrayList<Attrib> alAttribs = new ArrayList<Attrib>(attribs.length);
			for (int attribX : attribs) {
				alAttribs.add(new Attrib(attribX, inst.getValue(attribX, instMap_)));
			}
			preserveInsts_.put(name, alAttribs);
		}
	}
	
	/**
	 * At each word whose first frame has a replacement, each replacement inst is passed to
	 * label.addInst at the current frame while stepping through the word's insts, stopping at the
	 * end of the replacement or of the label; other words are skipped whole. The keys must come
	 * from getNewProns on this same label.
	 */
	public void map(Label label, HashMap<Integer, ArrayList<Integer>> newProns) {
		LabelItemIterator it = label.begin();
		while (!it.isNull()) {
			ArrayList<Integer> newPron = newProns.get(it.getFrame());
			if (newPron != null) {
				for (int i = 0; !it.isNull() && (i < newPron.size()); ++i) {
					label.addInst(it.getFrame(), newPron.get(i).intValue());
					it.nextInst();
				}
			} else {
				it.nextWord();
			}
		}
	}
	@Override
	public void map(LabelIterator labelIt) {
		Vocab vocab = labelIt.getLabelMap().getVocab();
		Label label = labelIt.getLabel();
		// Replacements are computed over the whole label before any change, and logging runs
		// before map so that it prints the old insts still in the label.
		HashMap<Integer, ArrayList<Integer>> newProns = getNewProns(label, vocab);
		logMappings(labelIt, newProns);
		map(label, newProns);
	}
	
	/**
	 * Follows the same word walk as map but only reads: old inst names come from the label, and
	 * new ones are formatted with the label map's InstMap.
	 */
	public void logMappings(LabelIterator labelIt, HashMap<Integer, ArrayList<Integer>> newProns) {
		if (!debugLogging_) {
			return;
		}
		Label label = labelIt.getLabel();
		LabelMap labelMap = labelIt.getLabelMap();
		InstMap instMap = (InstMap) labelMap.getInstMap();
		Vocab vocab = labelMap.getVocab();
		LabelItemIterator it = label.begin();
		while (!it.isNull()) {
			int frame = it.getFrame();
			ArrayList<Integer> newPron = newProns.get(frame);
			if (newPron != null) {
				String word = vocab.getWord(it.getWord());
				StringBuffer oldPron = new StringBuffer();
				do {
					oldPron = oldPron.append(it.getInstName());
					oldPron = oldPron.append(' ');
					it.nextInst();
				} while (!it.isNull() && !it.isWordBoundary());
				StringBuffer newPronBuf = new StringBuffer();
				Iterator i = newPron.iterator();
				while (i.hasNext()) {
					Integer n = (Integer) i.next();
					newPronBuf.append(instMap.toString(n.intValue()));
					newPronBuf.append(' ');
				}
				Log.getInfo().write("Mapping word '" + word
					+ "' at frame "
					+ frame
					+ " from pron '"
					+ oldPron
					+ "' to new pron '"
					+ newPronBuf
					+ "'\n");
			} else {
				it.nextWord();
			}
		}
	}
	
	/**
	 * Returns dest, or a copy of it in which a dest inst is renamed with concatenateDesc(its name,
	 * preserved name) when the source inst at the same position has all of that name's values and
	 * the dest inst does not. Example: name N holds {x=1}, source [s0, s1] with s1 x=1, dest [d0,
	 * d1] with d1 x=2 gives [d0, concat(d1, N)]. Unchanged input returns the dest object itself,
	 * and positions run over the length of source.
	 */
	public ArrayList<Integer> preserveInstances(ArrayList<Integer> source, ArrayList<Integer> dest) {
		boolean prondescChanged = false;
		ArrayList<Integer> prondesc = new ArrayList<Integer>(dest.size());
		for (int i = 0; i < source.size(); ++i) {
			prondesc.add(dest.get(i));
			Integer is = source.get(i);
			Inst inst_is = instMap_.getAt(is.intValue());
			Integer id = dest.get(i);
			Inst inst_id = instMap_.getAt(id.intValue());
			Iterator iter = preserveInsts_.keySet().iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				ArrayList<Attrib> attribs = preserveInsts_.get(name);
				// Check if source inst matches all attribs of the preserved instance
				boolean match_s = true;
				Iterator attribIter = attribs.iterator();
				while (attribIter.hasNext()) {
					Attrib attrib = (Attrib) attribIter.next();
					// Every attribute is checked, and any mismatch clears the flag.
					if (inst_is.getValue(attrib.attribX_, instMap_) != attrib.valueX_) {
						match_s = false;
					}
				}
				if (match_s) {
					// Check if dest inst matches the same attribs
					boolean match_d = true;
					attribIter = attribs.iterator();
					while (attribIter.hasNext()) {
						Attrib attrib = (Attrib) attribIter.next();
						if (inst_id.getValue(attrib.attribX_, instMap_) != attrib.valueX_) {
							match_d = false;
						}
					}
					// Because prondesc.get(i) is read again here, several matching names at one
					// position are appended one after another.
					if (!match_d) {
						// Source has member instance name, but dest inst does
						// not.
						// Append member instance name to dest inst.
						prondesc.set(i, instMap_.concatenateDesc(instMap_.toString(prondesc.get(i).intValue()), name));
						prondescChanged = true;
					}
				}
			}
		}
		if (prondescChanged) {
			return prondesc;
		}
		return dest;
	}
	
	public void setDebugLogging(boolean debugLogging) {
		debugLogging_ = debugLogging;
	}
}
