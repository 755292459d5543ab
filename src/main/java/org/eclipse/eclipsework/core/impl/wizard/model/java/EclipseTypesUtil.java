/*
 * Turns JDT type signature strings into readable type names. A static map, filled once when the
 * class loads, covers the single-letter primitive codes and the "Q...;" forms of common wrapper,
 * java.lang and java.util types. getDescription uses the map first and otherwise falls back to
 * stripping the signature.
 */
package org.eclipse.eclipsework.core.impl.wizard.model.java;

import java.util.HashMap;
import java.util.Map;

public class EclipseTypesUtil {

	static Map mapSignature = null;

	static {
		mapSignature = new HashMap();
		mapSignature.put("V", "void");
		mapSignature.put("B", "byte");
		mapSignature.put("S", "short");
		mapSignature.put("C", "char");
		mapSignature.put("I", "int");
		mapSignature.put("J", "long");
		mapSignature.put("F", "float");
		mapSignature.put("D", "double");
		mapSignature.put("Z", "boolean");

		mapSignature.put("QV;", "void");
		mapSignature.put("QString;", "String");
		mapSignature.put("QBoolean;", "Boolean");
		mapSignature.put("QByte;", "Byte");
		mapSignature.put("QShort;", "Short");
		mapSignature.put("QCharacter;", "Character");
		mapSignature.put("QInteger;", "Integer");
		mapSignature.put("QLong;", "Long");
		mapSignature.put("QFloat;", "Float");
		mapSignature.put("QDouble;", "Double");
		mapSignature.put("QDate;", "Date");
		mapSignature.put("QException;", "Exception");
		
		mapSignature.put("Qjava.lang.String;", "java.lang.String");
		mapSignature.put("Qjava.lang.Boolean;", "java.lang.Boolean");
		mapSignature.put("Qjava.lang.Byte;", "java.lang.Byte");
		mapSignature.put("Qjava.lang.Short;", "java.lang.Short");
		mapSignature.put("Qjava.lang.Character;", "java.lang.Character");
		mapSignature.put("Qjava.lang.Integer;", "java.lang.Integer");
		mapSignature.put("Qjava.lang.Long;", "java.lang.Long");
		mapSignature.put("Qjava.lang.Float;", "java.lang.Float");
		mapSignature.put("Qjava.lang.Double;", "java.lang.Double");
		mapSignature.put("Qjava.util.Date;", "java.util.Date");
		mapSignature.put("Qjava.lang.Exception;", "java.lang.Exception");

	}

	/**
	 * A map hit wins, e.g. "I" gives "int"; any other "Q...;" form loses its first and last
	 * characters, e.g. "QCustomer;" gives "Customer"; anything else, such as the array form "[I",
	 * comes back unchanged.
	 */
	static String getDescription(String s) {
		if (mapSignature.containsKey(s)) {
			return (String) mapSignature.get(s);
		} else if (s.startsWith("Q") && s.endsWith(";")) {
			return s.substring(1, s.length() - 1);
		} else {
			return s;
		}
	}
}
