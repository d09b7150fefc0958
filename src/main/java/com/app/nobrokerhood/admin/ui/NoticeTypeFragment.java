/*
 * A list picker fed by its arguments. In plain mode a tap hands the value to the PickerListener
 * and pops the picker. In recipient mode a tap instead opens PostNoticeBlocksDialog and remembers
 * the value in chosenRecipient. The result then arrives either through onNoticeTypeSelected, or
 * through onResume once AppState's flagMap holds a selection made in SelectApartmentActivity.
 */
package com.app.nobrokerhood.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.app.AppState;
import com.app.nobrokerhood.fragments.PostNoticeBlocksDialog;
import com.app.nobrokerhood.fragments.SuperFragment;

import java.util.ArrayList;

import listeners.NoticeTypeSelectedListener;
import listeners.PickerListener;

/**
 * Picks one value from a list ("notice_type") under a title ("title"); the choice goes to the
 * listener and the screen before comes back. A recipient ("selected_recipient" given) is then narrowed in
 * PostNoticeBlocksDialog: the whole society, or the blocks or flats picked in SelectApartmentActivity.
 */
public class NoticeTypeFragment extends SuperFragment implements NoticeTypeSelectedListener {

    private PickerListener listener;
    /**
     * The recipient awaiting an outcome; non-null only between a recipient tap and the result that
     * settles it.
     */
    private String chosenRecipient;

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentName() {
        return "NoticeTypeFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_type_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments give an empty title and an empty list rather than a crash.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.notice_type_picker_title)).setText(args.getString("title"));
        ArrayList<String> values = args.getStringArrayList("notice_type");
        if (values == null) values = new ArrayList<>();
        final ArrayList<String> items = values;
        ListView list = view.findViewById(R.id.notice_type_picker_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items));
        // Only the key's presence matters; its value is never read.
        boolean recipient = args.containsKey("selected_recipient");
        list.setOnItemClickListener((parent, v, position, id) -> {
            if (recipient) {
                chosenRecipient = items.get(position);
                PostNoticeBlocksDialog dialog = new PostNoticeBlocksDialog();
                Bundle bundle = new Bundle();
                bundle.putString("TITLE", chosenRecipient);
                dialog.setArguments(bundle);
                dialog.setNoticeTypeSelectedListener(this);
                dialog.show(getParentFragmentManager(), "PostNoticeBlocksDialog");
                // The picker stays open here until the dialog's outcome arrives.
                return;
            }
            // Without a listener the choice is dropped, but the picker still closes.
            if (listener != null) listener.onPickerResult(items.get(position));
            getParentFragmentManager().popBackStack();
        });
    }

    /** The whole society: the dialog closes this picker itself. */
    @Override
    public void onNoticeTypeSelected(String title) {
        // Clearing first stops onResume from reporting the same recipient again.
        chosenRecipient = null;
        if (listener != null) listener.onPickerResult(title);
    }

    /** Back from SelectApartmentActivity with blocks or flats chosen. */
    @Override
    public void onResume() {
        super.onResume();
        // An empty flagMap means nothing was picked. In that case the picker stays, and
        // chosenRecipient is kept for the next resume.
        if (chosenRecipient != null && !AppState.INSTANCE.getFlagMap().isEmpty()) {
            if (listener != null) listener.onPickerResult(chosenRecipient);
            // Cleared before the pop, so a later resume cannot deliver the same value twice.
            chosenRecipient = null;
            getParentFragmentManager().popBackStack();
        }
    }
}
