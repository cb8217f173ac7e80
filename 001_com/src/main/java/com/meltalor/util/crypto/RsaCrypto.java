/*
 * Encrypts bytes with an RSA public key given in X.509 DER form, using OAEP padding with SHA-256
 * in a single doFinal and turning any GeneralSecurityException into a RuntimeException. main is a
 * console check: it loads the bundled key resource, encrypts five fixed bytes and prints the key,
 * the input and the result as hex.
 */
package com.meltalor.util.crypto;

import com.meltalor.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {

    public static void main(String[] args) throws IOException {

        // Read key file
        InputStream is = Main.class.getResourceAsStream("autobackup_public.der");
        ByteArrayOutputStream fileData = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int bytesRead = is.read(buffer);
        while (bytesRead != -1) {
            fileData.write(buffer, 0, bytesRead);
            bytesRead = is.read(buffer);
        }
        is.close();
        byte key[] = fileData.toByteArray();
        System.out.println("Key: ");
        printBytes(key);

        byte raw[] = { 1, 2, 3, 4, 5 };
        System.out.println("Raw: ");
        printBytes(raw);

        byte[] encrypted = RsaCrypto.encrypt(raw, key);
        System.out.println("Enc: ");
        printBytes(encrypted);

    }

    /**
     * One call can take at most the key size minus the OAEP overhead: a 2048-bit key with SHA-256
     * allows 256 - 2*32 - 2 = 190 bytes, ample for a 16-byte AES key.
     */
    public static byte[] encrypt(byte[] input, byte[] publicKey) {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            PublicKey keyPublic = kf.generatePublic(keySpec);

            // Get an instance of the RSA Cipher
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keyPublic);

            // Perform the encryption operation
            byte[] encrypted = cipher.doFinal(input);

            return encrypted;
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    static void printBytes(byte bytes[]) {
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // A byte argument prints as two unsigned hex digits, so -1 shows as 0xFF.
            System.out.printf("0x%02X ", b);
        }
        System.out.println();
    }
}
