/*
 * Lists bank accounts as cards with holder name, number, bank name and a bank logo fetched with
 * Glide. Until isLoading is set to false, six shimmer placeholders are shown with the copy button
 * hidden. The copy button puts the account number on the clipboard and confirms with a toast.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.RekeningModel;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.ArrayList;

import app.util.ClipboardHelper;

public final class RekeningAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Starts true. The caller assigns rekeningList before setting it to false, since getItemCount
     * and binding then read that list.
     */
    public Boolean isLoading;
    public ArrayList<RekeningModel> rekeningList;

    public RekeningAdapter(Context context) {
        this.context = context;
        isLoading = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_rekening_card, parent, false);
        return new RekeningHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RekeningHolder rekeningHolder = (RekeningHolder) holder;
        if(isLoading){
            rekeningHolder.shimmer.startShimmer();
            // Hiding the copy button keeps taps off placeholder rows, whose click handler would
            // otherwise read rekeningList at that position.
            rekeningHolder.copyButton.setVisibility(View.INVISIBLE);

        } else {
            rekeningHolder.shimmer.stopShimmer();
            rekeningHolder.shimmer.setShimmer(null);

            RekeningModel model = rekeningList.get(position);

            rekeningHolder.namaText.setText(String.valueOf(model.getNama()));
            rekeningHolder.namaText.setBackground(null);

            rekeningHolder.nomorText.setText(String.valueOf(model.getNomor()));
            rekeningHolder.nomorText.setBackground(null);

            rekeningHolder.bankText.setText(String.valueOf(model.getBank()));
            rekeningHolder.bankText.setBackground(null);

            rekeningHolder.copyButton.setVisibility(View.VISIBLE);

            // The logo URL is the holder's baseUrl followed by the model's image path;
            // DiskCacheStrategy.ALL keeps both the downloaded original and resized copies on disk.
            Glide.with(rekeningHolder.itemView)
                    .load(rekeningHolder.baseUrl + model.getImgurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(rekeningHolder.logoImage);
        }
    }

    @Override
    public int getItemCount() {
        // Six placeholder rows while loading, otherwise one per account.
        return isLoading ? 6 : rekeningList.size();
    }

    public final class RekeningHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmer;
        public TextView namaText, nomorText, bankText;
        public ImageView logoImage;
        public ImageButton copyButton;

        public String baseUrl;

        public RekeningHolder(@NonNull View itemView) {
            super(itemView);
            shimmer = itemView.findViewById(R.id.shimmer_frame);
            namaText = itemView.findViewById(R.id.text_rekening_nama);
            nomorText = itemView.findViewById(R.id.text_rekening_nomor);
            bankText = itemView.findViewById(R.id.text_rekening_bank);
            logoImage = itemView.findViewById(R.id.imageview_rekening);
            copyButton = itemView.findViewById(R.id.btn_copy);
            // The base URL is looked up once per created holder and reused for every account it
            // later shows.
            baseUrl = new Tools().getbase();
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();

                    if(pos != RecyclerView.NO_POSITION) {
                        // Copies the account number, not the name, under the clipboard label
                        // "Rekening".
                        String data = rekeningList.get(pos).getNomor();
                        ClipboardHelper.copyText(context, "Rekening", data);
                        Toast.makeText(context,
                                "Nomor Rekening berhasil disalin",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
