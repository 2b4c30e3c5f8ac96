// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics, not
// served): Google's crash-report service. Reports are written to System.err instead of being sent.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /**
     * Firebase's getInstance looks the object up through the default FirebaseApp; this stub
     * returns its one object without Firebase being initialised.
     */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Records a non-fatal report; a null throwable is ignored, as by Crashlytics. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        System.err.println("FirebaseCrashlytics: non-fatal exception recorded");
        throwable.printStackTrace();
    }
}
