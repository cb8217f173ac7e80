/*
 * Encrypts everything written to it with a fresh 128-bit AES key for each instance. The
 * constructor wraps that key with RsaCrypto under the given public key and writes the wrapped
 * length and bytes to the underlying stream. After that, every write, flush and close goes to a
 * CipherOutputStream over the same stream. close must be called, because the cipher's final block
 * is written only then.
 */
package com.meltalor.util.crypto;

import com.meltalor.AppLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/** Writes data as ciphertext with a public-key encrypted AES key prefixed */
public class EncryptingOutputStream extends OutputStream {

    private final CipherOutputStream cipherStream;
    /**
     * Shared by all instances and created at class load; a missing AES provider becomes a
     * RuntimeException during class initialisation.
     */
    private static KeyGenerator keyGenerator = createKeyGenerator();

    /**
     * Writes the symmetric key encrypted with the public key, then data encrypted with the
     * symmetric key.
     */
    public EncryptingOutputStream(OutputStream out, byte publicKey[]) throws IOException {
        try {
            DataOutputStream dataOut = new DataOutputStream(out);

            // Generate key
            SecretKey symmetricKey = keyGenerator.generateKey();
            byte encodedKey[] = RsaCrypto.encrypt(symmetricKey.getEncoded(), publicKey);

            // The header is a 4-byte big-endian length followed by the RSA output, so a reader
            // knows where the ciphertext starts; flush sends the header before any cipher bytes.
            dataOut.writeInt(encodedKey.length);
            dataOut.write(encodedKey);
            dataOut.flush();

            // Plain "AES" leaves the mode and padding to the provider default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, symmetricKey);
            this.cipherStream = new CipherOutputStream(out, cipher);

        } catch (GeneralSecurityException e) {
            AppLog.logInfo("Security Exception in RsaOutputStream\t", e);
            throw new IOException();
        }
    }

    private static KeyGenerator createKeyGenerator() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            return keyGen;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void write(int b) throws IOException {
        cipherStream.write(b);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        cipherStream.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        cipherStream.write(buffer, offset, count);
    }

    @Override
    public void flush() throws IOException {
        cipherStream.flush();
    }

    @Override
    public void close() throws IOException {
        cipherStream.close();
    }
}
