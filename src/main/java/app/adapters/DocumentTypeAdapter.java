/*
 * Shows document types as a list of rows, each with its display name, and turns a tap on a row
 * into the start of adding that document. A tap only acts when the fragment's activity is a
 * MyDocumentActivity. It logs an event and dismisses the fragment. Then it either opens the rental
 * agreement screen for a result, or passes the chosen type to the activity and asks it to show its
 * add dialog.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ActivityAddRentalAgreement;
import com.app.nobrokerhood.activities.MyDocumentActivity;
import com.app.nobrokerhood.fragments.DocumentTypeFragment;
import com.app.nobrokerhood.models.DocumentTypeModel;

import java.util.List;

public class DocumentTypeAdapter extends RecyclerView.Adapter<DocumentTypeAdapter.TypeViewHolder> {
    /**
     * The list is kept as passed in, not copied, so binding and the item count always read the
     * caller's current list.
     */
    private List<DocumentTypeModel> types;
    private DocumentTypeFragment fragment;

    public DocumentTypeAdapter(List<DocumentTypeModel> types, DocumentTypeFragment fragment) {
        this.types = types;
        this.fragment = fragment;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        // Final so the click listener keeps the type bound at this position.
        final DocumentTypeModel type = types.get(position);
        holder.nameText.setText(type.getDisplayName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no fragment, a detached fragment or any other host activity, the tap is
                // ignored; this check also makes the casts below valid.
                if (fragment != null && fragment.getActivity() != null && fragment.getActivity() instanceof MyDocumentActivity) {
                    // The event name ends with the display name, so a type named Passport logs
                    // DocumentAdded_Passport.
                    DoorUtilities.getInstance().logEventName("DocumentAdded_" + type.getDisplayName());
                    fragment.dismiss();
                    // Rental agreement is recognised by display name, not by id, so renaming it in
                    // the type list sends it down the generic path. It opens with request code
                    // 1111, the same code MyDocumentAdapter uses.
                    if(type.getDisplayName().equalsIgnoreCase("Rental Agreement")){
                        DoorUtilities.getInstance().logEventName("PageOpen_rental_agreement");
                        Intent intent = new Intent(fragment.getContext(), ActivityAddRentalAgreement.class);
                        fragment.getActivity().startActivityForResult(intent, 1111);
                    }else{
                        ((MyDocumentActivity) fragment.getActivity()).setDocumentType(type);
                        ((MyDocumentActivity) fragment.getActivity()).showAddDocumentDialog();
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so no click handlers are bound.
        return types.size();
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public TypeViewHolder(View itemView) {
            super(itemView);
            // The name view comes from the item_document_type row inflated in onCreateViewHolder.
            nameText = itemView.findViewById(R.id.textDocName);
        }
    }


}
