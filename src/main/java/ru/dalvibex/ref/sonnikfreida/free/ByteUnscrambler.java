/*
 * Reverses a three-stage byte scrambling in place on the caller's array: an XOR with key, then
 * swaps within each 1024-byte block driven by permutation, then an XOR with mask. After that, the
 * last 24 bytes of each block are dropped and the rest is decoded as UTF-8. Each stage reads the
 * previous stage's output, so changing their order changes the result.
 */
package ru.dalvibex.ref.sonnikfreida.free;

import java.io.UnsupportedEncodingException;

public class ByteUnscrambler {
    // placeholder key material (1024 entries each)
    byte[] mask = new byte[1024];
    int[] permutation = new int[1024];
    byte[] key = new byte[1024];

    public String decode(byte[] byteList) {
        int source;

        int offset;

        int length;
        int index;
        int blockStart;
        int blockSize;

        length = byteList.length;
        // first XOR pass with the key bytes
        for (index = 1; index <= length; ++index) {
            // Indices start at 1, so byte i uses key[(i+1) % 1024]: byte 0 takes key[1], and byte
            // 1023 wraps to key[0].
            offset = index % key.length;
            byteList[index - 1] = (byte) (byteList[index - 1] ^ this.key[offset]);
        }


        // undo the byte permutation block by block (1024 bytes per block)
        int position;
        int blockLength;
        int slot;
        int[] blockOrder = new int[1024];
        for (offset = 0; offset < length; offset += 1024) {
            blockLength = length - offset;
            if (blockLength > 1024) {
                blockLength = 1024;
            }

            // Keeps only the permutation entries that fall inside a short final block, in their
            // original order.
            slot = 0;
            for (position = 0; position <= 1023; ++position) {
                if (this.permutation[position] < blockLength) {
                    blockOrder[slot] = this.permutation[position];
                    ++slot;
                }
            }

            // Swaps run from the last slot back to the first, which reverses an ascending sequence
            // of the same swaps.
            for (slot = blockLength - 1; slot >= 0; --slot) {
                position = slot + offset;
                index = byteList[position];
                byteList[position] = byteList[blockOrder[slot] + offset];
                byteList[blockOrder[slot] + offset] = (byte)(index & 255);
            }
        }


        // second XOR pass with the mask bytes
        for (index = 1; index <= length; ++index) {
            offset = index % mask.length;
            byteList[index-1] = (byte) (byteList[index - 1] ^ this.mask[offset]);
        }


        // drop the trailing 24 padding bytes of every block
        String out = "error while decoding";
        // There is one 24-byte tail per block: for 1500 bytes, two blocks give 1500 - 24 - 24 =
        // 1452.
        byte[] unpadded = new byte[length - 24 - 24 * ((length - 1) / 1024)];
        int target = 0;
        for (source = 0; source < length; ++source) {
            blockStart = source / 1024 * 1024;
            blockSize = length - blockStart;
            if (blockSize > 1024) {
                blockSize = 1024;
            }
            // In a final block of 476 bytes, only positions blockStart to blockStart + 451 are
            // copied.
            if (source < blockStart + blockSize - 24) {
                unpadded[target++] = byteList[source];
            }
        }
        try {
            out=new String(unpadded,"UTF-8");
        }catch (UnsupportedEncodingException ignored){
        }
        return out;
    }
}
