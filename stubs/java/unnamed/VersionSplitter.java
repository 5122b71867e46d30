// Stand-in for the Play services string splitter: splits a version at its dots, empty parts kept.
package unnamed;

import java.util.List;

public final class VersionSplitter {
    private static final VersionSplitter INSTANCE = new VersionSplitter();

    public static VersionSplitter getInstance() {
        return INSTANCE;
    }

    public List<String> split(String version) {
        return StringExt.split(version, new char[]{'.'});
    }
}
