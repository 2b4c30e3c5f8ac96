package app.dialog;

import app.adapter.KolektifAdapter;
import app.network.ApiClient;

/**
 * Links adapter clicks back to the owning dialog's state and API client.
 */
public final class KolektifListCallback implements KolektifAdapter.KolektifClickListener {
  public final KolektifListDialog dialog;
  public final ApiClient apiClient;

  public KolektifListCallback(KolektifListDialog dialog, ApiClient apiClient) {
    this.dialog = dialog;
    this.apiClient = apiClient;
  }
}
