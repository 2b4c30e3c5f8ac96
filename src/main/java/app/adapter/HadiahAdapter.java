/*
 * Lists redeemable rewards as cards and asks for confirmation before a reward is exchanged for
 * points. While loading is true, the adapter reports six shimmer cards and binds no data. Once
 * loading is false, the count and every bind read the items list, so items must be assigned first.
 * A redeem tap builds a dialog on the RewardListener's activity, and the positive choice hands the
 * chosen HadiahModel to HadiahTukarClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.DismissDialogListener;
import com.m23.iendipulsarelod.activity.HadiahTukarClickListener;
import com.m23.iendipulsarelod.activity.RewardListener;
import com.m23.iendipulsarelod.models.objects.HadiahModel;
import com.m23.iendipulsarelod.utils.ThemeColors;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.ArrayList;

public final class HadiahAdapter extends RecyclerView.Adapter {

    /**
     * Declared as the empty HadiahListener type, but the redeem click casts it back to
     * RewardListener to reach its activity.
     */
    public HadiahListener listener;

    public ArrayList<HadiahModel> items;
    public Boolean loading;
    public Context context;

    /**
     * Starts in the loading state with items unassigned, so the caller must set items before
     * turning loading off.
     */
    public HadiahAdapter(Context context, RewardListener listener) {
        this.context = context;
        this.listener = listener;
        this.loading = true;
    }

    /**
     * Has no methods. The constructor stores a RewardListener in a field of this type, so
     * RewardListener must implement it.
     */
    public interface HadiahListener {
    }

    @Override
    public int getItemCount() {
        // Six placeholder cards are shown while loading, whatever items holds.
        return loading ? 6 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HadiahViewHolder viewHolder = (HadiahViewHolder) holder;
        if (loading) {
            // The placeholder branch leaves the texts, image and button untouched.
            viewHolder.shimmerFrame.startShimmer();
        } else {
            viewHolder.shimmerFrame.stopShimmer();
            viewHolder.shimmerFrame.setShimmer(null);

            viewHolder.nameText.setText(String.valueOf(items.get(position).getNama()));
            viewHolder.nameText.setBackground(null);

            // Points get a fixed suffix, so a value of 500 is shown as "500 Poin".
            viewHolder.pointText.setText(items.get(position).getJumlahpoin() + " Poin");
            viewHolder.pointText.setBackground(null);

            // The button is made visible only here; the loading branch never changes its
            // visibility.
            viewHolder.redeemButton.setVisibility(View.VISIBLE);

            ThemeColors.applyButtonTheme(context,viewHolder.redeemButton);

            // The app logo is shown while the image downloads and again if the download fails.
            Glide.with(viewHolder.itemView).load(String.valueOf(items.get(position).getImgurl())).placeholder(R.drawable.main_logo_light_small).error(R.drawable.main_logo_light_small).into(viewHolder.imageView);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_hadiah_card, parent, false);
        HadiahViewHolder vholder = new HadiahViewHolder(view);
        return vholder;
    }

    public final class HadiahViewHolder extends RecyclerView.ViewHolder {

        public ShimmerFrameLayout shimmerFrame;
        public TextView nameText;
        public TextView pointText;
        public ImageView imageView;
        public MaterialButton redeemButton;

        public HadiahViewHolder(View v) {
            super(v);

            shimmerFrame = v.findViewById(R.id.shimmer_frame);
            nameText = v.findViewById(R.id.text_nama);
            pointText = v.findViewById(R.id.text_poin);
            imageView = v.findViewById(R.id.imageview_hadiah);
            redeemButton = v.findViewById(R.id.btn_tukar);

            Tools ts = new Tools();
            String base = ts.getbase();

            redeemButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Taps are ignored while placeholders are shown, because placeholder positions
                    // have no matching model.
                    if(listener != null && !loading){
                        int pos = getAdapterPosition();
                        if(pos != RecyclerView.NO_POSITION){
                            HadiahModel model = items.get(pos);
                            // Throws ClassCastException if the stored listener is not a
                            // RewardListener.
                            RewardListener rewardListener = (RewardListener) listener;

                            // Ask for confirmation before redeeming the points
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(rewardListener.activity);
                            builder.setTitle(rewardListener.activity.getString(R.string.konfirmasi));
                            // The message is the ingin_tukar text, the point cost, the poin_untuk
                            // text and the reward name, then " ?".
                            builder.setMessage(rewardListener.activity.getString(R.string.ingin_tukar) + " " + model.getJumlahpoin() + " "
                                    + rewardListener.activity.getString(R.string.poin_untuk) + " " + model.getNama() + " ?");
                            builder.setNegativeButton(rewardListener.activity.getString(R.string.batal), new DismissDialogListener());
                            // Only the positive button starts the exchange, passing the listener
                            // and the model captured at tap time.
                            builder.setPositiveButton(rewardListener.activity.getString(R.string.ya), new HadiahTukarClickListener(rewardListener, model));
                            builder.show();
                        }
                    }
                }
            });
        }
    }
}
