/*
 * RSA helpers for a protocol that uses 1024-bit keys. A peer's public key is read from a buffer as
 * a 4-byte exponent followed by a 128-byte modulus, both unsigned big-endian. encrypt and decrypt
 * replace a buffer's readable bytes in place, processing them block by block with the default RSA
 * transformation, which in the standard JDK provider uses PKCS#1 v1.5 padding.
 */
package com.elromex.access.common.util;

import io.netty.buffer.ByteBuf;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * rsa加解密工具类
 */
public class RSAUtil {

    private final static String RSA = "RSA";
    /**
     * 117 is the 128-byte block of a 1024-bit key minus the 11 bytes of PKCS#1 v1.5 padding.
     */
    private final static int MAX_ENCRYPT_BLOCK = 117;
    /**
     * Each ciphertext block of a 1024-bit key is exactly 128 bytes.
     */
    private final static int MAX_DECRYPT_BLOCK = 128;

    public static KeyPair getKeyPair() throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    public static PublicKey getPublicKey(ByteBuf byteBuf) throws NoSuchAlgorithmException, InvalidKeySpecException {
        BigInteger e = new BigInteger(1, ProtoUtil.readBytes(byteBuf, 4));
        BigInteger n = new BigInteger(1, ProtoUtil.readBytes(byteBuf, 128));
        return KeyFactory.getInstance(RSA).generatePublic(new RSAPublicKeySpec(n, e));
    }

    public static void encrypt(ByteBuf byteBuf, PublicKey publicKey) throws Exception {
        // A null or empty buffer is left untouched.
        if(byteBuf == null || !byteBuf.isReadable()) return;
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byteBuf.markReaderIndex();
        byte[] data = ProtoUtil.readBytes(byteBuf, byteBuf.readableBytes());
        byteBuf.resetReaderIndex();
        // The readable bytes are copied out first, then the writer index is moved back to the
        // reader index so the output overwrites the input at the same position, while bytes before
        // the reader index stay.
        byteBuf.writerIndex(byteBuf.readerIndex());
        int inputLen = data.length;
        int offset = 0;//偏移量
        int i = 0;
        while (inputLen - offset > 0) {
            // For example, 200 input bytes are encrypted as blocks of 117 and 83 bytes, giving 256
            // bytes of ciphertext.
            byteBuf.writeBytes(cipher.doFinal(data, offset, Math.min(inputLen - offset, MAX_ENCRYPT_BLOCK)));
            i++;
            offset = MAX_ENCRYPT_BLOCK * i;
        }
    }

    public static void decrypt(ByteBuf byteBuf, PrivateKey privateKey) throws Exception {
        if(byteBuf == null || !byteBuf.isReadable()) return;
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byteBuf.markReaderIndex();
        byte[] data = ProtoUtil.readBytes(byteBuf, byteBuf.readableBytes());
        byteBuf.resetReaderIndex();
        byteBuf.writerIndex(byteBuf.readerIndex());
        int inputLen = data.length;
        int offset = 0;
        int i = 0;
        while (inputLen - offset > 0) {
            // The input length must be a multiple of 128 for every block to be a whole ciphertext
            // block.
            byteBuf.writeBytes(cipher.doFinal(data, offset, Math.min(inputLen - offset, MAX_DECRYPT_BLOCK)));
            i++;
            offset = MAX_DECRYPT_BLOCK * i;
        }
    }
}
