/*
 * Holds one process-wide Logger, which is a LoggerDefault until setLogger replaces it; every later
 * getLogger call returns the replacement, even if null was passed.
 */
package com.galrolix.framework.component.photoview.log;

/**
 * Manager to handle pluggable log strategies.
 */
public final class LogManager {

	/** Référence au logger. */
	private static Logger logger;

	/**
	 * Défini un logger particulier pour la librairie.
	 */
	public static void setLogger(final Logger log) {
		logger = log;
	}

	/**
	 * Retourne la référence au logger.
	 */
	public static Logger getLogger() {
		return logger;
	}

	// init
	static {
		logger = new LoggerDefault();
	}

}
