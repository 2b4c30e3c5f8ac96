/*
 * Mutable holder shared by the caller and ResellerNomorEditDialog. The constructor sets the
 * context, category, entry and listener, and the dialog's run() fills in the dialog, buttons and
 * inputs. The listener parameter is typed ResellerListCallback even though it is stored under the
 * marker interface, and the dialog relies on this when it casts the listener back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.ResellerNomorTujuanModel;

public final class ResellerNomorEditState {
  public Context context;
  public Dialog dialog;
  public MaterialButton okButton;
  public MaterialButton cancelButton;
  public ResellerNomorEditListener listener;
  public ResellerNomorTujuanModel nomorModel;
  public TextInputLayout nameInput;
  public TextInputLayout numberInput;
  public KategoriMenuModel kategori;

  public interface ResellerNomorEditListener {}

  public ResellerNomorEditState(
      Context context,
      KategoriMenuModel kategori,
      ResellerNomorTujuanModel nomorModel,
      ResellerListCallback listener) {
    this.context = context;
    this.listener = listener;
    this.nomorModel = nomorModel;
    this.kategori = kategori;
  }
}
