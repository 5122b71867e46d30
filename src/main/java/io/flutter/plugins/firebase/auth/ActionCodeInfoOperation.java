package io.flutter.plugins.firebase.auth;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ActionCodeInfoOperation {
    /**
     * The default operation.
     */
    UNKNOWN(0),
    /**
     * A password reset was requested.
     */
    PASSWORD_RESET(1),
    /**
     * Request to verify email.
     */
    VERIFY_EMAIL(2),
    /**
     * A request to revert back to a previous email.
     */
    RECOVER_EMAIL(3),
    /**
     * A request to sign in using an email link.
     */
    EMAIL_SIGN_IN(4),
    /**
     * Request to verify before changing email.
     */
    VERIFY_AND_CHANGE_EMAIL(5),
    /**
     * Request to revert two-factor authentication additions.
     */
    REVERT_SECOND_FACTOR_ADDITION(6);

    public final int getRaw() {
        return this.raw;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Does a linear search over values(). An unmatched raw code returns null rather than
         * throwing, so callers must handle null.
         */
        public final ActionCodeInfoOperation ofRaw(int raw) {
            for (ActionCodeInfoOperation operation : ActionCodeInfoOperation.values()) {
                if (operation.getRaw() == raw) {
                    return operation;
                }
            }

            return null;
        }

        private Companion() {
        }
    }

    /**
     * Each constant carries its raw code from 0 to 6. ofRaw maps a code back, for example 3 to
     * RECOVER_EMAIL.
     */
    ActionCodeInfoOperation(int raw) {
        this.raw = raw;
    }

    private final int raw;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
}
