/*
 * Checked exception base; the fixed serialVersionUID keeps serialized forms compatible across
 * builds.
 */
package com.valredor.sdk.base;

public abstract class SCBaseException extends Exception {

	private static final long serialVersionUID = 1L;

}
