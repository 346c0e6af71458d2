/*
 * Interface for codecs that turn bytes into text and back, writing the output to a stream and
 * returning an int whose meaning each implementation defines.
 */
package com.dortetor.demo.rsa;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder
{
	public int decode(String data, OutputStream out) throws IOException;

	public int decode(byte[] data, int off, int length, OutputStream out)
			throws IOException;
	
	public int encode(byte[] data, int off, int length, OutputStream out)
			throws IOException;
}
