package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class h80 {
    public static final List a = Collections.emptyList();
}
