package org.eclipse.eclipsework.core.util;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.Log4JLogChute;

/**
 * Renders a Velocity text against a map, e.g. "${base}.dao" with base=com.x gives "com.x.dao".
 * Template errors are thrown unchecked, as Velocity's own exceptions.
 */
public class VelocityParser {

	private static VelocityEngine engine = null;

	public static String parser(String template, Map map) {
		if (template == null) {
			return null;
		}
		StringWriter writer = new StringWriter();
		getEngine().evaluate(new VelocityContext(map), writer, "EclipseWork", template);
		return writer.toString();
	}

	private static synchronized VelocityEngine getEngine() {
		if (engine == null) {
			VelocityEngine e = new VelocityEngine();
			// Velocity logs through the plug-in's log4j instead of writing velocity.log
			e.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, Log4JLogChute.class.getName());
			e.setProperty(Log4JLogChute.RUNTIME_LOG_LOG4J_LOGGER, "velocity");
			try {
				e.init();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
			engine = e;
		}
		return engine;
	}
}
