/*
 * Shows a row of banner images from a list of BannerModel, and opens a banner's target link when
 * its image is tapped. Each image URL is the base string fetched once in the constructor, followed
 * by the model's image path, and is loaded through Glide. The holder's click listener reads the
 * same banners list as the binding, using the holder's current adapter position. That list must
 * therefore not change without the adapter being notified.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.models.objects.BannerModel;
import com.m23.iendipulsarelod.utils.ErrorReporter;
import com.m23.iendipulsarelod.utils.Tools;

import java.util.ArrayList;

public final class BannerAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<BannerModel> banners;
    public String baseUrl;

    public BannerAdapter(Context context, ArrayList<BannerModel> banners) {
        this.context = context;
        this.banners = banners;
        // Computed once per adapter. Every image URL is this string with the model's image path
        // appended directly, so a base "A/" and a path "b.jpg" give "A/b.jpg", with no separator
        // added.
        this.baseUrl = new Tools().getbase();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        try {
            // Glide applies the two transformations in the given order, center-crop first and then
            // center-inside.
            RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new CenterInside()));
            // RESOURCE stores the transformed result on disk, so a rebound row reuses it instead
            // of transforming the download again. Any exception while building the request is
            // caught, and the row keeps whatever image it had.
            Glide.with(viewHolder.itemView).load(baseUrl + banners.get(position).getImgurl()).apply(options).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(viewHolder.imageView);
        } catch (Exception ex) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_banner_image, parent, false);
        BannerViewHolder vholder = new BannerViewHolder(view);
        return vholder;
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public BannerViewHolder(View v) {
            super(v);

            imageView = v.findViewById(R.id.imageview_banner);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) { //Pastikan posisi tidak bernilai -1
                        try {
                            String url = banners.get(pos).getTargeturl();

                            if (url == null) {
                                return;
                            }

                            // Only http and https links start an ACTION_VIEW intent; any other
                            // scheme is ignored in the same way as a null link.
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                Uri uri = Uri.parse(url);
                                Intent goToWeb = new Intent(Intent.ACTION_VIEW, uri);
                                context.startActivity(goToWeb);
                            }

                        } catch (Exception ex) {
                            // Failures such as startActivity finding no app for the intent go to
                            // the error reporter under this fixed label.
                            ErrorReporter.reportError(context, "ImageViewPagerAdapter OnImageClick()", ex);
                        }

                    }
                }
            });
        }
    }
}
