package com.peltetra.ui;

import java.io.Serializable;
import java.util.HashMap;

/** Carries an order to RSDKIAPActivity inside an Intent. */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, String> mMap;

	public SerializableMap(HashMap<String, String> map) {
		// The map is kept as given, not copied; HashMap itself serializes.
		mMap = map;
	}

	public HashMap<String, String> getMap() {
		return mMap;
	}
}
