package com.ibm.tnsqm.reports.kqihistory.odadriver.impl.util;

import com.ibm.tnsqm.reports.kqihistory.odadriver.impl.Driver;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.datatools.connectivity.oda.OdaException;
import org.eclipse.datatools.connectivity.oda.util.manifest.ExtensionManifest;
import org.eclipse.datatools.connectivity.oda.util.manifest.ManifestExplorer;

public class TypeMapper {

	/**
	 * Maps primitive names to wrapper class names, so "int" and "java.lang.Integer" resolve to the
	 * same manifest mapping.
	 */
	private static Map<String,String> primToObjTypeMap = new HashMap<String,String>();

	static {
		primToObjTypeMap.put("int", Integer.class.getName());
		primToObjTypeMap.put("short", Short.class.getName());
		primToObjTypeMap.put("long", Long.class.getName());
		primToObjTypeMap.put("double", Double.class.getName());
		primToObjTypeMap.put("float", Float.class.getName());
		primToObjTypeMap.put("boolean", Boolean.class.getName());
		primToObjTypeMap.put("char", Character.class.getName());
		primToObjTypeMap.put("byte", Byte.class.getName());
	}

	/**
	 * Looks up the native type code that the driver manifest maps to the
	 * given Java type name (primitive names are mapped to their wrapper class).
	 * 
	 * @param type the Java type name
	 * @return the integer representation of supported types
	 * @throws OdaException
	 */

	public static int typeNameToInt(String type) throws OdaException {
		if (primToObjTypeMap.containsKey(type)) {
			type = primToObjTypeMap.get(type);
		}
		
		// Only the simple class name is looked up, e.g. "java.lang.Integer" becomes "Integer".
		String tokens[] = type.split("\\.");
		return getManifest().getDataSetType(null).getDataTypeMapping(tokens[tokens.length - 1]).getNativeTypeCode();
	}

	private static ExtensionManifest getManifest() throws OdaException {
		return ManifestExplorer.getInstance().getExtensionManifest(Driver.ODA_DATA_SOURCE_ID);
	}

	/**
	 * Support is decided by trying the lookup. A null or unmapped name ends in
	 * NullPointerException, and a manifest failure in OdaException; both give false.
	 */
	public static boolean isSupportedType(String type) {
		try {
			typeNameToInt(type);
		} catch (NullPointerException e) {
			return false;
		} catch (OdaException e) {
			return false;
		}
		return true;
	}

}
