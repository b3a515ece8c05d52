/*
 * Holds one HTTP response both as decoded text and as the raw bytes it was decoded from.
 */
package com.dordefen.shared.http;

public final class HTTPResult 
{
    public final String value;
    public final byte[] bytes;

    public HTTPResult(String value, byte[] bytes)
    {
        this.value = value;
        this.bytes = bytes;
    }
}
