package com.jalmevan.xcalibur.fsm;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.recognition.Graph;
import com.jalmevan.xcalibur.word.Vocab;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Wraps a native FSM. Both constructors pass the handle returned by a static FsmZeroCosts_ factory
 * straight to Fsm.
 */
public class FsmZeroCosts extends Fsm {
	
	public FsmZeroCosts(ObjectInputStream stream, Vocab vocab, Vocab transVocab) {
		super(FsmZeroCosts_(stream, vocab, transVocab));
	}
	
	@Override
	public native void saveObject(ObjectOutputStream stream);
	
	public native long state2origState(long state);
	
	public static native long FsmZeroCosts_(ObjectInputStream stream, Vocab vocab, Vocab transVocab);
	
	public FsmZeroCosts(Fsm fsm) {
		super(FsmZeroCosts_(fsm));
	}

	public static native long FsmZeroCosts_(Fsm fsm);
	
	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String name, Attributes attrs, Node parent, Document doc) {
			super(name, attrs, parent, doc);
		}
		@Override
		public final Class getType() {
			return FsmZeroCosts.class;
		}
		/**
		 * Builds from the graph's FSM. When register is set, the object is set on this descriptor
		 * before buildNodes runs, so it is already registered while the child nodes are built.
		 */
		public Object buildObject(Graph graph, boolean register) throws Throwable {
			FsmZeroCosts fsm = new FsmZeroCosts(graph.getFsm());
			if (register)
				this.setObject(fsm);
			this.buildNodes(fsm, register);
			return fsm;
		}
	}
}
