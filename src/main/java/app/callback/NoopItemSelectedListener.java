/*
 * Spinner selection listener whose two callbacks do nothing. DistrictCallback installs it on
 * distrikSpinner so that choosing a district starts no further request.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;

public final class NoopItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
