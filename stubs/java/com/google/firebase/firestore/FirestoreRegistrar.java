// Stand-in for the Firestore library's component registrar. Firestore is not in this build.
package com.google.firebase.firestore;

import unnamed.RegistrarInput;

public final class FirestoreRegistrar {
    public static Object a(RegistrarInput input) {
        throw new UnsupportedOperationException("Firestore is not in this build");
    }
}
