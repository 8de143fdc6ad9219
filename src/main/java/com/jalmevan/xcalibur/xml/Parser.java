/*
 * Runs a validating, non-namespace-aware JAXP SAX parser with a Document as the handler, so each
 * parse fills that document's node tree and id table. The entity base methods pass through to the
 * document, which applies the base when resolving DTD system ids.
 */
package com.jalmevan.xcalibur.xml;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Parser
{
	public Document doc_ = null;
	public SAXParser parser_ = null;

	public Parser(Document doc)
		throws InstantiationException
	{
		doc_ = doc;
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness the handler's qName carries the tag exactly as written,
		// which the document uses to pick descriptors.
		factory.setNamespaceAware(false);
		factory.setValidating(true);
		try {
			parser_ = factory.newSAXParser();
		} catch (SAXException e) {
			throw new RuntimeException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new InstantiationException("No SAX validating parser found");
		}
	}


	public String getEntityBase()
	{
		return doc_.getEntityBase();
	}
	
	public void parse(Reader xmlReader)
		throws IOException, SAXException
	{
		// Reusing one parser appends each parsed file's nodes and ids to the same document.
		parser_.parse(new InputSource(xmlReader), doc_);
	}

	public void parse(String systemId)
		throws IOException, SAXException
	{
		parser_.parse(systemId, doc_);
	}

	public void setEntityBase(String entityBase)
	{
		doc_.setEntityBase(entityBase);
	}

}
