package app.dialog;

import app.adapter.KolektifListAdapter;
import network.ApiClient;

/**
 * The adapter's action handler. It carries the setup, which reaches the dialog, and the ApiClient
 * used by the delete listener.
 */
public final class KolektifAdapterCallback implements KolektifListAdapter.ListActionListener {
    public final KolektifListSetup setup;
    public final ApiClient apiClient;

    public KolektifAdapterCallback(KolektifListSetup setup, ApiClient apiClient) {
        super();
        this.setup = setup;
        this.apiClient = apiClient;
    }
}
