/*
 * Base class for one pager page. onCreate reads the serialized PreviewInfo under "data" and the
 * int under "position". onCreateView delegates to createContentView, and onViewCreated passes the
 * stored view to setupContentView. Pause and resume are forwarded to onVisibilityChanged.
 */
package com.quavotia.guigui.component.preview.image;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavotia.guigui.base.BaseFragment;
import com.quavotia.guigui.component.preview.model.PreviewInfo;

public abstract class BasePreviewFragment extends BaseFragment {

	protected PreviewInfo previewInfo;
	protected BasePreviewActivity.PreviewListener listener;
	protected View contentView;
	protected int position;

	public boolean isPageActive() {
		// True only while the fragment is resumed and its user-visible hint is set.
		return isResumed() && getUserVisibleHint();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		previewInfo = (PreviewInfo) arguments.getSerializable("data");
		position = arguments.getInt("position");
		// Missing data backs out of the activity, but onCreate still returns normally, so
		// previewInfo remains null for later callbacks.
		if (previewInfo == null) {
			getActivity().onBackPressed();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = createContentView(inflater, container);
		// When the subclass builds no view, the activity is backed out and the container itself is
		// returned.
		if (contentView == null) {
			getActivity().onBackPressed();
			return container;
		}
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		onVisibilityChanged(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		onVisibilityChanged(true);
	}

	protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

	protected void onVisibilityChanged(boolean visibleToUser) {

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Receives the stored contentView, which is the same view created in onCreateView.
		setupContentView(contentView);
	}

	protected abstract void setupContentView(View contentView);
}
