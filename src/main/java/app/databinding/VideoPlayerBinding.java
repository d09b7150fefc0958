/*
 * Holds the views of the video player layout: a surface for rendering, a nested search-bar binding
 * for the controls, a caption and two time labels. inflate builds the layout and hands its root to
 * bind, which resolves each child in order and either returns a complete holder or throws naming
 * the first missing id. getRoot exposes the root for attaching.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class VideoPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SurfaceView surfaceView;

    /**
     * Binding for the controls child, built with SearchBarBinding.bind from that view.
     */
    @NonNull
    public final SearchBarBinding controls;

    @NonNull
    public final AppCompatTextView captionView;

    @NonNull
    public final TextView timeView;

    @NonNull
    public final TextView durationView;

    private VideoPlayerBinding(@NonNull ConstraintLayout rootView,
                               @NonNull SurfaceView surfaceView,
                               @NonNull SearchBarBinding controls,
                               @NonNull AppCompatTextView captionView,
                               @NonNull TextView timeView,
                               @NonNull TextView durationView) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
        this.controls = controls;
        this.captionView = captionView;
        this.timeView = timeView;
        this.durationView = durationView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        // id tracks the id tried last, so the exception after the nested checks reports the first
        // missing view.
        int id = R.id.surfaceView;
        SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
        if (surfaceView != null) {
            id = R.id.controls;
            View controlsView = ViewBindings.findChildViewById(rootView, id);
            if (controlsView != null) {
                // The nested bind runs before the remaining lookups; a failure inside it
                // propagates its own exception, and the outer lookups never run.
                SearchBarBinding controls = SearchBarBinding.bind(controlsView);
                id = R.id.captionView;
                AppCompatTextView captionView = ViewBindings.findChildViewById(rootView, id);
                if (captionView != null) {
                    id = R.id.timeView;
                    TextView timeView = ViewBindings.findChildViewById(rootView, id);
                    if (timeView != null) {
                        id = R.id.durationView;
                        TextView durationView = ViewBindings.findChildViewById(rootView, id);
                        if (durationView != null) {
                            // The root is cast to ConstraintLayout, so any other root class fails
                            // with a ClassCastException.
                            return new VideoPlayerBinding((ConstraintLayout) rootView, surfaceView,
                                    controls, captionView, timeView, durationView);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params and attachment happens by hand, so bind gets the
        // layout root. attachToParent true with a null parent fails.
        View root = inflater.inflate(R.layout.video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
