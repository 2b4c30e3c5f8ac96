package app.dialog;

import app.adapter.SavedNumberAdapter;
import app.network.ApiClient;

/**
 * Links saved-number clicks back to the owning dialog and its API client.
 */
public final class SavedNomorCallback implements SavedNumberAdapter.SavedNumberListener {
  public final SavedNomorDialog dialog;
  public final ApiClient apiClient;

  public SavedNomorCallback(SavedNomorDialog dialog, ApiClient apiClient) {
    this.dialog = dialog;
    this.apiClient = apiClient;
  }
}
