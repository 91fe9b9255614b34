package com.peltetra.framework;

import java.util.Hashtable;

/** A payment plugin; it reports through IAPWrapper.onPayResult. */
public interface InterfaceIAP {
	/**
	 * info is a Hashtable, so it can never hold null keys or values.
	 */
	public void payForProduct(Hashtable<String, String> info);
}
