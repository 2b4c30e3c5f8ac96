/*
 * Passes a caller-built Intent through unchanged, and wraps whatever comes back, the data Intent
 * and the raw result code, into an ActivityResult without interpreting either.
 */
package activity.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    @Override // activity.result.contract.ActivityResultContract
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        Intent intent = (Intent) input;
        return intent;
    }

    @Override // activity.result.contract.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        // There is no result-code check, so cancelled launches also arrive here.
        return new ActivityResult(intent, resultCode);
    }
}
