package com.caldazo.db.persist.metadata;

import com.caldazo.db.jdbc.relation.FieldDescriptor;
import com.caldazo.db.jdbc.relation.FieldDescriptors;
import com.caldazo.db.jdbc.type.custom.TranslationAware;
import com.caldazo.db.jdbc.type.custom.TranslationClassResolver;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Binds one bean property to one or more relation columns and, for translation-aware column types,
 * tells the type which class to translate to.
 */
public class PersistentProperty 
{
  protected static CTLogger category = LoggingManager.getLogger(PersistentProperty.class);
  protected String propertyName = null;
  protected List columnNames = null;
  protected Setter setter = null;
  protected Getter getter = null;
  protected FieldDescriptors fieldDescriptors = null;

  /**
   * Setter and getter may be null; without a getter no translation class is set.
   */
  public PersistentProperty(String propertyName, List columnNames, Setter setter, Getter getter, FieldDescriptors fieldDescriptors) 
  {
    // Validate and normalize prameters before affectation
    if (propertyName == null || propertyName.length() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(325);
      throw new IllegalArgumentException(message);
    }
    this.propertyName = propertyName;
    if (columnNames == null || columnNames.size() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(320);
      throw new IllegalArgumentException(message);
    }
    this.columnNames = columnNames;
    if (fieldDescriptors == null || fieldDescriptors.size() == 0)
    {
      String message = LoggingManager.getLogger(getClass()).error(326);
      throw new IllegalArgumentException(message);
    }
    this.fieldDescriptors = fieldDescriptors;
   
    // Initialize Stored Fields' Type information with Property Mapping
    //  if they are Translation-Aware
    int nbDescriptors = fieldDescriptors.size();
    FieldDescriptor fd = null;
    Method getterMethod = null;
    if (getter != null)
    {
    	getterMethod = getter.getMethod();
    }
    for (int ni = 0; ni < nbDescriptors; ni++) {
    	fd = fieldDescriptors.get(ni);
    	// determine if translation is needed
    	if (fd.getFieldType() instanceof TranslationAware) {
    		if (getterMethod != null){
    			// determine if class resolution interface is
    			// implemented by class of the property
    			Class propertyClass = getterMethod.getReturnType();
    			if (propertyClass != null) {
					// getInterfaces() lists only interfaces the class declares directly, so a
					// resolver inherited from a superclass or superinterface falls to the simple
					// mapping below.
					Class[] implementedInterfaces = propertyClass.getInterfaces();
					boolean translationResolver = false;
					// look if "com.caldazo.db.jdbc.type.custom.TranslationClassResolver is 
					// present on the propertyClass implemented interfaces
					if (implementedInterfaces != null) {
						for (int j = 0; j < implementedInterfaces.length; j++) {
							// Compared by name, so the same interface loaded by another class
							// loader also matches.
							if (implementedInterfaces[j].getName().compareTo(TranslationClassResolver.class.getName()) == 0) {
								translationResolver = true;
							}
						}
					}
					// mapping DB Field to Composite Class
					if (translationResolver) {
						// get Reference to the method 'getClassFromDbField'
						Method resolvingMethod = null;
						try {
							// Only a public method matches, declared or inherited.
							resolvingMethod = propertyClass.
                                                          getMethod("getClassFromDbField",
                                                                    TranslationClassResolver.RESOLUTION_METHOD_PARMS);
						} catch (NoSuchMethodException nsme) {
							//nothing to do, resolvingMethod is null
						} catch (SecurityException se) {
							//nothing to do, resolvingMethod is null
						}

						// Without the method the constructor fails with an Error, not an
						// exception.
						if (resolvingMethod != null) {
							Object mappedClass = null;
							try {
								// The null target means getClassFromDbField must be static; an
								// instance method, a failure or a non-Class result is logged
								// and fails the constructor with an Error.
								mappedClass = resolvingMethod.invoke(null, 
																	 new Object[]{fd.getFieldName()});
								if (mappedClass == null ||
									!(mappedClass instanceof Class)
									) {
									throw new Exception(propertyClass.getName() + 
											" incorrectly resolved "+ 
											fd.getFieldName() + 
											" to " +
											(mappedClass == null ? "null" : mappedClass.getClass().getName()));
								}
								((TranslationAware)fd.getFieldType()).setClass(((Class)mappedClass));
								if (category.isDebug1On()) {
									category.debug1("Composite DB field resolution succeeded:" + 
											fd.getFieldName() + " maps to " + ((Class)mappedClass).getName());
								}
							} catch (Exception ex) {
								category.error(ex);
								throw new Error(ex);
							}
						} else {
							// class resolver for jdbc-fields translation not implemented
							throw new Error(propertyClass.getName() + " " +
									"must implement method " +
									"or have gives access to " +
									"getClassFromDbField" +
									"().");
						}
					}
					// simple mapping DB Field to Simple Class
					else {
						((TranslationAware)fd.getFieldType()).setClass(propertyClass);
						if (category.isDebug1On()) {
							category.debug1("Mapping for DB field translation succeeded:" + 
									fd.getFieldName() + " maps to " + propertyClass.getName());
						}
					}
    			}
    		}
    	}
    } // end-for
    this.setter = setter;
    this.getter = getter;
  }
  public String getPropertyName() 
  { 
    return propertyName;
  }
  public List getColumnNames() 
  {
    return columnNames;
  }
  public Setter getSetter()
  {
    return setter;
  }
  public Getter getGetter() 
  {
    return getter;
  }

  public final FieldDescriptors getFieldDescriptors()
  {
      return fieldDescriptors;
  }
  /**
   * Searches only this property's descriptors.
   */
  public final FieldDescriptor getFieldDescriptor(String columnName)
  {
    return fieldDescriptors.lookup(columnName);
  }
  
  /** 
   * For now, consider only Scalar Properties.
   * */
  public final FieldDescriptor getFieldDescriptor()
  {
	  // debug assertion - useless for release mode
	  if (category.isDebug1On()) {
		  // The size check runs only with debug1 on; otherwise a multi-column property silently
		  // yields its first descriptor.
		  if (fieldDescriptors.size() != 1) {
			    Exception e = new Exception("Illegal context call to getFieldDescriptor(): property is " +
			    							propertyName + 
			    							", descriptor list is " +
			    							fieldDescriptors
			    							);
			    category.error(e);
			    throw new Error("Illegal context call to getFieldDescriptor(): property is " +
								propertyName + 
								", descriptor list is " +
								fieldDescriptors
								);
		  }
	  }
	  return fieldDescriptors.get(0);
  }
  /** 
   * For now, consider only Scalar Properties.
   * */
  public final String getColumnName()
  {
	  // debug assertion - useless for release mode
	  if (category.isDebug1On()) {
		// Same as above: without debug1 the first column name is returned whatever the list size.
		if (columnNames.size() != 1) {
		    Exception e = new Exception("Illegal context call to getColumnName(): property is " +
		    							propertyName + 
		    							", descriptor list is " +
		    							fieldDescriptors
		    							);
		    category.error(e);
		    throw new Error(e);
		}
	  }
	  return (String)columnNames.get(0);
  }
}
