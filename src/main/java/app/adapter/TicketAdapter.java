/*
 * Shows deposit tickets as cards with amount, time and a status label, starting in loading mode
 * with six shimmer placeholders. Tapping a ticket with status "0" builds a ProgressDialog and
 * starts an AccountApiRequest for that ticket's id through the activity's apiService, with a
 * TopupTiketListener holding the listener and the dialog. Callers set the public tickets and
 * loading fields. tickets has to be set before loading is turned off, since getItemCount then
 * reads its size.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.TopupActivity;
import com.m23.iendipulsarelod.activity.TopupTiketListener;
import com.m23.iendipulsarelod.models.objects.TiketDepositModel;
import app.dialog.ProgressDialog;
import app.util.CurrencyFormatter;
import app.request.AccountApiRequest;

import java.util.ArrayList;
import java.util.Locale;

public final class TicketAdapter extends RecyclerView.Adapter {

    public ArrayList<TiketDepositModel> tickets;
    public Context context;
    public TicketClickListener listener;
    /**
     * Starts true in the constructor. While it is true, taps are ignored and cards show only the
     * shimmer.
     */
    public Boolean loading;

    public final class TicketViewHolder extends RecyclerView.ViewHolder {
        public ShimmerFrameLayout shimmer;
        public MaterialTextView nominal;
        public MaterialTextView time;
        public MaterialTextView status;

        public TicketViewHolder(View view) {
            super(view);

            shimmer = view.findViewById(R.id.shimmer_frame);
            nominal = view.findViewById(R.id.tiket_nominal);
            time = view.findViewById(R.id.tiket_waktu);
            status = view.findViewById(R.id.tiket_status);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null && !loading) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            TiketDepositModel model = tickets.get(position);
                            // The listener must be the activity's TicketClickListener. Any other
                            // TicketClickListener throws ClassCastException here.
                            com.m23.iendipulsarelod.activity.TicketClickListener ticketListener = (com.m23.iendipulsarelod.activity.TicketClickListener) listener;
                            // only tickets that are still waiting open a request
                            if (model.getStatus().equals("0")) {
                                // The progress dialog and the request both use the activity held
                                // by the listener, and the request's result goes to
                                // TopupTiketListener together with that dialog.
                                ProgressDialog progressDialog = new ProgressDialog(ticketListener.activity, R.drawable.main_logo_light_small, "", "");
                                TopupActivity activity = ticketListener.activity;
                                new AccountApiRequest(model.getId(), activity, activity.apiService,
                                        new TopupTiketListener(ticketListener, progressDialog), 13);
                            }
                        }
                    }

                }
            });
        }
    }

    public TicketAdapter(Context mContext, TicketClickListener listener) {
        context = mContext;
        this.listener = listener;
        loading = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_tiket_card, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TicketViewHolder vh = (TicketViewHolder) holder;
        if (loading) {
            // Loading cards start the shimmer and leave their text fields as they are.
            vh.shimmer.startShimmer();
        } else {
            vh.shimmer.stopShimmer();
            vh.shimmer.setShimmer(null);
            vh.nominal.setText(String.valueOf(CurrencyFormatter.formatNominal(tickets.get(position).getNominal())));
            vh.nominal.setBackground(null);
            vh.time.setText(tickets.get(position).getWaktu());
            vh.time.setBackground(null);
            // The status is lowercased with Locale.ROOT so letter codes match in either case on
            // any device locale. For example, "S" becomes "s" and shows "Sukses" in green, and "C"
            // shows "Dibatalkan" in red. Any other value is shown as it is.
            switch (tickets.get(position).getStatus().toLowerCase(Locale.ROOT)) {
                case "0":
                case "o":
                    vh.status.setText("Menunggu");
                    break;
                case "1":
                case "s":
                    vh.status.setText("Sukses");
                    vh.status.setTextColor(context.getColor(R.color.greenbackground));
                    break;
                case "2":
                case "c":
                    vh.status.setText("Dibatalkan");
                    vh.status.setTextColor(context.getColor(R.color.redbackground));
                    break;
                default:
                    vh.status.setText(tickets.get(position).getStatus());
                    break;
            }
            vh.status.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        // While loading there are six placeholders; otherwise there is one card per ticket.
        return loading ? 6 : tickets.size();
    }

    /**
     * This interface has no methods, so the click handler casts the listener to the activity's
     * TicketClickListener to reach the activity.
     */
    public interface TicketClickListener {
    }
}
