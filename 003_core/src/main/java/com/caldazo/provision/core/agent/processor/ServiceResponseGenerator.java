package com.caldazo.provision.core.agent.processor;

import com.caldazo.provision.core.agent.ServiceError;
import com.caldazo.provision.core.agent.search.SearchResponseGenerator;
import com.caldazo.provision.core.agent.search.SearchResponseManager;
import com.caldazo.provision.core.agent.service.SearchDeleteHolder;
import com.caldazo.provision.core.agent.service.SearchDeleteHolders;
import com.caldazo.provision.core.agent.service.SearchUpdateHolder;
import com.caldazo.provision.core.agent.service.SearchUpdateHolders;
import com.caldazo.provision.core.agent.spi.service.ProvisioningService;
import com.caldazo.provision.core.format.ErrorCodeResponse;
import com.caldazo.provision.core.spi.Provisionable;
import com.caldazo.provision.core.spi.ProvisioningRequest;
import com.caldazo.provision.core.spi.xml.FormattingConstants;
import com.caldazo.provision.core.util.FileManager;
import com.caldazo.provision.core.util.ProvisionableWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes the XML responses of the processed provisioning services into the
 * response file of the request.
 */
public class ServiceResponseGenerator {


	/** The search manager. */
	protected SearchResponseManager searchManager = null;

	/** The writer of the response. */
	protected FileWriter writer = null;

	/** The response file. */
	protected File responseFile = null;

	/** The writer for errors. */
	protected ErrorCodeResponse errorCodeWriter = null;

	/** The search response generator. */
	protected SearchResponseGenerator searchGenerator = null;
	
	/**
	 * When true, search responses go through a generator made from the provider id alone and
	 * closed after each search. When false, they share this object's response file and writer.
	 * XMLSearchDelete and XMLSearchUpdate set it for the length of their element.
	 */
	private boolean inBulkService = false;


	/** The ProvisionableWrapper used for the XML mapping. */
	protected ProvisionableWrapper wrapper = new ProvisionableWrapper();


	/**
	 * Create a new ServiceResponseGenerator for a given SearchResponseManager.
	 * Throws an expection if the provided manager is <code>null</code>.
	 * 
	 * @param manager The SearchResponseManager associated to this generator.
	 * @throws IllegalArgumentException if the <code>manager</code> is <code>null</code>.
	 * @see SearchResponseManager
	 */
	public ServiceResponseGenerator(SearchResponseManager manager) {

		// The check comes before any field is set, so a rejected call never opens the response
		// file.
		if (manager == null) {
			throw new IllegalArgumentException("The search manager is null");
		}
		this.searchManager = manager;

		// find out the response file
		ProvisioningRequest request = manager.getProvisioningRequest();
		// Every response of the request is appended to this one file.
		this.responseFile = request.getResponseFile();

		FileManager fileManager = FileManager.getFileManager();
		// The writer is opened here and stays open until close() is called; each write method
		// flushes but never closes it.
		this.writer = fileManager.makeFileWriter(responseFile);
		this.errorCodeWriter = new ErrorCodeResponse();
	}


	/**
	 * Read by the search methods to choose between a separate generator and the shared writer.
	 */
	public boolean isInBulkService() {
		return inBulkService;
	}

	/**
	 * Must not change between openSearchSuccess and closeSearchSuccess, or the footer is written
	 * in the other mode than the header.
	 */
	public void setInBulkService(boolean inBulkService) {
		this.inBulkService = inBulkService;
	}

