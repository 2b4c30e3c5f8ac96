/*
 * Row-click listener for KolektifAdapter. It carries the list dialog and the request queue that
 * row handlers use to reach the shared state.
 */
package app.dialog;

import app.adapter.KolektifAdapter;
import com.android.volley.RequestQueue;

public final class KolektifListCallback implements KolektifAdapter.KolektifClickListener {
  public final KolektifListDialog dialog;
  public final RequestQueue apiClient;

  public KolektifListCallback(KolektifListDialog dialog, RequestQueue apiClient) {
    this.dialog = dialog;
    this.apiClient = apiClient;
  }
}
