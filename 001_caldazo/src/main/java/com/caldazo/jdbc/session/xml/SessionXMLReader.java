package com.caldazo.jdbc.session.xml;

import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.util.XMLReader;

import java.io.InputStream;

/**
 * Reads a session file:
 * <pre>
 * &lt;session&gt;
 *   &lt;connection url="jdbc:..." user="..." password="..." pool-size="4"/&gt;
 *   &lt;relation name="TABLE"&gt;
 *     &lt;field name="PKUID" type="VARCHAR2" size="20" mandatory="true"/&gt;
 *   &lt;/relation&gt;
 * &lt;/session&gt;
 * </pre>
 */
public class SessionXMLReader {

    protected final SessionXMLBroker broker = new SessionXMLBroker();

    public SessionXMLBroker getSessionXMLBroker() {
        return broker;
    }

    public void parse(InputStream input) throws ParsingException {
        if (input == null) {
            throw new ParsingException("The session file is missing.");
        }
        XMLReader.parse(input, broker);
    }
}
