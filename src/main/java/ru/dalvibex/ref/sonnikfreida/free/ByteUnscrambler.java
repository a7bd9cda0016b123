package ru.dalvibex.ref.sonnikfreida.free;

import java.io.UnsupportedEncodingException;

public class ByteUnscrambler {
    // placeholder key material (1024 entries each)
    byte[] mask = new byte[1024];
    int[] permutation = new int[1024];
    byte[] key = new byte[1024];

    public String decode(byte[] byteList) {
        int output;

        int maskKey;

        int length;
        int index;
        int i;
        int j;

        length = byteList.length;
        // first XOR pass with the key bytes
        for (index = 1; index <= length; ++index) {
            maskKey = index % key.length;
            // Indexing starts at 1, so byte 0 uses key[1] and byte 1023 wraps to key[0].
            byteList[index - 1] = (byte) (byteList[index - 1] ^ this.key[maskKey]);
        }


        // undo the byte permutation block by block (1024 bytes per block)
        int k1;
        int k2;
        int k5;
        int[] bin = new int[1024];
        for (maskKey = 0; maskKey < length; maskKey += 1024) {
            k2 = length - maskKey;
            if (k2 > 1024) {
                k2 = 1024;
            }

            k5 = 0;
            for (k1 = 0; k1 <= 1023; ++k1) {
                // Only positions inside this block are kept, so a short last block follows the
                // same order without leaving its bounds.
                if (this.permutation[k1] < k2) {
                    bin[k5] = this.permutation[k1];
                    ++k5;
                }
            }

            // Swaps run from the last position back to the first, in reverse order.
            for (k5 = k2 - 1; k5 >= 0; --k5) {
                k1 = k5 + maskKey;
                index = byteList[k1];
                byteList[k1] = byteList[bin[k5] + maskKey];
                byteList[bin[k5] + maskKey] = (byte)(index & 255);
            }
        }


        // second XOR pass with the mask bytes
        for (index = 1; index <= length; ++index) {
            maskKey = index % mask.length;
            byteList[index-1] = (byte) (byteList[index - 1] ^ this.mask[maskKey]);
        }


        // drop the trailing 24 padding bytes of every block
        String out = "error while decoding";
        // For example, 2048 bytes give 2048 - 24 - 24 = 2000. This assumes every block, including
        // the last, holds at least 24 bytes.
        byte[] o = new byte[length - 24 - 24 * (int) Math.floor((length - 1) / 1024)];
        int ii = 0;
        for (output = 0; output < length; ++output) {
            i = (int) Math.floor(output / 1024) * 1024;
            j = length - i;
            if (j > 1024) {
                j = 1024;
            }
            if (output < i + j - 24) {
                o[ii++] = byteList[output];
            }
        }
        try {
            out=new String(o,"UTF-8");
        }catch (UnsupportedEncodingException ignored){
        }
        return out;
    }
}
