/*
 * Encodes a BigDecimal under type id 33 as a length-prefixed two's-complement unscaled value
 * followed by its int scale, and decodes it back. readObject consumes the fields in exactly the
 * order write emits them.
 */
package com.meltalor.serialization;

import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public class BigDecimalSerializer implements ProtocolSerializer {

    private static final int CHUNK_SIZE = 8192;

    public BigDecimal readObject(VersionedDataInput input, int typeId) throws IOException {
        int length = input.readBigEndianInt();
        if (length < 0) {
            throw new IOException();
        }
        // Initial capacity is capped at CHUNK_SIZE, and bytes arrive in chunks of at most that
        // size, so a large declared length only costs memory as data is actually read.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, CHUNK_SIZE));
        int remaining = length;
        // A read may return fewer bytes than asked, so each count is subtracted until the declared
        // length is consumed. A negative count means the data ended early and fails.
        while (remaining > 0) {
            byte[] part = new byte[Math.min(remaining, CHUNK_SIZE)];
            int count = input.read(part);
            if (count < 0) {
                throw new IOException();
            }
            buffer.write(part, 0, count);
            remaining -= count;
        }
        byte[] bytes = buffer.toByteArray();
        BigInteger unscaled = new BigInteger(bytes);
        int scale = input.readInt();
        return new BigDecimal(unscaled, scale);
    }

    public int[] getTypeIds() {
        return new int[] {getTypeId()};
    }
    
    public int getTypeId() {
        return 33;
    }

    /**
     * For 12.50 the unscaled value is 1250, written as length 2, bytes 0x04 0xE2, then scale 2.
     * toByteArray always yields at least one byte.
     */
    public void write(SnapshotWriter output, BigDecimal amount) throws IOException {
        byte[] bytes = amount.unscaledValue().toByteArray();
        output.writeInt(bytes.length);
        output.write(bytes);
        output.writeInt(amount.scale());
    }

    public Class<BigDecimal> getType() {
        return BigDecimal.class;
    }
    
    public void write(SnapshotWriter output, Object o) throws IOException {
        this.write(output, (BigDecimal) o);
    }

}