	/**
	 * Write the success response for a given service.
	 * 
	 * @param service The processed service.
	 * @param target The target of the service.
	 */
	public void writeSuccessResponse(ProvisioningService service, Provisionable target) {
		try {
			// write the service header tags
			writer.write(service.getSuccessHeader("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the target of the service
			writer.write("        " + "<target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);
			// The pending tags are flushed before the writer is handed to the wrapper, so they
			// reach the file ahead of the target's XML.
			writer.flush();
			// write directly the XML Provisionable event
			if (target != null) {
				wrapper.toXML(writer, target);
			}
			writer.write("        " + "</target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			// Write failures become an unchecked Error rather than a failure response, so
			// processing stops and the file may hold a partial service element.
			throw new Error(io);
		}
	}

	/**
	 * Write the success response for a service, with both the
	 * <code>original</code> and the <code>modified</code> state of the target.
	 * 
	 * @param service The processed service.
	 * @param original The original state of the target.
	 * @param modified The final state of the target.
	 */
	public void writeSuccessResponse(ProvisioningService service, Provisionable original, Provisionable modified) {
		// Same layout as the single-target form, with original and modified nested in target;
		// either may be null and then gives an empty element.
		try {
			// write the service header tags
			writer.write(service.getSuccessHeader("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the target of the service
			writer.write("        " + "<target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the original version of the target of the service
			writer.write("            " + "<original>");
			writer.write(FormattingConstants.LINE_SEPARATOR);
			writer.flush();

			// write directly the XML Provisionable event
			if (original != null) {
				wrapper.toXML(writer, original);
			}
			writer.write("            " + "</original>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the modified version of the target of the service
			writer.write("            " + "<modified>");
			writer.write(FormattingConstants.LINE_SEPARATOR);
			writer.flush();

			// write directly the modified XML Provisionable event
			if (modified != null) {
				wrapper.toXML(writer, modified);
			}
			writer.write("            " + "</modified>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the close tags for target
			writer.write("        " + "</target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}
	}

	/**
	 * Write an error response and specifies the reason of the failure.
	 * The <code>category</code> specifies the category of the error.
	 * The <code>cause</code> is an exception describing the error.
	 * 
	 * @param service The processed service.
	 * @param category The category of the failure.
	 * @param cause The cause of the failure
	 */
	public void writeFailureResponse(ProvisioningService service, String category, Exception cause) {
		try {
			// write the service header tags
			writer.write(service.getFailureHeader("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);
			// generate the response
			String response = errorCodeWriter.formatErrorCode(category, cause, "        ");
			writer.write(response);

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}
	}
	
	/**
	 * Write the response for this failed service.
	 *  
	 * @param service The service that has failed.
	 * @param prov The target of the service, may be <code>null</code>.
	 * @param serviceErrors a list of ServiceError
	 * @see ServiceError
	 */
	public void writeServiceErrors(ProvisioningService service, Provisionable prov, List serviceErrors) {
		try {
			// write the service header tags
			writer.write(service.getFailureHeader("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the call context
			if(prov != null) {
				writer.write("        " + "<target>");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				writer.flush();
				
				wrapper.toXML(writer, prov);				
				
				writer.write("        " + "</target>");
				writer.write(FormattingConstants.LINE_SEPARATOR);
			}

			// write the errors
			int sz = serviceErrors.size();
			ServiceError err = null;
			String response = null;
			for(int i=0; i<sz; i++) {
				err = (ServiceError) serviceErrors.get(i);
				if(err != null){
					// generate the response
					response = errorCodeWriter.formatErrorCode(err.getCategory(), err.getException(), "        ");
					writer.write(response);
				}
			}
			
			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}
	}
	
	/**
	 * Write an error response and specifies the reason of the failure.
	 * The <code>service</code> and the <code>target</code> allow to 
	 * identify the service and the object related to this failure.
	 * The <code>category</code> specifies the category of the error.
	 * The <code>cause</code> is an exception describing the error.
	 * 
	 * @param service The processed service.
	 * @param target The target of the failure.
	 * @param category The category of the failure.
	 * @param cause The cause of the failure
	 */
	public void writeFailureResponse(ProvisioningService service, Provisionable target, String category,
			Exception cause) {
		// A null target still yields an empty target element before the error.
		try {
			// write the service header tags
			writer.write(service.getFailureHeader("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the target of the service
			writer.write("        " + "<target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);
			writer.flush();
			// write directly the XML Provisionable event
			if (target != null) {
				wrapper.toXML(writer, target);
			}
			writer.write("        " + "</target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// generate the response
			String response = errorCodeWriter.formatErrorCode(category, cause, "        ");
			writer.write(response);

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}
	}

	/**
	 * Write an error response for an <code>update</code> service.
	 * The response makes the distinction between the <code>original</code>
	 * and the <code>delta</code>, to be sure to be able to distingish the
	 * two states of the provisioned object.
	 * Specifies also the reason of the failure, so a category and a cause.
	 * 
	 * @param service The processed service.
	 * @param original The base target of the failure
	 * @param delta The delta to be applied.
	 * @param category The category of the failure.
	 * @param cause The cause of the failure
	 */
	public void writeUpdateFailure(ProvisioningService service, Provisionable original, Provisionable delta,
			String category, Exception cause) {
		// The delta goes under modifications, not modified, which tells a failed update apart from
		// a successful one.
		try {
			// write the service header tags
			writer.write(service.getFailureHeader("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the original and delta of the service
			writer.write("        " + "<target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the original provisionable
			writer.write("            " + "<original>");
			writer.write(FormattingConstants.LINE_SEPARATOR);
			writer.flush();
			if (original != null) {
				wrapper.toXML(writer, original);
			}
			writer.write("            " + "</original>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the delta
			writer.write("            " + "<modifications>");
			writer.write(FormattingConstants.LINE_SEPARATOR);
			writer.flush();
			if (delta != null) {
				wrapper.toXML(writer, delta);
			}
			writer.write("            " + "</modifications>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// close the tag
			writer.write("        " + "</target>");
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// write the failure code
			String response = errorCodeWriter.formatErrorCode(category, cause, "        ");
			writer.write(response);

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}
	}

	/**
	 * Write the success response for a <code>search</code> service.
	 * 
	 * @param service The processed service.
	 * @param providerId The identifier of the search.
	 * @param result The list of results matching the <code>search</code> service.
	 * @see SearchResponseGenerator#writeSearchSuccess(ProvisioningService, List, boolean)
	 */
	public void writeSearchSuccess(ProvisioningService service, String providerId, List result) {
		// In bulk mode each call gets its own generator, closed in the finally block even when
		// writing fails, and the field is cleared so it cannot be reused.
		if(isInBulkService()) {
			// the response generator for this search
			searchGenerator = searchManager.makeSearchResponseGenerator(providerId);
			
			try {
				searchGenerator.writeSearchSuccess(service, result, true);
			}
			finally {
				searchGenerator.close();
				searchGenerator = null;
			}
		}
		else {			
			// the response generator for this search
			SearchResponseGenerator genrator = searchManager.makeSearchResponseGenerator(responseFile, writer,
					providerId);
	
			// write the response through this generator
			genrator.writeSearchSuccess(service, result, false);
			
			genrator = null;
		}
	}

	/**
	 * Write a failure response for a <code>search</code> service.
	 * 
	 * @param service The processed service.
	 * @param providerId The identifier of the search.
	 * @param category The error category.
	 * @param cause The exception precising the failure.
	 * @see SearchResponseGenerator#writeSearchFailure(ProvisioningService, String, Exception)
	 */
	public void writeSearchFailure(ProvisioningService service, String providerId, String category, Exception cause) {
		// the response generator for this search
		SearchResponseGenerator genrator = searchManager.makeSearchResponseGenerator(responseFile, writer, providerId);

		// write the response through this generator
		genrator.writeSearchFailure(service, category, cause);
		
		genrator = null;
	}


	/**
	 * Write the beginning of a success response for a <code>search</code> service.
	 * 
	 * @param service The processed service.
	 * @param providerId The identifier of the search.
	 * @see SearchResponseGenerator#writeServiceHeader(ProvisioningService, boolean)
	 */
	public void openSearchSuccess(ProvisioningService service, String providerId) {
		// The generator is kept in the field for appendSearchResults and closeSearchSuccess. Calls
		// must go open, any number of appends, then close.
		if(isInBulkService()) {
			// the response generator for this search
			searchGenerator = searchManager.makeSearchResponseGenerator(providerId);
			searchGenerator.writeServiceHeader(service, true);
		}
		else {		
			// the response generator for this search
			searchGenerator = searchManager.makeSearchResponseGenerator(responseFile, writer,
					providerId);
			searchGenerator.writeServiceHeader(service, false);
		}
	}

	/**
	 * Append results for a <code>search</code> service.
	 * 
	 * @param result The array of results matching the <code>search</code> service.
	 * @see SearchResponseGenerator#appendSearchResults(Object[])
	 */
	public void appendSearchResults(Object[] result) {
		// Requires a preceding openSearchSuccess; after closeSearchSuccess the field is null and
		// this call throws NullPointerException.
		searchGenerator.appendSearchResults(result);
	}

	/**
	 * Write the closing of a success response for a <code>search</code> service.
	 * 
	 * @param service The processed service.
	 * @see SearchResponseGenerator#writeServiceFooter(ProvisioningService, boolean)
	 */
	public void closeSearchSuccess(ProvisioningService service) {
		// Only a bulk generator is closed here; in the other mode closing is left to close(),
		// since the writer is shared.
		if(isInBulkService()) {
			searchGenerator.writeServiceFooter(service, true);
			searchGenerator.close();
			searchGenerator = null;
		}
		else {			
			searchGenerator.writeServiceFooter(service, false);
			searchGenerator = null;
		}
	}


	/**
	 * Write the response of a <code>searchDelete</code> service, listing the
	 * succeeded and the failed deletions.
	 * 
	 * @param service The processed service.
	 * @param holders The succeeded and failed deletions.
	 */
	public void writeSearchDeleteSuccess(ProvisioningService service, SearchDeleteHolders holders) {
		try {
			List successes = holders.getSuccesses();
			List failures = holders.getFailures();

			// write the service header tags, a failure header as soon as one deletion failed
			if ((failures != null) && (failures.size() != 0)) {
				writer.write(service.getFailureHeader("    "));
			}
			else {
				writer.write(service.getSuccessHeader("    "));
			}
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// treat the successes
			if ((successes != null) && (successes.size() > 0)) {
				int size = successes.size();
				// write the succeeded tag-open
				writer.write("        " + "<succeeded count=\"" + size + "\">");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				SearchDeleteHolder holder = null;
				Provisionable original = null;
				for (int i = 0; i < size; i++) {
					// write the target-open, target-close with the original tags
					writer.write("            " + "<target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					// Entries must be SearchDeleteHolder, or the cast throws ClassCastException.
					holder = (SearchDeleteHolder) successes.get(i);
					original = holder.getOriginal();
					// With no original, the target element is written empty.
					if (original != null) {
						writer.flush();
						wrapper.toXML(writer, original);
					}
					writer.write("            " + "</target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
				}

				// write the succeeded tag-close
				writer.write("        " + "</succeeded>");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				writer.flush();
			}

			// treat failures
			if ((failures != null) && (failures.size() > 0)) {
				int size = failures.size();
				// write the failed tag-open
				writer.write("        " + "<failed count=\"" + size + "\">");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				SearchDeleteHolder holder = null;
				Provisionable original = null;
				for (int i = 0; i < size; i++) {
					// write the target-open, target-close with the original tags
					writer.write("            " + "<target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					holder = (SearchDeleteHolder) failures.get(i);
					original = holder.getOriginal();
					if (original != null) {
						writer.flush();
						wrapper.toXML(writer, original);
					}

					// generate the failure response
					String response = errorCodeWriter.formatErrorCode(holder.getErrorCategory(),
							holder.getException(), "            ");
					writer.write(response);
					writer.write(FormattingConstants.LINE_SEPARATOR);

					writer.write("            " + "</target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
				}
				// write the failed tag-close
				writer.write("        " + "</failed>");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				writer.flush();

			}

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}

	}


	/**
	 * Write the response of a <code>searchUpdate</code> service, listing the
	 * succeeded and the failed updates.
	 * 
	 * @param service The processed service.
	 * @param holders The succeeded and failed updates.
	 */
	public void writeSearchUpdateSuccess(ProvisioningService service, SearchUpdateHolders holders) {
		try {
			// write the service header tags, a failure header as soon as one update failed
			if ((holders.getFailures() != null) && (holders.getFailures().size() != 0)) {
				writer.write(service.getFailureHeader("    "));
			}
			else {
				writer.write(service.getSuccessHeader("    "));
			}
			writer.write(FormattingConstants.LINE_SEPARATOR);

			// treat the successes
			List successes = holders.getSuccesses();
			if ((successes != null) && (successes.size() > 0)) {
				// write the succeeded tag-open
				writer.write("        " + "<succeeded>");
				writer.write(FormattingConstants.LINE_SEPARATOR);

				SearchUpdateHolder holder = null;
				Provisionable original = null;
				Provisionable modified = null;
				int size = successes.size();
				for (int i = 0; i < size; i++) {
					// write the target start-tags
					writer.write("            " + "<target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					// Entries must be SearchUpdateHolder; null original or modified gives an empty
					// element.
					holder = (SearchUpdateHolder) successes.get(i);
					original = holder.getOriginal();
					modified = holder.getModified();
					writer.write("                " + "<original>");
					writer.write(FormattingConstants.LINE_SEPARATOR);

					// write the original version of the target of the service
					if (original != null) {
						writer.flush();
						wrapper.toXML(writer, original);
					}
					writer.write("                " + "</original>");
					writer.write(FormattingConstants.LINE_SEPARATOR);

					// write the modified version of the target of the service
					writer.write("                " + "<modified>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					if (modified != null) {
						writer.flush();
						wrapper.toXML(writer, modified);
					}
					writer.write("                " + "</modified>");
					writer.write(FormattingConstants.LINE_SEPARATOR);

					// write the close tags for target
					writer.write("            " + "</target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
				}

				// write the succeeded tag-close
				writer.write("        " + "</succeeded>");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				writer.flush();
			}

			// treat the failures
			List failures = holders.getFailures();
			if ((failures != null) && (failures.size() > 0)) {
				// write the failed tag-open
				writer.write("        " + "<failed>");
				writer.write(FormattingConstants.LINE_SEPARATOR);

				SearchUpdateHolder holder = null;
				Provisionable original = null;
				Provisionable modification = null;
				int size = failures.size();
				for (int i = 0; i < size; i++) {
					// write the target-open, target-close with the original tags
					writer.write("            " + "<target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					holder = (SearchUpdateHolder) failures.get(i);
					original = holder.getOriginal();
					modification = holder.getModified();

					// write the original version of the target of the service
					writer.write("                " + "<original>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					if (original != null) {
						writer.flush();
						wrapper.toXML(writer, original);
					}
					writer.write("                " + "</original>");
					writer.write(FormattingConstants.LINE_SEPARATOR);

					// write the modification version of the target of the service
					writer.write("                " + "<modifications>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
					if (modification != null) {
						writer.flush();
						wrapper.toXML(writer, modification);
					}
					writer.write("                " + "</modifications>");
					writer.write(FormattingConstants.LINE_SEPARATOR);

					// generate the failure response
					String response = errorCodeWriter.formatErrorCode(holder.getErrorCategory(),
							holder.getException(), "            ");
					writer.write(response);
					writer.write(FormattingConstants.LINE_SEPARATOR);

					writer.write("            " + "</target>");
					writer.write(FormattingConstants.LINE_SEPARATOR);
				}
				// write the failed tag-close
				writer.write("        " + "</failed>");
				writer.write(FormattingConstants.LINE_SEPARATOR);
				writer.flush();
			}

			// write the service footer tags
			writer.write(service.getServiceFooter("    "));
			writer.write(FormattingConstants.LINE_SEPARATOR);

			writer.flush();
		}
		catch (IOException io) {
			throw new Error(io);
		}
	}

	/**
	 * Close this generator.
	 */
	public void close() {
		// Calling close twice does nothing. A failure while closing is ignored, and any later
		// write throws NullPointerException because the writer is cleared.
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) { /* silent */
			}
			this.writer = null;
		}
	}


}
