/*
 * Shows string menu entries in a bottom sheet, with a cancel button that moves as the sheet
 * slides. Entries come from setItems or, in onCreate, from a string array resource id. initViews
 * builds a MenuAdapter over the shared items list, so calling setItems after the views exist
 * refreshes the list. Tapping an entry calls the general listener, then any callback registered
 * for that entry's text, then dismisses the dialog.
 */
package com.quavotia.guigui.component.dialog;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.quavotia.guigui.R;
import com.quavotia.guigui.component.dialog.base.BottomSheetDialog;
import com.quavotia.guigui.component.adapter.layout.LinearLayoutManager;
import com.quavotia.guigui.image.decoration.divider.ListDividerDecoration;
import com.quavotia.guigui.utils.AppInfo;
import com.quavotia.guigui.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomMenuDialog extends BottomSheetDialog {

    /**
     * The adapter reads this list; it is final so setItems clears and refills the same instance
     * the adapter already holds.
     */
    private final List<String> items = new ArrayList<>();

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.btn_cancel)
    View btnCancel;

    @BindView(R.id.tv_title)
    @Nullable
    TextView tvTitle;
    private IntCallback listener;

    /**
     * String array loaded in onCreate; 0 means none. setItems resets it to 0, so a list set
     * explicitly before onCreate is not overwritten.
     */
    @ArrayRes
    private int itemsArrayResId;

    /**
     * Keyed by entry text, so entries with the same text share one callback.
     */
    private Map<String, IntCallback> callbacks = new HashMap<>();
    private RecyclerView.Adapter adapter;
    /**
     * Text color for each position; a missing index or a value of -1 falls back to the default
     * color.
     */
    private int[] itemColors;
    private String title;

    @Optional
    @OnClick(R.id.btn_cancel)
    void clickCancel(View v) {
        // Returns early when ViewUtils2.isFastClick reports true for this view.
        if (ViewUtils2.isFastClick(v)) return;
        dismiss();
    }

    protected RecyclerView.ItemDecoration createDividerDecoration() {
        final ListDividerDecoration.Builder builder = new ListDividerDecoration.Builder(getContext());
        builder.color(getContext().getResources().getColor(R.color.gray_line));
        // The divider is half a dp thick, converted to pixels with AppInfo.dpToPx.
        builder.size(AppInfo.dpToPx(0.5f));
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no resource was given or setItems has already replaced it.
        if (itemsArrayResId != 0) {
            setItems(getContext().getResources().getStringArray(itemsArrayResId));
        }
    }

    @Override
    protected void initViews(View view) {
        // The adapter is created here, so any setItems call made earlier only fills the list, and
        // the first bind reads it.
        adapter = new MenuAdapter();
        recyclerView.addItemDecoration(createDividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // The title appears only when it is non-empty and the layout has a tv_title view, since
        // that binding is optional.
        if (!TextUtils.isEmpty(title) && tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public BottomMenuDialog setItems(String... items) {
        this.items.clear();
        this.items.addAll(Arrays.asList(items));
        // Null before initViews runs, when there are no views to refresh yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.itemsArrayResId = 0;
        return this;
    }

    @Override
    protected void onSlide(@NonNull View bottomSheet, float slideOffset) {
        super.onSlide(bottomSheet, slideOffset);

        // clamp the offset to [-1, 0]
        if (slideOffset == Float.NaN || slideOffset > 0) {
            slideOffset = 0;
        } else if (slideOffset < -1) {
            slideOffset = -1;
        }

        if (btnCancel != null) {
            // Shifts the button by (sheet height - button height) * offset; for example, a 800 px
            // sheet, a 100 px button and an offset of -0.5 give -350 px, and an offset of 0 leaves
            // it at its layout position.
            btnCancel.setTranslationY(
                    bottomSheet.getHeight() * slideOffset - btnCancel.getHeight() * slideOffset);
            // setElevation exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // After clamping, the offset is 0 whenever the sheet is at or above its resting
                // point, so the button is raised then and flat while the sheet slides below it.
                if (slideOffset == 0f) {
                    btnCancel.setElevation(AppInfo.dpToPx(3));
                } else {
                    btnCancel.setElevation(0);
                }
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_list;
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            String item = items.get(position);
            holder.label.setText(item);
            // A custom color is used only if itemColors covers this position and the value is not
            // -1. Otherwise the color is reset, so a recycled holder does not keep the previous
            // entry's color.
            if (itemColors != null && itemColors.length > position && itemColors[position] != -1) {
                holder.label.setTextColor(itemColors[position]);
            } else {
                holder.label.setTextColor(0xff1a1a1a);
            }
            // The label must not take taps, so clicks reach the itemView listener set below.
            holder.label.setClickable(false);
            // Captures the bound position and entry text. Order is general listener, per-text
            // callback, then dismiss.
            holder.itemView.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onResult(position);
                }
                IntCallback callback = callbacks.get(item);
                if (callback != null) {
                    callback.onResult(position);
                }
                dismiss();
            });
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but does not attach; RecyclerView
            // attaches the view itself.
            return new MenuViewHolder(getLayoutInflater().inflate(R.layout.dialog_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Passes straight to the base class, which ignores payloads and calls the two-argument
            // bind above.
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each item layout must contain a tv_text view; the adapter uses this reference
            // without a null check.
            this.label = itemView.findViewById(R.id.tv_text);
        }
    }
}
