package unnamed;

public final class ParserHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
    public final int parseIndex;
    public final u defaultInstance;
    public final cj1 parser;

    /**
     * defaultInstance must be non-null. The parser is fetched once here, and parseIndex is always
     * -1.
     */
    public ParserHolder(u defaultInstance) {
        s03.j(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        this.parser = (cj1) ((to0) defaultInstance).h(ro0.GET_PARSER);
        this.parseIndex = -1;
    }
}
