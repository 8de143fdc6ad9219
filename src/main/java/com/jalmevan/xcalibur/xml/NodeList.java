/*
 * Fixed array of nodes with a typed iterator over it. The Vector and array constructors copy their
 * source, so later changes to the source do not reach the list. NodeIterator walks the list
 * returning only items of a given class, optionally rejecting a list containing any other class up
 * front.
 */
package com.jalmevan.xcalibur.xml;

import java.util.Iterator;
import java.util.Vector;

public class NodeList
{

	public Node[] nodes_ = null;

	public NodeList()
	{
		nodes_ = null;
	}

	public NodeList(Node node)
	{
		nodes_ = new Node[1];
		nodes_[0] = node;
	}


	public NodeList(Vector v)
	{
		nodes_ = new Node[v.size()];
		v.copyInto(nodes_);
	}

	public NodeList(Node [] nodes)
	{
		nodes_ = new Node[nodes.length];
		System.arraycopy(nodes, 0, nodes_, 0, nodes.length);
	}


	public int getLength()
	{
		return nodes_.length;
	}

	public Node item(int index)
	{
		return nodes_[index];
	}

	public <T extends Node> Iterator<T> iterator(Class<T> clazz, boolean typecheck)
	{
		return new NodeList.NodeIterator<T>(this, clazz, typecheck);
	}

	public class NodeIterator<T extends Node> implements Iterator<T>
	{
		public NodeList nodeList_ = null;
		public int index_ = -1;
		public boolean matchAll_ = false;
		public Class<T> clazz_ = null;

		public NodeIterator(NodeList nodeList, Class<T> clazz, boolean typeCheck)
		{
			nodeList_ = nodeList;
			clazz_ = clazz;
			// With typeCheck, one node of another class fails construction; without it, such nodes
			// are silently skipped.
			if (typeCheck)
			{
				for (int i = 0; i < nodeList_.getLength(); i++)
					if (!clazz_.isInstance(nodeList_.item(i)))
						throw new IllegalArgumentException("NodeList contains Nodes that are not of type " + clazz.getName());
			}
		}

		/**
		 * Moves index_ past non-matching nodes so next lands on a match. Example: for [Text, Ref,
		 * Text] with Ref, it skips index 0, and after the Ref is returned it skips index 2 and
		 * reports false.
		 */
		public boolean hasNext()
		{
			while (index_+1 < nodeList_.getLength())
			{
				Node node = nodeList_.item(index_+1);
				if (clazz_.isInstance(node))
					return true;
				index_++;
			}
			return false;
		}

		public T next()
		{
			if (hasNext())
			{
				Node node = nodeList_.item(++index_);
				if (clazz_.isInstance(node))
					return clazz_.cast(nodeList_.item(index_));
			}
			// Past the last match this returns null.
			return null;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}

	}

}
