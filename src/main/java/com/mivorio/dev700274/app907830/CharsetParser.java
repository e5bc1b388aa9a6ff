package com.mivorio.dev700274.app907830;

import java.net.URLConnection;

/**
 * Extracts charset from http headers.
 */
final class CharsetParser {

    /**
     * Extracts the charset info for a http response.
     * @param connection The http connection
     * @param fallback The fallback
     * @return The charset
     */
	static String getCharset(URLConnection connection, String fallback) {
		String contentEncoding = null;

		if (connection != null) {
			// The Content-Encoding header names a compression such as gzip, never a charset.
			String ct = connection.getContentType();
			if (ct != null) {
				// Parameters are split on ';', so "text/html; charset=UTF-8" yields "UTF-8". The
				// prefix match ignores case, and only the first charset parameter is used.
				String[] contentTypes = ct.split(";");
				for (String contentType : contentTypes) {
					contentType = contentType.trim();
					if (contentType.toLowerCase().startsWith("charset=")) {
						contentEncoding = contentType.substring("charset=".length());
						break;
					}
				}
			}
			// An empty charset value falls through to the fallback, as does a null connection.
			if (contentEncoding != null && !"".equals(contentEncoding)) {
					return contentEncoding;
			}
		}
		return fallback;
	}

}
