// Stand-in for the Truecaller SDK v2 TrueProfile (com.truecaller.android.sdk): the shared profile's fields.
package com.truecaller.android.sdk;

public class TrueProfile {
    public String phoneNumber, firstName, lastName, email, gender, url, avatarUrl, companyName, jobTitle, city;
    public String facebookId, twitterId, accessToken, signature, signatureAlgorithm, payload;
    public boolean isTrueName, isAmbassador, isSimChanged;
    public long verificationTimestamp;
}
