/*
 * Binds a list of DocumentModel rows. Each row is either an add row or a document-type card whose
 * uploaded files appear in a nested two-column grid run by ChildFileAdapter. Before a row binds,
 * enrichDocType copies the icon URL and display name from DoorUtilities' global type list into the
 * row's own DocumentTypeModel, so binding changes the models it shows. Taps go back to
 * MyDocumentActivity: the add row opens its type picker, and a card's add button opens the rental
 * agreement screen or the generic add dialog. Deleting a card or a single file first asks for
 * confirmation. The activity also serves as the optional PositionListener and FileListener.
 */
package app.adapters;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRepository;

import app.util2.AppLogger;
import app.util2.AppUtils;
import app.util2.DoorUtilities;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.activities.ActivityAddRentalAgreement;
import com.app.nobrokerhood.activities.MyDocumentActivity;
import com.app.nobrokerhood.models.DocumentModel;
import com.app.nobrokerhood.models.DocumentTypeModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one row per document type plus an optional "add" row. Each document's getChildrens() holds
 * the uploaded files, and those render in a nested grid.
 */
public class MyDocumentAdapter extends RecyclerView.Adapter<MyDocumentAdapter.DocumentViewHolder> {
    /**
     * Held by reference, not copied. getItemCount and getItemViewType dereference it directly, so
     * it must not be null once the adapter is attached.
     */
    private List<DocumentModel> documents;
    /**
     * Serves as the context, the dialog host and the target of every row callback, including those
     * from the nested grid.
     */
    private MyDocumentActivity activity;
    private PositionListener positionListener;
    private FileListener fileListener;

    public MyDocumentAdapter(List<DocumentModel> documents, MyDocumentActivity activity) {
        this.documents = documents;
        this.activity = activity;
        // The listeners are only set when the activity implements the interface. When it doesn't,
        // expand clicks and file clicks skip the callback.
        if(activity instanceof PositionListener)
        {
            positionListener = activity;
        }
        if(activity instanceof FileListener)
        {
            fileListener = activity;
        }
    }

