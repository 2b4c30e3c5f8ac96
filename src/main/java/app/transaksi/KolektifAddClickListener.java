/*
 * Handles taps on the kolektif fragment's edit button. Without a logged-in user it shows a confirm
 * dialog whose LoginPromptCallback can open the login screen. With a user it bundles the
 * fragment's context, menu and current kolektif list into a KolektifListState and shows
 * KolektifListDialog on the UI thread. The nested callbacks reach the fragment only through this
 * listener's fragment field.
 */
package app.transaksi;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.common.App;
import com.m23.iendipulsarelod.models.objects.KategoriMenuModel;
import com.m23.iendipulsarelod.models.objects.KolektifListModel;

import java.util.ArrayList;

import app.dialog.ConfirmDialog;
import app.dialog.KolektifListDialog;
import app.dialog.KolektifListState;

public final class KolektifAddClickListener implements View.OnClickListener
{
    /**
     * Owning fragment. KolektifSelectionCallback, KolektifCountCallback and LoginPromptCallback
     * reach it through this field.
     */
    public final KolektifNumberFragment fragment;

    public void onClick(View v)
    {

        // Editing the list requires a logged-in user
        if(((App)fragment.context.getApplicationContext()).user == null)
        {
            Context ctx = fragment.context;
            ConfirmDialog.ConfirmListener listener = new LoginPromptCallback(this);
            Drawable icon = ContextCompat.getDrawable(ctx, R.drawable.alert_image);
            String message = "Silahkan Masuk Untuk Bisa Menambahkan List, Ingin Masuk Sekarang?";
            new ConfirmDialog(ctx, icon, message, "Belum Masuk", listener);
        }
        else
        {
            Context ctx = fragment.context;
            KategoriMenuModel menu = fragment.menu;
            // The list may still be null if the fragment's first loadKolektifList response has not
            // arrived yet.
            ArrayList<KolektifListModel> kolektifList = fragment.kolektifList;
            KolektifListState.KolektifListListener kolektiflistlistener = new KolektifSelectionCallback(this);
            KolektifListState state = new KolektifListState(ctx, menu, kolektifList, kolektiflistlistener);
            // The dialog is posted only when a context exists and its activity is not destroyed.
            // state.context is the same ctx, so the cast below targets that activity.
            if(ctx != null && !((Activity)ctx).isDestroyed())
            {
                ((Activity)state.context).runOnUiThread(new KolektifListDialog(state));
            }
        }
    }

    public KolektifAddClickListener(KolektifNumberFragment kolektifnumberfragment)
    {
        fragment = kolektifnumberfragment;
    }
}
