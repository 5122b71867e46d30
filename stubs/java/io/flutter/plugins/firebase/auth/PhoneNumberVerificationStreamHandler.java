// Stand-in for the Firebase Auth Flutter plugin's phone verification handler.
package io.flutter.plugins.firebase.auth;

import unnamed.CredentialsData;

public final class PhoneNumberVerificationStreamHandler {
    public interface OnCredentialsListener {
        void onCredentialsReceived(CredentialsData credentials);
    }
}
