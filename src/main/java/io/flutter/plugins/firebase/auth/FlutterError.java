package io.flutter.plugins.firebase.auth;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlutterError extends RuntimeException {
    private final String code;
    private final String message;
    private final Object details;

    public FlutterError(String code, String message, Object details) {
        // super() leaves the exception's own message null, and getMessage is overridden to return
        // the stored field.
        super();

        this.code = code;
        this.message = message;
        this.details = details;
    }

    // Bits 2 and 4 of the mask drop message and details to null.
    public FlutterError(String code, String message, Object details, int mask, DefaultConstructorMarker marker) {
        // The code is always kept. For example, mask 6 drops both message and details.
        this(code, (mask & 2) != 0 ? null : message, (mask & 4) != 0 ? null : details);
    }

    public final String getCode() {
        return this.code;
    }

    public final Object getDetails() {
        return this.details;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
