/*
 * Implements the SHA-1 hash in plain Java. digest pads the input and loads each 64-byte block as
 * sixteen big-endian words. processBlock expands these to eighty words and runs four twenty-step
 * rounds that fold into hashState. The state and schedule are instance fields shared by these
 * steps, so an instance must handle only one digest at a time. processBlocks resets hashState at
 * the start of every digest.
 */
package com.oblatia.framework.http.sig;

public class Sha1 {

    /**
     * Starting words of the running hash, copied into hashState before each message.
     */
    private final int INITIAL_HASH[] = {
            0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0
    };

    private int hashState[] = new int[5];

    /**
     * Words 0-15 come from the current block; words 16-79 are derived in processBlock.
     */
    private int messageSchedule[] = new int[80];

    private byte[] pad(byte input[]) {
        byte result[];
        int len = input.length;
        int zeroNeedLen, lastLen, totalLen;

        lastLen = len % 64;

        // Padding appends a marker byte, zeros and an 8-byte bit length so the total is a multiple
        // of 64. Example: 3 bytes gives 3+1+52+8 = 64; 56 bytes gives 56+1+63+8 = 128; 60 bytes
        // gives 60+1+59+8 = 128.
        if (lastLen < 56) {
            zeroNeedLen = 55 - lastLen;
            totalLen = len - lastLen + 64;
        } else if (lastLen == 56) {
            zeroNeedLen = 63;
            totalLen = len + 8 + 64;
        } else {
            zeroNeedLen = 63 - lastLen + 56;
            totalLen = len + 64 - lastLen + 64;
        }

        result = new byte[totalLen];
        System.arraycopy(input, 0, result, 0, len);

        int counter = len;
        // (byte) -128 is the 0x80 marker that follows the message.
        result[counter++] = (byte) -128;
        for (int i = 0; i < zeroNeedLen; i++) {
            result[counter++] = 0;
        }

        // 消息长度（比特数），按大端写入最后8个字节
        long bitLen = len * 8L;
        byte n1 = (byte) (bitLen & 0xFF);
        byte n2 = (byte) (bitLen >> 8 & 0xFF);


        // Writes the length big-endian: the highest byte first, with n2 and n1 as the last two
        // bytes.
        result[counter++] = (byte) (bitLen >> 56);
        result[counter++] = (byte) ((bitLen >> 48) & 0xFF);
        result[counter++] = (byte) ((bitLen >> 40) & 0xFF);
        result[counter++] = (byte) ((bitLen >> 32) & 0xFF);
        result[counter++] = (byte) ((bitLen >> 24) & 0xFF);
        result[counter++] = (byte) ((bitLen >> 16) & 0xFF);
        result[counter++] = n2;
        result[counter++] = n1 ;
        return result;
    }

    private int readInt(byte msg[], int index) {

        int b1 = msg[index] & 0xFF;
        int b2 = msg[index + 1] & 0xFF;
        int b3 = msg[index + 2] & 0xFF;
        int b4 = msg[index + 3] & 0xFF;

        // Masking each byte with 0xFF before shifting stops negative bytes from sign-extending.
        return b1 << 24 | b2 << 16 | b3 << 8 | b4;

    }

