/*
 * Unchecked exception for network failures that can also carry a StaticValues.ErrorType. None of
 * the three constructors sets that code, so it stays null until setErrorTypeCode is called.
 */
package com.ixtadex.upsrtc.bus.exceptions;

import com.ixtadex.upsrtc.bus.utils.StaticValues;

public class NetworkException extends RuntimeException {

	private static final long serialVersionUID = 189374931807535089L;

	private StaticValues.ErrorType errorTypeCode;

	public NetworkException(String errorMsg) {		
		super(errorMsg);
	}
	
	public NetworkException(String errorMsg, Throwable throwable) {
		super(errorMsg, throwable);
	}

	public NetworkException(Throwable throwable) {
		super(throwable);
	}

	public StaticValues.ErrorType getErrorTypeCode() {
		return errorTypeCode;
	}

	public void setErrorTypeCode(StaticValues.ErrorType errorTypeCode) {
		this.errorTypeCode = errorTypeCode;
	}
	
}
