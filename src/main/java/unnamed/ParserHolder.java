/*
 * Holds a default message instance together with the parser it returns through dynamicMethod with
 * GET_PARSER. parseIndex is always -1, and a null default fails at once with the given message.
 */
package unnamed;

import java.util.Objects;

public final class ParserHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal<>();
    public final int parseIndex;
    public final AbstractMessageLite defaultInstance;
    public final Parser parser;

    public ParserHolder(AbstractMessageLite defaultInstance) {
        Objects.requireNonNull(defaultInstance, "defaultInstance cannot be null");
        this.defaultInstance = defaultInstance;
        this.parser = (Parser) ((GeneratedMessageLite) defaultInstance).dynamicMethod(MethodToInvoke.GET_PARSER);
        this.parseIndex = -1;
    }
}
