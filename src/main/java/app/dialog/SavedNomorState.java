/*
 * Mutable holder for SavedNomorDialog. The constructor stores the context, category, listener, and
 * the list parameter as nomorList, and the dialog's run() adds the dialog, views and adapter.
 * SavedNomorListener is an empty interface that serves only as the listener's declared type.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SavedNumberAdapter;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;

import java.util.ArrayList;

public final class SavedNomorState {
  public Context context;
  public Dialog dialog;
  public SavedNumberAdapter adapter;
  public RecyclerView recyclerView;
  public SavedNomorListener listener;
  public ImageButton closeButton;
  public ArrayList<ResellerNomorTujuanModel> nomorList;
  public TextView titleView;
  public KategoriMenuModel kategori;

  public interface SavedNomorListener {}

  public SavedNomorState(
      Context context,
      KategoriMenuModel kategori,
      ArrayList<ResellerNomorTujuanModel> list,
      SavedNomorListener listener) {
    this.context = context;
    this.listener = listener;
    this.nomorList = list;
    this.kategori = kategori;
  }
}
