/*
 * Gathers static helpers that each build a message by concatenating their arguments and throw a
 * new exception, plus several single-method callback implementations. The callbacks don't depend
 * on each other. Received credentials are handed to FlutterFirebaseAuthPlugin.a. A finished
 * document task becomes its snapshot or a cache-miss error. Snapshot events are ignored, and
 * create casts its input to RegistrarInput and passes it to FirestoreRegistrar.a. The class keeps
 * no fields, so any instance behaves the same.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirestoreRegistrar;

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.auth.PhoneNumberVerificationStreamHandler;

import java.io.IOException;
import java.util.NoSuchElementException;

public final class CacheSourceTask implements Continuation, CredentialsSource, PhoneNumberVerificationStreamHandler.OnCredentialsListener, CompletionCallback {
    /**
     * Every helper below is declared void but never returns normally, so callers can rely on
     * control not continuing past the call.
     */
    public static void throwFailure() {
        throw new FailureException();
    }

    public static void throwNullSubfield(int i, Object obj) {
        throw new IllegalStateException("Source subfield " + i + " is present but null: " + obj);
    }

    public static void throwIllegalArgumentWithIndex(int i, String str) {
        throw new IllegalArgumentException(str + i);
    }

    /**
     * Appends the index to the caller's builder before throwing, so the builder passed in is left
     * modified.
     */
    public static void throwIndexOutOfBounds(int i, StringBuilder sb) {
        sb.append(i);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    public static void throwIllegalState(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    /**
     * Goes through sneakyThrow so the checked IOException can leave a method that has no throws
     * clause.
     */
    public static void throwIOException(String str) {
        throw sneakyThrow(new IOException(str));
    }

    /**
     * The int is appended as a character, not as a number: an argument of 65 adds A to the
     * message.
     */
    public static void throwIllegalArgumentWithChar(String str, int i, Object obj) {
        throw new IllegalArgumentException(str + obj + ((char) i));
    }

    public static void throwIndexOutOfBoundsDetailed(String str, int i, Object obj, int i2, Object obj2) {
        throw new IndexOutOfBoundsException(str + i + obj + i2 + obj2);
    }

    public static void throwIllegalArgumentWithLong(String str, long j, Object obj, int i, Object obj2) {
        throw new IllegalArgumentException(str + j + obj + i + obj2);
    }

    public static void throwIllegalArgumentJoined(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3);
    }

    public static void throwIllegalArgumentJoinedFour(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3 + obj4);
    }

    /**
     * If the pattern and the arguments don't match, String.format throws its own
     * IllegalFormatException before this exception is built.
     */
    public static void throwIllegalArgumentFormatted(String str, Object[] objArr) {
        throw new IllegalArgumentException(String.format(str, objArr));
    }

    public static void throwIllegalStateFromBuilder(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwIllegalStateFromBuilderPair(StringBuilder sb, Object obj, Object obj2) {
        sb.append(obj);
        sb.append(obj2);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwWrapped(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIOExceptionWithIndex(int i, String str) {
        throw sneakyThrow(new IOException(str + i));
    }

    public static void throwIllegalStateMessage(Object obj, String str) {
        throw new IllegalStateException((str + obj).toString());
    }

    public static void throwRuntime(String str) {
        throw new RuntimeException(str);
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalStateValue(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwIllegalArgument(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    public static void throwIllegalStateObject(Object obj, String str) {
        throw new IllegalStateException((str + obj).toString());
    }

    public static void throwIllegalArgumentValue(Object obj, String str) {
        throw new IllegalArgumentException((str + obj).toString());
    }

    @Override
    public void onCredentialsReceived(CredentialsData data) {
        FlutterFirebaseAuthPlugin.a(data);
    }

    @Override
    public Object then(Task task) throws CacheMissException {
        // Calls getResult, so the task must already be complete and successful; a result of any
        // other type than DocumentSnapshotResult raises ClassCastException here.
        DocumentSnapshotResult documentSnapshotResult = (DocumentSnapshotResult) task.getResult();
        if (documentSnapshotResult.exists()) {
            return documentSnapshotResult;
        }
        // A missing document that was not served from the cache becomes a CacheMissException with
        // code UNAVAILABLE, while a missing document read from the cache yields null instead.
        if (!documentSnapshotResult.isFromCache()) {
            throw new CacheMissException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", FirestoreErrorCode.UNAVAILABLE);
        }
        return null;
    }

    /**
     * Snapshot events are accepted and dropped; nothing is recorded.
     */
    @Override
    public void onSnapshot(SnapshotEvent snapshotEvent) {
    }

    @Override
    public Object create(TaskInput taskInput) {
        return FirestoreRegistrar.a((RegistrarInput) taskInput);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never actually returns.
        throw (T) throwable;
    }
}
