/*
 * Groups app resources under nested holder classes; only the string holder has members, each a
 * label read through the application context.
 */
package com.galrolix.polescs.utils;

import com.galrolix.framework.utils.Util;
import com.galrolix.polescs.R;

public class PSCSResources {

	public static class StringResources {

		/**
		 * These are read once, when StringResources is first loaded, so the app context must be
		 * available by then and later locale changes are not reflected.
		 */
		public final static String PRACTICAL_INFOS = Util.getAppContext().getString(R.string.practical_infos);
		public final static String SUPPORTS = Util.getAppContext().getString(R.string.supports);
		public final static String AROUND_ME = Util.getAppContext().getString(R.string.around_me);
		public final static String DIRECTORY = Util.getAppContext().getString(R.string.directory);
		public final static String PRESS_RELEASES = Util.getAppContext().getString(R.string.communications_presse);

	}
	
	public static class ColorResources {
		
		
		
	}
	
	public static class DrawableResources {
		
		
		
	}
	
}
