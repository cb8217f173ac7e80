package com.meltalor.util.io;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * The HTTP client that the remote company file requests share.
 */
class HttpSession {
	static final HttpClient client = HttpClients.createDefault();
}
