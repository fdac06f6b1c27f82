package com.caldazo.persist.xml.metadata;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.persist.PersistenceException;
import com.caldazo.persist.container.ContainerFactory;
import com.caldazo.persist.metadata.GenericPersistentDescriptor;
import com.caldazo.persist.metadata.MetaDataRegistry;
import com.caldazo.persist.spi.BusinessKeyGenerator;
import com.caldazo.persist.spi.PersistentDescriptor;
import com.caldazo.persist.spi.PersistentFactory;
import com.caldazo.xml.common.ParsingException;
import com.caldazo.xml.sax.GenericSAXBroker;

/**
* A SAX broker to load metadata information.
*/
public class MetaDataXMLBroker 
extends GenericSAXBroker
{
	/**
	 * Null until reset() is called; the setters and register() dereference it, so reset() must run
	 * before a descriptor's values are set.
	 */
	protected GenericPersistentDescriptor metadata = null;

	protected MetaDataRegistry registry = null;

	protected CTLogger category = null;
	
	/**
	* Creates a broker and loads action handlers.
	* @param ref the metadata registry for persistent class descriptors.
	* @throws ParsingException if cannot register XML handlers.
	*/
	public MetaDataXMLBroker(MetaDataRegistry ref) 
	throws ParsingException
	{
		//
		// Load the category.
		//
		category = LoggingManager.getLogger(this.getClass());
		
		//
		// Verifies if the metadata registry is not null
		//
		if(ref == null)
		{
			// 77 = The metadata registry is null.
			category.error(77);
			// The logger must already be set here because this check logs through it; load() runs
			// before the registry is assigned.
			throw new ParsingException("The metadata registry is null.");
		}
		//
		// Load the XML tags.
		//
		load();
		
		//
		// Assign the metadata registry.
		//
		registry = ref;
	}
	
	/**
	* Loads the list of action handlers associated to tags.
	* @throws ParsingException if cannot register XML handlers.
	*/
	protected void load() 
	throws ParsingException
	{
		//
		// Declaration of the actions to be invoked when a tag is recognized.
		//
		elements.add(new XMLBusinessKeyGenerator());
		// Each handler reacts to one tag; a tag without a handler here has no action in this
		// broker.
		elements.add(new XMLContainerFactory());
		elements.add(new XMLContainerName());
		elements.add(new XMLKeyGeneratorID());
		elements.add(new XMLPersisted());
		elements.add(new XMLPersistentClass());
		elements.add(new XMLPersistentDescriptor());
		elements.add(new XMLPersistentFactory());
		elements.add(new XMLPersistentName());
		elements.add(new XMLPersistLocation());
		elements.add(new XMLDescriptorClass());
	}

	/**
	* Loads the metadata information through the persistent descriptor.
	* @param name the fully qualified class name.
	* @throws ParsingException if cannot load the metadata information.
	*/
	public void loadDescriptorClass(String name)
	throws ParsingException
	{
		//
		// Retrieves the metadata descriptor.
		//
		Object obj = instantiate(name);
		
		//
		// Verifies if this object is a descriptor.
		//
		if(!(obj instanceof PersistentDescriptor))
		{
			Object[] args =
			{
				name,
				PersistentDescriptor.class.getName()
			};
			// category.error returns the message text, which becomes the exception message; the
			// arguments are the given name and the expected interface.
			throw new ParsingException
			(
				category.error(78,args)
			);	
		} 
		else
		{
			try
			{
				//
				// Registers the descriptor.
				//
				registry.register((PersistentDescriptor)obj);
			}
			catch(PersistenceException ex)
			{
				// Registry failures are rethrown as ParsingException so callers only ever see
				// parsing errors from this broker.
				throw new ParsingException(ex);
			}
		}
	}
	
	/**
	* Loads the metadata information through the generic descriptor.
	* @throws ParsingException if cannot load the metadata information.
	*/
	public void register() 
	throws ParsingException
	{
		try
		{
			// Registers the descriptor built by the setters since the last reset().
			registry.register(metadata);
		}
		catch(PersistenceException ex)
		{
			throw new ParsingException(ex);
		}		
	}
	
	/**
	* Resets the current metadata.
	*/
	public void reset() 
	{
		// A fresh descriptor on each call, so values set for the previous descriptor do not carry
		// over after register().
		metadata = new GenericPersistentDescriptor();
	}
	
	/***************************************************************************************/
	/*                      Methods to interact with a generic descriptor                  */
	/***************************************************************************************/
	
	public void setPersisted(String value) 
	throws ParsingException 
	{
		if(value == null)
		{
			//
			// The persisted flag value is null.
			//
			category.error(86);
			throw new ParsingException("The persisted flag value is null.");		
		} 
		else
		{
			if(value.length() == 0)
			{
				//
				// The persisted flag value is empty.
				//
				category.error(87);
				throw new ParsingException("The persisted flag value is empty.");
			}
		}
		// Boolean.valueOf gives true only for "true" in any letter case; any other non-empty text,
		// such as "yes", sets false rather than failing.
		metadata.setPersisted(Boolean.valueOf(value));
	}

	public void setContainerName(String name) 
	throws ParsingException 
	{
		try
		{
			// No null or empty check here; validating the name is left to the descriptor, whose
			// PersistenceException is wrapped.
			metadata.setContainerName(name);
		}
		catch(PersistenceException ex)
		{
			throw new ParsingException(ex);
		}
	}

	public void setContainerFactory(String name) 
	throws ParsingException 
	{
		//
		// Retrieves the object.
		//
		Object obj = instantiate(name);
		
		//
		// Verifies if this object is a container factory.
		//
		if(!(obj instanceof ContainerFactory))
		{
			Object[] args =
			{
				name,
				ContainerFactory.class.getName()
			};
			throw new ParsingException
			(
				category.error(80,args)
			);	
		} 
		else
		{
			try
			{
				//
				// Assigns the container factory.
				//
				metadata.setContainerFactory((ContainerFactory)obj);
			}
			catch(PersistenceException ex)
			{
				throw new ParsingException(ex);
			}
		}
	}

	public void setKeyGeneratorFactoryID(String name) 
	throws ParsingException
	{
		try
		{
			metadata.setKeyGeneratorFactoryID(name);
		}
		catch(PersistenceException ex)
		{
			throw new ParsingException(ex);
		}
	}

	/***************************************************************************************/
	/*                   Methods to interact with a persistent descriptor                  */
	/***************************************************************************************/
		
	public void setPersistentClass(String name) 
	throws ParsingException 
	{
		if(name == null)
		{
			// 81 = The persistent class name is null.
			category.error(81);
			throw new ParsingException("The persistent class name is null.");
		}
		
		Class persistentClass = null;
		
		try
		{
			// The class is only loaded, not instantiated, so unlike names passed to instantiate()
			// it needs no no-argument constructor.
			persistentClass = Class.forName(name);
		}
		catch(Exception ex)
		{
			Object[] args =
			{
				name, ex.getMessage()
			};
			throw new ParsingException(category.error(82, args));
		}
		try
		{
			metadata.setPersistentClass(persistentClass);
		}
		catch(Exception ex)
		{
			throw new ParsingException(ex);
		}
	}

	public void setBusinessKeyGenerator(String name) 
	throws ParsingException 
	{
		//
		// Retrieves the object.
		//
		Object obj = instantiate(name);
		
		//
		// Verifies if this object is a business generator.
		//
		if(!(obj instanceof BusinessKeyGenerator))
		{
			Object[] args =
			{
				name,
				BusinessKeyGenerator.class.getName()
			};
			throw new ParsingException
			(
				category.error(79,args)
			);	
		} 
		else
		{
			try
			{
				//
				// Sets the business key generator.
				//
				metadata.setBusinessKeyGenerator((BusinessKeyGenerator)obj);
			}
			catch(PersistenceException ex)
			{
				throw new ParsingException(ex);
			}
		}
	}

	public void setPersistentName(String name) 
	throws ParsingException 
	{
		try
		{
			metadata.setPersistentName(name);
		}
		catch(PersistenceException ex)
		{
			throw new ParsingException(ex);
		}
	}

	public void setPersistLocation(String name) 
	throws ParsingException 
	{
		try
		{
			metadata.setPersistLocation(name);
		}
		catch(PersistenceException ex)
		{
			throw new ParsingException(ex);
		}
	}
	
	public void setPersistentFactory(String name) 
	throws ParsingException 
	{
		//
		// Retrieves the object.
		//
		Object obj = instantiate(name);
		
		//
		// Verifies if this object is an instance of the interface
		// "PersistentFactory".
		//
		if(!(obj instanceof PersistentFactory))
		{
			Object[] args =
			{
				name,
				PersistentFactory.class.getName()
			};
			throw new ParsingException
			(
				category.error(83,args)
			);	
		} 
		else
		{
			try
			{
				//
				// Assigns the persistent factory.
				//
				metadata.setPersistentFactory((PersistentFactory)obj);
			}
			catch(PersistenceException ex)
			{
				throw new ParsingException(ex);
			}
		}
	}
	
	/**
	* Creates a new instance of the given class name if possible.
	* The given name must be the fully qualified class name.
	* @param name the fully qualified class name.
	* @throws ParsingException if cannot instantiate the object.
	*/
	private Object instantiate(String name)
	throws ParsingException
	{
		if(name == null)
		{
			//
			// The name of the class is null.
			//
			category.error(84);
			// Null and empty names are rejected with their own codes, 84 and 88, before any class
			// lookup is attempted.
			throw new ParsingException("The name of the class is null.");		
		} 
		else
		{
			if(name.length() == 0)
			{
				//
				// The name of the class is empty.
				//
				category.error(88);
				throw new ParsingException("The name of the class is empty.");
			}
		}
		try
		{
			//
			// Instanciates the object.
			//
			return Class.forName(name).newInstance();
		}
		catch(Exception ex)
		{
			Object[] args =
			{
				name,ex.getMessage()
			};
			throw new ParsingException
			(
				category.error(85,args)
			);
		}
	}
}
