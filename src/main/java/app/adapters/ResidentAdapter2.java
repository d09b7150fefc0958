/*
 * Lists the current residents of a unit, showing each name and a role label. The label reads Owner
 * for the OWNER type and Tenant for every other type. The label's rounded background is recoloured
 * to the role's colour. Binding errors are logged so that one bad row does not stop the list.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.CurrentResident;

import java.util.List;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

public class ResidentAdapter2 extends RecyclerView.Adapter<ResidentAdapter2.ResidentViewHolder> implements View.OnClickListener {

    private List<CurrentResident> residents;
    private Context context;

    public ResidentAdapter2(Context context, List<CurrentResident> residents) {
        this.context = context;
        this.residents = residents;
    }

    /**
     * Assumes a non-null list.
     */
    @Override
    public int getItemCount() {
        return residents.size();
    }

    @Override
    public void onBindViewHolder(ResidentViewHolder holder, int position) {

        CurrentResident resident = residents.get(position);
        try {

            // The label's background must be a GradientDrawable; otherwise the cast throws before
            // the name is set and the exception is logged.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.typeView.getBackground();

            if (resident != null) {
                holder.nameView.setText(resident.getName());

                // Any type other than OWNER, including null, is shown as a tenant with the tenant
                // colour.
                if (resident.getType() == CurrentResident.Type.OWNER) {
                    holder.typeView.setText("Owner");
                    gradientDrawable.setColor(DoorUtilities.getRoleColor(CurrentResident.Type.OWNER.name(), context));
                }
                else {
                    holder.typeView.setText("Tenant");
                    gradientDrawable.setColor(DoorUtilities.getRoleColor(CurrentResident.Type.TENANT.name(), context));
                }
            }

            // Avatar taps go to this adapter's onClick.
            holder.avatarView.setOnClickListener(this);
        } catch (Exception e) {
            AppLogger.e(e);
        }

    }

    @Override
    public ResidentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's.
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_resident_1,
                parent, false);

        return new ResidentViewHolder(convertView);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    public class ResidentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, typeView;
        private ImageView avatarView;

        public ResidentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.residentNameView);
            typeView = (TextView) itemView.findViewById(R.id.typeView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatarView);

        }
    }
}
