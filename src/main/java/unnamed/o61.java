package unnamed;

import java.io.IOException;
import java.io.Reader;

public abstract class o61 {
    /** All the text the reader has. */
    public static String C(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[8192];
        for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer)) {
            text.append(buffer, 0, n);
        }
        return text.toString();
    }
}
