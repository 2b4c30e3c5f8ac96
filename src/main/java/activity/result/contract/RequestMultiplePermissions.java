/*
 * Requests several Android runtime permissions and reports a map from each permission name to
 * whether it was granted. getSynchronousResult is checked before any launch: it answers at once
 * when the array is empty or every permission is already granted. Otherwise createIntent builds
 * the standard request-permissions Intent, and parseResult pairs the returned names with their
 * grant codes.
 */
package activity.result.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import collections.CollectionUtils;
import collections.EmptyMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import tuples.Pair;

import helper.ClipboardHelper;

import content.AppResources;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    @Override // activity.result.contract.ActivityResultContract
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        String[] permissions = (String[]) input;
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        return putExtra;
    }

    @Override // activity.result.contract.ActivityResultContract
    public final Object parseResult(Intent intent, int resultCode) {
        // -1 is Activity.RESULT_OK; a cancelled request or missing Intent gives an empty map
        // rather than null.
        if (resultCode != -1 || intent == null) {
            return EmptyMap.INSTANCE;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return EmptyMap.INSTANCE;
        }
        ArrayList grantedList = new ArrayList(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // A grant code of 0 is PackageManager.PERMISSION_GRANTED; any other code, such as -1
            // for denied, maps to false.
            grantedList.add(Boolean.valueOf(grantResult == 0));
        }

        ArrayList<String> list = new ArrayList<>();
        for (String s : stringArrayExtra) {
            if (s != null) {
                list.add(s);
            }
        }

        Iterator<String> names = list.iterator();
        Iterator granted = grantedList.iterator();
        // Names and flags are paired by position, and pairing stops at the shorter list, so extra
        // entries on either side are dropped; 3 names with 2 codes give a 2-entry map.
        ArrayList pairs = new ArrayList(Math.min(list.size(), grantedList.size()));
        while (names.hasNext() && granted.hasNext()) {
            pairs.add(new Pair(names.next(), granted.next()));
        }

        return CollectionUtils.toMap(pairs);
    }

    @Override // activity.result.contract.ActivityResultContract
    public final SynchronousResult getSynchronousResult(ComponentActivity componentActivity, Object input) {
        String[] permissions = (String[]) input;
        // An empty request needs no launch and is answered at once with an empty map.
        if (permissions.length == 0) {
            return new SynchronousResult(EmptyMap.INSTANCE);
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            // Stops at the first permission not granted, since 0 means granted; a single missing
            // permission sends the caller down the full launch path through the null return.
            if (!(AppResources.checkSelfPermission(componentActivity, permission) == 0)) {
                allGranted = false;
                break;
            }
        }
        if (!allGranted) {
            return null;
        }
        // Sizes the map from the permission count through ClipboardHelper.mapCapacity, but never
        // below 16.
        int capacity = ClipboardHelper.mapCapacity(permissions.length);
        if (capacity < 16) {
            capacity = 16;
        }
        // LinkedHashMap keeps the request order, and every entry is true because each permission
        // was just verified; a repeated name leaves a single entry.
        Map linkedHashMap = new LinkedHashMap(capacity);
        int length = permissions.length;
        for (int index = 0; index < length; index++) {
            linkedHashMap.put(permissions[index], Boolean.TRUE);
        }
        return new SynchronousResult(linkedHashMap);
    }
}
