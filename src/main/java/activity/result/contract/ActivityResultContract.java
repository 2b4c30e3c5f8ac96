/*
 * Subclasses turn an input into an Intent to launch, and turn the returned Intent and result code
 * back into an output.
 */
package activity.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

public abstract class ActivityResultContract<I, O> {

    /**
     * Holds an answer that is available without a launch; returning null instead of this wrapper
     * means a launch is needed.
     */
    public static final class SynchronousResult<T> {
        public final T value;

        public SynchronousResult(T t) {
            this.value = t;
        }
    }

    public abstract Intent createIntent(ComponentActivity componentActivity, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    // No immediate result by default; the activity has to be launched
    public SynchronousResult getSynchronousResult(ComponentActivity componentActivity, Object input) {
        return null;
    }

}
