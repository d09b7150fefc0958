/*
 * Lists tenants by name, one TextView per row. The list given to the constructor is used as is,
 * without a copy. getItemCount calls size() on it, so it must be non-null, and the caller must
 * notify the adapter after changing it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.MyTenantModel;

import java.util.List;

public class TenantAdapter extends RecyclerView.Adapter<TenantAdapter.TenantViewHolder>
{
    private List<MyTenantModel> tenants;
    public TenantAdapter(List<MyTenantModel> tenantList) {
        this.tenants =tenantList;
    }

    @Override
    public int getItemCount() {
        return this.tenants.size();
    }

    @Override
    public void onBindViewHolder(TenantAdapter.TenantViewHolder tenantViewHolder, int i) {
        MyTenantModel tenantModel=tenants.get(i);
        // The tenant name goes straight to setText; a TextView shows a null name as empty text.
        tenantViewHolder.nameView.setText(tenantModel.getTenantName());

    }

    @Override
    public TenantViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TenantViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tenant_adapter_list_item, viewGroup, false));
    }

    public class TenantViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public TenantViewHolder(View view) {
            super(view);
            // Takes the name view from the tv_name id of the tenant row layout.
            this.nameView = (TextView) view.findViewById(R.id.tv_name);

        }
    }
}
