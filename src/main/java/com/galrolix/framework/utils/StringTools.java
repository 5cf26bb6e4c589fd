package com.galrolix.framework.utils;

import java.util.Locale;

public class StringTools {

	/**
	 * Fonction indiquant si une <code>string</code> est nulle ou vide
	 */
	public static boolean stringIsEmpty(String pString) {
		// Whitespace-only strings count as empty, so "  " returns true.
		return (pString == null || pString.trim().equals(""));
	}

	/**
	 * Renvoit la chaine passee en parametre en lowercase et chaine vide si la
	 * valeur nulle.
	 */
	public static String toLowerCase(String pString) {
		return toLowerCase(pString, Locale.getDefault());
	}

	/**
	 * Renvoit la chaine passee en parametre en lowercase et chaine vide si la
	 * valeur nulle.
	 */
	public static String toLowerCase(String pString, Locale pLocale) {
		// Null yields "" rather than null, so callers can chain calls without a null check.
		return pString == null ? "" : pString.toLowerCase(pLocale);
	}
}
