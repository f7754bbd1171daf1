/*
 * Serializable root type; the fixed serialVersionUID keeps its stream identity stable across
 * builds.
 */
package com.valredor.sdk.base;

import java.io.Serializable;

public abstract class SCBaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
