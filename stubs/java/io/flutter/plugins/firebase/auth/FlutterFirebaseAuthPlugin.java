// Stand-in for the Firebase Auth Flutter plugin. Firebase Auth is not in this build, so phone
// credentials handed to it are dropped.
package io.flutter.plugins.firebase.auth;

import unnamed.CredentialsData;

public final class FlutterFirebaseAuthPlugin {
    public static void a(CredentialsData credentials) {
    }
}
