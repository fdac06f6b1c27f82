package com.caldazo.provision.core.agent.search;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.util.FileManager;

import java.io.File;
import java.io.FileWriter;

/**
 * SearchResponseManager exposes the API necessary to manage the search
 * responses of a provisioning request, creating the generators that write
 * search response files and the processors that parse them.
 * 
 */
public class SearchResponseManager
{
  /**
   * the top level directory where search response files, identified by the
   * search request identifiers, will be store
   */
  public static final String SEARCH_FOLDER = "search";
  
  /** the request associated with the manager */
  protected ProvisioningRequest request = null;

  /**
   * the location of the response file for the provisioning request. This
   * reference is held in order to avoid using the request instance repeatedly.
   */
  protected String directory = null;

  /**
   * Construct a new <code>SearchResponseManager</code> with the specified
   * provisioning request, used to define such attributes as the location of the
   * response file(s).
   * 
   * @param request the provisioning request being handled by the manager.
   * @throws java.lang.IllegalArgumentException if <b>request</b> is
   *           <b>null</b>.
   */
  public SearchResponseManager(ProvisioningRequest request)
  {
    super();

    // A null request is rejected before its response file is looked up.
    if (request == null)
    {
      CTLogger logger = LoggingManager.getLogger(getClass());

      throw new IllegalArgumentException(logger.error(64));
    }

    this.request = request;

    // Only the directory of the request's response file is kept. All search files for this request
    // go under its SEARCH_FOLDER subfolder.
    FileManager manager = FileManager.getFileManager();
    File

    file = request.getResponseFile();
    this.directory = manager.extractFilePath(file.getPath());
  }

  /**
   * Retrieve the provisioning request handled by the manager.
   * 
   * @return <b>ProvisioningRequest</b> the provisioning request being handled
   *         by the manager.
   */
  public ProvisioningRequest getProvisioningRequest()
  {
    return this.request;
  }

  /**
   * Create a new <code>SearchResponseGenerator</code>, provided the name of
   * the associated response file.
   * 
   * @param searchId the search identifier of the response file.
   * @return <b>SearchResponseGenerator</b> the generator used to generate the
   *         elements of the file.
   */
  public SearchResponseGenerator makeSearchResponseGenerator(String searchId)
  {
    // If makeFileWriter returns null, the generator constructor throws an
    // IllegalArgumentException.
    FileManager

    manager = FileManager.getFileManager();
    File

    file = makeSearchResponseFile(searchId);
    FileWriter

    writer = manager.makeFileWriter(file);
    SearchResponseGenerator

    generator = new SearchResponseGenerator( file, writer, searchId);

    return generator;
  }

  /**
   * Create a new <code>SearchResponseGenerator</code>, given the required
   * parameters.
   * 
   * @param file
   * @param writer
   * @param searchId
   * @return <b>SearchResponseGenerator</b> the generator used to generate the
   *         elements of the file based on the parameters of the file, the
   *         writer and the searchId.
   */
  public SearchResponseGenerator makeSearchResponseGenerator(File file, FileWriter writer,String searchId)
  {
    // The generator does not create this writer, but calling close() on the generator closes it.
    SearchResponseGenerator generator = new SearchResponseGenerator(file, writer, searchId);

    return generator;
  }
  
  
  /**
   * Create a new <code>SearchResponseProcessor</code>, given the name of the
   * search response file, which is determined using the provided search
   * identifier.
   * 
   * @param searchId the search identifier of the search response file.
   * @return <b>SearchResponseProcessor</b> the processor to parse the response
   *         file.
   */
  public SearchResponseProcessor makeSearchResponseProcessor(String searchId)
  {
    File file = makeSearchResponseFile(searchId);

    // A processor is only made for a file that already exists. A missing file is reported with its
    // path as error 57.
    if (file.exists() == false)
    {
      CTLogger logger = LoggingManager.getLogger(getClass());

      Object[]

      values = new Object[]{file.getPath()};

      throw new IllegalArgumentException(logger.error(57, values));
    }

    SearchResponseProcessor

    processor = new SearchResponseProcessor( file);

    return processor;
  }

  /**
   * Create a new <code>File</code> instance, linked to the search response
   * file identified by the <code>searchId</code> indicated.
   * 
   * @param searchId the search identifier of the response file.
   * @return <b>File</b> an instance of the file that should store the search
   *         request responses.
   */
  protected File makeSearchResponseFile(String searchId)
  {
    FileManager

    manager = FileManager.getFileManager();
    File

    file = null;
    // The search identifier is used verbatim as the file name, so "42" gives "42.xml" in the
    // search folder. A null identifier gives "null.xml".
    String

    tempName = searchId + ".xml";
    // Generators and processors built from the same search identifier resolve to the same file.
    file = manager.makeFile( this.directory, SEARCH_FOLDER, tempName);

    return file;
  }
}
// end of SearchResponseManager.java
