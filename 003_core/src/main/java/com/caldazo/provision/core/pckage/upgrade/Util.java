/*
 * Static XML helpers that parse files into DOM documents, rewrite a file in indented form, replace
 * a trailing substring and validate documents against an XSD. Both validation overloads end in the
 * Document form. That form compiles the schema with one shared W3C XML Schema factory and gathers
 * every parser report in a ValidationErrorHandler before deciding whether to throw. Parser, I/O
 * and configuration failures are wrapped as ParsingException, or as ValidationException on the
 * validation path.
 */
package com.caldazo.provision.core.pckage.upgrade;

import com.caldazo.provision.core.ValidationException;
import com.caldazo.xml.common.ParsingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Util {
    /**
     * Created once in the static block for the W3C XML Schema language, and reused by every
     * validation call.
     */
    private static SchemaFactory SCHEMA_FACTORY;

    static {
        SCHEMA_FACTORY = javax.xml.validation.SchemaFactory
                .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
    }

    public static void formatXmlToPrettyForm(File fileToFormat)
            throws ParsingException {
        OutputStream out = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The file is fully parsed before the FileOutputStream is opened, because opening that
            // stream truncates the file.
            Document doc = db.parse(fileToFormat);
            out = new FileOutputStream(fileToFormat);

            // The stream is closed in this method's finally block, since the overload it calls has
            // no close call.
            formatXmlToPrettyForm(doc, out);
        } catch (ParserConfigurationException e) {
            throw new ParsingException(e);
        } catch (SAXException e) {
            throw new ParsingException(e);
        } catch (IOException e) {
            throw new ParsingException(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                throw new ParsingException(e);
            }
        }
    }

    /**
     * Output settings are taken from doc with indenting switched on, and the caller supplies and
     * closes out.
     */
    public static void formatXmlToPrettyForm(Document doc, OutputStream out)
            throws ParsingException {

        try {
            OutputFormat format = new OutputFormat(doc);
            format.setIndenting(true);
            XMLSerializer serializer = new XMLSerializer(out, format);
            serializer.serialize(doc);
        } catch (IOException e) {
            throw new ParsingException(e);
        }
    }

    public static Document getDocument(File xmlFile) throws ParsingException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets validateXmlByXsd match elements against the schema's
        // namespaces.
        dbf.setNamespaceAware(true);

        InputStream xmlFileIs = null;
        try {
            xmlFileIs = new FileInputStream(xmlFile);

            // external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(xmlFileIs);
            // Recording the file URI lets validation failures name the file through
            // getDocumentURI.
            doc.setDocumentURI(xmlFile.toURI().toString());
            return doc;
        } catch (ParserConfigurationException e) {
            throw new ParsingException(e);
        } catch (SAXException e) {
            throw new ParsingException(e);
        } catch (IOException e) {
            throw new ParsingException(e);
        } finally {
            if (xmlFileIs != null) {
                try {
                    xmlFileIs.close();
                } catch (IOException e) {
                    throw new ParsingException(e);
                }
            }
        }

    }

    /**
     * Replaces offset only where it ends str, because offset is used as a regular expression
     * anchored with $. For example, replaceOffset("a/b/old", "old", "new") gives "a/b/new", while
     * ("old/b", "old", "new") throws because old is not at the end.
     */
    public static String replaceOffset(String str, String offset,
            String replacement) {
        String replaced = str.replaceFirst(offset + "$", replacement);
        // An unchanged result is taken to mean that no trailing match was found.
        if (replaced.equals(str)) {
            throw new IllegalArgumentException("Cannot find the string: "
                    + offset + " in " + str);
        }
        return replaced;
    }

    public static void validateXmlByXsd(File xmlFile, File xsdSchema)
            throws ValidationException {
        try {
            Document doc = getDocument(xmlFile);
            validateXmlByXsd(doc, xsdSchema);
        } catch (ParsingException e) {
            // Parse failures are reported as validation failures tagged with the file's absolute
            // path.
            throw new ValidationException(xmlFile.getAbsolutePath(), e);
        }
    }

    public static void validateXmlByXsd(Document doc, File xsdSchema)
            throws ValidationException {
        try {
            // The schema is compiled anew from the file on each call.
            javax.xml.validation.Schema schema = SCHEMA_FACTORY
                    .newSchema(xsdSchema);
            javax.xml.validation.Validator validator = schema.newValidator();
            ValidationErrorHandler errorHandler = new ValidationErrorHandler();
            validator.setErrorHandler(errorHandler);

            validator.validate(new DOMSource(doc));

            // Any collected report fails validation, warnings included, because the handler
            // records every level in the same buffer.
            if (errorHandler.hasErrors()) {
                throw new ValidationException(doc.getDocumentURI(),
                        errorHandler.getErrorMessage());
            }
        } catch (SAXException e) {
            throw new ValidationException(doc.getDocumentURI(), e);
        } catch (IOException e) {
            throw new ValidationException(doc.getDocumentURI(), e);
        }
    }

    /**
     * Collects warnings, errors and fatal errors as text instead of throwing, so non-fatal reports
     * do not stop validation and all of them end up in one message.
     */
    private static class ValidationErrorHandler implements ErrorHandler {
        private static enum Level {
            WARNING, ERROR, FATAL;

            @Override
            public String toString() {
                return name().toLowerCase();
            }
        }

        private StringBuilder errorDescBuffer = new StringBuilder();

        public void error(SAXParseException exception) throws SAXException {
            appendInfo(Level.ERROR, exception);
        }

        public void fatalError(SAXParseException exception) throws SAXException {
            appendInfo(Level.FATAL, exception);
        }

        public void warning(SAXParseException exception) throws SAXException {
            appendInfo(Level.WARNING, exception);
        }

        public boolean hasErrors() {
            return errorDescBuffer.length() > 0;
        }

        public String getErrorMessage() {
            return errorDescBuffer.toString();
        }

        /**
         * The first entry starts with a line break so the message begins on a new line. Each entry
         * is the lowercase level name followed directly by the exception message and a line break.
         * For example, one error gives a newline, then "error" plus its message, then a newline.
         */
        private void appendInfo(Level level, SAXParseException exception) {
            if (errorDescBuffer.length() == 0) {
                errorDescBuffer.append(String.format("%n"));
            }
            errorDescBuffer.append(level);
            errorDescBuffer.append(exception.getMessage()
                    + String.format("%n"));
        }
    }
}
