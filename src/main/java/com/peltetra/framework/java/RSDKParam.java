package com.peltetra.framework.java;

/** One argument, an int or a String, for a plugin function called by name. */
public class RSDKParam {
	private Object mValue;

	public RSDKParam(int value) {
		mValue = value;
	}

	public RSDKParam(String value) {
		mValue = value;
	}

	Class<?> getType() {
		// This gives int.class, not Integer.class, so the method called must take a primitive int.
		return mValue instanceof Integer ? int.class : String.class;
	}

	Object getValue() {
		return mValue;
	}
}