    @Override
    public DocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 2 marks the "add new document" row. getItemViewType returns it for any model
        // whose isAddNewFlatButtonEnable() is true.
        if (viewType == 2) {
            // Both layouts share DocumentViewHolder, so on the add row every card-only field stays
            // null.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_document, parent, false);
        } else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_document, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the card row, and 2 is the only other type.
        int type = 0;
        if (documents.get(position).isAddNewFlatButtonEnable()) {
            type = 2;
        }
        return type;
    }

    /**
     * Returns an empty list when documents is null, so callers never get null. getItemCount still
     * dereferences documents directly.
     */
    public List<DocumentModel> getDocuments() {
        if (documents != null) {
            return documents;
        }
        return new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final DocumentViewHolder holder, final int position) {
        // The position is captured final, so every click listener set below keeps the position
        // from this bind.
        final DocumentModel document = documents.get(position);
        // Copies the URL and display name from the global type list into this model before
        // binding. The icon and the label below read those enriched fields.
        enrichDocType(document);
        // enrichDocType has already run by now. An add row whose getDocType is null therefore
        // throws whenever the global type list is non-empty.
        if (document.isAddNewFlatButtonEnable()) {
            holder.addNewText.setText("Add a new document");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity owns the type picker. This adapter never adds to the list
                    // itself.
                    activity.showDocumentTypeDialog();
                }
            });
        } else {
            // The grid adapter and validity text are only set up when files exist. A row without
            // files clears the validity text and child adapter left by a recycled holder.
            if (document.getChildrens() != null && document.getChildrens().size() > 0) {
                // A new layout manager and ChildFileAdapter are made on every bind, so a rebind
                // resets the grid's scroll position and adapter state.
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
                holder.childList.setLayoutManager(layoutManager);
                // The child adapter shares the document's own file list, not a copy.
                ChildFileAdapter childFileAdapter = new ChildFileAdapter(document.getChildrens());
                holder.childList.setHasFixedSize(true);
                holder.childList.setAdapter(childFileAdapter);
                // The grid always starts collapsed on bind. It only opens through the expand icon.
                holder.childList.setVisibility(View.GONE);
                if (document.getValidFrom() != null && document.getValidTo() != null) {
                    holder.validityText.setVisibility(View.VISIBLE);
                    // Both ends are formatted with the pattern dd/MM/yyyy and joined by " - ".
                    holder.validityText.setText(DoorUtilities.getInstance().formatTimestamp(document.getValidFrom(), "dd/MM/yyyy") + " - " + DoorUtilities.getInstance().formatTimestamp(document.getValidTo(), "dd/MM/yyyy"));
                } else {
                    // Both dates are needed. If either is missing, the validity line is hidden.
                    holder.validityText.setVisibility(View.GONE);
                }
            } else {
                holder.validityText.setVisibility(View.GONE);
                holder.childList.setAdapter(null);
                holder.childList.setVisibility(View.GONE);
            }
            // Set again on every bind, so the listener always closes over the current document and
            // position.
            holder.expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without files ignore the toggle, and they never notify
                    // positionListener.
                    if (document.getChildrens() != null && document.getChildrens().size() > 0) {
                        // Collapsing hides both the container and the grid, which restores the
                        // state the next toggle reads.
                        if (holder.childList.getVisibility() == View.VISIBLE) {
                            holder.getChildrenContainer().setVisibility(View.GONE);
                            holder.childList.setVisibility(View.GONE);
                            // Rotates from 180 back to 0 about the icon's own centre (pivots 0.5,
                            // 0.5 relative to itself) over 200 ms, undoing the expand rotation.
                            RotateAnimation rotate = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setInterpolator(new LinearInterpolator());
                            rotate.setFillAfter(true);
                            holder.expandIcon.startAnimation(rotate);
                        } else {
                            holder.getChildrenContainer().setVisibility(View.VISIBLE);
                            holder.childList.setVisibility(View.VISIBLE);
                            // Rental agreement actions are only shown when the row is expanded.
                            // Other types hide them explicitly, because holders are reused across
                            // types.
                            if (document.getDocType() != null && document.getDocType().getId().equalsIgnoreCase("RENTAL_AGREEMENT")) {
                                holder.getRentalActions().setVisibility(View.VISIBLE);
                            } else {
                                holder.getRentalActions().setVisibility(View.GONE);
                            }
                            // Rotating 0 to 180 and back with fillAfter keeps the arrow's final
                            // angle. The expanded and collapsed state is read from childList's
                            // visibility, not from the icon.
                            RotateAnimation rotate = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setInterpolator(new LinearInterpolator());
                            rotate.setFillAfter(true);
                            holder.expandIcon.startAnimation(rotate);
                        }
                        if (positionListener != null) {
                            // Passes the bind-time position. It can be stale if items move without
                            // a rebind.
                            positionListener.onPositionClick(position);
                        }
                    }
                }
            });
            // The tint is reset on every bind, green for a card with files and grey without, so a
            // recycled holder never keeps the colour of its previous row.
            if (document.getChildrens() != null && document.getChildrens().size() > 0) {
                holder.expandIcon.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.green_a)));
            } else {
                holder.expandIcon.setBackgroundTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.grey_4)));
            }
            holder.getAddButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same case-insensitive id test as the expand toggle.
                    if (document.getDocType() != null && document.getDocType().getId().equalsIgnoreCase("RENTAL_AGREEMENT")) {
                        // A rental agreement opens its own screen with request code 1111. The
                        // existing document is only passed along when it already has files, so an
                        // empty one starts as a fresh agreement.
                        Intent intent = new Intent(activity, ActivityAddRentalAgreement.class);
                        if (document.getChildrens() != null && document.getChildrens().size() > 0) {
                            // putExtra with a DocumentModel compiles only if the model is
                            // Serializable or Parcelable.
                            intent.putExtra("model", document);
                        }
                        // The result for request code 1111 comes back to the activity. This
                        // adapter never sees it.
                        activity.startActivityForResult(intent, 1111);
                    } else {
                        // Other types hand their type to the activity, which then shows its
                        // generic add dialog.
                        if (document.getDocType() != null) {
                            // With a null type, the tap does nothing.
                            applyDocumentType(document.getDocType());
                        }
                    }
                }
            });
            holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirms deleting the whole document, as opposed to the per-file delete
                    // inside the grid.
                    showDeleteDialog(document);
                }
            });

            // A remote icon URL from the type list takes priority. Without one, the icon falls
            // back to a bundled drawable keyed by type id.
            if (!TextUtils.isEmpty(document.getDocType().getUrl())) {
                // Glide.with(view) ties the load to that view's lifecycle, and into() on a
                // recycled ImageView replaces any request already running for it.
                Glide.with(holder.typeImage).load(document.getDocType().getUrl()).into(holder.typeImage);
            } else {
                holder.typeImage.setImageResource(getTypeIconRes(document.getDocType().getId()));
            }

            // A null file list counts as zero. For example, 0 gives "No files added", 1 gives "1
            // File", and 3 gives "3 Files".
            int count = (document.getChildrens() == null) ? 0 : document.getChildrens().size();
            String countText;
            if (count == 0) {
                countText = "No files added";
            } else if (count == 1) {
                countText = "1 File";
            } else {
                countText = count + " Files";
            }
            holder.fileCountText.setText(countText);
            // The enriched display name wins. getTypeLabel is only the fallback when it is empty.
            holder.typeNameText.setText(TextUtils.isEmpty(document.getDocType().getDisplayName()) ? getTypeLabel(document.getDocType().getId()) : document.getDocType().getDisplayName());
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * One holder class serves both the parent rows and the child grid cells. Each layout lacks
     * some of these ids, so fields without a matching view stay null.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Used by ChildFileAdapter as the delete trigger for a single file.
         */
        public ImageView deleteIcon;
        public ProgressBar progressBar;
        public TextView titleText;
        public ImageView fileThumbnail;
        public TextView labelText;
        public TextView addNewText;
        public TextView validityText;
        public RecyclerView childList;
        public ImageView typeImage;
        public TextView typeNameText;
        public TextView fileCountText;
        public ImageView expandIcon;
        private TextView addButton;
        private TextView deleteButton;
        private RelativeLayout childrenContainer;
        private RelativeLayout rentalActions;


        public DocumentViewHolder(View itemView) {
            super(itemView);
            deleteIcon = itemView.findViewById(R.id.deleteParent);
            progressBar = itemView.findViewById(R.id.progress_pending);
            titleText = itemView.findViewById(R.id.textDocName);
            fileThumbnail = itemView.findViewById(R.id.imgDoc);
            labelText = itemView.findViewById(R.id.textLabel);
            addNewText = itemView.findViewById(R.id.addNewText);
            childList = itemView.findViewById(R.id.rvDocument);
            // imageView91 is the expand arrow that the toggle rotates and tints.
            expandIcon = itemView.findViewById(R.id.imageView91);
            typeImage = itemView.findViewById(R.id.typeImage);
            fileCountText = itemView.findViewById(R.id.fileCountText);
            typeNameText = itemView.findViewById(R.id.typeNameText);
            addButton = itemView.findViewById(R.id.addButton);
            childrenContainer = itemView.findViewById(R.id.childrenContainer);
            rentalActions = itemView.findViewById(R.id.rentalActions);
            deleteButton = itemView.findViewById(R.id.deleteButton);
            validityText = itemView.findViewById(R.id.validityText);

        }

        private TextView getAddButton() {
            return addButton;
        }

        private RelativeLayout getChildrenContainer() {
            return childrenContainer;
        }

        private RelativeLayout getRentalActions() {
            return rentalActions;
        }

        private TextView getDeleteButton() {
            return deleteButton;
        }
    }

    /**
     * Binds a document's files as grid cells, reusing DocumentViewHolder with the item_doc_grid
     * layout.
     */
    class ChildFileAdapter extends RecyclerView.Adapter<DocumentViewHolder> {
        /**
         * Ends up holding the parent document's own list, so the grid shows changes to it only
         * after it is notified or rebound.
         */
        List<DocumentModel> files = new ArrayList<>();

        ChildFileAdapter(List<DocumentModel> files) {
            this.files = files;
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0. RecyclerView only uses ids when stable ids are enabled, and
            // this adapter never enables them.
            return 0;
        }

        @Override
        public void onBindViewHolder(final DocumentViewHolder viewHolder, final int i) {
            try {
                final DocumentModel file = files.get(i);
                // The file type is judged only by the URL suffix, which is case-sensitive. PDF and
                // Word files get static placeholders, and anything else is loaded as an image.
                if (file.getFileUrl().endsWith(".pdf")) {
                    Glide.with(viewHolder.itemView)
                            .load(R.drawable.ic_pdf_placeholder)
                            .into(viewHolder.fileThumbnail);
                } else if (file.getFileUrl().endsWith(".doc") || file.getFileUrl().endsWith(".docx")) {
                    Glide.with(viewHolder.itemView)
                            .load(R.drawable.ic_doc_icon)
                            .into(viewHolder.fileThumbnail);
                } else {
                    // Upper-case suffixes end up here, so a file ending in ".PDF" is fetched as an
                    // image and centre-cropped.
                    Glide.with(viewHolder.itemView)
                            .load(file.getFileUrl())
                            .apply(new RequestOptions().centerCrop())
                            .into(viewHolder.fileThumbnail);
                }
                // Deletion of a single file is confirmed by the activity, not by this adapter.
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.confirmDelete(file);
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // documents go to the listener, images open full screen
                        if (file.getFileUrl().endsWith(".pdf") || file.getFileUrl().endsWith(".doc") || file.getFileUrl().endsWith(".docx")) {
                            if (fileListener != null) {
                                // Without a FileListener, tapping a PDF or Word file does nothing.
                                fileListener.onFileClick(file.getFileUrl());
                            }
                        } else {
                            DoorUtilities.getInstance().showFullScreenImage(activity, file.getFileUrl());
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure here, such as a null file URL, is logged, and the cell is left
                // partly bound.
                AppLogger.e(e);
            }
        }

        @Override
        public int getItemCount() {
            // This would throw on a null list, but the parent only builds this adapter when the
            // document has at least one file.
            return files.size();
        }

        @Override
        public DocumentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Grid cells inflate item_doc_grid, so their holders leave every card-only field null.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doc_grid, viewGroup, false);
            return new DocumentViewHolder(view);
        }

    }

    /**
     * Maps known type ids to fixed labels. Unknown ids are shown as the raw id, and null gives an
     * empty string.
     */
    private String getTypeLabel(String id) {
        if (id == null) return "";
        String label = "";
        // A switch on a String matches with equals, so it is case-sensitive: "pan" falls through
        // and is shown as "pan".
        switch (id) {
            case "AADHAR":
                label = "Adhar Card";
                break;
            case "PAN":
                label = "PAN CARD";
                break;
            case "VOTER_ID":
                label = "Voter ID";
                break;
            case "PASSPORT":
                label = "PassPort";
                break;
            case "DRIVING_LICENSE":
                label = "Driving License";
                break;
            case "RENTAL_AGREEMENT":
                label = "Rental Agreement";
                break;
            case "COLLEGE_ID":
                label = "College ID";
                break;
            case "SALE_DEED":
                label = "Sales Deed";
                break;
        }
        if (label.length() == 0) return id;
        return label;
    }

    /**
     * A null id becomes empty so the switch on a String doesn't throw. Unknown ids, like
     * COLLEGE_ID, get the college_id icon.
     */
    private int getTypeIconRes(String id) {
        if (id == null) id = "";
        switch (id) {
            case "AADHAR":
                return R.drawable.aadar;
            case "PAN":
                return R.drawable.pan_card;
            case "VOTER_ID":
                return R.drawable.icon_voting_card;
            case "PASSPORT":
                return R.drawable.passport;
            case "DRIVING_LICENSE":
                return R.drawable.drivo_lisence;
            case "RENTAL_AGREEMENT":
                return R.drawable.rental_agreement_img;
            // OFFER_LETTER and OFFICE_ID have icons here but no entry in getTypeLabel, so their
            // label is the raw id.
            case "OFFER_LETTER":
                return R.drawable.offer_letter;
            case "OFFICE_ID":
                return R.drawable.id_office;
            case "SALE_DEED":
                return R.drawable.sales_deed;
            case "COLLEGE_ID":
            default:
                return R.drawable.college_id;
        }
    }

    /**
     * Sets the type on the activity first, then opens the add dialog. Both steps are the
     * activity's.
     */
    private void applyDocumentType(DocumentTypeModel type) {
        activity.setDocumentType(type);
        activity.showAddDocumentDialog();
    }

    private void showDeleteDialog(final DocumentModel document) {
        // Built with create rather than show, so the buttons and the show listener can be attached
        // before it appears.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // The title uses the enriched display name. If it is null, String.format inserts "null".
        alertDialog.setTitle(String.format(activity.getString(R.string.delete_document), document.getDocType().getDisplayName()));
        alertDialog.setMessage(activity.getString(R.string.delete_document_message));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming runs the rental agreement delete call for every document type, keyed
                // by getDocumentId().
                ApiRepository apiRepository = new ApiRepository(activity, activity,
                        "DeleteRentalAgreement");
                // Runs only after OK. This adapter never removes the document from documents
                // itself.
                apiRepository.deleteRentalAgreement(activity.getSupportFragmentManager(), document, document.getDocumentId());
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_caps)
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Button colours can only be set in onShow, because getButton returns null until the
        // dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.black));
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // The negative button gets the primary colour, and the positive button black.
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialog.show();
    }

    /**
     * Matches ids case-insensitively against the global type list. Every match overwrites the URL
     * and display name. With no match, the model keeps its own values.
     */
    void enrichDocType(DocumentModel dm) {
        // Runs on every card bind and walks the whole type list each time.
        List<DocumentTypeModel> types = DoorUtilities.getInstance().getDocumentTypes();
        for (DocumentTypeModel dtm : types) {
            // The loop goes on after a match, so if the list has duplicate ids, the last one wins.
            if (dtm.getId().equalsIgnoreCase(dm.getDocType().getId())) {
                dm.getDocType().setUrl(dtm.getUrl());
                dm.getDocType().setDisplayName(dtm.getDisplayName());
            }
        }
    }

    /**
     * Receives the bind-time position of a card whose files were just expanded or collapsed.
     */
    public interface PositionListener {
        void onPositionClick(int position);
    }

    /**
     * Receives the URL of a tapped PDF or Word file. Image taps never reach it.
     */
    public interface FileListener {
        void onFileClick(String filePath);
    }

}
