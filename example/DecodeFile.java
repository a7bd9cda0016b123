/*
 * Reads the whole file named by the first argument and prints its decoded text.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import ru.dalvibex.ref.sonnikfreida.free.ByteUnscrambler;

public class DecodeFile {
    public static void main(String[] args) throws Exception {
        // Without an argument, args[0] throws ArrayIndexOutOfBoundsException.
        byte[] bytes = Files.readAllBytes(Paths.get(args[0]));
        System.out.println(new ByteUnscrambler().decode(bytes));
    }
}
