package ru.dalvibex.ref.sonnikfreida.free;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class ByteUnscramblerTest {

    // A full block of 1024 bytes, then a short block of 30. With the all-zero placeholder
    // permutation every swap goes through position 0, which moves each block's first byte to its
    // end; the last 24 bytes of each block are then dropped.
    @Test
    public void decodesTwoBlocksWithPlaceholderKeys() throws Exception {
        byte[] in = String.format("x%-1000s%23sx%-6s%23s", "Hello,", "", "world!", "").getBytes("UTF-8");

        assertEquals(String.format("%-1000s", "Hello,") + "world!", new ByteUnscrambler().decode(in));
    }

    // Worked by hand: every key and mask byte is 0 but key[1] and mask[1], so each pass XORs only
    // positions 0 and 1024 (index 1 and 1025, both 1 modulo 1024).
    // Key pass: 'B' ^ 0x20 = 'b', 'D' ^ 0x20 = 'd'.
    // Permutation k -> k + 1 (1023 -> 0): the swaps of a block of n bytes give b0, b[n-1], b1 ...
    // b[n-2]; the short block keeps only entries below 27, so it ends with 0 in the same way.
    // Mask pass: 'b' ^ 1 = 'c', 'd' ^ 1 = 'e'. Kept: 1000 bytes of the first block, 3 of the second.
    @Test
    public void appliesKeyPermutationAndMaskPerBlock() throws Exception {
        ByteUnscrambler unscrambler = new ByteUnscrambler();
        unscrambler.key[1] = 0x20;
        unscrambler.mask[1] = 0x01;
        for (int k = 0; k < 1024; k++) {
            unscrambler.permutation[k] = (k + 1) % 1024;
        }
        byte[] in = new byte[1024 + 27];
        Arrays.fill(in, (byte) ' ');
        in[0] = 'B';
        in[1023] = 'Y';
        in[1024] = 'D';
        in[1050] = 'W';

        assertEquals(String.format("cY%998seW ", ""), unscrambler.decode(in));
    }
}
