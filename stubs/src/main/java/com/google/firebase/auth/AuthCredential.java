// Stand-in for Firebase Auth's AuthCredential (com.google.firebase.auth): names the provider of a sign-in token.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
