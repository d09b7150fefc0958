/*
 * Shows a full-screen, title-less dialog listing the user's daily-help invites, with a search box
 * that filters the list by display name. onCreateView finds the views, reads the "bundleItem"
 * flag, wires the back arrow and search controls, builds the adapter over helpList, and then fills
 * helpList. That order matters because prepareBottomSheetData notifies the RecyclerView's adapter,
 * which must already be set. The search card is shown and hidden with a circular reveal animation.
 * Filtering never changes helpList; each keystroke builds a new filtered list from it for the
 * adapter.
 */
package com.app.nobrokerhood.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.MyDailyHelpInviteModel;

import java.util.ArrayList;
import java.util.List;

import app.util2.AppLogger;
import app.util2.DoorUtilities;

import adapters.DailyHelpTypeAdapter;

public class AddNewHelpDialogFragment extends SuperDialogFragment implements View.OnClickListener {
    private View view;
    private List<MyDailyHelpInviteModel> helpList = new ArrayList<>();
    private RecyclerView bottomSheetRecyclerView;
    private DailyHelpTypeAdapter listAdapter;
    private EditText searchEditText;
    private RelativeLayout rootRelativeLayout;
    private ImageView closeBottomSheetImageView;
    /**
     * Set from the "bundleItem" argument; stays false when the arguments are absent or lack that
     * key.
     */
    public boolean notifyGate = false;

    private void getBundleData() {
        if (getArguments() != null && getArguments().containsKey("bundleItem"))
            notifyGate = (getArguments().getBoolean("bundleItem"));

    }

    private void initActionBar() {
        View actionBarHolder = view.findViewById(R.id.actionBarHolder);

        View arrowImageView = actionBarHolder.findViewById(R.id.arrow_image_view);
        // The back arrow closes the dialog itself rather than going back through the host
        // activity.
        arrowImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          dismiss();
      }});

        TextView titleTextView = actionBarHolder.findViewById(R.id.action_bar_title);
        titleTextView.setText("Add a New Service");
    }


    private void initBottomSheetRecyclerView() {

        // The adapter receives helpList itself, so later additions to helpList show up after a
        // notifyDataSetChanged call.
        listAdapter = new DailyHelpTypeAdapter(helpList, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        bottomSheetRecyclerView.setLayoutManager(layoutManager);
        bottomSheetRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bottomSheetRecyclerView.setAdapter(listAdapter);
    }



    private void initViews() {

        searchEditText = view.findViewById(R.id.searchET);

        View callView = view.findViewById(R.id.searchIV);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the keyboard is hidden, it is toggled open and the field's focus is cleared;
                // if it is already open, the field only takes focus.
                if (!DoorUtilities.isKeyboardShown(getActivity())) {
                    DoorUtilities.getInstance().toggleKeyboard(searchEditText);
                    searchEditText.clearFocus();
                } else searchEditText.requestFocus();

                // Reveals the search card; passing 1 only matters as a value above zero, which
                // shifts the reveal centre left by half an action button width.
                circleReveal(AddNewHelpDialogFragment.this.view.findViewById(R.id.searchCardView).getId(), 1, false, true, true);
                          }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                List<MyDailyHelpInviteModel> newList = new ArrayList<>();

                String query = s.toString();

                for (MyDailyHelpInviteModel item : helpList) {

                    // Matching is a case-insensitive substring test, so an empty query matches
                    // every item and brings back the full list.
                    if (item.getDisplay_name().toLowerCase().contains(query.toLowerCase())) {
                        newList.add(item);
                    }
                }

                // The adapter gets the filtered copy, while helpList keeps every item as the
                // source for the next filter.
                listAdapter.setList(newList);
                listAdapter.notifyDataSetChanged();
            }
        });

        callView = view.findViewById(R.id.refreshSearchView);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debug("Alex", "onClick: inside if");
                // Hides the search card; the view is set to GONE only when the shrinking animation
                // ends.
                circleReveal(AddNewHelpDialogFragment.this.view.findViewById(R.id.searchCardView).getId(), 1, false, true, false);

                // Emptying the text fires afterTextChanged with an empty query, which restores the
                // unfiltered list.
                searchEditText.setText("");
                searchEditText.clearFocus();
                DoorUtilities.getInstance().toggleKeyboard(searchEditText);
            }
        });

    }

    // Shows or hides the view with a circular reveal centred at its right edge, less the action button widths
    public void circleReveal(int viewID, int posFromRight, boolean fromTop, boolean containsOverflow, final boolean isShow) {

        final View myView = view.findViewById(viewID);

        int width = myView.getWidth();

        // Subtracts the button width minus half of it, which is half a button. For example, with a
        // 600px view, a 48px button and a 36px overflow, the centre x becomes 600 - 24 - 36 = 540.
        if (posFromRight > 0)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;
        int radius = width;

        Animator anim;
        // Moving the centre to the top edge needs twice the radius so the circle still covers the
        // whole view.
        if (fromTop) {
            radius = width * 2;
            cy = 1;
        }

        // Showing grows the circle from 0 to the radius; hiding shrinks it from the radius to 0.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, (float) radius);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, (float) radius, 0);

        anim.setDuration((long) 220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.GONE);
                }
            }
        });

        // make the view visible and start the animation
        if (isShow)
            myView.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();
    }




    @Override
    public void onClick(View view) {
        int id = view.getId();


    }



    private void prepareBottomSheetData() {

        List<MyDailyHelpInviteModel> myInvites = DoorUtilities.getInstance().getDailyHelpInvites();
        List<MyDailyHelpInviteModel> myVisibleInvites = new ArrayList<>();

        // Invites marked hidden are left out before being appended to helpList.
        for (MyDailyHelpInviteModel item : myInvites)
            if (!item.isHide())
                myVisibleInvites.add(item);

        helpList.addAll(myVisibleInvites);
        // Relies on initBottomSheetRecyclerView having already set the adapter; otherwise
        // getAdapter() returns null.
        bottomSheetRecyclerView.getAdapter().notifyDataSetChanged();
    }




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog's content is set, which happens after onCreateDialog
        // returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_help_dialog, container, false);
        bottomSheetRecyclerView = view.findViewById(R.id.bottomSheetRecyclerView);
        rootRelativeLayout = view.findViewById(R.id.rootRelativeLayout);
        rootRelativeLayout.setOnClickListener(this);
        closeBottomSheetImageView = view.findViewById(R.id.closeBottomSheetImageView);

        getBundleData();
        initActionBar();
        initViews();
        initBottomSheetRecyclerView();

        prepareBottomSheetData();


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window fills the screen with a transparent background, so only the
            // inflated layout is visible.
            int width = ViewGroup.LayoutParams.FILL_PARENT;
            int height = ViewGroup.LayoutParams.FILL_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
