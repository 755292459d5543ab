package org.eclipse.eclipsework.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.jdom.parser.JDomPathReader;

public class XMLUtils {

	/**
	 * The "name" attributes of the children found at the path of the XML file (see
	 * JDomPathReader). A missing or unreadable file gives null.
	 */
	public static String[] readPathFromXML(String file, String path) {
		File f = Utils.getFile(file);
		if (f == null) {
			Logger.getLogger(XMLUtils.class).warn("file " + file + " not found");
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			List list = JDomPathReader.getElementsFromPath(in, path, null);
			return (String[]) list.toArray(new String[list.size()]);
		} catch (Exception e) {
			Logger.getLogger(XMLUtils.class).error(e, e);
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}
}
