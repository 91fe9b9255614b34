/*
 * Looks up resource ids by name and type inside the app's own package at run time, for code that
 * is built without the generated R class.
 */
package com.peltetra.Util;

import android.content.Context;

/** Finds the app's resources by name, so the plugins need no R class. */
public class ResourcesUtil {
	/**
	 * Resources.getIdentifier returns 0 when no resource of that name and type exists, so callers
	 * should check for 0.
	 */
	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}
}
