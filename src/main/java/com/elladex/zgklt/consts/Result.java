package com.elladex.zgklt.consts;

/**
 * A payment result string of the form resultStatus={..};memo={..};result={..}.
 */
public class Result {

	private String result = "";

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Parts are split on ";", so a result text containing ";" is cut and no longer matches.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("result={") && part.endsWith("}")) {
				// For example, "resultStatus={x};memo={};result={ok}" gives "ok". If several parts
				// match, the last one wins.
				result = part.substring("result={".length(), part.length() - 1);
			}
		}
	}

	/** The text between the braces of result={..}; "" when absent. */
	public String getResult() {
		return result;
	}
}
