package com.app.nobrokerhood.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.SuperFragment;

import java.util.ArrayList;

import listeners.PickerListener;

/**
 * Picks one value from a list ("notice_type") under a title ("title"); the choice goes to the
 * listener and the screen before comes back.
 */
public class NoticeTypeFragment extends SuperFragment {

    private PickerListener listener;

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
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.notice_type_picker_title)).setText(args.getString("title"));
        ArrayList<String> values = args.getStringArrayList("notice_type");
        if (values == null) values = new ArrayList<>();
        final ArrayList<String> items = values;
        ListView list = view.findViewById(R.id.notice_type_picker_list);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, v, position, id) -> {
            if (listener != null) listener.onPickerResult(items.get(position));
            getParentFragmentManager().popBackStack();
        });
    }
}
