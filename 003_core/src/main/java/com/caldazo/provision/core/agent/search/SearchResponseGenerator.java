package com.caldazo.provision.core.agent.search;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.format.ErrorCodeResponse;
import com.caldazo.provision.core.spi.Provisionable;
import com.caldazo.provision.core.spi.xml.FormattingConstants;
import com.caldazo.provision.core.util.ProvisionableWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * SearchResponseGenerator represents an utility class that takes an existing
 * <code>FileWriter</code> and allows the caller to request the construction of
 * the search response elements as well as writing the list of elements in the
 * file. The response is composed of the provisioning request response elements,
 * the service subrequest responses and the element instances present in the
 * results. Objects of this class are instantiated by the
 * <code>SearchResponseManager</code>.
 * 
 */
public class SearchResponseGenerator
{
  /** the writer used to write responses to */
  protected FileWriter writer = null;

  /** the file the responses are associated with */
  protected File responseFile = null;

  /** the utility object used to write the provisionable as XML strings */
  protected ProvisionableWrapper wrapper = new ProvisionableWrapper();

  /** the search identifier */
  protected String searchId = null;

  /**
   * Construct a new SearchResponseGenerator instance given the <code>File</code>
   * representing the response file, the <code>FileWriter</code> and the
   * search identifier. The writer is mandatory and the search identifier
   * mandatory, or an <code>IllegalArgumentException</code> will be thrown.
   * 
   * @param file the response file of the generator.
   * @param writer the writer to write responses to.
   * @param searchId the search identifier.
   * @throws java.lang.IllegalArgumentException if <b>writer</b> or
   *           <b>searchId</b> are <b>null</b> or empty.
   */
  public SearchResponseGenerator(File file, FileWriter writer, String searchId)
  {
    super();

    // A null writer is rejected before any field is set. The message comes from logger error 52.
    if (writer == null)
    {
      CTLogger logger = LoggingManager.getLogger(getClass());

      throw new IllegalArgumentException(logger.error(52));
    }

    this.responseFile = file;
    this.writer = writer;

    // Both a null and an empty search identifier are rejected.
    if ((searchId == null) || (searchId.length() == 0))
    {
      CTLogger logger = LoggingManager.getLogger(getClass());

      throw new IllegalArgumentException(logger.error(53));
    }

    this.searchId = searchId;
  }

  /**
   * Generate the elements comprising the response header, up to and including
   * the elements ending the &quot;header&quot; section of the provisioning
   * request response.
   */
  public void writeResponseHeader()
  {
    try
    {
      // This opens the root "responses" element, which only writeResponseFooter closes, so every
      // header needs a matching footer call. Each write method flushes so the file grows as
      // sections are produced.
      writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
      writer.write(FormattingConstants.LINE_SEPARATOR);
      writer.write("<");
      writer.write("responses");
      writer.write(">");
      writer.write(FormattingConstants.LINE_SEPARATOR);
      writer.flush();
    }
    catch (IOException e)
    {
      // Any IOException is wrapped in an Error, so no checked exception leaves these write
      // methods.
      throw new Error(e);
    }
  }

  /**
   * Generate the elements comprising the response footer, post the closing
   * elements of the &quot;footer&quot; section.
   */
  public void writeResponseFooter()
  {
    try
    {
      // This closes the root element opened by writeResponseHeader.
      writer.write("</");
      writer.write("responses");
      writer.write(">");
      writer.write(FormattingConstants.LINE_SEPARATOR);
      writer.flush();
    }
    catch (IOException e)
    {
      throw new Error(e);
    }
  }

