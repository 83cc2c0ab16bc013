/*
 * Builds a URL by appending each part verbatim after the host, adding no separators; toString
 * gives the text so far.
 */
package com.alsavo.http;

public class DDUrlBuilder {
    private final StringBuilder url;

    public DDUrlBuilder(String host) {
        url = new StringBuilder(host);
    }

    public void add(String part) {
        url.append(part);
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
