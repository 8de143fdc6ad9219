package com.jalmevan.xcalibur.tools.scoring;

import com.jalmevan.xcalibur.fsm.FsmGraph;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.jalmevan.xcalibur.xml.NodeList;

/**
 * Base class to describe mappers. A Mapper describes how strings should
 * be mapped by the scoring aligner. Map functions are the FSMGraph descriptions
 * of the strings to map from and to map to.
 */
public class HypoAlignmentMapper extends RefObject {
	/**
	 * Wraps a native HypoAlignmentMapper object.
	 * @param cObject Native object reference
	 */
	public HypoAlignmentMapper(long cObject) {
		super(cObject);
	}
	/**
	 * Applies the mapper to the supplied FSG. The mapper is applied to
	 * everything other than the STM utterance text fields of the graph.
	 * @param graph The graph
	 */
	public native void apply(FsmGraph graph);
	/**
	 * Applies the mapper to the hypothesis part of the supplied FSG.
	 * The mapper is NOT applied the STM hypothesis vocabulary.
	 * @param graph The graph
	 */
	public native void applyToHypo(FsmGraph graph);
	/**
	 * Applies the mapper to the reference part of the supplied FSG.
	 * The mapper is NOT applied the STM reference vocabulary marker.
	 * @param graph The graph
	 */
	public native void applyToRef(FsmGraph graph);
	/**
	 * Returns true if the mapper should be applied to the hypothesis part of
	 * the FSG.
	 * @return true if the mapper should be applied to the hypothesis part of
	 * the FSG.
	 */
	public native boolean getApplyToHypo();
	/**
	 * Returns true if the mapper should be applied to the reference part of
	 * the FSG.
	 * @return true if the mapper should be applied to the reference part of
	 * the FSG.
	 */
	public native boolean getApplyToRef();
	/**
	 * Sets whether or not to apply the mapper on the hypothesis part of
	 * the FSG.
	 * @param applyToHypo true if the mapper should be applied to the hypothesis part of
	 * the FSG.
	 */
	public native void setApplyToHypo(boolean applyToHypo);
	/**
	 * Sets whether or not to apply the mapper on the reference part of
	 * the FSG.
	 * @param applyToRef true if the mapper should be applied to the reference part of
	 * the FSG.
	 */
	public native void setApplyToRef(boolean applyToRef);
	/**
	 * Descriptor class for HypoAlignmentMapper objects.
	 * @see Descriptor
	 */
	static public class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public static final long serialVersionUID = 1L;
		/**
		 * Constructor.
		 * @param tag The tag identifying the object to be created.
		 * @param attrs The attributes of an object to be created.
		 * @param parent The parent node of this descriptor.
		 * @param document The document in which the object to be created is being defined.
		 */
		public Descriptor(String tag, Attributes attrs, Node parent, Document document) {
			super(tag, attrs, parent, document);
		}
		/**
		 * Regex and case mappers take their rules from child nodes or the case flag, so 'from' and
		 * 'to' are rejected for them.
		 */
		public void assertNoFromOrToAttributes() {
			String from = getAttribute("from");
			String to = getAttribute("to");
			if (from != null || to != null) 
				throw new IllegalArgumentException("HypoAlignmentMapper with HypoAlignmentRegexSubs cannot have 'from' or 'to' specified");
		}
		/**
		 * Mapper kind goes by precedence: child nodes give a regex mapper, otherwise 'ignoreCase'
		 * gives a case mapper, otherwise 'from' and 'to' give a multiword mapper.
		 */
		public Object buildObject(boolean register) throws Throwable {
			boolean replace = getBooleanAttribute("replace", false);
			boolean ignoreCase = getBooleanAttribute("ignoreCase", false);
			String applyTo = getAttribute("applyTo");
			HypoAlignmentMapper obj = null;
			// Resolved before any mapper is built, so an invalid 'applyTo' throws before a native
			// object is allocated.
			boolean applyToRef = getApplyToRef(applyTo);
			boolean applyToHypo = getApplyToHypo(applyTo);
			if (getChildNodes().getLength() > 0) {
				assertNoFromOrToAttributes();
				HypoAlignmentRegexMapper regexMapper = createRegexMapper(replace);
				obj = regexMapper;
				// Rules are attached after the filter variant is chosen, so filter attribute
				// errors surface before any child is built.
				getRegexSubs(regexMapper, register);
			}
			else if (ignoreCase) {
				assertNoFromOrToAttributes();
				obj = new HypoAlignmentCaseMapper(replace);
			}
			else {
				String from = getAttribute("from");
				String to = getAttribute("to");
				if (from == null)
					throw new IllegalArgumentException("HypoAlignmentMapper requires either 'from' or HypoAlignmentRegexSub children to be specified");
				if (to == null)
					throw new IllegalArgumentException("HypoAlignmenMapper requires attribute 'to' when attribute 'from' is specified");
				// Splits on runs of whitespace, so "a  b" gives [a, b].
				String[] fromWords = from.split("\\s+");
				// An empty 'to' must give zero words: "".split gives one empty string, an array of
				// length 1, not length 0.
				String[] toWords = (to.length() > 0)? to.split("\\s+"): new String[0];
				obj = new HypoAlignmentMultiwordMapper(fromWords, toWords, replace);
			}
			// Direction flags are applied after construction, the same way for all three mapper
			// kinds.
			obj.setApplyToRef(applyToRef);
			obj.setApplyToHypo(applyToHypo);
			if (register) setObject(obj);
			buildNodes(obj, register);
			return obj;
		}
		public HypoAlignmentRegexMapper createRegexMapper(boolean replace) {
			String matchPrefix = getAttribute("matchPrefix");
			String matchSuffix = getAttribute("matchSuffix");
			String matchRegex = getAttribute("matchRegex");
			String nonmatchPrefix = getAttribute("nonmatchPrefix");
			String nonmatchSuffix = getAttribute("nonmatchSuffix");
			String nonmatchRegex = getAttribute("nonmatchRegex");
			// Prefix or suffix attributes cannot be combined with regex attributes; with none of
			// them, a plain regex mapper is built.
			if (matchPrefix != null || matchSuffix != null || nonmatchPrefix != null || nonmatchSuffix != null) {
				if (matchRegex != null || nonmatchRegex != null)
					throw new IllegalArgumentException("HypoAlignmentMapper can filter replacement rules by 'matchPrefix' + 'matchSuffix' or 'matchRegex' but not both.");
				return createRegexMapperPrefixFilter(matchPrefix, nonmatchPrefix, matchSuffix, nonmatchSuffix, replace);
			}
			else if (matchRegex != null || nonmatchRegex != null) {
				return createRegexMapperRegexFilter(matchRegex, nonmatchRegex, replace);
			}
			else {
				return new HypoAlignmentRegexMapper(replace);
			}
		}
		/**
		 * Prefix and suffix may each be matching or non-matching but not both; for example,
		 * nonmatchSuffix="s" alone gives suffix "s" with its flag false and a null prefix with its
		 * flag false.
		 */
		public HypoAlignmentRegexMapperPrefixFilter createRegexMapperPrefixFilter(String matchPrefix, String nonmatchPrefix, String matchSuffix, String nonmatchSuffix, boolean replace) {
			if (matchPrefix != null && nonmatchPrefix != null)
				throw new IllegalArgumentException("HypoAlignmentMapper cannot have both matching and nonmatching prefix attributes.");
			if (matchSuffix != null && nonmatchSuffix != null)
				throw new IllegalArgumentException("HypoAlignmentMapper cannot have both matching and nonmatching suffix attributes.");
			Boolean prefixMatching = matchPrefix != null;
			String prefix = prefixMatching? matchPrefix: nonmatchPrefix;
			Boolean suffixMatching = matchSuffix != null;
			String suffix = suffixMatching? matchSuffix: nonmatchSuffix;
			return new HypoAlignmentRegexMapperPrefixFilter(prefix, prefixMatching, suffix, suffixMatching, replace);
		}
		/**
		 * The flag records which of the two regex attributes was supplied.
		 */
		public HypoAlignmentRegexMapperRegexFilter createRegexMapperRegexFilter(String matchRegex, String nonmatchRegex, boolean replace) {
			if (matchRegex != null && nonmatchRegex != null)
				throw new IllegalArgumentException("HypoAlignmentMapper cannot have both matching and nonmatching regex attributes.");
			Boolean matching = matchRegex != null;
			String regex = matching? matchRegex: nonmatchRegex; 
			return new HypoAlignmentRegexMapperRegexFilter(regex, matching, replace);			
		}
		/**
		 * Substring test: null means both sides, and any value containing 'ref' means reference
		 * only, even when it also contains 'hypo'.
		 */
		public boolean getApplyToHypo(String applyTo) {
			if (applyTo == null) return true; // default on
			if (applyTo.contains("ref")) return false;
			if (applyTo.contains("hypo")) return true;
			throw new IllegalArgumentException("HypoAlignmentSubstitution attribute 'applyTo' has invalid value '" + applyTo + "'");
		}
		/**
		 * Must mirror getApplyToHypo, so that a non-null value enables exactly one side.
		 */
		public boolean getApplyToRef(String applyTo) {
			if (applyTo == null) return true; // default on
			if (applyTo.contains("ref")) return true;
			if (applyTo.contains("hypo")) return false;
			throw new IllegalArgumentException("HypoAlignmentSubstitution attribute 'applyTo' has invalid value '" + applyTo + "'");
		}
		/**
		 * Children are built in document order, which becomes rule evaluation order; children that
		 * are not rules are built but not added.
		 */
		public void getRegexSubs(HypoAlignmentRegexMapper obj, boolean register) throws Throwable {
			NodeList nodes = getChildNodes();
			int n = nodes.getLength();
			for (int i = 0; i < n; i++) {
				Node node = nodes.item(i);
				Object result = buildNode(node, obj, register);
				if (result instanceof HypoAlignmentRegexSub) obj.add((HypoAlignmentRegexSub) result);
			}
		}
		@Override
		public final Class<?> getType() {return HypoAlignmentMapper.class;}
	}
}