  /**
   * Generate the elements comprising the header of the current search service
   * being processed and use the <code>searchHeader</code> parameter to
   * determine if the search service header or the default header for the
   * service should be used.
   * 
   * @param service the search service being processed.
   * @param searchHeader <b>true</b> if the search service header should be
   *          used, <b>false</b> if the default header for the service should be
   *          used instead.
   */
  public void writeServiceHeader(ProvisioningService service,
                                 boolean searchHeader)
  {
    try
    {
      String response = null;

      // With true, a generic searchResponse element with a fixed SUCCESS result is written. With
      // false, the service supplies its own success header. For request "userList" the first gives
      // <searchResponse name="userList" result="SUCCESS">.
      if (searchHeader == true)
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("    ");
        buffer.append("<searchResponse name=\"");
        buffer.append(service.getRequest());
        buffer.append("\" ");
        buffer.append("result");
        buffer.append("=\"");
        buffer.append("SUCCESS");
        buffer.append("\">");

        // trim() drops the four-space indent, so this header starts at column zero, unlike the
        // false branch.
        response = buffer.toString().trim();
      }
      else
      {
        response = service.getSuccessHeader("    ");
      }

      writer.write(response);
      writer.write(FormattingConstants.LINE_SEPARATOR);
      writer.flush();
    }
    catch (IOException e)
    {
      throw new Error(e);
    }
  }

  /**
   * Generate the elements comprising the footer of the current search service
   * being processed and use the <code>searchHeader</code> parameter to
   * determine if the search service footer or the default footer for the
   * service should be used.
   * 
   * @param service the search service being processed.
   * @param searchHeader <b>true</b> if the search service footer should be
   *          used, <b>false</b> if the default footer for the service should
   *          be used instead.
   */
  public void writeServiceFooter(ProvisioningService service,
                                 boolean searchHeader)
  {
    try
    {
      String response = null;

      // The flag must match the one given to writeServiceHeader, or the closing tag will not pair
      // with the opening one.
      if (searchHeader == true)
      {
        StringBuffer buffer = new StringBuffer();
        buffer.append("    ");
        buffer.append("</searchResponse>");

        // This is not trimmed, so the closing tag keeps its four-space indent.
        response = buffer.toString();
      }
      else
      {
        response = service.getServiceFooter("    ");
      }

      writer.write(response);
      writer.write(FormattingConstants.LINE_SEPARATOR);
      writer.flush();
    }
    catch (IOException e)
    {
      throw new Error(e);
    }
  }

  /**
   * Append the specified search result objects to the <code>FileWriter</code>
   * managed by the generator instance.
   * 
   * @param results the results to append to the results file.
   */
  public void appendSearchResults(Object[] results)
  {
    // A null or empty array writes nothing and does not flush.
    if ((results == null) || (results.length == 0))
    {
      return;
    }

    try
    {
      Provisionable temp = null;

      for (int i = 0; i < results.length; i++)
      {
        // Every non-null entry must be a Provisionable, or a ClassCastException is thrown. Null
        // entries are skipped.
        temp = (Provisionable)results[i];
        if (temp == null)
        {
          continue;
        }

        // The flush pushes everything written so far to the file before the wrapper writes to the
        // same writer.
        writer.flush();

        this.wrapper.toXML(writer, temp);
      }

      writer.flush();
    }
    catch (IOException e)
    {
      throw new Error(e);
    }
  }

  /**
   * Write a full search success response, making sure to use use the
   * appropriate headers for the service indicated.
   * 
   * @param service the search request being processed.
   * @param results the search results to write in the response file.
   * @param resultHeader <b>true</b> if the response header and footer as well
   *          as the search service header and footer should be written,
   *          <b>false</b> if only the default header and footer for the
   *          service should be used.
   */
  public void writeSearchSuccess(ProvisioningService service, List results,
                                 boolean resultHeader)
  {
    // One flag controls both the root "responses" element and the choice between the search and
    // default service header and footer.
    if (resultHeader == true)
    {
      writeResponseHeader();
    }

    try
    {
      writeServiceHeader(service, resultHeader);

      Provisionable temp = null;
      // results must not be null. An empty list still produces the service header and footer, and
      // entries are passed to the wrapper without a null check.
      int size = results.size();

      for (int i = 0; i < size; i++)
      {
        temp = (Provisionable)results.get(i);

        writer.flush();

        this.wrapper.toXML(writer, temp);
      }

      writeServiceFooter(service, resultHeader);
      writer.flush();
    }
    catch (IOException e)
    {
      throw new Error(e);
    }

    // The root footer comes after the service footer, so the "responses" element encloses the
    // service section.
    if (resultHeader == true)
    {
      writeResponseFooter();
    }
  }

  /**
   * Write the error header, failure code for the exception indicated and the
   * service footer to the response file.
   * 
   * @param service the provisioning request service being processed.
   * @param message the error category to pass on to the caller.
   * @param exception the exception that was thrown during the search task.
   */
  public void writeSearchFailure(ProvisioningService service, String message,
                                 Exception exception)
  {
    ErrorCodeResponse response = new ErrorCodeResponse();
    Object[] values = new Object[]{this.searchId};

    try
    {
      // A failure always uses the service's own failure header and footer, whatever header style
      // was used elsewhere. The error code is indented eight spaces, inside the four-space service
      // element.
      String temp = service.getFailureHeader("    ");
      writer.write(temp);
      writer.write(FormattingConstants.LINE_SEPARATOR);

      temp = response.formatErrorCode(message, exception, "        ");
      writer.write(temp);

      temp = service.getServiceFooter("    ");
      writer.write(temp);
      writer.write(FormattingConstants.LINE_SEPARATOR);
      writer.flush();
    }
    catch (IOException e)
    {
      throw new Error(e);
    }
  }

  /**
   * Close the writer, if it was not closed already.
   */
  public void close()
  {
    // Repeated calls are harmless because the writer is nulled after the first. After close, any
    // write method throws a NullPointerException.
    if (this.writer == null)
    {
      return;
    }

    try
    {
      this.writer.close();
    }
    catch (IOException e)
    {
      // failures while closing are ignored
    }

    // The writer is cleared even when close failed.
    this.writer = null;
  }
}
// end of SearchResponseGenerator.java
