/*
 * Encrypts bytes with XXTEA. encrypt pads the input to whole four-byte words, and encryptBlocks
 * packs data and key into little-endian ints with toIntArray. It then mixes the words in place and
 * unpacks them back to bytes.
 */
package app.crash;

/**
 * XXTEA implementation.
 */
public final class Xxtea {

    private static final int key_delta = 0x9E3779B9;

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        // Pads with 1..4 bytes, each holding the pad length.
        int pad = 4 - (data.length % 4);
        byte[] result = new byte[(data.length / 4 + 1) * 4];
        System.arraycopy(data, 0, result, 0, data.length);
        for (int i = data.length; i < result.length; i++) {
            result[i] = (byte) pad;
        }
        return encryptBlocks(result, key);
    }

    private static byte[] encryptBlocks(byte[] data, byte[] key) {
        int[] v = toIntArray(data);
        int[] kk = toIntArray(key);
        int n = v.length - 1;
        if (n > 0) {
            // Short keys are zero-filled to four words. The index p & 3 ^ e stays in 0..3, so only
            // the first four key words are used.
            if (kk.length < 4) {
                int[] k = new int[4];
                System.arraycopy(kk, 0, k, 0, kk.length);
                kk = k;
            }
            int z = v[n];
            int sum = 0;
            // Two words (n = 1) get 6 + 52 / 2 = 32 rounds.
            int round = 6 + 52 / (n + 1);
            while (round-- > 0) {
                sum += key_delta;
                int e = sum >>> 2 & 3;
                int p;
                for (p = 0; p < n; p++) {
                    int y = v[p + 1];
                    v[p] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (kk[p & 3 ^ e] ^ z);
                    z = v[p];
                }
                int y = v[0];
                v[n] += ((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4)) ^ (sum ^ y) + (kk[p & 3 ^ e] ^ z);
                z = v[n];
            }
        }
        byte[] result = new byte[v.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) ((v[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return result;
    }

    public static int[] toIntArray(byte[] data) {
        int[] v = new int[data.length >>> 2];
        for (int i = 0; i < data.length; i++) {
            // Bytes 01 02 03 04 become the int 0x04030201.
            v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return v;
    }
}