    private void processBlock() {

        // Each new schedule word is the XOR of four earlier words, rotated left by one.
        for (int i = 16; i <= 79; i++) {
            messageSchedule[i] = rotateLeft(
                    messageSchedule[i - 3] ^ messageSchedule[i - 8] ^
                            messageSchedule[i - 14] ^ messageSchedule[i - 16], 1);
        }

        int a_i[] = new int[5];

        for (int i = 0; i < 5; i++) {
            a_i[i] = hashState[i];
        }

        int t;
        for (t = 0; t <= 19; t++) {
            // Rounds 0-19 use choose. Each step shifts the five working words down one place and
            // puts the new value in a_i[0], with a_i[2] taking a_i[1] rotated by 30.
            int temp = rotateLeft(a_i[0], 5) + choose(a_i[1], a_i[2], a_i[3]) + a_i[4] + messageSchedule[t] + 0x5A827999;
            a_i[4] = a_i[3];
            a_i[3] = a_i[2];
            a_i[2] = rotateLeft(a_i[1], 30);
            a_i[1] = a_i[0];
            a_i[0] = temp;

        }

        for (; t <= 39; t++) {
            int temp = rotateLeft(a_i[0], 5) + parity(a_i[1], a_i[2], a_i[3]) +
                    a_i[4] + messageSchedule[t] + 0x6ED9EBA1;
            a_i[4] = a_i[3];
            a_i[3] = a_i[2];
            a_i[2] = rotateLeft(a_i[1], 30);
            a_i[1] = a_i[0];
            a_i[0] = temp;
        }

        for (; t <= 59; t++) {
            // A constant written as a subtraction adds the same 32-bit value as its unsigned hex
            // form, because int addition wraps.
            int temp = rotateLeft(a_i[0], 5) + majority(a_i[1], a_i[2], a_i[3]) +
                    a_i[4] + messageSchedule[t] - 0x70E44324;

            a_i[4] = a_i[3];
            a_i[3] = a_i[2];
            a_i[2] = rotateLeft(a_i[1], 30);
            a_i[1] = a_i[0];
            a_i[0] = temp;
        }

        for (; t <= 79; t++) {
            int temp = rotateLeft(a_i[0], 5) + parity(a_i[1], a_i[2], a_i[3]) +
                    a_i[4] + messageSchedule[t] - 0x359D3E2A;

            a_i[4] = a_i[3];
            a_i[3] = a_i[2];
            a_i[2] = rotateLeft(a_i[1], 30);
            a_i[1] = a_i[0];
            a_i[0] = temp;
        }

        for (int k = 0; k < 5; k++) {
            // Each sum wraps modulo 2^32, as the hash requires.
            hashState[k] += a_i[k];
        }

        // Clears the schedule after each block; words 0-15 are overwritten for the next block and
        // 16-79 are recomputed.
        for (int j = 0; j < messageSchedule.length; j++) {
            messageSchedule[j] = 0;
        }
    }

    private int choose(int x, int y, int z) {
        return x & y | ~x & z;
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private int majority(int x, int y, int z) {
        return x & y | x & z | y & z;
    }

    private int rotateLeft(int i, int n) {
        // Java masks the shift count to 5 bits, so n must lie in 1..31; the callers use 1, 5 and
        // 30.
        return i << n | i >>> 32 - n;
    }

    private void writeInt(int i, byte buffer[], int pos) {
        buffer[pos] = (byte) (i >>> 24);
        buffer[pos + 1] = (byte) (i >>> 16);
        buffer[pos + 2] = (byte) (i >>> 8);
        buffer[pos + 3] = (byte) i;
    }

    public static void main(String args[]) {
    }

    private int processBlocks(byte[] data) {
        // Resets the state so that each digest starts fresh, even on a reused instance.
        System.arraycopy(INITIAL_HASH, 0, hashState, 0, INITIAL_HASH.length);
        byte[] newData = pad(data);
        // pad returns a multiple of 64 bytes, so this division leaves no remainder.
        int blockNumber = newData.length / 64;

        for (int i = 0; i < blockNumber; i++) {
            for (int j = 0; j < 16; j++) {
                int intData = readInt(newData, i * 64 + j * 4);
                messageSchedule[j] = intData;
            }
            //process Block
            processBlock();
        }
        return 20;
    }

    byte[] digest(byte[] input) {
        processBlocks(input);
        byte[] hash = new byte[20];
        // The output is the five state words written big-endian, 20 bytes in total.
        for (int i = 0; i < hashState.length; i++) {
            writeInt(hashState[i], hash, i * 4);
        }
        return hash;
    }
}
