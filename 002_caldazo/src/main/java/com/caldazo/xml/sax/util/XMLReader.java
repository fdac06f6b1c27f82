package com.caldazo.xml.sax.util;

import com.caldazo.util.ResourceStreamLoader;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;
import com.caldazo.xml.sax.GenericSAXHandler;

import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Opens XML documents and parses them into a broker.
 */
public class XMLReader {

	/**
	 * Opens a class-path resource. The caller closes the stream.
	 */
	public static InputStream open(String resource) throws FileNotFoundException {
		InputStream stream = new ResourceStreamLoader(XMLReader.class.getClassLoader())
				.getResourceAsStream(resource);
		if (stream == null) {
			throw new FileNotFoundException(resource);
		}
		return stream;
	}

	/**
	 * Parses a document, namespace aware, with the handlers of the broker.
	 */
	public static void parse(InputStream stream, GenericSAXBroker broker) throws ParsingException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(stream, new GenericSAXHandler(broker));
		} catch (SAXException e) {
			if (e.getException() instanceof ParsingException) {
				throw (ParsingException) e.getException();
			}
			throw new ParsingException(e);
		} catch (Exception e) {
			throw new ParsingException(e);
		}
	}
}
