/*
 * Mutable holder shared by KolektifListDialog and its callbacks. The constructor stores the
 * context, category, list and listener, and the dialog's run() adds the dialog, views and adapter.
 * The callbacks keep list and adapter.lists pointing at the same list. The listener is cast to
 * KolektifSelectionCallback wherever it is used, so it must be one.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KolektifAdapter;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

public final class KolektifListState {
  public Context context;
  public Dialog dialog;
  public KolektifListListener listener;
  public ImageButton addButton;
  public RecyclerView recyclerView;
  public KolektifAdapter adapter;
  public ArrayList<KolektifListModel> list;
  public TextView titleView;
  public KategoriMenuModel kategori;

  public interface KolektifListListener {}

  public KolektifListState(
      Context context,
      KategoriMenuModel kategori,
      ArrayList<KolektifListModel> list,
      KolektifListListener listener) {
    this.context = context;
    this.listener = listener;
    this.list = list;
    this.kategori = kategori;
  }
}
