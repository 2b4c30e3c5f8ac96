/*
 * Row listener for SavedNumberAdapter. It carries the saved-number dialog and the request queue
 * fetched when that dialog is built.
 */
package app.dialog;

import app.adapter.SavedNumberAdapter;
import com.android.volley.RequestQueue;

public final class SavedNomorCallback implements SavedNumberAdapter.SavedNumberListener {
  public final SavedNomorDialog dialog;
  public final RequestQueue apiClient;

  public SavedNomorCallback(SavedNomorDialog dialog, RequestQueue apiClient) {
    this.dialog = dialog;
    this.apiClient = apiClient;
  }
}
