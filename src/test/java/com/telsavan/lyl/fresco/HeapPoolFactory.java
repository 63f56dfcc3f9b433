/*
 * Gives Fresco a PoolFactory whose byte-buffer factory and output streams keep encoded bytes in
 * plain Java arrays instead of pooled native memory. Every newByteBuffer variant ends in a Buf
 * that wraps an array. Out collects writes in a ByteArrayOutputStream until toByteBuffer copies
 * them into a Buf. The single static FACTORY is shared by every HeapPoolFactory and holds no state
 * of its own.
 */
package com.telsavan.lyl.fresco;

import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The host's Fresco pools: encoded-image buffers on the Java heap, as this host has no libimagepipeline. */
public class HeapPoolFactory extends PoolFactory {
	public HeapPoolFactory() {
		// The other pools keep what this default config builds; only getPooledByteBufferFactory is
		// overridden.
		super(PoolConfig.newBuilder().build());
	}

	@Override
	public PooledByteBufferFactory getPooledByteBufferFactory() {
		return FACTORY;
	}

	static final PooledByteBufferFactory FACTORY = new PooledByteBufferFactory() {
		// A buffer made from a size is all zeros, since Java zero-fills new arrays.
		@Override public PooledByteBuffer newByteBuffer(int size) { return new Buf(new byte[size], size); }
		@Override public PooledByteBuffer newByteBuffer(InputStream in) throws IOException { return wrap(in.readAllBytes()); }
		// The array is cloned, so the caller can reuse its own array without changing the buffer.
		@Override public PooledByteBuffer newByteBuffer(byte[] bytes) { return wrap(bytes.clone()); }
		// The capacity is ignored because readAllBytes grows to whatever the stream holds.
		@Override public PooledByteBuffer newByteBuffer(InputStream in, int initialCapacity) throws IOException { return wrap(in.readAllBytes()); }
		@Override public PooledByteBufferOutputStream newOutputStream() { return new Out(); }
		// The capacity is ignored here too; the ByteArrayOutputStream grows as it is written.
		@Override public PooledByteBufferOutputStream newOutputStream(int initialCapacity) { return new Out(); }
	};

	static Buf wrap(byte[] b) { return new Buf(b, b.length); }

	static final class Buf implements PooledByteBuffer {
		private final byte[] data;
		private final int size;
		private boolean closed;
		Buf(byte[] data, int size) { this.data = data; this.size = size; }
		@Override public int size() { return size; }
		/**
		 * Offsets are not checked against size, so a read past the array throws
		 * ArrayIndexOutOfBoundsException.
		 */
		@Override public byte read(int offset) { return data[offset]; }
		@Override public void read(int offset, byte[] buffer, int bufferOffset, int length) {
			System.arraycopy(data, offset, buffer, bufferOffset, length);
		}
		/**
		 * A heap array has no native address, so any caller that asks for one fails here.
		 */
		@Override public long getNativePtr() { throw new UnsupportedOperationException("heap buffer"); }
		/**
		 * Closing only sets the flag; the array stays readable and nothing goes back to a pool.
		 */
		@Override public void close() { closed = true; }
		@Override public boolean isClosed() { return closed; }
	}

	static final class Out extends PooledByteBufferOutputStream {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		@Override public void write(int b) { bytes.write(b); }
		@Override public void write(byte[] b, int off, int len) { bytes.write(b, off, len); }
		/**
		 * Each call copies what has been written so far, so later writes never reach a buffer
		 * returned earlier.
		 */
		@Override public PooledByteBuffer toByteBuffer() { return wrap(bytes.toByteArray()); }
		@Override public int size() { return bytes.size(); }
	}
}
