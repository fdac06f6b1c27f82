package com.caldazo.provision.core.agent.spi.service;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.agent.spi.xml.ServiceXMLElements;

/**
 * Base class for all provisioning services. Holds the request
 * element name and the preformatted response elements.
 */
public abstract class ProvisioningService {
  /** Request XML element associated to this service. */
  protected String request = null;
  /** Processing order of the service in its request. */
  protected int ordinal = -1;
  /** Immuable success opening element. */
  protected String successHeader = null;
  /** Immuable fail opening element. */
  protected String failureHeader = null;
  /** Immuable closing element. */
  protected String serviceFooter = null;
  
  /**
   * Constructor expecting the service processing order
   * and the name of the request associated to this service.
   *
   * @param ordinal order of the service within its request.
   * @param request the name of the service.
   */
  public ProvisioningService(int ordinal, String request) {
    this.ordinal = ordinal;
    // setRequest must run before the format calls, because they read getRequest(). A null or empty
    // request throws here, before any header is built.
    setRequest(request);
    // The headers are built once, from the constructor. A later setRequest changes getRequest()
    // but not these cached strings. Subclass overrides of the format methods run before the
    // subclass's own fields are initialised.
    successHeader = formatSuccessHeader();
    failureHeader = formatFailureHeader();
    serviceFooter = formatServiceFooter();
  }
  
  /**
   * Returns the processing order of this service in its request.
   *
   * @return the service processing order.
   */
  public int getOrdinal() { return ordinal; }
  
  /**
   * Returns the request (XML element) associated to this service.
   *
   * @return the request associated to this service.
   */ 
  public String getRequest() { return request; }
  
  /**
   * Specifies a request to this service.
   *
   * @throws IllegalArgumentException if the request is null or empty.
   *
   * @see #getRequest()
   */
  public void setRequest(String request) {
    if (request == null || request.length() == 0) {
      CTLogger logger = LoggingManager.getLogger(this.getClass());
      throw new IllegalArgumentException(logger.error(60));
    }
    else {
      this.request = request;
    }
  }
  
  /** 
   * Returns the success XML opening element for this 
   * service with the required indentation string.
   *
   * @param indentation current formatting.
   *
   * @return a formatted success opening element.
   */
  public String getSuccessHeader(String indentation) {
    // The indentation is prepended as given; a null indentation puts the text "null" in front.
    return indentation + successHeader;
  }

  /**
   * Returns the fail XML opening element for this service 
   * with the required indentation string.
   *
   * @param indentation current formatting.
   *
   * @return a formatted fail opening element.
   */
  public String getFailureHeader(String indentation) {
    return indentation + failureHeader;    
  }
  
  /**
   * Returns the XML closing element for this service
   * with the specified indentation string.
   *
   * @return the closing element for this service.
   */
  public String getServiceFooter(String indentation) {
    return indentation + serviceFooter;
  }
  
  /* Internal helpers. */
  
  /** <request result="SUCCESS"> */
  protected String formatSuccessHeader() {
    StringBuffer buffer = new StringBuffer();
    
		// For request "create" this builds <create result="SUCCESS">.
		buffer.append("<");
		buffer.append(getRequest());
		buffer.append(" ");
		buffer.append(ServiceXMLElements.RESULT_ATTRIBUTE);
		buffer.append("=\"");
		buffer.append(ServiceXMLElements.SUCCESS_VALUE);
		buffer.append("\">");
    
    return buffer.toString().trim();
   }
  
  
  /** <request result="FAIL"> */
  protected String formatFailureHeader() {
    StringBuffer buffer = new StringBuffer();

		// For request "create" this builds <create result="FAIL">.
		buffer.append("<");
		buffer.append(getRequest());
		buffer.append(" ");
		buffer.append(ServiceXMLElements.RESULT_ATTRIBUTE);
		buffer.append("=\"");
		buffer.append(ServiceXMLElements.FAIL_VALUE);
		buffer.append("\">");
    
    return buffer.toString().trim();
  }
  
  /** </request> */
  protected String formatServiceFooter() {
    StringBuffer buffer = new StringBuffer();
    
		// For request "create" this builds </create>.
		buffer.append("</");
		buffer.append(getRequest());
		buffer.append(">");
        
    return buffer.toString().trim();    
  }
}
