/*
 * Turns a map of document titles to verification detail lists into one row per map entry. Each row
 * is titled by the key and shows the photos of that key's first detail. The constructor builds
 * these row models once, so later changes to the map are not shown. Binding inflates one photo
 * view per URL into the row's container, loads it with Glide, and wires taps through
 * DoorUtilities.bindPhotoClick. Row order follows HashMap iteration order, which is not defined.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.BaseActivity;
import com.app.nobrokerhood.models.VerificationDetails;
import com.app.nobrokerhood.models.VerificationModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;
import app.util2.AppLogger;
import app.util2.DoorUtilities;

public class VerificationAdapter extends RecyclerView.Adapter<VerificationAdapter.VerificationViewHolder> {

    private List<VerificationModel> models = new ArrayList<>();
    private Context context;
    private HashMap<String, List<VerificationDetails>> familyDocuments;

    /**
     * Only the first VerificationDetails of each list is used. An empty list throws at get(0), and
     * because the catch sits outside the loop, every entry not yet read is skipped.
     */
    public VerificationAdapter(Context context, HashMap<String, List<VerificationDetails>> familyDocuments) {
        this.context = context;
        this.familyDocuments = familyDocuments;
        try {
            for (Map.Entry docs : familyDocuments.entrySet()) {
                VerificationModel model = new VerificationModel();
                model.setTitle((String) docs.getKey());
                model.setDocumentId(((List<VerificationDetails>) docs.getValue()).get(0).getDocumentId());
                model.setPhotoUrl(((List<VerificationDetails>) docs.getValue()).get(0).getPhotoUrl());
                models.add(model);
            }
        } catch (Exception ex) {
            AppLogger.e(ex);
        }
    }

    @Override
    public VerificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.verification_item, parent, false);
        VerificationViewHolder docVH = new VerificationViewHolder(view);
        return docVH;
    }

    @Override
    public void onBindViewHolder(VerificationViewHolder holder, int position) {
        VerificationModel model = models.get(position);
        if (null != model) {
            try {
                holder.titleView.setText(model.getTitle());
                // Photo views from an earlier bind are removed before this row's photos are
                // appended, so a recycled holder shows only the current row's photos.
                holder.photoContainer.removeAllViews();
                // Each URL gets its own inflated view. A non-null URL is loaded, added to the
                // container and given a tap handler. A null URL is never added, and bindPhotoClick
                // is called with false. The context must be a BaseActivity, or the cast throws and
                // the remaining photos of the row are skipped.
                for (String s : model.getPhotoUrl()) {

                        LayoutInflater layoutInflater =
                                (LayoutInflater) context
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.sales_form_safety_layout, holder.photoContainer, false);
                        final ImageView photoIV = (ImageView) view.findViewById(R.id.selectedImageIV);
                        if(s!=null) {
                            Glide.with(context)
                                    .applyDefaultRequestOptions(new RequestOptions().
                                            placeholder(R.drawable.white_box)
                                            .error(R.drawable.white_box))
                                    .load(s)
                                    .into(photoIV);

                            holder.photoContainer.addView(view);
                            DoorUtilities.getInstance().bindPhotoClick(s, R.drawable.white_box, (BaseActivity) context, photoIV, true);
                        }else{
                            DoorUtilities.getInstance().bindPhotoClick(s, R.drawable.white_box, (BaseActivity) context, photoIV, false);
                        }
                }
            } catch (Exception ex) {
                AppLogger.e(ex);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per map entry read successfully in the constructor.
        return models.size();
    }

    public class VerificationViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private LinearLayout photoContainer;

        public VerificationViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.titleTV);
            photoContainer = (LinearLayout) v.findViewById(R.id.photoContainer);
        }
    }

}
